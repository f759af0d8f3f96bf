/*
 * Shows a view with two tabs over one list: one tab holds the porte table rows and the other a
 * single unit value row, both read from the library database. init runs after the child views are
 * bound. It builds one adapter per tab and attaches the porte adapter first. The host must call
 * setLibraryDescriptor before carregarListas, which fills both adapters. Clicking a tab swaps
 * which adapter the list shows, and the back button dismisses the AlertDialog passed to setPopup.
 */
package br.com.bradafen.tabelas.gui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.gui.adapters.GenericBaseAdapter;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMDescriptor;
import br.com.bradafen.tabelas.tools.cbhpm.PorteData;
import br.com.bradafen.tabelas.tools.database.LibraryDbConnection;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import app.exam.BindableRelativeLayout;

import app.ui.widgets.AppHeaderView;

@EViewGroup(R.layout.porte)
public class ViewValorPorte
        extends RelativeLayout
        implements CompoundButton.OnCheckedChangeListener {

    @ViewById
    public ListView listaPorte;

    @ViewById(R.id.title_text)
    public TextView titulo;

    @ViewById
    public AppHeaderView header;

    @ViewById
    public RadioButton tabPorte;

    @ViewById
    public RadioButton tabUnidadeCo;

    /**
     * Only used to dismiss on back; it may stay null.
     */
    private AlertDialog popup;

    public GenericBaseAdapter<PorteData> adapterPortes;

    public GenericBaseAdapter<PorteData> adapterUnidadeCO;

    /**
     * Read by both loaders; carregarUnidadeCO casts it to CBHPMDescriptor, so a descriptor of
     * another kind makes that load throw and leaves that tab's list as it was.
     */
    private LibraryDescriptor libraryDescriptor;

    public Utils util;

    private String color;

    private String colorFonte;

    public ViewValorPorte(final Context context) {
        super(context);
    }

    public ViewValorPorte(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private void carregarPortes() {
        LibraryDbConnection db = new LibraryDbConnection(getContext());
        try {
            // Replaces the adapter's whole list with the rows for table descriptor 3; any failure
            // is only printed and leaves the adapter unchanged.
            List<PorteData> portes = db.getAllPorteData(libraryDescriptor.getTableDescriptor(3));
            adapterPortes.setList(portes);
            adapterPortes.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void carregarUnidadeCO() {
        LibraryDbConnection db = new LibraryDbConnection(getContext());
        try {
            // The unit value is wrapped as one PorteData row, with the label "Valor" as its code
            // and the value as its description, so the same row view can render it.
            PorteData ucoData = new PorteData();
            ucoData.setDescricao(db.getUCO((CBHPMDescriptor) libraryDescriptor));
            ucoData.setCodigo("Valor");

            List<PorteData> unidadeCO = new ArrayList<>();
            unidadeCO.add(ucoData);

            adapterUnidadeCO.setList(unidadeCO);
            adapterUnidadeCO.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure in the first load is caught inside it, so the second still runs.
     */
    public void carregarListas() {
        carregarPortes();
        carregarUnidadeCO();
    }

    public LibraryDescriptor getLibraryDescriptor() {
        return libraryDescriptor;
    }

    public AlertDialog getPopup() {
        return popup;
    }

    @AfterViews
    public void init() {
        final LoginSplashColorsDTO colors = FrameworkApp.loginSplashColors;
        // Fixed hex colors are used when no login colors are loaded; colorFonte is parsed later
        // for the header text.
        color = (colors != null) ? colors.colorBase : "#003a5d";
        colorFonte = (colors != null) ? colors.colorBaseText : "#FFFFFF";

        // Both adapters build the same row view, so the tabs differ only in the data they hold.
        adapterPortes = new GenericBaseAdapter<PorteData>() {

            @Override
            public BindableRelativeLayout<PorteData> buildItemView() {
                return ItemViewValorPorte_.build(ViewValorPorte.this.getContext());
            }
        };

        adapterUnidadeCO = new GenericBaseAdapter<PorteData>() {

            @Override
            public BindableRelativeLayout<PorteData> buildItemView() {
                return ItemViewValorPorte_.build(ViewValorPorte.this.getContext());
            }
        };

        listaPorte.setEmptyView(new TextView(getContext()));
        listaPorte.setAdapter(adapterPortes);

        // Both tab backgrounds come from the current company's color, so
        // NewMenuPrincipalActivity.currentCompany must be set before this view is built.
        tabPorte.setBackground(Utils.getBackgroundDrawable(NewMenuPrincipalActivity.currentCompany.getColor()));
        tabUnidadeCo.setBackground(Utils.getBackgroundDrawable(NewMenuPrincipalActivity.currentCompany.getColor()));

        tabPorte.setAllCaps(false);
        tabUnidadeCo.setAllCaps(false);

        setHeader();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Click(value = {R.id.tab_unidade_co, R.id.tab_porte})
    public void onCheckedChanged(View view) {
            // Every click first resets both tabs to the same text style, then the clicked id picks
            // the adapter; any id other than tab_porte shows the unit value list.
            RadioButton tab1 = (RadioButton)findViewById(R.id.tab_porte);
            tab1.setTextAppearance(getContext(), R.style.TabButtonStyle);
            RadioButton tab2 = (RadioButton)findViewById(R.id.tab_unidade_co);
            tab2.setTextAppearance(getContext(), R.style.TabButtonStyle);

            if(view.getId() == R.id.tab_porte)
                listaPorte.setAdapter(adapterPortes);
            else
                listaPorte.setAdapter(adapterUnidadeCO);
    }

    @Click(R.id.bt_back)
    public void onClickBack() {
        if (popup != null)
            popup.dismiss();
    }

    /**
     * The header text and icons use colorFonte, so init must set it first; the background uses the
     * company base color.
     */
    public void setHeader(){

        header.titleView.setText("Portes");
        header.titleView.setTextColor(Utils.parseColor(colorFonte));
        header.footerView.setTextColor(Utils.parseColor(colorFonte));
        header.qrButton.setTextColor(Utils.parseColor(colorFonte));
        header.leftLabel.setTextColor(Utils.parseColor(colorFonte));
        header.qrButton.setText(getContext().getString(R.string.icon_tabelas_on));
        header.leftLabel.setText(getContext().getString(R.string.icon_arrow_left));
        header.qrButton.setVisibility(View.VISIBLE);
        header.leftLabel.setVisibility(View.VISIBLE);

        header.setBackgroundColor(NewMenuPrincipalActivity.currentCompany.getColorBase());
    }

    public void setLibraryDescriptor(LibraryDescriptor libraryDescriptor) {
        this.libraryDescriptor = libraryDescriptor;
    }

    public void setPopup(AlertDialog popup) {
        this.popup = popup;
    }
}
