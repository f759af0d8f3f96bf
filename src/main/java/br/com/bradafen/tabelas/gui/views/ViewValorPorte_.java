/*
 * Creates ViewValorPorte instances that inflate R.layout.porte into themselves, bind their child
 * views and click listeners, and then call init. Each constructor registers the instance with its
 * own notifier. build then calls onFinishInflate, which inflates once and notifies onViewChanged.
 * onViewChanged looks up the fields by id, wires the listeners and runs init last, so init sees
 * the bound views.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.ui.widgets.AppHeaderView;

public final class ViewValorPorte_
        extends ViewValorPorte
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewValorPorte_(final Context context) {
        super(context);
        init_();
    }

    public ViewValorPorte_(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Use build rather than a constructor alone, since the constructor only registers the
     * listener; inflating and binding happen in onFinishInflate.
     */
    public static ViewValorPorte build(final Context context) {
        final ViewValorPorte_ instance = new ViewValorPorte_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewValorPorte build(final Context context, final AttributeSet attrs) {
        final ViewValorPorte_ instance = new ViewValorPorte_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration lands on it alone, then restores
        // the previous notifier so other views being built are unaffected.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call from inflating the layout again and adding
        // duplicate children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.porte, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(final HasViews view) {
        titulo = (TextView) view.internalFindViewById(R.id.title_text);
        listaPorte = (ListView) view.internalFindViewById(R.id.lista_porte);
        header = (AppHeaderView) view.internalFindViewById(R.id.header);
        tabPorte = (RadioButton) view.internalFindViewById(R.id.tab_porte);
        tabUnidadeCo = (RadioButton) view.internalFindViewById(R.id.tab_unidade_co);
        // Each listener is attached only if its view is found; the back button has no field and is
        // looked up only to attach its listener.
        final View bt_back = view.internalFindViewById(R.id.bt_back);
        if (bt_back != null) {
            bt_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBack();
                }
            });
        }
        final View tab_porte = tabPorte;
        if (tab_porte != null) {
            tab_porte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCheckedChanged(v);
                }
            });
        }
        final View tab_unidade_co = tabUnidadeCo;
        if (tab_unidade_co != null) {
            tab_unidade_co.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCheckedChanged(v);
                }
            });
        }

        // Called after every field is assigned, because init dereferences listaPorte, both tabs
        // and header.
        init();
    }
}
