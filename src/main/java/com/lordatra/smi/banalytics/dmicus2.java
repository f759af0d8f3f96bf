/*
 * Keeps two counters that persist in PrefsStore. increment() asks cusdmi1.isNetworkAllowed() and
 * bumps firstCount when it reports true, or secondCount otherwise, writing the new value straight
 * to storage. The constructor reloads both counters when an app context exists, and reset()
 * deletes both stored keys and zeroes the fields. Storage key names come from decodeKey, which
 * runs pairs of ints through BlockCipher.transform using a copy of keyTable. The static
 * decodeIndex and decodeState fields are shared by all instances and drive branch choices in
 * several methods.
 */
package com.lordatra.smi.banalytics;

import com.lordatra.dexpack.PrefsStore;
import com.lordatra.dexpack.BlockCipher;
import com.lordatra.dexpack.cusdmi1;

import java.util.ArrayList;

public final class dmicus2 {

    /**
     * firstCount is stored under the key decoded with length 17, and secondCount under the one
     * decoded with length 19.
     */
    private volatile int firstCount;

    private static int decodeIndex;
    private static int[] keyTable = {};
    private volatile int secondCount;
    private static int decodeState = 1;

    public dmicus2() {
        //Initialize from storage if it exists.
        super();
        firstCount = 0;
        secondCount = 0;
        // Both counts were just set to zero, so in practice only the app context decides whether
        // stored values are loaded; without one, both counters stay 0.
        if (firstCount == 0
                && secondCount == 0
                && com.lordatra.smi.dmicus.getInstance().getAppContext() != null) {
            // Each key is checked with contains before getInt, and 0 is the fallback.
            if (PrefsStore.contains(decodeKey(new int[]{}, 17).intern()))
                firstCount = PrefsStore.getInt(decodeKey(new int[]{}, 17).intern(), 0);

            if (PrefsStore.contains(decodeKey(new int[]{}, 19).intern())) {
                secondCount = PrefsStore.getInt(decodeKey(new int[]{}, 19).intern(), 0);
            }
        } else {
            decodeKey(new int[]{}, 16).intern();
            decodeKey(new int[]{}, 52).intern();
            decodeKey(new int[]{}, 22).intern();
        }
    }

    /**
     * Each pair of ints becomes four chars from the high and low 16 bits of each word (0x00410042
     * gives 0x0041, 0x0042) before BlockCipher.transform; keyTable is cloned so the shared table
     * is not handed to transform directly.
     */
    private static String decodeKey(int[] k, int length) {
        char[] restultBuffer, buffer;
        int[] initialKey;
        int i;
        int step = decodeIndex + 95;
        decodeState = step % 128;
        if (step % 2 == 0) {
            restultBuffer = new char[5];
            buffer = new char[(k.length) + 1];
            initialKey = keyTable.clone();
            i = 1;
        } else {
            restultBuffer = new char[4];
            buffer = new char[k.length << 1];
            initialKey = keyTable.clone();
            i = 0;
        }
        for (; i < k.length; i = i + 2) {
            int next = decodeState + 9;
            decodeIndex = next % 128;
            int parity = next % 2;

            int word0 = k[i];
            restultBuffer[0] = (char) (word0 >> 16);
            restultBuffer[1] = (char) (word0);
            int word1 = k[i + 1];
            restultBuffer[2] = (char) (word1 >> 16);
            restultBuffer[3] = (char) (word1);
            BlockCipher.transform(restultBuffer, initialKey, false);
            buffer[(i << 1)] = restultBuffer[0];
            buffer[(i << 1) + 1] = restultBuffer[1];
            buffer[(i << 1) + 2] = restultBuffer[2];
            buffer[(i << 1) + 3] = restultBuffer[3];
        }
        // The length argument selects how many decoded chars form the key, so it must not exceed
        // the buffer's size.
        String rearrangedkey = new String(buffer, 0, length);
        return rearrangedkey;
    }

    /**
     * Both keys are removed in a single call before the fields are zeroed, so a later constructor
     * finds nothing stored and starts at 0.
     */
    public final void reset() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(decodeKey(new int[]{}, 17).intern());
        list.add(decodeKey(new int[]{}, 19).intern());
        PrefsStore.removeKeys(list);
        firstCount = 0;
        secondCount = 0;
        int step = decodeState + 95;
        decodeIndex = step % 128;
        int parity = step % 2;
    }

    public final int getSecondCount() {
        int step = decodeIndex + 123;
        decodeState = step % 128;
        if (step % 2 != 0) {
            return secondCount;
        }
        throw null;
    }

    public final int getFirstCount() {
        int step = decodeIndex + 89;
        decodeState = step % 128;
        int parity = step % 2;
        int t = firstCount;
        int next = decodeState + 107;
        decodeIndex = next % 128;
        int nextParity = next % 2;
        return t;
    }

    public final void increment() {
        int step = decodeIndex + 69;
        decodeState = step % 128;

        boolean n;
        // queried records whether isNetworkAllowed returned normally. On an exception, n keeps its
        // preset value: false in the odd-step branch and true in the even one. For example,
        // decodeIndex 0 gives step 69, which is odd, so secondCount is the counter that grows.
        boolean queried = true;
        if (step % 2 != 0) {
            n = false;
            try {
                n = cusdmi1.isNetworkAllowed();
            } catch (Exception e) {
                queried = false;
            }
        } else {
            n = true;
            try {
                n = cusdmi1.isNetworkAllowed();
            } catch (Exception e) {
                queried = false;
            }
        }
        if (queried) {
            int next = decodeState + 23;
            decodeIndex = next % 128;
            int parity = next % 2;
        } else {
            decodeKey(new int[]{}, 16).intern();
            decodeKey(new int[]{}, 12).intern();
        }

        // Each increment is written to PrefsStore immediately, so the stored count tracks the
        // field after every call.
        if (!n) {
            secondCount = secondCount + 1;
            PrefsStore.putInt(decodeKey(new int[]{}, 19).intern(), secondCount);
            decodeKey(new int[]{}, 16).intern();
            decodeKey(new int[]{}, 21).intern();
        } else {
            int next = decodeState + 123;
            decodeIndex = next % 128;
            int parity = next % 2;
            firstCount = firstCount + 1;
            PrefsStore.putInt(decodeKey(new int[]{}, 17).intern(), firstCount);
            decodeKey(new int[]{}, 16).intern();
            decodeKey(new int[]{}, 19).intern();
        }
    }
}
