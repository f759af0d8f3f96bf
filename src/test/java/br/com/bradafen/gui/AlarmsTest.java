package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.ItemAlarmeRealm;
import br.com.bradafen.model.Alarm;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Medication alarms: the list, creating and editing, switching off, deleting, ringing, rescheduling. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarmManager;
    private Activity login;
    private NewMenuPrincipalActivity_ menu;
    /** The stand-in's account and the company its menu opens with. */
    private static final String USER = "u1", COMPANY = "c1";

    @Before
    public void start() throws Exception {
        // a fresh process: no alarm list open
        AlarmeActivity.isActive = false;
        alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        login = AppStart.toLogin();
    }

    /** Signs in from the login screen; the menu opens with the account's company. */
    private void signIn() throws Exception {
        ((EditText) login.findViewById(R.id.et_login)).setText("ana.souza@exemplo.com.br");
        ((EditText) login.findViewById(R.id.et_password)).setText("Senha@123");
        login.findViewById(R.id.bt_login).performClick();
        menu = (NewMenuPrincipalActivity_) AppStart.open(AppStart.next(login, NewMenuPrincipalActivity_.class.getName()));
        AppStart.waitFor(() -> NewMenuPrincipalActivity.currentCompany != null && COMPANY.equals(NewMenuPrincipalActivity.currentCompany.getId()));
    }

    @After
    public void stop() throws Exception {
        // the local store outlives the test, as it outlives an app start
        for (Alarm alarm : stored()) {
            ItemAlarmeRealm.deleteById(FrameworkApp.getRealm(app), alarm.getId());
        }
        AppStart.stop();
    }

    private static Calendar at(int daysAhead, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The alarm list as the server's "alarme" action opens it. */
    private AlarmeActivity_ openList() {
        new ActionDTO("alarme", new ParameterDTO[0], null, "", "Alarmes", 0, "", 0, 0).getListener(menu, null).onClick(new View(menu));
        return (AlarmeActivity_) Robolectric.buildActivity(AlarmeActivity_.class, AppStart.next(menu, AlarmeActivity_.class.getName())).setup().get();
    }

    private List<Alarm> stored() {
        return ItemAlarmeRealm.listAll(FrameworkApp.getRealm(app), USER, COMPANY);
    }

    private View row(AlarmeActivity_ list, int position) {
        list.alarmsList.measure(0, 0);
        list.alarmsList.layout(0, 0, 1080, 1920);
        return list.alarmsList.getChildAt(position);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void save(Activity caller, CreateAlarmActivity_ form, Intent request) {
        form.findViewById(R.id.fab).performClick();
        assertTrue(form.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void createdAlarmIsListedAndScheduledThenEditedSwitchedOffAndDeleted() throws Exception {
        signIn();
        AlarmeActivity_ list = openList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_semresult).getVisibility());

        list.toolbar.qrButton.performClick();
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        CreateAlarmActivity_ form = Robolectric.buildActivity(CreateAlarmActivity_.class, request).setup().get();
        form.label.setText("Losartana");
        form.timePicker.setHour(8);
        form.timePicker.setMinute(30);
        form.repeatSwitch.performClick();
        ToggleButton[] days = {form.sundayToggle, form.mondayToggle, form.tuesdayToggle, form.wednesdayToggle,
                form.thursdayToggle, form.fridayToggle, form.saturdayToggle};
        days[at(1, 0, 0).get(Calendar.DAY_OF_WEEK) - 1].performClick();
        save(list, form, request);

        View row = row(list, 0);
        assertEquals("8:30", text(row, R.id.tvp_time));
        assertEquals("Losartana", text(row, R.id.tvp_titulo));
        assertEquals(at(1, 8, 30).getTimeInMillis(), alarmManager.peekNextScheduledAlarm().triggerAtTime);

        // edit: the card opens the form filled in; a new time replaces the schedule
        row.findViewById(R.id.card).performClick();
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        form = Robolectric.buildActivity(CreateAlarmActivity_.class, edit).setup().get();
        assertEquals("Losartana", form.label.getText().toString());
        form.timePicker.setMinute(45);
        save(list, form, edit);
        row = row(list, 0);
        assertEquals("8:45", text(row, R.id.tvp_time));
        assertEquals(1, alarmManager.getScheduledAlarms().size());
        assertEquals(at(1, 8, 45).getTimeInMillis(), alarmManager.peekNextScheduledAlarm().triggerAtTime);

        // off: the schedule is cancelled and the stored alarm stays, inactive
        row.findViewById(R.id.sw_active).performClick();
        assertNull(alarmManager.peekNextScheduledAlarm());
        assertFalse(stored().get(0).isActive());

        // swipe left deletes it
        RecyclerView.ViewHolder holder = list.alarmsList.getChildViewHolder(row);
        list.swipeCallback.onSwiped(holder, ItemTouchHelper.LEFT);
        assertTrue(stored().isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_semresult).getVisibility());

        // the list reloads on UPDATE_ALARM
        store(false, at(1, 7, 0));
        app.sendBroadcast(new Intent("UPDATE_ALARM"));
        AppStart.idle();
        assertEquals("Insulina", text(row(list, 0), R.id.tvp_titulo));
    }

    @Test
    public void aRowReboundToAnotherAlarmLeavesTheFirstAlarmAsItWas() throws Exception {
        signIn();
        store(false, at(1, 7, 0));
        Alarm off = store(false, at(1, 9, 0));
        off.setActive(false);
        new ItemAlarmeRealm().newOrUpdate(FrameworkApp.getRealm(app), off);
        AlarmeActivity_ list = openList();

        // a recycled row: the holder bound to one alarm is bound again to the other
        RecyclerView.Adapter adapter = list.alarmsList.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list.alarmsList, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(2, stored().size());
        for (Alarm alarm : stored()) {
            assertEquals(alarm.getHour() == 7, alarm.isActive());
        }
    }

    private Alarm store(boolean repeat, Calendar when, Integer... days) {
        Alarm alarm = new Alarm(-1, true, "Insulina", when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE), null, true,
                new ArrayList<>(Arrays.asList(days)), false, COMPANY, repeat,
                when.get(Calendar.DAY_OF_MONTH), when.get(Calendar.MONTH), when.get(Calendar.YEAR));
        new ItemAlarmeRealm().newOrUpdate(FrameworkApp.getRealm(app), alarm);
        return alarm;
    }

    /** Fires the scheduled broadcast as AlarmManager would. */
    private void fire() throws Exception {
        alarmManager.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firedAlarmRingsUntilDismissed() throws Exception {
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, "content://media/internal/audio/media/1");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        signIn();
        store(false, at(1, 7, 0)).scheduleAlarmNextOccurrence(app);
        fire();

        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), serviceIntent.getComponent().getClassName());
        Robolectric.buildService(AlarmService.class, serviceIntent).create().startCommand(0, 1);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        Intent ring = shadowOf(notification.contentIntent).getSavedIntent();
        RingActivity screen = Robolectric.buildActivity(RingActivity.class, ring).setup().get();
        assertEquals("Insulina", ((TextView) screen.findViewById(R.id.lable)).getText().toString());
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("UPDATE_ALARM", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());

        screen.findViewById(R.id.btn_silence).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(screen.isFinishing());
        assertEquals("alarme", ((ActionDTO) AppStart.next(screen, LoginActivity_.class.getName()).getSerializableExtra("actionFromPush")).getName());
    }

    @Test
    public void weeklyAlarmIsRescheduledToItsNextDayAfterRinging() throws Exception {
        signIn();
        int today = at(0, 0, 0).get(Calendar.DAY_OF_WEEK);
        int tomorrow = at(1, 0, 0).get(Calendar.DAY_OF_WEEK);
        store(true, at(0, 23, 59), today, tomorrow).scheduleAlarmNextOccurrence(app);
        fire();
        assertEquals(at(1, 23, 59).getTimeInMillis(), alarmManager.peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void menuStartDropsPastOneOffAlarmsAndSchedulesTheRest() throws Exception {
        // stored in an earlier session of the same account
        FrameworkApp.currentUser = new DadosUsuarioResponseDTO();
        FrameworkApp.currentUser.setUserId(USER);
        store(false, at(-1, 9, 0));
        store(false, at(2, 9, 0));
        signIn();
        AppStart.waitFor(() -> alarmManager.peekNextScheduledAlarm() != null);

        assertEquals(1, alarmManager.getScheduledAlarms().size());
        assertEquals(at(2, 9, 0).getTimeInMillis(), alarmManager.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(1, stored().stream().filter(Alarm::isActive).count());
    }
}
