/*
 * Wires RepeatButtonView to its layout. The constructor registers the view as a listener on its
 * own notifier. onFinishInflate inflates the layout once and then notifies, which binds tvpIcon
 * and runs init. build runs that sequence for views created in code, while XML inflation reaches
 * onFinishInflate through Android.
 */
package br.com.bradafen.forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NonConstantResourceId")
public final class RepeatButtonView_ extends RepeatButtonView implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RepeatButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static RepeatButtonView build(Context context, AttributeSet attrs) {
        RepeatButtonView_ instance = new RepeatButtonView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static current notifier is swapped for this view's own and restored at once, so the
        // listener is registered only on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a repeated onFinishInflate call from adding the layout a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.repeat_button_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // tvpIcon must be set before init, which tints it.
        tvpIcon = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_icon);
        init();
    }

}
