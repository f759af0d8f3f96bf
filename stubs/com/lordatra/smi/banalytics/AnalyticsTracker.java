// Stand-in for the bundled mobile-data SDK's AnalyticsTracker (absent from this source): the analytics manager as the SDK's enable switch sees it: foreground and flushing.
package com.lordatra.smi.banalytics;

import com.lordatra.smi.Analytics;

public final class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    private boolean foreground;

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void pauseCounting() {
        AnalyticsManager.getInstance().pauseCounting();
    }

    public synchronized void setForeground(boolean foreground) {
        this.foreground = foreground;
        AnalyticsManager.getInstance().onScreenChanged(foreground);
    }

    public Analytics getAnalytics() {
        return AnalyticsManager.getInstance().buildAnalytics();
    }

    public void flush() {
        AnalyticsManager.getInstance().stopTracking();
    }
}
