package com.lordatra.dexpack;

import android.content.Context;

import com.lordatra.smi.SmiCore;
import com.lordatra.smi.SmiResult;

import java.io.UnsupportedEncodingException;

final class SmiResultTask implements Runnable {

    private static int cursorA = 1;
    private static int cursorB = 0;
    private static char[] tableChars = new char[0];

    private SmiResult result;

    public SmiResultTask(SmiResult result) {
        this.result = result;
    }

    // key holds: table offset, length, value to subtract, rotation count
    private static String decodeString(boolean reverse, int[] key, String str) {
        int cursorB1 = cursorB;
        byte bytes[] = null;
        int state = cursorB1 + 79;
        cursorA = state % 128;
        if (str != null) {
            cursorB1 += 27;
            cursorA = cursorB1 % 128;
            try {
                bytes = str.getBytes("");
            } catch (UnsupportedEncodingException e) {
                throw sneakyThrow(e);
            }
            if (cursorB1 % 2 == 0) {
                // always throws ArithmeticException
                int trap = 47 / 0;
            }
        }

        int _keyA = key[0];
        int paddingLen = key[1];
        int padeEnabled = key[2];
        int shiftCount = key[3];
        char tableText[] = tableChars;
        char encrypted[] = new char[paddingLen];
        System.arraycopy(tableText, _keyA, encrypted, 0, paddingLen);
        if (bytes != null) {
            int u = (cursorA + 69) % 128;
            cursorB = u;

            char[] decryptedData;
            int prev;
            int i;
            if (u % 2 != 0) {
                decryptedData = new char[paddingLen];
                prev = 1;
                i = 1;
            } else {
                decryptedData = new char[paddingLen];
                prev = 0;
                i = 0;
            }

            while (i < paddingLen) {
                int flag = (cursorA + 83) % 128;
                cursorB = flag;

                boolean isOdd;
                if (flag % 2 != 0) {
                    isOdd = bytes[i] == 0;
                } else {
                    isOdd = bytes[i] == 1;
                }
                if (isOdd) {
                    decryptedData[i] = (char) ((encrypted[i] << 1) + 1 - prev);
                } else {
                    decryptedData[i] = (char) ((encrypted[i] << 1) - prev);
                }

                prev = decryptedData[i++];
            }

            encrypted = decryptedData;
        }
        if (shiftCount > 0) {
            char tmpdata[] = new char[paddingLen];
            System.arraycopy(encrypted, 0, tmpdata, 0, paddingLen);
            System.arraycopy(tmpdata, 0, encrypted, paddingLen - shiftCount, shiftCount);
            System.arraycopy(tmpdata, shiftCount, encrypted, 0, paddingLen - shiftCount);
        }
        if (reverse) {
            char tm[] = new char[paddingLen];
            for (int i = 0; i < paddingLen; i++) {
                tm[i] = encrypted[paddingLen - i - 1];
            }
            encrypted = tm;
        }
        if (padeEnabled > 0) {

            int i = 0;
            while (i < paddingLen) {
                int state1 = (cursorB + 41) % 128;
                cursorA = state1;


                encrypted[i] = (char) (encrypted[i] - key[2]);
                i++;
            }
        }

        return new String(encrypted);
    }

    @Override
    public void run() {
        Context context = null;
        try {
            context = SmiCore.getInstance().getAppContext();
            if (context != null) {
                cursorB = (cursorA + 57) % 128;
                SessionDetector.initialize(context);
                SessionController.stopSession(context, result, null);
                cursorB = (cursorA + 83) % 128;
            }
        } catch (Exception e) {
            String tag = SessionController.logTag;
            int[] keyArr = new int[]{};
            decodeString(false, keyArr,
                    "").intern();
            decodeString(false, keyArr,
                    "").intern();
            decodeString(false, keyArr,
                    "").intern();
            return;
        }
        cursorB = (cursorA + 119) % 128;
        int[] keyArr = new int[]{};
        decodeString(false, keyArr,
                "").intern();
        decodeString(false, keyArr,
                "").intern();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
