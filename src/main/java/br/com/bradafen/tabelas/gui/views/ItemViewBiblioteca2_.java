/*
 * Subclass that builds the row's content. The constructor registers this instance with its own
 * notifier. The first onFinishInflate inflates item_bib2 into the view and fires that notifier, so
 * onViewChanged looks up the code, description and checkbox views by id and then calls init to set
 * the background. build does the same for rows created in code.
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

public final class ItemViewBiblioteca2_
    extends ItemViewBiblioteca2
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewBiblioteca2_(Context context) {
        super(context);
        init_();
    }

    public static ItemViewBiblioteca2 build(Context context) {
        ItemViewBiblioteca2_ instance = new ItemViewBiblioteca2_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops the layout from being inflated twice, which would add a second copy of
        // the children and repeat the field lookup.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_bib2, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        codigo = ((TextView) hasViews.internalFindViewById(R.id.text_codigo));
        descricao = ((TextView) hasViews.internalFindViewById(R.id.text_descricao));
        icSelecionado = ((CheckBox) hasViews.internalFindViewById(R.id.ic_selecionado));
        init();
    }

}
