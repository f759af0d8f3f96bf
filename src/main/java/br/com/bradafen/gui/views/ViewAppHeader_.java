/*
 * Wires an AppHeaderView to its app_header layout through the AndroidAnnotations view API. The
 * constructor registers this view on its own notifier and sets prefs. The first onFinishInflate
 * then inflates the layout and fires that notifier, which calls onViewChanged to fill the
 * inherited view fields and adjust the status-bar spacer.
 */
package br.com.bradafen.gui.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import app.ui.widgets.AppHeaderView;

import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewAppHeader_ extends AppHeaderView
        implements HasViews, OnViewChangedListener {

    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public ViewAppHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // replaceNotifier makes this view's notifier the current static one, so the registration
        // below goes to it. Putting the previous notifier back afterwards keeps views built around
        // this one registering on their own notifiers.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // prefs is assigned during construction, so it is set before onViewChanged can run.
        prefs = AppPrefsCripto_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Without this flag a second onFinishInflate would add another copy of app_header as
        // children and rebind the fields to it.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.app_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call comes after binding, so the fields are already set when the
        // inherited onFinishInflate runs.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        leftIcon = hasViews.internalFindViewById(R.id.header_left_icon);
        hasViews.internalFindViewById(R.id.header_center_icon);
        rightIcon = hasViews.internalFindViewById(R.id.header_right_icon);
        hasViews.internalFindViewById(R.id.iv_topbar);
        hasViews.internalFindViewById(R.id.view1);
        titleView = hasViews.internalFindViewById(R.id.header_title);
        subtitleView = hasViews.internalFindViewById(R.id.header_subtitle);
        footerView = hasViews.internalFindViewById(R.id.header_left_label);
        leftLabel = hasViews.internalFindViewById(R.id.header_left_text_icon);
        qrLabel = hasViews.internalFindViewById(R.id.header_right_label);
        qrButton = hasViews.internalFindViewById(R.id.header_right_text_icon);
        hasViews.internalFindViewById(R.id.rl_container);
        backgroundStart = hasViews.internalFindViewById(R.id.rl);
        backgroundEnd = hasViews.internalFindViewById(R.id.rl_back);
        rightActions = hasViews.internalFindViewById(R.id.actions_container_right);
        leftActions = hasViews.internalFindViewById(R.id.actions_container_left);

        // On Android O (API 26) and later the spacer view1 is hidden and the header fits system
        // windows, so system insets pad it instead; requestLayout applies that change. Earlier
        // versions only hide the spacer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
// do something for phones running an SDK at least Android O
            findViewById(R.id.view1).setVisibility(GONE);
            setFitsSystemWindows(true);
            requestLayout();
        } else {
// do something for phones running an SDK before Android O
            findViewById(R.id.view1).setVisibility(GONE);
        }

    }
}
