/*
 * Handles a switch toggle on an alarm row. It updates the alarm the row was bound with, saves that
 * alarm in Realm and then either schedules its next occurrence or cancels it. The saved and
 * scheduled item is the host activity's own list entry at the bound position, reached through
 * AlarmAdapter.host. Any failure, such as a position no longer in the list, is caught and only
 * printed.
 */
package app.adapters;

import android.widget.CompoundButton;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.ItemAlarmeRealm;
import br.com.bradafen.gui.AlarmeActivity;
import br.com.bradafen.model.Alarm;

public final class AlarmCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Alarm alarm;
    public final int position;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the captured alarm is updated here; the Realm write and the scheduling below use
        // alarmsActivity.alarms.get(position). These are the same object only when the host's list
        // is the one the adapter was built from.
        alarm.setActive(isChecked);
        final int position = this.position;
        final AlarmeActivity alarmsActivity = (AlarmeActivity) AlarmAdapter.host;
        alarmsActivity.getClass();
        try {
            // If the host list has shrunk since the bind, get throws, and the catch below logs it
            // with nothing saved.
            final Alarm alarmItem = alarmsActivity.alarms.get(position);
            if (isChecked) {
                new ItemAlarmeRealm().newOrUpdate(FrameworkApp.getRealm(alarmsActivity), alarmItem);
                alarmItem.scheduleAlarmNextOccurrence(alarmsActivity);
            } else {
                new ItemAlarmeRealm().newOrUpdate(FrameworkApp.getRealm(alarmsActivity), alarmItem);
                alarmItem.cancelAlarm(alarmsActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AlarmCheckListener(final Alarm alarm, final int position) {
        this.alarm = alarm;
        this.position = position;
    }
}
