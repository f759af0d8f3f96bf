/*
 * Schedules and cancels the periodic roaming check and supplies the helpers that check calls.
 * startMonitoring builds a RoamingCheckTask around this instance and submits it to
 * SdkManager.executor. stopMonitoring cancels that future and clears both fields. The task reads
 * the private Context through getContext and compares flags through flagsDiffer. The static block
 * runs initTables before decode, because decode reads charTable and xorKey. The static counters
 * are shared by all methods.
 */
package com.lordatra.dexpack;

import android.content.Context;

import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class RoamingScheduler {

    private static int guardCounter = 1;

    private static char[] charTable;
    private static char xorKey;

    private Context context;

    /**
     * Null until startMonitoring runs and reset to null by stopMonitoring; it holds only the most
     * recent schedule.
     */
    private ScheduledFuture future = null;
    private TimerTask monitor;

    private static int stateCounter;
    private static String decodedString;

    static {
        initTables();
        decodedString = decode("", (byte) 39, 18).intern();
        int i = guardCounter + 45;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Sets the table and key that decode reads, so it must run before any decode call; the static
     * initialiser calls it first.
     */
    public static void initTables() {
        charTable = new char[0];
        xorKey = 6;
    }

    // Pairwise substitution over charTable; an odd trailing char is shifted by s
    private static String decode(String b, byte s, int l) {
        Object data = b;
        int counterValue = stateCounter;
        int entryStep = counterValue + 37;
        guardCounter = entryStep % 128;
        if (b != null) {
            counterValue += 97;
            guardCounter = counterValue % 128;
            data = b.toCharArray();
            if (counterValue % 2 == 0) {
                int i1 = 46 / 0;
            }
        }
        char[] c = (char[]) data;
        char[] charTable1 = charTable;
        char xorKey1 = xorKey;
        char[] cArr = new char[l];
        // An odd length is handled by decoding the last char alone and dropping it from the pair
        // loop; for l = 5, cArr[4] = c[4] - s and the loop handles pairs (0,1) and (2,3).
        if (l % 2 != 0) {
            int i = guardCounter + 63;
            stateCounter = i % 128;
            l--;
            cArr[l] = (char) (c[l] - s);
        }
        if (l > 1) {
            for (int i2 = 0; i2 < l; i2 += 2) {
                // Two equal chars in a pair are each shifted down by s in the branch reached on
                // odd counter sums, without using the table.
                if (c[i2] == c[i2 + 1]) {
                    int i3 = stateCounter + 105;
                    guardCounter = i3 % 128;
                    if (!(i3 % 2 != 0)) {
                        cArr[i2] = (char) (c[i2] >>> s);
                        cArr[i2 + 0] = (char) (c[i2 + 1] - s);
                    } else {
                        cArr[i2] = (char) (c[i2] - s);
                        cArr[i2 + 1] = (char) (c[i2 + 1] - s);
                    }
                } else {
                    // Otherwise each char is placed in a row and column by CharCipher under
                    // xorKey, and the three cases below pick the output cells.
                    int row1 = CharCipher.rowOf(c[i2], xorKey1);
                    int column1 = CharCipher.columnOf(c[i2], xorKey1);
                    int row2 = CharCipher.rowOf(c[i2 + 1], xorKey1);
                    int column2 = CharCipher.columnOf(c[i2 + 1], xorKey1);
                    // Same column: both rows advance by one step and the chars are read back from
                    // charTable.
                    if (column1 == column2) {
                        int i4 = guardCounter + 87;
                        stateCounter = i4 % 128;
                        int i5 = i4 % 2;
                        int nextRow1 = CharCipher.advance(row1, xorKey1);
                        int nextRow2 = CharCipher.advance(row2, xorKey1);
                        cArr[i2] = charTable1[CharCipher.indexOf(nextRow1, column1, xorKey1)];
                        cArr[i2 + 1] = charTable1[CharCipher.indexOf(nextRow2, column2, xorKey1)];
                    } else if (row1 == row2) {
                        int nextColumn1 = CharCipher.advance(column1, xorKey1);
                        int nextColumn2 = CharCipher.advance(column2, xorKey1);
                        cArr[i2] = charTable1[CharCipher.indexOf(row1, nextColumn1, xorKey1)];
                        cArr[i2 + 1] = charTable1[CharCipher.indexOf(row2, nextColumn2, xorKey1)];
                    } else {
                        // Different row and column: each char takes the other's column, so the
                        // pair swaps corners of the rectangle they span.
                        cArr[i2] = charTable1[CharCipher.indexOf(row1, column2, xorKey1)];
                        cArr[i2 + 1] = charTable1[CharCipher.indexOf(row2, column1, xorKey1)];
                    }
                }
                int i6 = guardCounter + 125;
                stateCounter = i6 % 128;
                int i7 = i6 % 2;
            }
        }
        return new String(cArr);
    }

    public RoamingScheduler(Context context2) {
        context = context2;
    }

    /**
     * i is used as both the first delay and the gap between runs in minutes; with i = 15 the first
     * check runs after 15 minutes, then 15 minutes after each check ends.
     */
    public final void startMonitoring(int i) {
        TimerTask task = new RoamingCheckTask(this);
        this.monitor = task;
        // Only the latest future is kept, so stopMonitoring should be called before starting
        // again, or the earlier schedule can no longer be cancelled here.
        this.future = SdkManager.executor.scheduleWithFixedDelay(task, (long) i, (long) i, TimeUnit.MINUTES);
        int i2 = guardCounter + 9;
        stateCounter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
    }

    public final void stopMonitoring() {
        decode("", (byte) 119, 6).intern();
        ScheduledFuture scheduledFuture = this.future;
        // The null check lets stopMonitoring run when monitoring was never started.
        if (!(scheduledFuture == null)) {
            int i = stateCounter + 39;
            guardCounter = i % 128;
            // cancel(true) may interrupt a check already running; cancel(false) lets it finish.
            // The counter parity picks which.
            if (i % 2 == 0) {
                scheduledFuture.cancel(true);
            } else {
                scheduledFuture.cancel(false);
            }
            int i2 = stateCounter + 71;
            guardCounter = i2 % 128;
            int i3 = i2 % 2;
        }
        this.future = null;
        this.monitor = null;
    }

    /**
     * The comparison itself is done in checkFlags.
     */
    public static boolean flagsDiffer(boolean z, boolean z2) {
        int i = guardCounter + 5;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            boolean z3 = checkFlags(z, z2);
            int i3 = guardCounter + 89;
            stateCounter = i3 % 128;
            if (i3 % 2 == 0) {
                return z3;
            }
            throw null;
        }
        checkFlags(z, z2);
        throw null;
    }

    /**
     * Static accessor that lets RoamingCheckTask read the private context of the scheduler it was
     * given.
     */
    public static Context getContext(RoamingScheduler scheduler) {
        int i = stateCounter + 59;
        guardCounter = i % 128;
        int i2 = i % 2;
        Context context2 = scheduler.context;
        int i3 = stateCounter + 93;
        guardCounter = i3 % 128;
        int i4 = i3 % 2;
        return context2;
    }

    public static String getDecodedString() {
        int i = guardCounter + 11;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            int i2 = 44 / 0;
        }
        return decodedString;
    }

    private static boolean checkFlags(boolean z, boolean z2) {
        decode("", (byte) 30, 33).intern();
        decode("", (byte) 71, 12).intern();
        // Returns true when the two flags differ, for example live true against stored false.
        if (z != z2) {
            return true;
        }
        int i = guardCounter + 9;
        int i2 = stateCounter = i % 128;
        int i3 = i2 + 11;
        guardCounter = i3 % 128;
        if (i3 % 2 != 0) {
            return false;
        }
        throw null;
    }
}
