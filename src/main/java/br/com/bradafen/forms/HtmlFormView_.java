/*
 * Subclass that binds HtmlFormView to its layout. build constructs the view, then forces
 * onFinishInflate, which inflates review_form into the view only once and notifies the registered
 * listener. The listener is this view itself, registered in the constructor, and its onViewChanged
 * looks up the two TextViews. Create instances through build so the fields exist before bind is
 * called.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HtmlFormView_ extends HtmlFormView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate runs both from build and from
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public HtmlFormView_(Context context) {
        super(context);
        init_();
    }

    public static HtmlFormView build(Context context) {
        HtmlFormView_ instance = new HtmlFormView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Temporarily makes this view's own notifier the current one so the registration lands on it,
     * then restores the previous notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);

    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.review_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvDescricaoForm = (TextView) hasViews.internalFindViewById(R.id.tv_descricao_form);
        tvValor = (TextView) hasViews.internalFindViewById(R.id.tv_valor);
    }

    /**
     * Unchecked cast: asking for the wrong view type fails with a ClassCastException where the
     * result is used.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
