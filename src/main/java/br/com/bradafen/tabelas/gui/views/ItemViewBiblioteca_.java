/*
 * Builds a list-item view from the item_bib layout with only a code and a description text field.
 * build() creates it and triggers the one-time inflation. The view's own notifier then calls
 * onViewChanged, which looks up both fields before handing over to the base class's init().
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewBiblioteca_ extends ItemViewBiblioteca
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewBiblioteca_(Context context) {
        super(context);
        init_();
    }

    public static ItemViewBiblioteca build(Context context) {
        ItemViewBiblioteca_ instance = new ItemViewBiblioteca_(context);
        // A view created with new never gets onFinishInflate from an inflater, so build() calls it
        // itself to inflate the layout and bind the fields.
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
            inflate(getContext(), R.layout.item_bib, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from item_bib leave these fields null rather than failing here.
        codigo = (TextView) hasViews.internalFindViewById(R.id.text_codigo);
        descricao = (TextView) hasViews.internalFindViewById(R.id.text_descricao);
        init();
    }

}
