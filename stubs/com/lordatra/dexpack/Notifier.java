// Stand-in for the bundled mobile-data SDK's Notifier (absent from this source): the SDK's notices to the person.
package com.lordatra.dexpack;

import android.content.Context;

public final class Notifier {
    private Notifier() {
    }

    public static void notifyTimeout(int seconds) {
        Logger.log(Logger.levelName(Logger.Level.INFO), Logger.tagName(Logger.Tag.GENERAL), "timeout " + seconds, -1);
    }

    public static void showNotification(Context context) {
        Reporter.postNotice(context, Reporter.Kind.ALERT, UsageCounter.getCount());
    }
}
