/*
 * A subclass of ItemFileFormView that inflates the item_file_form layout into itself and fills the
 * seven @ViewById fields. Either constructor registers the view with its own notifier.
 * onFinishInflate, called from build() or by the framework, inflates once and fires that notifier,
 * which calls onViewChanged to look up the views. Unlike the audio items, it sets no beans,
 * attaches no listeners and calls no init method, so callers wire delete through setDeleteListener
 * and fill content through bind.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.bradafen.widgets.TextViewPlus;

import org.androidannotations.api.view.HasViews;

public final class ItemFileFormView_ extends ItemFileFormView implements HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Keeps inflation and field lookup to the first onFinishInflate call.
     */
    private boolean alreadyInflated_ = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    private void init_() {
        // The notifier is made current only while this view registers, then the previous one is
        // restored for other views.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public ItemFileFormView_(Context context) {
        super(context);
        init_();
    }

    public ItemFileFormView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Constructors do not inflate, so both factories call onFinishInflate before returning;
     * otherwise bind would meet null fields.
     */
    public static ItemFileFormView build(Context context) {
        ItemFileFormView_ instance = new ItemFileFormView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same as the one-argument factory, with attributes passed to the RelativeLayout constructor.
     */
    public static ItemFileFormView build(Context context, AttributeSet attrs) {
        ItemFileFormView_ instance = new ItemFileFormView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // A later framework call skips inflation but still reaches the parent's onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), br.com.mtmtecnologia.hospitalportugues.clientes.R.layout.item_file_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and bind then fails inside its
        // catch block.
        ivDelete = (ImageView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.iv_delete);
        tvItemImgDesc = (TextView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tv_item_img_desc);
        ivItemImg = (ImageView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.iv_item_img);
        card = (CardView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.card);
        flItemImgDesc = (FrameLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.fl_item_img_desc);
        flRepeat = (FrameLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.fl_repeat);
        iconCenter = (TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.icon_center);
    }
}
