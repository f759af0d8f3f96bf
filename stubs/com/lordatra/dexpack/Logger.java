// Stand-in for the bundled mobile-data SDK's Logger (absent from this source): the SDK's log: levels and tags, written to the device log.
package com.lordatra.dexpack;

import android.util.Log;

public final class Logger {
    public enum Level { INFO, ERROR }
    public enum Tag { GENERAL, METRIC }

    private Logger() {
    }

    public static String levelName(Level level) {
        return level.name();
    }

    public static String tagName(Tag tag) {
        return tag.name();
    }

    public static void log(String level, String tag, String message, int code) {
        Log.println("ERROR".equals(level) ? Log.ERROR : Log.INFO, tag, message + (code != -1 ? " " + code : ""));
    }
}
