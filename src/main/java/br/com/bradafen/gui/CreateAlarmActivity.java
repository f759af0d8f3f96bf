/*
 * Lets the user create or edit an alarm. init fills the time picker, label, vibrate switch,
 * repeat-day toggles and calendar, either from a parcelled Alarm or from defaults, then themes the
 * toolbar and attaches the close, delete, ringtone and calendar-date listeners. The public fields
 * alarm, day, month, year and ringtoneUri hold the screen's state. initDate and resetToDefaults
 * write the date fields, and getRepeatDays turns the seven toggles back into Calendar weekday
 * constants. selectRingtone and onActivityResult make a round trip to the system ringtone picker
 * under request code 100.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import br.com.bradafen.forms.ClickListenerAdapter;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.Alarm;
import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.listeners2.AlarmCloseClickListener;
import app.listeners2.CalendarDateListener;
import app.listeners2.DeleteAlarmClickListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import app.ui.widgets.AppHeaderView;

/**
 * Alarm create/edit screen. When started with an "ALARM_INTENT_KEY" parcelable it edits that
 * alarm, otherwise it starts from defaults. Day-toggle styling reads the static
 * NewMenuPrincipalActivity.currentCompany, so that must be set before this screen opens.
 */
@EActivity(R.layout.activity_create_alarm)
public class CreateAlarmActivity extends BaseActivity {

    //region Views

    @ViewById
    public AppHeaderView toolbar;

    @ViewById
    public EditText label;

    @ViewById
    public TimePicker timePicker;

    @ViewById
    public Switch repeatSwitch;

    @ViewById
    public Switch vibrateSwitch;

    @ViewById
    public LinearLayout repeatLayout;

    @ViewById
    public LinearLayout repeatDaysLayout;

    @ViewById
    public ToggleButton sundayToggle;

    @ViewById
    public ToggleButton mondayToggle;

    @ViewById
    public ToggleButton tuesdayToggle;

    @ViewById
    public ToggleButton wednesdayToggle;

    @ViewById
    public ToggleButton thursdayToggle;

    @ViewById
    public ToggleButton fridayToggle;

    @ViewById
    public ToggleButton saturdayToggle;

    @ViewById
    public FloatingActionButton ringtoneButton;

    @ViewById
    public CalendarView calendar;

    //endregion

    //region Extras

    @Extra
    public CompanyInfo companyInfo;

    //endregion

    //region Variables

    public Alarm alarm;

    /**
     * Selected date, written only by initDate, either from today or from the alarm being edited.
     */
    public int day;
    /**
     * Zero-based, as Calendar.MONTH returns it, so March is stored as 2.
     */
    public int month;
    public int year;

    /**
     * Alarm sound to use; null when the device has no default alarm tone, or when the picker
     * returns OK without a URI, as it does when Silent is chosen.
     */
    public Uri ringtoneUri;

    //endregion

    //region Listeners

    @Click({R.id.btn_monday, R.id.btn_tuesday, R.id.btn_wednesday, R.id.btn_thursday, R.id.btn_friday, R.id.btn_saturday, R.id.btn_sunday})
    public static void onDayToggleClick(View v) {
        // Called after the click has already flipped the checked state, so it styles the new
        // state. Unchecked gets a grey tint with the company font colour, and checked gets the
        // company base tint with white text. resetToDefaults also calls it directly to restyle
        // after unchecking.
        ToggleButton toggleButton = (ToggleButton) v;
        int textColor;

        if (!toggleButton.isChecked()) {
            toggleButton.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor("#CACACA")));
            textColor = Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBaseFont());
        } else {
            toggleButton.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBase())));
            textColor = Color.WHITE;
        }

        toggleButton.setTextColor(textColor);
    }

    //endregion

    //region Lifecycle

    @AfterViews
    public final void init() {
        timePicker.setIs24HourView(Boolean.TRUE);

        // The starting tone is always the system default alarm tone, in edit mode too; nothing
        // here reads a tone from the Alarm.
        Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);

        if (null != defaultUri) {
            ringtoneUri = defaultUri;
            RingtoneManager.getRingtone(this, ringtoneUri);
        } else {
            ringtoneUri = null;
        }

        ringtoneButton.setOnClickListener(new ClickListenerAdapter(this, 9));

        Intent intent = getIntent();

        // Only the presence of the extra selects edit mode; the parcelled Alarm then supplies the
        // vibrate, label, time and repeat values below.
        if (intent.hasExtra("ALARM_INTENT_KEY")) {
            alarm = intent.getParcelableExtra("ALARM_INTENT_KEY");
            toolbar.titleView.setText(R.string.title_activity_edit_alarm);

            vibrateSwitch.setChecked(alarm.isVibrate());
            label.setText(alarm.getLabel());
            timePicker.setCurrentHour(alarm.getHour());
            timePicker.setCurrentMinute(alarm.getMinute());
            timePicker.setIs24HourView(true);

            ArrayList<Integer> repeatDays = alarm.getRepeat();

            // For a one-off alarm, the defaults are applied, then the calendar and the date move
            // to the alarm's date.
            if (!alarm.isRepeat()) {
                resetToDefaults();
                initDate(false);
            } else {
                // Repeating alarm: the repeat switch row is hidden and the weekday row is shown,
                // the reverse of what resetToDefaults does.
                repeatLayout.setVisibility(View.GONE);
                repeatDaysLayout.setVisibility(View.VISIBLE);

                repeatSwitch.setChecked(true);

                // A null list leaves every toggle as the layout set it. Otherwise each toggle is
                // checked exactly when its Calendar constant is in the list; for example [2, 4]
                // (MONDAY, WEDNESDAY) checks Monday and Wednesday and unchecks the other five.
                if (null != repeatDays) {
                    repeatLayout.setVisibility(View.GONE);

                    if (!repeatDays.contains(Calendar.MONDAY)) {
                        mondayToggle.setChecked(false);
                    } else {
                        mondayToggle.setChecked(true);
                    }

                    if (!repeatDays.contains(Calendar.TUESDAY)) {
                        tuesdayToggle.setChecked(false);
                    } else {
                        tuesdayToggle.setChecked(true);
                    }

                    if (!repeatDays.contains(Calendar.WEDNESDAY)) {
                        wednesdayToggle.setChecked(false);
                    } else {
                        wednesdayToggle.setChecked(true);
                    }

                    if (!repeatDays.contains(Calendar.THURSDAY)) {
                        thursdayToggle.setChecked(false);
                    } else {
                        thursdayToggle.setChecked(true);
                    }

                    if (!repeatDays.contains(Calendar.FRIDAY)) {
                        fridayToggle.setChecked(false);
                    } else {
                        fridayToggle.setChecked(true);
                    }

                    if (!repeatDays.contains(Calendar.SATURDAY)) {
                        saturdayToggle.setChecked(false);
                    } else {
                        saturdayToggle.setChecked(true);
                    }

                    if (!repeatDays.contains(Calendar.SUNDAY)) {
                        sundayToggle.setChecked(false);
                    } else {
                        sundayToggle.setChecked(true);
                    }
                }
            }
        } else {
            resetToDefaults();
            toolbar.titleView.setText(R.string.title_activity_create_alarm);
        }

        // Runs on both the create and edit paths because setChecked alone does not change the
        // tint, so this brings the colours into line with the checked states just set.
        applyToggleStyle(mondayToggle);
        applyToggleStyle(tuesdayToggle);
        applyToggleStyle(wednesdayToggle);
        applyToggleStyle(thursdayToggle);
        applyToggleStyle(fridayToggle);
        applyToggleStyle(saturdayToggle);
        applyToggleStyle(sundayToggle);

        toolbar.qrLabel.setVisibility(View.GONE);

        // Default text colour when there is no current company or it has no font colour.
        String colorBaseFont = "#FFF";

        if (null != NewMenuPrincipalActivity.currentCompany && null != NewMenuPrincipalActivity.currentCompany.getColorBaseFont()) {
            colorBaseFont = NewMenuPrincipalActivity.currentCompany.getColorBaseFont();
        }

        // The toolbar background comes from the companyInfo extra, which must be non-null. Text
        // colours use the static NewMenuPrincipalActivity.currentCompany and fall back to white when it
        // or its font colour is null.
        toolbar.setBackgroundColor(companyInfo.getColorBase());

        toolbar.footerView.setTextColor(Utils.parseColor(colorBaseFont));
        toolbar.leftLabel.setTextColor(Utils.parseColor(colorBaseFont));
        toolbar.qrLabel.setTextColor(Utils.parseColor(colorBaseFont));
        toolbar.titleView.setTextColor(Utils.parseColor(colorBaseFont));
        toolbar.subtitleView.setTextColor(Utils.parseColor(colorBaseFont));
        toolbar.qrButton.setTextColor(Utils.parseColor(colorBaseFont));
        toolbar.leftIcon.setVisibility(View.GONE);
        toolbar.leftLabel.setText(getResources().getString(R.string.icon_arrow_left));
        toolbar.leftLabel.setVisibility(View.VISIBLE);

        // The cast holds because @EActivity makes the generated CreateAlarmActivity_ subclass the
        // activity that runs; an instance of the plain class would throw ClassCastException here.
        CreateAlarmActivity_ activity = (CreateAlarmActivity_) this;
        toolbar.leftLabel.setOnClickListener(new AlarmCloseClickListener(activity));
        toolbar.qrButton.setText(getResources().getString(R.string.icon_lixeira));

        // The delete button is made visible only when the starting intent carries a requestCode
        // extra equal to 7456; otherwise it keeps the layout's visibility, though its listener is
        // attached either way.
        if (getIntent().getIntExtra("requestCode", 0) == 7456) {
            toolbar.qrButton.setVisibility(View.VISIBLE);
        }

        toolbar.qrButton.setOnClickListener(new DeleteAlarmClickListener(activity));

        ringtoneButton.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor(companyInfo.getColorBase())));

        calendar.setWeekDayTextAppearance(R.style.calendarWeekDayTextAppearance);
        // Weeks in the calendar start on Monday, matching the Monday-to-Sunday order of the
        // toggles.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        calendar.setOnDateChangeListener(new CalendarDateListener(activity));
    }

    //endregion

    //region Business Logic

    public static void applyToggleStyle(ToggleButton toggleButton) {
        // Same colour rule as onDayToggleClick, checked state read as it stands; init applies it
        // once the toggles have been set from an alarm or reset.
        int textColor;

        if (!toggleButton.isChecked()) {
            toggleButton.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor("#CACACA")));
            textColor = Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBaseFont());
        } else {
            toggleButton.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBase())));
            textColor = Color.WHITE;
        }

        toggleButton.setTextColor(textColor);
    }

    public final void initDate(boolean today) {
        // With today true the fields take the current date. With false they take the alarm's date,
        // and the CalendarView moves to it, so alarm must be non-null in that case.
        Calendar calendar = Calendar.getInstance();

        if (today) {
            day = calendar.get(Calendar.DAY_OF_MONTH);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
        } else {
            // Only year, month and day are replaced, so the hour and minute keep the current time;
            // the month is zero-based, so an alarm month of 11 lands in December.
            calendar.set(alarm.getYear(), alarm.getMonth(), alarm.getDay());
            // this.calendar is the CalendarView field, hidden here by the local java.util.Calendar
            // of the same name.
            this.calendar.setDate(calendar.getTimeInMillis());

            day = alarm.getDay();
            month = alarm.getMonth();
            year = alarm.getYear();
        }
    }

    /**
     * The list is built in Monday-to-Sunday order whatever order the days were clicked; for
     * example Friday and Sunday checked gives [6, 1], and nothing checked gives an empty list.
     */
    public final ArrayList<Integer> getRepeatDays() {
        ArrayList<Integer> repeatDays = new ArrayList<>();

        if (mondayToggle.isChecked()) repeatDays.add(Calendar.MONDAY);
        if (tuesdayToggle.isChecked()) repeatDays.add(Calendar.TUESDAY);
        if (wednesdayToggle.isChecked()) repeatDays.add(Calendar.WEDNESDAY);
        if (thursdayToggle.isChecked()) repeatDays.add(Calendar.THURSDAY);
        if (fridayToggle.isChecked()) repeatDays.add(Calendar.FRIDAY);
        if (saturdayToggle.isChecked()) repeatDays.add(Calendar.SATURDAY);
        if (sundayToggle.isChecked()) repeatDays.add(Calendar.SUNDAY);

        return repeatDays;
    }

    public final void resetToDefaults() {
        // Days before now become unselectable in the calendar.
        calendar.setMinDate(new Date().getTime());

        repeatLayout.setVisibility(View.VISIBLE);
        repeatDaysLayout.setVisibility(View.GONE);

        repeatSwitch.setChecked(false);

        // Sets day, month and year to today; in edit mode the initDate(false) call that follows
        // overwrites them with the alarm's date.
        initDate(true);

        // Each toggle is unchecked and then passed to onDayToggleClick, because setChecked does
        // not restyle the button.
        mondayToggle.setChecked(false);
        onDayToggleClick(mondayToggle);

        tuesdayToggle.setChecked(false);
        onDayToggleClick(tuesdayToggle);

        wednesdayToggle.setChecked(false);
        onDayToggleClick(wednesdayToggle);

        thursdayToggle.setChecked(false);
        onDayToggleClick(thursdayToggle);

        fridayToggle.setChecked(false);
        onDayToggleClick(fridayToggle);

        saturdayToggle.setChecked(false);
        onDayToggleClick(saturdayToggle);

        sundayToggle.setChecked(false);
        onDayToggleClick(sundayToggle);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 100 matches the code used in selectRingtone. A cancelled picker leaves ringtoneUri as it
        // was, while OK with no picked URI clears it to null.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Uri uri = intent != null ? (Uri) intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) : null;

            if (null != uri) {
                ringtoneUri = uri;

                RingtoneManager.getRingtone(this, ringtoneUri);
            } else {
                ringtoneUri = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void showLoading(boolean loading) {

    }

    //endregion

    //region Click Listeners

    public void selectRingtone(View view) {
        // Opens the system alarm-tone picker with the current ringtoneUri preselected and with
        // Default and Silent entries offered; the choice comes back in onActivityResult under code
        // 100.
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Choose a tone:");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_ALARM_ALERT_URI);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtoneUri);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);

        startActivityForResult(intent, 100);
    }

    //endregion
}
