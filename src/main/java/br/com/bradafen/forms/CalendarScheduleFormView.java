/*
 * Shows a form field as a month calendar on which only dates supplied as options can be picked,
 * and writes the picked day back to the form model. bind sets the field up: it applies the
 * visibility rules, builds a fresh CustomCalendarView, restores a saved date, and takes options
 * from the local Realm cache or else asks the server through sendRequest and send. Replies arrive
 * in onConnectionSuccess or onConnectionError, and a listing with content is turned into calendar
 * dates by formatDateSchedule and redrawn. The inner calendar view shares currentDate,
 * selectedDate, optionsDates and tvSeleted with the outer class, so bind has to create it before
 * any call that redraws the calendar.
 */
package br.com.bradafen.forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;
import app.adapters.CalendarAdapter;
import app.adapters.OptionAdapter;
import app.remote.RemoteApiTasks;
import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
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
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.realmobjects.ComboRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListaResponseDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import databinding.CalendarFormBinding;

/**
 * Acts as its own network handler: the constructor makes this instance the handler of the request
 * task, so replies to fetchIntegrationPage and fetchExternalPage come back to onConnectionSuccess
 * or onConnectionError here. The context is cast to FormDinamicoActivity in several places, so the
 * view must be created inside that activity.
 */
public class CalendarScheduleFormView extends FormView implements AdapterView.OnItemSelectedListener, View.OnClickListener, ConnectionHandler, ActivityResultTarget {


    public static final String TAG = "CalendarScheduleFormView";

    /**
     * Stored in requestCodeLocal when a fetch starts; a later reply with renewed authentication
     * replays the last request only when this code is set.
     */
    public static final int REQUEST_COMBO = 9716;
    private CompanyInfo companyInfo;
    public LinearLayout calendarView;
    public OptionAdapter adapter;
    public List<Option> options;
    private int indexCombo;
    private String ruleControlId;
    private String[] comboAcimaValue;
    private SubFormFragment comboCallback;
    public String appCompanyId;
    public RemoteApiTasks task;
    /**
     * Stays 0 until a fetch starts, so an authentication reply that arrives before any fetch from
     * this field triggers no replay.
     */
    private int requestCodeLocal = 0;
    private String querySearch;
    public ArrayList<String> values, labels;
    private String searchType, searchParameterName, searchMinQtd;
    /**
     * Options of the current listing, filled from a reply or from the Realm cache;
     * formatDateSchedule reverses it in place and findOption searches it.
     */
    public ArrayList<Option> optionArrayAdapter = new ArrayList<>();
    public int valor = -1;
    public List<GenericItem> querystringFinal;
    /**
     * Options marked checked; formatDateSchedule reads only its first entry to set selectedDate.
     */
    public ArrayList<Option> selectedOptions;
    public Utils utils;
    /**
     * Page number sent as text with every fetch; paginar changes it.
     */
    private int pagina = 1;
    private boolean executeConnection = false;
    /**
     * Zero-based month, as Calendar.MONTH returns it; initCalendar overwrites it with the month of
     * the first option date.
     */
    public int month = Calendar.getInstance().get(Calendar.MONTH);
    /**
     * Month on display; each new CustomCalendarView resets it to today at midnight, and the arrow
     * buttons move it one month at a time.
     */
    public Calendar currentDate;
    /**
     * Chosen day, or null; the calendar adapter uses it to mark a cell, and onDayClicked compares
     * it with a cell's tag to toggle the choice off.
     */
    private Calendar selectedDate;
    /**
     * Last grid cell tapped, kept so clearComponente can unselect it.
     */
    public View selectedViewCalendar;
    public PopupComboPesquisaActivity popActivity;
    public AppCompatTextView fake_spinner_value;
    private SubFormDTO formPai;
    /**
     * Values passed in by bindDependenteParam and reused by paginar; null makes sendRequest build
     * the query from the external connection's own urlParams.
     */
    private Map<String, String[]> paramFromDependente;
    /**
     * Retry count handed to handleAuthRetry on each 401 and replaced by the value it returns.
     */
    private int retorno498Times;
    public AppPrefsCripto prefs;
    private boolean isAgendamento;
    /**
     * Path, query string and query map of the last fetch, kept so sendRequestAfterAuth can repeat
     * it; lastQueryValues is set only by send and chooses which fetch call is repeated.
     */
    private String lastActionPath;
    private String lastQueryValues;
    private Map<String, String> lastMap;
    /**
     * Parsed option dates in response order, rebuilt by formatDateSchedule; updateCalendar passes
     * on those that fall in the displayed month.
     */
    private List<CustomCalendar> optionsDates;
    private List<Integer> possibleMonts;
    /**
     * Label under the calendar showing the chosen date; CustomCalendarView assigns it when it
     * inflates, so it is null until bind has run once.
     */
    public TextViewPlus tvSeleted;
    /**
     * Holds the grid container, the shimmer, the title and the two error labels found by the
     * constructor.
     */
    public CalendarFormBinding binding;

    /**
     * Inflates the layout with attachToRoot false and then adds it, so the root becomes a child of
     * this view. The rest of the setup runs only after all ten lookups succeed; otherwise the
     * constructor ends in the exception below.
     */
    public CalendarScheduleFormView(Context context, CompanyInfo companyInfo, String appCompanyId, boolean isAgendamento) {
        super(context);
        this.companyInfo = companyInfo;
        this.appCompanyId = appCompanyId;
        this.isAgendamento = isAgendamento;
        View root = LayoutInflater.from(context).inflate(R.layout.calendar_select_form, this, false);
        this.addView(root);
        // Every required child view is looked up; the first missing one is reported
        int missingId = R.id.btn_remove_children;
        if ((TextViewPlus) ViewFinder.findView(R.id.btn_remove_children, root) != null) {
            missingId = R.id.btn_repeat;
            if ((RepeatButtonView_) ViewFinder.findView(R.id.btn_repeat, root) != null) {
                missingId = R.id.fl_gridview;
                FrameLayout flGridview = (FrameLayout) ViewFinder.findView(R.id.fl_gridview, root);
                if (flGridview != null) {
                    missingId = R.id.fl_repeat;
                    FrameLayout flRepeat = (FrameLayout) ViewFinder.findView(R.id.fl_repeat, root);
                    if (flRepeat != null) {
                        missingId = R.id.ll_container;
                        LinearLayout llContainer = (LinearLayout) ViewFinder.findView(R.id.ll_container, root);
                        if (llContainer != null) {
                            missingId = R.id.mShimmerViewContainer;
                            ShimmerFrameLayout shimmer = (ShimmerFrameLayout) ViewFinder.findView(R.id.mShimmerViewContainer, root);
                            if (shimmer != null) {
                                missingId = R.id.tv_descricao_form;
                                TextViewPlus tvDescricaoForm = (TextViewPlus) ViewFinder.findView(R.id.tv_descricao_form, root);
                                if (tvDescricaoForm != null) {
                                    missingId = R.id.tv_error;
                                    TextViewPlus tvError = (TextViewPlus) ViewFinder.findView(R.id.tv_error, root);
                                    if (tvError != null) {
                                        missingId = R.id.tv_error_carregamento;
                                        TextViewPlus tvErrorCarregamento = (TextViewPlus) ViewFinder.findView(R.id.tv_error_carregamento, root);
                                        if (tvErrorCarregamento != null) {
                                            missingId = R.id.view_linha;
                                            View viewLinha = ViewFinder.findView(R.id.view_linha, root);
                                            if (viewLinha != null) {
                                                // The cast requires the layout root to be a
                                                // ConstraintLayout; anything else throws
                                                // ClassCastException.
                                                ConstraintLayout rootLayout = (ConstraintLayout) root;
                                                this.binding = new CalendarFormBinding(flGridview, shimmer, tvDescricaoForm, tvError, tvErrorCarregamento);
                                                this.prefs = AppPrefsCripto_.getInstance_(context);
                                                this.utils = Utils_.getInstance_(context);
                                                // Gets the request task and makes this view its
                                                // handler, so replies to this field's fetches reach
                                                // onConnectionSuccess and onConnectionError.
                                                this.task = SyncRequestHandler_.getInstance_(context, null);
                                                this.task.setHandler(this);
                                                this.selectedOptions = new ArrayList<>();
                                                // Looked up from this view rather than from root,
                                                // and it is the one lookup not checked for null.
                                                this.fake_spinner_value = (AppCompatTextView) this.findViewById(R.id.fake_spinner_value);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Turns the failing ID into its full resource name for the message; reached only when a
        // lookup returned null.
        String missingName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }

    /**
     * Builds a query string from querystringFinal and fetches the integration page at the external
     * connection's path. When the connection has no usable urlParams, it goes on only for
     * searchType "2" with at least one query item. sendRequest fills querystringFinal before
     * calling this and clears it right after, so the list is read here only.
     */
    private void send() {
        ActionDTO external = this.subForm.getExternalConnection();
        if (external != null) {
            String path = external.getPath();
            // True when there are no parameters, the first parameter is null, or its urlParams are
            // null or empty.
            if (external.getParameters() == null || external.getParameters()[0] == null || external.getParameters()[0].getUrlParams() == null || (external.getParameters()[0].getUrlParams() != null && external.getParameters()[0].getUrlParams().isEmpty())) {
                if (this.searchType == null || !this.searchType.equals("2")) {
                    return;
                }
                if (this.querystringFinal == null || this.querystringFinal.size() <= 0) return;
            }
            String queryUser = "";
            if (this.querystringFinal.size() > 0) {
                // Builds the query string as key=value pairs joined by "&"
                for (int i = 0; i < this.querystringFinal.size(); i++) {
                    // A value equal to the selecione string resource, ignoring case, is sent
                    // empty, so an item still showing that prompt goes out as key= with nothing
                    // after it.
                    String value = this.querystringFinal.get(i).V.equalsIgnoreCase(this.getResources().getString(R.string.selecione)) ? "" : this.querystringFinal.get(i).V;
                    StringBuilder builder = new StringBuilder();
                    // From the second item on, the string so far is copied and the separator
                    // switches to &. Example: items a=1, b=2, c=3 give a=1, then a=1&b=2, then
                    // a=1&b=2&c=3.
                    if (i > 0) {
                        builder.append(queryUser);
                        queryUser = "&";
                    }
                    builder.append(queryUser);
                    builder.append(this.querystringFinal.get(i).K);
                    builder.append("=");
                    builder.append(value);
                    queryUser = builder.toString();
                }
                if (this.querystringFinal.size() > 0) {
                    // Flags the load for the whole activity, shows the shimmer, and records path
                    // and query so sendRequestAfterAuth can replay this exact call.
                    FormDinamicoActivity.isComboLoading = true;
                    binding.mShimmerViewContainer.setVisibility(View.VISIBLE);
                    binding.mShimmerViewContainer.startShimmer();
                    this.requestCodeLocal = REQUEST_COMBO;
                    lastQueryValues = queryUser;
                    lastActionPath = path;
                    // The company token comes from the activity's shared preferences, empty when
                    // absent, and the page number travels as text.
                    task.fetchIntegrationPage(path, this.appCompanyId, queryUser, this.isAgendamento, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), String.valueOf(this.pagina));
                }
            }
        }
    }

    @Override
    public void onConnectionError(int requestCode, int errorCode, Object data) {
        binding.tvErrorCarregamento.setVisibility(View.VISIBLE);
        binding.flGridview.setVisibility(View.GONE);
        binding.mShimmerViewContainer.setVisibility(View.GONE);
        binding.mShimmerViewContainer.stopShimmer();
        FormDinamicoActivity.isComboLoading = false;
        String errMsg;
        if ((errorCode == 400) || (errorCode == 404)) {
            if ((data != null) && (data instanceof GenericResponseDTO)) {
                binding.tvErrorCarregamento.setText(((GenericResponseDTO) data).message);
            }
        } else {
            if (errorCode == 500) {
                if (data != null) {
                    binding.tvErrorCarregamento.setText("A integração retornou um erro");
                }
            } else if (errorCode == 401) {
                errMsg = null;
                if ((data != null) && (data instanceof AutenticacaoResponseGenericDTO)) {
                    String temp = ((AutenticacaoResponseGenericDTO) data).error_description;
                    if (temp != null) errMsg = temp;
                }
                // handleAuthRetry receives the running count and returns the new one, which is
                // kept for the next 401; errMsg stays null unless the reply carried an
                // error_description.
                retorno498Times = FrameworkApp.instance.handleAuthRetry((FormDinamicoActivity) getContext(), task, retorno498Times, errMsg);
            } else {
                if (errorCode == 411) {
                    Utils.tratamento411((FormDinamicoActivity) getContext(), data, task, false);
                }
            }
        }
        ((FormDinamicoActivity) this.getContext()).showLoading(false);
    }

    @Override
    public void onConnectionSuccess(int requestCode, int responseCode, Object data) {
        binding.tvErrorCarregamento.setVisibility(View.GONE);
        binding.flGridview.setVisibility(View.VISIBLE);
        binding.mShimmerViewContainer.setVisibility(View.GONE);
        binding.mShimmerViewContainer.stopShimmer();
        if (responseCode == 200) {
            // Any 200 reply, whatever its type, lets the parent fragment move on to the combo at
            // indexCombo + 1 with the stored rule id and values.
            if (this.comboCallback != null) this.comboCallback.nextCombo(this.indexCombo + 1, ruleControlId, comboAcimaValue);
            if ((data != null)) {
                if (data instanceof ListagemResponseGenericDTO) {
                    ListagemResponseGenericDTO response = (ListagemResponseGenericDTO) data;

                    // Earlier options and selections are dropped before the new listing is bound,
                    // so nothing from a previous page survives.
                    optionArrayAdapter.clear();
                    selectedOptions.clear();
                    if (response.getPageContent() != null) {
                        if (selectedOptions != null && selectedOptions.size() > 0) {
                            selectedOptions.clear();
                        }

                        // Order matters: bindOptionArray fills optionArrayAdapter and
                        // selectedOptions, formatDateSchedule reverses that list and derives the
                        // dates from it, and only then is the list handed to the form.
                        bindOptionArray(response);
                        formatDateSchedule();
                        subForm.setOptions(optionArrayAdapter);

                        //Definir a opção que vai ser selecionada
                        if (subForm.getValue() != null && subForm.getValue().length > 0 && !subForm.getValue()[0].isEmpty()) {
                            // Matches the saved value against each option ignoring case and checks
                            // every match, on top of the exact label or value match made in
                            // bindOptionArray.
                            for (int i = 0; i < subForm.getOptions().size(); i++) {
                                if (((Option) subForm.getOptions().get(i)).getValue().equalsIgnoreCase(subForm.getValue()[0])) {
                                    ((Option) subForm.getOptions().get(i)).setChecked(true);
                                }
                            }
                        }
                    } else {
                        binding.tvErrorCarregamento.setText("Nenhuma opção retornada");
                    }
                    FormDinamicoActivity.isComboLoading = false;
                } else if (data instanceof AutenticacaoResponseGenericDTO) {
                    // Saves the renewed credentials and writes user id and token to the prefs
                    // before replaying; any failure in these steps is only printed.
                    FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) data);
                    try {
                        prefs.setUserId(((AutenticacaoResponseGenericDTO) data).userId);
                        prefs.setToken(((AutenticacaoResponseGenericDTO) data).access_token);
                        // Faz nova requisição após recuperar autenticação
                        if (requestCodeLocal == REQUEST_COMBO) {
                            sendRequestAfterAuth();
                        }
                    } catch (Exception existing) {
                        existing.printStackTrace();
                    }
                }

            }
        }

        // A local login registration with 200 is saved and, like renewed authentication, replays
        // the last request when this field started one.
        if (data instanceof RegistrarLoginLocalResponseDTO && responseCode == 200) {
            FrameworkApp.instance.saveRegistrationLocal(data);
            // Faz nova requisição após recuperar autenticação
            if (requestCodeLocal == REQUEST_COMBO) {
                sendRequestAfterAuth();
            }
        } else if (data instanceof ListagemResponseGenericDTO && responseCode == 202) {
            // A 202 listing goes to the app-level handler together with loopProtection, which is
            // true when this field's path is the one last clicked.
            FrameworkApp.instance.handleListagemResult(data, (FormDinamicoActivity) this.getContext(), loopProtection());
        } else if (responseCode == 206) {
            FrameworkApp.processListagem((FormDinamicoActivity) this.getContext(), data);
        }

        // Both loading flags are reset on every reply, whichever branch ran.
        FormDinamicoActivity.isComboLoading = false;
        ((FormDinamicoActivity) this.getContext()).showLoading(false);
    }

    /**
     * Stores the values of the field this one depends on; paginar sends again with them, and
     * clearComponente drops them.
     */
    public void bindDependenteParam(Map<String, String[]> parametros) {
        this.paramFromDependente = parametros;
    }

    /**
     * Copies the search settings from the external connection; a null setting keeps the value from
     * an earlier bind. send reads searchType to decide whether a connection without urlParams may
     * still fetch.
     */
    private void bindConnectionParam() {
        if (subForm != null && subForm.getExternalConnection() != null) {
            if (subForm.getExternalConnection().searchMinQtd != null) {
                searchMinQtd = subForm.getExternalConnection().searchMinQtd;
            }
            if (subForm.getExternalConnection().searchType != null) {
                searchType = subForm.getExternalConnection().searchType;
            }
            if (subForm.getExternalConnection().searchParameterName != null) {
                searchParameterName = subForm.getExternalConnection().searchParameterName;
            }
        }

    }

    /**
     * Walks the listing in response order. An option becomes checked when the label array is
     * non-empty and either the first label equals its text or the first value equals its value.
     * Every option joins optionArrayAdapter; checked ones, including those the server already
     * marked, also join selectedOptions.
     */
    private void bindOptionArray(ListagemResponseGenericDTO response) {
        for (Option option : response.getPageContent().getSimpleList()) {
            if (subForm.getLabel() != null && subForm.getLabel().length > 0 &&
                    (subForm.getLabel()[0].equals(option.getText()) || subForm.getValue()[0].equals(option.getValue()))) {
                option.setChecked(true);
            }

            this.optionArrayAdapter.add(option);
            if ((option.isChecked() && selectedOptions != null)) {
                this.selectedOptions.add(option);
            }
        }
    }

    /**
     * Rebuilds optionsDates from optionArrayAdapter, sets selectedDate from the first selected
     * option, then refreshes the status label and moves the calendar to the first option date. It
     * needs calendarView to exist, which bind creates before it calls bindList.
     */
    private void formatDateSchedule() {
        optionsDates.clear();
        // Reverses the options in place; since each parsed date is then inserted at the front,
        // optionsDates ends up back in response order. Example: replies A, B, C are reversed to C,
        // B, A here, and the loop yields optionsDates A, B, C with optionIds 2, 1, 0.
        Collections.reverse(optionArrayAdapter);
        int i = 0;
        for (Option option : this.optionArrayAdapter) {
            try {
                String[] dt;

                //Distingue o tipo de formato de data
                if (option.getValue().contains("-")) {
                    // Only the first ten characters are split, so 2024-03-05T10:00 gives 2024, 03,
                    // 05; a value shorter than ten characters throws, and the catch below skips
                    // that option.
                    dt = option.getValue().substring(0, 10).split("-");
                } else if (option.getValue().contains("/")) {
                    dt = option.getValue().substring(0, 10).split("/");
                } else {
                    dt = new String[0];
                    // With neither separator, the value is read as a US long date such as March 5,
                    // 2024, reformatted to 05/03/2024 and split as day, month, year. A parse
                    // failure leaves dt empty and the option is skipped.
                    DateFormat originalFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
                    DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                    Date date = null;
                    try {
                        date = originalFormat.parse(option.getValue());
                        String formattedDate = targetFormat.format(date);
                        dt = formattedDate.substring(0, 10).split("/");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // A four-character first part means year first (2024-03-05), otherwise day first
                // (05/03/2024); the month is always the middle part. A non-numeric part throws and
                // drops only that option.
                if (dt.length == 3) {
                    int ano, mes, dia;
                    if (dt[0].length() == 4) {
                        ano = Integer.parseInt(dt[0]);
                        mes = Integer.parseInt(dt[1]);
                        dia = Integer.parseInt(dt[2]);
                    } else {
                        ano = Integer.parseInt(dt[2]);
                        mes = Integer.parseInt(dt[1]);
                        dia = Integer.parseInt(dt[0]);
                    }

                    // Each record stores in optionId its position among the dates parsed so far in
                    // the reversed list.
                    CustomCalendar calendar = new CustomCalendar();
                    calendar.set(Calendar.DAY_OF_MONTH, dia);
                    calendar.set(Calendar.MONTH, (mes - 1));
                    calendar.set(Calendar.YEAR, ano);
                    calendar.set(Calendar.HOUR, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.setOptionId(i);
                    optionsDates.add(0, calendar);
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Atribui data já selecionada (apenas a primeira opção selecionada)
        for (Option option : selectedOptions) {
            boolean dataSelected = false;
            // The separator is - when the value contains one and / otherwise; a long US date such
            // as March 5, 2024 splits into a single part and leaves selectedDate as it was.
            String[] data = option.getValue().substring(0, 10).split(!(dataSelected = option.getValue().contains("-")) ? "/" : "-");
            if (data.length == 3) {
                int ano, mes, dia;
                if (data[0].length() == 4) {
                    ano = Integer.parseInt(data[0]);
                    mes = Integer.parseInt(data[1]);
                    dia = Integer.parseInt(data[2]);
                } else {
                    ano = Integer.parseInt(data[2]);
                    mes = Integer.parseInt(data[1]);
                    dia = Integer.parseInt(data[0]);
                }
                selectedDate = Calendar.getInstance();
                selectedDate.set(ano, mes - 1, dia, 0, 0, 0);
                selectedDate.set(Calendar.MILLISECOND, 0);
            }
            // The loop stops after the first entry, whether or not that entry parsed.
            break;
        }
        ((CustomCalendarView) calendarView).updateStatus();
        ((CustomCalendarView) calendarView).initCalendar();
    }

    @Override
    public void onNoConnection() {

    }

    @Override
    public void onDialogCanceled() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * True only when a read-only behaviour is configured and checkReadOnly agrees for this form
     * and its parent.
     */
    private boolean isReadOnly(SubFormDTO form, SubFormDTO formPai) {
        return form.getRuleConfig().getReadOnlyBehavior() != null
                && form.getRuleConfig().checkReadOnly(form, formPai);
    }

    // True when any non-empty value names a field with no value yet
    public boolean checkIfIsGuid(List<GenericItem> lst) {
        boolean isGuid = false;
        for (GenericItem item : lst) {
            try {
                if (item.V != null && !item.V.isEmpty()) {
                    // Once one item makes it true, later items cannot clear it through this path;
                    // a true result makes sendRequest stop before send.
                    isGuid = isGuid || this.validateComboAnterior(item.V);
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the lookup with a non-empty value sets the
                // result back to false, even after an earlier item made it true.
                if (!item.V.isEmpty()) {
                    isGuid = false;
                }
            }
        }
        return isGuid;
    }

    /**
     * Empties the field: value and label become a single empty string, options and selection are
     * dropped, and dependent values are forgotten, so the next paginar builds its query from
     * urlParams. Visibility is then recomputed from the rules.
     */
    public void clearComponente() {
        this.paramFromDependente = null;
        subForm.setValue(new String[]{""});
        subForm.setLabel(new String[]{""});
        optionArrayAdapter.clear();
        selectedOptions.clear();
        subForm.setOptions(null);
        selectedDate = null;

        // A null getRuleConfig leaves the form visible, as in bind.
        if (subForm.getRuleConfig() != null && !subForm.getRuleConfig().checkVisible(subForm, formPai)) {
            setVisibility(GONE);
            subForm.setLastVisibility(false);
        } else {
            subForm.setLastVisibility(true);
        }

        // The prompt comes back only when the label shows something; an empty label, as left when
        // no dates exist, stays empty.
        if (tvSeleted != null && tvSeleted.getText().length() > 0) {
            tvSeleted.setText(getResources().getString(R.string.selecione_data));
        }

        // Removes the mark from the last tapped cell and redraws; initCalendar still works from
        // optionsDates, which this method leaves as it is.
        if (selectedViewCalendar != null) {
            selectedViewCalendar.setSelected(false);
            ((CustomCalendarView) calendarView).initCalendar();
        }

    }

    /**
     * Stores the page, the popup and the search text, then sends again with the last dependent
     * values; with none, sendRequest falls back to the connection's own parameters.
     */
    public void paginar(int pagina, PopupComboPesquisaActivity popActivity, String textoCompleto) {
        this.popActivity = popActivity;
        this.pagina = pagina;
        this.querySearch = textoCompleto;
        sendRequest(this.paramFromDependente);
    }

    /**
     * True when this field's external path equals the path of FrameworkApp.clickAction; a null or
     * empty path gives false.
     */
    private boolean loopProtection() {
        String clickUrl = FrameworkApp.lastPath;
        if (subForm.getExternalConnection().getPath() != null && !subForm.getExternalConnection().getPath().isEmpty()) {
            if (FrameworkApp.clickAction != null && FrameworkApp.clickAction.getPath() != null &&
                    subForm.getExternalConnection().getPath().equals(FrameworkApp.clickAction.getPath())) {
                return true;
            }
        }
        return false;
    }

    // Repeats the last request after the authentication was renewed
    private void sendRequestAfterAuth() {
        try {
            // A non-null lastQueryValues, set only by send, selects the integration fetch;
            // otherwise the external page is fetched again with lastMap. Exceptions are swallowed,
            // so a failed replay leaves the view as it is.
            if (lastQueryValues != null) {
                task.fetchIntegrationPage(lastActionPath, this.appCompanyId, lastQueryValues, this.isAgendamento, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), "" + this.pagina);
            } else {
                task.fetchExternalPage(lastActionPath, this.appCompanyId, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), "" + this.pagina, lastMap);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns a hex code point into a one-character string: "f007" is decoded as 0xf007 and returned
     * as that char. Surrounding spaces are trimmed; a null or non-hex code prints the error and
     * returns an empty string.
     */
    public String getIcon(String codigo) {
        try {
            int i = Integer.decode("0x" + codigo.trim());
            return String.valueOf((char) i);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds querystringFinal and starts the fetch. Without values it either fetches the external
     * page directly or builds items from urlParams; with values it builds items from them. Both
     * item paths skip the fetch when checkIfIsGuid finds a value naming an unfilled field, and
     * otherwise clear the list after send.
     */
    public void sendRequest(Map<String, String[]> parameters) {
        querystringFinal = new ArrayList<>();
        if (parameters == null) {
            // This branch is taken only when getParameters() has a non-null first element with
            // non-null urlParams. Only an empty urlParams map takes the direct external fetch.
            if ((subForm.getExternalConnection() != null && subForm.getExternalConnection().getParameters() != null && subForm.getExternalConnection().getParameters()[0] != null && subForm.getExternalConnection().getParameters()[0].getUrlParams() != null && subForm.getExternalConnection().getParameters()[0].getUrlParams().isEmpty())) {
                ActionDTO external = subForm.getExternalConnection();
                if (external != null) {
                    String path = external.getPath();
                    if (path != null && !path.isEmpty()) {
                        // The search text goes into the map only when it is non-empty and the
                        // connection names a search parameter; the map is kept in lastMap for a
                        // replay.
                        Map<String, String> query = new HashMap<>();
                        if ((querySearch != null && !querySearch.isEmpty()) && subForm.getExternalConnection().searchParameterName != null) {
                            query.put(subForm.getExternalConnection().searchParameterName, querySearch);
                        }
                        binding.mShimmerViewContainer.setVisibility(View.VISIBLE);
                        binding.mShimmerViewContainer.startShimmer();
                        this.requestCodeLocal = REQUEST_COMBO;
                        lastMap = query;
                        lastActionPath = external.getPath();
                        this.task.fetchExternalPage(external.getPath(), this.appCompanyId, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), String.valueOf(this.pagina), query);
                    }
                }
            } else {
                try {
                    // Each urlParams value is wrapped in a one-element array and then unrolled
                    // into a GenericItem, so querystringFinal gets one item per urlParams entry.
                    HashMap<String, String[]> hashMap = new HashMap<>();
                    if ((subForm.getExternalConnection() != null && subForm.getExternalConnection().getParameters() != null) && subForm.getExternalConnection().getParameters().length > 0) {
                        Map<String, String> urlParams = subForm.getExternalConnection().getParameters()[0].getUrlParams();
                        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                            hashMap.put(entry.getKey(), new String[]{entry.getValue()});
                        }
                        for (Map.Entry<String, String[]> entry : hashMap.entrySet()) {
                            String key = entry.getKey();
                            String[] values = entry.getValue();
                            for (String value : values) {
                                GenericItem item = new GenericItem(key, value);
                                this.querystringFinal.add(item);
                            }
                        }
                    }

                    if ((this.querySearch != null && !this.querySearch.isEmpty()) && subForm.getExternalConnection().searchParameterName != null) {
                        GenericItem search = new GenericItem(subForm.getExternalConnection().searchParameterName, this.querySearch);
                        this.querystringFinal.add(search);
                    }

                    // A true result means some value names a field not yet filled in, so nothing
                    // is sent and querystringFinal keeps its items until the next call replaces
                    // the list.
                    if (checkIfIsGuid(querystringFinal)) {
                        return;
                    }
                    this.send();

                    this.querystringFinal.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Only entries with a non-null array pass the instanceof check; each array element
            // becomes its own item, so a key with two values is sent twice.
            for (Map.Entry<String, String[]> entry : parameters.entrySet()) {
                if (entry.getValue() instanceof String[]) {
                    String key = entry.getKey();
                    for (String value : entry.getValue()) {
                        GenericItem item = new GenericItem(key, value);
                        this.querystringFinal.add(item);
                    }
                }
            }

            // Unlike the branch above, an empty search string is still added here, but only when
            // parameters is non-empty.
            if (this.querySearch != null && !parameters.isEmpty() && subForm.getExternalConnection().searchParameterName != null) {
                GenericItem search = new GenericItem(subForm.getExternalConnection().searchParameterName, this.querySearch);
                this.querystringFinal.add(search);
            }

            if (checkIfIsGuid(querystringFinal)) {
                return;
            }
            this.send();
            this.querystringFinal.clear();
        }
    }

    public void accessibility() {

    }

    /**
     * Stored for onConnectionSuccess, which calls nextCombo with indexCombo + 1 on every 200
     * reply.
     */
    public void setComboCallback(SubFormFragment fragment, int indexCombo, String ruleControlId, String[] comboAcimaValue) {
        this.comboCallback = fragment;
        this.indexCombo = indexCombo;
        this.ruleControlId = ruleControlId;
        this.comboAcimaValue = comboAcimaValue;
    }

    /**
     * When the field is editable, unchecks every entry of options; validateReadOnly disables the
     * grid container as a side effect when the field is read-only.
     */
    @Override
    public void onClick(View view) {
        if (!this.validateReadOnly()) {
            for (Option option : options) {
                option.setChecked(false);
            }
        }
    }

    @Override
    public void showError(String msg) {

        binding.tvError.setVisibility(VISIBLE);
        binding.tvError.setText(msg);
        binding.tvError.requestFocus();
    }

    @Override
    public void hideError() {
        binding.tvError.setVisibility(GONE);

    }

    @Override
    public void actvResult(Intent data) {
    }

    @Override
    @SuppressLint("NewApi")
    public void bind(SubFormDTO form, SubFormDTO formPai) {
        this.subForm = form;
        this.formPai = formPai;

        //Calcula o valor da regra aplicada
        analizeRules(formPai);

        //Aplica as regas se existir
        if (form.getRuleConfig() != null) {
            if (!form.getRuleConfig().checkVisible(form, formPai)) {
                setVisibility(GONE);
                form.setLastVisibility(false);
            } else {
                form.setLastVisibility(true);
            }
        } else {
            form.setLastVisibility(true);
        }

        if (optionsDates == null) {
            optionsDates = new ArrayList<>();
        }

        if (possibleMonts == null) {
            possibleMonts = new ArrayList<>();
        }

        // Removes the previous calendar so a rebind leaves a single calendar in the container; the
        // new one goes in at index 0, before the container's other children.
        if (calendarView != null) {
            binding.flGridview.removeView(calendarView);
        }
        // Creating the view resets currentDate to today and points tvSeleted at the new label;
        // this must happen before bindList, which draws into it.
        calendarView = new CustomCalendarView(getContext(), null);
        binding.flGridview.addView(calendarView, 0);

        this.values = new ArrayList<>();
        this.labels = new ArrayList<>();
        // With a saved value and no selection yet, the date is parsed with the same three formats
        // as formatDateSchedule; without a value, checked options from the model seed
        // selectedOptions.
        if (subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue()[0] != null && !subForm.getValue()[0].isEmpty()) {

            //Atribui a data selecionada
            if (selectedOptions.size() == 0 && subForm.getValue().length > 0) {
                try {
                    String[] dt;

                    //Distingue o tipo de formato de data
                    if (subForm.getValue()[0].contains("-")) {
                        dt = subForm.getValue()[0].substring(0, 10).split("-");
                    } else if (subForm.getValue()[0].contains("/")) {
                        dt = subForm.getValue()[0].substring(0, 10).split("/");
                    } else {
                        dt = new String[0];
                        DateFormat originalFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
                        DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                        Date date = null;
                        try {
                            date = originalFormat.parse(subForm.getValue()[0]);
                            String formattedDate = targetFormat.format(date);
                            dt = formattedDate.substring(0, 10).split("/");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (dt.length == 3) {
                        int ano, mes, dia;
                        if (dt[0].length() == 4) {
                            ano = Integer.parseInt(dt[0]);
                            mes = Integer.parseInt(dt[1]);
                            dia = Integer.parseInt(dt[2]);
                        } else {
                            ano = Integer.parseInt(dt[2]);
                            mes = Integer.parseInt(dt[1]);
                            dia = Integer.parseInt(dt[0]);
                        }

                        selectedDate = Calendar.getInstance();
                        selectedDate.set(Calendar.YEAR, ano);
                        selectedDate.set(Calendar.MONTH, mes - 1);
                        selectedDate.set(Calendar.DAY_OF_MONTH, dia);
                        selectedDate.set(Calendar.HOUR, 0);
                        selectedDate.set(Calendar.SECOND, 0);
                        selectedDate.set(Calendar.MILLISECOND, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (subForm.getOptions() != null) {
            for (int i = 0; i < subForm.getOptions().size(); i++) {
                if (((Option) subForm.getOptions().get(i)).isChecked()) {
                    selectedOptions.add((Option) subForm.getOptions().get(i));
                }
            }
        }

        //Busca o combo do realm se ele existir
        if ((subForm.getOptions() == null && subForm.getExternalConnection() != null) ||
                (subForm.getOptions() != null && subForm.getOptions().size() == 0 && subForm.getExternalConnection() != null)) {
            // Looks up a cached listing by user id, company id and connection path; the simple
            // list of the first stored entry becomes the options. Without a cached entry,
            // executeConnection is set and the server is asked after bindList.
            ComboRealm comboRealm = new ComboRealm();
            List<ListaResponseDTO> listaResponseDTOS = comboRealm.getLista(FrameworkApp.getRealm(getContext()), prefs.getUserId(), companyInfo.getId(), subForm.getExternalConnection().getPath());

            if (listaResponseDTOS != null && listaResponseDTOS.size() > 0 && listaResponseDTOS.get(0).getContent() != null) {
                Option[] lst = listaResponseDTOS.get(0).getContent().getPageContent().getSimpleList();
                ArrayList<Option> data = new ArrayList<>(Arrays.asList(lst));
                subForm.setOptions(data);
                optionArrayAdapter.clear();
                optionArrayAdapter.addAll(data);

                if (selectedOptions != null && selectedOptions.size() > 0) {
                    selectedOptions.clear();
                }
                // Marks options by label or value as bindOptionArray does, and adds each match to
                // selectedOptions here as well.
                for (int i = 0; i < subForm.getOptions().size(); i++) {
                    if ((subForm.getLabel() != null && subForm.getLabel().length > 0 && subForm.getLabel()[0].equals(((Option) subForm.getOptions().get(i)).getText()))
                            || (subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue()[0].equals(((Option) subForm.getOptions().get(i)).getValue()))) {
                        ((Option) subForm.getOptions().get(i)).setChecked(true);
                        selectedOptions.add((Option) subForm.getOptions().get(i));
                    }
                }
            } else {
                executeConnection = true;
            }
        }
        // Draws the calendar from whatever options are known now, before any server reply; a
        // listing reply redraws it later.
        bindList();
        // Fetches only while options are still missing and the cache lookup in this or an earlier
        // bind has set executeConnection.
        if ((subForm.getOptions() == null && subForm.getExternalConnection() != null) ||
                (subForm.getOptions() != null && subForm.getOptions().size() == 0 && subForm.getExternalConnection() != null)) {
            if (executeConnection) {
                sendRequest(null);
            }
        }

        try {
            binding.tvDescricaoForm.setText(subForm.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null getRuleConfig leaves the form visible, as in the first visibility check above.
        if (form.getRuleConfig() != null && !form.getRuleConfig().checkVisible(form, formPai)) {
            setVisibility(GONE);
            form.setLastVisibility(false);
        } else {
            form.setLastVisibility(true);
        }

        // Runs after the fetch above, so the first bind's send sees only search settings stored by
        // an earlier bind.
        if (subForm.getExternalConnection() != null) {
            this.bindConnectionParam();
        }

        this.accessibility();
    }

    /**
     * Delegates to formatDateSchedule, so it needs the calendarView that bind creates.
     */
    public void bindList() {
        this.formatDateSchedule();
    }


    /**
     * Searches the activity's form two levels deep, pages and then their children, for a field
     * whose ruleControlId equals the given text. Returns true as soon as such a field has no
     * label, an empty label array or an empty first label; false when none matches or every match
     * is filled.
     */
    private boolean validateComboAnterior(String formController) {

        for (SubFormDTO formPagina : ((FormDinamicoActivity) this.getContext()).formulario.getChildren()) {
            for (SubFormDTO formChild : formPagina.getChildren()) {
                if (formChild.getRuleControlId().equals(formController)) {
                    if ((formChild.getLabel() == null) || ((formChild.getLabel() != null && formChild.getLabel().length == 0)) || ((formChild.getLabel() != null && formChild.getLabel().length > 0) && (formChild.getLabel()[0].isEmpty()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Reruns bind with the stored forms, which also replaces the calendar view.
     */
    public void rebind() {
        bind(subForm, formPai);
    }

    /**
     * Disables the grid container when the rules make the field read-only and reports that; this
     * method never enables it again.
     */
    public boolean validateReadOnly() {
        if (isReadOnly(subForm, formPai)) {
            binding.flGridview.setEnabled(false);
            return true;
        }
        return false;
    }


    /**
     * Month grid placed inside flGridview. As an inner class it reads and writes the outer view's
     * currentDate, selectedDate, optionsDates, subForm and tvSeleted.
     */
    public class CustomCalendarView extends LinearLayout {

        public FrameLayout btnNext, btnPrev;
        public TextViewPlus btnNextIcon, btnPrevIcon;
        public TextView txtDateYear;
        public ButtonPlus btnToday;
        public TextView txtDateDay;
        public TextView txtDisplayDate;
        public LinearLayout header;
        public GridView gridView;
        /**
         * Option dates that fall in the displayed month, rebuilt on each updateCalendar.
         */
        public List<CustomCalendar> monthOptions;

        /**
         * Inflates and finds the child views, resets the outer currentDate to today at midnight
         * and wires the arrows to move one month.
         */
        public CustomCalendarView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initControl(context, attrs);

            // Overwrites the shared month on display, so every newly built calendar starts on the
            // current month until initCalendar moves it.
            currentDate = Calendar.getInstance();
            currentDate.set(Calendar.HOUR, 0);
            currentDate.set(Calendar.MINUTE, 0);
            currentDate.set(Calendar.SECOND, 0);
            currentDate.set(Calendar.MILLISECOND, 0);

            btnPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPreviousMonth(v);
                }
            });
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNextMonth(v);
                }
            });
        }

        private void initControl(Context context, AttributeSet attrs) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.custom_calendar, this);
            assignUiElements();
        }

        private void assignUiElements() {
            header = (LinearLayout) findViewById(R.id.calendar_header);
            btnPrev = (FrameLayout) findViewById(R.id.calendar_prev_button);
            btnNext = (FrameLayout) findViewById(R.id.calendar_next_button);
            btnPrevIcon = (TextViewPlus) findViewById(R.id.calendar_prev_button_icon);
            btnNextIcon = (TextViewPlus) findViewById(R.id.calendar_next_button_icon);
            txtDateDay = (TextView) findViewById(R.id.date_display_day);
            txtDateYear = (TextView) findViewById(R.id.date_display_year);
            txtDisplayDate = (TextView) findViewById(R.id.date_display_date);
            btnToday = (ButtonPlus) findViewById(R.id.date_display_today);
            gridView = (GridView) findViewById(R.id.calendar_grid);
            // Assigns the outer tvSeleted, which clearComponente, formatDateSchedule and
            // updateStatus use.
            tvSeleted = (TextViewPlus) findViewById(R.id.tv_seleted);
        }

        /**
         * Builds 37 day cells starting on a Monday and hands them to CalendarAdapter along with
         * the displayed month, that month's option dates and the selection.
         */
        public void updateCalendar() {
            Calendar calendar = (Calendar) currentDate.clone();
            // Day 0 rolls back to the last day of the previous month. Going back DAY_OF_WEEK - 2
            // days then lands on a Monday: for March 2024, 29 February is a Thursday (5), so three
            // days back gives 26 February. When that last day is a Sunday (1), one day is added,
            // so April 2024 starts at 1 April.
            calendar.set(Calendar.DAY_OF_MONTH, 0);
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            ArrayList<Date> cells = new ArrayList<>();

            calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - 2));

            // 37 cells hold every day of a 31-day month in the worst case: when the 1st is a
            // Sunday, six days of the previous month come first and the 31st falls in the last
            // cell.
            while (cells.size() < 37) {
                cells.add(calendar.getTime());
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            monthOptions = new ArrayList<>();
            // Filters by month and year so the adapter receives only option dates of the displayed
            // month.
            for (CustomCalendar dt : optionsDates) {
                if (dt.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) && dt.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)) {
                    monthOptions.add(dt);
                }
            }

            gridView.setAdapter(new CalendarAdapter(getContext(), cells, currentDate, monthOptions, selectedDate));
            // The listener is set again on each redraw and routes taps to onDayClicked.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    onDayClicked(parent, view, position, id);
                }
            });


            // With option dates the label takes the company colour; with none it gets a fixed
            // colour and its text is cleared.
            tvSeleted.setTextColor(Utils.parseColor("#fff"));
            if (optionsDates.size() > 0) {
                tvSeleted.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
            } else {
                tvSeleted.setBackgroundColor(Utils.parseColor("#cacaca"));
                tvSeleted.setText("");
            }

            btnNextIcon.setTextColor(Utils.parseColor(companyInfo.getColor()));
            btnPrevIcon.setTextColor(Utils.parseColor(companyInfo.getColor()));

            // Formats month and year in the default locale and splits on the comma; in an English
            // locale March 2024 shows as MAR and 2024.
            String[] dateDisplay = new SimpleDateFormat("MMM,yyyy").format(currentDate.getTime()).split(",");
            txtDisplayDate.setText(dateDisplay[0].toUpperCase());
            txtDateYear.setText(dateDisplay[1]);
        }

        /**
         * Static entry points that let code holding a calendar trigger the same actions as the
         * arrows and the grid.
         */
        public static void onCalendarClick(CustomCalendarView calendar, View v) {
            handleClick(calendar, v);
        }

        /**
         * Any view other than btnPrev counts as the next button.
         */
        public static void handleClick(CustomCalendarView calendar, View v) {
            if (v == calendar.btnPrev) calendar.showPreviousMonth(v); else calendar.showNextMonth(v);
        }

        /**
         * Moves the shared currentDate one month back and redraws; Calendar.add keeps the day
         * inside the new month.
         */
        private void showPreviousMonth(View view) {
            currentDate.add(Calendar.MONTH, -1);
            currentDate.set(Calendar.HOUR, 0);
            currentDate.set(Calendar.MINUTE, 0);
            currentDate.set(Calendar.SECOND, 0);
            currentDate.set(Calendar.MILLISECOND, 0);
            updateCalendar();
        }

        private void showNextMonth(View view) {
            currentDate.add(Calendar.MONTH, +1);
            currentDate.set(Calendar.HOUR, 0);
            currentDate.set(Calendar.MINUTE, 0);
            currentDate.set(Calendar.SECOND, 0);
            currentDate.set(Calendar.MILLISECOND, 0);
            updateCalendar();
        }

        public static void onCalendarItemClick(CustomCalendarView calendarView, AdapterView parent, View view, int position, long id) {
            calendarView.onDayClicked(parent, view, position, id);
        }

        /**
         * Toggles the tapped day. Each cell's tag holds its time in milliseconds; the tapped view
         * is remembered even when disabled, but only enabled cells change anything. Tapping the
         * selected day clears value and label to empty arrays; any other day becomes the
         * selection.
         */
        private void onDayClicked(AdapterView parent, View view, int position, long id) {
            String selectedDay = ((TextView) view).getText().toString();
            selectedViewCalendar = view;

            if (view.isEnabled()) {
                Date date = new Date();
                date.setTime((Long) view.getTag());

                // The toggle depends on equal milliseconds, so the stored selection has to hold
                // the same instant as the cell tag.
                if (selectedDate != null && date.getTime() == selectedDate.getTimeInMillis()) {
                    view.setSelected(false);
                    selectedDate = null;
                    subForm.setValue(new String[0]);
                    subForm.setLabel(new String[0]);
                    tvSeleted.setText(getResources().getString(R.string.selecione_data));

                } else {
                    view.setSelected(true);
                    selectedDate = Calendar.getInstance();
                    selectedDate.setTimeInMillis((Long) view.getTag());
                    selectedDate.set(Calendar.HOUR, 0);
                    selectedDate.set(Calendar.MINUTE, 0);
                    selectedDate.set(Calendar.SECOND, 0);
                    selectedDate.set(Calendar.MILLISECOND, 0);
                    String label = null;
                    // Scheduling fields store the date as a US long date such as March 5, 2024;
                    // other fields store the value text of the option with the same date.
                    if (isAgendamento) {
                        label = new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(date);
                    } else {
                        Option option = findOption(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH) + 1, selectedDate.get(Calendar.DAY_OF_MONTH));
                        if (option != null) {
                            label = option.getValue();
                        }
                    }
                    // Value and label get the same text; it is null when there are no options to
                    // match.
                    subForm.setValue(new String[]{label});
                    subForm.setLabel(new String[]{label});
                    tvSeleted.setText(new SimpleDateFormat("dd/MM/yyyy").format(date));

                    CalendarScheduleFormView.this.hideError();
                }

                ((CalendarAdapter) gridView.getAdapter()).selected = selectedDate;
                // The adapter gets the new selection before the grid redraws its cells.
                gridView.invalidateViews();

                // Notifies the form's listener with the new value, rule config and control id,
                // both when a day is chosen and when it is cleared.
                listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
            }
        }

        /**
         * Returns the option whose value parses to the given year, 1-based month and day, using
         * the same three formats as formatDateSchedule. With no match it returns the first entry
         * of optionArrayAdapter, which after formatDateSchedule's reversal is the last option in
         * response order; with no options it returns null.
         */
        private Option findOption(int ano, int mes, int dia) {

            if (optionArrayAdapter == null || optionArrayAdapter.size() == 0)
                return null;

            for (Option opt : optionArrayAdapter) {
                try {
                    String[] dt;
                    if (opt.getValue().contains("-")) {
                        dt = opt.getValue().substring(0, 10).split("-");
                    } else if (opt.getValue().contains("/")) {
                        dt = opt.getValue().substring(0, 10).split("/");
                    } else {
                        dt = new String[0];
                        DateFormat originalFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
                        DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                        Date date = null;
                        try {
                            date = originalFormat.parse(opt.getValue());
                            String formattedDate = targetFormat.format(date);
                            dt = formattedDate.substring(0, 10).split("/");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // Accepts three or more parts here and reads only the first three.
                    if (dt.length > 2) {
                        int year, month, day;
                        if (dt[0].length() == 4) {
                            year = Integer.parseInt(dt[0]);
                            month = Integer.parseInt(dt[1]);
                            day = Integer.parseInt(dt[2]);
                        } else {
                            year = Integer.parseInt(dt[2]);
                            month = Integer.parseInt(dt[1]);
                            day = Integer.parseInt(dt[0]);
                        }

                        if (year == ano && month == mes && day == dia) {
                            return opt;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return optionArrayAdapter.get(0);
        }

        /**
         * Jumps the displayed month to that of the first entry of optionsDates, which is the first
         * date in response order, and stores it in month. YEAR is taken from that entry as
         * well. With no dates, the current view stays.
         */
        public void initCalendar() {
            if (optionsDates != null && optionsDates.size() > 0) {
                month = optionsDates.get(0).get(Calendar.MONTH);
                currentDate.set(Calendar.YEAR, optionsDates.get(0).get(Calendar.YEAR));
                currentDate.set(Calendar.MONTH, month);
                currentDate.set(Calendar.HOUR, 0);
                currentDate.set(Calendar.MINUTE, 0);
                currentDate.set(Calendar.SECOND, 0);
                currentDate.set(Calendar.MILLISECOND, 0);
            }
            updateCalendar();
        }

        /**
         * When dates exist, shows the chosen date as dd/MM/yyyy, or the prompt text, on the
         * company colour; with none the label gets a fixed colour and no text.
         */
        public void updateStatus() {
            if (optionsDates.size() > 0) {
                tvSeleted.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
                tvSeleted.setText(selectedDate != null ? new SimpleDateFormat("dd/MM/yyyy").format(selectedDate.getTime()) : getResources().getString(R.string.selecione_data));
            } else {
                tvSeleted.setBackgroundColor(Utils.parseColor("#FA8072"));
                tvSeleted.setText("");
            }
        }
    }

    /**
     * Date record used in optionsDates: formatDateSchedule writes day, month and year with set,
     * and updateCalendar and initCalendar read MONTH and YEAR back with get.
     */
    public class CustomCalendar extends Calendar {
        @Override
        public void computeTime() {

        }

        @Override
        public void computeFields() {

        }

        @Override
        public void add(int field, int value) {

        }

        @Override
        public void roll(int field, boolean up) {

        }

        @Override
        public int getMinimum(int field) {
            return 0;
        }

        @Override
        public int getMaximum(int field) {
            return 0;
        }

        @Override
        public int getGreatestMinimum(int field) {
            return 0;
        }

        @Override
        public int getLeastMaximum(int field) {
            return 0;
        }

        public Calendar CustomCalendar() {
            return Calendar.getInstance();
        }

        /**
         * Position among the parsed dates, assigned by formatDateSchedule.
         */
        private int optionId;

        public int getOptionId() {
            return optionId;
        }

        public void setOptionId(int optionId) {
            this.optionId = optionId;
        }
    }
}
