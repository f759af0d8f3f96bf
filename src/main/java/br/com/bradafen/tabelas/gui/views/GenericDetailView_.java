/*
 * Subclass that wires the injected fields and runs init once the view is complete. The constructor
 * briefly swaps in this instance's notifier, so that registering itself as a listener lands there.
 * It also sets app, util and task, with task taken from SyncRequestHandler_. The first
 * onFinishInflate fires that notifier, which calls init and makes this view the handler of task.
 * build does the same for views created in code by calling onFinishInflate itself.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;

public final class GenericDetailView_
    extends GenericDetailView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GenericDetailView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static GenericDetailView build(Context context, AttributeSet attrs) {
        GenericDetailView_ instance = new GenericDetailView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        app = FrameworkApp_.INSTANCE;
        util = Utils_.getInstance_(getContext(), null);
        task = SyncRequestHandler_.getInstance_(getContext(), null);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a later onFinishInflate from running init again and re-registering the
        // handler.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

}
