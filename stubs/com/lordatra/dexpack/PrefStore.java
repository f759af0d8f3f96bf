// Stand-in for the bundled mobile-data SDK's PrefStore (absent from this source): the SDK's preferences under another name: PrefsStore.
package com.lordatra.dexpack;

public final class PrefStore {
    private PrefStore() {
    }

    public static boolean contains(String key) {
        return PrefsStore.contains(key);
    }

    public static long getLong(String key, long defaultValue) {
        return PrefsStore.getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return PrefsStore.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        PrefsStore.putString(key, value);
    }

    public static void putLong(String key, long value) {
        PrefsStore.putLong(key, value);
    }

    public static void removeKey(String key) {
        PrefsStore.removeKey(key);
    }
}
