/*
 * Makes ViewOpcoesValoracao usable by inflating opcoes_valoracao into it, looking up content and
 * the five checkboxes, and turning five option rows into click targets. Rows rl_emergencia,
 * rl_acomodacao and op_criancas go to checksNaLinha, which flips their checkbox. op_mesma_via and
 * op_diff_vias go to click, which opens the procedure list. Construction only registers with this
 * instance's notifier; lookups and listeners are set up when onFinishInflate first runs. The
 * caller must still call bind before the checkboxes report changes.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewOpcoesValoracao_ extends ViewOpcoesValoracao
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a later call does not inflate opcoes_valoracao a second
     * time and duplicate the rows.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewOpcoesValoracao_(Context context) {
        super(context);
        init_();
    }

    /**
     * Constructor for XML declaration; the inflater then calls onFinishInflate after the tag's
     * children.
     */
    public ViewOpcoesValoracao_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view made with new gets no onFinishInflate from an inflater, so build() invokes it to
     * inflate and wire the rows.
     */
    public static ViewOpcoesValoracao build(Context context) {
        ViewOpcoesValoracao_ instance = new ViewOpcoesValoracao_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewOpcoesValoracao build(Context context, AttributeSet attrs) {
        ViewOpcoesValoracao_ instance = new ViewOpcoesValoracao_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registration targets this instance's notifier, and the previous notifier is restored so
        // an enclosing view under construction is unaffected.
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
        // Inflation comes before notifyViewChanged, so onViewChanged can find every child id.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.opcoes_valoracao, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout yield null fields, and the base class's bind and uncheck
        // methods use the checkboxes directly, so the layout must provide them.
        content = (LinearLayout) hasViews.internalFindViewById(R.id.content);
        ckUrgencia = (CheckBox) hasViews.internalFindViewById(R.id.ck_urgencia);
        ckAcomodacao = (CheckBox) hasViews.internalFindViewById(R.id.ck_acomodacao);
        ckCriancas = (CheckBox) hasViews.internalFindViewById(R.id.ck_criancas);
        ckMesmaVia = (CheckBox) hasViews.internalFindViewById(R.id.ck_mesma_via);
        ckDiffVias = (CheckBox) hasViews.internalFindViewById(R.id.ck_diff_vias);
        // Row views are only needed to attach listeners, so they stay local; the base class
        // reaches op_criancas again through findViewById.
        View view_rl_emergencia = hasViews.internalFindViewById(R.id.rl_emergencia);
        View view_rl_acomodacao = hasViews.internalFindViewById(R.id.rl_acomodacao);
        View view_op_criancas = hasViews.internalFindViewById(R.id.op_criancas);
        View view_op_mesma_via = hasViews.internalFindViewById(R.id.op_mesma_via);
        View view_op_diff_vias = hasViews.internalFindViewById(R.id.op_diff_vias);
        // Each listener passes the tapped view on, so checksNaLinha and click can tell the rows
        // apart by id.
        if (view_rl_emergencia != null) {
            view_rl_emergencia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewOpcoesValoracao_.this.checksNaLinha(view);
                }
            });
        }
        if (view_rl_acomodacao != null) {
            view_rl_acomodacao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewOpcoesValoracao_.this.checksNaLinha(view);
                }
            });
        }
        if (view_op_criancas != null) {
            view_op_criancas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewOpcoesValoracao_.this.checksNaLinha(view);
                }
            });
        }
        // These two rows go to click rather than checksNaLinha, so tapping them does not toggle
        // ckMesmaVia or ckDiffVias.
        if (view_op_mesma_via != null) {
            view_op_mesma_via.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewOpcoesValoracao_.this.click(view);
                }
            });
        }
        if (view_op_diff_vias != null) {
            view_op_diff_vias.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewOpcoesValoracao_.this.click(view);
                }
            });
        }
        // init is called last, after all lookups and listeners. It runs before any bind, so
        // viewValoracao is still null at that point.
        init();
    }

}
