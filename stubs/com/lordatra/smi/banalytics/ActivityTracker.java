// Stand-in for the bundled mobile-data SDK's ActivityTracker (absent from this source): how long the application has been in front, and the data pending for upload.
package com.lordatra.smi.banalytics;

public final class ActivityTracker {
    private long activeTime;
    private long resumedAt;
    private boolean pending;

    public synchronized long getActiveTime() {
        return activeTime + (resumedAt > 0 ? System.currentTimeMillis() - resumedAt : 0);
    }

    public synchronized boolean shouldMonitor() {
        return pending || resumedAt > 0;
    }

    public synchronized void sendPendingData() {
        pending = false;
    }

    public synchronized void flushPendingData() {
        pending = false;
        activeTime = 0;
    }
}
