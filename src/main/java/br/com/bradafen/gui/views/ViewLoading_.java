/*
 * Binds a LoadingView to the view_loging layout and starts its animation once bound. The
 * constructor registers this view on its own notifier. The first onFinishInflate inflates the
 * layout and fires the notifier, which calls onViewChanged to find the animation view and start
 * it.
 */
package br.com.bradafen.gui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;

import app.ui.widgets.LoadingView;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewLoading_ extends LoadingView
        implements HasViews, OnViewChangedListener {

    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onViewChanged(HasViews hasViews) {
        animationView = hasViews.internalFindViewById(R.id.lottieLoad);
        colorFilter =  new PorterDuffColorFilter(getResources().getColor(R.color.verde_04), PorterDuff.Mode.SRC_ATOP);
        // Playback starts as soon as the layout is bound: animationFile loops at half the normal
        // speed.
        animationView.setAnimation(animationFile);
        animationView.loop(true);
        animationView.setSpeed(0.5f);
        animationView.playAnimation();
    }

    public ViewLoading_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // The notifier swap scopes the registration to this view's notifier and restores the
        // previous one afterwards.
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
        // The guard keeps a repeated onFinishInflate from inflating view_loging again and
        // restarting the animation.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_loging, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
