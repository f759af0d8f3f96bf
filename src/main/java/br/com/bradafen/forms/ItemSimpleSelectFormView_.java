/*
 * Creates ItemSimpleSelectFormView in code: build calls onFinishInflate, which inflates
 * item_simple_select_form into the view once. Unlike the sibling builders it registers no
 * view-changed listener, since the row has no fields to bind.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemSimpleSelectFormView_
        extends ItemSimpleSelectFormView
        implements HasViews {

    /**
     * Stops the layout being inflated again when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemSimpleSelectFormView_(Context context) {
        super(context);
        init_();
    }

    public ItemSimpleSelectFormView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ItemSimpleSelectFormView build(Context context) {
        ItemSimpleSelectFormView_ instance = new ItemSimpleSelectFormView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemSimpleSelectFormView build(Context context, AttributeSet attrs) {
        ItemSimpleSelectFormView_ instance = new ItemSimpleSelectFormView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps the notifier and at once restores it without registering anything, so this view's
     * notifier has no listeners.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
            inflate(getContext(), R.layout.item_simple_select_form, this);
            // With no listeners registered, this notification does nothing.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
