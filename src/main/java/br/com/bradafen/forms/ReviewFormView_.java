/*
 * Attaches ReviewFormView to its layout. Construction registers the view with its own change
 * notifier. onFinishInflate inflates the layout once and notifies, which looks up the description,
 * icon and value text views. build runs this for views made in code, so the returned view already
 * has its text views set.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReviewFormView_ extends ReviewFormView implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ReviewFormView_(Context context) {
        super(context);
        init_();
    }

    public static ReviewFormView build(Context context) {
        ReviewFormView_ instance = new ReviewFormView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swapping the static current notifier in and back out registers this listener only on
        // onViewChangedNotifier_.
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
        // The flag stops repeated onFinishInflate calls from inflating the layout a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.review_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding the views runs no further setup; the text is filled in later by bind.
        tvDescricaoForm = (TextView) hasViews.internalFindViewById(R.id.tv_descricao_form);
        tvIcon = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_icon);
        tvValor = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_valor);
    }

}
