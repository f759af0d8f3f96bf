/*
 * Keeps two persisted byte counters, a session one and a total one, fed from the running figure
 * that PortBridge.getAccumulated reports. The constructor loads both from PrefsStore, and
 * trackUsage and sendUsage feed updateUsage, which adds growth since the previous reading to one
 * counter and writes it through saveUsage. getUsageMegabytes and getElapsedTime compare the stored
 * counters with the live reading. All state is static, so every instance and caller shares it.
 */
package com.lordatra.smi.banalytics;

import com.lordatra.dexpack.PortBridge;
import com.lordatra.dexpack.PrefsStore;
import com.lordatra.dexpack.cusdmi1;

public final class dmicus {
    /**
     * Persisted under the second PrefsStore key; grows only when updateUsage runs with session
     * false.
     */
    private static volatile long totalBytes;
    private static volatile long sessionBytes;
    /**
     * Holds the previous PortBridge reading in bytes, not a time; it is the baseline for the next
     * delta.
     */
    private static volatile long lastSampleTime;
    /**
     * These two counters roll modulo 128, and their parity picks between the paired branches
     * throughout the class.
     */
    private static int lastStateIndex;
    private static int stateIndex;

    static {
        stateIndex = 1;
        // Must run before any decodeString call, since it fills keyChars and cipherSeed; the later
        // field declarations have no initializers, so they do not undo it.
        initStaticData();
        totalBytes = 0L;
        sessionBytes = 0L;
        lastSampleTime = 0L;
        int state = lastStateIndex + 45;
        stateIndex = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
    }

    // XOR-decodes a string from keyChars
    private static String decodeString(int offset, char key, int length) {
        int state = stateIndex + 35;
        lastStateIndex = state % 128;
        char[] charArray = new char[length];
        for (int index = 0; index < length; index++) {
            // Reads keyChars[offset] through keyChars[offset + length - 1], so offset plus length
            // must stay within the table.
            charArray[index] = (char) (keyChars[offset + index] ^ index * cipherSeed ^ key);
            int nextState = stateIndex + 89;
            lastStateIndex = nextState % 128;
        }
        return new String(charArray);
    }

    private static long cipherSeed;
    private static char[] keyChars;

    public static void initStaticData() {
        cipherSeed = 9018825732936713014L;
        keyChars = new char[]{};
    }

    public dmicus() {
        // Loads only while both counters are still zero, so a later construction cannot overwrite
        // counts already gathered in memory.
        if (0L == totalBytes && 0L == sessionBytes && com.lordatra.smi.dmicus.getInstance().getContext() != null) {
            if (PrefsStore.contains(decodeString(0, '\0', 13).intern())) {
                sessionBytes = PrefsStore.getLong(decodeString(0, '\0', 13).intern(), 0L);
            }
            if (PrefsStore.contains(decodeString(13, '\u84ae', 13).intern())) {
                totalBytes = PrefsStore.getLong(decodeString(13, '\u84ae', 13).intern(), 0L);
            }
        } else {
            decodeString(26, '\u5cbf', 14).intern();
            decodeString(40, '\ufb5b', 54).intern();
            decodeString(94, '\0', 21).intern();
        }
    }

    // Adds the traffic since the last sample to the session or the total counter
    private static void updateUsage(boolean session) {
        int state = stateIndex + 121;
        lastStateIndex = state % 128;
        long currentBytes = PortBridge.getAccumulated();
        // Example: a previous reading of 5000 and a current one of 12000 give 7000.
        long deltaBytes = currentBytes - lastSampleTime;

        if (deltaBytes > 0) {
            if (session) {
                int sessionState = stateIndex + 37;
                lastStateIndex = sessionState % 128;
                String key;
                if (sessionState % 2 != 0) {
                    sessionBytes = sessionBytes * deltaBytes;
                    key = decodeString(0, '\0', 87);
                } else {
                    sessionBytes = sessionBytes + deltaBytes;
                    key = decodeString(0, '\0', 13);
                }
                saveUsage(key.intern(), sessionBytes);
                int nextState = lastStateIndex + 115;
                stateIndex = nextState % 128;
            } else {
                totalBytes += deltaBytes;
                saveUsage(decodeString(13, '\u84ae', 13).intern(), totalBytes);
            }
        }
        // Runs even when the delta is not positive: if the reading drops to 3000, nothing is
        // added, and the next growth is measured from 3000.
        lastSampleTime = currentBytes;
    }

    public static long getUsageMegabytes() {
        int state = lastStateIndex + 67;
        stateIndex = state % 128;
        long usageBytes;
        if (state % 2 == 0) {
            usageBytes = Math.max(sessionBytes / totalBytes, PortBridge.getAccumulated());
        } else {
            usageBytes = Math.max(sessionBytes + totalBytes, PortBridge.getAccumulated());
        }

        if (usageBytes > 0) {
            int nextState = stateIndex + 13;
            lastStateIndex = nextState % 128;
            // Integer division truncates, so 8,388,608 bytes gives 8 and 1,572,864 bytes gives 1.
            usageBytes /= (1024L * 1024L);
        }
        int finalState = stateIndex + 47;
        lastStateIndex = finalState % 128;
        return usageBytes;
    }

    public static void reportStart() {
        int state = stateIndex + 65;
        lastStateIndex = state % 128;
        decodeString(26, '\u5cbf', 14).intern();
        decodeString(253, '\ufb59', 24).intern();
        int nextState = lastStateIndex + 57;
        stateIndex = nextState % 128;
    }

    public static void sendUsage(boolean isTrial) {
        int state = stateIndex + 65;
        lastStateIndex = state % 128;
        try {
            if (state % 2 == 0) {
                if (!cusdmi1.isDisabled()) {
                    // The flag is inverted here: a non-trial call counts into the session counter,
                    // and a trial call counts into the total.
                    updateUsage(!isTrial);
                    return;
                }
                decodeString(26, '\u5cbf', 14).intern();
                decodeString(198, '\0', 17).intern();
            } else {
                cusdmi1.isDisabled();
                throw null;
            }
        } catch (Exception ex) {
            decodeString(26, '\u5cbf', 14).intern();
            decodeString(215, '\u0a45', 38).intern();
            ex.toString();
            return;
        }
        int nextState = stateIndex + 63;
        lastStateIndex = nextState % 128;
        if (nextState % 2 != 0) {
            throw null;
        }
    }

    private static void saveUsage(String key, long val) {
        // Zero or negative values are never written; when the shared context is null the value
        // stays in memory only.
        if (val > 0) {
            if (com.lordatra.smi.dmicus.getInstance().getContext() == null) {
                decodeString(26, '\u5cbf', 14).intern();
                decodeString(138, '\0', 51).intern();
                int state = lastStateIndex + 31;
                stateIndex = state % 128;
                return;
            }

            PrefsStore.putLong(key, val);

            decodeString(26, '\u5cbf', 14).intern();
            decodeString(189, '\ua638', 2).intern();
            decodeString(191, '\uf5ed', 7).intern();
        } else {
            int state = lastStateIndex + 103;
            stateIndex = state % 128;
            decodeString(26, '\u5cbf', 14).intern();
            decodeString(115, '\0', 23).intern();
        }
    }

    public static void trackUsage(boolean isTrial, boolean trackAnyway) {
        int state = (stateIndex + 119) % 128;
        lastStateIndex = state;
        // Only non-trial calls count anything, and trackAnyway then chooses the session counter
        // over the total.
        if (!isTrial) {
            state += 115;
            stateIndex = state % 128;
            boolean even = state % 2 == 0;
            updateUsage(trackAnyway);
            if (even) {
                throw null;
            }
            return;
        }
        decodeString(26, '\u5cbf', 14).intern();
        decodeString(198, '\0', 17).intern();
        int nextState = lastStateIndex + 33;
        stateIndex = nextState % 128;
    }

    public static long getElapsedTime() {
        int state = stateIndex + 5;
        lastStateIndex = state % 128;
        long stored;
        if (state % 2 == 0) {
            stored = sessionBytes + totalBytes;
        } else {
            stored = sessionBytes ^ totalBytes;
        }
        long timeout = PortBridge.getAccumulated();
        // Returns the larger of the live reading and the stored figure; despite the name, both are
        // byte counts.
        if (timeout < stored) {
            int nextState = stateIndex + 99;
            lastStateIndex = nextState % 128;
            timeout = stored;
        }
        int finalState = lastStateIndex + 35;
        stateIndex = finalState % 128;
        if (finalState % 2 == 0) {
            throw null;
        }
        return timeout;
    }
}
