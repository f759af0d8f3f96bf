/*
 * Screen with two lists from a library database, switched by tabs: porte rows sorted by their
 * value, and a single unit-value row. After the views are bound, init reads the colours and the
 * library descriptor from the intent, builds one adapter per list, loads both lists and styles the
 * header. The tab click handler swaps adapters on the one shared ListView. Result code 321 closes
 * this screen and is passed back up, whether it comes from the header's right icon or from a
 * screen opened from here.
 */
package br.com.bradafen.tabelas.gui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.exam.BindableRelativeLayout;
import app.ui.widgets.AppHeaderView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.gui.adapters.GenericBaseAdapter;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.tabelas.gui.views.ItemViewValorPorte_;
import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMDescriptor;
import br.com.bradafen.tabelas.tools.cbhpm.PorteData;
import br.com.bradafen.tabelas.tools.database.LibraryDbConnection;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.porte)
public class ValorPorteActivity
    extends BaseActivity
{

    public FrameworkApp app;
    @ViewById(R.id.title_text)
    public TextView titulo;
    @ViewById
    public ListView listaPorte;
    @ViewById
    public RadioGroup tabs;
    @ViewById
    public AppHeaderView header;
    /**
     * Filled in init from FrameworkApp.loginSplashColors, with fixed hex defaults when that is
     * null.
     */
    private String color;
    private String colorFonte;
    private AlertDialog popup;
    public GenericBaseAdapter<PorteData> adapterUnidadeCO;
    public GenericBaseAdapter<PorteData> adapterPortes;
    @ViewById
    public RadioButton tabPorte;
    @ViewById
    public RadioButton tabUnidadeCo;
    /**
     * Read from the "libraryDescriptor" intent extra in init. carregarUnidadeCO casts it to
     * CBHPMDescriptor, so a descriptor of any other type fails there and the error is caught.
     */
    private LibraryDescriptor libraryDescriptor;
    public Utils util;

    /**
     * Loads the porte rows of table descriptor 3, sorts them and hands them to adapterPortes. Any
     * exception from loading or sorting is printed, and the adapter keeps its previous list.
     */
    private void carregarPortes() {
        LibraryDbConnection bd = new LibraryDbConnection(this);
        try {
            List<PorteData>lista = bd.getAllPorteData(libraryDescriptor.getTableDescriptor(3));
            // Sorts in ascending natural order of getValorPorte.
            Collections.sort(lista, new Comparator() {

                public int compare(Object lhsObj, Object rhsObj) {
                    return ((PorteData) lhsObj).getValorPorte().compareTo(((PorteData) rhsObj).getValorPorte());
                }

            }
            );
            adapterPortes.setList(lista);
            adapterPortes.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row labelled "Valor" whose description is the value getUCO reads for the
     * descriptor, so the unit tab shows at most one item.
     */
    private void carregarUnidadeCO() {
        LibraryDbConnection bd = new LibraryDbConnection(this);
        try {
            PorteData porteData = new PorteData();
            CBHPMDescriptor uf_ = ((CBHPMDescriptor) libraryDescriptor);
            porteData.setDescricao(bd.getUCO(uf_));
            porteData.setCodigo("Valor");
            ArrayList<PorteData>lista = new ArrayList<PorteData>();
            lista.add(porteData);
            adapterUnidadeCO.setList(lista);
            adapterUnidadeCO.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each loader catches its own exceptions, so a failure while loading portes does not stop the
     * unit value from loading.
     */
    public void carregarListas() {
        carregarPortes();
        carregarUnidadeCO();
    }

    @AfterViews
    public void init() {
        header.titleView.setText("Portes");
        LoginSplashColorsDTO temp = FrameworkApp.loginSplashColors;
        color = ((temp!= null)?temp.colorBase:"#003a5d");
        colorFonte = ((temp!= null)?temp.colorBaseText:"#FFFFFF");
        // If the extra is missing this is null, and carregarPortes then fails inside its try block
        // and prints the error.
        libraryDescriptor = ((LibraryDescriptor) getIntent().getSerializableExtra("libraryDescriptor"));
        adapterPortes = new GenericBaseAdapter<PorteData>() {


            @Override
            public BindableRelativeLayout<PorteData> buildItemView() {
                return ItemViewValorPorte_.build(getApplicationContext());
            }

        };
        adapterUnidadeCO = new GenericBaseAdapter<PorteData>() {


            @Override
            public BindableRelativeLayout<PorteData> buildItemView() {
                return ItemViewValorPorte_.build(getApplicationContext());
            }

        };
        listaPorte.setEmptyView(new TextView(this));
        // The porte list is shown first; onCheckedChanged swaps the adapter later.
        listaPorte.setAdapter(adapterPortes);
        carregarListas();
        setHeader();
    }

    public void setHeader() {
        // colorFonte is the login text colour, or white when no login colours are present.
        header.titleView.setTextColor(Utils.parseColor(colorFonte));
        header.footerView.setTextColor(Utils.parseColor(colorFonte));
        header.qrButton.setTextColor(Utils.parseColor(colorFonte));
        header.leftLabel.setTextColor(Utils.parseColor(colorFonte));
        header.qrButton.setText(getString(R.string.icon_tabelas_on));
        header.leftLabel.setText(getString(R.string.icon_arrow_left));
        header.qrButton.setVisibility(View.VISIBLE);
        header.leftLabel.setVisibility(View.VISIBLE);
        // The header background and tab colour come from NewMenuPrincipalActivity.currentCompany, which must be
        // set before this screen opens.
        header.setBackgroundColor(NewMenuPrincipalActivity.currentCompany.getColorBase());
        header.leftLabel.setOnClickListener(new OnClickListener() {


            public void onClick(View view) {
                onBackPressed();
            }

        }
        );
        header.rightIcon.setOnClickListener(new OnClickListener() {


            public void onClick(View view) {
                // Code 321 asks the caller to close as well. onActivityResult below passes the
                // same code further up a chain of screens.
                setResult(321);
                finish();
            }

        }
        );
        // The tab strip background uses the company colour without corner radius, which also
        // depends on currentCompany being set.
        tabs.setBackground(Utils.getBackgroundDrawableNoRadius(NewMenuPrincipalActivity.currentCompany.getColor()));
    }

    @Override
    public void showLoading(boolean isLoading) {
    }

    /**
     * Any view id other than tab_porte selects the unit list, but only the two tab ids are bound
     * to this handler.
     */
    @Click({
        R.id.tab_porte, 
        R.id.tab_unidade_co
    })
    public void onCheckedChanged(View view) {
        if (view.getId() == R.id.tab_porte) {
            listaPorte.setAdapter(adapterPortes);
        } else {
            listaPorte.setAdapter(adapterUnidadeCO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 321 is acted on. Any other result from a child screen leaves this screen open.
        if (resultCode == 321) {
            ValorPorteActivity.this.setResult(resultCode);
            ValorPorteActivity.this.finish();
        }
    }

    public void track() {
        // Reports this screen by its string resource through app, which must already be assigned.
        app.trackScreenRes(R.string.Bibliotecas_CBHPM_Valoracao_ValorPorte);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
