package com.lordatra.dexpack;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordatra.smi.dmicus;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PrefsStore {

    // Key mixed into every character by decodeString.
    private static long stringKey;

    static {

        initKey();
    }

    private static SharedPreferences prefs = null;

    /**
     * Retrieves a boolean value from the shared preferences.
     *
     * @param key          The key to retrieve the value.
     * @param defaultValue The default value to return if key is not found.
     * @return The retrieved boolean value.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            try {
                defaultValue = preferences.getBoolean(key, defaultValue);
            } catch (Exception e) {

                decodeString("").intern();
                decodeString("").intern();
                decodeString("").intern();
                e.toString();
            }
        }
        return defaultValue;
    }

    public static Set<String> getStringSet(String key) {
        SharedPreferences preferences = getPreferences();
        Set<String> x = null;
        if (preferences != null) {
            try {
                x = preferences.getStringSet(key, null);
            } catch (Exception e) {

                decodeString("").intern();
                decodeString("").intern();
                decodeString("").intern();
                e.toString();
            }
        }
        return x;
    }

    public static void initKey() {
        stringKey = -5294562619266996169L;

    }

    /**
     * Retrieves an integer value from the shared preferences.
     *
     * @param key          The key to retrieve the value.
     * @param defaultValue The default value to return if key is not found.
     * @return The retrieved integer value.
     */
    public static int getInt(String key, int defaultValue) {
        SharedPreferences preferences = getPreferences();

        if (preferences != null) {
            try {
                defaultValue = preferences.getInt(key, defaultValue);
            } catch (Exception e) {

                decodeString("").intern();
                decodeString("").intern();
                decodeString("").intern();
                e.toString();
            }
        }
        return defaultValue;
    }

    /**
     * Retrieves a String value from the shared preferences.
     *
     * @param key          The key to retrieve the value.
     * @param defaultValue The default value to return if key is not found.
     * @return The retrieved String value.
     */
    public static String getString(String key, String defaultValue) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            try {
                defaultValue = preferences.getString(key, defaultValue);
            } catch (Exception e) {

                decodeString("").intern();
                decodeString("").intern();
                decodeString("").intern();
                e.toString();
            }
        }
        return defaultValue;
    }

    /**
     * Retrieves a long value from the shared preferences.
     *
     * @param key          The key to retrieve the value.
     * @param defaultValue The default value to return if key is not found.
     * @return The retrieved long value.
     */
    public static long getLong(String key, long defaultValue) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            try {
                defaultValue = preferences.getLong(key, defaultValue);
            } catch (Exception e) {

                decodeString("").intern();
                decodeString("").intern();
                decodeString("").intern();
                e.toString();
            }
        }
        return defaultValue;
    }

    /**
     * Checks if the shared preferences contain a specific key.
     *
     * @param key The key to check.
     * @return True if the key is found, false otherwise.
     */
    public static boolean contains(String key) {
        boolean x = false;
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            x = preferences.contains(key);
            return x;
        }
        return x;
    }

    /**
     * Retrieves the shared preferences instance.
     *
     * @return The shared preferences instance.
     */
    public static synchronized SharedPreferences getPreferences() {
        Context context = dmicus.getInstance().getAppContext();
        if (context != null) {
            if (prefs == null) {
                try {
                    prefs = context.getSharedPreferences(decodeString("").intern(), Context.MODE_PRIVATE);
                } catch (Exception e) {

                    decodeString("").intern();
                    decodeString("").intern();
                }
            }
            return prefs;
        }
        return null;
    }

    /**
     * Removes a specific key from the shared preferences.
     *
     * @param key The key to remove.
     */
    public static synchronized void removeKey(String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        if (preferences.contains(key)) {
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * Stores an integer value in the shared preferences.
     *
     * @param key   The key to store the value.
     * @param value The integer value to store.
     */
    public static synchronized void putInt(String key, int value) {
        SharedPreferences preferences = getPreferences();

        if (preferences == null) {

            decodeString("").intern();
            decodeString("").intern();

            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Stores an long value in the shared preferences.
     *
     * @param key   The key to store the value.
     * @param value The long value to store.
     */
    public static synchronized void putLong(String key, long value) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {

            decodeString("").intern();
            decodeString("").intern();
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Removes multiple keys from the shared preferences.
     *
     * @param keysToRemove List of keys to remove.
     */
    public static synchronized void removeKeys(List<String> keysToRemove) {
        if (!keysToRemove.isEmpty()) {
            SharedPreferences prefs = getPreferences();
            if (prefs == null) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : keysToRemove) {
                if (prefs.contains(key)) {
                    editor.remove(key);

                    decodeString("").intern();
                    decodeString("").intern();

                    decodeString("").intern();

                }
            }
            editor.commit();
        }
    }

    /**
     * Stores multiple String values in the shared preferences.
     *
     * @param keyValuePairs Map containing key-value pairs to store.
     */
    public static synchronized void putStrings(Map<String, String> keyValuePairs) {
        if (!keyValuePairs.isEmpty()) {
            SharedPreferences preferences = getPreferences();
            if (preferences == null) {

                decodeString("").intern();
                decodeString("").intern();
                return;
            }
            SharedPreferences.Editor editor = preferences.edit();
            for (String key : keyValuePairs.keySet()) {
                editor.putString(key, keyValuePairs.get(key));
            }
            editor.commit();
        }
    }

    /**
     * Stores multiple integer values in the shared preferences.
     *
     * @param keyValuePairs Map containing key-value pairs to store.
     */
    public static synchronized void putInts(Map<String, Integer> keyValuePairs) {
        if (!keyValuePairs.isEmpty()) {
            SharedPreferences prefs = getPreferences();
            if (prefs == null) {

                decodeString("").intern();
                decodeString("").intern();
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : keyValuePairs.keySet()) {
                editor.putInt(key, keyValuePairs.get(key));
            }
            editor.commit();
        }
    }

    /**
     * Stores multiple long values in the shared preferences.
     *
     * @param keyValuePairs Map containing key-value pairs to store.
     */
    public static synchronized void putLongs(Map<String, Long> keyValuePairs) {
        if (!keyValuePairs.isEmpty()) {
            SharedPreferences prefs = getPreferences();
            if (prefs == null) {
                decodeString("").intern();
                decodeString("").intern();
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            Iterator<String> iterator = keyValuePairs.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                editor.putLong(key, keyValuePairs.get(key));
            }
            editor.commit();
        }
    }

    /**
     * Stores a String value in the shared preferences.
     *
     * @param key   The key to store the value.
     * @param value The String value to store.
     */
    public static synchronized void putString(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {

                decodeString("").intern();
                decodeString("").intern();
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);

        editor.commit();
    }

    /**
     * Stores a boolean value in the shared preferences.
     *
     * @param key   The key to store the value.
     * @param value The boolean value to store.
     */
    public static synchronized void putBoolean(String key, boolean value) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {

            decodeString("").intern();
            decodeString("").intern();

            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Stores multiple boolean values in the shared preferences.
     *
     * @param keyValuePairs Map containing key-value pairs to store.
     */
    public static synchronized void putBooleans(Map<String, Boolean> keyValuePairs) {
        if (!keyValuePairs.isEmpty()) {
            SharedPreferences preferences = getPreferences();
            if (preferences == null) {

                decodeString("").intern();
                decodeString("").intern();

                return;
            }
            SharedPreferences.Editor editor = preferences.edit();
            for (String key : keyValuePairs.keySet()) {
                editor.putBoolean(key, keyValuePairs.get(key));

            }
            editor.commit();
        }
    }

    /**
     * Stores a Set of strings in the shared preferences.
     *
     * @param key           The key to store the value.
     * @param stringsToSave The Set of strings to store.
     */
    public static void putStringSet(String key, Set stringsToSave) {
        SharedPreferences preferences = getPreferences();

        if (preferences == null) {

            decodeString("").intern();
            decodeString("").intern();
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();

        editor.putStringSet(key, stringsToSave);
        editor.commit();
    }

    // The first char is the per-string seed; each following char is XORed with seed * index and the static key.
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();

        char key = chars[0];

        char[] decoded = new char[chars.length - 1];

        for (int i = 1; i < chars.length; i++) {
            decoded[i - 1] = (char) (chars[i] ^ (key * i) ^ stringKey);
        }

        return new String(decoded);
    }

}
