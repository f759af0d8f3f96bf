package br.com.bradafen.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** The next-occurrence rule: a one-off alarm rings on its date, a weekly one on the first listed weekday still ahead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private static Calendar at(int daysAhead, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Alarm weekly(int hour, int minute, Integer... days) {
        return new Alarm(2, true, "Remédio", hour, minute, null, false, new ArrayList<>(Arrays.asList(days)), false, "hc", true, 0, 0, 0);
    }

    private long scheduled(Alarm alarm) {
        alarm.scheduleAlarmNextOccurrence(app);
        return alarmManager.getNextScheduledAlarm().triggerAtTime;
    }

    @Test
    public void nextOccurrence() {
        Calendar date = at(3, 7, 30);
        Alarm once = new Alarm(1, true, "Remédio", 7, 30, null, false, null, false, "hc", false,
                date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH), date.get(Calendar.YEAR));
        assertEquals(date.getTimeInMillis(), scheduled(once));

        int today = at(0, 0, 0).get(Calendar.DAY_OF_WEEK);
        int tomorrow = at(1, 0, 0).get(Calendar.DAY_OF_WEEK);
        // today's time has passed: the same weekday next week, or a later listed day first
        assertEquals(at(7, 0, 0).getTimeInMillis(), scheduled(weekly(0, 0, today)));
        assertEquals(at(1, 0, 0).getTimeInMillis(), scheduled(weekly(0, 0, tomorrow, today)));
        // today's time still ahead: today
        Calendar late = at(0, 23, 59);
        long expected = late.after(Calendar.getInstance()) ? late.getTimeInMillis() : at(7, 23, 59).getTimeInMillis();
        assertEquals(expected, scheduled(weekly(23, 59, today)));
    }

    @Test
    public void weeklyAlarmWithNoDayIsNotScheduled() {
        weekly(8, 0).scheduleAlarmNextOccurrence(app);
        assertNull(alarmManager.getNextScheduledAlarm());
    }
}
