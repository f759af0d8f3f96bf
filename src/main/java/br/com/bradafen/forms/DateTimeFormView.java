/*
 * Shows one date or time question of a dynamic form as a tappable text field. Tapping it opens a
 * platform date or time picker, and the chosen text is written back into the bound SubFormDTO.
 * bind fills the field from the DTO's stored value or initial answer and picks a hint. For a
 * repeatable question, the top row builds child rows of this same class inside llRepeatContainer.
 * Child rows share the parent's SubFormDTO: the DTO's value is swapped while each child is bound,
 * and dates picked in a child go into the DTO's childrenValues list at that row's tag index.
 * dateTimeType and typeDate, copied in bind, choose the text format used by the click handler and
 * the picker callbacks, so bind must run before the field is tapped.
 */
package br.com.bradafen.forms;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.date_form)
public class DateTimeFormView extends FormView implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    @ViewById
    public TextView tvDescricaoForm;

    @ViewById
    public TextView tvObservacaoForm;

    @ViewById
    public TextViewPlus tvIcon;

    @ViewById
    public TextViewPlus tvIconClear;

    @ViewById
    public TextView tvError;

    @ViewById
    public EditText tvDate;

    @ViewById
    public RelativeLayout rlToRepeat;

    @ViewById
    public RepeatButtonView btnRepeat;

    @ViewById
    public TextViewPlus btnRemoveChildren;


    @ViewById
    public View viewLinha;

    @ViewById
    public FrameLayout flRepeat;

    /**
     * Copied from the SubFormDTO in bind; the click handler, onDateSet and onTimeSet read them,
     * and a null dateTimeType there would throw on equals.
     */
    public String dateTimeType;
    public String typeDate;

    /**
     * Values compared against SubFormDTO.getDateTimeType and getTypeDate to choose hints, parse
     * formats and display formats.
     */
    public static final String DATE_TYPE_DATE = "Date";
    public static final String DATE_TYPE_TIME = "Time";
    public static final String DATE_TYPE_DATE_TIME = "DateTime";
    public static final String DATE_TYPE_DATE_DAY_MONTH = "DayMonth";
    public static final String DATE_TYPE_DATE_MONTH_YEAR = "MonthYear";
    public static final String DATE_TYPE_DATE_DAY_MONTH_YEAR = "DayMonthYear";
    public static final String DATE_TYPE_DATE_YEAR_MONTH_DAY = "YearMonthDay";
    public static final String DATE_TYPE_DATE_MONTH_DAY_YEAR = "MonthDayYear";
    public static final String DATE_TYPE_DATE_NOTHING = "Nothing";

    /**
     * Patterns used both to parse the field text back into a date and to format picker results;
     * for example FORMAT_DATE_MONTH_YEAR turns March 2024 into 03/2024.
     */
    public final static String FORMAT_TIME = "kk:mm";
    public final static String FORMAT_DATE = "dd/MM/yyyy";
    public final static String FORMAT_DATE_DAY_MONTH = "dd/MM";
    public final static String FORMAT_DATE_MONTH_YEAR = "MM/yyyy";
    public final static String FORMAT_DATE_YEAR_MONTH_DAY = "yyyy/MM/dd";
    public final static String FORMAT_DATE_MONTH_DAY_YEAR = "MM/dd/yyyy";

    public Calendar calendar;
    public TimePickerDialog timePickerDialog;
    public DatePickerDialog datePickerDialog;

    /**
     * True for rows created inside another row's llRepeatContainer; such rows never build their
     * own children and store picked values in childrenValues instead of the DTO's main value.
     */
    public boolean isChildren;
    /**
     * Last text picked in this row while it is a child, returned by getChildrenValue.
     */
    public String[] childrenValue;
    private String[] childrenValueList;
    public String companyColor;
    /**
     * Static, so one count is shared by every instance in the process: it goes up for each child
     * row added and down for each one removed.
     */
    private static int childrenTotal = 0;

    public SubFormDTO formPai;

    @ViewById
    public LinearLayout llRepeatContainer;

    private ValueChangedListener listener;

    /**
     * The color and listener are kept so that child rows built later receive the same ones.
     */
    public DateTimeFormView(Context context, String companyColor, boolean isChildren, ValueChangedListener valueChangedListener) {
        super(context);
        this.companyColor = companyColor;
        this.isChildren = isChildren;
        this.listener = valueChangedListener;
    }


    /**
     * Adds one empty child row when the repeat button is tapped, and hides the button once the row
     * limit is reached.
     */
    @Click(R.id.btnRepeat)
    public void addRepeatView() {
        // Count taken before the new row is added; the limit check below uses this older value.
        final int childrenCount = llRepeatContainer.getChildCount();
        int maxRepetition = subForm.getMaxRepetition();
        DateTimeFormView tvFormView = DateTimeFormView_.build(getContext(), companyColor, true, listener);
        tvFormView.setValueChangedListener(getListener());
        tvFormView.btnRepeat.setAsRemoveView();
        // The tag is the child's position in the container, which bind and onDateSet read back as
        // an int index, so it must be set before bind.
        tvFormView.setTag(llRepeatContainer.getChildCount());

        // The DTO's value is cleared only while the child is bound so the new row starts blank,
        // then the parent's own value is put back.
        String[] oldValue = subForm.getValue();
        subForm.setValue(new String[]{});
        tvFormView.bind(subForm, formPai);
        subForm.setValue(oldValue);

        tvFormView.btnRemoveChildren.setOnClickListener(removeRepeatedView);
        llRepeatContainer.addView(tvFormView, llRepeatContainer.getChildCount());
        childrenTotal++;

        // With maxRepetition 3: the first tap gives 0+1 >= 2, false, and the second gives 1+1 >=
        // 2, true, so the parent plus two children is the most rows shown.
        if (childrenCount + 1 >= maxRepetition - 1) {
            flRepeat.setVisibility(View.GONE);
        }

    }


    /**
     * Shared click handler for every child's remove button; it removes that child and its stored
     * value and may show the repeat button again.
     */
    public View.OnClickListener removeRepeatedView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked button sits four view levels below its child row, so walking up
            // getParent four times reaches the DateTimeFormView to remove.
            int index = llRepeatContainer.indexOfChild((DateTimeFormView) v.getParent().getParent().getParent().getParent());
            llRepeatContainer.removeViewAt(index);
            // Children after the removed one are re-tagged so each tag keeps matching its
            // position, which onDateSet relies on for the childrenValues index.
            for (int i = index; i < llRepeatContainer.getChildCount(); i++) {
                llRepeatContainer.getChildAt(i).setTag(i);
            }
            // The container's grandparent is the parent row that owns the shared SubFormDTO.
            DateTimeFormView formView = (DateTimeFormView) llRepeatContainer.getParent().getParent();

            if (formView.getSubForm().getChildrenValues() != null && formView.getSubForm().getChildrenValues().size() > 0) {
                // The size check skips removal when the list holds fewer entries than the removed
                // row's index.
                if (index < formView.getSubForm().getChildrenValues().size()) {
                    formView.getSubForm().getChildrenValues().remove(index);
                }
            }
            childrenTotal--;

            // Counting the parent row as one: with maxRepetition 3 and one child left, 3 > 2, so
            // adding is allowed again.
            if (subForm.getMaxRepetition() > llRepeatContainer.getChildCount() + 1) {
                formView.flRepeat.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Sets the keyboard action on a number picker's text input: positions 0 and 1 get NEXT and the
     * last of the three (SPINNER_COUNT - 1) gets DONE.
     */
    private void setImeOptions(NumberPicker numberPicker, int spinnerIndex) {
        int imeOptions;

        if (spinnerIndex < SPINNER_COUNT - 1) {
            imeOptions = EditorInfo.IME_ACTION_NEXT;
        } else {
            imeOptions = EditorInfo.IME_ACTION_DONE;
        }

        // Looks up the platform's own id for the picker's inner text field by name.
        int idPickerInput = Resources.getSystem().getIdentifier("numberpicker_input", "id", "android");
        TextView npInput = (TextView) numberPicker.findViewById(idPickerInput);
        npInput.setImeOptions(imeOptions);
    }

    private static final int SPINNER_COUNT = 3;

    public void accessibility() {
    }

    @Override
    public void bind(SubFormDTO field, SubFormDTO formPai) {
        this.subForm = field;
        this.formPai = formPai;
        this.tvDate.setText("");
        // Only a top-level row builds children; a child bound with the same repeatable DTO would
        // otherwise nest more children.
        if (field.getMaxRepetition() > 0) {
            if (!isChildren) {
                addRepeatOnBind();
            }
        } else {
            flRepeat.setVisibility(View.GONE);
        }
        if (field.getValue() != null && field.getValue().length > 0 && field.getValue()[0] != null) {
            this.tvDate.setText(field.getValue()[0]);
        }
        // When the rule config reports the field hidden, the input is disabled and the DTO records
        // that last state.
        analizeRules(formPai);
        if (field.getRuleConfig() != null && !field.getRuleConfig().checkVisible(field, formPai)) {
            tvDate.setEnabled(false);
            field.setLastVisibility(false);
        } else {
            field.setLastVisibility(true);
        }

        tvDescricaoForm.setText(Html.fromHtml(field.getTitle()));

        String hint = null;
        // A placeholder from the DTO wins; otherwise Date questions get a hint chosen by typeDate,
        // and any other type gets the time hint.
        if (field.getPlaceholder() != null) {
            hint = field.getPlaceholder();
            tvDate.setHint(hint);
        } else if (field.getDateTimeType().equals(DATE_TYPE_DATE)) {
            if (field.getTypeDate() != null && field.getTypeDate().equals(DATE_TYPE_DATE_DAY_MONTH)) {
                hint = getResources().getString(R.string.hint_data_dia_mes);
            } else if (field.getTypeDate() != null && field.getTypeDate().equals(DATE_TYPE_DATE_MONTH_YEAR)) {
                hint = getResources().getString(R.string.hint_data_mes_ano);
            } else if (field.getTypeDate() != null && field.getTypeDate().equals(DATE_TYPE_DATE_YEAR_MONTH_DAY)) {
                hint = getResources().getString(R.string.hint_data_ano_mes_dia);
            } else if (field.getTypeDate() != null && field.getTypeDate().equals(DATE_TYPE_DATE_MONTH_DAY_YEAR)) {
                hint = getResources().getString(R.string.hint_data_mes_dia_ano);
            } else {
                hint = getResources().getString(R.string.hint_data);
            }
            tvDate.setHint(hint);
        } else {
            hint = getResources().getString(R.string.hint_hora);
            tvDate.setHint(hint);
        }

        // An initial answer overrides the stored value shown above. profile.birthdate takes the
        // first ten characters of the current user's birth date; any other text goes through
        // FormUtils.convertDateExpression.
        if (field.getInitialAnswer() != null) {

            if (field.getInitialAnswer().toLowerCase().contains("profile.")) {
                switch (field.getInitialAnswer().toLowerCase()) {
                    case "profile.birthdate":
                        tvDate.setText(FrameworkApp.currentUser.getBirthDate().substring(0, 10));
                        break;
                }
            } else {
                tvDate.setText(FormUtils.convertDateExpression(field.getInitialAnswer()));
            }
        }

        dateTimeType = field.getDateTimeType();
        typeDate = field.getTypeDate();

        DateFormat dateFormat;
        // Only Time questions parse as kk:mm; every other type, including DayMonth and MonthYear,
        // parses here with dd/MM/yyyy.
        if (dateTimeType.equals(DATE_TYPE_TIME)) {
            dateFormat = new SimpleDateFormat(FORMAT_TIME);
        } else {
            dateFormat = new SimpleDateFormat(FORMAT_DATE);
        }
        try {
            String[] text = {tvDate.getText().toString()};
            if (!text[0].isEmpty()) {

                // Only text shaped like dd/MM/yyyy, with a day from 00 to 31 and a month from 00
                // to 12, sets the selected date, as in 15/03/2024; the text is stored as the value
                // either way.
                if (Pattern.matches("^([0-2][0-9]|(3)[0-1])(\\/)(((0)[0-9])|((1)[0-2]))(\\/)\\d{4}$", text[0])) {
                    field.setSelectedDate(dateFormat.parse(text[0]));
                }
                field.setValue(text);

            } else if (field.getValue() != null && field.getValue().length > 0) {
                tvDate.setText(field.getValue()[0]);

                if (field.getValue()[0] != null && !field.getValue()[0].isEmpty()) {
                    text[0] = android.text.format.DateFormat.format(FORMAT_DATE, Calendar.getInstance()).toString();
                    String value = field.getValue()[0];
                    Date selectedDate = dateFormat.parse(value);
                    field.setSelectedDate(selectedDate);
                }
            } else {
                field.setValue(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (field.getObservation() != null) {
            tvObservacaoForm.setVisibility(View.VISIBLE);
            tvObservacaoForm.setText(field.getObservation());
        }

        // Shows the remove button once this child's position plus the parent row reaches
        // minRepetition; with minRepetition 2, the child tagged 0 has no remove button and the one
        // tagged 1 has.
        if (isChildren) {
            if ((Integer.valueOf("" + getTag()) + 1) >= field.getMinRepetition()) {
                btnRemoveChildren.setVisibility(View.VISIBLE);
            }
            // INVISIBLE rather than GONE keeps the title's space, so child inputs line up under
            // the parent's.
            tvDescricaoForm.setVisibility(View.INVISIBLE);
            btnRepeat.setVisibility(View.GONE);
        }

    }

    public LinearLayout getLlRepeatContainer() {
        return llRepeatContainer;
    }

    /**
     * Builds child rows for a top-level repeatable field, either from stored repeat values or as
     * minRepetition - 1 empty rows.
     */
    public void addRepeatOnBind() {
        try {
            // A single stored value with pipes holds all rows. For example "01/02/2020|03/04/2020"
            // keeps 01/02/2020 as this row's value and makes [03/04/2020] the childrenValues.
            if (
                    this.subForm.getValue() != null
                            && this.subForm.getValue().length > 0
                            && this.subForm.getValue().length < 2
                            && this.subForm.getValue()[0].contains("|")) {
                try {
                    String[] testRepeat = this.subForm.getValue()[0].split("\\|");
                    if (testRepeat != null && testRepeat.length > 0) {

                        String valor = testRepeat[0];
                        // The first part is nulled so the loop below copies only the later parts
                        // into the child list.
                        testRepeat[0] = null;
                        List<String> novaLista = new ArrayList<>();
                        for (String teste : testRepeat) {
                            if (teste != null) {
                                novaLista.add(teste);
                            }
                        }
                        this.subForm.setChildrenValues(novaLista);

                        this.subForm.setValue(new String[]{valor});
                        tvDate.setText(valor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both locals refer to the same list. The DTO's list is emptied while children bind
            // and that same list is restored afterwards, along with the parent's value.
            if (subForm.getChildrenValues() != null && subForm.getChildrenValues().size() > 0) {
                List<String> preserveValues = subForm.getChildrenValues();
                llRepeatContainer.removeAllViews(); // Só pra garantir que limpou
                childrenValueList = new String[]{};
                String[] oldValue = subForm.getValue();
                List<String> oldChildrenValue = subForm.getChildrenValues();
                subForm.setChildrenValues(new ArrayList<String>());
                for (int i = 0; i < preserveValues.size(); i++) {
                    DateTimeFormView dateFormView = DateTimeFormView_.build(getContext(), companyColor, true, listener);
                    dateFormView.btnRepeat.setAsRemoveView();
                    dateFormView.childrenValueList = new String[]{preserveValues.get(i)};
                    // Each child binds against the DTO with its own saved value in place, so bind
                    // shows that text in the child.
                    subForm.setValue(new String[]{preserveValues.get(i)});
                    dateFormView.setTag(i);
                    dateFormView.bind(subForm, formPai);
                    dateFormView.btnRemoveChildren.setOnClickListener(removeRepeatedView);
                    llRepeatContainer.addView(dateFormView, llRepeatContainer.getChildCount());
                    childrenTotal++;
                }
                subForm.setValue(oldValue);
                subForm.setChildrenValues(oldChildrenValue);
                int childrenCount = llRepeatContainer.getChildCount();
                int maxRepetition = subForm.getMaxRepetition();
                subForm.getMinRepetition();
                // Counting the parent row, the repeat button hides once rows reach maxRepetition;
                // 2 children with maxRepetition 3 gives 3 >= 3.
                if (maxRepetition > 0) {
                    if ((childrenCount + 1) >= maxRepetition) {
                        flRepeat.setVisibility(View.GONE);
                    }
                }
            } else {
                try {
                    childrenValueList = new String[]{};
                    String[] oldValue = subForm.getValue();

                    List<String> childrenValues = new ArrayList<>();
                    // With no stored children, minRepetition 3 creates two empty rows and
                    // childrenValues becomes [null, null], one slot per row.
                    for (int i = 0; i < subForm.getMinRepetition() - 1; i++) {
                        DateTimeFormView dateFormView = DateTimeFormView_.build(getContext(), companyColor, true, listener);
                        dateFormView.setTag(i);
                        dateFormView.btnRepeat.setAsRemoveView();
                        dateFormView.childrenValueList = new String[]{};
                        subForm.setValue(new String[]{});
                        childrenValues.add(null);
                        dateFormView.bind(subForm, formPai);
                        dateFormView.btnRemoveChildren.setOnClickListener(removeRepeatedView);
                        llRepeatContainer.addView(dateFormView, llRepeatContainer.getChildCount());
                        childrenTotal++;
                        if ((llRepeatContainer.getChildCount() + 1) >= subForm.getMaxRepetition()) {
                            flRepeat.setVisibility(View.GONE);
                        }
                    }

                    subForm.setValue(oldValue);
                    subForm.setChildrenValues(childrenValues);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Calendar dateTimeConfig(String text) {
        Calendar calendar = Calendar.getInstance();
        // Clears the HOUR, MINUTE and SECOND fields; milliseconds keep the current time's value.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        if (text.startsWith("@today")) {
            String[] spl = text.split(" ");

            int dias = 0;

            if (spl.length > 1) {
                // Needs a third token: "@today +" alone throws, and that exception is not caught
                // here.
                dias = spl[1].equals("+") ? Integer.parseInt(spl[2]) : Integer.parseInt(spl[2]) * (-1);
                calendar.add(Calendar.DAY_OF_MONTH, dias);
            }
            return calendar;
        }

        try {
            String[] spl = null;
            if (text.contains("/")) {
                spl = text.split("\\/");
            } else if (text.contains("-")) {
                spl = text.split("-");
            }

            // Parse errors or fewer than three parts are printed and ignored, so the result falls
            // back to the current day.
            if (spl != null && spl.length > 0) {
                int day = Integer.valueOf(spl[0]);
                int month = Integer.valueOf(spl[1]);
                int year = Integer.valueOf(spl[2]);
                calendar.set(year, month - 1, day);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return calendar;
    }

    @AfterViews
    public void init() {
        if (companyColor != null) {
            viewLinha.setBackgroundColor(Utils.parseColor(companyColor));
        }
        // Not focusable by touch, so a tap triggers the click listener instead of opening the
        // keyboard.
        tvDate.setFocusableInTouchMode(false);
        tvDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() != null) {
                    // The current text is parsed with the format matching typeDate to preselect it
                    // in the picker; empty or unparsable text leaves the current moment.
                    DateFormat dateFormat;
                    if (dateTimeType.equals(DATE_TYPE_TIME))
                        dateFormat = new SimpleDateFormat(FORMAT_TIME);
                    else if (typeDate != null && typeDate.equals(DATE_TYPE_DATE_DAY_MONTH))
                        dateFormat = new SimpleDateFormat(FORMAT_DATE_DAY_MONTH);
                    else if (typeDate != null && typeDate.equals(DATE_TYPE_DATE_MONTH_YEAR))
                        dateFormat = new SimpleDateFormat(FORMAT_DATE_MONTH_YEAR);
                    else if (typeDate != null && typeDate.equals(DATE_TYPE_DATE_YEAR_MONTH_DAY))
                        dateFormat = new SimpleDateFormat(FORMAT_DATE_YEAR_MONTH_DAY);
                    else if (typeDate != null && typeDate.equals(DATE_TYPE_DATE_MONTH_DAY_YEAR))
                        dateFormat = new SimpleDateFormat(FORMAT_DATE_MONTH_DAY_YEAR);
                    else
                        dateFormat = new SimpleDateFormat(FORMAT_DATE);

                    Calendar selectedDate = Calendar.getInstance();
                    try {
                        if (!tvDate.getText().toString().isEmpty()) {
                            selectedDate.setTime(dateFormat.parse(tvDate.getText().toString()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (dateTimeType.equals(DATE_TYPE_TIME)) {
                        // Returns early only when a dialog exists and is still showing, so
                        // repeated taps do not stack dialogs.
                        if (timePickerDialog != null && (timePickerDialog == null || timePickerDialog.isShowing())) {
                            return;
                        } else {
                            timePickerDialog = Utils.getInstanceTimePickerDialog(getContext(), AlertDialog.THEME_HOLO_LIGHT, DateTimeFormView.this,
                                    selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE), true);
                            timePickerDialog.show();
                        }
                    } else {
                        if (datePickerDialog != null && (datePickerDialog == null || datePickerDialog.isShowing())) {
                            return;
                        } else {
                            try {
                                datePickerDialog = new DatePickerDialog(getContext(), DateTimeFormView.this, selectedDate
                                        .get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate
                                        .get(Calendar.DAY_OF_MONTH));

                                // Empty min or max strings set no limit, while a null string would
                                // throw inside this try and skip the remaining setup before show.
                                if (subForm != null && subForm.getDateValidation() != null) {

                                    if (subForm.getDateValidation().getMin().length() > 0) {
                                        Calendar minDate = dateTimeConfig(subForm.getDateValidation().getMin());
                                        datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
                                    }

                                    if (subForm.getDateValidation().getMax().length() > 0) {
                                        Calendar maxDate = dateTimeConfig(subForm.getDateValidation().getMax());
                                        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
                                    }

                                }
                                // DayMonth hides the year spinner and MonthYear hides the day
                                // spinner, found through the platform's own view ids.
                                if (typeDate != null && typeDate.equals(DATE_TYPE_DATE_DAY_MONTH)) {
                                    int year = Resources.getSystem().getIdentifier("year", "id", "android");
                                    datePickerDialog.getDatePicker().findViewById(year).setVisibility(android.view.View.GONE);

                                }

                                if (typeDate != null && typeDate.equals(DATE_TYPE_DATE_MONTH_YEAR)) {
                                    int day = Resources.getSystem().getIdentifier("day", "id", "android");
                                    datePickerDialog.getDatePicker().findViewById(day).setVisibility(android.view.View.GONE);
                                }

                                // Turns off the calendar view so the date picker shows its
                                // spinners.
                                datePickerDialog.getDatePicker().setCalendarViewShown(false);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            datePickerDialog.show();
                        }
                    }

                    // Any visible error is cleared as soon as a picker is opened.
                    hideError();
                } else {
                    try {
                        Toast.makeText(getContext(), getContext().getString(R.string.msg_problema_calendario), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            }
        });
        accessibility();

    }

    /**
     * Reorders the date picker's three spinners by ymdOrder. For example {'y','m','d'} puts year,
     * month and day left to right and gives the day spinner the DONE key.
     */
    private void orderDate(DatePickerDialog datePickerDialog, char[] ymdOrder) {
        // The spinners are looked up inside the dialog's views, so the dialog must already be
        // showing.
        if (!datePickerDialog.isShowing()) {
            throw new IllegalStateException("Dialog must be showing");
        }

        int idPickerYear = Resources.getSystem().getIdentifier("year", "id", "android");
        int idPickerMonth = Resources.getSystem().getIdentifier("month", "id", "android");
        int idPickerDay = Resources.getSystem().getIdentifier("day", "id", "android");

        int idPickerPickersHolder = Resources.getSystem().getIdentifier("pickers", "id", "android");

        NumberPicker pickerYear = (NumberPicker) datePickerDialog.findViewById(idPickerYear);
        NumberPicker pickerMonth = (NumberPicker) datePickerDialog.findViewById(idPickerMonth);
        NumberPicker pickerDay = (NumberPicker) datePickerDialog.findViewById(idPickerDay);

        LinearLayout pickersHolder = (LinearLayout) datePickerDialog.findViewById(idPickerPickersHolder);

        // All spinners are detached and re-added in the requested order; a character other than y,
        // m or d throws partway through.
        if (pickersHolder != null) {
            pickersHolder.removeAllViews();

            for (int i = 0; i < SPINNER_COUNT; i++) {
                switch (ymdOrder[i]) {
                    case 'm':
                        pickersHolder.addView(pickerMonth);
                        setImeOptions(pickerMonth, i);
                        break;
                    case 'd':
                        pickersHolder.addView(pickerDay);
                        setImeOptions(pickerDay, i);
                        break;
                    case 'y':
                        pickersHolder.addView(pickerYear);
                        setImeOptions(pickerYear, i);
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid char[] ymdOrder");
                }
            }
        }

    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        subForm.setSelectedDate(calendar.getTime());
        // Same format chain as the line below. For example, a MonthYear question with 2024, month
        // 2, day 5 becomes 03/2024, and questions with no typeDate get dd/MM/yyyy.
        String[] text = {(typeDate != null && typeDate.equals(DATE_TYPE_DATE_MONTH_YEAR)) ? android.text.format.DateFormat.format(FORMAT_DATE_MONTH_YEAR, calendar).toString() : ((typeDate != null && typeDate.equals(DATE_TYPE_DATE_DAY_MONTH)) ? android.text.format.DateFormat.format(FORMAT_DATE_DAY_MONTH, calendar).toString() : ((typeDate != null && typeDate.equals(DATE_TYPE_DATE_YEAR_MONTH_DAY)) ? android.text.format.DateFormat.format(FORMAT_DATE_YEAR_MONTH_DAY, calendar).toString() : ((typeDate != null && typeDate.equals(DATE_TYPE_DATE_MONTH_DAY_YEAR)) ? android.text.format.DateFormat.format(FORMAT_DATE_MONTH_DAY_YEAR, calendar).toString() : android.text.format.DateFormat.format(FORMAT_DATE, calendar).toString())))};
        tvDate.setText((typeDate != null && typeDate.equals(DATE_TYPE_DATE_MONTH_YEAR)) ? android.text.format.DateFormat.format(FORMAT_DATE_MONTH_YEAR, calendar) : ((typeDate != null && typeDate.equals(DATE_TYPE_DATE_DAY_MONTH)) ? android.text.format.DateFormat.format(FORMAT_DATE_DAY_MONTH, calendar) : ((typeDate != null && typeDate.equals(DATE_TYPE_DATE_YEAR_MONTH_DAY)) ? android.text.format.DateFormat.format(FORMAT_DATE_YEAR_MONTH_DAY, calendar) : ((typeDate != null && typeDate.equals(DATE_TYPE_DATE_MONTH_DAY_YEAR)) ? android.text.format.DateFormat.format(FORMAT_DATE_MONTH_DAY_YEAR, calendar) : android.text.format.DateFormat.format(FORMAT_DATE, calendar)))));

        // Only the parent row stores the value and notifies the listener. A child writes its text
        // at its tag index in childrenValues, padding a shorter list with null entries first.
        if (!isChildren) {
            subForm.setValue(text);

            try {
                listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            childrenValue = text;
            try {
                // Tags are kept equal to positions by removeRepeatedView, so the index matches
                // this row's place in the container.
                int index = Integer.valueOf("" + getTag());
                while (subForm.getChildrenValues().size() < index) {
                    subForm.getChildrenValues().add(null);
                }
                if (index < subForm.getChildrenValues().size()) {
                    subForm.getChildrenValues().set(index, text[0]);
                } else {
                    subForm.getChildrenValues().add(text[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Click(R.id.tvIconClear)
    public void clearField() {
        tvDate.setText("");
        subForm.setValue(new String[]{});
        hideError();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        subForm.setSelectedDate(calendar.getTime());
        String[] text = {dateTimeType.equals(DATE_TYPE_DATE_TIME) ? android.text.format.DateFormat.format(FORMAT_DATE, calendar).toString() + " " + android.text.format.DateFormat.format(FORMAT_TIME, calendar).toString() : android.text.format.DateFormat.format(FORMAT_TIME, calendar).toString()};

        if (!isChildren) {
            subForm.setValue(text);

            try {
                listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            childrenValue = text;
        }
        tvDate.setText(dateTimeType.equals(DATE_TYPE_DATE_TIME) ? android.text.format.DateFormat.format(FORMAT_DATE, calendar).toString() + " " + android.text.format.DateFormat.format(FORMAT_TIME, calendar) : android.text.format.DateFormat.format(FORMAT_TIME, calendar));
    }

    @Override
    public void showError(String text) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(text);

    }


    @Override
    public String[] getChildrenValue() {
        return childrenValue;
    }

    @Override
    public LinearLayout getChildrenRepeat() {
        return llRepeatContainer;
    }

    /**
     * Besides hiding the error text, resets the clear icon to right-aligned with zero margins.
     */
    @Override
    public void hideError() {
        tvDate.setError(null);
        tvError.setVisibility(GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvIconClear.setLayoutParams(params);
    }
}
