/*
 * Uploads collected analytics on a timer. An alarm based on elapsed realtime wakes the app,
 * sendPendingData serializes the collector's data and posts it, and a payload that fails to send
 * is kept in PrefStore for flushPendingData to retry. The next run time, the pending flag and the
 * last sync time live both in fields and in PrefStore, so a new instance resumes the earlier
 * schedule. A successful post and a stored failure both clear the collector and push the next run
 * one interval ahead.
 */
package com.lordatra.smi.banalytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lordatra.dexpack.ConfigHolder;
import com.lordatra.dexpack.PrefStore;
import com.lordatra.dexpack.RemoteConfig;
import com.lordatra.dexpack.RequestSender;
import com.lordatra.dexpack.RequestType;
import com.lordatra.dexpack.SdkSettings;

public final class AnalyticsUploader {

    /**
     * Measured on the SystemClock.elapsedRealtime() clock and persisted, so a value restored after
     * a reboot can lie far ahead of the restarted clock.
     */
    private long nextRunTime;

    private long lastSyncTime = 0;

    private AlarmManager alarmManager;

    /**
     * Starts true when a payload is already stored under the pending key, so data left by an
     * earlier process is still reported by isPending.
     */
    private boolean hasPendingData;


    public AnalyticsUploader() {
        // The setting is multiplied by 60000, so a setting of 5 gives a default first run 300000
        // ms from now; it is used only when no run time was persisted.
        long defaultNextRun = SystemClock.elapsedRealtime() + (SdkSettings.getState() * 60 * 1000);
        this.hasPendingData = PrefStore.contains(decryptString(50, 20, (char) 0x0000).intern());
        this.nextRunTime = PrefStore.getLong(decryptString(70, 18, '\0').intern(), defaultNextRun);
        this.lastSyncTime = PrefStore.getLong(decryptString(88, 22, (char) 0x2DB3).intern(), System.currentTimeMillis());
        // Arms the alarm right away, so constructing the uploader is enough to start the upload
        // cycle.
        scheduleAlarm();
    }

    private static Intent buildAlarmIntent() {
        com.lordatra.smi.SdkCore sdk = com.lordatra.smi.SdkCore.getInstance();
        Intent intent = new Intent(decryptString(34, 16, (char) 0x7824).intern());
        try {
            String packageName = sdk.getAppContext().getApplicationContext().getPackageName();
            // Limits the broadcast to this app's own package; if the context lookup fails the
            // error is only printed and the intent is returned without a package.
            intent.setPackage(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    private void storePendingData(String payload) {
        // A null or empty payload is ignored, which is what happens when sendPendingData fails
        // before it has built a payload.
        if (payload != null && payload.length() > 0) {
            decryptString(5, 11, '\0').intern();
            decryptString(384, 25, (char) 0x28D7).intern();
            PrefStore.putString(decryptString(50, 20, '\0').intern(), payload);
            // The collector is cleared only after the payload is written, so the data now lives in
            // the stored copy until flushPendingData sends it.
            this.hasPendingData = true;
            AnalyticsCollector.getInstance().resetAll();
            resetNextRunTime();
        }
    }

    private boolean canUpload() {
        boolean ok = true;
        // True only when a run time is set and the clock is strictly past it, so a value of 0 or
        // less blocks uploads entirely.
        if (this.nextRunTime <= 0 || SystemClock.elapsedRealtime() <= this.nextRunTime) {
            ok = false;
        }
        decryptString(5, 11, '\0').intern();
        decryptString(138, 19, (char) 0x2C80).intern();
        return ok;
    }

    // Decodes an obfuscated string from the character table.
    private static String decryptString(int start, int length, char mask) {
        char[] result = new char[length];
        int index = start;

        for (int i = 0; i < length; i++, index++) {
            result[i] = (char) (table[index] ^ (i * key) ^ mask);
        }
        return new String(result);
    }

    private void scheduleAlarm() {
        long interval = SdkSettings.getState() * 60 * 1000;
        long desired = SystemClock.elapsedRealtime() + interval;

        // If the next run is more than one interval further away than expected, pull it in.
        if (this.nextRunTime > desired && (this.nextRunTime - desired) > interval) {
            this.nextRunTime = desired;
        }

        Context appCtx = com.lordatra.smi.SdkCore.getInstance().getAppContext();
        if (this.alarmManager == null) {
            this.alarmManager = (AlarmManager) appCtx.getSystemService(decryptString(0, 5, (char) 0x4FCD).intern());
        }
        // Request code 0 and the same intent give a matching PendingIntent each time, so cancel
        // removes the previous alarm and only one stays armed.
        PendingIntent pi = PendingIntent.getBroadcast(
                appCtx, 0, buildAlarmIntent(), PendingIntent.FLAG_IMMUTABLE);
        this.alarmManager.cancel(pi);
        // ELAPSED_REALTIME does not wake a sleeping device; the alarm fires when the device is
        // next awake.
        this.alarmManager.set(AlarmManager.ELAPSED_REALTIME, this.nextRunTime, pi);
        decryptString(5, 11, '\0').intern();
        decryptString(16, 18, '\0').intern();

    }

    /**
     * Persists the new time, but unlike reschedule it does not re-arm the alarm; callers rely on
     * the later scheduleAlarm in the finally block.
     */
    private void resetNextRunTime() {
        long interval = SdkSettings.getState() * 60 * 1000;
        this.nextRunTime = SystemClock.elapsedRealtime() + interval;
        PrefStore.putLong(decryptString(70, 18, '\0').intern(), this.nextRunTime);
        decryptString(5, 11, '\0').intern();
        decryptString(110, 28, (char) 0xD84D).intern();
    }


    public final void reschedule() {
        this.nextRunTime = SystemClock.elapsedRealtime() + (SdkSettings.getState() * 60 * 1000);
        PrefStore.putLong(decryptString(70, 18, '\0').intern(), this.nextRunTime);
        decryptString(5, 11, '\0').intern();
        decryptString(110, 28, (char) 0xD84D).intern();
        scheduleAlarm();
    }

    public final synchronized void sendPendingData() {
        // A call made before the run time returns here without re-arming the alarm.
        if (!canUpload()) {
            decryptString(5, 11, '\0').intern();
            decryptString(157, 46, (char) 0x8D73).intern();
            return;
        }
        String payload = null;
        try {
            String token = SdkSettings.getSessionToken();
            // With no session token the collected data is dropped rather than stored, and the
            // thrown exception reaches the catch with a null payload, so nothing is saved.
            if (token.isEmpty()) {
                AnalyticsCollector.getInstance().resetAll();
                resetNextRunTime();
                throw new Exception(decryptString(203, 36, '\0').intern());
            }
            RemoteConfig config = ConfigHolder.config;
            boolean iAfd = config != null && config.isAfdEnabled();
            payload = AnalyticsCollector.getInstance().toJsonString();
            decryptString(5, 11, '\0').intern();
            decryptString(239, 19, '\0').intern();
            decryptString(5, 11, '\0').intern();
            decryptString(239, 19, '\0').intern();
            if (payload == null || payload.isEmpty()) {
                throw new Exception(decryptString(258, 42, (char) 0x911D).intern());
            }
            RequestSender.postRequest(
                    com.lordatra.smi.SdkCore.getInstance().getAppContext(),
                    token,
                    payload,
                    iAfd,
                    RequestType.ANALYTICS
            );
            // Only status 200 counts as success; any other code moves the payload into the stored
            // slot for flushPendingData.
            if (RequestSender.getLastResultCode() == 200) {
                AnalyticsCollector.getInstance().resetAll();
                resetNextRunTime();
                decryptString(5, 11, '\0').intern();
                decryptString(239, 19, '\0').intern();
                decryptString(300, 19, (char) 0x8074).intern();
            } else {
                storePendingData(payload);
            }
            // Stored as the time since the SDK start time, while the constructor's default is the
            // current wall-clock time.
            lastSyncTime = System.currentTimeMillis() - SdkSettings.getStartTime();
            PrefStore.putLong(decryptString(88, 22, (char) 0x2DB3).intern(), lastSyncTime);
        } catch (Exception e) {
            storePendingData(payload);
            decryptString(5, 11, '\0').intern();
            decryptString(319, 35, '\0').intern();
            e.toString();
        } finally {
            // Runs on every outcome past the time check, so a failed upload still leaves an alarm
            // armed for the next attempt.
            scheduleAlarm();
        }
    }

    public final long getLastSyncTime() {
        return this.lastSyncTime;
    }

    public final synchronized boolean isPending() {
        return this.hasPendingData;
    }

    public final synchronized void flushPendingData() throws Exception {
        // Uses the same key that storePendingData writes, so this sends only a payload kept from
        // an earlier failure.
        String payload = PrefStore.getString(decryptString(50, 20, '\0').intern(), null);
        if (payload == null || payload.isEmpty()) {
            decryptString(5, 11, '\0').intern();
            decryptString(354, 30, '\0').intern();
            return;
        }
        String token = SdkSettings.getSessionToken();
        // Clears the live collector but keeps the stored payload, and the exception goes to the
        // caller instead of being caught here.
        if (token.isEmpty()) {
            AnalyticsCollector.getInstance().resetAll();
            throw new Exception(decryptString(203, 36, '\0').intern());
        }
        RemoteConfig config = ConfigHolder.config;
        boolean iAfd = config != null && config.isAfdEnabled();
        RequestSender.postRequest(
                com.lordatra.smi.SdkCore.getInstance().getAppContext(),
                token,
                payload,
                iAfd,
                RequestType.ANALYTICS
        );
        // On any status other than 200 the stored payload and the flag are left unchanged, so a
        // later call retries the same data.
        if (RequestSender.getLastResultCode() == 200) {
            PrefStore.removeKey(decryptString(50, 20, '\0').intern());
            this.hasPendingData = false;
            decryptString(5, 11, '\0').intern();
            decryptString(239, 19, '\0').intern();
            decryptString(300, 19, (char) 0x8074).intern();
        }
    }

    private static char[] table = {};
    private static long key = -1633288739432949083L;
}
