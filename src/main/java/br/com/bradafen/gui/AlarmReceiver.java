/*
 * Handles a fired alarm broadcast: it copies the intent extras into public fields and into a
 * private "alarm" preferences file, decides whether to ring, and starts AlarmService in the
 * foreground to do the ringing. A repeating alarm rings only when the extra for today's weekday is
 * true, while a one-shot alarm rings whenever its description is non-empty. For repeating alarms
 * it then reloads the alarm from Realm and either books the next weekly occurrence through
 * nextRepeatDay and scheduleAlarm, or marks the alarm inactive when it has no repeat days.
 */
package br.com.bradafen.gui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.content.ContextCompat;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.ItemAlarmeRealm;
import br.com.bradafen.model.Alarm;
import alarms.AlarmIntentFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * These public fields hold the values of the last broadcast handled and are overwritten on
     * each onReceive.
     */
    public String action;
    /**
     * scheduleAlarm reads this instead of taking a context parameter, so onReceive must set it
     * before calling scheduleAlarm.
     */
    public Context context;
    public String description;
    public int alarmId;
    public String colorBase;
    public String companyId;
    public long alarmTimeMillis;
    public String alarmTime;
    public boolean repeat;

    @Override
    public void onReceive(Context mContext, Intent intent) {

        // From Android 12 on, only an empty action or the exact alarm permission change is handled
        if (Build.VERSION.SDK_INT >= 31) {
            if ("".equals(intent.getAction()) || AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED.equals(intent.getAction())) {
            } else return;
        }

        description = intent.getStringExtra("descricao");
        // Missing extras default to -1 for the id, 0 for the time and false for isRepeat, so an
        // intent without isRepeat is treated as a one-shot alarm.
        alarmId = intent.getIntExtra("alarmeId", -1);
        colorBase = intent.getStringExtra("colorbase");
        companyId = intent.getStringExtra("companyId");
        alarmTimeMillis = intent.getLongExtra("alarmTimeMillis", 0);
        alarmTime = intent.getStringExtra("alarmeTime");
        repeat = intent.getBooleanExtra("isRepeat", false);
        action = intent.getAction();

        // commit writes synchronously, so the message, color and id are stored before the service
        // is started below.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("alarm", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorMessage = sharedPreferences.edit();
        editorMessage.putString("message", description);
        editorMessage.putString("colorbase", colorBase);
        editorMessage.putInt("id", alarmId);
        editorMessage.commit();

        boolean isToShow = false;
        // 5*60*60 is 18000 and the difference is in milliseconds, so the weekday flags are read
        // only when this delivery is at least 18 seconds away from alarmTimeMillis; otherwise
        // isToShow stays false and a repeating alarm does not ring.
        if (Math.abs(alarmTimeMillis - System.currentTimeMillis()) >= 5 * 60 * 60)
            switch (getCurrentDayOfWeek()) {
                case Calendar.MONDAY: {
                    isToShow = intent.getBooleanExtra("MONDAY_02", false);
                    break;
                }
                case Calendar.TUESDAY: {
                    isToShow = intent.getBooleanExtra("TUESDAY_03", false);
                    break;
                }
                case Calendar.WEDNESDAY: {
                    isToShow = intent.getBooleanExtra("WEDNESDAY_04", false);
                    break;
                }
                case Calendar.THURSDAY: {
                    isToShow = intent.getBooleanExtra("THURSDAY_05", false);
                    break;
                }
                case Calendar.FRIDAY: {
                    isToShow = intent.getBooleanExtra("FRIDAY_06", false);
                    break;
                }
                case Calendar.SATURDAY: {
                    isToShow = intent.getBooleanExtra("SATURDAY_07", false);
                    break;
                }
                case Calendar.SUNDAY: {
                    isToShow = intent.getBooleanExtra("SUNDAY_01", false);
                    break;
                }
            }

        // One-shot alarms skip the weekday check; a null or empty description suppresses ringing
        // in both cases.
        if (isToShow || !repeat) {
            if (description != null && !description.isEmpty()) {
                Intent serviceIntent = new Intent(mContext, AlarmService.class);

                serviceIntent.putExtra("desc", description);
                serviceIntent.putExtra("alarm", alarmId);
                serviceIntent.putExtra("colorbase", colorBase);
                serviceIntent.putExtra("alarmTimeMillis", alarmTimeMillis);
                serviceIntent.putExtra("alarmeTime", alarmTime);
                serviceIntent.setAction(action);

                // From Android O a start from the background must use startForegroundService,
                // which obliges AlarmService to call startForeground promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(mContext, serviceIntent);
                } else {
                    mContext.startService(serviceIntent);
                }

            }
        }

        context = mContext;
        if (repeat) {
            try {
                ItemAlarmeRealm alarmDAO = new ItemAlarmeRealm();
                // The lookup uses both the alarm id and companyId; a null result leaves nothing to
                // reschedule or deactivate.
                Alarm alarm = ItemAlarmeRealm.getById(FrameworkApp.getRealm(context), alarmId, companyId);
                if (alarm != null && alarm.getRepeat().size() > 0) {
                    // Example: with repeat days Monday and Friday and a firing on Friday,
                    // nextRepeatDay returns Monday (2) and scheduleAlarm books the coming Monday.
                    scheduleAlarm(alarm, nextRepeatDay(alarm.getRepeat()));
                } else {
                    if (alarm != null) {
                        // An alarm marked as repeating but with an empty day list is switched off
                        // and saved instead.
                        alarm.setActive(false);
                        alarmDAO.newOrUpdate(FrameworkApp.getRealm(context), alarm);
                    }
                }
            } catch (Exception e) {
                // Realm or scheduling failures are only printed, and the alarm is then not
                // rescheduled.
                e.printStackTrace();
            }
        }
    }

    /**
     * Books the alarm for weekday repeatDay (Calendar numbering, Sunday 1 to Saturday 7) at the
     * alarm's hour and minute, with seconds zeroed.
     */
    public void scheduleAlarm(Alarm alarme, int repeatDay) {

        Calendar calendar = Calendar.getInstance();
        // Weeks start on Sunday, so setting DAY_OF_WEEK below moves within the Sunday-to-Saturday
        // week the calendar currently falls in.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);

        // A day not after today must land in the next week, so the calendar first jumps seven days
        // ahead. Example: on Wednesday (4), repeatDay Monday (2) gives next week's Monday, Friday
        // (6) stays this week's Friday, and 4 gives next Wednesday.
        if (repeatDay <= getCurrentDayOfWeek()) {
            calendar.setTimeInMillis(Calendar.getInstance().getTimeInMillis() + AlarmManager.INTERVAL_DAY * 7);
        }

        calendar.set(Calendar.DAY_OF_WEEK, repeatDay);
        calendar.set(Calendar.HOUR_OF_DAY, alarme.getHour());
        calendar.set(Calendar.MINUTE, alarme.getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Context context = this.context;

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent Intent = AlarmIntentFactory.buildIntent(context, alarme);
        // The alarm id is the request code, and FLAG_CANCEL_CURRENT cancels an earlier matching
        // pending intent for that id before this one is created.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarme.getId(), Intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
        AlarmManager.AlarmClockInfo kitkatClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent);
        // setAlarmClock fires at the exact time even in idle mode and exposes the time to the
        // system as the next alarm clock.
        alarmManager.setAlarmClock(kitkatClockInfo, pendingIntent);

        calendar.getTime().toString();
    }

    /**
     * Returns today's Calendar.DAY_OF_WEEK in the default time zone, from 1 (Sunday) to 7
     * (Saturday).
     */
    public static int getCurrentDayOfWeek() {
        Calendar calendar = Calendar.getInstance(); //defaults to Locale.getDefault()
        calendar.setTimeInMillis(System.currentTimeMillis());
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek;
    }

    /**
     * Returns the first day after today found in repeat, wrapping from Saturday to Sunday; today
     * is returned only when it is the sole entry. Example: on Friday (6) with repeat [2, 6],
     * Friday is skipped, Saturday and Sunday are absent, and Monday (2) is returned. The list must
     * be non-empty, as the caller in onReceive ensures, or the loop never ends.
     */
    public static int nextRepeatDay(ArrayList<Integer> repeat) {

        boolean encontrado = false;
        int today = getCurrentDayOfWeek();
        int proximoDia = 0;

        List<Integer> listDiasSemana = Arrays.asList(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY);

        if (repeat.size() == 1 && repeat.get(0) == getCurrentDayOfWeek()) {
            return repeat.get(0);
        } else {

            while (!encontrado) {
                int indexToday = listDiasSemana.indexOf(today);
                if (repeat.contains(listDiasSemana.get(indexToday)) && listDiasSemana.get(indexToday) != getCurrentDayOfWeek()) {
                    encontrado = true;
                    proximoDia = listDiasSemana.get(indexToday);
                } else {
                    // Calendar numbers run from Sunday 1 to Saturday 7, so Saturday wraps to
                    // Sunday instead of stepping to 8.
                    if (today == Calendar.SATURDAY) {
                        today = Calendar.SUNDAY;
                    } else {
                        today++;
                    }
                }
            }
            return proximoDia;
        }
    }
}
