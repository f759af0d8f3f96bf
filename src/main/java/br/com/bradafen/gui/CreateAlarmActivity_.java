/*
 * Subclass of CreateAlarmActivity that sets the app, preference and utility fields, reads the
 * companyInfo extra and restores the orientation flag before the parent onCreate runs. Inflating
 * the layout in onCreate fires onViewChanged, which binds the time picker, switches, weekday
 * toggles, calendar and header. It also routes every weekday toggle to onDayToggleClick, handles
 * the repeat switch and then calls baseInit and init. setIntent re-reads companyInfo so that a
 * replacing intent updates it.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import app.ui.widgets.AppHeaderView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Serves as its own bean store and as the view source that the notifier passes to onViewChanged.
 */
public final class CreateAlarmActivity_ extends CreateAlarmActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds this activity as a listener, registered while onCreate has this notifier installed;
     * every setContentView overload fires it.
     */
    public final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this notifier in so that the registration below is recorded in it;
        // previousNotifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.N;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // Only companyInfo is taken from the intent; missing extras or a missing key leave the
        // field as it was.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("companyInfo")) {
                companyInfo = (CompanyInfo) extras.getSerializable("companyInfo");
            }
        }

        // Restores the value that onSaveInstanceState saved, which exists only when the activity
        // is recreated, e.g. after a rotation.
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        // The fields above are set before this call so the parent's onCreate can already see them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, which triggers onViewChanged and, through
        // it, baseInit and init.
        setContentView(R.layout.activity_create_alarm);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; returns null if no bean was stored for the class.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id that is not in the current layout, which is why each listener
        // below is guarded.
        return findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        timePicker = (TimePicker) hasViews.internalFindViewById(R.id.time_picker);
        label = (EditText) hasViews.internalFindViewById(R.id.tv_title);
        repeatSwitch = (Switch) hasViews.internalFindViewById(R.id.sw_repeat);
        repeatDaysLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_repeat);
        sundayToggle = (ToggleButton) hasViews.internalFindViewById(R.id.btn_sunday);
        mondayToggle = (ToggleButton) hasViews.internalFindViewById(R.id.btn_monday);
        tuesdayToggle = (ToggleButton) hasViews.internalFindViewById(R.id.btn_tuesday);
        this.wednesdayToggle = (ToggleButton) hasViews.internalFindViewById(R.id.btn_wednesday);
        this.thursdayToggle = (ToggleButton) hasViews.internalFindViewById(R.id.btn_thursday);
        this.fridayToggle = (ToggleButton) hasViews.internalFindViewById(R.id.btn_friday);
        this.saturdayToggle = (ToggleButton) hasViews.internalFindViewById(R.id.btn_saturday);
        TextView tvRingtone = (TextView) hasViews.internalFindViewById(R.id.tv_ringtone);
        vibrateSwitch = (Switch) hasViews.internalFindViewById(R.id.sw_vibrate);
        Toolbar toolbarView = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        ringtoneButton = (FloatingActionButton) hasViews.internalFindViewById(R.id.fab);
        toolbar = (AppHeaderView) hasViews.internalFindViewById(R.id.header);
        repeatLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_date);
        calendar = (CalendarView) hasViews.internalFindViewById(R.id.calendarView);

        // All seven weekday toggles share onDayToggleClick, which receives the clicked view; a
        // toggle missing from the layout gets no listener.
        View view_mondayToggle = mondayToggle;
        if (view_mondayToggle != null) {
            view_mondayToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDayToggleClick(view);
                }
            });
        }

        View view_tuesdayToggle = tuesdayToggle;
        if (view_tuesdayToggle != null) {
            view_tuesdayToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDayToggleClick(view);
                }
            });
        }

        View view_wednesdayToggle = wednesdayToggle;
        if (view_wednesdayToggle != null) {
            view_wednesdayToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDayToggleClick(view);
                }
            });
        }

        View view_thursdayToggle = thursdayToggle;
        if (view_thursdayToggle != null) {
            view_thursdayToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDayToggleClick(view);
                }
            });
        }

        View view_fridayToggle = fridayToggle;
        if (view_fridayToggle != null) {
            view_fridayToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDayToggleClick(view);
                }
            });
        }

        View view_saturdayToggle = saturdayToggle;
        if (view_saturdayToggle != null) {
            view_saturdayToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDayToggleClick(view);
                }
            });
        }

        View view_sundayToggle = sundayToggle;
        if (view_sundayToggle != null) {
            view_sundayToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDayToggleClick(view);
                }
            });
        }

        CompoundButton widget_repeatSwitch = repeatSwitch;
        if (widget_repeatSwitch != null) {
            widget_repeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Turning repeat on hides the R.id.ll_date layout held in repeatLayout and
                    // shows the weekday row in repeatDaysLayout; turning it off hands over to
                    // resetToDefaults.
                    if (isChecked) {
                        repeatLayout.setVisibility(View.GONE);
                        repeatDaysLayout.setVisibility(View.VISIBLE);
                        repeatSwitch.setChecked(true);
                    }
                    else {
                        resetToDefaults();
                    }
                }
            });
        }

        // Runs only after all views and listeners above are in place.
        baseInit();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies listeners after inflation, so a new layout rebinds the views and
        // reruns init.
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacing intent refreshes only companyInfo, the single extra this activity reads.
        super.setIntent(newIntent);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("companyInfo")) {
                companyInfo = (CompanyInfo) extras.getSerializable("companyInfo");
            }
        }
    }
}
