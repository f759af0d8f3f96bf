/*
 * Builds a list-item view that inflates the item_bib3 layout into itself, binds its code and
 * description text fields and a favourite checkbox, then runs the base class's init().
 * Construction only registers the view with its own change notifier. The first onFinishInflate
 * call inflates the layout and fires that notifier, which calls onViewChanged to look up the child
 * views.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewBiblioteca3_ extends ItemViewBiblioteca3
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and children are looked up once, even if
     * the method is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewBiblioteca3_(Context context)
    {
        super(context);
        init_();
    }

    public static ItemViewBiblioteca3 build(Context context) {
        ItemViewBiblioteca3_ instance = new ItemViewBiblioteca3_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this view's notifier so the registration lands on it and not on whatever
        // notifier is current, then restores the previous one so an enclosing view still under
        // construction keeps its own.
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
            inflate(getContext(), R.layout.item_bib3, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        codigo = (TextView) hasViews.internalFindViewById(R.id.text_codigo);
        descricao = (TextView) hasViews.internalFindViewById(R.id.text_descricao);
        icFavorito = (CheckBox) hasViews.internalFindViewById(R.id.ic_favorito);
        init();
    }

}
