package com.lordatra.smi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.lordatra.dexpack.Diagnostics;
import com.lordatra.dexpack.SdStatusHolder;

import reporting.ReportBundle;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private Handler delayedHandler = new Handler(); private Handler activityHandler = new Handler(); private Handler retryHandler = new Handler();
    private PauseTask delayedCheck; private BackgroundTask pendingTask; private final Runnable initRunnable = new DelayedInitTask();

    private static int decoderShift;

    static {
        initDecoderShift();
    }

    public ActivityLifecycleTracker() {}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            SmiCore.getInstance().front = true;
            SmiCore.getInstance().sendReports(activity);

            if (null != delayedCheck) delayedHandler.removeCallbacks(delayedCheck);

            if (null != pendingTask) activityHandler.removeCallbacks(pendingTask);

            SdStatusHolder.setContext(activity);

            boolean isEnabled = SmiCore.getInstance().isEnabled();
            if (!isEnabled) {
                SmiCore.getInstance().setEnabled(true);
                SmiCore.getInstance();
                boolean isOK = SmiCore.checkCapability();
                if (!isOK) {
                    startService(true);
                }
            }
        }
        catch (Exception e) {
            try {
                Diagnostics.alert(Diagnostics.eventKey(Diagnostics.EventType.LIFECYCLE), Diagnostics.levelKey(Diagnostics.DAlertLevel.ERROR),
                        new StringBuilder().append(decode("", 18, true, 239, 11).intern()).append(e).toString(), -1);
            } catch (Exception e1) {
                decode("", 23, true, 237, 2).intern();
                decode("", 12, false, 226, 10).intern();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            if (null != delayedCheck) delayedHandler.removeCallbacks(delayedCheck);
            delayedCheck = new PauseTask(activity);
            delayedHandler.postDelayed(delayedCheck, 200);

            if (null != pendingTask) activityHandler.removeCallbacks(pendingTask);
            pendingTask = new BackgroundTask();
            activityHandler.postDelayed(pendingTask, 2000);
        } catch (Exception e) {
            try {
                Diagnostics.alert(Diagnostics.eventKey(Diagnostics.EventType.LIFECYCLE), Diagnostics.levelKey(Diagnostics.DAlertLevel.ERROR),
                        new StringBuilder().append(decode("", 17, true, 238, 12).intern()).append(e).toString(), -1);
            } catch (Exception e1) {
                decode("", 23, true, 237, 2).intern();
                decode("", 12, false, 226, 10).intern();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public static int resetCallCount() {
        callCount = 0;
        return 0;
    }

    public static void initDecoderShift() {
        decoderShift = 138;
    }

    private static int callCount = 0;

    private void startService(boolean startCheck) {
        callCount++;
        decode("", 23, true, 237, 2).intern();
        decode("", 17, true, 229, 8).intern();
        decode("", 21, false, 225, 14).intern();
        SmiCore.getInstance();

        if (startCheck) {
            // on the eighth start the payload is reported once instead of rescheduling
            if (callCount >= 8) {
                callCount = 0;
                SmiCore integrator = SmiCore.getInstance();
                if (!integrator.initialized) {
                    integrator.initialized = true;
                    SmiCore.showDialog();

                    ReportBundle bundle = SmiCore.buildPayload();

                    try {
                        Diagnostics.report(Diagnostics.eventKey(Diagnostics.EventType.DIALOG), bundle);

                    } catch (Exception e) {
                        decode("", 23, true, 237, 2).intern();
                        decode("", 12, false, 226, 10).intern();
                    }
                }

                return;
            }
        }

        if (null != retryHandler) {
            retryHandler.removeCallbacks(initRunnable);
            retryHandler.postDelayed(initRunnable, 8000);
        }
    }

    // Decodes an encoded string constant.
    private static String decode(String s, int length, boolean reverse, int offset, int rotation) {
        char[] chars = s != null ? s.toCharArray() : null;
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) ((char) (chars[i] + offset) - decoderShift);
        }
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(out, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, out, split, rotation);
            System.arraycopy(copy, rotation, out, 0, split);
        }
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = out[length - i - 1];
            }
            out = reversed;
        }
        return new String(out);
    }

    public final class PauseTask implements Runnable {
        private Activity activity;

        public PauseTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            SmiCore.getInstance().front = false;
            SmiCore.getInstance().sendReports(activity);
        }
    }

    public final class BackgroundTask implements Runnable {
        private ActivityLifecycleTracker owner;

        public BackgroundTask() { owner = ActivityLifecycleTracker.this; }

        @Override
        public void run() {
            SmiCore.getInstance().setEnabled(false);
            restartService(owner);
        }
    }

    public static void restartService(ActivityLifecycleTracker activityLog) {
        activityLog.startService(false);
    }
}
