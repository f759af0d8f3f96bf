/*
 * Makes ItemViewValorPorte usable. build() creates the view and inflates item_valor_porte into it
 * once. It then looks up the two text views that the base class's bind writes to, and calls init
 * to set the row background. bind must not run before build returns, because codigo and descricao
 * stay null until onViewChanged assigns them.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewValorPorte_ extends ItemViewValorPorte
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewValorPorte_(Context context) {
        super(context);
        init_();
    }

    public static ItemViewValorPorte build(Context context) {
        // The constructor only registers with the notifier; the explicit onFinishInflate call does
        // the inflation and field lookup.
        ItemViewValorPorte_ instance = new ItemViewValorPorte_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout under this view so findViewById in onViewChanged can reach its
            // children.
            inflate(getContext(), R.layout.item_valor_porte, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        codigo = (TextView) hasViews.internalFindViewById(R.id.text_codigo);
        descricao = (TextView) hasViews.internalFindViewById(R.id.text_descricao);
        // init runs only after both fields are set, keeping the base class's setup after view
        // lookup.
        init();
    }

}
