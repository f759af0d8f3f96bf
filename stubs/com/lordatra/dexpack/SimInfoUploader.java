// Stand-in for the bundled mobile-data SDK's SimInfoUploader (absent from this source): uploads the SIM info once per cooldown, through DeviceInfoUploader.
package com.lordatra.dexpack;

import android.content.Context;

public final class SimInfoUploader extends Thread {
    private static final long COOLDOWN_MILLIS = 24 * 60 * 60 * 1000L;
    private static long lastRun;
    private static boolean running;
    private static boolean cachingEnabled = true;

    private final Context context;

    public SimInfoUploader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (SimInfoUploader.class) {
            running = true;
            lastRun = System.currentTimeMillis();
        }
        try {
            SimPreferences.initServices();
        } finally {
            synchronized (SimInfoUploader.class) {
                running = false;
            }
        }
    }

    public static synchronized boolean isWithinCooldown() {
        return System.currentTimeMillis() < getExpiryTime();
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    public static synchronized long getExpiryTime() {
        return lastRun + COOLDOWN_MILLIS;
    }

    public static synchronized void resetState() {
        lastRun = 0;
    }

    public static synchronized boolean isCachingEnabled() {
        return cachingEnabled;
    }
}
