/*
 * Forwards changes of five checkboxes to a ViewValoracao. ckUrgencia, ckCriancas and ckAcomodacao
 * toggle the matching setAdicional flag. ckMesmaVia and ckDiffVias open the procedure list through
 * openProcedimentos when checked, and clear their option with a null argument when unchecked.
 * Tapping a row flips its checkbox, and the change flows back through onCheckedChanged. bind must
 * be called before any checkbox change or option click, because every path dereferences
 * viewValoracao.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.opcoes_valoracao)
public class ViewOpcoesValoracao extends LinearLayout implements CompoundButton.OnCheckedChangeListener
{
    /**
     * Target of every change; it stays null until bind is called.
     */
    private ViewValoracao viewValoracao;

    @ViewById public LinearLayout content;

    @ViewById public CheckBox ckUrgencia,
                              ckAcomodacao,
                              ckCriancas,
                              ckMesmaVia,
                              ckDiffVias;

    public ViewOpcoesValoracao(Context context)
    {
        super(context);
    }

    public ViewOpcoesValoracao(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void showListaProcedimentos(boolean mesmaVia)
    {
        viewValoracao.openProcedimentos(mesmaVia);
    }

    /**
     * Listeners are attached here and not in init, so checkbox changes made before bind reach no
     * ViewValoracao.
     */
    public void bind(ViewValoracao valoracao)
    {
        this.viewValoracao = valoracao;

        ckUrgencia.   setOnCheckedChangeListener(this);
        ckCriancas.   setOnCheckedChangeListener(this);
        ckAcomodacao. setOnCheckedChangeListener(this);
        ckMesmaVia.   setOnCheckedChangeListener(this);
        ckDiffVias.   setOnCheckedChangeListener(this);
    }

    @AfterViews
    public void init()
    {

    }

    @Click(value = { R.id.rl_emergencia,
                     R.id.rl_acomodacao,
                     R.id.op_criancas })
    public void checksNaLinha(View row)
    {
        // Tapping the row around a checkbox flips it. For example, an unchecked ckUrgencia becomes
        // checked, onCheckedChanged fires and setAdicionalUrgencia(true) is called. An unknown id
        // leaves check null and nothing happens.
        CheckBox check = null;

        int id = row.getId();

        if (id == R.id.rl_emergencia)
            check = ckUrgencia;

        else if (id == R.id.rl_acomodacao)
            check = ckAcomodacao;

        else if (id == R.id.op_criancas)
            check = ckCriancas;

        if (check != null)
            check.setChecked(!check.isChecked());
    }

    /**
     * These rows open the procedure list directly with true or false, without changing ckMesmaVia
     * or ckDiffVias.
     */
    @Click(value = { R.id.op_mesma_via,
                     R.id.op_diff_vias })
    public void click(View view)
    {
        if (view.getId() == R.id.op_mesma_via)
            showListaProcedimentos(true);

        else if (view.getId() == R.id.op_diff_vias)
            showListaProcedimentos(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean ck)
    {
        if (compoundButton == ckUrgencia)
            viewValoracao.setAdicionalUrgencia(ck);

        else if (compoundButton == ckCriancas)
            viewValoracao.setAdicionalCrianca(ck);

        else if (compoundButton == ckAcomodacao)
            viewValoracao.setAdicionalAcomodacao(ck);

        else if (compoundButton == ckMesmaVia)
        {
            // Checking does not call setAdicionalMesmaVia here; it only opens the list via
            // openProcedimentos(true). Unchecking calls setAdicionalMesmaVia(false, null) at once.
            if (ck)
                showListaProcedimentos(true);

            else
                viewValoracao.setAdicionalMesmaVia(false, null);
        }

        else if (compoundButton == ckDiffVias)
        {
            // Same split as ckMesmaVia, with false passed to openProcedimentos.
            if (ck)
                showListaProcedimentos(false);

            else
                viewValoracao.setAdicionalDiffVias(false, null);
        }
    }

    /**
     * Hides the whole op_criancas row, which also removes its click target; ckCriancas keeps
     * whatever state it had.
     */
    public void hideOpcaoCriancas()
    {
        findViewById(R.id.op_criancas).setVisibility(GONE);
    }

    /**
     * setChecked(false) on a checked box fires onCheckedChanged, which calls
     * setAdicionalMesmaVia(false, null); on an already unchecked box no listener fires.
     */
    public void uncheckOpcaoMesmaVia()
    {
        ckMesmaVia.setChecked(false);
    }

    /**
     * Same as uncheckOpcaoMesmaVia, ending in setAdicionalDiffVias(false, null) when the box was
     * checked.
     */
    public void uncheckOpcaoDiferentesVias()
    {
        ckDiffVias.setChecked(false);
    }
}
