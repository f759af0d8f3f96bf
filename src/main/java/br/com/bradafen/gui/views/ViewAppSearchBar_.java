/*
 * Binds a SearchBarView to the app_search_bar layout. Construction only registers this view on its
 * own AndroidAnnotations notifier. The first onFinishInflate inflates the layout into this view
 * and fires that notifier, which runs onViewChanged to fill the inherited fields.
 */
package br.com.bradafen.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui.widgets.SearchBarView;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewAppSearchBar_ extends SearchBarView
        implements HasViews, OnViewChangedListener {

    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public ViewAppSearchBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // This view's notifier is made current only while it registers itself, and the previous
        // notifier is restored so other views are unaffected.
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
        // The layout is inflated once, and notifyViewChanged then fills firstLabel, secondLabel,
        // searchField and background.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.app_search_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super.onFinishInflate runs whether or not the layout was just inflated, so the inherited
        // handling happens on every call.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Following the view IDs, firstLabel is the search icon and secondLabel the clear button.
        firstLabel = hasViews.internalFindViewById(R.id.icon_search);
        secondLabel = hasViews.internalFindViewById(R.id.bt_clear);
        searchField = hasViews.internalFindViewById(R.id.et_pesquisa);
        hasViews.internalFindViewById(R.id.cardView);
        // background is bound to rl_container, not to cardView.
        background = hasViews.internalFindViewById(R.id.rl_container);
    }
}
