/*
 * Accumulates three text lists (values, timestamps and hour-of-day entries), each item followed by
 * a separator string from andByte, and turns the timestamp and hour lists into a JSON object of
 * two integer arrays. addTimestamp stores a timestamp together with an hour derived from the
 * current time minus cusdmi1.getStartTime(), and addValue stores a value; both are synchronized on
 * the instance. buildMap takes string snapshots of the timestamp and hour buffers, splits each
 * through splitList and parses every part with Integer.valueOf, returning null when either buffer
 * is empty. The three-string constructor lets lists saved from the getters be restored. Most
 * methods also rewrite the static flowState and flowCounter fields, which all instances share.
 */
package com.lordatra.smi.banalytics;

import android.text.TextUtils;

import com.lordatra.dexpack.cusdmi1;

import net.JsonArray;
import net.JsonObject2;
import net.JsonParseException;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class dmicus10 {
    private static boolean useTable = true;
    // Flow counters, updated along every path.
    private static int flowState = 1;
    private static int flowCounter;
    private static char[] alphabet = {
    };
    private static int charShift = 15;
    private static boolean useIndex = true;

    /**
     * The builders are only appended to inside the synchronized add methods; readers work on
     * toString snapshots.
     */
    private volatile StringBuilder values;
    private volatile StringBuilder timestamps;
    private volatile StringBuilder hours;

    public dmicus10() {
        values = new StringBuilder();
        timestamps = new StringBuilder();
        hours = new StringBuilder();
    }

    /**
     * Each argument seeds one buffer, with null or empty giving an empty builder; note the order:
     * start fills timestamps, ev fills values, hrstart fills hours.
     */
    public dmicus10(String start, String ev, String hrstart) {
        if (start != null && !start.isEmpty())
            timestamps = new StringBuilder(start);
        else
            timestamps = new StringBuilder();

        if (ev != null && !ev.isEmpty())
            values = new StringBuilder(ev);
        else
            values = new StringBuilder();

        hours = (hrstart != null && !hrstart.isEmpty()) ? new StringBuilder(hrstart) : new StringBuilder();
    }

    // Decodes an obfuscated string through the alphabet table, reading the source back to front.
    private static String andByte(int[] codes, String text, int shift, String encoded) {
        try {
            // Output character i comes from input element length-1-i, so the decoded string is the
            // input reversed and then mapped through alphabet minus charShift.
            byte[] bytes = encoded != null ? encoded.getBytes("") : null;
            char[] chars = null;
            if (text != null) {
                int step = flowState + 47;
                flowCounter = step % 128;
                int parity = step % 2;
                chars = text.toCharArray();
                int next = flowCounter + 77;
                flowState = next % 128;
                int nextParity = next % 2;
            }
            char[] table = dmicus10.alphabet;
            int offset = charShift;
            int index = 0;
            // With useTable set, the byte branch runs and adds shift to each byte (shift 127 maps
            // byte -127 to table index 0); the codes and text branches subtract shift instead.
            if (useTable) {
                int step = flowState + 53;
                int next = step % 128;
                flowCounter = next;
                int length = bytes.length;
                char[] result = new char[length];
                next += 115;
                flowState = next % 128;
                int parity = next % 2;
                for (; index < length; index++) {
                    result[index] = (char) (table[bytes[length - 1 - index] + shift] - offset);
                }
                return new String(result);
            }
            if (!useIndex) {
                int length = codes.length;
                char[] result = new char[length];
                for (int i = 0; i < length; i++) {
                    result[i] = (char) (table[codes[length - 1 - i] - shift] - offset);
                }
                return new String(result);
            }
            int length = chars.length;
            char[] result = new char[length];
            for (; index < length; index++) {
                result[index] = (char) (table[chars[length - 1 - index] - shift] - offset);
            }
            return new String(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Only the single character at the last separator match is removed, dropping a trailing
     * one-character separator so the split yields no empty final part; for items a and b stored as
     * a, separator, b, separator, the result is a and b, and a string with no separator makes
     * deleteCharAt(-1) throw.
     */
    private static String[] splitList(String s) {
        StringBuilder sb = new StringBuilder(s);
        sb.deleteCharAt(sb.lastIndexOf(andByte(null, null, 127, "").intern()));
        String[] parts = TextUtils.split(sb.toString(), andByte(null, null, 127, "").intern());
        int step = flowCounter + 79;
        flowState = step % 128;
        int parity = step % 2;
        return parts;
    }

    public final String getValues() {
        int step = flowState + 47;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            return values.toString();
        }
        values.toString();
        throw null;
    }

    public final String getTimestamps() {
        int step = flowCounter + 87;
        flowState = step % 128;
        int parity = step % 2;
        String result = timestamps.toString();
        int next = flowState + 81;
        flowCounter = next % 128;
        int nextParity = next % 2;
        return result;
    }

    public final String getHours() {
        int step = flowState + 81;
        flowCounter = step % 128;
        String result;
        if (step % 2 == 0) {
            result = hours.toString();
        } else {
            result = hours.toString();
            int failure = 69 / 0;
        }
        return result;
    }

    public final JsonObject2 buildMap() throws JsonParseException {
        String ts = timestamps.toString();//Snapshot to prevent changes.
        String hr = hours.toString();
        // Both buffers must be non-empty; otherwise the method falls through and returns null.
        if (ts != null && ts.length() > 0) {
            int step = flowCounter + 97;
            int next = step % 128;
            flowState = next;
            int parity = step % 2;
            int index = 0;
            if (hr != null) {
                next += 49;
                flowCounter = next % 128;
                int nextParity = next % 2;
                if (hr.length() > 0) {
                    JsonObject2 root = new JsonObject2();
                    JsonArray hours = new JsonArray();
                    JsonArray timestamps = new JsonArray();

                    // Every hour part is parsed with Integer.valueOf, so any non-numeric part
                    // throws NumberFormatException out of buildMap.
                    String[] hourParts = splitList(hr);
                    int hourCount = hourParts.length;
                    int loopStep = flowState + 87;
                    flowCounter = loopStep % 128;
                    int loopParity = loopStep % 2;
                    for (int i = 0; i < hourCount; i++) {
                        hours.add(Integer.valueOf(hourParts[i]));
                    }

                    // Integer.valueOf accepts only numbers within int range; a larger number in
                    // this list throws NumberFormatException.
                    String[] timestampParts = splitList(ts);
                    int timestampCount = timestampParts.length;
                    while (index < timestampCount) {
                        int itemStep = flowState + 67;
                        flowCounter = itemStep % 128;
                        if (itemStep % 2 != 0) {
                            timestamps.add(Integer.valueOf(timestampParts[index]));
                            index += 26;
                            continue;
                        }
                        timestamps.add(Integer.valueOf(timestampParts[index]));
                        index++;
                    }

                    // The hours array is put first and the timestamps array second, each under its
                    // own key from andByte.
                    root.put(andByte(null, null, 127, "").intern(), hours);
                    root.put(andByte(null, null, 127, "").intern(), timestamps);
                    andByte(null, null, 127, "").intern();
                    andByte(null, null, 127, "").intern();
                    return root;
                }
            }
        }
        andByte(null, null, 127, "").intern();
        andByte(null, null, 127, "").intern();
        return null;
    }

    public final synchronized void addTimestamp(long ts) {
        // The timestamp is appended before the hour is computed, keeping the two lists in step
        // entry by entry.
        timestamps.append(ts + andByte(null, null, 127, "").intern());
        Calendar calendar = new GregorianCalendar();
        // HOUR_OF_DAY is read in the default time zone from the elapsed milliseconds; for example
        // a difference of 3,600,000 ms in a UTC zone gives hour 1.
        calendar.setTimeInMillis(System.currentTimeMillis() - cusdmi1.getStartTime());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        andByte(null, null, 127, "").intern();
        andByte(null, null, 127, "").intern();
        hours.append(hour + andByte(null, null, 127, "").intern());
        int step = flowState + 23;
        flowCounter = step % 128;
        int parity = step % 2;
    }

    public final synchronized void addValue(long value) {
        // Values are never read by buildMap; they leave the object only through getValues.
        values.append(value + andByte(null, null, 127, "").intern());
        int step = flowCounter + 111;
        flowState = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, propagate without a throws
     * clause, and the RuntimeException return type lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
