// Stands in for Realm's io.realm.log.RealmLog (b = debug, a = log at a level, warn), writing to Android's log.
package io.realm.log;

import android.util.Log;

public final class RealmLog {
    private static final String TAG = "REALM_JAVA";

    private RealmLog() {
    }

    public static void b(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void a(int level, Throwable throwable, String message, Object... args) {
        Log.println(level, TAG, format(message, args) + (throwable != null ? "\n" + Log.getStackTraceString(throwable) : ""));
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args != null && args.length > 0 ? String.format(message, args) : message;
    }
}
