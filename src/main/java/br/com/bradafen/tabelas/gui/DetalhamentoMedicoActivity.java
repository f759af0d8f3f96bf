/*
 * Shows the details of one record passed in the launching Intent under the "Medico" key, binding
 * that same object to a header view and to a generic detail view.
 */
package br.com.bradafen.tabelas.gui;

import android.content.Intent;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.tabelas.gui.views.GenericDetailView;
import br.com.bradafen.tabelas.gui.views.ViewSimpleHeaderPaciente;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_detalhamento_medico)
public class DetalhamentoMedicoActivity extends BaseActivity {

    @ViewById
    public ViewSimpleHeaderPaciente viewHeaderPaciente;

    @ViewById
    public GenericDetailView genericDetailView;

    private GenericResponseDTO medico;

    /**
     * Filled, together with util, by DetalhamentoMedicoActivity_.init_ before the parent onCreate
     * runs.
     */
    public FrameworkApp app;

    public Utils util;

    @Override
    public void showLoading(boolean bShow) { }

    @AfterViews
    public void init(){
        setTitle("Médico");
        // An extra of another type throws ClassCastException here, and a missing extra leaves
        // medico null for both bind calls.
        medico = (GenericResponseDTO) getIntent().getSerializableExtra("Medico");

        // setActivity comes before bind, so the detail view already holds this activity when it is
        // bound.
        genericDetailView.setActivity(this);
        viewHeaderPaciente.bind(medico);
        genericDetailView.bind(medico);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
