/*
 * Builds a TitleFormView that inflates simple_title_form into itself and assigns tvDescricaoForm
 * from it. Callers get instances from build, which inflates right away, so the title view exists
 * before bind sets its text.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TitleFormView_ extends TitleFormView implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated once, even when onFinishInflate runs both from build and from
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TitleFormView_(Context context) {
        super(context);
        init_();
    }

    /**
     * build calls onFinishInflate itself; without that call tvDescricaoForm would stay null when
     * bind runs.
     */
    public static TitleFormView build(Context context) {
        TitleFormView_ instance = new TitleFormView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registers this view on its own notifier, then restores the previously active notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            View.inflate(getContext(), R.layout.simple_title_form, this);
            // The notification calls onViewChanged, which finds tvDescricaoForm in the layout just
            // inflated.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvDescricaoForm = ((TextViewPlus) hasViews.internalFindViewById(R.id.tv_descricao_form));
    }
}
