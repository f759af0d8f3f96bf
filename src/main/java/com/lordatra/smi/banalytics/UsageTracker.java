/*
 * Keeps persisted usage tallies: two running sums of seconds, two counters for short sessions and
 * two UsageHistory records, each mirrored to PrefsStore under a key that decodeString builds from
 * the shared char table. The constructor reloads whatever PrefsStore holds for these keys.
 * recordUsage, trackElapsed and trackDuration turn a millisecond duration into whole seconds.
 * Based on their boolean argument, SmiCore's enabled or SD state, FeatureFlags and the SdkConfig
 * threshold, they hand the seconds to at most one private helper, which updates a field and writes
 * it back at once. Getters expose the totals, counters and history strings or JSON, and reset
 * clears counters and history while keeping both totals.
 */
package com.lordatra.smi.banalytics;

import com.lordatra.dexpack.FeatureFlags;
import com.lordatra.dexpack.PrefsStore;
import com.lordatra.dexpack.SdkConfig;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SmiCore;

import net.JsonParseException;
import net.JsonObject2;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class UsageTracker {
    /**
     * stateA and stateB are static, so every instance shares them. Nearly every method rewrites
     * one as the other plus a constant, modulo 128, and several methods branch on their parity, so
     * each call shifts the path that later calls take.
     */
    private static int stateA = 0;
    private static int stateB = 1;
    /**
     * countA and countB count sessions shorter than the SdkConfig threshold; each increment is
     * saved at once, and the constructor reloads both.
     */
    private volatile int countA = 0;
    private volatile int countB = 0;
    /**
     * dataA and dataB each hold timestamp, value and hour histories; the constructor builds them
     * from three persisted strings each, and reset replaces them with empty ones.
     */
    private UsageHistory dataA;
    private UsageHistory dataB;
    /**
     * Multiplied by the character index inside decodeString, so each position of a decoded key is
     * XORed with a different value.
     */
    private static long seed = 8135105132505502868L;
    /**
     * Holds 903 chars and every decodeString call reads one slice of it, so offset plus length
     * must stay within that size; the last slice used, 878 plus 25, ends exactly at 903.
     */
    private static char[] table;
    /**
     * Running sums of seconds: trackA and trackB both add to totalA, while both accumulate helpers
     * add to totalB.
     */
    private volatile long totalA;
    private volatile long totalB;

    static {
        // The char view of the ByteBuffer takes two bytes per char in big-endian order by default,
        // so filling 903 chars consumes 1806 bytes of the ISO-8859-1 encoding.
        char[] cArr = new char[903];
        try {
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(cArr, 0, cArr.length);
            table = cArr;
        } catch (Throwable th) {
            // Passes any Throwable on unwrapped; since it leaves a static initializer, the JVM
            // reports it as ExceptionInInitializerError unless it is already an Error, and the
            // class cannot be used afterwards.
            throw rethrow(th);
        }
    }

    /**
     * Reloads each persisted total and counter only when its key is present and otherwise keeps
     * the zero default; the fields of a fresh instance start at zero, so each guard comes down to
     * the presence check.
     */
    public UsageTracker() {
        String str = null;
        if (0L == totalA && PrefsStore.contains(decodeString(0, '\u3e08', 32).intern())) {
            totalA = PrefsStore.getLong(decodeString(0, '\u3e08', 32).intern(), 0L);
        }
        if (0L == totalB && PrefsStore.contains(decodeString(32, '\uabc0', 32).intern())) {
            totalB = PrefsStore.getLong(decodeString(32, '\uabc0', 32).intern(), 0L);
        }
        if (countB == 0 && PrefsStore.contains(decodeString(64, '\u2787', 42).intern())) {
            countB = PrefsStore.getInt(decodeString(64, '\u2787', 42).intern(), 0);
        }
        if (countA == 0 && PrefsStore.contains(decodeString(106, '\ud66d', 43).intern())) {
            countA = PrefsStore.getInt(decodeString(106, '\ud66d', 43).intern(), 0);
        }
        String str2;
        String str3;
        String str4;
        // Each history string comes from its own key and is null when that key is absent. The
        // three go in timestamp, value, hour order, which matches the keys trackA fills with
        // getTimestamps and getHours and accumulateTotalA fills with getValues.
        if (dataA == null) {
            if (PrefsStore.contains(decodeString(149, '\uc523', 28).intern())) {
                str2 = PrefsStore.getString(decodeString(149, '\uc523', 28).intern(), null);
            } else {
                str2 = null;
            }
            if (PrefsStore.contains(decodeString(177, '\uc319', 28).intern())) {
                str3 = PrefsStore.getString(decodeString(177, '\uc319', 28).intern(), null);
            } else {
                str3 = null;
            }
            if (PrefsStore.contains(decodeString(205, '\u64ab', 25).intern())) {
                str4 = PrefsStore.getString(decodeString(205, '\u64ab', 25).intern(), null);
            } else {
                str4 = null;
            }
            this.dataA = new UsageHistory(str2, str3, str4);
        } else {
            decodeString(230, '\udef6', 20).intern();
            decodeString(250, '\u470a', 44).intern();
        }
        // dataB is rebuilt the same way from its own three keys, the ones that trackB and
        // accumulateTotalB write.
        if (dataB == null) {
            if (PrefsStore.contains(decodeString(294, '\0', 29).intern())) {
                str2 = PrefsStore.getString(decodeString(294, '\0', 29).intern(), null);
            } else {
                str2 = null;
            }
            if (PrefsStore.contains(decodeString(323, '\u177d', 29).intern())) {
                str3 = PrefsStore.getString(decodeString(323, '\u177d', 29).intern(), null);
            } else {
                str3 = null;
            }
            if (PrefsStore.contains(decodeString(352, '\0', 26).intern())) {
                str4 = PrefsStore.getString(decodeString(352, '\0', 26).intern(), null);
            } else {
                // str is still null here, so a missing hour key gives null just like the other two
                // branches.
                str4 = str;
            }
            this.dataB = new UsageHistory(str2, str3, str4);
            return;
        }
        decodeString(230, '\udef6', 20).intern();
        decodeString(378, '\u3679', 48).intern();
    }

    /**
     * Adds a positive number of seconds to totalB and saves it under the key the constructor reads
     * back; zero or negative input is dropped before anything is written.
     */
    private void accumulateTotalB(int value) {
        int i = stateA + 67;
        stateB = i % 128;
        if (i % 2 == 0) {
            int i2 = 2 / 0;
            if (value <= 0) {
                return;
            }
        } else if (value <= 0) {
            return;
        }
        long j = (long) value;
        this.totalB += j;
        PrefsStore.putLong(decodeString(32, '\uabc0', 32).intern(), this.totalB);
        decodeString(230, '\udef6', 20).intern();
        decodeString(766, '\ud2c2', 28).intern();
        // With history enabled, the seconds are also appended to dataB's value list and the whole
        // list string is saved again, so the stored copy always includes the latest append.
        if (FeatureFlags.getInstance().isHistoryEnabled()) {
            int i3 = stateA + 77;
            stateB = i3 % 128;
            int i4 = i3 % 2;
            this.dataB.addValue(j);
            PrefsStore.putString(decodeString(323, '\u177d', 29).intern(), this.dataB.getValues());
            decodeString(230, '\udef6', 20).intern();
            decodeString(794, '\0', 28).intern();
            this.dataB.getValues();
            int i5 = stateB + 53;
            stateA = i5 % 128;
            int i6 = i5 % 2;
        }
    }

    /**
     * Adds positive seconds to totalB under the totalB key, as accumulateTotalB does; only the
     * history differs, since the value goes to dataA's value list and is saved under dataA's value
     * key.
     */
    private void accumulateTotalA(int value) {
        int i = stateB + 35;
        stateA = i % 128;
        int i2 = i % 2;
        if (value > 0) {
            long j = (long) value;
            this.totalB += j;
            PrefsStore.putLong(decodeString(32, '\uabc0', 32).intern(), this.totalB);
            decodeString(230, '\udef6', 20).intern();
            decodeString(634, '\0', 27).intern();
            if (FeatureFlags.getInstance().isHistoryEnabled()) {
                int i3 = stateA + 17;
                stateB = i3 % 128;
                int i4 = i3 % 2;
                this.dataA.addValue(j);
                PrefsStore.putString(decodeString(177, '\uc319', 28).intern(), this.dataA.getValues());
                decodeString(230, '\udef6', 20).intern();
                decodeString(661, '\ua2dd', 27).intern();
                this.dataA.getValues();
            }
        }
        int i5 = stateA + 43;
        stateB = i5 % 128;
        if (i5 % 2 == 0) {
            int i6 = 89 / 0;
        }
    }

    /**
     * Increments countB and saves the new value at once, so a later constructor picks it up.
     */
    private void incrementCountB() {
        int i = stateB + 117;
        stateA = i % 128;
        int i2 = i % 2;
        this.countB++;
        PrefsStore.putInt(decodeString(64, '\u2787', 42).intern(), this.countB);
        decodeString(230, '\udef6', 20).intern();
        decodeString(563, '\0', 35).intern();
        int i3 = stateB + 79;
        stateA = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Takes only positive seconds. After DailyUsage.refreshState, the value is added to totalA and
     * saved only when DailyUsage.isOverDay returns true for it.
     */
    private void trackA(int value) {
        int i = stateB + 75;
        stateA = i % 128;
        if (i % 2 != 0) {
            int i2 = 71 / 0;
            if (value <= 0) {
                return;
            }
        } else if (value <= 0) {
            return;
        }
        DailyUsage.refreshState();
        long j = (long) value;
        if (DailyUsage.isOverDay(j)) {
            int i2 = stateB + 119;
            stateA = i2 % 128;
            int i3 = i2 % 2;
            this.totalA += j;
            PrefsStore.putLong(decodeString(0, '\u3e08', 32).intern(), this.totalA);
            decodeString(230, '\udef6', 20).intern();
            decodeString(688, '\0', 27).intern();
            // In history mode the value goes in as a timestamp entry of dataA, and then both the
            // timestamp and hour strings of dataA are saved.
            if (FeatureFlags.getInstance().isHistoryEnabled()) {
                this.dataA.addTimestamp(j);
                PrefsStore.putString(decodeString(149, '\uc523', 28).intern(), this.dataA.getTimestamps());
                PrefsStore.putString(decodeString(205, '\u64ab', 25).intern(), this.dataA.getHours());
                decodeString(230, '\udef6', 20).intern();
                decodeString(715, '\ue9b9', 27).intern();
                this.dataA.getTimestamps();
                decodeString(230, '\udef6', 20).intern();
                decodeString(742, '\uddc9', 24).intern();
                this.dataA.getHours();
                int i4 = stateA + 39;
                stateB = i4 % 128;
                int i5 = i4 % 2;
            }
        }
    }

    /**
     * Does for countA and its own key what incrementCountB does for countB.
     */
    private void incrementCountA() {
        int i = stateA + 111;
        stateB = i % 128;
        int i2 = i % 2;
        this.countA++;
        PrefsStore.putInt(decodeString(106, '\ud66d', 43).intern(), this.countA);
        decodeString(230, '\udef6', 20).intern();
        decodeString(598, '\ucba9', 36).intern();
        int i3 = stateB + 11;
        stateA = i3 % 128;
        if (i3 % 2 == 0) {
            return;
        }
        throw null;
    }

    // Decodes a string from the packed table using a position-dependent XOR key.
    private static String decodeString(int i, char c, int i2) {
        int i3 = stateB + 7;
        stateA = i3 % 128;
        int i4 = i3 % 2;
        // Reads table[i] through table[i + i2 - 1], so callers must keep i + i2 within the 903
        // loaded chars.
        char[] cArr = new char[i2];
        int i5 = 0;
        while (i5 < i2) {
            // Output char k is table[i + k] XOR (k * seed) XOR c, cut to its low 16 bits; at k = 0
            // the seed term is zero, so the first char is just table[i] ^ c. The same offset, key
            // and length always give the same string, which is how reads and writes meet on one
            // PrefsStore key.
            cArr[i5] = (char) (int) (table[i + i5] ^ i5 * seed ^ c);
            i5++;
            int i6 = stateB + 39;
            stateA = i6 % 128;
            int i7 = i6 % 2;
        }
        return new String(cArr);
    }

    /**
     * Follows trackA with the same positive-value check and isOverDay gate, and also adds to
     * totalA under totalA's key, but records history in dataB.
     */
    private void trackB(int value) {
        int i = stateA + 33;
        stateB = i % 128;
        if (i % 2 != 0) {
            if (value <= 0) {
                return;
            }
        } else {
            int i2 = 30 / 0;
            if (value <= 0) {
                return;
            }
        }
        DailyUsage.refreshState();
        long j = (long) value;
        if (DailyUsage.isOverDay(j)) {
            int i3 = stateA + 87;
            stateB = i3 % 128;
            int i4 = i3 % 2;
            this.totalA += j;
            PrefsStore.putLong(decodeString(0, '\u3e08', 32).intern(), this.totalA);
            decodeString(230, '\udef6', 20).intern();
            decodeString(822, '\0', 28).intern();
            if (FeatureFlags.getInstance().isHistoryEnabled()) {
                this.dataB.addTimestamp(j);
                PrefsStore.putString(decodeString(294, '\0', 29).intern(), this.dataB.getTimestamps());
                PrefsStore.putString(decodeString(352, '\0', 26).intern(), this.dataB.getHours());
                decodeString(230, '\udef6', 20).intern();
                decodeString(850, '\0', 28).intern();
                this.dataB.getTimestamps();
                decodeString(230, '\udef6', 20).intern();
                decodeString(878, '\0', 25).intern();
                this.dataB.getHours();
                int i5 = stateA + 27;
                stateB = i5 % 128;
                int i6 = i5 % 2;
            }
        }
    }

    /**
     * Returns dataA's timestamp string, which trackA extends.
     */
    public final String getTimestampsA() {
        int i = stateA + 47;
        stateB = i % 128;
        int i2 = i % 2;
        String timestamps = this.dataA.getTimestamps();
        int i3 = stateA + 109;
        stateB = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 55 / 0;
        }
        return timestamps;
    }

    /**
     * Returns totalA, the sum that both trackA and trackB add to.
     */
    public final long getTotalA() {
        int i = stateB + 71;
        stateA = i % 128;
        int i2 = i % 2;
        long j = this.totalA;
        int i3 = stateB + 125;
        stateA = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 91 / 0;
        }
        return j;
    }

    /**
     * Acts only when history is enabled. It removes the six history keys and both counter keys in
     * one removeKeys call, then swaps in empty histories and zero counters; totalA, totalB and
     * their keys stay as they are.
     */
    public final void reset() {
        int i = stateA + 27;
        stateB = i % 128;
        int i2 = i % 2;
        if (FeatureFlags.getInstance().isHistoryEnabled()) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(decodeString(149, '\uc523', 28).intern());
            arrayList.add(decodeString(177, '\uc319', 28).intern());
            arrayList.add(decodeString(294, '\0', 29).intern());
            arrayList.add(decodeString(323, '\u177d', 29).intern());
            arrayList.add(decodeString(205, '\u64ab', 25).intern());
            arrayList.add(decodeString(352, '\0', 26).intern());
            arrayList.add(decodeString(64, '\u2787', 42).intern());
            arrayList.add(decodeString(106, '\ud66d', 43).intern());
            PrefsStore.removeKeys(arrayList);
            this.dataA = new UsageHistory();
            this.dataB = new UsageHistory();
            this.countA = 0;
            this.countB = 0;
        }
        int i3 = stateB + 37;
        stateA = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Turns milliseconds into whole seconds by integer division, so 2500 ms becomes 2 and 999 ms
     * becomes 0. A zero result still reaches the branches below: the sum helpers drop it, but the
     * short-session counters can still count it.
     */
    public final void recordUsage(boolean downloadSignal, long duration) {
        decodeString(230, '\udef6', 20).intern();
        decodeString(522, '\0', 22).intern();
        if (duration > 0) {
            long j = duration / 1000;
            // With downloadSignal, the seconds go to accumulateTotalA when SmiCore reports
            // SD_AVAILABLE and to accumulateTotalB otherwise.
            if (downloadSignal) {
                int i = stateB + 123;
                stateA = i % 128;
                if (i % 2 == 0) {
                    // The cast keeps only the low 32 bits of the seconds, so a value above
                    // Integer.MAX_VALUE can come out negative and be dropped by the helpers' value
                    // check.
                    int i2 = (int) j;
                    SmiCore.getInstance();
                    if (SmiCore.getSdState() == SdState.SD_AVAILABLE) {
                        accumulateTotalA(i2);
                        return;
                    }
                    accumulateTotalB(i2);
                    return;
                }
                SmiCore.getInstance();
                SmiCore.getSdState();
                throw null;
            }
            // Sessions shorter than SdkConfig.getAdjustedCount are only counted, and only when
            // history is enabled: countB with SD available, countA without; otherwise nothing is
            // recorded.
            if (j < SdkConfig.getAdjustedCount()) {
                if (FeatureFlags.getInstance().isHistoryEnabled()) {
                    SmiCore.getInstance();
                    if (SmiCore.getSdState() == SdState.SD_AVAILABLE) {
                        incrementCountB();
                        return;
                    }
                    incrementCountA();
                }
                int i4 = stateA + 85;
                stateB = i4 % 128;
                if (i4 % 2 == 0) {
                    int i6 = 48 / 0;
                }
                return;
            }
            // Longer sessions go to trackA when SD is available and to trackB otherwise, and both
            // still apply the DailyUsage gate.
            int i2 = (int) j;
            SmiCore.getInstance();
            if (SmiCore.getSdState() == SdState.SD_AVAILABLE) {
                int i3 = stateB + 31;
                stateA = i3 % 128;
                int i5 = i3 % 2;
                trackA(i2);
                if (i5 == 0) {
                    return;
                }
                throw null;
            }
            trackB(i2);
            return;
        }
        // A zero or negative duration records nothing.
        decodeString(230, '\udef6', 20).intern();
        decodeString(485, '\u598b', 37).intern();
    }

    /**
     * Returns dataB's value string, which accumulateTotalB extends.
     */
    public final String getValuesB() {
        int i = stateA + 97;
        stateB = i % 128;
        if (i % 2 != 0) {
            String values = this.dataB.getValues();
            int i2 = stateA + 83;
            stateB = i2 % 128;
            if (i2 % 2 != 0) {
                return values;
            }
            throw null;
        }
        this.dataB.getValues();
        throw null;
    }

    /**
     * Returns countA, the short-session counter bumped when SD is not available.
     */
    public final int getCountA() {
        int i = stateB + 35;
        stateA = i % 128;
        int i2 = i % 2;
        int i3 = this.countA;
        int i4 = stateA + 53;
        stateB = i4 % 128;
        int i5 = i4 % 2;
        return i3;
    }

    /**
     * Returns dataB's timestamp string, which trackB extends.
     */
    public final String getTimestampsB() {
        int i = stateA + 125;
        stateB = i % 128;
        if (i % 2 != 0) {
            return this.dataB.getTimestamps();
        }
        this.dataB.getTimestamps();
        throw null;
    }

    /**
     * Returns dataA's value string, which accumulateTotalA extends.
     */
    public final String getValuesA() {
        int i = stateB + 11;
        stateA = i % 128;
        int i2 = i % 2;
        String values = this.dataA.getValues();
        int i3 = stateB + 53;
        stateA = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 52 / 0;
        }
        return values;
    }

    /**
     * A non-positive duration returns before any update. With is3GAvailable and SmiCore enabled,
     * sessions at or above the threshold go to trackA and shorter ones are counted when history is
     * enabled (countB with SD, countA without); with SmiCore not enabled, the seconds go to
     * accumulateTotalA.
     */
    public final void trackElapsed(long durationInMillis, boolean is3GAvailable) {
        decodeString(230, '\udef6', 20).intern();
        decodeString(426, '\0', 19).intern();
        if (durationInMillis <= 0) {
            decodeString(230, '\udef6', 20).intern();
            decodeString(445, '\ua779', 21).intern();
            return;
        }
        long j = durationInMillis / 1000;
        if (is3GAvailable) {
            int i = stateA + 63;
            stateB = i % 128;
            int i2 = i % 2;
            int i3 = (int) j;
            if (SmiCore.getInstance().isEnabled()) {
                int i4 = stateA + 67;
                stateB = i4 % 128;
                if (i4 % 2 != 0) {
                    if (i3 >= SdkConfig.getAdjustedCount()) {
                        trackA(i3);
                        return;
                    }
                    if (FeatureFlags.getInstance().isHistoryEnabled()) {
                        SmiCore.getInstance();
                        if (SmiCore.getSdState() == SdState.SD_AVAILABLE) {
                            int i5 = stateA + 47;
                            stateB = i5 % 128;
                            int i6 = i5 % 2;
                            incrementCountB();
                            if (i6 != 0) {
                                return;
                            }
                            throw null;
                        }
                        incrementCountA();
                    }
                    return;
                }
                SdkConfig.getAdjustedCount();
                throw null;
            }
            accumulateTotalA(i3);
            return;
        }
        // Without 3G the B side takes over: with SmiCore enabled, sessions below the threshold are
        // counted by SD state as above and longer ones go to trackB; a disabled SmiCore sends the
        // seconds to accumulateTotalB.
        int i2 = (int) j;
        if (SmiCore.getInstance().isEnabled()) {
            if (i2 < SdkConfig.getAdjustedCount()) {
                if (FeatureFlags.getInstance().isHistoryEnabled()) {
                    int i4 = stateA + 63;
                    stateB = i4 % 128;
                    boolean z = i4 % 2 != 0;
                    SmiCore.getInstance();
                    if (!z) {
                        SdState sdState = SmiCore.getSdState();
                        int i6 = 64 / 0;
                        if (sdState == SdState.SD_AVAILABLE) {
                            incrementCountB();
                            return;
                        }
                        incrementCountA();
                    } else {
                        if (SmiCore.getSdState() == SdState.SD_AVAILABLE) {
                            incrementCountB();
                            return;
                        }
                        incrementCountA();
                    }
                }
                int i7 = stateB + 33;
                stateA = i7 % 128;
                if (i7 % 2 == 0) {
                    return;
                }
                throw null;
            }
            trackB(i2);
            return;
        }
        accumulateTotalB(i2);
    }

    /**
     * The routing here differs from trackElapsed: with is3GAvailable, an enabled SmiCore sends the
     * seconds to trackB and a disabled one sends them to accumulateTotalB.
     */
    public final void trackDuration(boolean is3GAvailable, long durationInMillis) {
        int i = stateB + 35;
        stateA = i % 128;
        int i1 = i % 2;
        decodeString(230, '\udef6', 20).intern();
        decodeString(544, '\0', 19).intern();
        if (durationInMillis > 0) {
            int i2 = stateA + 69;
            int i3 = i2 % 128;
            stateB = i3;
            int i4 = i2 % 2;
            long j = durationInMillis / 1000;
            if (is3GAvailable) {
                i3 += 73;
                stateA = i3 % 128;
                int i5 = i3 % 2;
                boolean enabled = SmiCore.getInstance().isEnabled();
                if (i5 != 0) {
                    int i6 = 2 / 0;
                    if (!enabled) {
                        accumulateTotalB((int) j);
                        return;
                    }
                } else if (!enabled) {
                    accumulateTotalB((int) j);
                    return;
                }
                int i7 = stateA + 7;
                stateB = i7 % 128;
                int i8 = i7 % 2;
                trackB((int) j);
                return;
            }
            // Without 3G, a disabled SmiCore sends the seconds to accumulateTotalA. When it is
            // enabled, sessions under the threshold always bump countB, with no history or SD
            // check, and longer ones go to trackA.
            if (!SmiCore.getInstance().isEnabled()) {
                accumulateTotalA((int) j);
                return;
            }
            int i5 = stateA + 115;
            stateB = i5 % 128;
            if (i5 % 2 == 0) {
                long threshold = SdkConfig.getAdjustedCount();
                int i6 = 27 / 0;
                if (j < threshold) {
                    incrementCountB();
                    return;
                }
            } else if (j < SdkConfig.getAdjustedCount()) {
                incrementCountB();
                return;
            }
            trackA((int) j);
            return;
        }
        // A zero or negative duration records nothing.
        decodeString(230, '\udef6', 20).intern();
        decodeString(485, '\u598b', 37).intern();
    }

    /**
     * Returns countB, which is bumped for short sessions with SD available and for trackDuration's
     * short non-3G sessions.
     */
    public final int getCountB() {
        int i = stateB + 35;
        stateA = i % 128;
        int count;
        if (i % 2 != 0) {
            count = this.countB;
            int i3 = 77 / 0;
        } else {
            count = this.countB;
        }
        int i6 = stateA + 75;
        stateB = i6 % 128;
        if (i6 % 2 != 0) {
            return count;
        }
        throw null;
    }

    /**
     * Serializes dataB through UsageHistory.toJson, and any JsonParseException it throws reaches
     * the caller.
     */
    public final JsonObject2 getConfigB() throws JsonParseException {
        int i = stateB + 119;
        stateA = i % 128;
        int i2 = i % 2;
        JsonObject2 values = this.dataB.toJson();
        int i3 = stateB + 45;
        stateA = i3 % 128;
        int i4 = i3 % 2;
        return values;
    }

    /**
     * Serializes dataA through UsageHistory.toJson, and any JsonParseException it throws reaches
     * the caller.
     */
    public final JsonObject2 getConfigA() throws JsonParseException {
        int i = stateB + 93;
        stateA = i % 128;
        if (i % 2 == 0) {
            JsonObject2 values = this.dataA.toJson();
            int i2 = stateA + 47;
            stateB = i2 % 128;
            if (i2 % 2 != 0) {
                return values;
            }
            throw null;
        }
        this.dataA.toJson();
        throw null;
    }

    /**
     * The cast to T is erased at runtime, so th is thrown as it is, checked or not, and the
     * compiler asks for no throws clause. The RuntimeException return type only lets callers write
     * throw rethrow(th), so the compiler sees that the statement ends the block.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
