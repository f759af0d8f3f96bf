/*
 * Creates ItemMultiSelectFormView in code and connects its checkbox: build calls onFinishInflate,
 * which inflates item_multi_select_form into the view once and then runs onViewChanged to assign
 * chItem by id. The constructor registers for that callback on a notifier owned by this instance.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMultiSelectFormView_
        extends ItemMultiSelectFormView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps a second onFinishInflate from adding another copy of the row.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMultiSelectFormView_(Context context) {
        super(context);
        init_();
    }

    public ItemMultiSelectFormView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ItemMultiSelectFormView build(Context context) {
        ItemMultiSelectFormView_ instance = new ItemMultiSelectFormView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMultiSelectFormView build(Context context, AttributeSet attrs) {
        ItemMultiSelectFormView_ instance = new ItemMultiSelectFormView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The previous notifier is put back, so views created later register on their own notifiers
     * and not on this one.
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
            inflate(getContext(), R.layout.item_multi_select_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // chItem stays null if the layout has no ch_item view.
        chItem = hasViews.internalFindViewById(R.id.ch_item);
    }
}
