/*
 * Binds a PageIndicator to the app_indicator layout. The constructor registers this view on its
 * own notifier. The first onFinishInflate inflates the layout and fires that notifier, so
 * onViewChanged fills itemContainer, cursorView and lineContainer.
 */
package br.com.bradafen.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui.widgets.PageIndicator;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewAppIndicator_ extends PageIndicator
        implements HasViews, OnViewChangedListener {

    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public ViewAppIndicator_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this view's notifier is swapped
        // in first and the previous one is put back after.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate from inflating app_indicator a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.app_indicator, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These IDs must exist in app_indicator; otherwise findViewById returns null and the
        // fields stay null.
        itemContainer = hasViews.internalFindViewById(R.id.ll_page_indicator);
        hasViews.internalFindViewById(R.id.v_line);
        cursorView = hasViews.internalFindViewById(R.id.v_line2);
        lineContainer = hasViews.internalFindViewById(R.id.fr_container);
        hasViews.internalFindViewById(android.R.id.progress);
    }
}
