/*
 * A generated subclass that inflates `R.layout.valoracao` and injects its views into the parent's
 * fields. Each constructor registers this instance as a listener on its own notifier. `build`
 * constructs the view and calls `onFinishInflate`, which inflates the layout once and fires the
 * notifier. `onViewChanged` then looks up every view by id and calls `init`, so `init` runs only
 * after all fields are set.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewValoracao_
    extends ViewValoracao
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated only once, even if `onFinishInflate` is called by both
     * `build` and the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewValoracao_(Context context) {
        super(context);
        init_();
    }

    public ViewValoracao_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ViewValoracao build(Context context) {
        ViewValoracao_ instance = new ViewValoracao_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewValoracao build(Context context, AttributeSet attrs) {
        ViewValoracao_ instance = new ViewValoracao_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Temporarily swaps in this instance's notifier so the registration lands on it and not on
        // whichever notifier was current, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.valoracao, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        content = ((LinearLayout) hasViews.internalFindViewById(R.id.content));
        linearAux = ((LinearLayout) hasViews.internalFindViewById(R.id.linear_aux));
        textCalcPorte = ((TextView) hasViews.internalFindViewById(R.id.textCalcPorte));
        valorPorte = ((TextView) hasViews.internalFindViewById(R.id.valorPorte));
        textCalcCO = ((TextView) hasViews.internalFindViewById(R.id.textCalcCO));
        valorCO = ((TextView) hasViews.internalFindViewById(R.id.valorCO));
        textCalcPorteAnestesico = ((TextView) hasViews.internalFindViewById(R.id.textCalcPorteAnestesico));
        valorPorteAnestesico = ((TextView) hasViews.internalFindViewById(R.id.valorPorteAnestesico));
        valorTotal = ((TextView) hasViews.internalFindViewById(R.id.valorTotal));
        valorTotalAdicional = ((TextView) hasViews.internalFindViewById(R.id.valorTotalAdicional));
        viewAdicionais = ((View) hasViews.internalFindViewById(R.id.view_adicionais));
        rlUrgencia = ((View) hasViews.internalFindViewById(R.id.rl_urgencia));
        rlCrianca = ((View) hasViews.internalFindViewById(R.id.rl_crianca));
        rlAcomodacao = ((View) hasViews.internalFindViewById(R.id.rl_acomodacao));
        rlMesmaVia = ((View) hasViews.internalFindViewById(R.id.rl_mesma_via));
        rlDiffVias = ((View) hasViews.internalFindViewById(R.id.rl_diff_vias));
        init();
    }

}
