/*
 * Runs an alarm's ringing as a foreground service: it posts a high-priority notification whose tap
 * opens RingActivity, then loops the default alarm ringtone and a one-second-on, one-second-off
 * vibration. It also stores an AlarmStopCallable in the static sessionHolder and posts a task to
 * run one minute later. Extras come from AlarmReceiver under the keys desc, alarm and alarmeTime.
 */
package br.com.bradafen.gui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;
import app.listeners2.AlarmStopCallable;

public class AlarmService extends Service {
	
	public int alarmId;
	public String description;
	public String alarmTime;
	public static c8.a_2 sessionHolder;
	public Ringtone ringtone;
	public Vibrator vibrator;
	/**
	 * Gates all of the cleanup in onDestroy; while false, onDestroy stops neither the sound nor
	 * the vibration.
	 */
	public boolean ringing = false;
	/**
	 * Off 0 ms, on 1000 ms, off 1000 ms; both vibrate calls below repeat it until cancelled.
	 */
	public long[] vibratePattern = new long[]{0, 1000, 1000};
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A START_STICKY restart can deliver a null intent; an empty one makes the extras fall
			// back to null and -1.
			if (intent == null) intent = new Intent();

			description = intent.getStringExtra("desc");
			alarmId = intent.getIntExtra("alarm", -1);
			intent.getStringExtra("colorbase");
			alarmTime = intent.getStringExtra("alarmeTime");

			Bundle itemBundle = new Bundle();
			itemBundle.putString("lable", description);
			itemBundle.putInt("Id", alarmId);
			Intent mainActivityIntent = new Intent().setClass(this, RingActivity.class);
			mainActivityIntent.putExtras(itemBundle);
			mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			mainActivityIntent.setAction("");

			// Request code 0 with FLAG_UPDATE_CURRENT makes every alarm share one pending intent,
			// whose extras are replaced by those of the latest alarm.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainActivityIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			NotificationCompat.Builder notificationBuilder = null;
			NotificationManager notificationManager;

			String NOTIFICATION_CHANNEL_ID = "ALARM_SERVICE_CHANNEL";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				String channelName = "alarme";
				int importance = NotificationManager.IMPORTANCE_HIGH;

				NotificationChannel notificationChannel =
						new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
				notificationChannel.setLightColor(Color.BLUE);
				notificationChannel.setVibrationPattern(new long[] {0, 500, 200, 500});
				notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

				notificationManager = getSystemService(NotificationManager.class);
				// Creating a channel that already exists does not change its importance or
				// vibration, so edits to these values reach only devices where the channel does
				// not exist yet.
				notificationManager.createNotificationChannel(notificationChannel);
			}

			notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

			notificationBuilder.setContentTitle(description);
			notificationBuilder.setContentText(alarmTime);
			notificationBuilder.setSmallIcon(R.drawable.logo_app);
			notificationBuilder.setContentIntent(pendingIntent);
			notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
			// high priority
			notificationBuilder.setPriority(1);

			Notification notification = notificationBuilder.build();

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				// The alarm id doubles as the notification id; Android 14 and later require a
				// foreground service type here.
				startForeground(alarmId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED);
			} else {
				startForeground(alarmId, notification);
			}

			// A second start while the ringtone is playing keeps the current one instead of
			// starting another.
			if (ringtone == null || !ringtone.isPlaying()) {

				ringtone = RingtoneManager.getRingtone(getApplicationContext(),
						RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM));

				if (ringtone != null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
						ringtone.setLooping(true);
					ringtone.play();
				}
			}

			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Repeat index 1 loops the on/off pair; the legacy call repeats from index 0, and
				// the zero-length first pause makes the result the same.
				VibrationEffect vibrationEffect1 = VibrationEffect.createWaveform(vibratePattern, 1);
				vibrator.vibrate(vibrationEffect1);
			} else {
				vibrator.vibrate(vibratePattern, 0);
			}

			AlarmStopCallable stopCallable = new AlarmStopCallable(this);
			sessionHolder = new c8.a_2<>(stopCallable);

			Handler handler = new Handler();
			// The posted task runs after 60000 ms (one minute) on the main looper, since
			// onStartCommand is called on the main thread.
			handler.postDelayed(new androidx.activity.b_2(this, 5), 60000);

		} catch (Exception e) {
			// Any failure is only printed, and the service still returns START_STICKY.
			e.printStackTrace();
		}

		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (ringing) {
			if (ringtone != null) ringtone.stop();
			if (vibrator != null) vibrator.cancel();
			super.onDestroy();
		}
	}
}
