/*
 * Builds ItemImgFormView in code from the same item_image_form layout as the V2 variant: build
 * constructs it and calls onFinishInflate, which inflates once and binds the view fields, a
 * shimmer container included, by id. The constructors only register this view for that binding; no
 * view is looked up before the first onFinishInflate.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemImgFormView_
        extends ItemImgFormView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on first inflation, so any later onFinishInflate call only reaches the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemImgFormView_(Context context) {
        super(context);
        init_();
    }

    public ItemImgFormView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ItemImgFormView build(Context context) {
        ItemImgFormView_ instance = new ItemImgFormView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemImgFormView build(Context context, AttributeSet attrs) {
        ItemImgFormView_ instance = new ItemImgFormView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registers this view with its own private notifier; the temporary swap puts back whatever
     * notifier was current before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a view of another class at that id throws
        // ClassCastException when assigned.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_image_form, this);
            // Calls onViewChanged with this view, the only listener registered on this notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivDelete = hasViews.internalFindViewById(R.id.iv_delete);
        tvItemImgDesc = hasViews.internalFindViewById(R.id.tv_item_img_desc);
        ivItemImg = hasViews.internalFindViewById(R.id.iv_item_img);
        card = hasViews.internalFindViewById(R.id.card);
        flItemImgDesc = hasViews.internalFindViewById(R.id.fl_item_img_desc);
        flRepeat = hasViews.internalFindViewById(R.id.fl_repeat);
        iconCenter = hasViews.internalFindViewById(R.id.icon_center);
        // Bound in addition to the V2 fields; it stays null if the layout lacks this id.
        mShimmerViewContainer = hasViews.internalFindViewById(R.id.mShimmerViewContainer);
    }
}
