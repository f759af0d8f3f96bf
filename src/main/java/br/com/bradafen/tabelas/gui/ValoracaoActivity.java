/*
 * Shows how one procedure from a CBHPM table is valued and lets the user adjust the valuation
 * options. The procedure (CBHPMData) and its table descriptor (CBHPMDescriptor) arrive as intent
 * extras and are bound to ViewValoracao, which ViewOpcoesValoracao then controls. A two-page
 * ViewSwitcher moves between the valuation page and the options page, and the header title text
 * serves as the record of which page is showing. Procedure pickers report their choices through
 * onActivityResult, and those choices are kept in two lists, one per route option. Result code 321
 * is passed up to the caller so that a close request travels back through each screen.
 */
package br.com.bradafen.tabelas.gui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.ui.widgets.AppHeaderView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.tabelas.gui.views.GenericDetailView;
import br.com.bradafen.tabelas.gui.views.ViewOpcoesValoracao;
import br.com.bradafen.tabelas.gui.views.ViewValoracao;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM5Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMData;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMDescriptor;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_valoracao)
public class ValoracaoActivity extends BaseActivity {

    @ViewById
    public ViewValoracao viewValoracao;
    @ViewById
    public ViewOpcoesValoracao viewOpValoracao;
    @ViewById
    public TextView textDetalhamento;
    @ViewById
    public GenericDetailView genericDetailView;
    @ViewById
    public TextView textPath;
    @ViewById
    public TextView valorCodigo;
    @ViewById
    public TextView valorProcedimento;
    @ViewById(R.id.view_switcher)
    public ViewSwitcher viewSwitcher;
    @ViewById
    public AppHeaderView header;
    @ViewById
    public ButtonPlus btnValorPorte;
    @ViewById
    public ButtonPlus btOpcoes;
    @ViewById
    public Button btConfirmar;
    @ViewById
    public Button btCancelar;
    /**
     * Both app and util are assigned by the subclass during creation. Nothing in this class reads
     * them.
     */
    public FrameworkApp app;
    public Utils util;

    private CBHPMDescriptor libraryDescriptor;
    private CBHPMData data;

    /**
     * The last selection returned for the same-route option. It stays null until the first picker
     * result and is sent back to the picker so that earlier choices show as checked.
     */
    private ArrayList<ToolsData> checkedMesmaVia;
    private ArrayList<ToolsData> checkedDiffVias;

    /**
     * These fall back to fixed hex defaults when FrameworkApp.loginSplashColors is null. Only
     * colorFonte is read, in setHeader.
     */
    private String color;
    private String colorFonte;


    /**
     * onBackPressed compares this title to a literal to decide which page is open. Any change to
     * the title strings must keep both places in step.
     */
    public String getViewTitle() {
        return header.titleView.getText().toString();
    }

    /**
     * The intent must carry a "data" extra: it is dereferenced at once, and a missing extra would
     * throw here. The options view is bound to the already bound valuation view, so the two binds
     * must stay in this order.
     */
    @AfterViews
    public void init() {

        header.titleView.setText("Valoração");

        LoginSplashColorsDTO colors = FrameworkApp.loginSplashColors;

        color = (colors != null) ? colors.colorBase : "#003a5d";
        colorFonte = (colors != null) ? colors.colorBaseText : "#FFFFFF";

        data = (CBHPMData) getIntent().getSerializableExtra("data");
        libraryDescriptor = (CBHPMDescriptor) getIntent().getSerializableExtra("library");

        valorCodigo.setText( data.getCodigo() );
        valorProcedimento.setText( data.getDescricao() );

        viewValoracao.bind(data, libraryDescriptor);
        viewOpValoracao.bind(viewValoracao);

        // The CBHPM5 descriptor type does not offer the children option, so that choice is hidden.
        if ( libraryDescriptor instanceof CBHPM5Descriptors )
            viewOpValoracao.hideOpcaoCriancas();

        // Runs last because it reads colorFonte, which is assigned above.
        setHeader();
    }

    public void track() {
    }

    @Click(R.id.btn_valor_porte)
    public void valorPorte() {
        // Opens the porte value screen with request code 123. onActivityResult does not check
        // request codes.
        startActivityForResult(new Intent(this, ValorPorteActivity_.class).putExtra("libraryDescriptor", libraryDescriptor), 123);
    }

    @Click(R.id.bt_opcoes)
    public void opcoesValoracao() {
        // Moves to the options page. The title must match exactly the literal that onBackPressed
        // checks.
        viewSwitcher.showNext();
        header.titleView.setText("Opções de Valoração");
    }

    @Click(R.id.bt_confirmar)
    public void confirmar() {
        // Goes back to the valuation page without touching the checkboxes, so the chosen options
        // stay in effect.
        viewSwitcher.showPrevious();
        header.titleView.setText("Valoração");
    }

    @Click(R.id.bt_cancelar)
    public void cancelar() {

        // Cancel clears all five option checkboxes before it goes back to the valuation page.
        viewOpValoracao.ckAcomodacao.setChecked(false);
        viewOpValoracao.ckCriancas.setChecked(false);
        viewOpValoracao.ckDiffVias.setChecked(false);
        viewOpValoracao.ckMesmaVia.setChecked(false);
        viewOpValoracao.ckUrgencia.setChecked(false);

        viewSwitcher.showPrevious();
        header.titleView.setText("Valoração");
    }

    /**
     * Sends the saved list that matches the route option chosen, which may be null before the
     * first pick. The isMesmaVia flag goes out with it so the reply can be routed to the right
     * list.
     */
    public void openProcedimentos(boolean isMesmaVia) {
        Intent intent = new Intent(this, SelecionarProcedimentosActivity_.class)
                                .putExtra("libraryDescriptor", libraryDescriptor)
                                .putExtra("checkedItems", isMesmaVia ? checkedMesmaVia : checkedDiffVias)
                                .putExtra("isMesmaVia", isMesmaVia);

        startActivityForResult(intent, 0);
    }

    public void uncheckOpcaoMesmaVia() {
        viewOpValoracao.uncheckOpcaoMesmaVia();
    }

    public void uncheckOpcaoDiferentesVias() {
        viewOpValoracao.uncheckOpcaoDiferentesVias();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {

        super.onActivityResult( requestCode, resultCode, data );

        if (resultCode == Activity.RESULT_OK) {

            // When the extra is absent, the value defaults to false, so such a reply is treated as
            // a different-routes selection.
            Boolean isMesmaVia = data.getBooleanExtra("isMesmaVia", false);

            if (isMesmaVia) {

                // A RESULT_OK reply must include "checkedItems". An empty list turns the
                // same-route additional off, and a non-empty list turns it on with those items.
                checkedMesmaVia = (ArrayList<ToolsData>) data.getSerializableExtra("checkedItems");

                if (checkedMesmaVia.isEmpty())
                    viewValoracao.setAdicionalMesmaVia(false, null);
                else
                    viewValoracao.setAdicionalMesmaVia(true, checkedMesmaVia);
            }
            else {

                // Works like the same-route branch but drives the different-routes additional.
                checkedDiffVias = (ArrayList<ToolsData>) data.getSerializableExtra("checkedItems");

                if (checkedDiffVias.isEmpty())
                    viewValoracao.setAdicionalDiffVias(false, null);
                else
                    viewValoracao.setAdicionalDiffVias(true, checkedDiffVias);
            }

        }
        else if ( resultCode == 321 ) {
            // Passes the close request on to this screen's caller, which lets one tap on the
            // header's right icon close a whole chain of screens.
            setResult(resultCode);
            finish();
        }
    }

    public void showDetalhamento() {

        // The code and description are joined with one space. For code "A" and description "B",
        // the text is "A B".
        textDetalhamento.setText( data.getCodigo() + " " + data.getDescricao() );
        genericDetailView.setActivity(this);
        genericDetailView.bind(data.toGenericResponseDTO() );
    }

    @Click(R.id.bt_back)
	public void back() {
        // Goes through onBackPressed so the options page is closed first rather than the activity.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        String title = getViewTitle();

        // On the options page, back acts like Confirmar and keeps the selections. On any other
        // page, it leaves the activity.
        if (title.equals("Opções de Valoração")) {
            confirmar();
        }
        else
            super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns true to mark the up navigation as handled after routing it through the back
        // logic.
        onBackPressed();
        return true;
    }

    @Override
    public void showLoading(boolean show) {
        // do nothing
    }

    public void setHeader() {

        // Every text element in the header uses the configured text color.
        header.titleView.setTextColor(Utils.parseColor(colorFonte));
        header.footerView.setTextColor(Utils.parseColor(colorFonte));
        header.qrButton.setTextColor(Utils.parseColor(colorFonte));
        header.leftLabel.setTextColor(Utils.parseColor(colorFonte));

        header.qrButton.setText(getString(R.string.icon_tabelas_on));
        header.leftLabel.setText(getString(R.string.icon_arrow_left));

        header.qrButton.setVisibility(View.VISIBLE);
        header.leftLabel.setVisibility(View.VISIBLE);

        // The background color comes from NewMenuPrincipalActivity.currentCompany, which must
        // already be set when this screen opens.
        header.setBackgroundColor(NewMenuPrincipalActivity.currentCompany.getColorBase());

        header.leftLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        header.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends with result 321 so the calling screen also closes, as the 321 branch in
                // onActivityResult does here.
                setResult(321);
                finish();
            }
        });

        // Botao valor porte

        btnValorPorte.setBackground(Utils.getBackgroundDrawable(NewMenuPrincipalActivity.currentCompany.getColor()));
        // All four buttons get the company color background, and turning off all caps keeps each
        // label's case as written.
        btnValorPorte.setAllCaps(false);

        // Botao opcoes valoracao

        btOpcoes.setBackground(Utils.getBackgroundDrawable(NewMenuPrincipalActivity.currentCompany.getColor()));
        btOpcoes.setAllCaps(false);

        // Botao confirmar

        btConfirmar.setBackground(Utils.getBackgroundDrawable(NewMenuPrincipalActivity.currentCompany.getColor()));
        btConfirmar.setAllCaps(false);

        // Botao cancelar

        btCancelar.setBackground(Utils.getBackgroundDrawable(NewMenuPrincipalActivity.currentCompany.getColor()));
        btCancelar.setAllCaps(false);
    }
}
