/*
 * Browses a multi-level code library in a two-child ViewSwitcher: the first child is a list where
 * tapping a row loads the next level's rows filtered by that row, and the second is a detail page
 * opened from the last level or from search, favorites or recents mode. Navigation state lives in
 * shared fields: nivelBiblioteca is the current level, pathNiveis holds the row chosen at each
 * level, and the isShowing flags mark the active mode, which onClickBackText reads in a fixed
 * priority to decide how to step back. One ListView is fed by two adapters, one for intermediate
 * levels and one for last-level, search, favorites and recents rows, whose item views send
 * favorite toggles to onCheckedChanged. Favorites and recents go through a per-user
 * ToolsDBConnection, while library rows come from a new LibraryDbConnection per query. init
 * creates the adapters and favsConnection, so it must have run before bind, and bind must set the
 * library before any browsing, searching or mode switch.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.content.Intent;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.gui.adapters.GenericBaseAdapter;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.tabelas.gui.BibliotecaActivity;
import br.com.bradafen.tabelas.gui.ValoracaoActivity_;
import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.TableDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.amb.AMB90Descriptors;
import br.com.bradafen.tabelas.tools.amb.AMB92Descriptors;
import br.com.bradafen.tabelas.tools.amb.AMB96Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2010Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2012Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2014Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2015Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2016Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM5Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMDescriptor;
import br.com.bradafen.tabelas.tools.database.LibraryDbConnection;
import br.com.bradafen.tabelas.tools.database.ToolsDBConnection;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import app.exam.BindableRelativeLayout;

@EViewGroup(R.layout.bibs)
public class ViewBiblioteca extends ViewSwitcher implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "ViewBiblioteca";

    /**
     * Set to true by bind; nothing in this class sets it back to false.
     */
    public boolean isBinded;
    /**
     * Zero-based index of the level being listed: 0 is the top level and getLevelQuantity() - 1 is
     * the last level, whose rows open the detail page.
     */
    public int nivelBiblioteca;
    /**
     * True while the list shows search results; it makes setList use adapterUltimaLista and makes
     * a row tap open the detail page directly.
     */
    public boolean isShowingPesquisa;

    @ViewById
    public LinearLayout llTextPath;
    @ViewById
    public TextView noResults;
    @ViewById
    public ListView list;
    @ViewById
    public LinearLayout content;
    @ViewById
    public CheckBox ckFavorito;
    @ViewById
    public GenericDetailView genericDetailView;

    @ViewById
    public TextView textPath;

    @ViewById
    public TextView textDetalhamento;

    /**
     * Row chosen at each level, sized to the library's level count in bind; updateView uses the
     * entry just before the current level as the parent filter, and the back path reuses the entry
     * at the current level.
     */
    private ToolsData[] pathNiveis;
    /**
     * Adapter for last-level, search, favorites and recents rows; its item views carry the
     * favorite checkbox wired back to this class.
     */
    public GenericBaseAdapter<ToolsData> adapterUltimaLista;

    /**
     * Adapter for intermediate levels, whose rows only lead to the next level.
     */
    public GenericBaseAdapter<ToolsData> adapter;
    /**
     * Record shown on the detail page, loaded from the library tables; it is also the value passed
     * to the valuation screen.
     */
    private ToolsData dataDetalhamento;
    private LibraryDescriptor libraryDescriptor;

    private boolean isShowingRecentes;
    private boolean isShowingFavoritos;

    private ToolsDBConnection favsConnection;
    /**
     * True while the switcher shows the detail child, so the back path must flip to the list
     * before doing anything else.
     */
    private boolean isShowingDetalhamento;
    /**
     * True when the detail page shows a record from another library through the two-argument
     * showDetalhamento; back then reloads the original record in place instead of flipping.
     */
    private boolean isShowingDetalhamentoAux;
    /**
     * Last search text, replayed by showViewResultados and handed back to the activity's search
     * bar when leaving the detail page.
     */
    private String textoPesquisa;

    @App
    public FrameworkApp app;

    @Bean
    public Utils util;

    public ViewBiblioteca(Context context) {
        super(context);
    }

    public ViewBiblioteca(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks each row with the current library's area id and asks favsConnection whether the
     * current user favorited it. A null list returns at once. A failure on one row leaves that
     * row's flag unchanged and the loop goes on with the next row.
     */
    private void fillFavoritos(List<ToolsData> list) {
        if (list == null) return;
        for (ToolsData data : list) {
            try {
                data.Area = libraryDescriptor.getAreaId();
                data.setFavorito(favsConnection.isFavorito(data, FrameworkApp.currentUser.getUserId()));
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Records the row as recently viewed by the current user. Area is set first because the area
     * id stored with the row comes from the current library.
     */
    private void insertRecente(ToolsData data) {
        try {
            data.Area = libraryDescriptor.getAreaId();
            favsConnection.insertRecente(data, data.Area, FrameworkApp.currentUser.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the one-argument form, but stamps the row with the given descriptor's area, used
     * when the detail page shows a record from another library.
     */
    private void insertRecente(ToolsData data, LibraryDescriptor libraryDescriptor) {
        try {
            data.Area = libraryDescriptor.getAreaId();
            favsConnection.insertRecente(data, data.Area, FrameworkApp.currentUser.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the favorites list with the current user's favorites in this area that match the
     * text. The ListView's adapter is not changed here, so favorites mode must already have put
     * adapterUltimaLista on the list.
     */
    private void pesquisaFavoritos(String texto) {
        try {
            List<ToolsData> list = favsConnection.getFavoritos(libraryDescriptor.getAreaId(), texto, FrameworkApp.currentUser.getUserId());
            fillFavoritos(list);
            adapterUltimaLista.setList(list);
            adapterUltimaLista.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the rows of one level table filtered by the parent row (null for the top level or a
     * search) and shows them with the adapter suited to that level.
     */
    private void setList(TableDescriptor descriptor, ToolsData father) {
        LibraryDbConnection connection = new LibraryDbConnection(getContext());
        GenericBaseAdapter<ToolsData> adapterToSet = adapter;

        // Last level or search uses the favorite-aware adapter. Example: with 3 levels,
        // nivelBiblioteca 2 gives 2 + 1 == 3, so adapterUltimaLista is used; at level 1 it stays
        // adapter.
        if (isShowingPesquisa || nivelBiblioteca + 1 == this.libraryDescriptor.getLevelQuantity()) {
            adapterToSet = adapterUltimaLista;
        }

        list.setAdapter(adapterToSet);
        try {
            List<ToolsData> resuList = connection.getList(descriptor, father);
            fillFavoritos(resuList);
            adapterToSet.setList(resuList);
            adapterToSet.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path bar names the parent row, so it is hidden on the top level where there is none.
        llTextPath.setVisibility((nivelBiblioteca == 0) ? GONE : VISIBLE);
    }

    /**
     * Called on leaving the detail page in favorites mode: ckFavorito's tag is the row that
     * showDetalhamento opened, and if the user unchecked it there, that row is dropped from the
     * favorites list.
     */
    private void updateListaFavoritos() {
        try {
            ToolsData dt = (ToolsData) ckFavorito.getTag();
            if (!dt.isFavorito()) {
                adapterUltimaLista.getList().remove(dt);
                adapterUltimaLista.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * The back image, the path bar and the empty-list text all act as a back step.
     */
    @Click({R.id.imgBack, R.id.llTextPath, R.id.noResults})
    public void back() {
        onClickBackText();
    }

    /**
     * Points the view at a library, returning to the list first if a detail page was showing. The
     * start level comes from the activity's nivelSelecionado, where -1 means none and is treated
     * as the top level.
     */
    public void bind(LibraryDescriptor libraryDescriptor) {
        isBinded = true;

        if (this.isShowingDetalhamento) {
            showPrevious();
            isShowingDetalhamento = false;
        }

        this.libraryDescriptor = libraryDescriptor;
        this.nivelBiblioteca = ((BibliotecaActivity) getContext()).nivelSelecionado;
        if (nivelBiblioteca == -1) {
            nivelBiblioteca = 0;
        }

        setList(libraryDescriptor.getTableDescriptor(nivelBiblioteca), null);
        // Allocated after setList because setList does not read the path; any previous path is
        // discarded with the new array.
        pathNiveis = new ToolsData[this.libraryDescriptor.getLevelQuantity()];

        if (nivelBiblioteca == 0) {
            textPath.setText("");
            noResults.setText(getResources().getString(R.string.msg_selecione_tabela));
        } else {
            // A nonzero selected level skips browsing: a row carrying only the fixed id below is
            // stored at the last level and its detail page opened at once.
            ToolsData data = new ToolsData();
            data.setId("40601030");
            nivelBiblioteca = this.libraryDescriptor.getLevelQuantity() - 1;
            pathNiveis[nivelBiblioteca] = data;
            showDetalhamento(data);
        }
    }

    /**
     * Picks the detail title from the descriptor's concrete class and records a screen-tracking
     * event for it. Checks run top to bottom and the first match wins; any descriptor not matched
     * falls to the last branch.
     */
    public String getDetailTitle(LibraryDescriptor libraryDescriptor) {
        if (libraryDescriptor instanceof AMB90Descriptors) {
            app.trackScreenRes(R.string.Bibliotecas_AMB90_Detalhamento);
            return getResources().getString(R.string.amb_90);
        } else if (libraryDescriptor instanceof AMB92Descriptors) {
            app.trackScreenRes(R.string.Bibliotecas_AMB92_Detalhamento);
            return getResources().getString(R.string.amb_92);
        } else if (libraryDescriptor instanceof AMB96Descriptors) {
            app.trackScreenRes(R.string.Bibliotecas_AMB96_Detalhamento);
            return getResources().getString(R.string.amb_96);
        } else if (libraryDescriptor instanceof CBHPM2010Descriptors) {
            app.trackScreenRes(R.string.Bibliotecas_CBHPM2010_Detalhamento);
            return getResources().getString(R.string.cbhpm_2010);
        } else if (libraryDescriptor instanceof CBHPM2012Descriptors) {
            app.trackScreenRes(R.string.Bibliotecas_CBHPM2012_Detalhamento);
            return getResources().getString(R.string.cbhpm_2012);
        } else if (libraryDescriptor instanceof CBHPM2014Descriptors) {
            app.trackScreenRes(R.string.Bibliotecas_CBHPM2014_Detalhamento);
            return getResources().getString(R.string.cbhpm_2014);
        } else if (libraryDescriptor instanceof CBHPM2015Descriptors) {
            app.trackScreenRes(R.string.Bibliotecas_CBHPM2015_Detalhamento);
            return getResources().getString(R.string.cbhpm_2015);
        } else if (libraryDescriptor instanceof CBHPM2016Descriptors) {
            app.trackScreenRes(R.string.Bibliotecas_CBHPM2016_Detalhamento);
            return getResources().getString(R.string.cbhpm_2016);
        } else if (libraryDescriptor instanceof CBHPM5Descriptors) {
            app.trackScreenRes(R.string.Bibliotecas_CBHPM5_Detalhamento);
            return "CBHPM 5ª Edição";
        } else {
            app.trackScreenRes(R.string.Bibliotecas_TUSS_Detalhamento);
            return getResources().getString(R.string.tuss);
        }
    }

    /**
     * Runs once the layout's views are injected, creating both adapters and the favorites
     * connection that every other method here relies on.
     */
    @AfterViews
    public void init() {
        adapter = new GenericBaseAdapter<ToolsData>() {
            @Override
            public BindableRelativeLayout<ToolsData> buildItemView() {
                return ItemViewBiblioteca_.build(getContext());
            }
        };

        adapterUltimaLista = new GenericBaseAdapter<ToolsData>() {
            @Override
            public BindableRelativeLayout<ToolsData> buildItemView() {
                // Each last-level row view reports its favorite checkbox to this class and
                // receives a detail object of the current library; if no library is bound yet,
                // that call fails and the view is returned without it.
                ItemViewBiblioteca3 biblioteca = ItemViewBiblioteca3_.build(getContext());
                biblioteca.setFavoritoListener(ViewBiblioteca.this);
                try {
                    biblioteca.setToolsData(libraryDescriptor.getDetailObject());
                } catch (Exception e) {
                    e.getMessage();
                }
                return biblioteca;
            }
        };

        favsConnection = new ToolsDBConnection(getContext());
        // noResults shows whenever the current adapter is empty; each mode swaps its text.
        list.setEmptyView(noResults);
        list.setAdapter(adapter);
        llTextPath.setVisibility(View.GONE);
        noResults.setText(getResources().getString(R.string.msg_selecione_tabela));
        // The detail view gets the hosting activity, so this view must sit inside a BaseActivity.
        genericDetailView.setActivity((BaseActivity) getContext());
    }

    /**
     * Fired by ckFavorito on the detail page and by the row checkboxes of adapterUltimaLista; in
     * both cases the tag holds the row. Checking inserts a copy stamped with the current user's
     * id, unchecking removes it and shows a toast.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        try {
            ToolsData dt = (ToolsData) compoundButton.getTag();
            dt.setFavorito(isChecked);
            dt.Area = libraryDescriptor.getAreaId();
            try {
                if (isChecked) {
                    favsConnection.insertElement(dt.copy(FrameworkApp.currentUser.getUserId()));
                } else {
                    favsConnection.removeFavorito(dt.copy(FrameworkApp.currentUser.getUserId()));
                    Toast.makeText(getContext(), getResources().getString(R.string.msg_removed_favorite), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // If the insert throws, the row is updated instead; a failed removal is left as
                // is.
                if (isChecked) {
                    favsConnection.updateElement(dt);
                }
            }
            // In favorites mode an unchecked row leaves the list that is currently shown.
            if (isShowingFavoritos) {
                ((GenericBaseAdapter) list.getAdapter()).getList().remove(dt);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        adapterUltimaLista.notifyDataSetChanged();
    }

    /**
     * Steps back one state and returns true, or returns false only when the top level of plain
     * browsing is showing, so the caller can handle back itself. Order matters: cross-library
     * detail, then detail, then recents or favorites, then search, then level.
     */
    public boolean onClickBackText() {
        // On Lollipop and later the path bar and list are animated, the list sliding from the
        // start edge.
        if (Utils.isLollipop()) {
            Slide transition = new Slide(Gravity.START);
            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.llTextPath));
            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.list), transition);
        }

        // Showing a record from another library: reload the original record at the current level;
        // with the aux flag set, showDetalhamento stays on the detail child and clears the flag.
        if (isShowingDetalhamentoAux) {
            showDetalhamento(pathNiveis[this.nivelBiblioteca]);
            ((BibliotecaActivity) getContext()).setTitle(getResources().getString(R.string.tuss));
            updateView();
            return true;
        } else if (isShowingDetalhamento) {

            // Leaving the detail page: flip back to the list, show the tabs again and either hide
            // the search bar (recents) or restore it with the last text.
            showPrevious();
            isShowingDetalhamento = false;
            ((BibliotecaActivity) getContext()).exibirTabs();
            if (isShowingFavoritos) {
                updateListaFavoritos();
            } else {
                if (isShowingRecentes) {
                    ((BibliotecaActivity) getContext()).ocultarPesquisa();
                } else {
                    ((BibliotecaActivity) getContext()).exibirPesquisa(textoPesquisa);
                }
                // Outside favorites mode, favorite flags are read again because the detail page
                // may have toggled one.
                fillFavoritos(adapterUltimaLista.getList());
            }
            adapterUltimaLista.notifyDataSetChanged();
            return true;
        } else {

            // In recents or favorites mode, back asks the activity to return to its default tab.
            if (isShowingRecentes || isShowingFavoritos) {
                ((BibliotecaActivity) getContext()).backToDefaultTab();
                return true;
            }

            // Leaving search reloads the current browsing level.
            if (isShowingPesquisa) {
                isShowingPesquisa = false;
                updateView();
                return true;
            }

            if (nivelBiblioteca == 0) {
                return false;
            } else {
                // Example: back from level 2 goes to level 1, and updateView lists it filtered by
                // pathNiveis[0].
                nivelBiblioteca--;
                updateView();
                return true;
            }
        }
    }

    /**
     * Stores the tapped row at the current level; before bind pathNiveis is null and the failure
     * is caught.
     */
    @ItemClick(R.id.list)
    public void onItemClickLista(final ToolsData data) {

        try {
            pathNiveis[nivelBiblioteca] = data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Search, recents and favorites rows already belong to the last level, so they open the
        // detail page directly.
        if (isShowingRecentes || isShowingFavoritos || isShowingPesquisa) {
            showDetalhamento(data);
        } else {
            // Example with 3 levels: a tap at level 0 lists level 1 filtered by the row; a tap at
            // level 2 fails 2 + 1 < 3 and opens the detail page.
            if (nivelBiblioteca + 1 < libraryDescriptor.getLevelQuantity()) {
                if (Utils.isLollipop()) {
                    Slide transition = new Slide(Gravity.END);
                    TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.llTextPath));
                    TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.list), transition);
                }

                // Pre-increment, so both the descriptor and nivelBiblioteca point at the new level
                // before setList picks an adapter.
                TableDescriptor descriptor = libraryDescriptor.getTableDescriptor(++nivelBiblioteca);
                setList(descriptor, data);
                textPath.setText(data.getDescricao());
            } else {
                showDetalhamento(data);
            }
        }
    }

    /**
     * Routes a search by mode: a detail page is left first, favorites are filtered in place, and
     * otherwise the last-level table is searched.
     */
    public void pesquisarBiblioteca(String s) {
        textoPesquisa = s;

        if (isShowingDetalhamento) {
            onClickBackText();
        } else if (isShowingFavoritos) {
            pesquisaFavoritos(s);
        } else {
            if (s != null && !s.isEmpty()) {
                //consulta como pesquisa
                // single quotes are doubled so the text stays inside the SQL literals
                String termo = s.replace("'", "''");
                // Search always runs on the last level's table. The filter matches rows whose
                // description contains the text or whose id starts with it after commas and dots
                // are removed, e.g. "10.101" matches ids starting with 10101. The anonymous
                // subclass returns the last-level descriptor's columns.
                final TableDescriptor auxDescriptor = libraryDescriptor.getTableDescriptor(libraryDescriptor.getLevelQuantity() - 1);
                TableDescriptor descriptor = new TableDescriptor(
                        auxDescriptor.nomeTabela,
                        auxDescriptor.indexID,
                        auxDescriptor.indexCodigo,
                        auxDescriptor.indexDescricao,
                        libraryDescriptor.getDescriptionColumnName() + " like '%" + termo + "%' OR " + libraryDescriptor.getIDColumnName() + " like '" + termo.replace(",", "").replace(".", "") + "%'") {
                    @Override
                    public String[] getColumns() {
                        return auxDescriptor.getColumns();
                    }
                };

                // Set before setList so results go to adapterUltimaLista.
                isShowingPesquisa = true;
                noResults.setText(getResources().getString(R.string.msg_no_search_result));
                setList(descriptor, null);
                textPath.setText(getResources().getString(R.string.msg_resultado_pesquisa));

                llTextPath.setVisibility(VISIBLE);
            } else {
                // Empty or null text acts as a back step, which leaves search mode.
                onClickBackText();
            }
        }
    }

    /**
     * Switches to favorites mode and shows every favorite of the current user in this library's
     * area.
     */
    public void setListFavoritos() {
        isShowingRecentes = false;
        // Clearing the aux flag first makes any open detail page take the plain flip-back path in
        // onClickBackText.
        isShowingDetalhamentoAux = false;

        if (isShowingDetalhamento) {
            onClickBackText();
        }
        try {
            List<ToolsData> list = favsConnection.getFavoritos(libraryDescriptor.getAreaId(), FrameworkApp.currentUser.getUserId());
            fillFavoritos(list);
            adapterUltimaLista.setList(list);
            this.list.setAdapter(adapterUltimaLista);
            adapterUltimaLista.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        llTextPath.setVisibility(View.GONE);
        // Set only after loading, so favorites mode does not yet filter rows while any open detail
        // page is closed above.
        isShowingFavoritos = true;
        noResults.setText(getResources().getString(R.string.msg_no_favorites));
    }

    /**
     * Switches to recents mode and lists the current user's recently viewed rows in this area.
     */
    public void setListRecentes() {
        isShowingFavoritos = false;
        isShowingDetalhamentoAux = false;
        // Set before the back step so onClickBackText hides the search bar instead of restoring
        // it.
        isShowingRecentes = true;
        if (isShowingDetalhamento) {
            onClickBackText();
        }
        try {
            List<ToolsData> list = favsConnection.getRecentes(libraryDescriptor.getAreaId(), FrameworkApp.currentUser.getUserId());
            fillFavoritos(list);
            adapterUltimaLista.setList(list);
            this.list.setAdapter(adapterUltimaLista);
            adapterUltimaLista.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        llTextPath.setVisibility(View.GONE);
        isShowingRecentes = true;
        noResults.setText(getResources().getString(R.string.msg_no_recent_result));
    }

    /**
     * Opens the detail page for a row of the current library: loads the full record, hides tabs
     * and search, fills the header and favorite checkbox, records the row as recent and binds the
     * record to the detail view.
     */
    public void showDetalhamento(ToolsData data) {
        dataDetalhamento = libraryDescriptor.getDetailObject();
        dataDetalhamento.setId(data.getId());
        ((BibliotecaActivity) getContext()).ocultarTabs();
        ((BibliotecaActivity) getContext()).ocultarPesquisa();

        LibraryDbConnection connection = new LibraryDbConnection(getContext());
        try {

            // Libraries whose area id equals the tuss string use the joined query below; all
            // others load through the library's detail table descriptor.
            if (!this.libraryDescriptor.getAreaId().equalsIgnoreCase(getResources().getString(R.string.tuss))) {
                this.dataDetalhamento = connection.getElement(libraryDescriptor.getDetailTableDescriptor(), dataDetalhamento);
            } else {
                // Gathers one procedure's TUSS data plus its related AMB and CBHPM entries; LEFT
                // JOINs keep the row when no relation or porte value exists, and the code is bound
                // to the single placeholder.
                String s = "SELECT TUSS.cod_procedimento, TUSS.nom_procedimento, TUSS_Grupos.nom_grupo as GrupoTUSS, TUSS_SubGrupos.nom_subgrupo as SubGrupoTUSS, TUSS.favorito, " +
                        "TUSS.bRolANS, AMB92.cod_procedimento as codproc_AMB92, AMB92.nom_procedimento as nomproc_AMB92, AMB92.valor_total as ValorAMB92, AMB96.cod_procedimento as codproc_AMB96, " +
                        "AMB96.nom_procedimento as nomproc_AMB96, AMB96.valor_total as ValorAMB96, CBHPM5.cod_procedimento as codproc_CBHPM5, CBHPM5.nom_procedimento as nomproc_CBHPM5, " +
                        "CBHPM5.Perc_Porte as PercPorte_CBHPM5, CBHPM5.Porte as Porte_CBHPM5, CBHPM5_ValorPorte.Valor_Porte as ValorPorte_CBHPM5, CBHPM5.Custo_Operacional as CO_CBHPM5, " +
                        "CBHPM5.Porte_Anestesico as PA_CBHPM5, CBHPM5_ValorPorteAnes.Valor_Porte as ValorPorteAnes_CBHPM5, CBHPM5.Num_Auxiliares, CBHPM10.cod_procedimento as codproc_CBHPM10, " +
                        "CBHPM10.nom_procedimento as nomproc_CBHPM10, CBHPM10.Perc_Porte as PercPorte_CBHPM10, CBHPM10.Porte as Porte_CBHPM10, CBHPM10_ValorPorte.Valor_Porte as ValorPorte_CBHPM10, " +
                        "CBHPM10.Custo_Operacional as CO_CBHPM10, CBHPM10.Porte_Anestesico as PA_CBHPM10, CBHPM10_ValorPorteAnes.Valor_Porte as ValorPorteAnes_CBHPM10, CBHPM10.Num_Auxiliares, " +
                        "TUSS.ID, CBHPM12.cod_procedimento as codproc_CBHPM12, CBHPM12.nom_procedimento as nomproc_CBHPM12, CBHPM12.Perc_Porte as PercPorte_CBHPM12, " +
                        "CBHPM12.Porte as Porte_CBHPM12, CBHPM12_ValorPorte.Valor_Porte as ValorPorte_CBHPM12, CBHPM12.Custo_Operacional as CO_CBHPM12, CBHPM12.Porte_Anestesico as PA_CBHPM12, " +
                        "CBHPM12_ValorPorteAnes.Valor_Porte as ValorPorteAnes_CBHPM12, CBHPM12.Num_Auxiliares, AMB90.cod_procedimento as codproc_AMB90, AMB90.nom_procedimento as nomproc_AMB90, " +
                        "AMB90.valor_total as ValorAMB90 FROM TUSS_Procedimentos as TUSS " +
                        "LEFT JOIN TUSS_Relacionamentos Rel ON Rel.Cod_ProcedimentoTUSS = TUSS.cod_procedimento " +
                        "INNER JOIN TUSS_SubGrupos ON TUSS_SubGrupos.cod_subgrupo = TUSS.cod_subgrupo " +
                        "INNER JOIN TUSS_Grupos ON TUSS_Grupos.cod_grupo = TUSS_Subgrupos.cod_grupo " +
                        "LEFT JOIN AMB92_Procedimentos as AMB92 ON Rel.cod_procedimentoAMB92 = AMB92.cod_procedimento " +
                        "LEFT JOIN AMB96_Procedimentos as AMB96 ON Rel.cod_procedimentoAMB96 = AMB96.cod_procedimento " +
                        "LEFT JOIN AMB90_Procedimentos as AMB90 ON Rel.cod_procedimentoAMB90 = AMB90.cod_procedimento " +
                        "LEFT JOIN CBHPM5_Procedimentos as CBHPM5 ON Rel.cod_procedimentoCBHPM = CBHPM5.cod_procedimento " +
                        "LEFT JOIN CBHPM5_Porte_Anestesico AS CBHPM5_PorteAnes ON  CBHPM5.Porte_Anestesico = CBHPM5_PorteAnes.Cod_PorteAnestesico " +
                        "LEFT JOIN CBHPM5_Porte as CBHPM5_ValorPorteAnes ON CBHPM5_PorteAnes.Cod_Porte = CBHPM5_ValorPorteAnes.Cod_Porte " +
                        "LEFT JOIN CBHPM5_Porte AS CBHPM5_ValorPorte ON CBHPM5.Porte = CBHPM5_ValorPorte.Cod_Porte " +
                        "LEFT JOIN CBHPM2010_Procedimentos as CBHPM10 ON Rel.cod_procedimentoCBHPM = CBHPM10.cod_procedimento " +
                        "LEFT JOIN CBHPM2010_Porte_Anestesico AS CBHPM10_PorteAnes ON  CBHPM10.Porte_Anestesico = CBHPM10_PorteAnes.Cod_PorteAnestesico " +
                        "LEFT JOIN CBHPM2010_Porte as CBHPM10_ValorPorteAnes ON CBHPM10_PorteAnes.Cod_Porte = CBHPM10_ValorPorteAnes.Cod_Porte " +
                        "LEFT JOIN CBHPM2010_Porte AS CBHPM10_ValorPorte ON CBHPM10.Porte = CBHPM10_ValorPorte.Cod_Porte " +
                        "LEFT JOIN CBHPM2012_Procedimentos as CBHPM12 ON Rel.cod_procedimentoCBHPM = CBHPM12.cod_procedimento " +
                        "LEFT JOIN CBHPM2012_Porte_Anestesico AS CBHPM12_PorteAnes ON  CBHPM12.Porte_Anestesico = CBHPM12_PorteAnes.Cod_PorteAnestesico " +
                        "LEFT JOIN CBHPM2012_Porte as CBHPM12_ValorPorteAnes ON CBHPM12_PorteAnes.Cod_Porte = CBHPM12_ValorPorteAnes.Cod_Porte " +
                        "LEFT JOIN CBHPM2012_Porte AS CBHPM12_ValorPorte ON CBHPM12.Porte = CBHPM12_ValorPorte.Cod_Porte " +
                        "WHERE TUSS.cod_procedimento = ?";

                this.dataDetalhamento = connection.getElements(s, dataDetalhamento);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When a cross-library record was showing, the detail child is already visible, so only
        // the flag is cleared.
        if (!isShowingDetalhamentoAux) {
            showNext();
        } else {
            isShowingDetalhamentoAux = false;
        }

        isShowingDetalhamento = true;
        textDetalhamento.setText(dataDetalhamento.getDescricao());
        // The listener is detached while the box is set, so showing a stored state does not write
        // it back to the database.
        ckFavorito.setOnCheckedChangeListener(null);
        ckFavorito.setChecked(data.isFavorito());
        ckFavorito.setTag(data);
        ckFavorito.setOnCheckedChangeListener(this);

        // The tapped row, not the loaded record, is what is stored as recent.
        insertRecente(data);

        genericDetailView.setViewBilioteca(this);
        genericDetailView.bind(dataDetalhamento.toGenericResponseDTO());

        // CBHPM libraries get an extra button that opens the valuation screen with the record and
        // library, under request code 123.
        if (this.libraryDescriptor instanceof CBHPMDescriptor) {
            genericDetailView.setListener(new GenericDetailView.OnButtonClickListener() {
                @Override
                public void onClick() {
                    ((BibliotecaActivity) getContext()).startActivityForResult(
                            new Intent(getContext(), ValoracaoActivity_.class)
                                    .putExtra("data", dataDetalhamento)
                                    .putExtra("library", libraryDescriptor), 123);
                }
            });
            genericDetailView.showIcon("Valoração", 0);
        }
    }

    /**
     * Shows a record from another library inside the open detail page without flipping views. Both
     * id and code are copied so the loaded record can be found and titled. The aux flag makes the
     * next back step reload the original record.
     */
    public void showDetalhamento(ToolsData data, LibraryDescriptor descriptor) {
        dataDetalhamento = descriptor.getDetailObject();
        dataDetalhamento.setId(data.getId());
        dataDetalhamento.setCodigo(data.getCodigo());
        LibraryDbConnection connection = new LibraryDbConnection(getContext());

        try {

            if (!descriptor.getAreaId().equalsIgnoreCase(getResources().getString(R.string.tuss))) {
                dataDetalhamento = connection.getElement(descriptor.getDetailTableDescriptor(), dataDetalhamento);
            } else {
                String s = "SELECT TUSS.cod_procedimento, TUSS.nom_procedimento, TUSS_Grupos.nom_grupo as GrupoTUSS, TUSS_SubGrupos.nom_subgrupo as SubGrupoTUSS, TUSS.favorito, " +
                        "TUSS.bRolANS, AMB92.cod_procedimento as codproc_AMB92, AMB92.nom_procedimento as nomproc_AMB92, AMB92.valor_total as ValorAMB92, AMB96.cod_procedimento as codproc_AMB96, " +
                        "AMB96.nom_procedimento as nomproc_AMB96, AMB96.valor_total as ValorAMB96, CBHPM5.cod_procedimento as codproc_CBHPM5, CBHPM5.nom_procedimento as nomproc_CBHPM5, " +
                        "CBHPM5.Perc_Porte as PercPorte_CBHPM5, CBHPM5.Porte as Porte_CBHPM5, CBHPM5_ValorPorte.Valor_Porte as ValorPorte_CBHPM5, CBHPM5.Custo_Operacional as CO_CBHPM5, " +
                        "CBHPM5.Porte_Anestesico as PA_CBHPM5, CBHPM5_ValorPorteAnes.Valor_Porte as ValorPorteAnes_CBHPM5, CBHPM5.Num_Auxiliares, CBHPM10.cod_procedimento as codproc_CBHPM10, " +
                        "CBHPM10.nom_procedimento as nomproc_CBHPM10, CBHPM10.Perc_Porte as PercPorte_CBHPM10, CBHPM10.Porte as Porte_CBHPM10, CBHPM10_ValorPorte.Valor_Porte as ValorPorte_CBHPM10, " +
                        "CBHPM10.Custo_Operacional as CO_CBHPM10, CBHPM10.Porte_Anestesico as PA_CBHPM10, CBHPM10_ValorPorteAnes.Valor_Porte as ValorPorteAnes_CBHPM10, CBHPM10.Num_Auxiliares, " +
                        "TUSS.ID, CBHPM12.cod_procedimento as codproc_CBHPM12, CBHPM12.nom_procedimento as nomproc_CBHPM12, CBHPM12.Perc_Porte as PercPorte_CBHPM12, " +
                        "CBHPM12.Porte as Porte_CBHPM12, CBHPM12_ValorPorte.Valor_Porte as ValorPorte_CBHPM12, CBHPM12.Custo_Operacional as CO_CBHPM12, CBHPM12.Porte_Anestesico as PA_CBHPM12, " +
                        "CBHPM12_ValorPorteAnes.Valor_Porte as ValorPorteAnes_CBHPM12, CBHPM12.Num_Auxiliares, AMB90.cod_procedimento as codproc_AMB90, AMB90.nom_procedimento as nomproc_AMB90, " +
                        "AMB90.valor_total as ValorAMB90 FROM TUSS_Procedimentos as TUSS " +
                        "LEFT JOIN TUSS_Relacionamentos Rel ON Rel.Cod_ProcedimentoTUSS = TUSS.cod_procedimento " +
                        "INNER JOIN TUSS_SubGrupos ON TUSS_SubGrupos.cod_subgrupo = TUSS.cod_subgrupo " +
                        "INNER JOIN TUSS_Grupos ON TUSS_Grupos.cod_grupo = TUSS_Subgrupos.cod_grupo " +
                        "LEFT JOIN AMB92_Procedimentos as AMB92 ON Rel.cod_procedimentoAMB92 = AMB92.cod_procedimento " +
                        "LEFT JOIN AMB96_Procedimentos as AMB96 ON Rel.cod_procedimentoAMB96 = AMB96.cod_procedimento " +
                        "LEFT JOIN AMB90_Procedimentos as AMB90 ON Rel.cod_procedimentoAMB90 = AMB90.cod_procedimento " +
                        "LEFT JOIN CBHPM5_Procedimentos as CBHPM5 ON Rel.cod_procedimentoCBHPM = CBHPM5.cod_procedimento " +
                        "LEFT JOIN CBHPM5_Porte_Anestesico AS CBHPM5_PorteAnes ON  CBHPM5.Porte_Anestesico = CBHPM5_PorteAnes.Cod_PorteAnestesico " +
                        "LEFT JOIN CBHPM5_Porte as CBHPM5_ValorPorteAnes ON CBHPM5_PorteAnes.Cod_Porte = CBHPM5_ValorPorteAnes.Cod_Porte " +
                        "LEFT JOIN CBHPM5_Porte AS CBHPM5_ValorPorte ON CBHPM5.Porte = CBHPM5_ValorPorte.Cod_Porte " +
                        "LEFT JOIN CBHPM2010_Procedimentos as CBHPM10 ON Rel.cod_procedimentoCBHPM = CBHPM10.cod_procedimento " +
                        "LEFT JOIN CBHPM2010_Porte_Anestesico AS CBHPM10_PorteAnes ON  CBHPM10.Porte_Anestesico = CBHPM10_PorteAnes.Cod_PorteAnestesico " +
                        "LEFT JOIN CBHPM2010_Porte as CBHPM10_ValorPorteAnes ON CBHPM10_PorteAnes.Cod_Porte = CBHPM10_ValorPorteAnes.Cod_Porte " +
                        "LEFT JOIN CBHPM2010_Porte AS CBHPM10_ValorPorte ON CBHPM10.Porte = CBHPM10_ValorPorte.Cod_Porte " +
                        "LEFT JOIN CBHPM2012_Procedimentos as CBHPM12 ON Rel.cod_procedimentoCBHPM = CBHPM12.cod_procedimento " +
                        "LEFT JOIN CBHPM2012_Porte_Anestesico AS CBHPM12_PorteAnes ON  CBHPM12.Porte_Anestesico = CBHPM12_PorteAnes.Cod_PorteAnestesico " +
                        "LEFT JOIN CBHPM2012_Porte as CBHPM12_ValorPorteAnes ON CBHPM12_PorteAnes.Cod_Porte = CBHPM12_ValorPorteAnes.Cod_Porte " +
                        "LEFT JOIN CBHPM2012_Porte AS CBHPM12_ValorPorte ON CBHPM12.Porte = CBHPM12_ValorPorte.Cod_Porte " +
                        "WHERE TUSS.cod_procedimento = ?";

                dataDetalhamento = connection.getElement(s, dataDetalhamento);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        isShowingDetalhamentoAux = true;
        // The header shows code then description for the other library's record.
        textDetalhamento.setText(dataDetalhamento.getCodigo() + " " + dataDetalhamento.getDescricao());
        ckFavorito.setOnCheckedChangeListener(null);
        ckFavorito.setChecked(data.isFavorito());
        ckFavorito.setTag(data);
        ckFavorito.setOnCheckedChangeListener(this);

        // The loaded record is stored as recent under the other library's area.
        insertRecente(dataDetalhamento, descriptor);

        ((BibliotecaActivity) getContext()).setTitle(getDetailTitle(descriptor));

        genericDetailView.setViewBilioteca(this);
        genericDetailView.bind(this.dataDetalhamento.toGenericResponseDTO());
    }

    /**
     * Returns from recents or favorites to the main result list. With no library bound it only
     * shows the pick-a-table prompt; otherwise a running search is replayed or the current level
     * reloaded.
     */
    public void showViewResultados() {
        isShowingRecentes = false;
        isShowingFavoritos = false;

        if (libraryDescriptor == null) {
            noResults.setText(getResources().getString(R.string.msg_selecione_tabela));
            return;
        }

        if (isShowingDetalhamento) {
            onClickBackText();
        }

        if (isShowingPesquisa) {
            pesquisarBiblioteca(textoPesquisa);
        } else {
            updateView();
        }
    }

    /**
     * Reloads the current level filtered by the row chosen one level up. At level 0 the index -1
     * throws, so the parent stays null and the path text is cleared; at level 2 the parent is
     * pathNiveis[1].
     */
    public void updateView() {
        ToolsData father = null;
        try {
            father = pathNiveis[nivelBiblioteca - 1];
            textPath.setText(father.getDescricao());
        } catch (Exception e) {
            textPath.setText("");
        }
        TableDescriptor descriptor = libraryDescriptor.getTableDescriptor(this.nivelBiblioteca);
        setList(descriptor, father);
    }


}
