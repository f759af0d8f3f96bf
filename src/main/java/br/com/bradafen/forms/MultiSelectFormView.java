/*
 * Renders one multi-select form field in one of three styles chosen by the field's
 * multipleSelectType: "ExtensiveList" shows chips plus a search icon that opens
 * PopupComboPesquisaActivity, while "Button" shows toggle chips and "CheckBox" shows check boxes,
 * both stacked in a flexbox column. bind() is the entry point: it turns the field's stored value
 * and label arrays into a selection, fills options from a Realm cache or marks them for a remote
 * fetch through RemoteApiTasks, applies the visibility rule and calls the matching bind routine.
 * Remote replies arrive in onConnectionSuccess and onConnectionError, and popup results arrive in
 * actvResult. User changes are written back into the SubFormDTO, and the options field shares its
 * list object with subForm.getOptions().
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
import com.google.android.flexbox.FlexDirection;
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
public class MultiSelectFormView extends FormView implements CompoundButton.OnCheckedChangeListener, ConnectionHandler, ActivityResultTarget {

    public static final String SELECT_TYPE_BUTTON = "Button";
    /**
     * Stored in requestCodeLocal whenever a combo request goes out. An authentication or
     * local-login reply replays the last request only when requestCodeLocal holds this code.
     */
    public static final int REQUEST_SEARCH = 741;
    public static final int REQUEST_COMBO = 9716;
    /**
     * Company color parsed by bindButton and bindCheckBox. onCheckedChanged uses it for filled and
     * outlined backgrounds, so it is zero until one of those binds has run.
     */
    public int color;
    /**
     * Selected labels and values for the Button and CheckBox styles, updated together and kept in
     * selection order; fillValue copies them into subForm. bind recreates both lists empty every
     * time it runs.
     */
    public ArrayList<String> labels;
    public ArrayList<String> values;
    @Bean
    public Utils utils;
    @ViewById
    public TextView tvDescricaoForm;
    @ViewById
    public TextView tvError;
    @ViewById
    public TextView tvSearch;
    @ViewById
    public ChipGroup chipGroup;
    @ViewById
    public ConstraintLayout cslListaExtensa;
    @ViewById
    public FlexboxLayout llCheckboxContainer;
    @ViewById
    public View viewLinha;
    /**
     * Query items built by sendRequest and serialised by send. They are cleared after each send
     * and reset at the start of sendRequest and bind.
     */
    public List<GenericItem> querystringFinal;
    /**
     * Callback para carregar o conteudo do próximo combo.
     */
    private SubFormFragment comboCallback;
    /**
     * indexCombo, ruleControlId and comboAcimaValue are stored by setComboCallback and handed to
     * comboCallback.nextCombo, with indexCombo plus one, after each reply with code 200.
     */
    private int indexCombo;
    private String ruleControlId;
    private String[] comboAcimaValue;
    /**
     * Parent form passed to bind. It is used for rule analysis and the visibility check, and
     * rebind reuses it.
     */
    public SubFormDTO formPai;
    /**
     * After bind this is the same list object as subForm.getOptions(). onConnectionSuccess clears
     * and refills it in place, which also changes the field's option list.
     */
    public List<Option> options;
    /**
     * Items of the latest reply page for the ExtensiveList style, handed to the popup through
     * onPageLoaded. For other styles, error replies add a placeholder option here.
     */
    public ArrayList<Option> optionArrayAdapter = new ArrayList<Option>();
    /**
     * Selection for the ExtensiveList style. It is created in init, so bind must not run before
     * the views are injected. actvResult replaces it with the list returned by the popup.
     */
    public ArrayList<Option> selectedOptions;
    private int requestCodeLocal = 0; // armazena o request code para repetir a chamada após o login com sucesso
    /**
     * searchType, searchMinQtd and searchParameterName are copied from the external connection by
     * bindConnectionParam and forwarded to the popup. A searchType of "2" also lets send() fire
     * without URL parameters when query items exist.
     */
    private String searchType;
    private String searchMinQtd;
    private String searchParameterName;
    /**
     * Search text set by paginar. When it is non-empty, it is added under the connection's
     * searchParameterName to every request.
     */
    private String querySearch;
    /**
     * Snapshot of the last request, used by sendRequestAfterAuth. send() fills lastQueryValues and
     * lastActionPath, while the external-page path in sendRequest fills lastMap and
     * lastActionPath.
     */
    private String lastQueryValues;
    private String lastActionPath;
    private Map<String, String> lastMap;
    private TextViewPlus iconView;
    /**
     * Set by paginar. Once it is non-null, ExtensiveList replies go to this popup instead of
     * rebinding the chips.
     */
    public PopupComboPesquisaActivity popActivity;
    /**
     * True when the last ExtensiveList reply reported more than one page or zero pages; it is
     * passed to the popup as an extra.
     */
    public boolean hasMore = false;
    /**
     * Page number sent as text with every request. It starts at 1 and changes only through
     * paginar.
     */
    private int pagina = 1;
    @Bean
    public RemoteApiTasks task;
    @Bean
    public AppPrefsCripto prefs;
    /**
     * Retry counter handed to FrameworkApp.handleAuthRetry on a 401; the call's return value
     * replaces it.
     */
    private int retorno498Times;
    // set when no cached list exists, so the options are fetched remotely
    private boolean executeConnection = false;
    @ViewById
    public ShimmerFrameLayout mShimmerViewContainer;
    private CompanyInfo companyInfo;
    public String appCompanyId;
    public boolean isAgendamento;

    /**
     * Keeps the company data used for colors and request ids. Views are not injected yet at this
     * point, so nothing here may touch them.
     */
    public MultiSelectFormView(Context context, CompanyInfo companyInfo, String appCompanyId, boolean isAgendamento) {
        super(context);
        this.companyInfo = companyInfo;
        this.appCompanyId = appCompanyId;
        this.isAgendamento = isAgendamento;
    }

    /**
     * Runs after view injection. It creates the selection list that bind reads and stacks option
     * views vertically in the flexbox.
     */
    @AfterViews
    public void init() {
        selectedOptions = new ArrayList<>();

        llCheckboxContainer.setFlexDirection(FlexDirection.COLUMN);
    }

    public void accessibility() {
    }

    /**
     * Draws one ChipCustom per option for the Button style. It first marks every option whose
     * value equals one of the pipe-separated ids in the field's value entries; for example, value
     * {"3|7"} marks the options with values 3 and 7. It then auto-selects a sole option. Finally
     * it styles each chip filled with the company color when checked or outlined when not, and
     * syncs values and labels. Options already checked before this call stay checked even if the
     * stored value no longer lists them, because marking only ever sets flags to true.
     */
    private void bindButton() {
        llCheckboxContainer.removeAllViews();
        this.color = Utils.parseColor(companyInfo.getColor());
        ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 10 to the right of each chip and 20 below it.
        layoutParams.setMargins(0, 0, 10, 20);
        llCheckboxContainer.removeAllViews();

        if (subForm.getValue() != null) {
            for (String value : subForm.getValue()) {
                // Null and empty entries are skipped before splitting.
                if (value != null && value.length() > 0) {
                    String[] ids =  value.split("\\|");
                    for (String id : ids) {
                        for (Option op : options) {
                            if (op.getValue().equals(id)) {
                                op.setChecked(true);
                            }
                        }
                    }
                }
            }
        }

        // if only one available option, set automatically as value
        if (options.size() == 1) {
            // With a single option, that option becomes the value even if nothing was stored. It
            // is added to values and labels here, then removed and re-added by the loop below, so
            // it appears only once.
            Option op = options.get(0);
            subForm.setValue(new String[]{op.getValue()});
            subForm.setLabel(new String[]{op.getText()});
            options.get(0).setChecked(true);
            values.add(op.getValue());
            labels.add(op.getText());
        }
        for (Option op : options) {
            ChipCustom button = (ChipCustom) View.inflate(this.getContext(), R.layout.chipcustom_layout_select, null);

            button.setText(op.getText());
            button.setSelected(false);
            button.setTag(op);
            button.setTextColor(Utils.parseColor(companyInfo.getColor()));
            button.setLayoutParams(layoutParams);

            GradientDrawable gd = new GradientDrawable();
            // A corner radius of 150 pixels rounds the chip ends, and the same radius is used for
            // every chip background in this view.
            gd.setCornerRadius(150);
            gd.setStroke(2, Utils.parseColor(companyInfo.getColor()));
            gd.setColor(getResources().getColor(R.color.white));
            button.setBackground(gd);
            button.setTextColor(ColorStateList.valueOf(Utils.parseColor(companyInfo.getColor())));

            if (op.isChecked()) {
                button.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                gd.setColor(Utils.parseColor(companyInfo.getColor()));
                button.setBackground(gd);
                button.setChecked(true);
                // Removing before adding keeps each value at most once and moves it to the end of
                // the list. fillValue then pushes both lists into subForm.
                values.remove(op.getValue());
                labels.remove(op.getText());
                values.add(op.getValue());
                labels.add(op.getText());
                fillValue();
            } else {
                // Unchecked options are dropped from both lists, so the lists hold only checked
                // options.
                values.remove(op.getValue());
                labels.remove(op.getText());
            }

            // Clicks go to toggleButton, which flips the option, restyles the chip and notifies
            // the listener.
            button.setOnClickListener(this::toggleButton);

            // When this view is disabled, each chip is disabled too, so the selection cannot
            // change.
            if (!isEnabled()) {
                button.setEnabled(false);
            }

            llCheckboxContainer.addView(button);
        }

    }

    /**
     * CheckBox style. It applies the same marking, sole-option auto-select and value syncing as
     * bindButton, but draws plain check boxes with black text. Its click listener updates values
     * and labels and then notifies the form listener.
     */
    private void bindCheckBox() {
        llCheckboxContainer.removeAllViews();
        this.color = Utils.parseColor(companyInfo.getColor());
        ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin here is 10 pixels, half of the Button style's.
        layoutParams.setMargins(0, 0, 10, 10);
        llCheckboxContainer.removeAllViews();

        if (subForm.getValue() != null) {
            for (String value: subForm.getValue()) {
                String[] ids = value.split("\\|");
                for (String id : ids) {
                    for (Option op : options) {
                        if (op.getValue().equals(id)) {
                            op.setChecked(true);
                        }
                    }
                }
            }
        }

        // if only one available option, set automatically as value
        if (options.size() == 1) {
            Option op = options.get(0);
            subForm.setValue(new String[]{op.getValue()});
            subForm.setLabel(new String[]{op.getText()});

            options.get(0).setChecked(true);

            values.add(op.getValue());
            labels.add(op.getText());
        }

        for (Option op : options) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(op.getText());
            checkBox.setSelected(false);
            checkBox.setTag(op);
            checkBox.setTextColor(Utils.parseColor("#000"));

            // The extra left padding is 10dp converted to pixels and rounded: with density 2.0, 10
            // * 2.0 + 0.5 = 20.5, which the cast turns into 20. The bottom padding of 15 is raw
            // pixels.
            final float scale = getResources().getDisplayMetrics().density;
            checkBox.setPadding(checkBox.getPaddingLeft() + (int) (10.0f * scale + 0.5f), checkBox.getPaddingTop(),
                    checkBox.getPaddingRight(), 15);
            checkBox.setLayoutParams(layoutParams);

            if (op.isChecked()) {
                checkBox.setChecked(true);
                values.remove(op.getValue());
                labels.remove(op.getText());
                values.add(op.getValue());
                labels.add(op.getText());
                fillValue();
            } else {
                values.remove(op.getValue());
                labels.remove(op.getText());
            }

            checkBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks are ignored when the field type is "Always".
                    if (!"Always".equals(subForm.getType())) {
                        CheckBox bx = (CheckBox) v;
                        Option op = (Option) bx.getTag();
                        // marca a opcao atual
                        for (Option oop : options) {
                            if (op.getText().equals(oop.getText())) {
                                // Options are matched by text, not by value. An option that was
                                // checked becomes unchecked, and an unchecked one takes the box's
                                // new state, so every option sharing that text is updated.
                                oop.setChecked(oop.isChecked() ? false : bx.isChecked());
                            }
                        }
                        // bx.isChecked() already reflects the post-click state, because
                        // CompoundButton toggles before it calls the click listener.
                        if (bx.isChecked()) {
                            values.remove(op.getValue());
                            values.add(op.getValue());
                            labels.remove(op.getText());
                            labels.add(op.getText());
                            fillValue();
                        } else {
                            labels.remove(op.getText());
                            values.remove(op.getValue());
                        }

                        fillValue();

                        // Notifies the form with the new value array, together with this field's
                        // rule config and rule control id.
                        listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm
                                .getRuleControlId());
                    }
                }

            });

            if (!isEnabled()) {
                checkBox.setEnabled(false);
            }

            llCheckboxContainer.addView(checkBox);
        }
    }

    /**
     * ExtensiveList layout that bind uses when the field has no options yet. It hides the check
     * box container, shows the chip area and search icon, and adds the "Selecione..." placeholder
     * when nothing is selected. It then draws one filled chip per entry of selectedOptions.
     * Tapping a chip removes it and its selection, and the search icon opens the popup through
     * openChipSearch. It ends with bindValue so that subForm mirrors selectedOptions.
     */
    private void bindChipGroup() {

        llCheckboxContainer.setVisibility(GONE);
        cslListaExtensa.setVisibility(VISIBLE);
        chipGroup.removeAllViews();
        tvSearch.setVisibility(VISIBLE);
        tvSearch.setTextColor(Utils.parseColor(companyInfo.getColor()));
        tvSearch.setText(getResources().getString(R.string.icon_search));
        // Called before chips are added. It inserts the placeholder only when selectedOptions is
        // empty, so the placeholder and chips never appear together here.
        showSelecioneLable();
        // if only one available option, set automatically as value
        if (options != null && options.size() == 1) {
            Option op = options.get(0);
            subForm.setValue(new String[]{op.getValue()});
            subForm.setLabel(new String[]{op.getText()});

            options.get(0).setChecked(true);

            values.add(op.getValue());
            labels.add(op.getText());
        }

        for (int i = 0; i < selectedOptions.size(); i++) {
            Chip button = (Chip) View.inflate(this.getContext(), R.layout.chipcustom_layout_select, null);
            button.setText(selectedOptions.get(i).getText());
            button.setSelected(false);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(150);
            button.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            gd.setColor(Utils.parseColor(companyInfo.getColor()));
            button.setBackground(gd);
            button.setChecked(true);

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chips are identified by their text, so when several entries share a text,
                    // only the first matching entry is affected.
                    String tipText = ((Chip) v).getText().toString();

                    // The loop only checks that some chip has this text; the view actually removed
                    // is the clicked one.
                    for (int index = 0; index < chipGroup.getChildCount(); index++) {
                        if (((Chip) chipGroup.getChildAt(index)).getText().equals(tipText)) {
                            chipGroup.removeView(v);
                            break;
                        }
                    }

                    for (int index = 0; index <selectedOptions.size(); index++) {
                        if (selectedOptions.get(index).getText().equals(tipText)) {
                            selectedOptions.remove(index);
                            break;
                        }
                    }

                    // Only the first option in subForm with this text is unchecked.
                    for(Option op : subForm.getOptions()){
                        if(op.getText().equals(tipText)){
                            op.setChecked(false);
                            break;
                        }
                    }

                    bindValue(selectedOptions);

                    // An empty chip group means the last chip has just gone, so the placeholder
                    // row is restored.
                    if(chipGroup.getChildCount() == 0){
                        showSelecioneLable();
                    }
                }
            });
            chipGroup.addView(button);
        }

        tvSearch.setOnClickListener(this::openChipSearch);
        bindValue(selectedOptions);
    }

    /**
     * Copies the search settings of the external connection; a null setting leaves the previously
     * stored value in place. bind calls this after the binders and after any initial request, so
     * that first request sees settings from an earlier bind, or null ones.
     */
    private void bindConnectionParam() {
        if (subForm != null && subForm.getExternalConnection() != null) {
            if (subForm.getExternalConnection().searchMinQtd != null) {
                this.searchMinQtd = subForm.getExternalConnection().searchMinQtd;
            }
            if (subForm.getExternalConnection().searchType != null) {
                this.searchType = subForm.getExternalConnection().searchType;
            }
            if (subForm.getExternalConnection().searchParameterName != null) {
                this.searchParameterName = subForm.getExternalConnection().searchParameterName;
            }
        }
    }

    /**
     * ExtensiveList layout used when options exist and after the popup returns. It works like
     * bindChipGroup, but its chips come from chip_layout_select, are not checkable and are removed
     * through their close icon via removeChip. It does not auto-select a sole option. The search
     * icon opens openExtensaSearch, and bindValue writes the selection into subForm.
     */
    private void bindListaExtensa() {
        llCheckboxContainer.setVisibility(GONE);
        cslListaExtensa.setVisibility(VISIBLE);
        chipGroup.removeAllViews();
        tvSearch.setVisibility(VISIBLE);
        tvSearch.setTextColor(Utils.parseColor(companyInfo.getColor()));
        tvSearch.setText(getResources().getString(R.string.icon_search));

        showSelecioneLable();
        for (int i = 0; i < selectedOptions.size(); i++) {
            Chip chip = (Chip) View.inflate(this.getContext(), R.layout.chip_layout_select, null);
            chip.setText(selectedOptions.get(i).getText());
            chip.setSelected(false);
            chip.setCheckable(false);

            chip.setOnCloseIconClickListener(this::removeChip);

            chipGroup.addView(chip);
        }

        tvSearch.setOnClickListener(this::openExtensaSearch);
        bindValue(selectedOptions);
    }

    /**
     * Writes a selection list into subForm. If the first value is non-empty and neither the first
     * value nor the first label equals "Selecione..." (ignoring case), the list is stored as
     * parallel value and label arrays and the error is hidden. Anything else, including an empty
     * list, stores the one-element arrays {""}. For example, options with values 3 and 7 give
     * value {"3","7"}, while an empty list gives {""}. Exceptions are only printed.
     */
    public void bindValue(List<Option> optionSelected) {
        try {
            String[] values = new String[optionSelected.size()];
            String[] labels = new String[optionSelected.size()];
            for (int i = 0; i < optionSelected.size(); i++) {
                values[i] = optionSelected.get(i).getValue();
                labels[i] = optionSelected.get(i).getText();
            }
            if (values.length > 0 && values[0] != null && !values[0].isEmpty()) {
                if (values[0].equalsIgnoreCase("Selecione...") ||
                        labels[0].equalsIgnoreCase("Selecione...")) {

                    subForm.setValue(new String[]{""});
                    subForm.setLabel(new String[]{""});

                } else {
                    subForm.setValue(values);
                    subForm.setLabel(labels);

                    hideError();
                }
            } else {
                subForm.setValue(new String[]{""});
                subForm.setLabel(new String[]{""});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the values and labels lists into new arrays on subForm. The Button and CheckBox
     * styles use it, because they keep their selection in those lists rather than in
     * selectedOptions.
     */
    private void fillValue() {
        String[] values = new String[this.values.size()];
        String[] labels = new String[this.labels.size()];

        values = this.values.toArray(values);
        labels = this.labels.toArray(labels);

        if (values != null) {
            subForm.setValue(values);
        }

        subForm.setLabel(labels);
    }

    /**
     * Main entry. It stores the field and rebuilds all state in a fixed order: the selection from
     * the stored value, then rule analysis, then options from the Realm cache or a flag to fetch
     * them, then the visibility rule, then the style-specific bind, and finally the title, line
     * color and search settings. rebind calls this again with the same arguments.
     */
    @Override
    public void bind(SubFormDTO subForm, SubFormDTO formPai) {
        this.subForm = subForm;
        // TODO avaliar se devemos usar uma copia da lista de options, assim
        // ela não é modificada caso a gente modifique
        // a lista de selectedOptions, que está sendo usada mais abaixo
        this.options = subForm.getOptions();
        this.formPai = formPai;

        // Registers this view as the ConnectionHandler of the RemoteApiTasks bean; the replies it
        // receives are handled in onConnectionSuccess and onConnectionError.
        task.setHandler(this);

        // Fresh lists on every bind, so Button and CheckBox selections are rebuilt only from
        // option checked flags and the stored value.
        values = new ArrayList<>();
        labels = new ArrayList<>();

        // Bloco trata a seleção dos valores iniciais do combo
        if (subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue()[0] != null && !subForm.getValue()[0].isEmpty()) {
            // Skipped when selectedOptions already holds entries. A rebind after the popup
            // therefore keeps the popup's selection instead of re-parsing the stored value.
            if (selectedOptions.size() == 0 && subForm.getValue().length > 0) {
                // A single pipe-joined entry such as "3|7" yields one Option per id. Labels are
                // taken by index when present; otherwise the text is looked up from the options by
                // value. Each new Option gets id "-1" and is checked. If no option matches, its
                // text stays empty.
                if (subForm.getValue()[0].contains("|")) {
                    String[] values = subForm.getValue()[0].split("\\|");
                    try {
                        for (int i = 0; i < values.length; i++) {
                            Option model = new Option();
                            model.setText(subForm.getLabel() != null && i < subForm.getLabel().length ? subForm.getLabel()[i] : "");
                            if (model.getText() != null && model.getText().isEmpty()){
                                for (int index=0; index<subForm.getOptions().size(); index++) {
                                    String text = subForm.getOptions() != null ? subForm.getOptions().get(index).getValue() : "";
                                    if (text.equals(values[i])) {
                                        model.setText(subForm.getOptions().get(index).getText());
                                    }
                                }
                            }
                            model.setValue(values[i]);
                            model.setChecked(true);
                            model.setId("-1");
                            selectedOptions.add(model);
                        }
                    } catch (Exception ex) {
                    }

                } else {
                    // Otherwise each value entry becomes one Option, using the label at the same
                    // index when labels exist. A failing entry, for example one with no label at
                    // its index, is printed and skipped.
                    for (int i = 0; i < subForm.getValue().length; i++) {
                        try {
                            Option model = new Option();
                            model.setText(subForm.getLabel() != null ? subForm.getLabel()[i] : "");
                            if (model.getText() != null && model.getText().isEmpty()){
                                for (int index=0; index<subForm.getOptions().size(); index++) {
                                    String value = subForm.getValue() != null ? subForm.getValue()[i] : "";
                                    String text = subForm.getOptions() != null ? subForm.getOptions().get(index).getValue() : "";
                                    if (text.equals(value)) {
                                        model.setText(subForm.getOptions().get(index).getText());
                                    }
                                }
                            }
                            model.setValue(subForm.getValue() != null ? subForm.getValue()[i] : "");
                            model.setChecked(true);
                            model.setId("-1");
                            selectedOptions.add(model);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // With no stored value, options already flagged as checked become the selection. These
            // are the same objects as in subForm's list.
            if (subForm.getOptions() != null){
                for (int i=0; i<subForm.getOptions().size(); i++) {
                    if (subForm.getOptions().get(i).isChecked()){
                        selectedOptions.add(subForm.getOptions().get(i));
                    }
                }
            }
        }

        analizeRules(formPai);

        // if needs to request data from remote
        if (subForm.getOptions() != null && subForm.getOptions().size() == 0 && subForm.getExternalConnection() != null) {
            List<ListaResponseDTO> response = new ComboRealm().getLista(FrameworkApp.getRealm(getContext()), prefs.getUserId(), companyInfo.getId(),  subForm.getExternalConnection().getPath());
            if (response != null && response.size() > 0) {
                Option[] optionsArray = response.get(0).getContent().getPageContent().getSimpleList();
                subForm.setOptions(new ArrayList<>(Arrays.asList(optionsArray)));
                this.options = subForm.getOptions();

                // The selection is rebuilt from scratch against the cached options.
                if (selectedOptions != null && selectedOptions.size() > 0) {
                    selectedOptions.clear();
                }

                // Ids are split only when the first value contains a pipe. Otherwise the array
                // stays empty, and the inner loop below still runs once because of Math.max.
                String[] values = {};
                if (subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue()[0].contains("|")) {
                    values = subForm.getValue()[0].split("\\|");
                }

                for (int i = 0; i < subForm.getOptions().size(); i++) {
                    // An option is selected when its text equals the first label, or when its
                    // value equals one of the split ids, or, if there was no pipe, the first
                    // value. For example, value {"3|7"} with first label "Alpha" selects options
                    // valued 3 or 7 and any option whose text is Alpha. The break adds each option
                    // at most once.
                    for (int index = 0; index < Math.max(values.length, 1); index++) {
                        if (values.length > 0 ? ((subForm.getLabel() != null && subForm.getLabel().length > 0 && subForm.getLabel()[0].equals(subForm.getOptions().get(i).getText())) || (values[index].equals(subForm.getOptions().get(i).getValue())))
                                : ((subForm.getLabel() != null && subForm.getLabel().length > 0 && subForm.getLabel()[0].equals(subForm.getOptions().get(i).getText())) || (subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue()[0].equals(subForm.getOptions().get(i).getValue())))) {
                            subForm.getOptions().get(i).setChecked(true);
                            selectedOptions.add(subForm.getOptions().get(i));
                            break;
                        }
                    }
                }

            } else {
                // No cached list was found, so the remote fetch happens further down, after the
                // visibility rule.
                executeConnection = true;
            }
        }
        // The rule result is saved on the field as its last visibility. A hidden view still goes
        // through the binders below.
        if (!subForm.getRuleConfig().checkVisible(subForm, formPai)) {
            setVisibility(GONE);
            subForm.setLastVisibility(false);
        } else {
            subForm.setLastVisibility(true);
        }


        // When options are present, the style decides the layout; an unknown or null style draws
        // nothing.
        if (subForm.getOptions() != null && subForm.getOptions().size() > 0) {

            if (subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("ExtensiveList")) {
                bindListaExtensa();
            } else if (subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("Button")) {
                bindButton();
            } else if (subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("CheckBox")) {
                bindCheckBox();
            }
        } else {

            // Without options, only ExtensiveList gets a layout, which shows the current selection
            // as chips.
            if (subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("ExtensiveList")) {
                bindChipGroup();
            }

            // fetch the options remotely when none are cached
            if (subForm.getOptions() != null && subForm.getOptions().size() == 0 && subForm.getExternalConnection() != null) {
                // Fetches with the connection's own parameters. The reply later replaces the
                // options and redraws the field.
                if (executeConnection) {
                    sendRequest(null);
                }
            }
        }

        querystringFinal = new ArrayList<>();

        llCheckboxContainer.invalidate();

        // The title is parsed as HTML, so any markup in it is rendered.
        tvDescricaoForm.setText(Html.fromHtml(subForm.getTitle()));

        if (companyInfo.getColor() != null) {
            viewLinha.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        }

        if (subForm.getExternalConnection() != null) {
            bindConnectionParam();
        }

        accessibility();
    }

    @Override
    public void onDialogCanceled() {
    }

    /**
     * Drops every selection. It unchecks all options, sets value and label to zero-length arrays
     * (unlike the {""} written by bindValue) and empties the lists. For ExtensiveList it also
     * removes all chips and clears selectedOptions. With an external connection, subForm gets a
     * new empty option list while the options field still points at the old one. Any exception,
     * for example options being null, is printed and stops the remaining steps.
     */
    public void clearComponente() {
        try {
            llCheckboxContainer.removeAllViews();
            for (Option selectedOption : options) {
                selectedOption.setChecked(false);
            }

            subForm.setValue(new String[0]);
            subForm.setLabel(new String[0]);
            values.clear();
            labels.clear();

            if (subForm.getExternalConnection() != null) {
                subForm.setOptions(new ArrayList<Option>());
            }

            if (subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("ExtensiveList")) {
                chipGroup.removeAllViews();
                selectedOptions.clear();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles successful replies. With code 200 it first advances the combo chain. A listing reply
     * then replaces the options and either redraws the field or feeds the popup, while an
     * authentication reply stores the new credentials and replays the last combo request.
     * Local-login replies also trigger a replay, and 202 and 206 replies are delegated to
     * FrameworkApp. The method always ends by clearing the static loading flag and hiding the
     * activity's loading indicator.
     */
    @Override
    public void onConnectionSuccess(int concept, int responseCode, Object response) {
        mShimmerViewContainer.setVisibility(GONE);
        mShimmerViewContainer.stopShimmer();
        if (responseCode == 200) {
            // carrega o proximo combo
            if (comboCallback != null) {
                // Runs for every 200 reply, before the reply itself is inspected.
                comboCallback.nextCombo(indexCombo + 1, ruleControlId, comboAcimaValue);
            }
            if (response != null) {
                if (response instanceof ListagemResponseGenericDTO) {
                    ListagemResponseGenericDTO respostaListagem = (ListagemResponseGenericDTO) response;
                    // Clears the shared option list in place, so the options are replaced by this
                    // page rather than appended to.
                    options.clear();

                    optionArrayAdapter.clear();

                    if (respostaListagem.getPageContent() != null) {
                        Collections.addAll(options, respostaListagem.getPageContent().getSimpleList());
                    } else {
                        // A reply without page content wipes the field through clearComponente.
                        clearComponente();
                    }
                    // For ExtensiveList the selection is rebuilt from this page below; for the
                    // other styles it stays empty.
                    if (selectedOptions != null && selectedOptions.size() > 0) {
                        selectedOptions.clear();
                    }

                    if (subForm.getMultipleSelectType().equalsIgnoreCase("ExtensiveList")) {

                        try {
                            for (Option portfolioResponseGenericDto : respostaListagem.getPageContent().getSimpleList()) {
                                // A returned option is checked when its value equals any entry of
                                // the stored value. Values are compared whole, so a pipe-joined
                                // entry such as "3|7" matches no option.
                                for (int index=0; index<subForm.getValue().length; index++) {
                                    if (subForm.getValue() != null && subForm.getValue()[index] != null && subForm.getValue()[index].equals(portfolioResponseGenericDto.getValue())) {
                                        portfolioResponseGenericDto.setChecked(true);
                                        break;
                                    }
                                }
                                optionArrayAdapter.add(portfolioResponseGenericDto);

                                if (portfolioResponseGenericDto.isChecked()) {
                                    if (selectedOptions != null)
                                        selectedOptions.add(portfolioResponseGenericDto);
                                }
                            }


                            // True for more than one page or for zero pages: totalPages 3 gives
                            // true, 1 gives false and 0 gives true. The current page number is not
                            // considered.
                            hasMore = respostaListagem.getPageContent().getTotalPages() > 1 || respostaListagem.getPageContent().getTotalPages() == 0;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Once paginar has set popActivity, pages go to the popup; otherwise the
                        // chips are redrawn from selectedOptions.
                        if (popActivity != null) {
                            popActivity.onPageLoaded(optionArrayAdapter, hasMore);
                        } else {
                            if (!subForm.getMultipleSelectType().equalsIgnoreCase("ExtensiveList"))
                                subForm.setOptions(optionArrayAdapter);
                            if (subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("ExtensiveList")) {
                                bindListaExtensa();
                            } else {
                                bindCheckBox();
                            }
                        }
                    } else if (subForm.getMultipleSelectType().equals("CheckBox")) {
                        bindCheckBox();
                    } else {
                        bindButton();
                    }
                    FormDinamicoActivity.isComboLoading = false;
                } else if (response instanceof AutenticacaoResponseGenericDTO) {
                    // The credentials are stored first, then the last combo request is replayed if
                    // requestCodeLocal shows that one was sent.
                    FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) response);
                    try {
                        prefs.setUserId(((AutenticacaoResponseGenericDTO) response).userId);
                        prefs.setToken(((AutenticacaoResponseGenericDTO) response).access_token);
                        if (requestCodeLocal == REQUEST_COMBO){
                            // send again
                            sendRequestAfterAuth();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // Checked separately from the 200 block above: a successful local login stores the
        // registration and then replays the last combo request.
        if (response instanceof RegistrarLoginLocalResponseDTO && responseCode == 200) {
            // login realizado com sucesso, chamar a API de novo
            FrameworkApp.instance.saveRegistrationLocal(response);
            if (requestCodeLocal == REQUEST_COMBO){
                // send again
                sendRequestAfterAuth();
            }

        } else {
            // A 202 listing reply goes to FrameworkApp together with loopProtection's flag, while
            // a 206 reply of any type goes to processListagem.
            if (response instanceof ListagemResponseGenericDTO && responseCode == 202) {
                FrameworkApp.instance.handleListagemResult(response, (FormDinamicoActivity) getContext(), loopProtection());
            } else if (responseCode == 206) {
                FrameworkApp.instance.processListagem((FormDinamicoActivity) getContext(), response);
            }
        }
        FormDinamicoActivity.isComboLoading = false;
        ((FormDinamicoActivity) getContext()).showLoading(false);
    }

    @Override
    public void onNoConnection() {
    }

    /**
     * Reports failures. For 400, 404 and 500, the ExtensiveList style tells the open popup, while
     * other styles add a placeholder option with empty value and id "0" to optionArrayAdapter. A
     * 401 goes to the auth retry handler, and a 411 goes to the popup or to Utils.tratamento411.
     * After every code, including unlisted ones, the field is cleared and the loading indicator
     * hidden.
     */
    @Override
    public void onConnectionError(int concept, int responseCode, Object response) {
        mShimmerViewContainer.setVisibility(GONE);
        mShimmerViewContainer.stopShimmer();
        FormDinamicoActivity.isComboLoading = false;
        switch (responseCode) {
            case 400:
            case 404:
                // The server message becomes the popup text or the placeholder's text. The "" +
                // prefix turns a null message into the text "null".
                if (response != null && response instanceof GenericResponseDTO) {
                    GenericResponseDTO respostaPortifolio = (GenericResponseDTO) response;
                    if ((subForm.getMultipleSelectType().equalsIgnoreCase("ExtensiveList"))) {
                        if (popActivity != null) {
                            popActivity.showEmptyMessage(respostaPortifolio.message);
                        }
                    } else {
                        Option errorOption = new Option();
                        errorOption.setText("" + respostaPortifolio.message);
                        errorOption.setValue("");
                        errorOption.setId("0");
                        optionArrayAdapter.add(errorOption);
                    }
                }
                break;
            case 401:
                // The server's error_description, when present, is passed as the reason. The
                // handler's return value is kept for the next 401.
                String motivo = null;
                if (response instanceof AutenticacaoResponseGenericDTO ) {
                    String errorDescription = ((AutenticacaoResponseGenericDTO) response).error_description;
                    if (errorDescription != null) {
                        motivo = errorDescription;
                    }
                }
                retorno498Times = FrameworkApp.instance.handleAuthRetry((FormDinamicoActivity) getContext(), task, retorno498Times, motivo);
                break;
            case 411:
                if ((subForm.getMultipleSelectType().equalsIgnoreCase("ExtensiveList"))) {
                    if (popActivity != null) {
                        popActivity.showEmptyMessage(getContext().getString(R.string.msg_erro_processar));
                    }
                } else {
                    Utils.tratamento411((FormDinamicoActivity) getContext(), response, task, false);
                }
                break;
            case 500:
                if (response != null) {
                    if ((subForm.getMultipleSelectType().equalsIgnoreCase("ExtensiveList"))) {
                        if (popActivity != null) {
                            popActivity.showEmptyMessage(getContext().getString(R.string.msg_erro_processar));
                        }
                    } else {
                        Option errorOption = new Option();
                        errorOption.setText("A integração retornou um erro");
                        errorOption.setValue("");
                        errorOption.setId("0");
                        optionArrayAdapter.add(errorOption);
                    }
                }
                break;
            default:
                break;
        }
        FormDinamicoActivity.isComboLoading = false;
        // Runs for every error code, so the selection is lost and, for an external connection, the
        // option list too.
        clearComponente();
        ((FormDinamicoActivity) getContext()).showLoading(false);
    }

    /**
     * Handler for compound buttons tagged with an Option; it is ignored for type "Always". It sets
     * the flag on the tagged option and on every option with the same text. It then moves the
     * value to the end of the lists or removes it, and restyles the button filled or outlined
     * using the color field. Finally it writes both lists into subForm, without notifying the form
     * listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!"Always".equals(subForm.getType())) {
            Option op = (Option) buttonView.getTag();
            op.setChecked(isChecked);

            // marca a opcao atual
            for (Option oop : options) {
                if (op.getText().equals(oop.getText())) {
                    oop.setChecked(isChecked);
                }
            }

            if (isChecked) {
                values.remove(op.getValue());
                labels.remove(op.getText());
                values.add(op.getValue());
                labels.add(op.getText());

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

                values.remove(op.getValue());
                labels.remove(op.getText());
            }

            String[] values = new String[this.values.size()];
            String[] labels = new String[this.values.size()];

            values = this.values.toArray(values);
            labels = this.labels.toArray(labels);

            subForm.setValue(values);
            subForm.setLabel(labels);

        }
    }

    /**
     * Turns a numeric code into a one-character string. Integer.decode accepts decimal, "0x" or
     * "#" hex and leading-zero octal, so "0x41" gives "A". Null or empty input gives "", and
     * non-numeric text throws NumberFormatException.
     */
    public String getIcon(String iconId) {
        if (iconId != null && !iconId.isEmpty()) {
            return "" + ((char) Integer.decode(iconId.trim()).intValue());
        } else {
            return "";
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * The error text sits below the field; bindValue hides it again once a real selection is
     * stored.
     */
    @Override
    public void showError(String message) {
        tvError.setVisibility(VISIBLE);
        tvError.setText(message);
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
    }

    /**
     * Receives the popup's result. A "selectedOptions" list replaces the current selection and
     * redraws the chips, which also writes subForm through bindValue. A result without that list
     * sets value and label to one-element arrays holding null. The form listener is notified in
     * every case, including a null Intent.
     */
    @Override
    public void actvResult(Intent data) {
        if (data != null) {
            // The cast is unchecked: whatever Serializable the popup stored under this key is
            // taken as the list.
            selectedOptions = (ArrayList<Option>) data.getSerializableExtra("selectedOptions");
            if (selectedOptions != null) {
                hideError();
                bindListaExtensa();
            } else {
                subForm.setValue(new String[1]);
                subForm.setLabel(new String[1]);
            }

        }
        listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
    }

    /**
     * These static entry points let other classes trigger the private popup, chip-removal and
     * toggle handlers of a given view.
     */
    public static void launchExtensaSearchPopup(MultiSelectFormView formView, View view) {
        formView.openExtensaSearch(view);
    }

    public static void launchSearchPopup(MultiSelectFormView formView, View view) {
        formView.openChipSearch(view);
    }

    /**
     * Starts the search popup for ExtensiveList. When the field has no external connection or
     * already has options, the popup's static cachedOptions is refilled with them; otherwise the
     * cache is left as it was. This view is published in the static multiSelectList field. The
     * Intent carries the title, color, current selection and search settings, defaulting to "" for
     * searchType, "0" for searchMinQtd and "empty" for a missing identifier. The result comes back
     * through actvResult.
     */
    private void openExtensaSearch(View view){
        Intent intent = new Intent(this.getContext(), PopupComboPesquisaActivity_.class);

        if (subForm.getExternalConnection() == null || (subForm.getExternalConnection() != null && subForm.getOptions() != null && subForm.getOptions().size() > 0)){
            if (PopupComboPesquisaActivity.cachedOptions == null){
                PopupComboPesquisaActivity.cachedOptions = new ArrayList<>();
            }
            PopupComboPesquisaActivity.cachedOptions.clear();
            PopupComboPesquisaActivity.cachedOptions.addAll(subForm.getOptions());
        }
        PopupComboPesquisaActivity.multiSelectList =  this;
        intent.putExtra("title", subForm.getTitle());
        intent.putExtra("companyColor", companyInfo.getColor());
        intent.putExtra("selectedOptions", selectedOptions);
        intent.putExtra("hasMore", hasMore);
        intent.putExtra("searchType", this.searchType == null ? "" : this.searchType);
        intent.putExtra("searchMinQtd", this.searchMinQtd == null ? "0" : this.searchMinQtd);
        intent.putExtra("searchParameterName", this.searchParameterName);
        intent.putExtra("subType", "lista_multselect");
        intent.putExtra("identifier", subForm.getIdentifier() != null ? subForm.getIdentifier() : "empty");

        ((FormDinamicoActivity)getContext()).startActvForResult(intent, this);
    }

    /**
     * Same popup launch as openExtensaSearch with identical extras; bindChipGroup binds it to the
     * search icon.
     */
    private void openChipSearch(View view){
        Intent intent = new Intent(this.getContext(), PopupComboPesquisaActivity_.class);
        if (subForm.getExternalConnection() == null || (subForm.getExternalConnection() != null && subForm.getOptions() != null && subForm.getOptions().size() > 0)){
            if (PopupComboPesquisaActivity.cachedOptions == null){
                PopupComboPesquisaActivity.cachedOptions = new ArrayList<>();
            }
            PopupComboPesquisaActivity.cachedOptions.clear();
            PopupComboPesquisaActivity.cachedOptions.addAll(subForm.getOptions());
        }
        PopupComboPesquisaActivity.multiSelectList =  this;
        intent.putExtra("title", subForm.getTitle());
        intent.putExtra("companyColor", companyInfo.getColor());
        intent.putExtra("selectedOptions", selectedOptions);
        intent.putExtra("hasMore", hasMore);
        intent.putExtra("searchType", this.searchType == null ? "" : this.searchType);
        intent.putExtra("searchMinQtd", this.searchMinQtd == null ? "0" : this.searchMinQtd);
        intent.putExtra("searchParameterName", this.searchParameterName);
        intent.putExtra("subType", "lista_multselect");
        intent.putExtra("identifier", subForm.getIdentifier() != null ? subForm.getIdentifier() : "empty");

        ((FormDinamicoActivity)getContext()).startActvForResult(intent, this);
    }

    public static void removeChipSelection(MultiSelectFormView formView, View view) {
        formView.removeChip(view);
    }

    /**
     * Close-icon handler for ExtensiveList chips. It removes the tapped chip, the first selected
     * option with the same text, and the checked flag of the first option with that text. It then
     * rewrites subForm through bindValue and restores the placeholder when no chips remain.
     */
    private void removeChip(View view) {
        String tipText = ((Chip) view).getText().toString();

        for (int index = 0; index < chipGroup.getChildCount(); index++) {
            if (((Chip) chipGroup.getChildAt(index)).getText().equals(tipText)) {
                chipGroup.removeView(view);
                break;
            }
        }

        for (int index = 0; index < selectedOptions.size(); index++) {
            if (selectedOptions.get(index).getText().equals(tipText)) {
                selectedOptions.remove(index);
                break;
            }
        }

        for (Option op : subForm.getOptions()) {
            if (op.getText().equals(tipText)) {
                op.setChecked(false);
                break;
            }
        }

        bindValue(selectedOptions);
        if (chipGroup.getChildCount() == 0) {
            showSelecioneLable();
        }
    }

    public static void toggleButtonOption(MultiSelectFormView formView, View view) {
        formView.toggleButton(view);
    }

    /**
     * Click handler for Button-style chips, ignored for type "Always". The chip's isChecked() is
     * read after the click has toggled it. Options are matched by text: a checked option becomes
     * unchecked and an unchecked one takes the chip's state, so a first tap flips an option from
     * false to true. The value then moves to the end of values and labels or leaves them. The chip
     * is restyled filled or outlined, subForm is refreshed through fillValue, and the form
     * listener is notified.
     */
    private void toggleButton(View view) {
        if (!"Always".equals(subForm.getType())) {
            ChipCustom button = (ChipCustom) view;
            Option op = (Option) button.getTag();

            // marca a opcao atual
            for (Option oop : options) {
                if (op.getText().equals(oop.getText())) {
                    oop.setChecked(oop.isChecked() ? false : button.isChecked());
                }
            }
            GradientDrawable gd;
            int textColor;
            if (button.isChecked()) {
                values.remove(op.getValue());
                values.add(op.getValue());
                labels.remove(op.getText());
                labels.add(op.getText());
                fillValue();
                button.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                gd = new GradientDrawable();
                gd.setCornerRadius(150);
                gd.setColor(Utils.parseColor(companyInfo.getColor()));
                textColor = getResources().getColor(R.color.white);
            } else {
                labels.remove(op.getText());
                values.remove(op.getValue());

                button.setTextColor(ColorStateList.valueOf(Utils.parseColor(companyInfo.getColor())));
                gd = new GradientDrawable();
                gd.setCornerRadius(150);
                gd.setStroke(2, Utils.parseColor(companyInfo.getColor()));
                gd.setColor(getResources().getColor(R.color.white));
                textColor = Utils.parseColor(companyInfo.getColor());
            }

            // Both branches choose textColor, and this call sets the color the chip finally shows.
            button.setTextColor(ColorStateList.valueOf(textColor));
            button.setBackground(gd);
            fillValue();

            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }
    }

    /**
     * Tints a drawable with the company color using SRC_ATOP, which keeps the drawable's alpha and
     * paints the color over its opaque pixels. A null drawable is ignored.
     */
    public void applyThemeToDrawable(Drawable drawable) {
        if (drawable != null)
            drawable.setColorFilter(new PorterDuffColorFilter(Utils.parseColor(companyInfo.getColor()), PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Adds a "Selecione..." row to the chip group only when nothing is selected. The row is a
     * RelativeLayout, not a Chip, so it must not sit next to chips while removeChip casts children
     * to Chip. Callers add it only when selectedOptions is empty or the group has no children.
     */
    private void showSelecioneLable() {
        if (selectedOptions.size() == 0) {
            RelativeLayout layoutItem = (RelativeLayout) View.inflate(this.getContext(), R.layout.listextense_simple_item, null);
            TextViewPlus tvSelecione = layoutItem.findViewById(R.id.text1);
            // findViewById on a view returns that view itself when the id matches, so this lookup
            // leaves tvSelecione unchanged.
            tvSelecione = tvSelecione.findViewById(R.id.text1);
            tvSelecione.setText("Selecione...");
            chipGroup.addView(layoutItem);
        }
    }

    /**
     * Builds and starts an option request. With no parameters, and a connection whose first
     * parameter set has no URL parameters, it calls fetchExternalPage with the path, an optional
     * search term, the CompanyToken from shared preferences and the current page. With URL
     * parameters, it flattens them plus the search term into querystringFinal and calls send.
     * Parameters passed in are flattened the same way. A query item whose value parses as a UUID
     * stops the request before anything is sent.
     */
    public void sendRequest(Map<String, String[]> parameters) {
        querystringFinal = new ArrayList<>();
        if (parameters == null) {
            // This path is taken when getParameters() is null or empty, or when its first entry
            // has an empty URL map.
            if (subForm.getExternalConnection() != null && (subForm.getExternalConnection().getParameters() == null || subForm.getExternalConnection().getParameters().length == 0 || subForm.getExternalConnection().getParameters()[0].getUrlParams().isEmpty())) {
                ActionDTO a = subForm.getExternalConnection();
                String path = a.getPath();
                // A null or empty path sends nothing and leaves the loading indicator untouched.
                if (path != null && !path.isEmpty()) {
                    ((FormDinamicoActivity)getContext()).showLoading(true);
                    HashMap<String, String> params = new HashMap<>();
                    if (querySearch != null && !querySearch.isEmpty()) {
                        if (subForm.getExternalConnection().searchParameterName != null) {
                            params.put(subForm.getExternalConnection().searchParameterName, querySearch);
                        }
                    }

                    mShimmerViewContainer.setVisibility(View.VISIBLE);
                    mShimmerViewContainer.startShimmer();

                    // Recorded before the call so that an authentication reply can replay it.
                    // lastQueryValues is not touched here, so sendRequestAfterAuth uses
                    // fetchIntegrationPage if send() ran earlier on this view.
                    requestCodeLocal = REQUEST_COMBO;
                    lastMap = params;
                    lastActionPath = a.getPath();

                    task.fetchExternalPage(a.getPath(), appCompanyId, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), pagina + "", params);
                }
            } else {
                try {
                    Map<String, String[]> map = new HashMap<String, String []>();
                    if (subForm.getExternalConnection() != null) {
                        if (subForm.getExternalConnection() != null && subForm.getExternalConnection().getParameters() != null && subForm.getExternalConnection().getParameters().length > 0) {
                            // Only the first parameter set is read. Each value is wrapped in a
                            // one-element array and then flattened into key/value items.
                            for (Map.Entry<String, String> entry : subForm.getExternalConnection().getParameters()[0].getUrlParams().entrySet()) {
                                map.put(entry.getKey(), new String[] {entry.getValue()});
                            }
                            for (Map.Entry<String, String[]> entry : map.entrySet()) {
                                GenericItem item;
                                String key = entry.getKey();
                                String[] vector = entry.getValue();
                                for (String s : vector) {
                                    item = new GenericItem(key, s);
                                    querystringFinal.add(item);
                                }
                            }
                        }
                    }
                    if (querySearch != null && !querySearch.isEmpty()) {
                        if (subForm.getExternalConnection().searchParameterName != null) {
                            querystringFinal.add(new GenericItem(subForm.getExternalConnection().searchParameterName, querySearch));
                        }
                    }

                    // A GUID anywhere in the query ends the request without any call, leaving
                    // querystringFinal filled until the next sendRequest.
                    boolean isGuid = checkIfIsGuid(querystringFinal);
                    if (isGuid) {
                        return;
                    }
                    send();
                    querystringFinal.clear();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            GenericItem item;
            for (Map.Entry<String, String[]> entry : parameters.entrySet()) {
                String key = entry.getKey();
                String value = "";
                // Each array element becomes its own item with the same key, so {"id": ["1","2"]}
                // gives id=1 and id=2.
                if(entry.getValue() instanceof String[]){
                    String[] vector = entry.getValue();
                    for (String s : vector) {
                        item = new GenericItem(key, s);
                        querystringFinal.add(item);
                    }
                } else {
                    value = String.valueOf(entry.getValue());
                    item = new GenericItem(key, value);
                    querystringFinal.add(item);
                }
            }

            if (querySearch != null && !querySearch.isEmpty()) {
                if (subForm.getExternalConnection().searchParameterName != null) {
                    querystringFinal.add(new GenericItem(subForm.getExternalConnection().searchParameterName, querySearch));
                }
            }

            boolean isGuid = checkIfIsGuid(querystringFinal);
            if (isGuid) {
                return;
            }
            send();
            querystringFinal.clear();
        }
    }

    /**
     * Returns true when at least one item's value parses with UUID.fromString, such as
     * "123e4567-e89b-12d3-a456-426614174000". Every item is checked, and parse failures are
     * ignored.
     */
    public boolean checkIfIsGuid(List<GenericItem> querystringFinal) {
        boolean isGuid = false;
        for (GenericItem mgpItem: querystringFinal) {
            try {
                UUID.fromString(mgpItem.V);
                isGuid = true;
            } catch (IllegalArgumentException exception) {
            }
        }
        return isGuid;
    }

    /**
     * Returns true when the field's connection path is non-empty and equals the path of
     * FrameworkApp.clickAction. The flag is passed along with 202 listing replies to
     * handleListagemResult, and the connection must be non-null here.
     */
    private boolean loopProtection() {
        boolean isInLoop = false;
        String lastPath = FrameworkApp.lastPath;
        if (subForm.getExternalConnection().getPath() != null && !subForm.getExternalConnection().getPath().isEmpty()) {
            ActionDTO al = FrameworkApp.clickAction;
            if (al != null && al.getPath() != null) {
                if (subForm.getExternalConnection().getPath().equals(FrameworkApp.clickAction.getPath()))
                    return true;
            }
        }
        return isInLoop;
    }

    /**
     * Fires fetchIntegrationPage when the connection's first parameter set has URL parameters, or
     * when searchType is "2" and query items exist. Before the call it sets the static loading
     * flag, shows the loading indicator and shimmer, and stores the query and path for a replay.
     */
    private void send() {
        ActionDTO a = subForm.getExternalConnection();
        if (a != null) {
            String path = a.getPath();
            if ((a.getParameters() != null && a.getParameters()[0].getUrlParams() != null && !a.getParameters()[0].getUrlParams().isEmpty()) || (searchType != null && searchType.equals("2") && querystringFinal != null && querystringFinal.size() > 0)) {

                String queryString = "";
                if (querystringFinal.size() > 0) {
                    for (int i = 0; i < querystringFinal.size(); i++) {
                        StringBuilder sb = new StringBuilder();
                        // Items are joined as key=value with "&". For items a=1 and b=2, the first
                        // pass yields "a=1"; the second pass copies that text, sets queryString to
                        // the separator and appends "&b=2", giving "a=1&b=2".
                        if (i > 0) {
                            sb.append(queryString);
                            queryString = "&";
                        }
                        queryString = sb.append(queryString).append(querystringFinal.get(i).K).append("=").append(querystringFinal.get(i).V)
                                .toString();
                    }
                }

                FormDinamicoActivity.isComboLoading = true;
                ((FormDinamicoActivity) getContext()).showLoading(true);
                mShimmerViewContainer.setVisibility(VISIBLE);
                mShimmerViewContainer.startShimmer();
                requestCodeLocal = REQUEST_COMBO; // armazena o request code para repetir a chamada após o login com sucesso
                lastQueryValues = queryString;
                lastActionPath = path;

                task.fetchIntegrationPage(path, appCompanyId, queryString, isAgendamento, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), pagina + "");
            }
        }
    }

    // Após efetuar o processo de autenticação, envia o request novamente
    private void sendRequestAfterAuth() {
        // A stored query string means the last request went through send(); otherwise the
        // external-page request is repeated with its saved map and the current page.
        if (lastQueryValues != null) {
            task.fetchIntegrationPage(lastActionPath, appCompanyId, lastQueryValues, isAgendamento, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), pagina + "");
        } else {
            task.fetchExternalPage(lastActionPath, appCompanyId, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), pagina + "", lastMap);
        }
    }

    /**
     * Requests a page on behalf of the popup. It stores the popup so that replies are passed to
     * it, and sets the page and search term that every later request uses. It then sends using the
     * connection's own parameters.
     */
    public void paginar(int paginaRequest, PopupComboPesquisaActivity popupActivityRequest, String searchParam) {
        this.popActivity = popupActivityRequest;
        this.pagina = paginaRequest;
        this.querySearch = searchParam;
        sendRequest(null);
    }

    /**
     * Runs bind again with the stored field and parent. selectedOptions is kept when it is
     * non-empty, so the current chip selection survives.
     */
    public void rebind() {
        bind(this.subForm, this.formPai);
    }

    /**
     * Links this field into a chain of dependent combos. After every reply with code 200, the
     * callback's nextCombo receives indexCombo plus one, ruleControlId and comboAcimaValue.
     */
    public void setComboCallback(SubFormFragment comboCallback, int indexCombo, String ruleControlId,
        String[] comboAcimaValue) {
        this.comboCallback = comboCallback;
        this.indexCombo = indexCombo;
        this.ruleControlId = ruleControlId;
        this.comboAcimaValue = comboAcimaValue;
    }

}
