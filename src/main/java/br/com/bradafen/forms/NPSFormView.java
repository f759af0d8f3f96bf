/*
 * Renders one survey question as a spinner list, a row of tappable buttons, a yes/no switch or a 1
 * to 10 tick slider, picked by comparing the DTO's select type with four constant strings. bind
 * and bindRevision store the DTO in subForm, set isRevision, apply the visibility rule and then
 * call one bindX method. In revision mode each bindX shows the stored answer as text in
 * valueSlider instead of building an input. In edit mode the input handlers write the answer back
 * into subForm as one-element or multi-element value and label string arrays. List and button
 * handlers also report the new value through listener.onValueChanged.
 */
package br.com.bradafen.forms;

import helpers.ErrorReporter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import app.adapters.OptionAdapter;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.liquidradiobutton.LiquidRadioButton;
import br.com.bradafen.widgets.AutocompleteTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import seekbar.OnSeekChangeListener;
import seekbar.SeekBarConfig;
import seekbar.SeekBarContainer;
import seekbar.SeekValue;
import seekbar.TickSeekBar;

/**
 * AndroidAnnotations inflates nps_form_view into this group and injects the ViewById fields after
 * inflation, so those fields are still null inside the constructor.
 */
@EViewGroup(R.layout.nps_form_view)
public class NPSFormView extends FormView implements AdapterView.OnItemSelectedListener, OnClickListener {

    /**
     * These are compared with getNpsSelectType using case-sensitive equals, so a type such as
     * "list" or an unknown string matches no branch and no input is bound.
     */
    public static final String SELECT_TYPE_LIST = "List";
    public static final String SELECT_TYPE_RADIO = "Radio";
    public static final String SELECT_TYPE_SWITCH = "YesOrNo";
    public static final String SELECT_TYPE_SLIDER = "Slider";

    @ViewById
    public RadioGroup rgRadioGroup;

    @ViewById
    public FlexboxLayout llCheckboxContainer;

    @ViewById
    public RelativeLayout rl;

    @ViewById
    public TextView tvDescricaoForm;

    @ViewById
    public TextViewPlus valueSlider;

    @ViewById
    public LinearLayout llSeek;

    @ViewById
    public AutocompleteTextPlus etAutocomplete;

    @ViewById
    public Switch swSwitch;

    @ViewById
    public Spinner sSelector;

    @ViewById
    public TextView tvError;

    @ViewById
    public View viewLinha;

    private String editValue;
    /**
     * Hex colour string passed to Utils.parseColor for the arrow, divider, slider and buttons;
     * when null, bind and bindRevision skip tinting and also never set the title text.
     */
    public String companyColor;

    @ViewById
    public TextView tvArrow;

    public Integer idToCheck;

    /**
     * Chooses the read-only path in every bindX method; set false by bind and true by bindRevision
     * before dispatching.
     */
    private boolean isRevision;

    /**
     * Selected answer values and their display texts, kept in matching order for button mode;
     * fillValue copies both into subForm.
     */
    public ArrayList<String> values;
    public ArrayList<String> labels;
    /**
     * Options shown by the button mode, iterated by both click handlers to update their checked
     * flags.
     */
    public List<Option> options;

    public OptionAdapter adapter;

    /**
     * Last spinner position that held a real answer, restored by onVisibilityChanged when the view
     * becomes visible again.
     */
    public int valor = 0;

    public ArrayList<Option> optionArrayAdapter = new ArrayList<Option>();

    private SeekValue seekParams;

    // Constructor
    public NPSFormView(Context context, String companyColor) {
        // The colour must be passed here because bind reads it immediately to tint views.
        super(context);
        this.companyColor = companyColor;
    }

    /**
     * Empty hook, called at the end of bind only.
     */
    public void accessibility() {
    }

    // Bind universal - List, Radio, Switch ou Slider
    @Override
    public void bind(SubFormDTO dto, SubFormDTO formDTO) {

        // subForm must be assigned first because every handler and bindX method reads the answer
        // and rules from it.
        this.subForm = dto;
        analizeRules(formDTO);
        // Forces the editable path in whichever bindX method runs below.
        this.isRevision = false;
        // Fresh lists mean a previously bound answer is not carried into this binding except
        // through options that are still marked checked.
        values = new ArrayList<String>();
        labels = new ArrayList<String>();
        // A colour string that Utils.parseColor cannot handle is caught here, leaving the default
        // colours and title untouched.
        try {
            if (companyColor != null) {
                tvArrow.setTextColor(Utils.parseColor(companyColor));
                viewLinha.setBackgroundColor(Utils.parseColor(companyColor));
                tvDescricaoForm.setText(dto.getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // isRevision was just set to false, so the read-only text is always hidden in this path.
        if (!isRevision)
            valueSlider.setVisibility(View.GONE);

        // A hidden question is still bound below, so its stored answer and inputs are prepared in
        // case the rule later shows it; lastVisibility records the outcome on the DTO.
        if (!dto.getRuleConfig().checkVisible(dto, formDTO)) {
            setVisibility(View.GONE);
            dto.setLastVisibility(false);
        } else {
            dto.setLastVisibility(true);
        }

        // A null select type skips all four branches and binds no input.
        if (dto.getNpsSelectType() != null && dto.getNpsSelectType().equals(SELECT_TYPE_LIST)) {
            bindList();
        } else if (dto.getNpsSelectType() != null && dto.getNpsSelectType().equals(SELECT_TYPE_RADIO)) {
            bindRadioButton(null);
        } else if (dto.getNpsSelectType() != null && dto.getNpsSelectType().equals(SELECT_TYPE_SWITCH)) {
            bindSwitch();
        } else if (dto.getNpsSelectType() != null && dto.getNpsSelectType().equals(SELECT_TYPE_SLIDER)) {
            bindSlider();
        }

        accessibility();

    }

    /**
     * Same flow as bind but read-only: it does not call analizeRules, does not allocate values and
     * labels, leaves valueSlider visible and does not call accessibility.
     */
    public void bindRevision(SubFormDTO dto, SubFormDTO formDTO) {
        this.subForm = dto;
        this.isRevision = true;

        try {
            if (companyColor != null) {
                tvArrow.setTextColor(Utils.parseColor(companyColor));
                viewLinha.setBackgroundColor(Utils.parseColor(companyColor));
                tvDescricaoForm.setText(dto.getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!dto.getRuleConfig().checkVisible(dto, formDTO)) {
            setVisibility(View.GONE);
            dto.setLastVisibility(false);
        } else {
            dto.setLastVisibility(true);
        }

        if (dto.getNpsSelectType() != null && dto.getNpsSelectType().equals(SELECT_TYPE_LIST)) {
            bindList();
        } else if (dto.getNpsSelectType() != null && dto.getNpsSelectType().equals(SELECT_TYPE_RADIO)) {
            bindRadioButton(null);
        } else if (dto.getNpsSelectType() != null && dto.getNpsSelectType().equals(SELECT_TYPE_SWITCH)) {
            bindSwitch();
        } else if (dto.getNpsSelectType() != null && dto.getNpsSelectType().equals(SELECT_TYPE_SLIDER)) {
            bindSlider();
        }

    }

    @Override
    public void hideError() {
        // Only hides the message; the text stays set until the next showError.
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        for (Option op : options) {
            op.setChecked(false);
        }

        // Requires a bound subForm with a non-null select type, since equals is called on it
        // directly.
        if (subForm.getNpsSelectType().equals(SELECT_TYPE_RADIO)) {
            RadioButton rB = (RadioButton) v;
            if (rB.isChecked()) {

                // Options are matched by comparing their value with the button's visible text, so
                // a button whose text differs from the option value leaves every option unchecked.
                for (Option op : subForm.getOptions()) {
                    if (op.getValue().equals(rB.getText().toString())) {
                        op.setChecked(true);
                    }
                }

                // Single-choice answers are stored as one-element arrays, the same shape the list
                // and slider modes write.
                String[] value = new String[1];
                String[] label = new String[1];
                value[0] = (String) v.getTag();
                label[0] = (String) ((RadioButton) v).getText();

                subForm.setLabel(label);
                subForm.setValue(value);
                listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
            }
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (subForm.getNpsSelectType() != null && subForm.getNpsSelectType().equals(SELECT_TYPE_LIST)) {
            // Checked flags are kept in step with the spinner so a later rebind can find the
            // chosen option through isChecked.
            for (int i = 0; i < parent.getCount(); i++) {
                ((Option) parent.getItemAtPosition(i)).setChecked(i == position);
            }
            // Example: choosing position 3 stores the value and text of the adapter's fourth item
            // and sets valor to 3.
            if (position > 0) {
                String[] value = new String[1];
                String[] label = new String[1];
                value[0] = ((Option) parent.getItemAtPosition(position)).getValue();
                label[0] = ((Option) parent.getItemAtPosition(position)).getText();
                valor = parent.getSelectedItemPosition();
                subForm.setValue(value);
                subForm.setLabel(label);
            } else {
                // Picking the placeholder stores one-element arrays holding null, clearing the
                // answer while keeping the array length at 1.
                subForm.setValue(new String[1]);
                subForm.setLabel(new String[1]);
            }
            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }
        if (subForm.getNpsSelectType() != null && subForm.getNpsSelectType().equals(SELECT_TYPE_LIST)) {
            for (int i = 0; i < parent.getCount(); i++) {
                ((Option) parent.getItemAtPosition(i)).setChecked(i == position);
            }
            if (position > 0) {
                String[] value = new String[1];
                String[] label = new String[1];
                value[0] = ((Option) parent.getItemAtPosition(position)).getValue();
                label[0] = ((Option) parent.getItemAtPosition(position)).getText();
                valor = parent.getSelectedItemPosition();
                subForm.setValue(value);
                subForm.setLabel(label);
            } else {
                subForm.setValue(new String[1]);
                subForm.setLabel(new String[1]);
            }
            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (subForm.getNpsSelectType().equals(SELECT_TYPE_LIST)) {
            for (int i = 0; i < parent.getCount(); i++) {
                ((Option) parent.getItemAtPosition(i)).setChecked(false);
            }
        }
    }

    @Override
    public void showError(String error) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(error);
        tvError.requestFocus();
    }

    /**
     * Hides the other inputs and the arrow and divider, which belong to the list presentation.
     */
    private void bindSlider() {
        sSelector.setVisibility(View.GONE);
        rgRadioGroup.setVisibility(View.GONE);
        swSwitch.setVisibility(View.GONE);
        tvArrow.setVisibility(View.GONE);
        viewLinha.setVisibility(View.GONE);

        // Read-only: shows the first stored value, or an empty string when no value array exists.
        if (this.isRevision) {
            rl.setVisibility(View.VISIBLE);
            valueSlider.setVisibility(View.VISIBLE);
            llSeek.setVisibility(View.GONE);
            valueSlider.setText(subForm.getValue() != null ? subForm.getValue()[0] : "");

        } else {

            rl.setVisibility(View.VISIBLE);
            valueSlider.setVisibility(View.GONE);
            // The seek bar is built in code and added to the ll_seek layout rather than declared
            // in XML.
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_seek);
            Context ctx = this.getContext();
            SeekBarConfig configBuilder = new SeekBarConfig(ctx);
            // Ten tick labels for the values 1 to 10, one per step.
            configBuilder.minValue = 1;
            configBuilder.maxValue = 10;
            configBuilder.interval = 2;
            configBuilder.tickTexts = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
            // Converts 14 sp to pixels and rounds, for example scaledDensity 2.625 gives 36.75
            // plus 0.5 = 37.25, cast to 37.
            configBuilder.textSize = (int) (14 * configBuilder.context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
            // Thumb size is 22 dp converted to pixels for the current screen density.
            configBuilder.thumbDrawable = ErrorReporter.dpToPx(configBuilder.context, 22);
            configBuilder.textColor = Color.BLACK;
            configBuilder.inactiveColor = Utils.parseColor("#666");
            configBuilder.indicatorColor = Color.WHITE;
            configBuilder.activeColor = Utils.parseColor(companyColor);
            configBuilder.showTicks = true;
            configBuilder.thumbColor = Utils.parseColor(companyColor);
            configBuilder.trackActiveColor = Utils.parseColor(companyColor);
            configBuilder.labelSpacing = 10;
            configBuilder.showIndicator = true;
            //criar o tickerSeekBar
            TickSeekBar seekBar = new TickSeekBar(configBuilder);
            // The floating indicator shows the text of the current tick rather than a raw number.
            seekBar.setIndicatorTextFormat("${TICK_TEXT}");
            //inicializar um outro layout (SeekBarContainer), que vai conter o seekBar
            SeekBarContainer container = new SeekBarContainer(this.getContext());
            container.addSeekBar(ViewGroup.LayoutParams.WRAP_CONTENT, seekBar);
            container.addView(seekBar, -1);
            linearLayout.addView(container);
            // Restoring an answer: the index of the option whose value equals the stored value is
            // passed as progress; this requires subForm.getOptions() to be non-null.
            if (subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue()[0] != null) {
                this.editValue = subForm.getValue()[0];
                for (int i = 0; i < subForm.getOptions().size(); i++) {
                    if (subForm.getOptions().get(i).getValue().equals(subForm.getValue()[0])) {
                        seekBar.setProgress(i);
                    }
                }
            } else {
                // With no stored answer the default "1" is written immediately, matching minValue,
                // so an untouched slider still submits an answer.
                try {
                    this.subForm.setValue(new String[] { "1" });
                    this.subForm.setLabel(new String[] { "1" });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each move stores the tick text as both value and label; the progress number is not
            // used and listener is not notified in this mode.
            seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                @Override
                public void onSeeking(SeekValue seekValue) {
                    int progress = seekValue.progress;
                    String progressString = seekValue.text;
                    try {
                        subForm.setValue(new String[] { progressString });
                        subForm.setLabel(new String[] { seekValue.text });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onStartTrackingTouch(TickSeekBar seekBar) {
                    // Keeps the ll_seek layout visible once the user starts dragging.
                    linearLayout.setVisibility(VISIBLE);
                }

                @Override
                public void onStopTrackingTouch(TickSeekBar seekBar) {
                }
            });
        }
    }

    private void bindList() {
        // The spinner is hidden first so read-only mode leaves it hidden; edit mode shows it again
        // below.
        sSelector.setVisibility(View.GONE);
        rgRadioGroup.setVisibility(View.GONE);
        swSwitch.setVisibility(View.GONE);

        // Read-only: hides the arrow and divider and writes the first stored value into
        // valueSlider.
        if (this.isRevision) {
            tvArrow.setVisibility(View.GONE);
            viewLinha.setVisibility(View.GONE);
            valueSlider.setText(subForm.getValue() != null ? subForm.getValue()[0] : "");
        } else {
            sSelector.setVisibility(View.VISIBLE);

            // The cast requires this view to have been created with an Activity context.
            adapter = new OptionAdapter((Activity) getContext(), optionArrayAdapter);
            // Placeholder at position 0 with an empty value, which is why every stored position
            // below is shifted by one.
            Option op = new Option();
            op.setText(subForm.getPlaceholder() != null ? subForm.getPlaceholder() : getResources().getString(R.string.option_selecione));
            op.setValue("");
            op.setId("");
            adapter.add(op);

            // Without options the list is filled with the numbers 0 to 10, giving eleven answers
            // at positions 1 to 11.
            if (subForm.getOptions() != null && subForm.getOptions().size() > 0) {
                adapter.addAll(subForm.getOptions());
            } else {
                for (int i = 0; i <= 10; i++) {
                    Option option = new Option();
                    option.setChecked(false);
                    option.setText(i + "");
                    option.setValue(i + "");
                    adapter.add(option);
                }
            }
            sSelector.setAdapter(adapter);
            // The listener is attached before the selections below, so those setSelection calls
            // may reach onItemSelected and write the answer.
            sSelector.setOnItemSelectedListener(this);

            // Como é um form universal, serão preenchidas algumas respostas
            // insporadas no InitialAnswer
            if (subForm.getInitialAnswer() != null && subForm.getInitialAnswer().equals("Profile.DocumentType")) {
                String initialAnswer = FrameworkApp.currentUser.getDocumentType();
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).getText().equalsIgnoreCase(initialAnswer)) {
                        sSelector.setSelection(i);
                    }
                }
            }

            // Same prefill as above, using the profile's sex; a later stored value or checked
            // option overrides it.
            if (subForm.getInitialAnswer() != null && subForm.getInitialAnswer().equals("Profile.Sex")) {
                String initialAnswer = FrameworkApp.currentUser.getSex();
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).getText().equalsIgnoreCase(initialAnswer)) {
                        sSelector.setSelection(i);
                    }
                }
            }

            // Example: options A, B, C with stored value "B" gives pos 2 because of the
            // placeholder; no match leaves pos 0, the placeholder.
            if (subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getOptions() != null) {
                int pos = 0;
                for (int i = 0; i < subForm.getOptions().size(); i++) {
                    if (subForm.getOptions().get(i).getValue().equals(subForm.getValue()[0])) {
                        pos = i + 1;
                    }
                }
                sSelector.setSelection(pos);
            }

            // pega o campo que está como checked e coloca em tela depois que o campo carregar
            if (subForm.getOptions() != null) {
                for (int i = 0; i < subForm.getOptions().size(); i++) {
                    if (subForm.getOptions().get(i).isChecked()) {
                        final int position = i + 1;
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sSelector.setSelection(position);
                            }
                        }, 500);
                    }
                }
            }

        }
    }

    /**
     * Método universal para MultiSelect
     * pega o formDTO e muda o valor. Recebe tb as opcoes para escolhas, porem se a lista chegar nula, elas sao capturadas pelo formDTO.getOptions()
     *
     * @param lista lista com as opcoes
     */
    private void bindRadioButton(List<Option> lista) {
        // Despite the multi-select wording above, the click handler unchecks every other button,
        // so at most one button stays selected.
        viewLinha.setVisibility(View.GONE);
        if (tvArrow != null)
            tvArrow.setVisibility(View.GONE);
        if (sSelector != null)
            sSelector.setVisibility(View.GONE);
        if (rgRadioGroup != null)
            rgRadioGroup.setVisibility(View.GONE);
        if (etAutocomplete != null)
            etAutocomplete.setVisibility(View.GONE);

        // Cleared before building so a repeated bind does not stack duplicate buttons.
        llCheckboxContainer.removeAllViews();

        // A null argument takes the options from subForm; a supplied list also clears the radio
        // group.
        if (lista == null) {
            options = subForm.getOptions();
        } else {
            options = lista;
            rgRadioGroup.removeAllViews();
        }

        if (this.isRevision) {
            rl.setVisibility(View.VISIBLE);
            valueSlider.setVisibility(View.VISIBLE);
            valueSlider.setText(subForm.getValue() != null ? subForm.getValue()[0] : "");
        } else {
            llCheckboxContainer.removeAllViews();
            // One LayoutParams object shared by every button: wrap-content width, height from
            // multiselect_btn_height and 10 px right and bottom margins.
            RelativeLayout.LayoutParams radioLayoutParans = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) getContext().getResources().getDimension(R.dimen.multiselect_btn_height));
            radioLayoutParans.setMargins(0, 0, 10, 10);
            for (final Option option : options) {

                final LiquidRadioButton btn = new LiquidRadioButton(getContext(), companyColor);

                btn.setText(option.getText());
                // The Option is stored as the tag so the click handler can recover its value and
                // text.
                btn.setTag(option);
                btn.setTextColor(Utils.parseColor("#000000"));
                btn.setLayoutParams(radioLayoutParans);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_radio));
                btn.setmUnCheckedColor(Color.RED);
                btn.setmCheckedColor(Color.BLUE);
                btn.setGravity(Gravity.FILL_VERTICAL);
                btn.setmExplodeCounts(3);
                btn.setmInAnimDuration(500);
                btn.setmOutAnimDuration(500);
                btn.setmStrokeRadius(100);

                // verificações para não carregar repetidos
                if (option.isChecked() && values != null) {
                    btn.setChecked(true);
                    values.remove(option.getValue());
                    labels.remove(option.getText());
                    values.add(option.getValue());
                    labels.add(option.getText());
                    fillValue();
                } else {
                    // Unchecked options are dropped from the lists so a stale copy cannot survive
                    // into fillValue.
                    if (values != null && values.size() > 0)
                        values.remove(option.getValue());
                    if (labels != null && labels.size() > 0)
                        labels.remove(option.getText());

                }
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the read-only behaviour is "Always" clicks change nothing.
                        if (!"Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())) {

                            LiquidRadioButton rd = (LiquidRadioButton) v;
                            Option data = (Option) rd.getTag();
                            // Toggles the matching option by text: an option already checked
                            // becomes false, otherwise it takes the button's checked state.
                            for (Option o2 : options) {
                                if (data.getText().equals(o2.getText())) {
                                    o2.setChecked((o2.isChecked() ? false : rd.isChecked()));
                                }
                            }

                            // Removing before adding keeps each value at most once and moves it to
                            // the end of the list.
                            if (rd.isChecked()) {
                                values.remove(data.getValue());
                                values.add(data.getValue());
                                labels.remove(data.getText());
                                labels.add(data.getText());
                            } else {
                                labels.remove(data.getText());
                                values.remove(data.getValue());
                            }

                            // fillValue copies values and labels into subForm as arrays at this
                            // point.
                            fillValue();

                            int i = 0;
                            // Every other button is unchecked and its Option cleared and removed
                            // from values and labels, leaving at most the tapped answer in the
                            // lists.
                            while (i < llCheckboxContainer.getChildCount()) {
                                LiquidRadioButton aux = (LiquidRadioButton) llCheckboxContainer.getChildAt(i);
                                if (!aux.getText().equals(rd.getText())) {
                                    aux.setChecked(false);
                                    Option l = (Option) aux.getTag();
                                    l.setChecked(false);
                                    values.remove(l.getValue());
                                    labels.remove(l.getText());
                                }
                                i++;
                            }
                            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
                            return;
                        } else {
                            return;
                        }
                    }
                });

                // Desativa os campos quando a view estiver desabilitada
                if (!isEnabled()) {
                    btn.setEnabled(false);
                }

                llCheckboxContainer.addView(btn);
            }
        }

    }

    private void bindSwitch() {
        // Only the switch and, in edit mode, its own text are used; the list and radio controls
        // are hidden.
        viewLinha.setVisibility(View.GONE);
        tvArrow.setVisibility(View.GONE);
        sSelector.setVisibility(View.GONE);
        rgRadioGroup.setVisibility(View.GONE);

        swSwitch.setText(subForm.getTitle());

        // Any stored first value other than "true" (ignoring case) is normalised to "false"; the
        // label "Sim" is set only in the true case.
        if (subForm.getValue() != null && subForm.getValue().length > 0 && "true".equalsIgnoreCase(subForm.getValue()[0])) {
            swSwitch.setChecked(true);
            subForm.setValue(new String[] { "true" });
            subForm.setLabel(new String[] { "Sim" });
        } else {
            swSwitch.setChecked(false);
            subForm.setValue(new String[] { "false" });
        }

        // Read-only: the switch is disabled and the localised yes or no text is written to
        // valueSlider.
        if (this.isRevision) {
            swSwitch.setEnabled(false);
            valueSlider.setText(swSwitch.isChecked() ? getResources().getString(R.string.bt_sim) : getResources().getString(R.string.bt_nao));
        } else {
            tvDescricaoForm.setVisibility(View.GONE);
            swSwitch.setVisibility(View.VISIBLE);
            swSwitch.setEnabled(true);
            // Toggling writes only the value array; the label and listener are not updated here.
            swSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String result = isChecked ? "true" : "false";
                    String[] value = new String[] { result };
                    subForm.setValue(value);
                    subForm.getValue().toString();
                }
            });
        }
    }

    /**
     * Replaces the bar's drawable with the progressbarbg resource, which must be a LayerDrawable
     * holding a ClipDrawable with id progressshape, then tints that layer; SRC_IN keeps the
     * shape's alpha and replaces its colour.
     */
    public void setProgressBarColor(SeekBar progressBar, int backgroundColor) {
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbarbg));
        LayerDrawable layers = (LayerDrawable) progressBar.getProgressDrawable();
        ClipDrawable clipDrawable = (ClipDrawable) layers.findDrawableByLayerId(R.id.progressshape);
        clipDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Presized arrays let toArray fill them directly; empty lists give zero-length arrays,
     * clearing the stored answer.
     */
    private void fillValue() {
        String myArray[] = new String[values.size()];
        String labelsArray[] = new String[labels.size()];
        String[] valueToSave = values.toArray(myArray);
        String[] label = labels.toArray(labelsArray);

        if (valueToSave != null)
            subForm.setValue(valueToSave);

        subForm.setLabel(label);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // Restores the last real answer position saved by onItemSelected.
            sSelector.setSelection(valor);
            subForm.setLastVisibility(true);
        } else {
            // Moving to the placeholder can reach onItemSelected, which for the list type then
            // stores the empty one-element arrays; valor is kept so showing the view again
            // restores the earlier answer.
            sSelector.setSelection(0);
            subForm.setLastVisibility(false);
        }
    }

}
