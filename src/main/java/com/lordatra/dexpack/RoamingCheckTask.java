/*
 * Periodically reads the device's network roaming flag and keeps SdkState in step with it. Each
 * run gets TelephonyManager from the Context held by the RoamingScheduler that created the task,
 * and asks RoamingScheduler.flagsDiffer whether the live flag differs from SdkState.isRoaming().
 * On a change it stores the new flag and, unless SdkState reports suspension, calls
 * SdkManager.onRoamingStarted or onRoamingStopped. The static counters are shared with decode and
 * stepped on each call.
 */
package com.lordatra.dexpack;

import android.telephony.TelephonyManager;

import java.util.TimerTask;

final class RoamingCheckTask extends TimerTask {

    private static int counter = 1;
    private static char[] charTable = new char[0];
    private static int stateCounter;
    private static long seedValue = 8167213580991288754L;
    private RoamingScheduler monitor;

    /**
     * Builds a string of length i2: in the branch taken on odd counter sums, char i5 is
     * charTable[i + i5] XORed with i5 * seedValue and with c, so each call selects a slice of the
     * table by offset and length.
     */
    private static String decode(int i, int i2, char c) {
        int i3 = counter + 21;
        stateCounter = i3 % 128;
        int i4 = i3 % 2;
        char[] cArr = new char[i2];
        int i5 = 0;
        while (true) {
            if (i5 >= i2) {
                String str = new String(cArr);
                int i6 = counter + 13;
                stateCounter = i6 % 128;
                if (i6 % 2 == 0) {
                    return str;
                }
                throw null;
            }
            int i7 = stateCounter + 85;
            counter = i7 % 128;
            if (i7 % 2 == 0) {
                cArr[i5] = (char) ((int) (((long) charTable[i << i5]) % (seedValue ^ ((long) i5)) - ((long) c)));
                i5 += 37;
                continue;
            }
            cArr[i5] = (char) ((int) ((((long) charTable[i + i5]) ^ (((long) i5) * seedValue)) ^ ((long) c)));
            i5++;
        }
    }

    /**
     * The scheduler is kept only so run can read its Context through RoamingScheduler.getContext.
     */
    public RoamingCheckTask(RoamingScheduler scheduler) {
        this.monitor = scheduler;
    }

    @Override
    public final void run() {
        int i = stateCounter + 85;
        counter = i % 128;
        int i2 = i % 2;
        RoamingScheduler.getDecodedString();
        decode(0, 29, (char) 0).intern();
        // The service name comes from decode at offset 29, length 5, and the returned object is
        // cast to TelephonyManager.
        boolean isNetworkRoaming = ((TelephonyManager) RoamingScheduler.getContext(this.monitor).getSystemService(decode(29, 5, (char) 0).intern())).isNetworkRoaming();
        // Acts only when the roaming state differs from the stored one
        if (RoamingScheduler.flagsDiffer(isNetworkRoaming, SdkState.isRoaming())) {
            int i3 = stateCounter + 69;
            counter = i3 % 128;
            boolean z = i3 % 2 == 0;
            // The new flag is stored before any callback, so the next run compares against it even
            // when the callback is skipped or fails.
            SdkState.setRoaming(isNetworkRoaming);
            if (z) {
                SdkState.isSuspended();
                throw null;
            }
            // While suspended, the change is still recorded but no start or stop callback fires.
            if (!SdkState.isSuspended()) {
                int i4 = stateCounter + 57;
                int i5 = i4 % 128;
                counter = i5;
                try {
                    if (isNetworkRoaming) {
                        i5 += 43;
                        stateCounter = i5 % 128;
                        if (i5 % 2 == 0) {
                            SdkManager.onRoamingStarted();
                            return;
                        }
                        SdkManager.onRoamingStarted();
                        int i6 = 40 / 0;
                        return;
                    } else {
                        SdkManager.onRoamingStopped();
                        return;
                    }
                } catch (Exception unused) {
                    RoamingScheduler.getDecodedString();
                    decode(34, 28, (char) 0).intern();
                }
            }
        }
        int i7 = stateCounter + 1;
        counter = i7 % 128;
    }
}
