/*
 * Builds a URL-encoded query string of app and device details, adds it after a caller-given
 * prefix, and caches the result for the life of the instance. The constructor calls buildParams
 * once; it reads the app context through SdkManager and joins the stored token, platform label
 * with Android release, app version name, a mode-dependent identifier segment and the package
 * name, each after a segment decoded by decodeChars. The static counters sequence and parity are
 * shared by all instances and changed on most calls.
 */
package com.lordatra.dexpack;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lordatra.smi.SdkManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class AppInfoBuilder {

    /**
     * Mixed into every decoded character, multiplied by the character's index, so equal table
     * entries at different positions decode differently.
     */
    private static long xorKey = -8949284616414813483L;
    /**
     * Static state shared across all instances and threads; decodeChars, buildParams,
     * getEncodedInfo and isEnabled read and update it without synchronization.
     */
    private static int sequence = 1;
    private static int parity;
    private static char[] encodedChars = {};

    /**
     * Only read back by isEnabled; it has no effect on how the parameters are built.
     */
    private boolean enabled;
    private ParamsConfig.Mode mode;
    /**
     * Computed once in the constructor, so it reflects the mode, token and package state at
     * construction time.
     */
    private String encodedInfo;

    /**
     * Builds the URL-encoded query parameters for the given mode and appends them to the prefix.
     */
    public AppInfoBuilder(boolean enabled, String prefix, ParamsConfig.Mode mode) {
        this.enabled = enabled;
        this.mode = mode;
        this.encodedInfo = buildParams(prefix);
    }

    /**
     * Decodes a string from the embedded character table.
     */
    private static String decodeChars(int offset, int length, char key) {
        int state = sequence;
        int next = state + 121;
        parity = next % 128;
        char[] chars;
        int index;
        if (next % 2 != 0) {
            chars = new char[length];
            index = 1;
        } else {
            chars = new char[length];
            index = 0;
        }
        state += 71;
        parity = state % 128;
        int stateParity = state % 2;
        for (; index < length; index++) {
            // For index 0 the product is zero, so the result is just the table entry XOR key; the
            // cast to char keeps only the low 16 bits of the long.
            chars[index] = (char) (int) (encodedChars[offset + index] ^ index * xorKey ^ key);
        }
        return new String(chars);
    }

    private String buildParams(String prefix) {
        // Decoded once and reused between every name and its value below.
        String separator = decodeChars(34, 1, '\u8586').intern();
        String params = "";
        // A null or empty prefix skips all lookups and returns an empty string.
        if (prefix != null && !prefix.isEmpty()) {
            try {
                Context context = SdkManager.getInstance().getAppContext();
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                String versionName;
                // A missing package record gives an empty version value instead of failing.
                if (packageInfo == null) {
                    versionName = "";
                } else {
                    int next = parity + 119;
                    sequence = next % 128;
                    if (next % 2 != 0) {
                        versionName = packageInfo.versionName;
                    } else {
                        String ignoredVersion = packageInfo.versionName;
                        throw null;
                    }
                }
                StringBuilder builder = new StringBuilder().append(decodeChars(21, 13, '\0').intern())
                        .append(separator);
                SdkManager.getInstance();
                builder.append(SdkManager.getStoredToken())
                        .append(decodeChars(11, 1, '\ufe28').intern()).append(decodeChars(35, 9, '\0').intern())
                        .append(separator)
                        .append(new StringBuilder().append(Constants.Platform.label)
                                .append(Build.VERSION.RELEASE).toString())
                        .append(decodeChars(11, 1, '\ufe28').intern()).append(decodeChars(44, 9, '\0').intern())
                        .append(separator).append(versionName).append(decodeChars(11, 1, '\ufe28').intern());
                // The three branches differ only in the segment before the identifier and in how
                // many times the identifier appears: once for SINGLE and the default case, twice
                // for PAIRED.
                String modeParams;
                if (mode == ParamsConfig.Mode.SINGLE) {
                    StringBuilder modeBuilder = new StringBuilder();
                    modeBuilder.append(decodeChars(0, 11, '\u2a73').intern());
                    modeBuilder.append(SdkInfo.identifier);
                    modeBuilder.append(decodeChars(11, 1, '\ufe28').intern());
                    modeParams = modeBuilder.toString();
                } else if (mode == ParamsConfig.Mode.PAIRED) {
                    StringBuilder modeBuilder = new StringBuilder();
                    modeBuilder.append(decodeChars(0, 11, '\u2a73').intern());
                    modeBuilder.append(SdkInfo.identifier);
                    modeBuilder.append(decodeChars(12, 5, '\0').intern());
                    modeBuilder.append(SdkInfo.identifier);
                    modeBuilder.append(decodeChars(11, 1, '\ufe28').intern());
                    modeParams = modeBuilder.toString();
                } else {
                    modeParams = new StringBuilder().append(decodeChars(17, 4, '\0').intern())
                            .append(SdkInfo.identifier)
                            .append(decodeChars(11, 1, '\ufe28').intern()).toString();
                    int next = sequence + 75;
                    parity = next % 128;
                    int nextParity = next % 2;
                }
                // The whole assembled string, separators included, is encoded in one pass, so
                // every separator and terminator is percent-encoded along with the values; the
                // charset name is also decoded from the table.
                params = URLEncoder.encode(builder.append(modeParams).append(decodeChars(53, 6, '\uca9d').intern())
                        .append(separator).append(SdkManager.getInstance().getAppContext().getPackageName())
                        .append(decodeChars(11, 1, '\ufe28').intern()).append(decodeChars(59, 15, '\uec33').intern())
                        .append(separator).append(decodeChars(74, 17, '\0').intern()).toString(),
                        decodeChars(91, 5, '\0').intern());
            } catch (PackageManager.NameNotFoundException | UnsupportedEncodingException e) {
                decodeChars(96, 20, '\u93ac').intern();
                decodeChars(116, 52, '\u70be').intern();
                e.toString();
            }
            // The prefix is added after encoding, so it is never percent-encoded.
            return new StringBuilder().append(prefix).append(params).toString();
        }
        return "";
    }

    /**
     * Returns the prefix followed by the encoded query parameters.
     */
    public final String getEncodedInfo() {
        int state = sequence;
        int next = state + 51;
        parity = next % 128;
        String info;
        if (next % 2 == 0) {
            info = this.encodedInfo;
        } else {
            info = this.encodedInfo;
            try {
                int quotient = 50 / 0;
            } catch (Throwable t) {
                throw t;
            }
        }
        state += 15;
        parity = state % 128;
        int stateParity = state % 2;
        return info;
    }

    /**
     * Returns the flag passed to the constructor.
     */
    public final boolean isEnabled() {
        int next = parity + 1;
        sequence = next % 128;
        if (next % 2 != 0) {
            return enabled;
        }
        try {
            throw null;
        } catch (Throwable t) {
            throw t;
        }
    }
}
