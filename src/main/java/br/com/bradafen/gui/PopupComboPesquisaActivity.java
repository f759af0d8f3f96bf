/*
 * Runs a search popup for picking one or several Option values from a list that arrives page by
 * page from whichever of the three static form views is set. init reads the intent extras and
 * styles the header. It then restores the selections and either reuses the static cachedOptions or
 * asks each set form view for page one. onPageLoaded fills allOptions and filteredOptions,
 * rebuilds the selection chips and re-checks matching rows. retryRunnable reruns the current query
 * remotely or filters allOptions in memory, depending on searchMode. The static references are
 * shared with the launching code and cleared in onDestroy.
 */
package br.com.bradafen.gui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PopupSearchAdapter;
import app.listeners.RouterClickListener;
import app.listeners2.ChipCloseClickListener;
import app.listeners2.PaginationScrollListener;
import app.listeners2.SearchTextWatcher;
import app.text.TextNormalizer;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import br.com.bradafen.forms.ClickListenerAdapter;
import br.com.bradafen.forms.MultiSelectAgendamentoFormView;
import br.com.bradafen.forms.MultiSelectFormView;
import br.com.bradafen.forms.Option;
import br.com.bradafen.forms.SimpleSelectExtensiveListFormView;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_popup_combo_pesquisa)
public class PopupComboPesquisaActivity extends BaseActivity {

    @ViewById
    public LoadingView loadingView;
    @ViewById
    public TextViewPlus loadingLabel;
    @ViewById
    public LinearLayout loadingContainer;

    /**
     * Static hooks assigned outside this class. Each non-null one receives every paginar request,
     * so if more than one is set, all of them are asked for the same page.
     */
    public static SimpleSelectExtensiveListFormView simpleSelectList;
    public static MultiSelectFormView multiSelectList;
    public static MultiSelectAgendamentoFormView multiSelectAgendamentoList;

    /**
     * Page counter starting at 1. onPageLoaded replaces both lists when it is 1 and appends
     * otherwise, so searchRemote and PopupRefreshListener reset it before restarting a search.
     */
    public int currentPage = 1;
    /**
     * Starts from the hasMore extra in init and is overwritten by each onPageLoaded.
     */
    public boolean hasMore = false;

    @ViewById
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public PopupSearchAdapter adapter;
    /**
     * Source list for filterLocal and setOptionChecked. Only page-one or cached results land here,
     * because later pages are appended to filteredOptions alone.
     */
    public ArrayList allOptions; // Todas as opções carregadas
    /**
     * The adapter holds this same instance, so it is cleared and refilled in place, never
     * reassigned.
     */
    public ArrayList<Option> filteredOptions; // Opções exibidas após o filtro
    /**
     * Static, so it lives across instances until onDestroy nulls it. When it is non-empty at init,
     * it replaces the first page request. onPageLoaded appends to it only if it already exists.
     */
    public static ArrayList cachedOptions; //lista usada para salvar em cache os valores de uma busca
    /**
     * Comes from the selectedOptions extra. Entries with id "-1" are matched by text rather than
     * by id in removeSelectedOption and onPageLoaded.
     */
    public ArrayList<Option> selectedOptions; //lista de opções selecionadas
    /**
     * The no-argument constructor binds this Handler to the looper of the thread creating the
     * activity, which is where retryRunnable reposts itself.
     */
    public Handler handler = new Handler();

    @ViewById
    public AppHeaderView headerView;
    public String title;

    @ViewById
    public SwipeRefreshLayoutPlus swipeRefresh;

    // Views
    @ViewById
    public EditTextPlus searchField;

    @ViewById
    public TextViewPlus clearButton;

    @ViewById
    public ButtonPlus okButton;

    @ViewById
    public ChipGroup chipGroup;

    @ViewById
    public TextViewPlus noResultsText;

    @ViewById
    public TextViewPlus titleText;

    /**
     * "lista_extensa" and "lista_multselect" enable chips. "lista_extensa" also keeps the chip
     * group hidden and makes checking exclusive in setOptionChecked.
     */
    @Extra
    public String listType;

    /**
     * "2" selects remote search in retryRunnable and PopupRefreshListener. Any other value filters
     * locally.
     */
    @Extra
    public String searchMode;

    @Extra
    public String extraValue;

    @Extra
    public String filterKey;

    /**
     * Used for the header background and the OK button fill. When it is null, the button keeps its
     * layout background.
     */
    @Extra
    public String companyColor;

    /**
     * Set true when searchRemote starts and false again in init and onPageLoaded.
     */
    public boolean loading;

    /**
     * Starts empty, so the first page request in init sends an empty query.
     */
    public String query = "";

    /**
     * Runs once the views are bound. The order matters: the lists must exist before the adapter is
     * created, and the adapter before any page request, because onPageLoaded notifies it.
     */
    @AfterViews
    public void init() {
        //inicializando header
        title = getIntent().getStringExtra("title");
        this.headerView.titleView.setText(title == null ? "" : title);
        this.headerView.qrLabel.setText(getString(R.string.bt_cancelar));
        this.headerView.qrLabel.setVisibility(View.VISIBLE);
        // qrLabel serves as the Cancel action in this popup.
        this.headerView.qrLabel.setOnClickListener(new ClickListenerAdapter(this, 11));

        // White unless the current company defines a base font color. The result colors every
        // header label.
        String color = "#FFF";
        if (NewMenuPrincipalActivity.currentCompany != null && NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null) {
            color = NewMenuPrincipalActivity.currentCompany.getColorBaseFont();
        }


        this.headerView.setBackgroundColor(this.companyColor);

        this.headerView.footerView.setTextColor(Utils.parseColor(color));
        this.headerView.leftLabel.setTextColor(Utils.parseColor(color));
        this.headerView.qrLabel.setTextColor(Utils.parseColor(color));
        this.headerView.titleView.setTextColor(Utils.parseColor(color));
        this.headerView.subtitleView.setTextColor(Utils.parseColor(color));

        this.headerView.leftIcon.setVisibility(View.GONE);

        this.headerView.leftLabel.setText(getResources().getString(R.string.icon_arrow_left));
        this.headerView.leftLabel.setVisibility(View.VISIBLE);
        // The back arrow shares ChipCloseClickListener with the chip close icons but uses a
        // different code.
        this.headerView.leftLabel.setOnClickListener(new ChipCloseClickListener(this, 1));

        // end header definition

        showLoading(true);

        if (this.companyColor == null) {
        } else {
            // Rounded fill in the company color with a 60 px corner radius for the OK button.
            int mainColor = Utils.parseColor(this.companyColor);
            GradientDrawable roundedShape = new GradientDrawable();
            roundedShape.setColor(mainColor);
            roundedShape.setCornerRadius(60);

            Paint paintcircle = new Paint();
            paintcircle.setColor(Utils.parseColor("#F40000"));
            Canvas canvas = new Canvas();
            canvas.drawCircle(1, 1, 1, paintcircle);
            roundedShape.draw(canvas);
            okButton.setBackground(roundedShape);
        }
        swipeRefresh.setEnabled(false);//desabilitando pull down para refresh
        loading = false;

        // Recupera as opções selecionadas da Intent
        selectedOptions = (ArrayList<Option>) getIntent().getSerializableExtra("selectedOptions");
        // Defaults to false when the extra is absent.
        hasMore = getIntent().getBooleanExtra("hasMore", false);

        // Configuração inicial
        this.titleText.setText(title);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        //inicializando listas populadas inicialmente
        allOptions = new ArrayList();
        filteredOptions = new ArrayList();

        //se fez a busca, alimentando lista de opções com o retorno da busca em cache.
        if (cachedOptions != null && cachedOptions.size() > 0) {
            // Cached rows feed both lists, so filterLocal works without a request. Loading is
            // hidden here because no first page will be requested.
            filteredOptions.addAll(cachedOptions);
            allOptions.addAll(cachedOptions);

            //removendo items da tela
            this.chipGroup.removeAllViews();

            if (this.selectedOptions != null) {
                for (int i = 0; i < selectedOptions.size(); i++) {
                    // Chips are rebuilt from scratch, one per selection, only for the two chip
                    // list types. The loop index becomes the chip tag.
                    if (listType != null && (listType.equals("lista_extensa") || listType.equals("lista_multselect"))) {
                        updateChip(selectedOptions.get(i), true, i);
                    }
                }
            }
            showLoading(false);
        }

        // Checks rows whose value equals a checked selection. On a launch without cache,
        // filteredOptions is still empty here, so the matching happens in onPageLoaded instead.
        if (selectedOptions != null && selectedOptions.size() > 0) {
            for (Option selectedOption : selectedOptions) {
                for (Option option : (ArrayList<Option>) filteredOptions) {
                    if (selectedOption.getValue().equals(option.getValue()) && selectedOption.isChecked()) {
                        option.setChecked(true);
                        setOptionChecked(option.getId(), true);
                    }
                }
            }
        }

        // Configura o adaptador na RecyclerView
        adapter = new PopupSearchAdapter((PopupComboPesquisaActivity_) this, filteredOptions, new RouterClickListener(this, 11), companyColor);
        // The adapter works on filteredOptions directly, so later changes only need notify calls.
        recyclerView.setAdapter(adapter);

        searchField.addTextChangedListener(new SearchTextWatcher((PopupComboPesquisaActivity_) this));

        String fontColor = "#FFF";
        if (NewMenuPrincipalActivity.currentCompany != null && NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null) {
            fontColor = NewMenuPrincipalActivity.currentCompany.getColorBaseFont();
        }
        this.okButton.setTextColor(Utils.parseColor(fontColor));

        // Without a cache, the scroll pagination listener is attached and page one is requested.
        // With a cache, neither happens, so only the cached rows are shown.
        if(this.cachedOptions == null || this.cachedOptions.size() == 0){
            // Configura a paginação
            recyclerView.addOnScrollListener(new PaginationScrollListener((PopupComboPesquisaActivity_) this));


                if(this.simpleSelectList != null) {
                    this.simpleSelectList.paginar(currentPage, this, this.query);
                }

                if(this.multiSelectList != null) {
                    this.multiSelectList.paginar(currentPage, this, this.query);
                }

                if(this.multiSelectAgendamentoList != null) {
                    this.multiSelectAgendamentoList.paginar(currentPage, this, this.query);
                }
        }

        // Any exception in this block, for example when currentCompany is null, is caught
        // silently, and the popup opens without refresh colors or a refresh listener.
        try {
            this.swipeRefresh.setRefreshing(false);
            // Prefers the company color and falls back to the base color when it is null.
            String color1 = NewMenuPrincipalActivity.currentCompany.getColor() != null ? NewMenuPrincipalActivity.currentCompany.getColor() : NewMenuPrincipalActivity.currentCompany.getColorBase();
            this.swipeRefresh.setColorSchemeColors(Utils.parseColor(color1), Utils.parseColor(color1));
            this.swipeRefresh.setOnRefreshListener(new PopupRefreshListener((PopupComboPesquisaActivity_) this));
        } catch (Exception e) {
        }
    }

    /**
     * While loading, the OK button is hidden and the search field disabled, so no confirmation or
     * new query happens mid-load. Hiding the overlay restores both.
     */
    @Override
    public void showLoading(boolean visible) {
        if (visible) {
            this.okButton.setVisibility(View.GONE);
            this.searchField.setEnabled(false);
            // The company color tints the label and spinner only when it is light. A dark or
            // missing color leaves the label white.
            if (NewMenuPrincipalActivity.currentCompany != null && NewMenuPrincipalActivity.currentCompany.getColor() != null
                    && (!Utils.isColorDark(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColor())))) {
                this.loadingLabel.setTextColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColor()));
                Utils.loadingBackgroundColor(this, this.loadingView, NewMenuPrincipalActivity.currentCompany.getColor());
            } else {
                this.loadingLabel.setTextColor(getResources().getColor(R.color.white));
            }
            loadingContainer.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
            loadingView.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.VISIBLE);
        } else {
            loadingContainer.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            this.okButton.setVisibility(View.VISIBLE);
            this.searchField.setEnabled(true);
        }
    }

    /**
     * Removal matches a chip by its displayed text and drops only the first match. Adding inflates
     * a chip at position 0, so the newest chip appears first. Visibility is recomputed on every
     * call: the group shows only when it has chips and listType is set and is not "lista_extensa".
     */
    public void updateChip(Option option, boolean add, int index) {
        if (!add) {
            for (int i = 0; i < chipGroup.getChildCount(); i++) {
                View chipView = chipGroup.getChildAt(i);
                if (((Chip) chipView).getText().equals(option.getText())) {
                    chipGroup.removeViewAt(i);
                    break;
                }
            }
        } else {
            Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.chip_layout_select, null);

            chip.setText(option.getText());
            // The tag is the position in selectedOptions at the time the chip was built.
            chip.setTag(index);
            chip.setCheckable(false);
            chip.setOnCloseIconClickListener(new ChipCloseClickListener(this, 0));
            chipGroup.addView(chip, 0);

        }
        if (chipGroup.getChildCount() > 0 && listType != null && !listType.equalsIgnoreCase("lista_extensa")) {
            chipGroup.setVisibility(View.VISIBLE);
        } else {
            chipGroup.setVisibility(View.GONE);
        }
    }

    // Método que filtra os itens com base no texto digitado
    public void filterLocal(String query) {
        // Rebuilt in place from allOptions, so rows that were only appended by later pages are not
        // searched.
        filteredOptions.clear();

        Collator collator = Collator.getInstance(new Locale("pt", "BR"));
        collator.setStrength(Collator.PRIMARY);

        for (Object optionObj : allOptions) {
            Option option = (Option) optionObj;
            // Both the text and the query are lowercased and then normalized. An option matches
            // when the normalized query appears anywhere in its text, not only at the start.
            String optionText = TextNormalizer.normalize(option.getText().toLowerCase());
            String queryNormalized = TextNormalizer.normalize(query.toLowerCase());
              if (optionText.startsWith(queryNormalized) || optionText.contains(queryNormalized)) {
                filteredOptions.add(option);
            }
        }

        // A full refresh is required because the list was rebuilt rather than edited by position.
        adapter.notifyDataSetChanged();
        if(filteredOptions != null && filteredOptions.size() == 0) {
            noResultsText.setVisibility(View.VISIBLE);
        } else {
            noResultsText.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts paging with new text. Because currentPage becomes 1, onPageLoaded replaces the
     * lists instead of appending.
     */
    public void searchRemote(String query) {
        loading = true; //pre loading

        Map<String, String[]> selection = new HashMap<String, String[]>();

        selection.put(this.filterKey, new String[]{query});

        currentPage = 1; //resetando a pesquisa
        if(this.simpleSelectList != null) {
            this.simpleSelectList.paginar(1, this, query);
        }

        if(this.multiSelectList != null) {
            this.multiSelectList.paginar(currentPage, this, query);
        }

        if(this.multiSelectAgendamentoList != null) {
            this.multiSelectAgendamentoList.paginar(currentPage, this, query);
        }
    }

    /**
     * For "lista_extensa", checking first unchecks every option, so only one stays selected. Then
     * the first option whose non-null id equals id takes the new state. Unchecking touches no
     * other option. Page-one rows are the same Option instances in allOptions and filteredOptions,
     * so the adapter sees the change.
     */
    public void setOptionChecked(String id, boolean checked) {


        if (checked &&
                listType != null && listType.equalsIgnoreCase("lista_extensa")) {
            for (int i = 0; i < allOptions.size(); i++) {
                Option option = (Option) allOptions.get(i);
                if (option.isChecked()) {
                    option.setChecked(false);
                }
            }
        }

        for (Object optionObj : allOptions) {
            Option option = (Option) optionObj;
            if (option.getId() != null && option.getId().equals(id)) {
                option.setChecked(checked);
                break;
            }
        }
    }

    /**
     * position indexes filteredOptions. The first selection matching that row, by id or by text
     * when its id is "-1", is removed, and later duplicates stay.
     */
    public void removeSelectedOption(int position) {
        for (int i = 0; i < selectedOptions.size(); i++) {
            if ((selectedOptions.get(i).getId() != null && selectedOptions.get(i).getId().equals(((Option) filteredOptions.get(position)).getId())) ||
                    (("-1".equals(selectedOptions.get(i).getId())) && ((Option) filteredOptions.get(position)).getText().equals(selectedOptions.get(i).getText()))
            ) {
                selectedOptions.remove(i);
                break;
            }
        }
    }


    public void showEmptyMessage(String s) {
        // A null or empty message falls back to msg_nenhum_conteudo. Hiding loading afterward
        // keeps the overlay from covering the message.
        if (s == null || s.isEmpty()) {
            s = getString(R.string.msg_nenhum_conteudo);
        }
        noResultsText.setText(s);
        noResultsText.setVisibility(View.VISIBLE);
        showLoading(false);


    }

    /**
     * Page one replaces both lists and notifies a full change. Later pages only append to
     * filteredOptions and notify the new range.
     */
    public void onPageLoaded(ArrayList list, boolean hasMore) {
        try {

            if (currentPage == 1) {
                filteredOptions.clear();
                allOptions.clear();
                // subList over the whole range, so every row of the page is copied.
                allOptions.addAll(list.subList(0, list.size()));
                filteredOptions.addAll(list.subList(0, list.size()));
                // The cache is extended only if some other code already created it.
                if (cachedOptions != null) {
                    cachedOptions.addAll(allOptions);
                }
                adapter.notifyDataSetChanged();
            } else {
                // With 20 rows shown and a page of 10, this notifies an insertion at positions 20
                // to 29.
                int insertStart = adapter.getItemCount();
                filteredOptions.addAll(list);
                adapter.notifyItemRangeInserted(insertStart, list.size());
            }
            this.hasMore = hasMore;
            loading = false;

            if (filteredOptions.size() > 0) {
                noResultsText.setVisibility(View.GONE);
            } else {
                noResultsText.setText(getString(R.string.msg_nenhum_item_retornado));
                noResultsText.setVisibility(View.VISIBLE);
            }

            // Chips are cleared and rebuilt on every page, so repeated pages never duplicate them.
            this.chipGroup.removeAllViews();
            for (int i = 0; i < selectedOptions.size(); i++) {
                if (listType != null && (listType.equals("lista_extensa") || listType.equals("lista_multselect"))) {
                    updateChip(selectedOptions.get(i), true, i);
                }

                for (int j = 0; j < filteredOptions.size(); j++) {
                    // A row is checked when both its id and text equal a selection's, or when the
                    // selection's id is "-1" and the texts match. Each match is notified on its
                    // own.
                    if ((((Option) filteredOptions.get(j)).getId().equals(selectedOptions.get(i).getId())
                            && ((Option) filteredOptions.get(j)).getText().equals(selectedOptions.get(i).getText())
                    )
                    || ("-1".equals(selectedOptions.get(i).getId())
                            && ((Option) filteredOptions.get(j)).getText().equals(selectedOptions.get(i).getText()))
                    ) {
                        ((Option) filteredOptions.get(j)).setChecked(true);
                        adapter.notifyItemChanged(j);
                        boolean enabled = ((Option) filteredOptions.get(j)).isChecked();
                    }
                }
            }

        } catch (Exception e) {
            // An exception part-way leaves the lists partly updated, but loading and refreshing
            // are still ended below.
            e.printStackTrace();
        }
        showLoading(false);
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setRefreshing(false);
        }
    }

    // Aguarda conexão (ou modo offline) antes de refazer a busca
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Offline mode counts as connected, so the search runs without a network when the
            // company allows it.
            boolean connected = util.hasInternetConnection() || NewMenuPrincipalActivity.currentCompany.getEnableOffline();
            if (!connected) {
                // Reposts itself on the same handler every 500 ms, with no limit on attempts.
                handler.postDelayed(retryRunnable, 500L);
            } else {
                try {
                    if (searchMode.equals("2")) {
                        searchRemote(query);
                    } else {
                        filterLocal(query);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Nulls the static cache and form view references. The next popup then starts fresh unless
     * they are assigned again, and this destroyed activity's state is not kept by them.
     */
    @Override
    public void onDestroy() {
        cachedOptions = null;
        simpleSelectList = null;
        multiSelectList = null;
        multiSelectAgendamentoList = null;
        super.onDestroy();
    }
}
