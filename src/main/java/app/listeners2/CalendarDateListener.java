/*
 * Copies each date picked in a CalendarView into the alarm activity's day, month and year fields,
 * replacing the previous pick.
 */
package app.listeners2;

import android.widget.CalendarView;

import br.com.bradafen.gui.CreateAlarmActivity;
import br.com.bradafen.gui.CreateAlarmActivity_;

public final class CalendarDateListener
        implements CalendarView.OnDateChangeListener {
    public final CreateAlarmActivity activity;

    public CalendarDateListener(CreateAlarmActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelectedDayChange(final CalendarView cv, final int year, final int month, final int day) {
        this.activity.day = day;
        // CalendarView gives a zero-based month, with January as 0, and it is stored unchanged.
        this.activity.month = month;
        this.activity.year = year;
    }
}
