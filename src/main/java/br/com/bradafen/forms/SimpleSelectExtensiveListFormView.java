/*
 * Provides a dynamic-form field for picking entries from a long option list, shown as chips that
 * open a searchable popup activity. Options come from the form definition, from a Realm cache
 * keyed by user, company and connection path, or from paged remote fetches through RemoteApiTasks,
 * whose responses return to this view as its ConnectionHandler. bind must run before the other
 * methods, since it sets subForm, restores the selection and draws the chips; bindChipGroup and
 * bindValue then keep the subform's value and label in step with selectedOptions. The popup
 * reaches back through a static reference to request pages via paginar and hands its choice to
 * actvResult, after which the form listener is notified. State is shared with other screens
 * through static fields on PopupComboPesquisaActivity, FormDinamicoActivity and FrameworkApp.
 */
package br.com.bradafen.forms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.adapters.OptionAdapter;
import app.remote.RemoteApiTasks;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.fragments.SubFormFragment;
import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericItem;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.PopupComboPesquisaActivity;
import br.com.bradafen.gui.PopupComboPesquisaActivity_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.realmobjects.ComboRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListaResponseDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Inflates simple_select_form through AndroidAnnotations and acts as its own listener for clicks,
 * selection changes, network responses and popup results.
 */
@EViewGroup(R.layout.simple_select_form)
public class SimpleSelectExtensiveListFormView extends FormView implements AdapterView.OnItemSelectedListener, View.OnClickListener, ConnectionHandler, ActivityResultTarget {

    public static final String TAG = SimpleSelectExtensiveListFormView.class.getSimpleName();
    public static final int REQUEST_SEARCH = 741;
    public static final int REQUEST_COMBO = 9716;
    /**
     * Set to REQUEST_COMBO just before each list fetch; after a successful authentication or local
     * login response, that value makes the last fetch be replayed through sendRequestAfterAuth.
     */
    private int requestCodeLocal = 0;
    public ArrayList<String> labels;
    public ArrayList<String> values;
    /**
     * Retry count handed to and returned by FrameworkApp.instance.handleAuthRetry on each 401, so
     * the count carries over from one response to the next.
     */
    private int retorno498Times;
    /**
     * Key/value pairs for the current request, rebuilt at the start of sendRequest, read by send
     * to form the query string and cleared right after send returns.
     */
    public List<GenericItem> querystringFinal;

    /**
     * All options from the latest page response; cleared on each successful listing before
     * bindOptionArray refills it, and handed to the popup as the page content.
     */
    private ArrayList<Option> optionsList = new ArrayList<>();
    /**
     * Options currently shown as chips and written into the subform value; created in init,
     * replaced by cleanSpinner and actvResult.
     */
    public ArrayList<Option> selectedOptions;
    public OptionAdapter adapter;
    /**
     * Set by paginar when the popup requests a page; while non-null, page results and error
     * messages go to the popup instead of the chips.
     */
    public PopupComboPesquisaActivity popActivity;
    /**
     * Derived from the page count of the last response in successExtenseList and passed to the
     * popup as the hasMore extra.
     */
    public boolean hasMore = false;

    /**
     * Spinner index restored when the view becomes visible; any negative value, as the initial -1,
     * makes onVisibilityChanged skip the selection update.
     */
    public int valor = -1;
    /**
     * Page number sent to the fetch calls as text; starts at 1 and is set by paginar.
     */
    private int pagina = 1;

    /**
     * Search text from the popup, added under the connection's searchParameterName when that name
     * is set.
     */
    private String querySearch;
    /**
     * Parameter map of the last external-page fetch, replayed by sendRequestAfterAuth when
     * lastQueryValues is null.
     */
    private Map<String, String> lastMap;

    /**
     * Parent subform passed to the rule checks for visibility and read-only state.
     */
    private SubFormDTO formPai;
    /**
     * Set with indexCombo, ruleControlId and comboAcimaValue by setComboCallback; on each 200
     * response the fragment is told to move on to the combo at indexCombo + 1.
     */
    private SubFormFragment comboCallback;

    /**
     * Set to true in bind when the options are empty, an external connection exists and the Realm
     * cache has no entry; it then makes bind call sendRequest(null).
     */
    private boolean executeConnection = false;

    /**
     * Search settings copied from the external connection by bindConnectionParam and passed to the
     * popup; a searchType of "2" lets send proceed when the connection's first parameter has no
     * URL params.
     */
    private String searchType;
    private String searchMinQtd;
    private String searchParameterName;

    /**
     * Query string of the last integration fetch; when non-null, sendRequestAfterAuth repeats the
     * integration fetch with it and lastActionPath instead of the external fetch.
     */
    private String lastQueryValues;
    private String lastActionPath;

    private String ruleControlId;
    private String[] comboAcimaValue;

    private int indexCombo;
    public List<Option> options;

    /**
     * Parameters pushed by a dependent field through bindDependenteParam and used by paginar;
     * cleared when the view is hidden or the field is cleared.
     */
    private Map<String, String[]> paramFromDependente;

    @ViewById
    public TextView tvError;
    @ViewById
    public TextView tvSearch;
    @ViewById
    public TextView tvDescricaoForm;
    @ViewById
    public Spinner sSelector;
    @ViewById
    public View viewLinha;
    @ViewById
    public TextView tvArrow;
    @ViewById
    public FrameLayout flSelect;
    @ViewById
    public FrameLayout chipGroup;

    /**
     * Not injected by annotation; init looks it up by id. actvResult shows the picked text here
     * when the option list has 160 or more entries.
     */
    public AppCompatTextView fake_spinner_value;

    @ViewById
    public RelativeLayout rl;

    @Bean
    public Utils utils;

    @Bean
    public RemoteApiTasks task;

    @Bean
    public AppPrefsCripto prefs;

    @ViewById
    public ShimmerFrameLayout mShimmerViewContainer;

    @ViewById
    public ImageView imgLoading;

    private CompanyInfo companyInfo;
    public String appCompanyId;
    private boolean isAgendamento;

    public SimpleSelectExtensiveListFormView(Context context, CompanyInfo companyInfo, String appCompanyId, boolean isAgendamento) {
        super(context);
        this.companyInfo = companyInfo;
        this.appCompanyId = appCompanyId;
        this.isAgendamento = isAgendamento;
    }

    @AfterViews
    public void init() {
        // selectedOptions must exist before bind, which adds to it without a null check.
        selectedOptions = new ArrayList<>();
        fake_spinner_value = findViewById(R.id.fake_spinner_value);
    }

    /**
     * Stores the dependent field's parameters for later page requests; it does not start a request
     * itself.
     */
    public void bindDependenteParam(Map<String, String[]> parameters) {
        paramFromDependente = parameters;
    }

    /**
     * Prepares the field from the subform definition: restores the selection, fills options from
     * the Realm cache or starts a remote load, draws the chips, applies colour, title, visibility
     * and read-only rules, and copies the search settings. It also registers this view as the
     * handler of task, so every fetch response comes back to onConnectionSuccess or
     * onConnectionError.
     */
    @Override
    public void bind(SubFormDTO formulario, SubFormDTO formPai) {
        this.subForm = formulario;
        this.formPai = formPai;
        task.setHandler(this);

        analizeRules(formPai);

        // The visibility check runs here and again after the options are set up; each time it
        // records the result in the subform's last-visibility flag.
        if (!formulario.getRuleConfig().checkVisible(formulario, formPai)) {
            this.setVisibility(View.GONE);
            formulario.setLastVisibility(false);
        } else {
            formulario.setLastVisibility(true);
        }

        // The spinner starts disabled and bindChipGroup hides it; cleanSpinner and actvResult
        // enable it again.
        sSelector.setEnabled(false);

        values = new ArrayList<>();
        labels = new ArrayList<>();

        // A stored value takes priority over checked flags: options whose value equals value[0]
        // ignoring case are checked and selected, e.g. value ["10"] selects the option with value
        // "10".
        if (formulario.getValue() != null && formulario.getValue().length > 0 && (formulario.getValue()[0] != null && !formulario.getValue()[0].isEmpty())) {
            if (formulario.getOptions() != null) {
                for (int i = 0; i < formulario.getOptions().size(); i++) {

                    if (formulario.getOptions().get(i).getValue().equalsIgnoreCase(formulario.getValue()[0])) {
                        formulario.getOptions().get(i).setChecked(true);
                        this.selectedOptions.add(formulario.getOptions().get(i));
                    }
                }
            }

            //caso a opção da lista ainda não foi baixada
            if (selectedOptions.size() == 0 && formulario.getValue().length > 0) {
                // When no loaded option matches, a synthetic option with id "-1" is built from
                // label[0] and value[0] so the chip can show the saved choice before the remote
                // list arrives.
                try {
                    Option option = new Option();
                    option.setText(formulario.getLabel() != null && formulario.getLabel() != null && formulario.getLabel().length > 0 ? formulario.getLabel()[0] : "");
                    option.setValue(formulario.getValue() != null && formulario.getValue() != null && formulario.getValue().length > 0 ? formulario.getValue()[0] : "");
                    option.setChecked(true);
                    option.setId("-1");
                    this.selectedOptions.add(option);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {

            // Without a stored value, the options already flagged as checked become the selection.
            if (formulario.getOptions() != null) {
                for (int i = 0; i < formulario.getOptions().size(); i++) {

                    if (formulario.getOptions().get(i).isChecked()) {
                        this.selectedOptions.add(formulario.getOptions().get(i));
                    }
                }
            }
        }

        // Options that are null or empty with an external connection are first looked up in the
        // Realm combo cache keyed by user id, company id and connection path.
        if ((formulario.getOptions() == null && formulario.getExternalConnection() != null) || (formulario.getOptions() != null && formulario.getOptions().size() == 0 && formulario.getExternalConnection() != null)) {

            List<ListaResponseDTO> comboSalvo = new ComboRealm().getLista(FrameworkApp.getRealm(getContext()), prefs.getUserId(), companyInfo.getId(), formulario.getExternalConnection().getPath());
            if (null != comboSalvo && comboSalvo.size() > 0 && comboSalvo.get(0).getContent() != null){
                // The cached page's simple list becomes the subform's options, and the selection
                // is rebuilt from it by matching label[0] to the text or value[0] to the value.
                Option[] options = comboSalvo.get(0).getContent().getPageContent().getSimpleList();

                List<Option> listOption = new ArrayList<>(Arrays.asList(options));

                formulario.setOptions(listOption);

                if (selectedOptions != null && selectedOptions.size() > 0) {
                    selectedOptions.clear();
                }

                for (int i = 0; i < formulario.getOptions().size(); i++) {

                    if ((formulario.getLabel() != null && formulario.getLabel().length > 0 && formulario.getLabel()[0].equals(formulario.getOptions().get(i).getText())) || (formulario.getValue() != null && formulario.getValue().length > 0 && formulario.getValue()[0].equals(formulario.getOptions().get(i).getValue()))) {
                        formulario.getOptions().get(i).setChecked(true);

                        this.selectedOptions.add(formulario.getOptions().get(i));
                    }
                }
            } else {
                // Cache miss: the remote request is issued further down, after the chips are
                // drawn.
                executeConnection = true;
            }
        }

        //Ajusta spinner de acordo com a lista de options
        if (formulario.getOptions() != null && formulario.getOptions().size() > 0) {
            // Both branches draw the chips; only the else branch may also start the remote load.
            bindChipGroup(true);
        } else {
            bindChipGroup(true);
            if ((formulario.getOptions() == null && formulario.getExternalConnection() != null) || (formulario.getOptions() != null && formulario.getOptions().size() == 0 && formulario.getExternalConnection() != null)) {

                if (executeConnection) {
                    // sendRequest(null) builds the request from the connection's own parameters.
                    sendRequest(null);
                }

            }

        }

        try {

            // Colour and title errors are printed and ignored so the remaining setup still runs.
            if (companyInfo.getColor() != null) {
                tvArrow.setTextColor(Utils.parseColor(companyInfo.getColor()));
                viewLinha.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
            }

            tvDescricaoForm.setText(formulario.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Verifica se o sub formulario esta visível
        if (!formulario.getRuleConfig().checkVisible(formulario, formPai)) {
            this.setVisibility(View.GONE);
            formulario.setLastVisibility(false);
        } else {
            formulario.setLastVisibility(true);
        }

        //Verifica se o sub formulario é sempre somente leitura
        if ("Always".equals(formulario.getRuleConfig().getReadOnlyBehavior())) {
            // With read-only behaviour "Always" the spinner cannot take focus in touch mode.
            sSelector.setFocusableInTouchMode(false);
        }

        //Verifica se o componente esta desabilitado
        if (!isEnabled()) {
            sSelector.setEnabled(false);
        }

        if (formulario.getExternalConnection() != null) {
            // Search settings are only copied when there is an external connection.
            bindConnectionParam();
        }

        accessibility();
    }

    /**
     * Redraws the chip area from selectedOptions and writes it into the subform through bindValue.
     * With load true, every checked subform option whose id is not yet in selectedOptions is added
     * first, so bind and cleanSpinner merge the checked flags; actvResult passes false to show
     * only the list the popup returned.
     */
    private void bindChipGroup(boolean load) {
        tvArrow.setVisibility(GONE);
        sSelector.setVisibility(GONE);

        chipGroup.setVisibility(VISIBLE);
        // Old chips are removed so repeated calls do not duplicate rows.
        chipGroup.removeAllViews();
        tvSearch.setVisibility(VISIBLE);

        flSelect.setVisibility(GONE);

        tvSearch.setTextColor(Utils.parseColor(companyInfo.getColor()));
        tvSearch.setText(getResources().getString(R.string.icon_chevron_thin_down));

        // Duplicates are detected by id, e.g. a checked option with id "7" is skipped when
        // selectedOptions already holds an item with id "7".
        if (load && subForm.getOptions() != null) {
            for (int i = 0; i < subForm.getOptions().size(); i++) {

                if (subForm.getOptions().get(i).isChecked()) { // Verifica se está selecionado
                    boolean existe = false;

                    for (Option item : selectedOptions) { // Verifica se a opção já existe

                        if (item.getId().equals(subForm.getOptions().get(i).getId())) {
                            existe = true;
                        }

                    }

                    if (!existe) { // Adiciona a selecionada caso não exista na lista
                        selectedOptions.add(subForm.getOptions().get(i));
                    }

                }
            }
        }

        // An empty selection gets one option with id "0", value "" and the subform's placeholder
        // or the default select text, so the chip area never shows zero rows.
        if (selectedOptions.size() == 0) {
            Option option = new Option();
            option.setText(subForm.getPlaceholder() != null ? subForm.getPlaceholder() : getResources().getString(R.string.lb_selecione));
            option.setValue("");
            option.setId("0");
            selectedOptions.add(option);
        }

        for (int i = 0; i < selectedOptions.size(); i++) {
            // Each selected option gets its own inflated row whose text1 view shows the option
            // text.
            RelativeLayout view = (RelativeLayout) View.inflate(getContext(), R.layout.listextense_simple_item, null);
            TextViewPlus separator = (TextViewPlus) view.findViewById(R.id.text1);
            TextViewPlus textView = separator.findViewById(R.id.text1);

            textView.setText(selectedOptions.get(i).getText());

            separator.setSelected(false);

            chipGroup.addView(view);
        }

        // Both the chevron and the chip area open the search popup.
        tvSearch.setOnClickListener(v -> openExtensiveListPopup());
        chipGroup.setOnClickListener(v -> openExtensiveListPopup());

        // bindValue copies the chip values into the subform; with only the default select chip it
        // writes empty value and label.
        bindValue(selectedOptions);
    }

    /**
     * Realiza bind dos parametros de pesquisa da conexão externa
     */
    private void bindConnectionParam() {
        // Each search setting is copied only when the connection defines it, so an earlier value
        // is kept otherwise.
        if (subForm != null && subForm.getExternalConnection() != null) {
            if (subForm.getExternalConnection().searchMinQtd != null)
                searchMinQtd = subForm.getExternalConnection().searchMinQtd;

            if (subForm.getExternalConnection().searchType != null)
                searchType = subForm.getExternalConnection().searchType;

            if (subForm.getExternalConnection().searchParameterName != null)
                searchParameterName = subForm.getExternalConnection().searchParameterName;

        }
    }

    /**
     * Realiza bind  das options para ser exibidas no componente
     */
    private void bindOptionArray(ListagemResponseGenericDTO respsonse) {
        // Marks an option as checked when its text equals label[0] or its value equals value[0],
        // appends every option to optionsList and the checked ones to selectedOptions; nothing is
        // checked when the subform has no label.
        for (Option option : respsonse.getPageContent().getSimpleList()) {
            if (subForm.getLabel() != null && subForm.getLabel().length > 0) {
                if ((subForm.getLabel()[0] != null && subForm.getLabel()[0].equals(option.getText())) || (subForm.getLabel()[0] != null && subForm.getValue()[0].equals(option.getValue()))) {
                    option.setChecked(true);
                }
            }

            optionsList.add(option);

            if (option.isChecked()) {
                if (selectedOptions != null) {
                    selectedOptions.add(option);
                }
            }
        }
    }


    /**
     * True only when a read-only behaviour is configured and the rule check for this form and its
     * parent passes.
     */
    private boolean isReadOnly(SubFormDTO formulario, SubFormDTO formPai) {
        if (formulario.getRuleConfig().getReadOnlyBehavior() != null && (formulario.getRuleConfig().checkReadOnly(formulario, formPai))) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Builds a query string from querystringFinal and starts an integration page fetch. When the
     * connection's first parameter has no URL params, it only proceeds with searchType "2" and a
     * non-empty querystringFinal; otherwise it returns without a request.
     */
    private void send() {
        ActionDTO action = subForm.getExternalConnection();
        String actionPath = null;
        String queryString = "";

        if (null != action) {
            actionPath = action.getPath();

            if ((null == action.getParameters()) || (action.getParameters()[0] == null) || (null == action.getParameters()[0].getUrlParams())
                    || (action.getParameters()[0].getUrlParams().isEmpty())) {
                if (null != this.searchType) {
                    if (this.searchType.equals("2") && null != this.querystringFinal) {

                        if (this.querystringFinal.size() <= 0) {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }

            if (this.querystringFinal.size() > 0) {

                // Pairs are joined as key=value with '&' between them, and a value equal to the
                // select text is sent empty. Example: [(a, 1), (b, 2)] gives "a=1&b=2".
                for (int i = 0; i < this.querystringFinal.size(); i++) {

                    String tempQueryValue = this.querystringFinal.get(i).V.equalsIgnoreCase(getResources().getString(R.string.selecione)) ? "" : this.querystringFinal.get(i).V;

                    StringBuilder sbLocal = new StringBuilder();
                    sbLocal.append(queryString);

                    if (i > 0)
                        queryString = "&";

                    queryString = sbLocal.append(queryString).append(this.querystringFinal.get(i).K).append("=").append(tempQueryValue).toString();
                }

            }

            if (this.querystringFinal.size() > 0) {
                // The static loading flag and the shimmer stay on until onConnectionSuccess or
                // onConnectionError turns them off.
                FormDinamicoActivity.isComboLoading = true;
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmer();

                // The request code, query and path are kept so an authentication retry can resend
                // the same page.
                requestCodeLocal = REQUEST_COMBO;
                lastQueryValues = queryString;
                lastActionPath = actionPath;

                // The page number is sent as text and the company token comes from the shared
                // preferences, defaulting to "".
                task.fetchIntegrationPage(actionPath, appCompanyId, queryString, isAgendamento, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), pagina + "");
            }

        }
    }

    /**
     * Fills querystringFinal and starts a fetch by one of three paths: with null params and no URL
     * params on the connection, an external page fetch with an optional search map; with null
     * params otherwise, the connection's URL params plus the search text go through send; with
     * given params, each array element becomes its own pair before send.
     */
    public void sendRequest(Map<String, String[]> params) {
        querystringFinal = new ArrayList<GenericItem>();

        if (params == null) {
            // getParameters()[0] is read here, so this path expects the connection to define at
            // least one parameter entry.
            if (subForm.getExternalConnection() != null && subForm.getExternalConnection().getParameters()[0].getUrlParams().isEmpty()) {

                ActionDTO action = subForm.getExternalConnection();
                String path = action.getPath();

                if (path != null && !path.isEmpty()) {

                    Map<String, String> paramsToMap = new HashMap<>();

                    // The search text is only added when both it and the connection's search
                    // parameter name are set.
                    if (querySearch != null && !querySearch.isEmpty() && subForm.getExternalConnection().searchParameterName != null) {
                        paramsToMap.put(subForm.getExternalConnection().searchParameterName, querySearch);
                    }

                    mShimmerViewContainer.setVisibility(View.VISIBLE);
                    mShimmerViewContainer.startShimmer();

                    requestCodeLocal = REQUEST_COMBO;
                    lastMap = paramsToMap;
                    lastActionPath = action.getPath();

                    // This path skips the checkIfIsGuid test and sends the parameters as a map
                    // instead of a query string.
                    task.fetchExternalPage(action.getPath(), appCompanyId, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), pagina + "", paramsToMap);
                }
            } else {

                try {
                    Map<String, String[]> paramst = new HashMap<>();

                    if (subForm.getExternalConnection() != null && subForm.getExternalConnection().getParameters() != null && subForm.getExternalConnection().getParameters().length > 0) {

                        // Each URL param becomes a one-element array and then a single pair, so
                        // the pairs follow the HashMap's iteration order.
                        for (Map.Entry<String, String> entry : subForm.getExternalConnection().getParameters()[0].getUrlParams().entrySet()) {
                            paramst.put(entry.getKey(), new String[]{entry.getValue()});
                        }

                        for (Map.Entry<String, String[]> entry : paramst.entrySet()) {
                            String key = entry.getKey();
                            String[] values = entry.getValue();
                            for (String value : values) {
                                GenericItem item1 = new GenericItem(key, value);
                                querystringFinal.add(item1);
                            }
                        }
                    }

                    if (querySearch != null && !querySearch.isEmpty() && subForm.getExternalConnection().searchParameterName != null) {
                        querystringFinal.add(new GenericItem(subForm.getExternalConnection().searchParameterName, querySearch));
                    }

                    // The request is abandoned when a parameter value names another field that has
                    // no label yet, so a dependent list waits for the field it depends on.
                    if (checkIfIsGuid(querystringFinal)) {
                        return;
                    }

                    // querystringFinal is cleared only after send has built its query string from
                    // it.
                    send();
                    querystringFinal.clear();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // Entries whose array is null fail the instanceof test and are skipped; a key with
            // values ["1", "2"] yields two pairs with the same key.
            for (Map.Entry<String, String[]> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String[]) {
                    String key = entry.getKey();
                    String[] values = entry.getValue();
                    for (String value1 : values) {
                        GenericItem item1 = new GenericItem(key, value1);
                        querystringFinal.add(item1);
                    }
                }
            }

            // Here the search text is added when it is non-null and params is not empty, even if
            // the text itself is empty.
            if (querySearch != null && !params.isEmpty() && subForm.getExternalConnection().searchParameterName != null) {
                querystringFinal.add(new GenericItem(subForm.getExternalConnection().searchParameterName, querySearch));
            }

            if (checkIfIsGuid(querystringFinal)) {
                return;
            }

            send();
            querystringFinal.clear();

        }

    }

    /**
     * Handles every successful fetch response for this view. A 200 advances the combo chain, then
     * either rebuilds the option list from a listing or stores a fresh authentication and replays
     * the last fetch. A local-login 200, a listing 202 and any 206 are then passed to FrameworkApp
     * handlers. In all cases the static loading flag is cleared and the activity's loading
     * indicator hidden.
     */
    @Override
    public void onConnectionSuccess(int method, int responseCode, Object resultado) {
        mShimmerViewContainer.setVisibility(View.GONE);
        mShimmerViewContainer.stopShimmer();
        if (responseCode == 200) {

            if (comboCallback != null) {
                // The next combo in the chain is notified on any 200, before the result type is
                // checked.
                comboCallback.nextCombo(indexCombo + 1, ruleControlId, comboAcimaValue);
            }

            if (resultado != null) {
                if (resultado instanceof ListagemResponseGenericDTO) {
                    ListagemResponseGenericDTO lista = (ListagemResponseGenericDTO) resultado;
                    // Both lists are cleared so the new page replaces, rather than extends, the
                    // previous options and selection.
                    optionsList.clear();

                    selectedOptions.clear();

                    if (lista.getPageContent() != null) {

                        if (selectedOptions != null && selectedOptions.size() > 0) {
                            selectedOptions.clear();
                        }

                        //lista com todos os itens retornados
                        bindOptionArray((ListagemResponseGenericDTO) resultado);
                        successExtenseList((ListagemResponseGenericDTO) resultado);

                    } else {
                        // With no page content, a single option carrying the no-option text is
                        // shown through a new adapter on the spinner.
                        Option o = new Option();
                        o.setText(getResources().getString(R.string.nenhuma_opcao_retornada));
                        o.setValue("");
                        o.setId("0");
                        optionsList.add(o);

                        adapter = new OptionAdapter((Activity) getContext(), optionsList);
                        sSelector.setAdapter(adapter);
                    }

                    FormDinamicoActivity.isComboLoading = false;

                } else if (resultado instanceof AutenticacaoResponseGenericDTO) {
                    FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) resultado);

                    try {
                        // The new user id and token are stored before the last fetch is replayed;
                        // an exception here is printed and the replay skipped.
                        prefs.setUserId(((AutenticacaoResponseGenericDTO) resultado).userId);
                        prefs.setToken(((AutenticacaoResponseGenericDTO) resultado).access_token);

                        if (requestCodeLocal == REQUEST_COMBO) {
                            sendRequestAfterAuth();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        // These checks run after the 200 block and use the result type together with the status.
        if (resultado instanceof RegistrarLoginLocalResponseDTO && (responseCode == HttpURLConnection.HTTP_OK)) {
            FrameworkApp.instance.saveRegistrationLocal(resultado);

            if (requestCodeLocal == REQUEST_COMBO) {
                sendRequestAfterAuth();
            }
        } else if (resultado instanceof ListagemResponseGenericDTO && (responseCode == HttpURLConnection.HTTP_ACCEPTED)) {
            // A 202 listing is handed over along with loopProtection, which tells whether this
            // field's path equals the path of the current click action.
            FrameworkApp.instance.handleListagemResult(resultado, (FormDinamicoActivity) getContext(), loopProtection());
        } else if (responseCode == HttpURLConnection.HTTP_PARTIAL) { // Os registros estão sendo carregados continue aguardando por favor

            // Any 206 result goes to processListagem whatever its type.
            FrameworkApp.instance.processListagem((FormDinamicoActivity) getContext(), resultado);
        }

        FormDinamicoActivity.isComboLoading = false;

        ((FormDinamicoActivity)getContext()).showLoading(false);
    }

    /**
     * True only when the connection path is non-empty and equals the path of
     * FrameworkApp.clickAction.
     */
    private boolean loopProtection() {
        String current = FrameworkApp.lastPath;

        return (subForm.getExternalConnection().getPath() != null && !subForm.getExternalConnection().getPath().isEmpty() && FrameworkApp.clickAction != null && FrameworkApp.clickAction.getPath() != null && subForm.getExternalConnection().getPath().equals(FrameworkApp.clickAction.getPath()));

    }

    /**
     * Static entry points for click bindings; both open the popup for the given field.
     */
    public static void onSearchClick(SimpleSelectExtensiveListFormView view, View v) {
        view.openExtensiveListPopup();
    }

    public static void onChipGroupClick(SimpleSelectExtensiveListFormView view, View v) {
        view.openExtensiveListPopup();
    }

    /**
     * Starts the search popup for a result. Static fields on PopupComboPesquisaActivity carry what
     * the Intent does not: the option list when it is already local, and a reference to this view
     * so the popup can call paginar and deliver pages.
     */
    private void openExtensiveListPopup() {

        Intent it = new Intent(getContext(), PopupComboPesquisaActivity_.class);

        // The option cache is filled only when there is no remote connection or the options are
        // already loaded; otherwise the popup gets its pages through paginar.
        if (subForm.getExternalConnection() == null || (subForm.getExternalConnection() != null && subForm.getOptions() != null && subForm.getOptions().size() > 0)) {
            if (PopupComboPesquisaActivity.cachedOptions == null) {
                PopupComboPesquisaActivity.cachedOptions = new ArrayList<>();
            }

            PopupComboPesquisaActivity.cachedOptions.clear();
            PopupComboPesquisaActivity.cachedOptions.addAll(subForm.getOptions());
        }

        PopupComboPesquisaActivity.simpleSelectList = this;

        it.putExtra("title", subForm.getTitle());
        it.putExtra("companyColor", companyInfo.getColor());
        // The current selection travels as a Serializable extra; actvResult reads a list back
        // under the same key.
        it.putExtra("selectedOptions", selectedOptions);
        it.putExtra("hasMore", hasMore);
        it.putExtra("searchType", searchType == null ? "" : searchType);
        it.putExtra("searchMinQtd", searchMinQtd == null ? "0" : searchMinQtd); //verificar se o 0 é o default
        it.putExtra("searchParameterName", searchParameterName);
        it.putExtra("subType", "lista_extensa");
        // A missing identifier is sent as "empty".
        it.putExtra("identifier", subForm.getIdentifier() != null ? subForm.getIdentifier() : "empty");
        ((FormDinamicoActivity) getContext()).startActvForResult(it, this);

    }

    /**
     * Repeats the last fetch after an authentication or local-login success, using the stored path
     * and either the stored query string or the stored map; any exception is swallowed.
     */
    private void sendRequestAfterAuth() {
        //Em caso de retentativa por erro de autenticação
        try {
            if (lastQueryValues != null) {
                task.fetchIntegrationPage(lastActionPath, appCompanyId, lastQueryValues, isAgendamento, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), pagina + "");
            } else {
                task.fetchExternalPage(lastActionPath, appCompanyId, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), pagina + "", lastMap);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Updates paging state and shows the new options: the popup receives them when open, otherwise
     * the chips are redrawn. hasMore is true for totalPages above 1 or equal to 0, e.g. 3 gives
     * true, 1 gives false, 0 gives true. An empty selection then resets the field through
     * cleanSpinner.
     */
    private void successExtenseList(ListagemResponseGenericDTO resultado) {

        try {
            hasMore = (resultado.getPageContent().getTotalPages() > 1 || resultado.getPageContent().getTotalPages() == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Variavel popActivity é intanciada quando a combo extensa abre
        if (popActivity != null) {
            popActivity.onPageLoaded(optionsList, hasMore);
        } else {
            bindChipGroup(true);
        }

        if (selectedOptions == null || selectedOptions.isEmpty()) {
            cleanSpinner();
        }
    }

    /**
     * Walks the activity form's children and their children, returning true when one has the given
     * rule control id and its label is null, empty, or has an empty first entry.
     */
    private boolean validateComboAnterior(String ruleControlId) {

        for (SubFormDTO formulario : ((FormDinamicoActivity) getContext()).formulario.getChildren()) {

            for (SubFormDTO subForm : formulario.getChildren()) {

                if (subForm.getRuleControlId().equals(ruleControlId) && (subForm.getLabel() == null || subForm.getLabel() != null && subForm.getLabel().length == 0 || (subForm.getLabel() != null && subForm.getLabel().length > 0 && subForm.getLabel()[0].isEmpty()))) {
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * When the field is not read-only, every entry in options is unchecked.
     */
    @Override
    public void onClick(View v) {
        if (!validateReadOnly()) {
            for (Option option : options) {
                option.setChecked(false);
            }
        }

    }

    /**
     * The listener is notified only when validateReadOnly returns true, which also disables the
     * selector.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (validateReadOnly()) {
            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    //Verifica se o view esta visivel ou não para setar o flag
    //NÂO MEXER!
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // Visibility 0 is View.VISIBLE. The last-visibility flag is updated even for changes that
        // come from an ancestor view; the rest runs only for this view itself.
        super.onVisibilityChanged(changedView, visibility);

        boolean v = false;
        if (visibility == 0)
            v = true;
        subForm.setLastVisibility(v);
        if (changedView != this) {
            return;
        }

        // Hiding resets the spinner to 0, drops the dependent parameters and blanks the value and
        // label; showing restores index valor.
        if (valor < 0) {
            return;
        }
        if (visibility == 0) {
            sSelector.setSelection(valor);
        } else {
            sSelector.setSelection(0);
            paramFromDependente = null;
            subForm.setValue(new String[]{""});
            subForm.setLabel(new String[]{""});
        }
    }

    // Quando a requisição retorna erro (400, 401, 404 etc)
    @Override
    public void onConnectionError(int method, int responseCode, Object resultado) {
        // Turns off the shimmer and loading flag, then reacts by status: 401 goes to the shared
        // auth-retry handler, 400 and 404 show the server message in the popup, 411 and 500 show
        // the generic processing error; other codes only hide the loading indicator.
        mShimmerViewContainer.setVisibility(View.GONE);
        mShimmerViewContainer.stopShimmer();
        FormDinamicoActivity.isComboLoading = false;
        switch (responseCode) {

            case HttpURLConnection.HTTP_UNAUTHORIZED:
                // The error description is forwarded only when the body is an authentication
                // response with a description.
                String error = null;

                if (resultado instanceof AutenticacaoResponseGenericDTO) {

                    AutenticacaoResponseGenericDTO errorObj = (AutenticacaoResponseGenericDTO) resultado;

                    if (errorObj.error_description != null) {
                        error = errorObj.error_description;
                    }

                }

                // The handler returns the updated retry count, kept in retorno498Times for the
                // next 401.
                retorno498Times = FrameworkApp.instance.handleAuthRetry((FormDinamicoActivity) getContext(), task, retorno498Times, error);

                break;
            // No break here: 404 is handled exactly like 400.
            case HttpURLConnection.HTTP_NOT_FOUND:

            case HttpURLConnection.HTTP_BAD_REQUEST:

                if (resultado != null && resultado instanceof GenericResponseDTO) {
                    ResponseDTO error11 = (GenericResponseDTO) resultado;

                    if (popActivity != null) {
                        popActivity.showEmptyMessage(error11.message);
                    }
                }

                break;

            case HttpURLConnection.HTTP_LENGTH_REQUIRED:

                if (popActivity != null) {
                    popActivity.showEmptyMessage(getContext().getString(R.string.msg_erro_processar));
                }

                break;

            case HttpURLConnection.HTTP_INTERNAL_ERROR:

                // For 500 the generic message needs a non-null body as well as an open popup.
                if (resultado != null && popActivity != null) {
                    popActivity.showEmptyMessage(getContext().getString(R.string.msg_erro_processar));
                }
                break;

        }

        ((FormDinamicoActivity)getContext()).showLoading(false);
    }

    @Override
    public void onNoConnection() {

    }

    /**
     * Entry point for the popup: records it, the page and the query, then requests with the
     * dependent parameters, or with the connection's own parameters when there are none.
     */
    public void paginar(int pagina, PopupComboPesquisaActivity pop, String query) {
        popActivity = pop;
        this.pagina = pagina;
        querySearch = query;
        sendRequest(paramFromDependente);
    }

    /**
     * Resets the field to an empty selection, redraws the chips, re-enables the selector subject
     * to the read-only rule, and notifies the listener of the new empty value.
     */
    public void cleanSpinner() {

        // Only option lists shorter than 30 entries are copied into the popup's static cache.
        if (subForm.getOptions().size() < 30) {
            if (PopupComboPesquisaActivity.cachedOptions == null) {
                PopupComboPesquisaActivity.cachedOptions = new ArrayList<>();
            }

            PopupComboPesquisaActivity.cachedOptions.clear();
            PopupComboPesquisaActivity.cachedOptions.addAll(subForm.getOptions());
        }

        // A new list is assigned rather than the old one cleared, so a list object received from
        // actvResult is left as it was.
        selectedOptions = new ArrayList<>();


        if (adapter != null) {
            adapter.clear();
        }

        subForm.setValue(new String[]{""});
        subForm.setLabel(new String[]{""});

        if (selectedOptions != null) {
            // selectedOptions was just created, so this draws chips from the options still checked
            // in the subform, or the default select chip when none are.
            bindChipGroup(true);
        } else {
            subForm.setValue(new String[1]);
            subForm.setLabel(new String[1]);
        }

        sSelector.setEnabled(true);

        //Verifica se o sub formulario é somente leitura
        validateReadOnly();
        // Notifica FormDinamicoActivity que houve mudança de valor
        listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());

        ((FormDinamicoActivity)getContext()).showLoading(false);

    }

    /**
     * Desabilita o seletor caso o campo seja somente leitura
     */
    public boolean validateReadOnly() {
        // Disables the selector when the read-only rule holds and reports it; it never re-enables
        // the selector.
        if ((isReadOnly(subForm, formPai))) {
            sSelector.setEnabled(false);
            return true;
        }

        return false;
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
    }

    @Override
    public void showError(String msg) {
        tvError.setVisibility(VISIBLE);
        tvError.setText(msg);
        tvError.requestFocus();
    }

    /**
     * Applies the popup's result. A single option becomes the value and label; without one, the
     * returned list is checked against the subform options and drawn as chips, and an empty list
     * clears the value. Afterward the selector is enabled, the read-only rule reapplied and the
     * listener notified, even when data is null.
     */
    @Override
    public void actvResult(Intent data) {
        if (data != null) {
            Option option = (Option) data.getSerializableExtra("option");
            ArrayList<Option> selectedOptions = (ArrayList<Option>) data.getSerializableExtra("selectedOptions");

            // The returned list replaces the field's selection as is, before either branch runs.
            this.selectedOptions = selectedOptions;


            if (option != null) {

                // Below 160 options the pick is inserted at the top of the spinner adapter and
                // selected; at 160 or more only the text view shows it.
                if (subForm.getOptions().size() < 160) {
                    fake_spinner_value.setVisibility(GONE);
                    adapter.insert(option, 0);
                    adapter.notifyDataSetChanged();
                    sSelector.setSelection(0);
                } else {
                    fake_spinner_value.setText(option.getText());
                    fake_spinner_value.setVisibility(VISIBLE);
                }

                // Options are matched by text ignoring case; the chosen one is checked and every
                // other option with text unchecked.
                for (int i = 0; i < subForm.getOptions().size(); i++) {
                    Option o = subForm.getOptions().get(i);
                    if (o != null && o.getText() != null) {
                        try {
                            if (o.getText().equalsIgnoreCase(option.getText())) {
                                o.setChecked(true);
                            } else {
                                o.setChecked(false);
                            }
                        } catch (Exception ignored) {
                            o.setChecked(false);
                        }
                    }

                    System.gc();
                }

                String values[] = new String[1];
                String labels[] = new String[1];

                values[0] = option.getValue();
                labels[0] = option.getText();

                // Choosing the select entry by value stores empty value and label instead of the
                // entry itself.
                if (values[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione))) {
                    subForm.setValue(new String[]{""});
                    subForm.setLabel(new String[]{""});
                } else {
                    subForm.setValue(values);
                    subForm.setLabel(labels);
                    hideError();
                }
            } else { //Caso for uma lista de opções seta o CheckBox de acordo com a lista selecionada (utilizado para pesquisa extensa)
                if (selectedOptions != null && selectedOptions.size() > 0) {

                    // For each returned item the subform options are scanned until the first text
                    // match, unchecking non-matches met before it; e.g. options A, B, C and item B
                    // leave A unchecked, B checked and C unchanged.
                    for (Option item : selectedOptions) {
                        for (int i = 0; i < subForm.getOptions().size(); i++) {

                            Option o = subForm.getOptions().get(i);
                            if (o.getText() != null) {
                                try {
                                    if (o.getText().equalsIgnoreCase(item.getText())) {
                                        o.setChecked(true);
                                        break;
                                    } else {
                                        o.setChecked(false);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }

                    hideError();
                    // false keeps the chips to exactly the returned list, without merging other
                    // checked options.
                    bindChipGroup(false);

                } else {
                    // An empty return leaves one-element arrays holding null as value and label.
                    subForm.setValue(new String[1]);
                    subForm.setLabel(new String[1]);
                    fake_spinner_value.setText(getResources().getString(R.string.lb_selecione));
                }
            }
        }

        // Libera o campo
        sSelector.setEnabled(true);

        //Verifica se o sub formulario é somente leitura
        validateReadOnly();

        // Notifica FormDinamicoActivity que houve mudança de valor
        listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());

        ((FormDinamicoActivity)getContext()).showLoading(false);
    }

    @Override
    public void onDialogCanceled() {

    }

    public void accessibility() {

    }

    /**
     * Copies the values and texts of the given options into parallel arrays and stores them on the
     * subform unless the first value or text equals the select text, in which case empty value and
     * label are stored. An empty list changes nothing; the default chip whose text is the select
     * text yields value [""] and label [""].
     */
    public void bindValue(List<Option> selectedOptions) {

        String values[] = new String[selectedOptions.size()];
        String labels[] = new String[selectedOptions.size()];

        for (int i = 0; i < selectedOptions.size(); i++) {

            values[i] = selectedOptions.get(i).getValue();
            labels[i] = selectedOptions.get(i).getText();

        }

        if ((values.length > 0 && values[0] != null) || (values.length > 0 && !values[0].isEmpty())) {
            if (!values[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione)) && !labels[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione))) {
                subForm.setValue(values);
                subForm.setLabel(labels);
                hideError();
            } else {
                subForm.setValue(new String[]{""});
                subForm.setLabel(new String[]{""});
            }
        }

    }

    /**
     * Resets value, label, option lists and dependent parameters, then redraws; the default select
     * chip appears unless some subform option is still checked.
     */
    public void clearComponente() {
        paramFromDependente = null;
        subForm.setValue(new String[]{""});
        subForm.setLabel(new String[]{""});
        optionsList.clear();
        selectedOptions.clear();

        bindChipGroup(true);
    }

    /**
     * Links this field into a chain of dependent combos: after each 200 response the fragment is
     * asked for the combo at indexCombo + 1 with the given control id and upper values.
     */
    public void setComboCallback(SubFormFragment comboCallback, int indexCombo, String ruleControlId, String[] comboAcimaValue) {
        this.comboCallback = comboCallback;
        this.indexCombo = indexCombo;
        this.ruleControlId = ruleControlId;
        this.comboAcimaValue = comboAcimaValue;
    }

    /**
     * Runs the whole bind again with the stored subform and parent, including any cache lookup or
     * remote request it triggers.
     */
    public void rebind() {
        bind(subForm, formPai);
    }

    /**
     * The result is true when any non-empty value checked names a field with no value yet. An
     * empty list returns false.
     */
    public boolean checkIfIsGuid(List<GenericItem> pathParams) {

        // Once a value matches, ok stays true; the loop still checks the remaining pairs.
        boolean ok = false;

        for (GenericItem pair : pathParams) {
            try {
                if (pair.V != null && !pair.V.isEmpty()) {

                    ok = ok || validateComboAnterior(pair.V);
                }

            } catch (IllegalArgumentException e) {
                // If the lookup throws IllegalArgumentException for a non-empty value, ok is reset
                // to false, dropping any earlier match.
                if (!pair.V.isEmpty()) {
                    ok = false;
                }
            }

        }

        return ok;
    }

    /**
     * Turns a hex code into a one-character string, e.g. "41" becomes "A"; surrounding spaces are
     * trimmed, and a null or non-hex code returns "".
     */
    public String getIcon(String code) {
        try {
            code = code.trim();
            return String.valueOf((char) Integer.decode("0x" + code).intValue());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
