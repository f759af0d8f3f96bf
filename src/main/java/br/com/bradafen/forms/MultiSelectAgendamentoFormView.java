/*
 * Presents a multi-select form field whose options come from the bound SubFormDTO or from a remote
 * list, and writes the chosen values and texts back into that subform. bind restores any saved
 * selection and evaluates rules. It then either loads options from a locally stored list or flags
 * a server request, and picks a rendering by multipleSelectType: native checkboxes, coloured chip
 * buttons with a selection limit, or an extensive list of removable chips that opens a search
 * popup. The values and labels lists hold the working selection, which fillValue and bindValue
 * copy into the subform, and listener.onValueChanged reports each user change. Server results come
 * back through the ConnectionHandler callbacks, which rebuild the options and redraw; the popup
 * pages through paginar and returns its selection through actvResult.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.remote.RemoteApiTasks;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.fragments.SubFormFragment;
import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericItem;
import br.com.bradafen.framework.model.GenericResponseDTO;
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
import br.com.bradafen.widgets.ChipCustom;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.multi_select_form)
public class MultiSelectAgendamentoFormView extends FormView implements CompoundButton.OnCheckedChangeListener, ConnectionHandler, ActivityResultTarget {
    @ViewById
    public TextView tvDescricaoForm;

    @ViewById
    public TextView tvSearch;

    @ViewById
    public View viewLinha;

    @ViewById
    public TextView tvError;

    /**
     * Hosts the rendered CheckBox or Chip children. enableChip and disAbleChip cast every child to
     * Chip, so those two methods only fully work while the container holds chip buttons.
     */
    @ViewById
    public FlexboxLayout llCheckboxContainer;

    /**
     * Shown and started whenever a request goes out, and hidden and stopped at the top of both
     * connection callbacks.
     */
    @ViewById
    public ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Made visible only by the extensive-list renderings, which also hide llCheckboxContainer.
     */
    @ViewById
    public ConstraintLayout cslListaExtensa;

    /**
     * Holds one chip per entry in selectedOptions, or the single "select" placeholder row added by
     * showSelecioneLable when nothing is selected.
     */
    @ViewById
    public ChipGroup chipGroup;

    /**
     * bind registers this view as the handler, so replies to every fetch issued through it arrive
     * in onConnectionSuccess or onConnectionError.
     */
    @Bean
    public RemoteApiTasks task;

    @Bean
    public AppPrefsCripto prefs;

    @Bean
    public Utils utils;

    /**
     * Taken from subForm.getOptions() in bind and replaced when a stored list is loaded.
     * onConnectionSuccess empties it and refills it in place, and the checkbox and button
     * renderers read their options from this field.
     */
    public List<Option> options;

    public int color;
    /**
     * The ordered values of the current selection. labels holds the matching texts in the same
     * order. Each add is preceded by a remove of the same entry, so an entry appears once and
     * moves to the end. bind recreates both lists empty each time.
     */
    public ArrayList<String> values;
    public ArrayList<String> labels;

    /**
     * Parent form passed to rule and visibility checks and reused by rebind.
     */
    public SubFormDTO formPai;

    /**
     * Set by paginar. While it is non-null, list pages and error messages go to the popup instead
     * of being drawn in this view.
     */
    public PopupComboPesquisaActivity popActivity;

    /**
     * Options shown as chips in the extensive list. Created empty in init and rebuilt from the
     * saved value in bind only while it is empty. A fetched or stored list clears and refills it,
     * and actvResult replaces it with the popup's result.
     */
    public ArrayList<Option> selectedOptions;
    /**
     * Options from the latest list response. After a 400, 404 or 500 it may instead get a
     * placeholder option with id "0" and an empty value that carries an error text.
     */
    public ArrayList<Option> optionArrayAdapter = new ArrayList<>();
    /**
     * Search text from the popup. It is sent under the connection's searchParameterName, and only
     * when both are non-empty or non-null.
     */
    private String querySearch;
    /**
     * Becomes REQUEST_COMBO once a list request has been sent. An authentication or local-login
     * response replays the last request only in that case.
     */
    private int requestCodeLocal = 0;
    /**
     * Passed to the popup so it knows whether further pages can be requested.
     */
    public boolean hasMore = false;
    /**
     * Page number sent with each request as a decimal string. It starts at 1 and changes only
     * through paginar.
     */
    private int pagina = 1;

    /**
     * lastActionPath, lastQueryValues and lastMap record the last request so sendRequestAfterAuth
     * can repeat it. A non-null lastQueryValues selects the integration endpoint; otherwise the
     * external page is fetched with lastMap.
     */
    private String lastActionPath;
    private String lastQueryValues;
    private Map<String, String> lastMap;
    /**
     * Key/value pairs assembled by sendRequest and read by send. They are cleared right after send
     * and reset by bind.
     */
    public List<GenericItem> querystringFinal;

    /**
     * The four fields below are set through setComboCallback. After a 200 response the fragment is
     * asked to load the combo at indexCombo + 1, receiving ruleControlId and comboAcimaValue.
     */
    private SubFormFragment comboCallback;
    private int indexCombo;
    private String ruleControlId;
    private String[] comboAcimaValue;
    private CompanyInfo companyInfo;
    public String appCompanyId;
    public boolean isAgendamento;

    /**
     * Set by bind when options are empty and no stored list exists, so that the same bind call
     * issues a request.
     */
    private boolean executeConnection = false;
    /**
     * Set by each list response; options supplied without one are not limited.
     */
    private int totalSelectAllowed = Integer.MAX_VALUE;
    private boolean isTotalSelectAllowed;
    /**
     * Retry counter for 401 responses, handed to handleAuthRetry and replaced by its return value.
     */
    private int retorno498Times;
    /**
     * searchType, searchMinQtd and searchParameterName are copied from the external connection by
     * bindConnectionParam and forwarded to the popup. A searchType of "2" also lets send proceed
     * without fixed parameters.
     */
    private String searchType;
    private String searchMinQtd;
    private String searchParameterName;

    private TextViewPlus iconView;
    /**
     * Value of multipleSelectType that selects the chip-button rendering.
     */
    public static final String SELECT_TYPE_BUTTON = "Button";

    public static final int REQUEST_SEARCH = 741;
    /**
     * Marker stored in requestCodeLocal when a list request goes out.
     */
    public static final int REQUEST_COMBO = 9716;

    /**
     * Stores the company data whose colour and id are used throughout. The injected views are not
     * available yet at this point.
     */
    public MultiSelectAgendamentoFormView(Context context, CompanyInfo companyInfo, String appCompanyId, boolean isAgendamento) {
        super(context);
        this.companyInfo = companyInfo;
        this.appCompanyId = appCompanyId;
        this.isAgendamento = isAgendamento;
    }

    /**
     * Runs after view injection and before any bind. bind reads selectedOptions.size() on its
     * first lines, so this list must exist before then.
     */
    @AfterViews
    public void init() {
        selectedOptions = new ArrayList<>();
    }

    /**
     * Tints the drawable with the company colour using SRC_ATOP, which keeps the drawable's own
     * alpha outline. A null drawable is ignored.
     */
    public void applyThemeToDrawable(Drawable drawable) {
        if(drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(Utils.parseColor(
                    companyInfo.getColor()), PorterDuff.Mode.SRC_ATOP));
        }
    }

    /**
     * The order of steps matters. First the saved selection is restored, then rules are evaluated,
     * then options are filled from a stored list or a fetch is flagged. Visibility is decided
     * next, then the matching rendering is chosen, and finally the title, colours and search
     * settings are applied.
     */
    @Override
    public void bind(final SubFormDTO subForm, SubFormDTO formPai) {
        this.subForm = subForm;
        this.options = subForm.getOptions();
        this.formPai = formPai;
        // Must run before sendRequest below, otherwise the reply would reach a different handler.
        this.task.setHandler(this);

        // Rebuilt empty on each bind; every renderer refills them from the options' checked flags.
        this.values = new ArrayList<String>();
        this.labels = new ArrayList<String>();

        // Restoring from the saved value happens only when its first entry is non-null and
        // non-empty. Otherwise the selection comes from options already flagged as checked.
        if (subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue()[0] != null && !subForm.getValue()[0].isEmpty()) {
            // Monta a lista de selecionadas apenas se ainda estiver vazia
            if (this.selectedOptions.size() == 0 && subForm.getValue().length > 0) {
                // A first value containing "|" holds several values joined by pipes. For example,
                // "10|20" yields two options with values "10" and "20", each marked checked and
                // given id "-1". Labels are paired by position, and a missing label falls back to
                // the text of the option whose value matches.
                if (subForm.getValue()[0].contains("|")) {
                    String[] valores = subForm.getValue()[0].split("\\|");
                    // The try covers the whole loop. An exception ends the restore at the failing
                    // item, keeps the options added before it and prints nothing.
                    try {
                        for (int i = 0; i < valores.length; i++) {
                            Option option = new Option();
                            option.setText(((subForm.getLabel() != null && i < subForm.getLabel().length) ? subForm.getLabel()[i] : ""));
                            if (option.getText() != null) {
                                if (option.getText().isEmpty()) {
                                    // The scan does not stop at a match, so when several options
                                    // share the value, the last one's text is used.
                                    for (int x = 0; x < subForm.getOptions().size(); x++) {
                                        String buscar = (subForm.getOptions() != null ? subForm.getOptions().get(x).getValue() : "");
                                        if (buscar.equals(valores[i])) {
                                            option.setText(subForm.getOptions().get(x).getText());
                                        }
                                    }
                                }
                            }
                            option.setValue(valores[i]);
                            option.setChecked(true);
                            option.setId("-1");
                            this.selectedOptions.add(option);
                        }
                    } catch (Exception e) {
                    }
                }else{
                    // Without a pipe, each array entry is one value. The label at the same index
                    // is read without a length check, so a shorter label array throws for that
                    // index; the exception is caught and that item is left out of the selection.
                    for (int i = 0; i < subForm.getValue().length; i++) {
                        try {
                            Option option = new Option();
                            option.setText(((subForm.getLabel() != null) ? subForm.getLabel()[i] : ""));
                            if (option.getText() != null) {
                                if (option.getText().isEmpty()) {
                                    for (int x = 0; x < subForm.getOptions().size(); x++) {
                                        String buscar = (subForm.getOptions() != null ? subForm.getOptions().get(x).getValue() : "");
                                        if (buscar.equals((subForm.getValue() != null ? subForm.getValue()[i] : ""))) {
                                            option.setText(subForm.getOptions().get(x).getText());
                                        }
                                    }
                                }
                            }
                            option.setValue(subForm.getValue() != null ? subForm.getValue()[i] : "");
                            option.setChecked(true);
                            option.setId("-1");
                            this.selectedOptions.add(option);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }else{
            // Without a saved value, the selection is whatever options the subform already marks
            // as checked.
            if (subForm.getOptions() != null) {
                for (int i = 0; i < subForm.getOptions().size(); i++) {
                    if (subForm.getOptions().get(i).isChecked()) {
                        this.selectedOptions.add(subForm.getOptions().get(i));
                    }
                }
            }
        }

        // Runs after the selection is restored and before the visibility check below.
        analizeRules(formPai);

        // Only an empty, non-null option list tied to an external connection is looked up in the
        // local store. The lookup is keyed by user id, company id and connection path, and only
        // the first stored response is used.
        if(subForm.getOptions() != null && subForm.getOptions().size() == 0) {
            if (subForm.getExternalConnection() != null) {
                List<ListaResponseDTO> responses = new ComboRealm().getLista(FrameworkApp.getRealm(getContext()), prefs.getUserId(), companyInfo.getId(),
                        subForm.getExternalConnection().getPath());
                if (responses != null && responses.size() > 0) {
                    ListaResponseDTO response = responses.get(0);
                    Option[] options = response.getContent().getPageContent().getSimpleList();
                    // Both the subform and this view switch to the stored options, so the
                    // renderers below draw them.
                    subForm.setOptions(new ArrayList<Option>(Arrays.asList(options)));
                    this.options = subForm.getOptions();

                    // The selection is rebuilt against the stored options, so anything restored
                    // above is discarded.
                    if (selectedOptions != null) {
                        if (selectedOptions.size() > 0) {
                            selectedOptions.clear();
                        }
                    }

                    // Options are matched against the parts of a "|" list. Without "|", the single
                    // saved value is matched on its own.
                    String[] splitValores = new String[0];

                    // When the saved value is null or empty, splitValores stays empty, the inner
                    // loop below never runs and nothing gets selected.
                    if(subForm.getValue() != null && subForm.getValue().length > 0) {
                        if (subForm.getValue()[0].contains("|")) {
                            splitValores = subForm.getValue()[0].split("\\|");
                        } else {
                            splitValores = new String[]{subForm.getValue()[0]};
                        }
                    }

                    for(int i=0; i<subForm.getOptions().size(); i++){
                        for(int x=0; x<splitValores.length; x++) {
                            if (splitValores.length > 0) {
                                // Because && binds tighter than ||, this reads as (first label
                                // equals the option text) or (this part equals the option value).
                                // For example, a label ["Cardio"] selects every option whose text
                                // is Cardio, and the value "10|20" selects options valued 10 or
                                // 20. The break adds each option at most once.
                                boolean selectedByOption = subForm.getLabel() != null
                                        && subForm.getLabel().length > 0
                                        && subForm.getLabel()[0].equals(subForm.getOptions().get(i).getText())
                                        || splitValores[x].equals(subForm.getOptions().get(i).getValue());

                                if (selectedByOption) {
                                    subForm.getOptions().get(i).setChecked(true);
                                    selectedOptions.add(subForm.getOptions().get(i));
                                    break;
                                }
                            } else {
                                if (subForm.getLabel() != null
                                        && subForm.getLabel().length > 0
                                        && subForm.getLabel()[0].equals(subForm.getOptions().get(i).getText())
                                        || subForm.getValue() != null
                                        && subForm.getValue().length > 0
                                        && subForm.getValue()[0].equals(subForm.getOptions().get(i).getValue())) {
                                    subForm.getOptions().get(i).setChecked(true);
                                    selectedOptions.add(subForm.getOptions().get(i));
                                }
                            }
                        }
                    }
                } else {
                    // No stored list exists, so a request is sent further down in this bind.
                    executeConnection = true;
                }
            }
        }

        // A hidden field records lastVisibility false; a visible one records true.
        if (!subForm.getRuleConfig().checkVisible(subForm, formPai)) {
            setVisibility(GONE);
            subForm.setLastVisibility(false);
        } else {
            subForm.setLastVisibility(true);
        }

        // Options present: draw the extensive list, chip buttons or checkboxes depending on the
        // type. Any other type draws nothing here.
        if(subForm.getOptions() != null && subForm.getOptions().size() > 0) {
            if (subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("ExtensiveList")) {
                bindListaExtensa();
            } else if (subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals(SELECT_TYPE_BUTTON)) {
                bindButton();
            } else if (subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("CheckBox")) {
                bindCheckBox();
            }
        }else{
            // With no options, only the extensive list is drawn, from selectedOptions plus the
            // search icon, so the user can still open the popup.
            if(subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("ExtensiveList")){
                bindChipGroup();
            }
            // Sends the request flagged above. sendRequest(null) builds its parameters from the
            // connection itself.
            if(subForm.getOptions() != null && subForm.getOptions().size() == 0){
                if(subForm.getExternalConnection() != null){
                    if(executeConnection){
                        sendRequest(null);
                    }
                }
            }
        }
        querystringFinal = new ArrayList<GenericItem>();

        llCheckboxContainer.invalidate();
        // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
        tvDescricaoForm.setText(Html.fromHtml(subForm.getTitle()));

        if(companyInfo.getColor() != null){
            viewLinha.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        }

        // Copies the search settings that the popup and send read.
        if(subForm.getExternalConnection() != null){
            this.bindConnectionParam();
        }

        accessibility();
    }

    public void accessibility() {
    }

    @Override
    public void showError(String str) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(str);
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
    }

    /**
     * Draws one native CheckBox per option. Options named in the saved value are marked first, and
     * a lone option is auto-selected. While the boxes are created, values and labels are rebuilt
     * from each option's checked flag.
     */
    private void bindCheckBox() {
        llCheckboxContainer.removeAllViews();
        color = Utils.parseColor(companyInfo.getColor());
        // Margins are raw pixels, 10 on the right and 10 at the bottom.
        ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 10, 10);

        llCheckboxContainer.removeAllViews();

        // Each saved entry may hold pipe-joined values. For example, "10|20" checks the options
        // valued 10 and 20, and parts that match no option are ignored.
        if(subForm.getValue() != null){
            for (String value : subForm.getValue()) {
                String[] splitValues = value.split("\\|");

                for(String v : splitValues){
                    for (Option checkboxOption : options) {
                        if(checkboxOption.getValue().equals(v)){
                            checkboxOption.setChecked(true);
                        }
                    }
                }
            }
        }

        // A single option becomes the value and label at once and is checked, so a one-option
        // field is answered without user input. The checked branch below removes and re-adds it,
        // so it still appears only once in values.
        if(options.size() == 1){
            Option option = options.get(0);
            subForm.setValue(new String[] {
                    option.getValue()
            });
            subForm.setLabel(new String[]{
                    option.getText()
            });

            options.get(0).setChecked(true);
            values.add(option.getValue());
            labels.add(option.getText());
        }

        for (Option op : options) {
            CheckBox checkBox = new CheckBox(getContext());

            checkBox.setText(op.getText());
            checkBox.setSelected(false);
            checkBox.setTag(op);
            checkBox.setTextColor(Utils.parseColor("#000"));

            // The left padding adds 10dp converted to pixels with rounding. At density 2.0 that is
            // 10 × 2 + 0.5 = 20.5, which truncates to 20. The bottom padding is a fixed 15 pixels.
            final float scale = getResources().getDisplayMetrics().density;

            int paddingLeft = checkBox.getPaddingLeft() + (int) (10.0f * scale + 0.5f);
            int paddingTop = checkBox.getPaddingTop();
            int paddingRight = checkBox.getPaddingRight();
            int paddingBottom = 15;

            checkBox.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            checkBox.setLayoutParams(params);

            // Remove-then-add keeps each value once and moves it to the end, and fillValue writes
            // the running selection into the subform.
            if (op.isChecked()) {
                checkBox.setChecked(true);
                this.values.remove(op.getValue());
                this.labels.remove(op.getText());
                this.values.add(op.getValue());
                this.labels.add(op.getText());
                this.fillValue();
            }else{
                // Unchecked options are taken out, so values only ever lists checked ones.
                this.values.remove(op.getValue());
                this.labels.remove(op.getText());
            }

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When readOnlyBehavior is "Always", a click changes neither the options, the
                    // value nor the listener.
                    if (!"Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())) {
                        CheckBox onClick = (CheckBox) v;
                        Option option = (Option) onClick.getTag();

                        boolean isChecked;

                        // Options are matched by text. A match that was already checked becomes
                        // unchecked; otherwise it takes the checkbox's new state. Every option
                        // sharing that text is updated.
                        for (Option op : options) {
                            if (option.getText().equals(op.getText())) {
                                isChecked = false;
                                if (!op.isChecked()) {
                                    isChecked = onClick.isChecked();
                                }

                                op.setChecked(isChecked);
                            }
                        }

                        // The working lists follow the widget's state. The result is then written
                        // to the subform and reported with its rule config and rule control id.
                        if (onClick.isChecked()) {
                            values.remove(option.getValue());
                            values.add(option.getValue());
                            labels.remove(option.getText());
                            labels.add(option.getText());
                            fillValue();
                        }else{
                            labels.remove(option.getText());
                            values.remove(option.getValue());
                        }
                        fillValue();
                        listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
                    }
                }
            });

            // When the whole field is disabled, each new checkbox is disabled too.
            if (!isEnabled()) {
                checkBox.setEnabled(false);
            }

            llCheckboxContainer.addView(checkBox);
        }

    }

    /**
     * Like bindCheckBox, but each option is drawn as a Chip inflated from a layout, at the height
     * given by a dimension resource. An unchecked chip has a white background, company-coloured
     * text and a 1px stroke; a checked one is filled with the company colour and has white text.
     */
    private void bindButton() {
        llCheckboxContainer.removeAllViews();
        color = Utils.parseColor(companyInfo.getColor());
        ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) getContext().getResources().getDimension(R.dimen.multiselect_btn_height));
        params.setMargins(0, 0, 10, 10);

        llCheckboxContainer.removeAllViews();

        if(subForm.getValue() != null){
            for (String value : subForm.getValue()) {

                // Null or empty saved entries are skipped before splitting.
                if(value != null){
                    if(value.length() > 0){
                        String[] splitValues = value.split("\\|");
                        for(String v : splitValues){
                            for (Option checkboxOption : options) {
                                if(checkboxOption.getValue().equals(v)){
                                    checkboxOption.setChecked(true);
                                }
                            }
                        }
                    }
                }
            }
        }

        if(options.size() == 1){
            Option option = options.get(0);
            subForm.setValue(new String[] {
                    option.getValue()
            });
            subForm.setLabel(new String[]{
                    option.getText()
            });

            options.get(0).setChecked(true);
            values.add(option.getValue());
            labels.add(option.getText());
        }

        for (Option op : options) {
            // Each chip is inflated without a parent, so the layout's root must be a Chip for the
            // cast to hold.
            Chip checkBox = (Chip) View.inflate(getContext(), R.layout.chipcustom_agendamento_layout_select, null);
            checkBox.setText(op.getText());
            checkBox.setSelected(false);
            checkBox.setCloseIconVisible(false);
            checkBox.setTag(op);
            checkBox.setTextColor(Utils.parseColor(companyInfo.getColor()));
            checkBox.setLayoutParams(params);
            checkBox.setChipStrokeWidth(1);
            checkBox.setChipStrokeColor(ColorStateList.valueOf(Utils.parseColor(companyInfo.getColor())));
            checkBox.setChipBackgroundColorResource(R.color.white);

            if (op.isChecked()) {
                checkBox.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                checkBox.setChipBackgroundColor(ColorStateList.valueOf(Utils.parseColor(companyInfo.getColor())));
                checkBox.setChecked(true);
                this.values.remove(op.getValue());
                this.labels.remove(op.getText());
                this.values.add(op.getValue());
                this.labels.add(op.getText());
                this.fillValue();
            }else{
                this.values.remove(op.getValue());
                this.labels.remove(op.getText());
            }

            // Resolves to the private single-argument handler below.
            checkBox.setOnClickListener(this::onButtonChipClicked);

            if (!isEnabled()) {
                checkBox.setEnabled(false);
            }

            llCheckboxContainer.addView(checkBox);
        }
    }

    /**
     * Static entry point that forwards a click to the given view's instance handler.
     */
    public static void onButtonChipClicked(MultiSelectAgendamentoFormView view, View v) {
        view.onButtonChipClicked(v);
    }

    /**
     * Handles a click on a button chip. It applies the selection limit and recolours the clicked
     * chip, enabling or disabling the others as the count reaches or leaves the limit.
     */
    private void onButtonChipClicked(View v){
        if (!"Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())) {
            Chip onClick = (Chip) v;
            Option option = (Option) onClick.getTag();

            boolean isChecked;

            // Flips the checked flag of every option with the clicked text, using the same rule as
            // the checkbox click handler.
            for (Option op : options) {
                if (option.getText().equals(op.getText())) {
                    isChecked = false;
                    if (!op.isChecked()) {
                        isChecked = onClick.isChecked();
                    }
                    op.setChecked(isChecked);
                }
            }

            if (onClick.isChecked()) {
                // Compares the limit with the value count before this choice is added. With a
                // limit of 2 and one stored value the choice is accepted, and the count then
                // reaching 2 disables the unchecked chips. Until a list response sets a limit,
                // none applies.
                if (totalSelectAllowed > values.size()) {
                    values.remove(option.getValue());
                    values.add(option.getValue());
                    labels.remove(option.getText());
                    labels.add(option.getText());
                    fillValue();
                    onClick.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                    onClick.setChipBackgroundColor(ColorStateList.valueOf(Utils.parseColor(companyInfo.getColor())));
                    hideError();

                    // fillValue has just set the value array to the size of values, so this fires
                    // exactly when this choice fills the limit.
                    if (subForm.getValue().length == totalSelectAllowed) {
                        isTotalSelectAllowed = true;
                        disAbleChip();
                    }
                } else {
                    // The limit was already reached: the choice is not added to values, and chips
                    // that are not checked are greyed out and disabled.
                    isTotalSelectAllowed = true;
                    disAbleChip();
                }
            } else {
                // Deselecting restores the white look and re-enables every chip, recolouring each
                // one by its checked state.
                labels.remove(option.getText());
                values.remove(option.getValue());
                onClick.setChipBackgroundColorResource(R.color.white);
                onClick.setTextColor(ColorStateList.valueOf(color));
                isTotalSelectAllowed = false;
                enableChip();
            }
            fillValue();
            // The listener receives the new value array with its rule config and rule control id.
            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }
    }

    /**
     * Re-enables every child chip. Checked chips get the company colour with white text, and
     * unchecked ones get a white background with text in the colour field. Any exception, such as
     * a child that is not a Chip, stops the loop and is printed.
     */
    private void enableChip() {
        try {
            for (int i = 0; i < llCheckboxContainer.getChildCount(); i++) {
                Chip chip = (Chip) llCheckboxContainer.getChildAt(i);
                chip.setEnabled(true);
                ColorStateList colorSelected;

                if (((Chip) llCheckboxContainer.getChildAt(i)).isChecked()) {
                    chip.setChipBackgroundColor(ColorStateList.valueOf(Utils.parseColor(companyInfo.getColor())));
                    colorSelected = ColorStateList.valueOf(getResources().getColor(R.color.white));
                } else {
                    chip.setChipBackgroundColorResource(R.color.white);
                    colorSelected = ColorStateList.valueOf(color);
                }

                chip.setTextColor(colorSelected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Integer.decode accepts decimal, "0x" or "#" hex, and a leading 0 for octal. The number is
     * then cast to a single char, keeping its low 16 bits; for example, "65" gives "A". Null or
     * empty input returns "", and text that is not numeric throws NumberFormatException.
     */
    public String getIcon(String code) {
        String icon = "";
        if (code != null && !code.isEmpty()) {
            int decodeIcon = Integer.decode(code.trim()).intValue();
            icon = String.valueOf((char) decodeIcon);
        }
        return icon;
    }

    /**
     * Disables every chip that is not checked and paints its background and text grey; checked
     * chips are left as they are.
     */
    private void disAbleChip() {
        try {
            Chip checkBox;

            for (int i = 0; i < llCheckboxContainer.getChildCount(); i++) {
                if (!((Chip) llCheckboxContainer.getChildAt(i)).isChecked()) {
                    checkBox = ((Chip) llCheckboxContainer.getChildAt(i));
                    checkBox.setEnabled(false);
                    checkBox.setBackgroundColor(Utils.parseColor("#cacaca"));
                    checkBox.setTextColor(ColorStateList.valueOf(Utils.parseColor("#cacaca")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies values and labels into new arrays and stores them as the subform's value and label.
     * Empty lists give zero-length arrays.
     */
    private void fillValue() {
        String[] valor = new String[values.size()];
        String[] label = new String[labels.size()];
        String[] valoresFinais = values.toArray(valor);
        String[] labelsFinais = labels.toArray(label);
        if (valoresFinais != null) {
            subForm.setValue(valoresFinais);
        }
        subForm.setLabel(labelsFinais);
    }

    /**
     * Keeps the tagged option, and every option with the same text, in step with the button's
     * state. It updates values and labels, restyles the button and writes both arrays to the
     * subform. It does nothing when readOnlyBehavior is "Always".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!"Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())) {
            Option option = (Option) buttonView.getTag();
            option.setChecked(isChecked);

            for (Option op : options) {
                if (option.getText().equals(op.getText())) {
                    op.setChecked(isChecked);
                }
            }

            if (isChecked) {
                values.remove(option.getValue());
                labels.remove(option.getText());
                values.add(option.getValue());
                labels.add(option.getText());
                // A 150px corner radius rounds the ends into a pill. The checked look is filled
                // with colour, and the unchecked one is white with a 2px stroke in that colour.
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(150);
                gd.setColor(color);

                buttonView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                buttonView.setBackgroundDrawable(gd);
            } else {
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(150);
                gd.setStroke(2, color);
                gd.setColor(getResources().getColor(R.color.white));

                buttonView.setTextColor(ColorStateList.valueOf(color));
                buttonView.setBackgroundDrawable(gd);

                values.remove(option.getValue());
                labels.remove(option.getText());
            }

            String[] valor = new String[values.size()];
            String[] label = new String[values.size()];
            String[] valoresFinais = values.toArray(valor);
            String[] labelsFinais = labels.toArray(label);
            subForm.setValue(valoresFinais);
            subForm.setLabel(labelsFinais);
        }
    }

    /**
     * Turns the options into parallel value and text arrays for the subform. Only the first entry
     * is checked. The subform is set to a single "" value and label when the list is empty, when
     * the first value is null or empty, or when the first value or text equals the "select" string
     * ignoring case. Any other list is stored as is and clears the error.
     */
    public void bindValue(List<Option> value) {
        try {
            String[] valor = new String[value.size()];
            String[] labels = new String[value.size()];
            for (int i = 0; i < value.size(); i++) {
                valor[i] = value.get(i).getValue();
                labels[i] = value.get(i).getText();
            }
            if (valor.length > 0) {
                if (valor[0] != null && !valor[0].isEmpty()) {
                    if (valor[0].equalsIgnoreCase(
                            getResources().getString(R.string.lb_selecione)) || labels[0].equalsIgnoreCase(
                            getResources().getString(R.string.lb_selecione))) {
                        subForm.setValue(new String[] {
                                ""
                        });
                        subForm.setLabel(new String[]{
                                ""
                        });
                    } else {
                        subForm.setValue(valor);
                        subForm.setLabel(labels);
                        hideError();
                    }
                } else {
                    subForm.setValue(new String[] {
                            ""
                    });
                    subForm.setLabel(new String[]{
                            ""
                    });
                }
            } else {
                subForm.setValue(new String[] {
                        ""
                });
                subForm.setLabel(new String[]{
                        ""
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onNoConnection() {

    }

    /**
     * Stops the shimmer and the loading flag, then reacts by status. 400 and 404 show the server
     * message, 401 goes to the auth retry, 411 is handled separately, and 500 shows a generic
     * error. Other codes skip the switch. In every case clearComponente runs afterwards, which
     * empties the selection.
     */
    @Override
    public void onConnectionError(int action, int statusCode, Object response) {
        mShimmerViewContainer.setVisibility(GONE);
        mShimmerViewContainer.stopShimmer();
        FormDinamicoActivity.isComboLoading = false;
        switch (statusCode) {
            case 400:
            case 404:
                if (response != null) {
                    if (response instanceof GenericResponseDTO) {
                        GenericResponseDTO err = (GenericResponseDTO) response;

                        // In the extensive list, the message goes to the open popup; otherwise a
                        // placeholder option with id "0" and an empty value carries the message.
                        if (subForm.getMultipleSelectType().equalsIgnoreCase("ExtensiveList")) {
                            if (popActivity != null) {
                                popActivity.showEmptyMessage(err.message);
                            }
                        }else{
                            Option empty = new Option();

                            empty.setText("" + err.message);
                            empty.setValue("");
                            empty.setId("0");
                            optionArrayAdapter.add(empty);
                        }
                    }
                }
                break;
            case 401:
                String description = null;

                if (response instanceof AutenticacaoResponseGenericDTO) {
                    AutenticacaoResponseGenericDTO dto = (AutenticacaoResponseGenericDTO) response;
                    if (dto.error_description != null) {
                        description = dto.error_description;
                    }
                }

                // The activity, task, current count and error description are passed on, and the
                // returned count replaces the stored one, so the retry count carries over between
                // responses.
                retorno498Times = FrameworkApp.instance.handleAuthRetry(
                        (FormDinamicoActivity) getContext(), task, retorno498Times, description
                );

                break;
            case 411:
                if (subForm.getMultipleSelectType().equalsIgnoreCase("ExtensiveList")) {
                    if (popActivity != null) {
                        popActivity.showEmptyMessage(getContext().getString(R.string.msg_erro_processar));
                    }
                }else{
                    // For types other than the extensive list, a 411 is handed to
                    // Utils.tratamento411 with the activity, response and task.
                    Utils.tratamento411((FormDinamicoActivity) getContext(), response, task, false);
                }
                break;
            case 500:
                if (response != null) {
                    if (subForm.getMultipleSelectType().equalsIgnoreCase("ExtensiveList")) {
                        if (popActivity != null) {
                            popActivity.showEmptyMessage(getContext().getString(R.string.msg_erro_processar));
                        }
                    }else{
                        Option empty = new Option();

                        empty.setText(getResources().getString(R.string.a_integracao_retornou_erro));
                        empty.setValue("");
                        empty.setId("0");
                        optionArrayAdapter.add(empty);
                    }
                }
                break;
        }
        FormDinamicoActivity.isComboLoading = false;
        clearComponente();
        ((FormDinamicoActivity) getContext()).showLoading(false);
    }

    /**
     * Removes the drawn views, unchecks every option in the options field, and sets value and
     * label to empty arrays. Fields with an external connection also get a new empty option list
     * in the subform, while the options field keeps its earlier list. The extensive list
     * additionally loses its chips and selectedOptions.
     */
    public void clearComponente() {
        try {
            llCheckboxContainer.removeAllViews();
            for (Option op : options) {
                op.setChecked(false);
            }
            subForm.setValue(new String[] {});
            subForm.setLabel(new String[]{});

            values.clear();
            labels.clear();
            if(subForm.getExternalConnection() != null){
                ArrayList<Option> opt = new ArrayList<>();
                subForm.setOptions(opt);
            }
            if(subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("ExtensiveList")){
                chipGroup.removeAllViews();
                selectedOptions.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a 200, the next combo is triggered first. A list response then rebuilds options and the
     * selection limit. The extensive list sends the page to the popup or redraws its chips, and
     * every other type is cleared and redrawn as chip buttons from options. An authentication
     * response stores the credentials and replays the last list request.
     */
    @Override
    public void onConnectionSuccess(int action, int statusCode, Object response) {
        mShimmerViewContainer.setVisibility(GONE);
        mShimmerViewContainer.stopShimmer();
        if (statusCode == 200){
            if(comboCallback != null) {
                comboCallback.nextCombo(indexCombo + 1, ruleControlId, comboAcimaValue);
            }
            if(response != null){
                if(response instanceof ListagemResponseGenericDTO){
                    ListagemResponseGenericDTO responseListagem = (ListagemResponseGenericDTO)response;
                    options.clear();
                    optionArrayAdapter.clear();
                    if(responseListagem.getPageContent() != null){
                        // The limit is set from the response; a value below zero becomes 1. For
                        // example, a reported -1 gives a limit of 1 and a reported 3 stays 3. A
                        // reported 0 is kept, after which no chip button can be added.
                        if(responseListagem.getPageContent().getTotalSelectAllowed() > -1){
                            totalSelectAllowed = responseListagem.getPageContent().getTotalSelectAllowed();
                        }else{
                            totalSelectAllowed = 1;
                        }
                        // Adds the response's simple list to the options list that was just
                        // emptied.
                        Collections.addAll(options, responseListagem.getPageContent().getSimpleList());
                    }else{
                        clearComponente();
                    }

                    if(selectedOptions != null) {
                        if (selectedOptions.size() > 0) {
                            selectedOptions.clear();
                        }
                    }

                    if(subForm.getMultipleSelectType().equalsIgnoreCase("ExtensiveList")) {
                        try {
                            // An option from the response is checked when any saved value equals
                            // its value. It is then added to the page, and checked ones also go to
                            // selectedOptions.
                            for (Option op : responseListagem.getPageContent().getSimpleList()) {
                                for(int i=0; i<subForm.getValue().length; i++){
                                    if(subForm.getValue() != null){
                                        if(subForm.getValue()[i] != null && subForm.getValue()[i].equals(op.getValue())){
                                            op.setChecked(true);
                                            break;
                                        }
                                    }
                                }

                                optionArrayAdapter.add(op);

                                if(op.isChecked()) {
                                    if (selectedOptions != null) {
                                        selectedOptions.add(op);
                                    }
                                }
                            }
                            // For example, 3 total pages gives true, 1 gives false, and 0 also
                            // gives true.
                            hasMore = responseListagem.getPageContent().getTotalPages() > 1 || responseListagem.getPageContent().getTotalPages() == 0;

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // With the popup open, the page goes to the popup; without it, the chips
                        // are redrawn here.
                        if(popActivity != null) {
                            popActivity.onPageLoaded(optionArrayAdapter, hasMore);
                        }else{
                            if(!subForm.getMultipleSelectType().equalsIgnoreCase("ExtensiveList")) {
                                subForm.setOptions(optionArrayAdapter);
                            }
                            if(subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("ExtensiveList")){
                                this.bindListaExtensa();
                            }else{
                                this.bindCheckBox();
                            }

                        }
                    }else{
                        // clearComponente leaves the options field untouched, so bindButton draws
                        // the options just received. Every type other than ExtensiveList, checkbox
                        // included, ends up drawn as chip buttons here.
                        clearComponente();
                        this.bindButton();
                    }
                    FormDinamicoActivity.isComboLoading = false;
                }else if (response instanceof AutenticacaoResponseGenericDTO) {

                    final AutenticacaoResponseGenericDTO dto = (AutenticacaoResponseGenericDTO) response;

                    // The authentication is saved and the user id and token are stored. A request
                    // that failed for authentication is then resent with the same path, page and
                    // parameters.
                    FrameworkApp.saveAuthentication(dto);

                    try {
                        prefs.setUserId(dto.userId);
                        prefs.setToken(dto.access_token);

						if(requestCodeLocal == REQUEST_COMBO) {
							sendRequestAfterAuth();
						}

                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Checked independently of the 200 block above. A 200 local-login registration is saved
        // and replays the last combo request. A 202 list response goes to handleListagemResult
        // together with loopProtection's result, and any 206 goes to processListagem. Loading is
        // switched off at the end in all cases.
        if (response instanceof RegistrarLoginLocalResponseDTO  && statusCode == 200) {
            FrameworkApp.instance.saveRegistrationLocal(response);

			if(requestCodeLocal == REQUEST_COMBO) {
				sendRequestAfterAuth();
			}
        } else if (response instanceof ListagemResponseGenericDTO && statusCode == 202) {
            FrameworkApp.instance.handleListagemResult(response, (FormDinamicoActivity) getContext(), loopProtection());
        } else if (statusCode == 206) {
            FrameworkApp.instance.processListagem((FormDinamicoActivity) getContext(), response);
        }
        FormDinamicoActivity.isComboLoading = false;
        ((FormDinamicoActivity) getContext()).showLoading(false);
    }

	/**
	 * Repeats the last list request with the current page and the company token from shared
	 * preferences, defaulting to "". A recorded query string selects fetchIntegrationPage;
	 * otherwise fetchExternalPage is called with the recorded map.
	 */
	private void sendRequestAfterAuth() {
        if (lastQueryValues != null) {
            task.fetchIntegrationPage(
                    lastActionPath,
                    appCompanyId,
                    lastQueryValues,
                    isAgendamento,
                    FormDinamicoActivity.sharedPref.getString("CompanyToken", ""),
                    pagina + ""
            );
        } else {
            task.fetchExternalPage(
                    lastActionPath,
                    appCompanyId,
                    FormDinamicoActivity.sharedPref.getString("CompanyToken", ""),
                    pagina + "",
                    lastMap
            );
        }
	}

    /**
     * Returns true only when the connection's non-empty path equals the path of
     * FrameworkApp.clickAction.
     */
    private boolean loopProtection() {
        String pageActual = FrameworkApp.lastPath;
        if (subForm.getExternalConnection().getPath() != null && !subForm.getExternalConnection().getPath().isEmpty()) {
            if (FrameworkApp.clickAction != null && FrameworkApp.clickAction.getPath() != null ) {
                if (subForm.getExternalConnection().getPath().equals(FrameworkApp.clickAction.getPath())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Used when the field has no options. It shows the search icon and draws a filled ChipCustom,
     * in the company colour, for each selected option. Tapping a chip removes it from the
     * selection, and the final bindValue writes the remaining selection to the subform.
     */
    private void bindChipGroup() {
        llCheckboxContainer.setVisibility(GONE);
        cslListaExtensa.setVisibility(View.VISIBLE);
        chipGroup.removeAllViews();
        tvSearch.setVisibility(View.VISIBLE);
        tvSearch.setTextColor(Utils.parseColor(companyInfo.getColor()));
        tvSearch.setText(getResources().getString(R.string.icon_search));

        showSelecioneLable();
        if(options != null && options.size() == 1){
            Option option = options.get(0);
            subForm.setValue(new String[] {
                    option.getValue()
            });
            subForm.setLabel(new String[]{
                    option.getText()
            });

            options.get(0).setChecked(true);
            values.add(option.getValue());
            labels.add(option.getText());
        }

        ChipCustom chip;
        for (int i = 0; i < selectedOptions.size(); i++) {
            chip = (ChipCustom) View.inflate(getContext(), R.layout.chipcustom_layout_select, null);

            chip.setText(selectedOptions.get(i).getText());
            chip.setSelected(false);
            final GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(150);
            chip.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            gd.setColor(Utils.parseColor(companyInfo.getColor()));
            chip.setBackground(gd);

            chip.setChecked(true);

            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal works by text. The clicked chip is removed if any chip shows that
                    // text. Then the first selected option and the first subform option with that
                    // text are dropped or unchecked, the value is recomputed, and the placeholder
                    // returns when no chips remain.
                    String nomeSelecionado = ((ChipCustom) v).getText().toString();
                    for (int i = 0; i < chipGroup.getChildCount(); i++) {
                        if(((ChipCustom) chipGroup.getChildAt(i)).getText().equals(nomeSelecionado)){
                            chipGroup.removeView(v);
                            break;
                        }
                    }
                    for (int i = 0; i < selectedOptions.size(); i++) {
                        String nameChip = selectedOptions.get(i).getText().toString();
                        if(nameChip.equals(nomeSelecionado)){
                            selectedOptions.remove(i);
                            break;
                        }
                    }

                    List<Option> optionsList = subForm.getOptions();
                    for (Option option : optionsList){
                        if(option.getText().equals(nomeSelecionado)){
                            option.setChecked(false);
                            break;
                        }
                    }
                    List<Option> alo = selectedOptions;
                    bindValue(alo);

                    if(chipGroup.getChildCount() == 0){
                        showSelecioneLable();
                    }
                }
            });

            chipGroup.addView(chip);
        }
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PopupComboPesquisaActivity_.class);

                // The shared static cache is refreshed only when the field has no connection or
                // already has options; otherwise it keeps whatever it held before.
                if(subForm.getExternalConnection() == null ||
                        (subForm.getExternalConnection() != null && (subForm.getOptions() != null && subForm.getOptions().size() > 0))) {
                    if (PopupComboPesquisaActivity.cachedOptions == null) {
                        PopupComboPesquisaActivity.cachedOptions = new ArrayList<>();
                    }

                    PopupComboPesquisaActivity.cachedOptions.clear();
                    PopupComboPesquisaActivity.cachedOptions.addAll(subForm.getOptions());
                }

                // A static reference to this view lets the popup call paginar on it.
                PopupComboPesquisaActivity.multiSelectAgendamentoList = MultiSelectAgendamentoFormView.this;

                intent.putExtra("title", subForm.getTitle());
                intent.putExtra("companyColor", companyInfo.getColor());
                intent.putExtra("selectedOptions", selectedOptions);
                intent.putExtra("hasMore", hasMore);
                intent.putExtra("searchType", (searchType != null ? searchType : ""));
                intent.putExtra("searchMinQtd", (searchMinQtd != null ? searchMinQtd : "0"));
                intent.putExtra("searchParameterName", searchParameterName);
                intent.putExtra("subType", "lista_multselect");
                intent.putExtra("identifier", (subForm.getIdentifier() != null ? subForm.getIdentifier() : "empty"));

                ((FormDinamicoActivity) getContext()).startActvForResult(intent, MultiSelectAgendamentoFormView.this);
            }
        });

        bindValue(selectedOptions);
    }

    /**
     * Draws the current selection as non-checkable Material chips whose close icon removes them.
     * The search icon opens the popup, and the selection is written to the subform at the end.
     */
    private void bindListaExtensa() {
        llCheckboxContainer.setVisibility(GONE);
        cslListaExtensa.setVisibility(View.VISIBLE);
        chipGroup.removeAllViews();
        tvSearch.setVisibility(View.VISIBLE);
        tvSearch.setTextColor(Utils.parseColor(companyInfo.getColor()));
        tvSearch.setText(getResources().getString(R.string.icon_search));

        showSelecioneLable();
        Chip chip;
        for (int i = 0; i < selectedOptions.size(); i++) {
            chip = (Chip) View.inflate(getContext(), R.layout.chip_layout_select, null);

            chip.setText(selectedOptions.get(i).getText());
            chip.setSelected(false);
            chip.setCheckable(false);

            // Resolves to the private single-argument removal handler.
            chip.setOnCloseIconClickListener(this::removeExtensaChip);

            chipGroup.addView(chip);
        }

        tvSearch.setOnClickListener(this::openSearchPopup);

        bindValue(selectedOptions);
    }

    /**
     * Static entry point that forwards a close-icon click to the given view's instance handler.
     */
    public static void removeExtensaChip(MultiSelectAgendamentoFormView view, View v) {
        view.removeExtensaChip(v);
    }

    /**
     * Removal works by text. For example, closing "Cardio" removes the chip if any chip shows
     * Cardio, drops the first selected option named Cardio and unchecks the first subform option
     * named Cardio. It then recomputes the value and shows the placeholder when no chips are left.
     */
    private void removeExtensaChip(View v){
        String nomeSelecionado = ((Chip) v).getText().toString();
        for (int i = 0; i < chipGroup.getChildCount(); i++) {
            if(((Chip) chipGroup.getChildAt(i)).getText().equals(nomeSelecionado)){
                chipGroup.removeView(v);
                break;
            }
        }
        for (int i = 0; i < selectedOptions.size(); i++) {
            String nameChip = selectedOptions.get(i).getText().toString();
            if(nameChip.equals(nomeSelecionado)){
                selectedOptions.remove(i);
                break;
            }
        }

        List<Option> optionsList = subForm.getOptions();
        for (Option option : optionsList){
            if(option.getText().equals(nomeSelecionado)){
                option.setChecked(false);
                break;
            }
        }
        List<Option> alo = selectedOptions;
        bindValue(alo);

        if(chipGroup.getChildCount() == 0){
            showSelecioneLable();
        }
    }
    /**
     * Static entry point that forwards a search-icon click to the given view's instance handler.
     */
    public static void openSearchPopup(MultiSelectAgendamentoFormView view, View v) {
        view.openSearchPopup(v);
    }

    /**
     * Opens the search popup. It passes the title, company colour, current selection, paging flag,
     * search settings, a subtype and the identifier (or "empty"), and registers this view to
     * receive the result in actvResult.
     */
    private void openSearchPopup(View v) {
        Intent intent = new Intent(getContext(), PopupComboPesquisaActivity_.class);

        if(subForm.getExternalConnection() == null ||
                (subForm.getExternalConnection() != null && (subForm.getOptions() != null && subForm.getOptions().size() > 0))) {
            if (PopupComboPesquisaActivity.cachedOptions == null) {
                PopupComboPesquisaActivity.cachedOptions = new ArrayList<>();
            }

            PopupComboPesquisaActivity.cachedOptions.clear();
            PopupComboPesquisaActivity.cachedOptions.addAll(subForm.getOptions());
        }

        PopupComboPesquisaActivity.multiSelectAgendamentoList = MultiSelectAgendamentoFormView.this;

        intent.putExtra("title", subForm.getTitle());
        intent.putExtra("companyColor", companyInfo.getColor());
        intent.putExtra("selectedOptions", selectedOptions);
        intent.putExtra("hasMore", hasMore);
        intent.putExtra("searchType", (searchType != null ? searchType : ""));
        intent.putExtra("searchMinQtd", (searchMinQtd != null ? searchMinQtd : "0"));
        intent.putExtra("searchParameterName", searchParameterName);
        intent.putExtra("subType", "lista_multselect");
        intent.putExtra("identifier", (subForm.getIdentifier() != null ? subForm.getIdentifier() : "empty"));

        ((FormDinamicoActivity) getContext()).startActvForResult(intent, MultiSelectAgendamentoFormView.this);
    }

    /**
     * With a null map and a connection that has no fixed URL parameters, the external page is
     * fetched with only the search term, provided the path is non-empty. Otherwise the pairs come
     * from the first parameter set, or from the given map with each array entry becoming one pair,
     * and the search term is appended. send then runs unless some value has the UUID form.
     */
    public void sendRequest(Map<String, String[]> map) {
        querystringFinal = new ArrayList<>();

        if(map == null) {
            if (subForm.getExternalConnection() != null
                    && (subForm.getExternalConnection().getParameters() == null
                    || subForm.getExternalConnection().getParameters().length == 0
                    || subForm.getExternalConnection().getParameters()[0].getUrlParams().isEmpty())) {
                String path = subForm.getExternalConnection().getPath();
                if (path != null && !path.isEmpty()) {
                    ((FormDinamicoActivity)getContext()).showLoading(true);
                    // The map holds only the search parameter, or nothing when there is no search
                    // text.
                    Map<String, String> mapa = new HashMap<>();
                    if (querySearch != null && !querySearch.isEmpty() && subForm.getExternalConnection().searchParameterName != null) {
                        mapa.put(subForm.getExternalConnection().searchParameterName, querySearch);
                    }

                    mShimmerViewContainer.setVisibility(View.VISIBLE);
                    mShimmerViewContainer.startShimmer();


                    // Recorded so an authentication reply can replay this exact request.
                    this.requestCodeLocal = REQUEST_COMBO;
                    this.lastMap = mapa;
                    this.lastActionPath = subForm.getExternalConnection().getPath();

                    task.fetchExternalPage(
                            subForm.getExternalConnection().getPath(),
                            appCompanyId,
                            FormDinamicoActivity.sharedPref.getString("CompanyToken", ""),
                            pagina + "",
                            mapa);
                }
            } else {
                try {
                    Map<String, String[]> querystring = new HashMap<>();
                    if (subForm.getExternalConnection() != null) {
                        if (subForm.getExternalConnection().getParameters() != null) {
                            if (subForm.getExternalConnection().getParameters().length > 0) {
                                for (Map.Entry<String, String> entry : subForm.getExternalConnection().getParameters()[0].getUrlParams().entrySet()) {
                                    querystring.put(entry.getKey(), new String[]{entry.getValue()});
                                }
                                // Each single-element array becomes one pair. The order of pairs
                                // follows HashMap iteration, not the order of the parameters.
                                for (Map.Entry<String, String[]> stringEntry : querystring.entrySet()) {
                                    String k = stringEntry.getKey();
                                    for (String s : stringEntry.getValue()) {
                                        GenericItem generic = new GenericItem(k, s);
                                        querystringFinal.add(generic);
                                    }
                                }
                            }
                        }
                    }
                    if (querySearch != null && !querySearch.isEmpty() && subForm.getExternalConnection().searchParameterName != null) {
                        querystringFinal.add(new GenericItem(subForm.getExternalConnection().searchParameterName, querySearch));
                    }
                    // If any value is accepted by UUID.fromString, nothing is sent.
                    if (checkIfIsGuid(querystringFinal)) {
                        return;
                    }

                    // send reads querystringFinal, so it is cleared only afterwards.
                    send();
                    querystringFinal.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            for (Map.Entry<String, String[]> stringEntry : map.entrySet()) {
                String key = stringEntry.getKey();
                if (!(stringEntry.getValue() instanceof String[])) {
                    Object object = stringEntry.getValue();
                    String someNameString = String.valueOf(object);

                    GenericItem generic = new GenericItem(key, someNameString);
                    querystringFinal.add(generic);
                } else {
                    for (String s : stringEntry.getValue()) {
                        GenericItem generic = new GenericItem(key,  s);
                        querystringFinal.add(generic);
                    }
                }
            }
            if (querySearch != null && !querySearch.isEmpty() && subForm.getExternalConnection().searchParameterName != null) {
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
     * Returns true as soon as at least one item's value parses as a UUID; an empty list gives
     * false. The parameter shadows the querySearch field.
     */
    public boolean checkIfIsGuid(List<GenericItem> querySearch){
        boolean isGuid = false;

        for (GenericItem genericItem : querySearch){
            try{
                UUID.fromString(genericItem.V);
                isGuid = true;
            }catch (IllegalArgumentException ex){}}
        return isGuid;
    }


    /**
     * Receives the popup's result. A returned selection replaces selectedOptions, clears the error
     * and redraws the chips, which also writes the value. Without one, value and label become
     * one-element arrays holding null. The listener is told even when no data came back.
     */
    @Override
    public void actvResult(Intent data) {
        if(data != null){
            selectedOptions = (ArrayList<Option>) data.getSerializableExtra("selectedOptions");
            if(selectedOptions != null){
                hideError();
                this.bindListaExtensa();
            }else{
                subForm.setValue(new String[1]);
                subForm.setLabel(new String[1]);
            }
        }

        listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
    }

    /**
     * Called by the popup. It records the popup, page and search text, then sends a request whose
     * reply reaches the popup through onPageLoaded.
     */
    public void paginar(int pagina, PopupComboPesquisaActivity popActivity, String trim) {
        this.popActivity = popActivity;
        this.pagina = pagina;
        this.querySearch = trim;
        this.sendRequest(null);
    }

    /**
     * Builds the query string from querystringFinal, shows the loading state and calls the
     * integration endpoint. It records the path and query for replay. It returns early when there
     * is no connection, or under the conditions described in the comment below.
     */
    private void send() {
        ActionDTO action = subForm.getExternalConnection();
        if (action != null) {
            String query = "";
            String path = action.getPath();

            // Sem parâmetros fixos, só segue com busca do tipo "2" e com query montada
            if (action.getParameters() == null
                    || action.getParameters()[0].getUrlParams() == null
                    || action.getParameters()[0].getUrlParams().isEmpty()) {
                if (searchType == null || !searchType.equals("2")) {
                    return;
                }
                if (querystringFinal == null || querystringFinal.size() <= 0) {
                    return;
                }
            }

            // Pairs are joined with "&". For example, a=1 and b=2 give "a=1" on the first pass,
            // and the second pass appends "&" and "b=2" to make "a=1&b=2".
            if (querystringFinal.size() > 0) {
                for (int i = 0; i < querystringFinal.size(); i++) {
                    StringBuilder b = new StringBuilder();
                    if (i > 0) {
                        b.append(query);
                        query = "&";
                    }
                    query = b.append(query).append(querystringFinal.get(i).K).append("=").append(querystringFinal.get(i).V).toString();
                }
            }

            // Cleared again by both connection callbacks.
            FormDinamicoActivity.isComboLoading = true;
            ((FormDinamicoActivity)getContext()).showLoading(true);

            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmer();

            requestCodeLocal = REQUEST_COMBO;
            lastQueryValues = query;
            lastActionPath = path;

            task.fetchIntegrationPage(
                    path,
                    appCompanyId,
                    query,
                    isAgendamento,
                    FormDinamicoActivity.sharedPref.getString("CompanyToken", ""),
                    pagina + ""
            );
        }
    }

    /**
     * Reruns bind with the stored subform and parent. selectedOptions is kept, so the restore step
     * is skipped while it holds entries.
     */
    public void rebind() {
        this.bind(subForm, formPai);
    }

    /**
     * Only non-null settings are copied, so an earlier value stays when a later connection omits
     * it.
     */
    private void bindConnectionParam() {
        if(subForm != null){
            if(subForm.getExternalConnection() != null){
                if(subForm.getExternalConnection().searchMinQtd != null){
                    searchMinQtd = subForm.getExternalConnection().searchMinQtd;
                }
                if(subForm.getExternalConnection().searchType != null){
                    searchType = subForm.getExternalConnection().searchType;
                }
                if(subForm.getExternalConnection().searchParameterName != null){
                    searchParameterName = subForm.getExternalConnection().searchParameterName;
                }
            }
        }
    }

    @Override
    public void onDialogCanceled() {

    }

    /**
     * Links this field to a chain of combos. For example, with indexCombo 0, a successful response
     * asks the fragment for combo 1 and passes on ruleControlId and the values of the combo above.
     */
    public void setComboCallback(SubFormFragment objFragment, int indexCombo, String ruleControlId, String[] valoresComboAcima){
        comboCallback = objFragment;
        this.indexCombo = indexCombo;
        this.ruleControlId = ruleControlId;
        comboAcimaValue = valoresComboAcima;
    }

    /**
     * Adds the "select" placeholder row to chipGroup only while nothing is selected; callers
     * remove the chips first, so it appears once.
     */
    private void showSelecioneLable() {
        if (selectedOptions.size() == 0) {
            RelativeLayout r = (RelativeLayout) View.inflate(getContext(), R.layout.listextense_simple_item, null);
            TextViewPlus tvp1 = (TextViewPlus) r.findViewById(R.id.text1);
            tvp1 = (TextViewPlus) tvp1.findViewById(R.id.text1);
            tvp1.setText(getResources().getString(R.string.lb_selecione));

            chipGroup.addView(r);
        }
    }
}
