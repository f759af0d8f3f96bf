/*
 * Builds ItemImgFormViewV2 in code: build creates the view and calls onFinishInflate, which
 * inflates item_image_form into it once and then fills the public view fields by id through the
 * notifier registered in the constructor. The fields stay null until that first onFinishInflate.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemImgFormViewV2_
        extends ItemImgFormViewV2
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, since onFinishInflate runs from build and may run again from
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemImgFormViewV2_(Context context) {
        super(context);
        init_();
    }

    public ItemImgFormViewV2_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ItemImgFormViewV2 build(Context context) {
        ItemImgFormViewV2_ instance = new ItemImgFormViewV2_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemImgFormViewV2 build(Context context, AttributeSet attrs) {
        ItemImgFormViewV2_ instance = new ItemImgFormViewV2_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in this view's own notifier only while registering, then restores the previous one, so
     * the registration lands on onViewChangedNotifier_ alone.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as root attaches the layout's views as children, so findViewById
            // finds them in onViewChanged below.
            inflate(getContext(), R.layout.item_image_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in item_image_form; a missing one leaves its field null.
        ivDelete = hasViews.internalFindViewById(R.id.iv_delete);
        tvItemImgDesc = hasViews.internalFindViewById(R.id.tv_item_img_desc);
        ivItemImg = hasViews.internalFindViewById(R.id.iv_item_img);
        card = hasViews.internalFindViewById(R.id.card);
        flItemImgDesc = hasViews.internalFindViewById(R.id.fl_item_img_desc);
        flRepeat = hasViews.internalFindViewById(R.id.fl_repeat);
        iconCenter = hasViews.internalFindViewById(R.id.icon_center);
    }
}
