package alarms;

import android.content.Context;
import android.content.Intent;

import br.com.bradafen.model.Alarm;

import java.util.Calendar;
import java.util.Locale;

/**
 * Builds the broadcast AlarmReceiver reads: the extras it takes, one flag per repeat weekday (the
 * suffix is the Calendar weekday number) and the empty action it accepts from Android 12 on.
 * alarmTimeMillis is the moment the intent is built.
 */
public final class AlarmIntentFactory {

    private static final String[] DAY_KEYS = {"SUNDAY_01", "MONDAY_02", "TUESDAY_03", "WEDNESDAY_04",
            "THURSDAY_05", "FRIDAY_06", "SATURDAY_07"};

    public static Intent buildIntent(Context context, Alarm alarm) {
        Intent intent = new Intent();
        intent.setClassName(context, "br.com.bradafen.gui.AlarmReceiver");
        intent.setAction("");
        intent.putExtra("descricao", alarm.getLabel());
        intent.putExtra("alarmeId", alarm.getId());
        intent.putExtra("colorbase", alarm.getColorbase());
        intent.putExtra("companyId", alarm.companyId);
        intent.putExtra("alarmTimeMillis", System.currentTimeMillis());
        intent.putExtra("alarmeTime", String.format(Locale.getDefault(), "%02d:%02d", alarm.getHour(), alarm.getMinute()));
        intent.putExtra("isRepeat", alarm.isRepeat());
        if (alarm.isRepeat() && alarm.getRepeat() != null) {
            for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
                intent.putExtra(DAY_KEYS[day - 1], alarm.getRepeat().contains(day));
            }
        }
        return intent;
    }
}
