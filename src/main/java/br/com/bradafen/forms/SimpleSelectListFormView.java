/*
 * Renders one form question as a single-choice list and keeps the chosen value and label in the
 * bound SubFormDTO. bind gathers any preselected answer, tries a listing stored offline through
 * ComboRealm, and fills the spinner; when the field has an external connection but no inline or
 * stored options, it requests the list through the RemoteApiTasks, whose replies arrive in
 * onConnectionSuccess or onConnectionError. A reply with 30 or more entries switches the field to
 * a chip display whose taps open PopupComboPesquisaActivity, and the popup's answer comes back
 * through actvResult; shorter lists stay in the spinner and answer through onItemSelected.
 * optionsList, selectedOptions, the static PopupComboPesquisaActivity.cachedOptions and
 * FormDinamicoActivity.isComboLoading are shared across these paths, and most of them cast the
 * context to FormDinamicoActivity, so the view must live inside that activity. Each change of
 * answer is reported through listener.onValueChanged.
 */
package br.com.bradafen.forms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapters.OptionAdapter;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.fragments.SubFormFragment;
import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericItem;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.PopupComboPesquisaActivity;
import br.com.bradafen.gui.PopupComboPesquisaActivity_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.realmobjects.ComboRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListaResponseDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;
import databinding.SimpleSelectListFormBinding;
import app.remote.RemoteApiTasks;
import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import views.ViewFinder;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host context is cast to Activity for adapters and to FormDinamicoActivity for loading,
 * results and requests. As AdapterView.OnItemSelectedListener it handles spinner picks, as
 * ConnectionHandler it receives the replies of its own task, and as ActivityResultTarget it
 * receives the popup's result.
 */
public class SimpleSelectListFormView extends FormView implements AdapterView.OnItemSelectedListener, View.OnClickListener, ConnectionHandler, ActivityResultTarget {
    public static final String TAG = "SimpleSelectListFormView";

    // Views
    public SimpleSelectListFormBinding binding;

    // Beans
    public Utils utils;
    /**
     * Supplies the user id for the offline lookup and stores the user id and token after a
     * successful authentication.
     */
    public AppPrefsCripto prefs;

    // View's Family
    public OptionAdapter adapter;
    /**
     * Set only by paginar; while non-null, successExtenseList hands each received page to this
     * popup instead of rebuilding the chip group.
     */
    public PopupComboPesquisaActivity popActivity;

    // Getting Data
    private ArrayList<Option> optionsList = new ArrayList<Option>();

    /**
     * Search text passed in by paginar; sendRequest adds it under the connection's
     * searchParameterName.
     */
    private String querySearch;
    /**
     * Query string of the last send(); once set it is not cleared here, and while it is non-null
     * sendRequestAfterAuth replays through fetchIntegrationPage rather than fetchExternalPage with
     * lastMap.
     */
    private String lastQueryValues;
    /**
     * Path of the last request, reused by sendRequestAfterAuth together with lastQueryValues or
     * lastMap.
     */
    private String lastActionPath;
    /**
     * Search map of the last fetchExternalPage call made by sendRequest, replayed when no query
     * string has been recorded.
     */
    private Map<String, String> lastMap;

    /**
     * Supplies the accent color for arrow, underline and search icon, and the company id that keys
     * the offline listing lookup.
     */
    private CompanyInfo companyInfo;
    /**
     * Parent form passed with each bind and reused by rebind and by the visibility and read-only
     * rule checks.
     */
    private SubFormDTO formPai;

    /**
     * Options shown as the current answer; created in the constructor, filled by
     * findSelectedOptions, findOfflineOptions and bindOptionArray, and replaced by the list the
     * popup returns in actvResult.
     */
    public ArrayList<Option> selectedOptions;

    /**
     * True when the last long listing reported more than one page or zero pages; sent to the popup
     * so it can ask for more through paginar.
     */
    public boolean hasMore = false;
    /**
     * Position last picked in the spinner; -1 until the first pick, and onVisibilityChanged does
     * nothing while it stays negative.
     */
    public int valor = -1;

    public int color;
    public String appCompanyId;

    /**
     * Parameters from another combo, set by bindDependenteParam and forwarded by paginar to
     * sendRequest; cleared by clearComponente and when the view is hidden.
     */
    private Map<String, String[]> paramFromDependente;

    /**
     * Set through setComboCallback; after a 200 reply, handleStatusCode200 asks this fragment for
     * the combo at indexCombo + 1, passing ruleControlId and comboAcimaValue along.
     */
    private SubFormFragment comboCallback;
    private String ruleControlId;
    private String[] comboAcimaValue;
    public ArrayList<String> values;
    public ArrayList<String> labels;
    public List<Option> options;

    private int indexCombo;
    /**
     * Page number sent with every request as a string; starts at 1 and is changed only by paginar.
     */
    private int pagina = 1;

    /**
     * Raised by findOfflineOptions when no stored listing with content exists; bind sends its
     * first request only when this is true.
     */
    private boolean executeConnection = false;

    /**
     * Counter for 401 replies, handed to FrameworkApp.handleAuthRetry and replaced by the value it
     * returns.
     */
    private int retorno498Times;
    /**
     * Key/value pairs assembled by sendRequest and read by send; emptied right after send()
     * returns, and sendRequest also starts each call with a new list.
     */
    public List<GenericItem> querystringFinal;
    /**
     * searchMinQtd, searchType and searchParameterName are copied from the external connection by
     * bindConnectionParam and passed to the popup; send also reads searchType.
     */
    private String searchMinQtd;
    private String searchType;
    private String searchParameterName;
    public static final int REQUEST_SEARCH = 741;

    // Connection parameters
    private int requestCodeLocal = 0;
    /**
     * Stored in requestCodeLocal before each list request; only while it holds this value does a
     * successful authentication or local login replay the last request.
     */
    public static final int REQUEST_COMBO = 9716;

    /**
     * Created in the constructor and registered with this view as its ConnectionHandler.
     */
    public RemoteApiTasks task;
    /**
     * Last listing reply handed to handleListagemResponse; openExtensiveListPopup uses it to
     * refill an empty optionsList.
     */
    public ListagemResponseGenericDTO listaDefault;
    /**
     * Guards the single refill-and-retry in openExtensiveListPopup.
     */
    public boolean tryFillOptions = false;
    /**
     * Forwarded to fetchIntegrationPage with every integration request.
     */
    private boolean isAgendamento;

    /**
     * Inflates the layout, checks that every required child exists, then builds the binding,
     * fetches the prefs and utils singletons and the request task. A missing child aborts
     * construction with a NullPointerException naming its resource. selectedOptions is created
     * here because findSelectedOptions adds to it without a null check.
     */
    public SimpleSelectListFormView(Context context, CompanyInfo companyInfo, String empresaId, boolean isAgendamento) {
        super(context);

        this.companyInfo = companyInfo;
        this.appCompanyId = empresaId;
        this.isAgendamento = isAgendamento;

        // Recuperar a view
        View v = LayoutInflater.from(context)
                .inflate(R.layout.simple_select_list_form, this, false);
        // Inflated with attachToRoot false and added explicitly, so v is the layout's own root
        // rather than this view, which the ConstraintLayout cast below relies on.
        this.addView(v);

        // Localizar as views obrigatorias do layout; a primeira ausente gera erro
        int missingId;
        // Labeled block: each step records the id it is about to look for in missingId, and any
        // failed lookup breaks out to the throw after the block with that id; the success path
        // returns before reaching it.
        findViews:
        {
            missingId = R.id.btn_remove_children;
            if ((TextViewPlus) ViewFinder.findChildViewById(R.id.btn_remove_children, v) == null) {
                break findViews;
            }
            // Some lookups, like this one, only verify that the view exists; the view itself is
            // not kept in the binding.
            missingId = R.id.btn_repeat;
            if ((RepeatButtonView_) ViewFinder.findChildViewById(R.id.btn_repeat, v) == null) {
                break findViews;
            }
            missingId = com.google.android.material.R.id.chip_group;
            FrameLayout chipGroup = (FrameLayout) ViewFinder.findChildViewById(com.google.android.material.R.id.chip_group, v);
            if (chipGroup == null) {
                break findViews;
            }
            missingId = R.id.fake_spinner_value;
            AppCompatTextView fakeSpinnerValue = (AppCompatTextView) ViewFinder.findChildViewById(R.id.fake_spinner_value, v);
            if (fakeSpinnerValue == null) {
                break findViews;
            }
            missingId = R.id.fl_repeat;
            if ((FrameLayout) ViewFinder.findChildViewById(R.id.fl_repeat, v) == null) {
                break findViews;
            }
            missingId = R.id.fl_select;
            FrameLayout flSelect = (FrameLayout) ViewFinder.findChildViewById(R.id.fl_select, v);
            if (flSelect == null) {
                break findViews;
            }
            missingId = R.id.img_loading;
            ImageView imgLoading = (ImageView) ViewFinder.findChildViewById(R.id.img_loading, v);
            if (imgLoading == null) {
                break findViews;
            }
            missingId = R.id.ll;
            if ((LinearLayout) ViewFinder.findChildViewById(R.id.ll, v) == null) {
                break findViews;
            }
            missingId = R.id.ll_container;
            if ((LinearLayout) ViewFinder.findChildViewById(R.id.ll_container, v) == null) {
                break findViews;
            }
            missingId = R.id.ll_seek;
            LinearLayout llSeek = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_seek, v);
            if (llSeek == null) {
                break findViews;
            }
            missingId = R.id.mShimmerViewContainer;
            ShimmerFrameLayout shimmerViewContainer = (ShimmerFrameLayout) ViewFinder.findChildViewById(R.id.mShimmerViewContainer, v);
            if (shimmerViewContainer == null) {
                break findViews;
            }
            missingId = R.id.rl;
            if ((RelativeLayout) ViewFinder.findChildViewById(R.id.rl, v) == null) {
                break findViews;
            }
            missingId = R.id.s_selector;
            Spinner sSelector = (Spinner) ViewFinder.findChildViewById(R.id.s_selector, v);
            if (sSelector == null) {
                break findViews;
            }
            missingId = R.id.tv_arrow;
            TextViewPlus tvArrow = (TextViewPlus) ViewFinder.findChildViewById(R.id.tv_arrow, v);
            if (tvArrow == null) {
                break findViews;
            }
            missingId = R.id.tv_descricao_form;
            TextViewPlus tvDescricaoForm = (TextViewPlus) ViewFinder.findChildViewById(R.id.tv_descricao_form, v);
            if (tvDescricaoForm == null) {
                break findViews;
            }
            missingId = R.id.tv_error;
            TextViewPlus tvError = (TextViewPlus) ViewFinder.findChildViewById(R.id.tv_error, v);
            if (tvError == null) {
                break findViews;
            }
            missingId = R.id.tv_search;
            TextViewPlus tvSearch = (TextViewPlus) ViewFinder.findChildViewById(R.id.tv_search, v);
            if (tvSearch == null) {
                break findViews;
            }
            missingId = R.id.view_linha;
            View viewLinha = ViewFinder.findChildViewById(R.id.view_linha, v);
            if (viewLinha == null) {
                break findViews;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            ConstraintLayout rootLayout = (ConstraintLayout) v;
            // Argument order must follow the binding constructor's parameter order, since several
            // arguments share a type.
            binding = new SimpleSelectListFormBinding(chipGroup, fakeSpinnerValue, flSelect, imgLoading, llSeek,
                    shimmerViewContainer, sSelector, tvArrow, tvDescricaoForm, tvError, tvSearch, viewLinha);

            // Recuperar beans
            this.prefs = AppPrefsCripto_.getInstance_(getContext());
            this.utils = Utils_.getInstance_(getContext());

            task = SyncRequestHandler_.getInstance_(context, null);
            task.setHandler(this);

            selectedOptions = new ArrayList<Option>();
            // Returning here skips the throw below, which only the break statements reach.
            return;
        }

        // getResourceName turns the numeric id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(missingId)));
    }

    /**
     * Binds the view to a subform and its parent, then loads options and answer in a fixed order:
     * findSelectedOptions builds the answer from the subform, findOfflineOptions may replace
     * options and answer with a stored listing, and only then loadSpinner builds the adapter. Any
     * exception is printed and the rest of the binding is skipped.
     */
    @Override
    public void bind(SubFormDTO subForm, SubFormDTO formPai)
    {
        try
        {
            this.subForm = subForm;
            this.formPai = formPai;

            analizeRules(formPai);

            // Regras de inclusao
            if (!subForm.getRuleConfig().checkVisible(subForm, formPai))
            {
                setVisibility(View.GONE);
                subForm.setLastVisibility(false);
            }
            else
            {
                subForm.setLastVisibility(true);
            }

            // Desabilita o combo
            binding.sSelector.setEnabled(false);

                values = new ArrayList<String>();
                labels = new ArrayList<String>();

                // Preencher Value e Label
                findSelectedOptions();

                // verificar se existe options offiline
                findOfflineOptions();

                // Lista de opcoes?
                if ((subForm.getOptions() != null || subForm.getExternalConnection() == null) && (subForm.getOptions() == null || subForm.getOptions() == null ||
                        subForm.getOptions().size() != 0 || subForm.getExternalConnection() == null) && subForm.getOptions() == null || (subForm.getOptions() != null && subForm.getOptions().size() > 0)) {
                    // Colocar os valores na tela
                    loadSpinner();
                    setListeners();
                }// Ou vir do servidor
                else {
                    loadSpinner();
                    setListeners();

                    // Same test as findOfflineOptions; executeConnection was raised there only
                    // when no stored listing with content was found, so a stored hit avoids the
                    // network.
                    if ((subForm.getOptions() == null && subForm.getExternalConnection() != null || subForm.getOptions() != null && subForm.getOptions().size() == 0 && subForm.getExternalConnection() != null)) {
                        if (executeConnection) {
                            // A null map makes sendRequest use the connection's own parameters.
                            sendRequest(null);
                        }
                    }

                }

                setColorBase();

                // Regras de visibilidade
                if (!subForm.getRuleConfig().checkVisible(subForm, formPai)) {
                    setVisibility(View.GONE);
                    subForm.setLastVisibility(false);
                } else {
                    subForm.setLastVisibility(true);
                }

            // Fields whose read-only behavior is "Always" cannot gain focus by touch.
            if ("Always".equals(subForm.getRuleConfig().getReadOnlyBehavior()))
            {
                binding.sSelector.setFocusableInTouchMode(false);
            }

            if (!this.isEnabled()) {
                binding.sSelector.setEnabled(false);
                binding.llSeek.setEnabled(false);
            }

            // Search settings are copied only here, after loading; a request sent earlier in this
            // same bind therefore sees the values from a previous bind, or null on the first one.
            if (subForm.getExternalConnection() != null) {
                bindConnectionParam();
            }

            accessibility();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Messing with back end data
    private void bindOptionArray(ListagemResponseGenericDTO r)
    {

        // Marcando o default
        for (Option o : r.getPageContent().getSimpleList())
        {
            // Marcar o checked
            if (subForm.getLabel() != null && subForm.getLabel().length > 0)
            {
                // Marks an option as chosen when its text equals the subform's first label or its
                // value equals the first value; matching happens only when the subform has a
                // label.
                if (subForm.getLabel()[0].equals(o.getText()) || subForm.getValue()[0].equals(o.getValue()))
                {
                    o.setChecked(true);
                }
            }

            // Appends without clearing: handleListagemResponse clears optionsList first, and
            // openExtensiveListPopup calls this only while optionsList is empty.
            optionsList.add(o);

            // Checked options, including ones already flagged by the server, join selectedOptions.
            if (o.isChecked()) {
                if (selectedOptions != null) {
                    selectedOptions.add(o);
                }
            }
        }


    }

    /**
     * Puts a placeholder option (value "", id "0") at index 0 of optionsList, labelled with the
     * subform's placeholder or the lb_selecione string, and shows that label on the fake spinner
     * while nothing is selected. Exceptions are printed and leave the list as it was.
     */
    private void addSelecioneOption()
    {
        try {

            // Valor default?
            Option def = new Option();

            // Label
            String label = "";
            if (this.subForm.getPlaceholder() != null) {
                label = this.subForm.getPlaceholder();
            }
            else {
                label = getResources().getString(R.string.lb_selecione);
            }

            // Apenas coloca o selecione como primeiro no firstTime
            if (selectedOptions == null || (selectedOptions != null && selectedOptions.size() == 0))
            {
                this.binding.fakeSpinnerValue.setText(label);
            }

            // Virar o texto
              def.setText(label);
              def.setValue("");
              def.setId("0");

            // Inserts when the list is empty, when its first text differs from lb_selecione, or
            // when a placeholder is set and the first text differs from it. Example: no
            // placeholder and a list that already starts with the lb_selecione entry make every
            // clause false, so calling this again adds nothing.
            if(optionsList.size() == 0 || ((optionsList.size() > 0 && !optionsList.get(0).getText().equals(getResources().getString(R.string.lb_selecione))) || (this.subForm.getPlaceholder() != null && optionsList.size() > 0 && !optionsList.get(0).getText().equals(this.subForm.getPlaceholder())))){
                optionsList.add(0, def);
            }

            // adapter may still be the one from an earlier load; callers that build a new adapter
            // afterwards do not depend on this refresh.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same placeholder option as addSelecioneOption without touching any list;
     * bindChipGroup uses it as the lone chip when nothing is selected.
     */
    private Option getOptionDefault() {
        Option def = new Option();
        def.setText(subForm.getPlaceholder() != null ? subForm.getPlaceholder() : getResources().getString(R.string.lb_selecione));
        def.setValue("");
        def.setId("0");
        return def;
    }

    /**
     * Writes the values and texts of the given options into the subform as parallel arrays. An
     * empty list leaves the subform unchanged; when the first entry's value or text equals
     * lb_selecione (ignoring case), the answer becomes single empty strings instead. Example: the
     * default placeholder with no custom placeholder has text lb_selecione, so binding it clears
     * the answer.
     */
    public void bindValue(List<Option> options)
    {
        String[] values = new String[options.size()];
        String[] labels = new String[options.size()];

        for (int i = 0; i < options.size(); i++) {
            Option o = options.get(i);
            values[i] = o.getValue();
            labels[i] = o.getText();
        }

        if ((values.length > 0 && values[0] != null) || (values.length > 0 && !values[0].isEmpty())) {
            if (!values[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione)) && !labels[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione)))
            {
                subForm.setValue(values);
                subForm.setLabel(labels);
                hideError();
            }
            else {
                subForm.setValue(new String[] { "" });
                subForm.setLabel(new String[] { "" });
            }
        }
    }

    // View Initialization
    public void loadSpinner()
    {
        // Builds a new OptionAdapter over optionsList (subform options copied, plus the
        // placeholder at index 0), applies the initial answer and preselection, then re-enables
        // the spinner. Each checked option is selected in turn with isComboLoading raised;
        // bindValue and the listener run once per checked option, so with several checked options
        // the last one stays selected. isComboLoading is lowered at the end even when an exception
        // interrupts.
        try
        {
            if ("Always".equals(subForm.getRuleConfig().getReadOnlyBehavior()))
            {
                binding.sSelector.setFocusableInTouchMode(false);
            }

            binding.sSelector.setVisibility(View.VISIBLE);

            if (subForm.getOptions() != null) {
                // Replaces optionsList with a copy of the subForm options, so a rebind does not
                // list them twice.
                optionsList = new ArrayList<Option>(subForm.getOptions());
            }

            // Runs before the adapter is built so index 0 is the placeholder and the positions
            // below count it.
            addSelecioneOption();

            adapter = new OptionAdapter((Activity)getContext(), optionsList);
            binding.sSelector.setAdapter(adapter);

            // Setar intial answer para Profile.DocumentType
            setInitialAnwser();

            selectSpinnerOption();
            binding.imgLoading.setVisibility(View.GONE);

            binding.sSelector.setEnabled(true);

            for (int i = 0; i < optionsList.size(); i++) {
                // Setar option "pre selecionada" como selecionada
                if (optionsList.get(i).isChecked()) {
                    this.binding.sSelector.setSelection(i, true);     // Aplicar marcacao
                    FormDinamicoActivity.isComboLoading = true;
                    // Writes the whole selectedOptions list, not only the option at position i.
                    bindValue(selectedOptions);
                    if (this.listener != null) {
                        this.listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        FormDinamicoActivity.isComboLoading = false;

    }

    /**
     * Tints arrow and underline only when the company has a color; the title is set either way.
     */
    private void setColorBase() {
        try {
            if (companyInfo.getColor() != null) {
                binding.tvArrow.setTextColor(Utils.parseColor(companyInfo.getColor()));
                binding.viewLinha.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
            }

            binding.tvDescricaoForm.setText(subForm.getTitle());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the answer to single empty strings, empties the adapter and switches to chip display
     * with the checked subform options or the placeholder chip. When the subform has fewer than 30
     * options they are also copied into the popup's static cache. If getOptions() is null the size
     * check throws, the exception is printed and nothing else runs.
     */
    public void cleanSpinner()
    {
        try
        {
            if (subForm.getOptions().size() < 30) {
                if (PopupComboPesquisaActivity.cachedOptions == null) {
                    PopupComboPesquisaActivity.cachedOptions = new ArrayList<Option>();
                }

                PopupComboPesquisaActivity.cachedOptions.clear();
                PopupComboPesquisaActivity.cachedOptions.addAll(subForm.getOptions());
            }

            // A fresh list, so bindChipGroup(true) below rebuilds the answer only from options
            // still flagged as checked.
            selectedOptions = new ArrayList<Option>();

            if (adapter != null) {
                adapter.clear();
            }

            subForm.setValue(new String[] {""});
            subForm.setLabel(new String[] {""});

            if (selectedOptions != null) {
                bindChipGroup(true);
            }
            else {
                subForm.setValue(new String[1]);
                subForm.setLabel(new String[1]);
            }

            binding.sSelector.setEnabled(true);
            validateReadOnly();

            // Notifies dependents with whatever answer bindChipGroup left in the subform, before
            // the activity's loading indicator is hidden.
            this.listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());

            ((FormDinamicoActivity)getContext()).showLoading(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Clears the answer, dependent parameters, options list, selection and adapter content, and
     * resets the fake spinner text to lb_selecione. Setting the subform's options to null makes
     * the next bind treat the field as unloaded, so with a connection it consults the stored
     * listing or the server again. With a null adapter the method stops, printing the exception,
     * right after optionsList is cleared.
     */
    public void clearComponente()
    {
        try
        {
            paramFromDependente = null;
            subForm.setValue(new String [] {""});
            subForm.setLabel(new String [] {""});

            optionsList.clear();
            adapter.addAll(optionsList);
            adapter.notifyDataSetChanged();

            // Limpa os selectedOptions
            selectedOptions.clear();
            binding.sSelector.setAdapter(adapter);
            binding.fakeSpinnerValue.setText(getResources().getString(R.string.lb_selecione));

            subForm.setOptions(null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Only acts when the subform has inline options and a value array. With a non-empty first
     * value it selects each checked option whose value equals it exactly; with an empty first
     * value it selects every checked option. Each match calls setSelection, so the last match
     * wins.
     */
    private void selectSpinnerOption() {

        // existem options predefinidas??
        if (this.subForm.getOptions() != null && this.subForm.getValue() != null && this.subForm.getValue().length > 0) {
            for (int i = 0; i < this.optionsList.size(); i++) {
                // temos que marcar uma, assim faremos...
                boolean hasValue = this.subForm.getValue() != null && this.subForm.getValue().length > 0 && !this.subForm.getValue()[0].isEmpty();
                if ((hasValue && this.optionsList != null && this.optionsList.size() > 0 && this.optionsList.get(i).isChecked() && this.optionsList.get(i).getValue().equals(this.subForm.getValue()[0]))
                        || (!hasValue && this.optionsList.get(i).isChecked())) {
                    // Item encontrado, marcar
                    this.binding.sSelector.setSelection(i);
                }
            }
        }
    }

    /**
     * Builds selectedOptions from the subform, appending without clearing. With a non-empty first
     * value, options whose value equals it (ignoring case) are checked and added; if none match, a
     * synthetic option with id "-1" stands in, so value ["A"] absent from the list still shows as
     * an option with value "A" and the first label as text. With no value, options already flagged
     * as checked are collected.
     */
    private void findSelectedOptions()
    {
        try
        {
            // Modificar o item selecionado a medida da necessidade
            if (this.subForm.getValue() != null && this.subForm.getValue().length > 0 && this.subForm.getValue()[0] != null && !this.subForm.getValue()[0].isEmpty()) {

                if (this.subForm.getOptions() != null) {
                    for (int i = 0; i < this.subForm.getOptions().size(); i++) {
                        Option current = this.subForm.getOptions().get(i);
                        if (current.getValue().equalsIgnoreCase(this.subForm.getValue()[0])) {
                            current.setChecked(true);
                            selectedOptions.add(this.subForm.getOptions().get(i));
                        }
                    }
                }

                // Delimitar o selectedOptions com parametros de entrada
                if (selectedOptions.size() == 0 && this.subForm.getValue().length > 0) {
                    try {
                        Option o = new Option();

                        o.setText((this.subForm.getLabel() != null && this.subForm.getLabel() != null && this.subForm.getLabel().length > 0) ? this.subForm.getLabel()[0] : "");
                        o.setValue((this.subForm.getValue() != null && this.subForm.getValue() != null && this.subForm.getValue().length > 0) ? this.subForm.getValue()[0] : "");

                        o.setChecked(true);
                        o.setId("-1");

                        selectedOptions.add(o);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Sem valor definido: usar as opcoes ja marcadas
            else {
                if (this.subForm.getOptions() != null) {
                    for (int i = 0; i < this.subForm.getOptions().size(); i++) {
                        Option current = this.subForm.getOptions().get(i);
                        if (current.isChecked()) {
                            selectedOptions.add(this.subForm.getOptions().get(i));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Reached only when the field has a connection and no or empty inline options. It looks up a
     * stored listing under the user id, company id and connection path; on a hit the first entry's
     * simple list becomes the subform's options and selectedOptions is rebuilt from options
     * matching the first label or first value. On a miss, or when the first entry has no content,
     * executeConnection is raised so bind fetches from the server.
     */
    private void findOfflineOptions()
    {
        try
        {
            if ((this.subForm.getOptions() == null && this.subForm.getExternalConnection() != null) || (this.subForm.getOptions() != null && this.subForm.getOptions().size() == 0 && this.subForm.getExternalConnection() != null))
            {

                ComboRealm comboRealmObj = new ComboRealm();
                List<ListaResponseDTO> lista = comboRealmObj.getLista(FrameworkApp.getRealm(getContext()), prefs.getUserId(), companyInfo.getId(), this.subForm.getExternalConnection().getPath());

                if (lista != null && lista.size() > 0 && lista.get(0).getContent() != null) {
                    Option[] optionsOffline = lista.get(0).getContent().getPageContent().getSimpleList();

                    // Copied into an ArrayList because Arrays.asList returns a fixed-size list,
                    // which would reject the clear and addAll calls later made on the subform's
                    // options.
                    List<Option> listOptions = new ArrayList<Option>(Arrays.asList(optionsOffline));

                    this.subForm.setOptions(listOptions);

                    // Discards what findSelectedOptions collected so the answer refers to the
                    // stored option objects.
                    if (selectedOptions != null && selectedOptions.size() > 0) {
                        selectedOptions.clear();
                    }

                    for (int i = 0; i < this.subForm.getOptions().size(); i++) {
                        if ((this.subForm.getLabel() != null && this.subForm.getLabel().length > 0 && this.subForm.getLabel()[0].equals(this.subForm.getOptions().get(i).getText())) || (this.subForm.getValue() != null && this.subForm.getValue().length > 0 && this.subForm.getValue()[0].equals(this.subForm.getOptions().get(i).getValue()))) {
                            this.subForm.getOptions().get(i).setChecked(true);
                            selectedOptions.add(this.subForm.getOptions().get(i));
                        }
                    }
                } else {
                    executeConnection = true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Only stored; a later paginar call forwards these to sendRequest.
     */
    public void bindDependenteParam(Map<String, String[]> params)
    {
        paramFromDependente = params;
    }


    /**
     * Stores what handleStatusCode200 needs to load the next combo in a chain after this one
     * receives its list.
     */
    public void setComboCallback(SubFormFragment callback, int index, String ruleConfigId, String[] valuesComboAcima) {
        comboCallback = callback;
        indexCombo = index;
        ruleControlId = ruleConfigId;
        comboAcimaValue = valuesComboAcima;
    }

    /////////////////////
    // LISTENER SETTER //
    /////////////////////

    /**
     * Define os listeners
     */
    private void setListeners() {
        // The overlay over the spinner opens the popup only when the list holds more than 30
        // entries, placeholder included.
        this.binding.fakeSpinnerValue.setOnTouchListener(this::handleOverlayTouch);

        // More than 30 entries, for example 30 server options plus the placeholder, open the popup
        // on touch; the touch listener returns false so the spinner still processes the event.
        // Shorter lists answer through onItemSelected.
        if (optionsList.size() > 30) {
            binding.sSelector.setOnTouchListener((v, event) -> {
                openSelectorPopup(event);
                return false;
            });
        }
        else {
            binding.sSelector.setOnItemSelectedListener(this);
        }
    }

    //////////////////////
    // REBIND SIMULATOR //
    //////////////////////

    public void rebind() {
        // Re-runs bind with the stored subform and parent, reapplying rules and reloading options.
        this.bind(this.subForm, this.formPai);
    }

    ///////////////////////////
    // STATE VALIDATION LOOP //
    ///////////////////////////

    public boolean validateReadOnly() {
        // Disables the field and returns true when read-only; otherwise returns false without
        // re-enabling anything, so callers enable the spinner first when they need it.
        if (isReadOnly(subForm, formPai)) {
            this.binding.llSeek.setEnabled(false);
            this.binding.sSelector.setEnabled(false);
            return true;
        } else {
            return false;

        }
    }

    private boolean isReadOnly(SubFormDTO subForm, SubFormDTO formPai)
    {
        // Read-only needs both a configured behavior and a passing checkReadOnly for this subform
        // and parent.
        if ((subForm.getRuleConfig().getReadOnlyBehavior() != null) && (subForm.getRuleConfig().checkReadOnly(subForm, formPai)))
        {
            return true;
        }

        return false;
    }


    //////////////////////
    // CONNECTION LOGIC //
    //////////////////////

    @Override
    public void onConnectionSuccess(int requestCode, int codeHttp, Object result) {
        // Hides the shimmer and dispatches on the HTTP code; any other code only lowers
        // isComboLoading and hides the activity's loading indicator. Exceptions are printed.
        try
        {
            this.binding.mShimmerViewContainer.setVisibility(View.GONE);
            this.binding.mShimmerViewContainer.stopShimmer();

            switch (codeHttp) {
                case 200:
                    // A local-login registration reply is saved first, then the last list request
                    // is replayed if one was pending.
                    if (result instanceof RegistrarLoginLocalResponseDTO) {
                        FrameworkApp.instance.saveRegistrationLocal(result);
                        if (requestCodeLocal == REQUEST_COMBO) {
                            sendRequestAfterAuth();
                        }
                    }
                    else {
                        handleStatusCode200(result, comboCallback, indexCombo, ruleControlId, comboAcimaValue);
                    }

                    break;
                case 202:
                    // Only listing replies are passed on, together with loopProtection's verdict
                    // on whether the connection path matches the last click action.
                    if (result instanceof ListagemResponseGenericDTO) {
                        FrameworkApp.instance.handleListagemResult(result, (FormDinamicoActivity) getContext(), loopProtection());
                    }
                    break;
                case 206:
                    // A 206 reply goes to FrameworkApp.processListagem with the activity, whatever
                    // the result type.
                    FrameworkApp.instance.processListagem(((FormDinamicoActivity) getContext()), result);
                    break;
            }

            FormDinamicoActivity.isComboLoading = false;
            ((FormDinamicoActivity) (getContext())).showLoading(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Starts the next combo of a chain before looking at the result, so it happens even when the
     * result is null or of another type. Listing replies fill the list; authentication replies
     * store credentials and may replay the request.
     */
    private void handleStatusCode200(Object result, SubFormFragment comboCallback, int indexCombo, String ruleControlId, String[] comboAcimaValue)
    {
        if (comboCallback != null) {
            comboCallback.nextCombo(indexCombo + 1, ruleControlId, comboAcimaValue);
        }

        if (result == null) {
            return;
        }

        if (result instanceof ListagemResponseGenericDTO) {
            handleListagemResponse((ListagemResponseGenericDTO) result);
        } else if (result instanceof AutenticacaoResponseGenericDTO) {
            handleAutenticacaoResponse((AutenticacaoResponseGenericDTO) result);
        }

    }

    private void handleAutenticacaoResponse(AutenticacaoResponseGenericDTO r)
    {
        // Saved through FrameworkApp before the user id and token go to prefs and before the
        // pending combo request is replayed.
        FrameworkApp.saveAuthentication(r);

        try
        {
            prefs.setUserId(r.userId);
            prefs.setToken(r.access_token);

            // Repetir a ultima requisicao do combo apos autenticar
            if (requestCodeLocal == REQUEST_COMBO) {
                sendRequestAfterAuth();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the reply for openExtensiveListPopup, rebuilds optionsList and selectedOptions from it
     * with the placeholder at index 0, then picks a display by size: 30 or more entries
     * (placeholder included) go to successExtenseList, fewer to handleOptionsLessThan30. A reply
     * without page content leaves only the placeholder. setListeners then uses its own threshold
     * of more than 30, so a list of exactly 30 entries gets the chip display here and the
     * spinner's item listener there.
     */
    private void handleListagemResponse(ListagemResponseGenericDTO r)
    {
        listaDefault = r;

        optionsList.clear();
        selectedOptions.clear();

        if (r != null && r.getPageContent() != null) {
            if (!selectedOptions.isEmpty()) {
                selectedOptions.clear();
            }

            bindOptionArray(r);
            addSelecioneOption();

            if(optionsList.size() >= 30) {
                successExtenseList(r);
            }
            else {
                handleOptionsLessThan30(r);
            }
            // Notifies with the answer as the branch above left it in the subform.
            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }
        else {
            setupEmptyOptionsList();
        }

        setListeners();
        FormDinamicoActivity.isComboLoading = false;
    }

    /**
     * optionsList was cleared by the caller, so the new adapter shows just the placeholder.
     */
    private void setupEmptyOptionsList() {
        addSelecioneOption();
        adapter = new OptionAdapter((Activity)getContext(), optionsList);
        binding.sSelector.setAdapter(adapter);
    }

    /**
     * Called when optionsList has fewer than 30 entries; it branches on the length of the server's
     * raw list.
     */
    private void handleOptionsLessThan30(ListagemResponseGenericDTO r) {
        if (r.getPageContent().getSimpleList().length > 30) {
            setupOptionsForLargeList(r);
        } else {
            setupOptionsForSmallList();
        }
    }

    /**
     * Replaces the subform's options with the server list, or, when that list is empty, relabels
     * the placeholder at index 0 with the nenhuma_opcao_retornada string. The checked flags are
     * then matched against the current value and the spinner selection is updated.
     */
    private void setupOptionsForLargeList(ListagemResponseGenericDTO r) {
        if (subForm.getOptions() == null) {
            subForm.setOptions(new ArrayList<Option>());
        }
        subForm.getOptions().clear();

        if (r.getPageContent().getSimpleList().length == 0) {
            optionsList.get(0).setText(getResources().getString(R.string.nenhuma_opcao_retornada));
        }
        else {
            subForm.getOptions().addAll(Arrays.asList(r.getPageContent().getSimpleList()));
        }

        updateOptionsCheckedState();
        adapter.notifyDataSetChanged();
        selectSpinnerOption();
    }


    /**
     * Makes the subform's options the very list object behind the adapter, placeholder included,
     * so checked flags set on either are seen by both.
     */
    private void setupOptionsForSmallList() {
        subForm.setOptions(optionsList);

        updateOptionsCheckedState();
        // Drops any popup-opening touch listener left from a longer list before the item listener
        // is attached.
        binding.sSelector.setOnTouchListener(null);
        adapter.notifyDataSetChanged();

        int teste = findCheckedOptionPosition();


        binding.sSelector.setOnItemSelectedListener(this);
        setSelectedOption(teste);
    }

    /**
     * With exactly two entries, placeholder plus one option, the single option is chosen and
     * written to the subform at once: [placeholder, X] stores the value and text of X and selects
     * position 1. Otherwise each checked option is selected and its twin in the subform options is
     * checked; the index is shared because setupOptionsForSmallList made both the same list.
     */
    private void setSelectedOption(int selectedPosition)
    {
        try
        {
            if (optionsList.size() == 2) {
                subForm.setValue(new String[] { optionsList.get(1).getValue() });
                subForm.setLabel(new String[] { optionsList.get(1).getText() });
                this.binding.sSelector.setSelection(1, true);
            }
            else {
                for (int i = 0; i < optionsList.size(); i++) {
                    if (optionsList.get(i).isChecked()) {
                        subForm.getOptions().get(i).setChecked(true);
                        this.binding.sSelector.setSelection(i, true);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the last checked adapter position, or 0, the placeholder, when none is checked.
     */
    private int findCheckedOptionPosition() {
        int selectedPosition = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null && adapter.getItem(i).isChecked()) {
                selectedPosition = i;
            }
        }
        return selectedPosition;
    }

    /**
     * Only runs when the subform has a non-empty first value; then exactly the options whose value
     * equals it (ignoring case) are checked and all others unchecked. Without a value the flags
     * are left as they are.
     */
    private void updateOptionsCheckedState() {
        if (subForm.getValue() != null && subForm.getValue().length > 0 && !subForm.getValue()[0].isEmpty()) {
            for (int i = 0; i < subForm.getOptions().size(); i++) {
                if (subForm.getOptions().get(i).getValue().equalsIgnoreCase(subForm.getValue()[0]))
                {
                    subForm.getOptions().get(i).setChecked(true);
                }
                else
                {
                    subForm.getOptions().get(i).setChecked(false);
                }
            }
        }
    }

    /**
     * hasMore is true for more than one page and also for a reported total of zero pages; 3 pages
     * gives true and 1 gives false. With the popup open the page goes to it; otherwise the list
     * becomes the subform's options if it has none and the chip display is rebuilt. When nothing
     * ends up selected, cleanSpinner resets the answer.
     */
    private void successExtenseList(ListagemResponseGenericDTO r) {

        try
        {
            // Tem mais registros?
            hasMore = (r.getPageContent().getTotalPages() > 1 || r.getPageContent().getTotalPages() == 0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if (popActivity != null)
        {
            popActivity.onPageLoaded(optionsList, hasMore);
        }
        else
        {
            if (subForm.getOptions() == null || subForm.getOptions().size() == 0)
            {
                // Setar todas as options no fluxo
                subForm.setOptions(optionsList);
            }

            bindChipGroup(true);
        }

        // Limpar o spinner
        if (this.selectedOptions == null || (this.selectedOptions != null && selectedOptions.size() == 0)) {
            this.cleanSpinner();
        }

    }

    @Override
    public void onConnectionError(int requestCode, int codeHttp, Object result) {
        try
        {
            // Hides the shimmer and lowers isComboLoading before handling the code; codes not
            // listed only hide the activity's loading indicator.
            this.binding.mShimmerViewContainer.setVisibility(View.GONE);
            this.binding.mShimmerViewContainer.stopShimmer();
            FormDinamicoActivity.isComboLoading = false;

            switch (codeHttp) {

                // Autenticacao falhou
                case 401:

                    // Se tiver error_description, substituir pela mensagem
                    String error = null;

                    // An error_description from the authentication reply is passed to
                    // handleAuthRetry; otherwise null is passed.
                    if (result instanceof AutenticacaoResponseGenericDTO && ((AutenticacaoResponseGenericDTO)result).error_description != null) {
                        error = ((AutenticacaoResponseGenericDTO)result).error_description;
                    }

                    // Stored back so the next 401 reply continues from the count FrameworkApp
                    // returns.
                    retorno498Times = FrameworkApp.instance.handleAuthRetry(((FormDinamicoActivity)getContext()), task, retorno498Times, error);
                    break;

                case 411:
                    // Handled wholly by Utils.tratamento411 with the activity and this task.
                    Utils.tratamento411((FormDinamicoActivity)getContext(), result, task, false);

                    break;
                case 404:
                case 400:
                    // A GenericResponseDTO's message becomes an extra option with empty value,
                    // appended after whatever optionsList holds, and a new adapter displays it.
                    if (result != null && result instanceof GenericResponseDTO) {
                        GenericResponseDTO r = (GenericResponseDTO) result;
                        Option optionNull = new Option();
                        optionNull.setText(r.message + "");
                        optionNull.setValue("");
                        optionNull.setId("0");
                        optionsList.add(optionNull);
                        adapter = new OptionAdapter((Activity) getContext(), optionsList);
                        this.binding.sSelector.setAdapter(adapter);
                        this.binding.sSelector.setVisibility(View.VISIBLE);
                    }
                    break;

                case 500:
                    // Any non-null result adds an option carrying the a_integracao_retornou_erro
                    // string instead of the server text.
                    if (result != null) {
                        Option optionNull = new Option();
                        optionNull.setText(getResources().getString(R.string.a_integracao_retornou_erro));
                        optionNull.setValue("");
                        optionNull.setId("0");
                        optionsList.add(optionNull);
                        adapter = new OptionAdapter((Activity) getContext(), optionsList);
                        this.binding.sSelector.setAdapter(adapter);
                    }
                    break;
            }

            ((FormDinamicoActivity)(getContext())).showLoading(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when this field's connection path is non-empty and equals the path of
     * FrameworkApp.clickAction; the result goes to handleListagemResult with 202 replies.
     */
    private boolean loopProtection()
    {
        String clickPath = FrameworkApp.lastPath;

        if (((this.subForm.getExternalConnection().getPath() != null) && (!(this.subForm.getExternalConnection().getPath().isEmpty())) && (FrameworkApp.clickAction != null) && (FrameworkApp.clickAction.getPath() != null)) && (this.subForm.getExternalConnection().getPath().equals(FrameworkApp.clickAction.getPath())))
        {
            // Abortar
            return true;
        }

        // Permissão para continuar:
        return false;
    }

    /**
     * Repeats the last list request with the current page, choosing fetchIntegrationPage when a
     * query string was recorded and fetchExternalPage with the last map otherwise. Exceptions are
     * ignored.
     */
    private void sendRequestAfterAuth() {
        try
        {
            // Se possui o parametro path e queryString
            if (lastQueryValues != null)
            {
                task.fetchIntegrationPage(lastActionPath, appCompanyId, lastQueryValues, isAgendamento, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), pagina + "");
            } else {
                task.fetchExternalPage(lastActionPath, appCompanyId, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), pagina + "", lastMap);
            }
        }
        catch (Exception e) {

        }
    }

    /**
     * Called with the popup's page and search text; records the popup so replies are forwarded to
     * it, then resends with the dependent parameters, which when null fall back to the
     * connection's own.
     */
    public void paginar(int pagina, PopupComboPesquisaActivity popupComboPesquisaActivity, String tipoBusca) {
        this.popActivity = popupComboPesquisaActivity;
        this.pagina = pagina;
        this.querySearch = tipoBusca;
        sendRequest(this.paramFromDependente);
    }

    // Monta os parametros da consulta e envia a requisicao
    public void sendRequest(Map<String, String[]> params) {
        try {
            querystringFinal = new ArrayList<GenericItem>();

            if (params == null) {
                // Only the first parameter entry's urlParams are consulted, here and below.
                if (this.subForm.getExternalConnection() != null && (this.subForm.getExternalConnection().getParameters() == null || this.subForm.getExternalConnection().getParameters().length == 0 || this.subForm.getExternalConnection().getParameters()[0].getUrlParams().isEmpty())) {
                    ActionDTO action = this.subForm.getExternalConnection();
                    String path = action.getPath();

                    // An empty or null path sends nothing and leaves the previous request state as
                    // it was.
                    if (path != null && !path.isEmpty()) {
                        // Executar a conexao
                        Map<String, String> map = new HashMap<String, String>();
                        if (this.querySearch != null && !this.querySearch.isEmpty() && this.subForm.getExternalConnection().searchParameterName != null) {
                            map.put(this.subForm.getExternalConnection().searchParameterName, querySearch);
                        }

                        // Iniciar o processo de carregamento
                        this.binding.mShimmerViewContainer.setVisibility(View.VISIBLE);
                        this.binding.mShimmerViewContainer.startShimmer();

                        // Recorded for sendRequestAfterAuth; lastQueryValues is not touched here,
                        // so once a send() has set it, a replay after authentication takes the
                        // integration route.
                        requestCodeLocal = REQUEST_COMBO;
                        lastMap = map;
                        lastActionPath = this.subForm.getExternalConnection().getPath();

                        task.fetchExternalPage(this.subForm.getExternalConnection().getPath(), appCompanyId, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), pagina + "", map);
                    }
                } else {
                    try
                    {
                        // Wrapping each value in an array lets the same flattening loop as the
                        // params route build the query items, one item per key.
                        Map<String, String[]> newMap = new HashMap<>();

                        if (this.subForm.getExternalConnection() != null && this.subForm.getExternalConnection().getParameters() != null && this.subForm.getExternalConnection().getParameters().length > 0) {
                            for (Map.Entry<String, String> entry : this.subForm.getExternalConnection().getParameters()[0].getUrlParams().entrySet()) {
                                newMap.put(entry.getKey(), new String[] { entry.getValue()});
                            }

                            for (Map.Entry<String, String[]> entryValues : newMap.entrySet()) {
                                String key = entryValues.getKey();
                                for (String value : entryValues.getValue()) {
                                    GenericItem item = new GenericItem(key, value);
                                    querystringFinal.add(item);
                                }
                            }
                        }

                        if (this.querySearch != null && !this.querySearch.isEmpty() && this.subForm.getExternalConnection().searchParameterName != null) {
                            GenericItem itemSearch = new GenericItem(this.subForm.getExternalConnection().searchParameterName, this.querySearch);
                            querystringFinal.add(itemSearch);
                        }

                        // Check whether a combo referenced by the parameters has no selected value yet, if so do not send request
                        if (checkIfIsGuid(querystringFinal)) {
                            return;
                        }

                        send();
                        // send() has already turned the items into a query string, so the list can
                        // be emptied.
                        querystringFinal.clear();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Each value of each key becomes its own item, so a key mapped to {"1","2"} yields
                // two items with that key.
                for (Map.Entry<String, String[]> entry : params.entrySet()) {
                    if (entry.getValue() instanceof String[]) {
                        String key = entry.getKey();
                        for (String value : entry.getValue()) {
                            GenericItem item = new GenericItem(key, value);
                            querystringFinal.add(item);
                        }
                    }
                }

                // Here the search term is added when it is non-null, even if empty, and the params
                // map is not empty.
                if (this.querySearch != null && !params.isEmpty() && this.subForm.getExternalConnection().searchParameterName != null) {
                    GenericItem itemSearch = new GenericItem(this.subForm.getExternalConnection().searchParameterName, this.querySearch);
                    querystringFinal.add(itemSearch);
                }

                // Check whether a combo referenced by the parameters has no selected value yet, if so do not send request
                if (checkIfIsGuid(querystringFinal)) {
                    return;
                }

                send();
                querystringFinal.clear();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Check whether a combo referenced by the parameters has no selected value yet, if so do not send request
    public boolean checkIfIsGuid(List<GenericItem> querystrings) {
        boolean isguid = false;

        // Once a non-empty value names an unanswered combo, isguid stays set. For example,
        // [unanswered combo id, answered combo id] returns true and the request is not sent.
        for (GenericItem item : querystrings) {
            try {
                if (item.V != null && !item.V.isEmpty()) {
                    isguid = isguid || this.validateComboAnterior(item.V);
                }
            } catch (IllegalArgumentException ex) {
                // An IllegalArgumentException on a non-empty value resets isguid to false,
                // discarding matches found for earlier items, and the loop moves on.
                if (! item.V.isEmpty()) {
                    isguid = false;
                    continue;
                }
            }
        }

        return isguid;
    }

    /**
     * Turns querystringFinal into "K=V&K=V" and calls fetchIntegrationPage. When the connection
     * has no URL parameters it proceeds only for searchType "2" with at least one item; otherwise
     * it returns without a request. Nothing is sent when no items exist.
     */
    private void send() {
        try {
            ActionDTO action = this.subForm.getExternalConnection();

            if (action != null) {
                String path = action.getPath();

                if (action.getParameters() == null || action.getParameters()[0] == null || action.getParameters()[0].getUrlParams() == null || action.getParameters()[0].getUrlParams().isEmpty()) {
                    if (this.searchType != null && this.searchType.equals("2")) {
                        if (querystringFinal == null || querystringFinal.size() <= 0) {
                            return;
                        }
                    }
                    else {
                        return;
                    }
                }

                String queryValeus = "";

                if (querystringFinal.size() > 0) {
                    // Construir o queryString do path
                    for (int i = 0; i < querystringFinal.size(); i++) {
                        // Value
                        String value = "";
                        // Null values and values equal to the selecione string (ignoring case) are
                        // sent as empty, so items (a,"1") and (b,null) give "a=1&b=". Values are
                        // concatenated without URL encoding.
                        if ((querystringFinal.get(i).V != null) && (!querystringFinal.get(i).V.equalsIgnoreCase(getResources().getString(R.string.selecione)))) {
                            value = querystringFinal.get(i).V;
                        }

                        if (i > 0) {
                            queryValeus = queryValeus + "&" + querystringFinal.get(i).K + "=" + value;
                        } else {
                            queryValeus = queryValeus + querystringFinal.get(i).K + "=" + value;
                        }
                    }
                }


                if (querystringFinal.size() > 0)
                {
                    // Raised before the request; onConnectionSuccess and onConnectionError lower
                    // it again.
                    FormDinamicoActivity.isComboLoading = true;

                    // Iniciar o processo de carregamento
                    this.binding.mShimmerViewContainer.setVisibility(View.VISIBLE);
                    this.binding.mShimmerViewContainer.startShimmer();

                    // These three fields let sendRequestAfterAuth repeat exactly this request.
                    requestCodeLocal = REQUEST_COMBO;
                    lastQueryValues = queryValeus;
                    lastActionPath = path;

                    task.fetchIntegrationPage(path, appCompanyId, queryValeus, isAgendamento, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), pagina + "");
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Searches two levels of the activity's form children for a field whose ruleControlId equals
     * the value, and returns true when such a field has no label, an empty label array or an empty
     * first label. A value matching no ruleControlId, such as an ordinary parameter, gives false.
     */
    private boolean validateComboAnterior(String valueAnterior) {
        FormDinamicoActivity activity = ((FormDinamicoActivity)getContext());
        SubFormDTO combo = null;

        // Existe algum combo anterior com a value onde value = parametro IdCombo ?
        for (SubFormDTO child : activity.formulario.getChildren()) {
            for (SubFormDTO f : child.getChildren()) {
                if (f.getRuleControlId().equals(valueAnterior)) {
                    // Combo anterior encontrado
                    combo = f;

                    if (combo.getLabel() == null || (combo.getLabel() != null && combo.getLabel().length == 0) || (combo.getLabel() != null && combo.getLabel().length > 0 && combo.getLabel()[0].isEmpty())) {
                        // Sim, combo sem selected value
                        return true;
                    }
                }
            }
        }

        return false;
    }

    ////////////////////
    // UI MANIPULATOR //
    ////////////////////

    @Override
    public void showError(String message) {
        this.binding.tvError.setVisibility(View.VISIBLE);
        this.binding.tvError.setText(message);

        this.binding.tvError.requestFocus();
    }

    @Override
    public void hideError() {
        this.binding.tvError.setVisibility(View.GONE);
    }

    /////////////////////////////
    // EVENT HANDLER & OVERLAY //
    /////////////////////////////

    @Override
    public void onClick(View v) {
        // Clears every checked flag in options only when the field is editable.
        if (!validateReadOnly()) {
            for (Option o : options) {
                o.setChecked(false);
            }
        }
    }

    @Override
    public void onDialogCanceled() {

    }

    /**
     * Reacts only to this view's own visibility and only after a pick (valor at least 0). Showing
     * it reselects the remembered position; hiding it selects the placeholder and clears the
     * answer and dependent parameters, so a hidden field carries no answer. valor is kept, so
     * showing the field again restores the old position, and when the item listener is attached
     * that selection change can write the answer back through onItemSelected.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            try {
                if (this.valor >= 0) {
                    if (visibility == View.VISIBLE) {
                        this.binding.sSelector.setSelection(this.valor);
                    }
                    else {
                        this.binding.sSelector.setSelection(0);
                        paramFromDependente = null;
                        subForm.setValue(new String [] {""});
                        subForm.setLabel(new String [] {""});
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On a read-only field only the listener is notified, with the unchanged answer. Otherwise the
     * chosen position alone is marked checked, its value and text become the answer, and valor
     * remembers the position. A negative position stores single null entries. The listener is
     * notified in both cases.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!validateReadOnly()) {

            try {
                // Marcar apenas a escolha atual
                for (int i = 0; i < parent.getCount(); i++) {
                    ((Option)parent.getItemAtPosition(i)).setChecked( (i == position) ? true: false);
                }

                if (position >= 0) {
                    // Option evaluation
                    final String[] selectedValue = new String[1];
                    final String[] selectedLabel = new String[1];

                    if (position < parent.getCount()) {
                        selectedValue[0] = ((Option)(parent.getItemAtPosition(position))).getValue();
                        selectedLabel[0] = ((Option)(parent.getItemAtPosition(position))).getText();
                        this.valor = parent.getSelectedItemPosition();
                    }

                    if (selectedValue[0] != null) {

                        // Compares both value and text with lb_selecione ignoring case, so the
                        // default placeholder (value "", text lb_selecione) stores single empty
                        // strings instead of an answer.
                        if (!selectedValue[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione)) && !selectedLabel[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione)))
                        {
                            subForm.setValue(selectedValue);
                            subForm.setLabel(selectedLabel);
                            hideError();
                            parent.requestFocusFromTouch();
                        }
                        else {
                            subForm.setValue(new String[] { "" });
                            subForm.setLabel(new String[] { "" });
                        }
                    }

                }
                else {
                    // Reset values
                    subForm.setLabel(new String[1]);
                    subForm.setValue(new String[1]);
                }

                // Change event listener filter
                this.listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            this.listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        try
        {
            // Nothing selected unchecks every option in the adapter; the subform answer is left as
            // it was.
            for (int i = 0; i < parent.getCount(); i++) {
                ((Option)parent.getItemAtPosition(i)).setChecked(false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoConnection() {

    }

    /**
     * Copies only non-null settings, so a value from an earlier connection remains when the new
     * one omits it.
     */
    private void bindConnectionParam() {
        if (this.subForm != null) {
            if (this.subForm.getExternalConnection() != null) {
                if (this.subForm.getExternalConnection().searchMinQtd != null) {
                    this.searchMinQtd = this.subForm.getExternalConnection().searchMinQtd;
                }
                if (this.subForm.getExternalConnection().searchType != null) {
                    this.searchType = this.subForm.getExternalConnection().searchType;
                }
                if (this.subForm.getExternalConnection().searchParameterName != null) {
                    this.searchParameterName = this.subForm.getExternalConnection().searchParameterName;
                }
            }
        }
    }

    /**
     * Reads the trimmed code as hexadecimal and returns that UTF-16 char; for example "e900" gives
     * the char 0xE900. The cast keeps only the low 16 bits, and invalid input yields an empty
     * string after the stack trace is printed.
     */
    public String getIcon(String code) {
        try {
            // Transformando o texto em hexadecimal puro
            int i = Integer.decode("0x" + code.trim());

            // Convertendo o valor para unicode
            String c = String.valueOf((char) i);

            return c;
        } catch (Exception ex) {
            ex.printStackTrace();

            return "";
        }
    }

    ///////////////
    // ACCESSORY //
    ///////////////

    public void accessibility() {
    }

    private void setInitialAnwser() {

        // Preselects from FrameworkApp.currentUser when the initial answer is
        // "Profile.DocumentType" or "Profile.Sex", matching adapter texts case-insensitively; with
        // several matches the last one wins.
        if (subForm.getInitialAnswer() != null && subForm.getInitialAnswer().equals("Profile.DocumentType")) {
            String tipoDocuemnto = FrameworkApp.currentUser.getDocumentType();

            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).getText().equalsIgnoreCase(tipoDocuemnto)) {
                    binding.sSelector.setSelection(i);
                }
            }
        }

        if (subForm.getInitialAnswer() != null && subForm.getInitialAnswer().equals("Profile.Sex")) {
            String sexo = FrameworkApp.currentUser.getSex();

            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).getText().equalsIgnoreCase(sexo)) {
                    binding.sSelector.setSelection(i);
                }
            }
        }
    }

    // Extensive List ------------------------------------------------------------------------------------
    private void bindChipGroup(boolean markCheckedOptions) {
        // Switches the field from spinner to chip display: spinner, arrow and select frame are
        // hidden, the chip group and a chevron icon tinted with the company color appear. With
        // markCheckedOptions, checked subform options not yet in selectedOptions (compared by id)
        // are added. An empty selection gets the placeholder option as a chip, and that
        // placeholder then sits in selectedOptions and is what the popup receives as selected.
        try {
            binding.tvArrow.setVisibility(View.GONE);
            binding.sSelector.setVisibility(View.GONE);
            binding.chipGroup.setVisibility(View.VISIBLE);
            binding.chipGroup.removeAllViews();
            binding.tvSearch.setVisibility(View.VISIBLE);
            binding.flSelect.setVisibility(View.GONE);
            binding.tvSearch.setTextColor(Utils.parseColor(companyInfo.getColor()));
            binding.tvSearch.setText(getResources().getString(R.string.icon_chevron_thin_down));

            // Incluir as opcoes marcadas que ainda nao estao selecionadas
            if (markCheckedOptions) {
                for (int i = 0; i < subForm.getOptions().size(); i++) {
                    Option current = subForm.getOptions().get(i);
                    if (current.isChecked()) {
                        boolean alreadySelected = false;
                        for (Option selected : selectedOptions) {
                            if (selected.getId().equals(current.getId())) {
                                alreadySelected = true;
                            }
                        }
                        if (!alreadySelected) {
                            selectedOptions.add(current);
                        }
                    }
                }
            }

            if (selectedOptions.size() == 0) {
                // bindValue below sees this placeholder; with the default label lb_selecione it
                // stores single empty strings as the answer.
                selectedOptions.add(getOptionDefault());
            }

            for (int i = 0; i < selectedOptions.size(); i++) {
                // One chip per selected option, inflated fresh after removeAllViews above, so
                // repeated calls do not pile up chips.
                RelativeLayout item = (RelativeLayout) View.inflate(getContext(), R.layout.listextense_simple_item, null);
                TextViewPlus text = (TextViewPlus) item.findViewById(R.id.text1);
                text.setText(selectedOptions.get(i).getText());
                text.setSelected(false);
                binding.chipGroup.addView(item);
            }

            // Both the search icon and the chip group open the same popup.
            binding.tvSearch.setOnClickListener(this::onChipGroupClicked);
            binding.chipGroup.setOnClickListener(this::onChipGroupTapped);

            bindValue(selectedOptions);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry points forwarding to the private handlers, for callers that hold the view but
     * cannot reach private methods.
     */
    public static void onSelectClick(SimpleSelectListFormView formView, View view) {
        formView.onChipGroupTapped(view);
    }

    public static void handleClick(SimpleSelectListFormView formView, View view) {
        formView.onChipGroupClicked(view);
    }

    private void onChipGroupClicked(View view) {
        openExtensiveListPopup();
    }

    private void onChipGroupTapped (View view){
        openExtensiveListPopup();
    }

    /**
     * Opens PopupComboPesquisaActivity for the long list when optionsList has entries, sending
     * title, color, current selection, paging and search settings; the result returns through
     * actvResult. The static cache is refreshed only when the field has no connection or already
     * has subform options; otherwise the popup keeps whatever cache it had. With an empty list it
     * refills once from listaDefault and calls itself again.
     */
    private void openExtensiveListPopup(){

        if(optionsList.size() > 0) {

            Intent it = new Intent(getContext(), PopupComboPesquisaActivity_.class);

            if(this.subForm.getExternalConnection() == null || (this.subForm.getExternalConnection() != null && this.subForm.getOptions() != null && this.subForm.getOptions().size() > 0)) {
                if (PopupComboPesquisaActivity.cachedOptions == null) {
                    PopupComboPesquisaActivity.cachedOptions = new ArrayList<Option>();
                }

                PopupComboPesquisaActivity.cachedOptions.clear();
                PopupComboPesquisaActivity.cachedOptions.addAll(optionsList);
            }

            it.putExtra("title", subForm.getTitle());
            it.putExtra("companyColor", companyInfo.getColor());
            it.putExtra("selectedOptions", selectedOptions);
            it.putExtra("hasMore", this.hasMore);
            it.putExtra("searchType", this.searchType == null ? "" : this.searchType);
            it.putExtra("searchMinQtd", this.searchMinQtd == null ? "0" : this.searchMinQtd);
            it.putExtra("searchParameterName", this.searchParameterName);
            it.putExtra("subType", "lista_extensa");
            it.putExtra("identifier", subForm.getIdentifier() != null ? subForm.getIdentifier() : "empty");

            ((FormDinamicoActivity)getContext()).startActvForResult(it, this);

        }
        else if(!tryFillOptions) {
            // First attempt with an empty list and a stored reply fills optionsList, raises
            // tryFillOptions and reopens; if the list is still empty, the nested call lands in the
            // last branch and lowers the flag. After a successful refill the flag stays raised, so
            // a later empty list only lowers it without refilling.
            if(this.listaDefault != null && this.listaDefault.getPageContent() != null) {
                this.bindOptionArray(this.listaDefault);
                tryFillOptions = true;
                openExtensiveListPopup();
            }
        }
        else {
           tryFillOptions = false;
        }
    }

    @Override
    public void actvResult(Intent data) {

        // Applies the popup's answer from the "option" and "selectedOptions" extras; no option
        // with an empty list clears the answer, placeholder text and chips. Otherwise the option,
        // or the first selected one, is shown on the fake spinner and becomes the answer, and
        // subform options are checked by matching text ignoring case. Afterwards the spinner is
        // re-enabled, read-only reapplied, the listener notified and loading hidden; this tail
        // also runs when data is null.
        try {
            // Atualizar o componente com os totais
            if (data != null) {

                Option option = null;
                boolean isCleaning = false;

                // Recuperar o parametro Option retornado do popup
                option = (Option)data.getSerializableExtra("option");
                this.selectedOptions = (ArrayList<Option>) data.getSerializableExtra("selectedOptions");

                if (option == null && this.selectedOptions != null && this.selectedOptions.size() == 0) {
                    isCleaning = true;
                }

                // Tem option foi retornado do popup?
                if (option == null && isCleaning) {

                    if (this.selectedOptions != null && this.selectedOptions.size() > 0) {
                        for (Option op : selectedOptions) {
                            for (int i = 0; i < subForm.getOptions().size(); i++) {
                                Option optionToExecutePrin = subForm.getOptions().get(i);
                                if (optionToExecutePrin.getText() != null) {
                                    try {
                                        if (optionToExecutePrin.getText().equalsIgnoreCase(op.getText())) {
                                            optionToExecutePrin.setChecked(true);
                                            break;
                                        }
                                        else {
                                            optionToExecutePrin.setChecked(false);
                                        }
                                    }
                                    catch (Exception e) {
                                    }

                                }
                            }
                        }

                        hideError();

                        this.bindChipGroup(false);
                    }
                    else {
                        // Clearing stores single null entries and shows the placeholder or
                        // lb_selecione on the fake spinner.
                        subForm.setValue(new String[1]);
                        subForm.setLabel(new String[1]);

                        if (subForm.getPlaceholder() != null) {
                            this.binding.fakeSpinnerValue.setText(subForm.getPlaceholder());
                        }
                        else {
                            this.binding.fakeSpinnerValue.setText(getResources().getString(R.string.lb_selecione));
                        }

                        this.binding.chipGroup.removeAllViews();
                    }
                } else {
                    if (option == null && this.selectedOptions != null && this.selectedOptions.size() > 0) {
                        // Without an explicit option, the first selected one stands in.
                        option = this.selectedOptions.get(0);
                    }
                    else if (option == null && this.selectedOptions != null && this.selectedOptions.size() == 0) {
                        subForm.setValue(new String[1]);
                        subForm.setLabel(new String[1]);

                        return;
                    }

                    if (option != null) {
                        this.binding.sSelector.setVisibility(View.GONE);
                        this.binding.fakeSpinnerValue.setText(option.getText());
                        this.binding.fakeSpinnerValue.setVisibility(View.VISIBLE);

                    }

                    // Marcar apenas a opcao escolhida
                    for (int i = 0; i < subForm.getOptions().size(); i++) {
                        // Matching is by text, not value, and the loop does not stop at a match,
                        // so every option whose text equals the chosen one (ignoring case) ends up
                        // checked.
                        Option optionToExecute = subForm.getOptions().get(i);

                        if (optionToExecute != null && optionToExecute .getText() != null) {
                            try
                            {
                                if (optionToExecute.getText() != null && optionToExecute.getText().equalsIgnoreCase(option.getText()))
                                {
                                    optionToExecute.setChecked(true);

                                }
                                else
                                {
                                    optionToExecute.setChecked(false);
                                }
                            }
                            catch (Exception e) {
                                optionToExecute.setChecked(false);
                            }
                        }

                        System.gc();
                    }

                    final String[] selectedValue = new String[1];
                    final String[] selectedLabel = new String[1];

                    selectedValue[0] =  (option != null) ? option.getValue() : null;

                    selectedLabel[0] =  (option != null) ? option.getText() : null;

                    // A chosen value equal to lb_selecione clears the answer to single empty
                    // strings.
                    if ((selectedValue[0] != null) && (selectedValue[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione)))) {
                        subForm.setValue(new String [] {""});
                        subForm.setLabel(new String [] {""});
                    }
                    else {
                        subForm.setValue(selectedValue);
                        subForm.setLabel(selectedLabel);
                        hideError();
                    }
                }
            }

            binding.sSelector.setEnabled(true);
            validateReadOnly();

            this.listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());

            ((FormDinamicoActivity)getContext()).showLoading(false);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point forwarding to handleOverlayTouch.
     */
    public static boolean onListTouch(SimpleSelectListFormView formView, View view, MotionEvent event) {
        return formView.handleOverlayTouch(view, event);
    }

    /**
     * Opens the popup for lists longer than 30 entries and returns false, so the touch is not
     * consumed.
     */
    private boolean handleOverlayTouch(View v, MotionEvent event){
        if(optionsList.size() > 30){
            openSelectorPopup(event);
        }
        return false;
    }

    /**
     * Disables the spinner for the duration of the touch, refreshes the popup cache from
     * optionsList when the subform has options, and starts the popup only on ACTION_DOWN so the
     * rest of the same gesture does not launch it again. The popup is launched for result with
     * this view as target.
     */
    private void openSelectorPopup(MotionEvent event) {
        this.binding.sSelector.setEnabled(false);
        validateReadOnly();

        if (subForm.getOptions() != null) {
            if (PopupComboPesquisaActivity.cachedOptions == null) {
                PopupComboPesquisaActivity.cachedOptions = new ArrayList<Option>();
            }

            PopupComboPesquisaActivity.cachedOptions.clear();
            PopupComboPesquisaActivity.cachedOptions.addAll(optionsList);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Start activity instead dialog to decrease info
            Intent it = new Intent(getContext(), PopupComboPesquisaActivity_.class);

            it.putExtra("title", subForm.getTitle());
            it.putExtra("companyColor", companyInfo.getColor());
            it.putExtra("subType", "lista_extensa_combo");

            ((FormDinamicoActivity)getContext()).startActvForResult(it, this);
        }

        // A task queued on the current thread's looper re-enables the spinner and reapplies
        // read-only, so a read-only field stays disabled.
        new Handler().postAtTime(() -> {
            this.binding.sSelector.setEnabled(true);
            validateReadOnly();
        }, 1000);
    }
}
