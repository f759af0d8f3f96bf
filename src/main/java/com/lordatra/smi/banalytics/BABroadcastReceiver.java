package com.lordatra.smi.banalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatra.dexpack.CharCipher;

public class BABroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "";
    private static int stateIndex = 1;
    private static int lastStateIndex;
    private static char[] keyChars = {};
    private static char keyOffset = '\u0006';

    // Decodes a string by a digraph substitution over keyChars
    private static String decodeString(String s, int length, byte shift) {
        int index = 0;
        char[] charArray = s != null ? s.toCharArray() : null;
        char[] charArray2 = keyChars;
        char key = keyOffset;
        char[] result = new char[length];
        if (length % 2 != 0) {
            int state = lastStateIndex + 5;
            stateIndex = state % 128;
            if (state % 2 != 0) {
                length--;
                result[length] = (char) (charArray[length] - shift);
            } else {
                length += 11;
                result[length] = (char) (charArray[length] % shift);
            }
        }
        if (length > 1) {
            for (; index < length; index += 2) {
                int state = lastStateIndex + 79;
                stateIndex = state % 128;
                char first;
                char second;
                if (state % 2 == 0) {
                    first = charArray[index];
                    second = charArray[index];
                    if (first == second) {
                        result[index] = (char) (first - shift);
                        result[index + 1] = (char) (second - shift);
                        continue;
                    }
                } else {
                    first = charArray[index];
                    second = charArray[index + 1];
                    if (first == second) {
                        result[index] = (char) (first - shift);
                        result[index + 1] = (char) (second - shift);
                        continue;
                    }
                }
                int firstRow = CharCipher.rowOf(first, key);
                int firstColumn = CharCipher.columnOf(first, key);
                int secondRow = CharCipher.rowOf(second, key);
                int secondColumn = CharCipher.columnOf(second, key);
                if (firstColumn == secondColumn) {
                    int nextFirstRow = CharCipher.next(firstRow, key);
                    int nextSecondRow = CharCipher.next(secondRow, key);
                    int firstIndex = CharCipher.indexAt(nextFirstRow, firstColumn, key);
                    int secondIndex = CharCipher.indexAt(nextSecondRow, secondColumn, key);
                    result[index] = charArray2[firstIndex];
                    result[index + 1] = charArray2[secondIndex];
                } else if (firstRow == secondRow) {
                    int rowState = stateIndex + 39;
                    lastStateIndex = rowState % 128;
                    int nextFirstColumn = CharCipher.next(firstColumn, key);
                    int nextSecondColumn = CharCipher.next(secondColumn, key);
                    int firstIndex = CharCipher.indexAt(firstRow, nextFirstColumn, key);
                    int secondIndex = CharCipher.indexAt(secondRow, nextSecondColumn, key);
                    result[index] = charArray2[firstIndex];
                    result[index + 1] = charArray2[secondIndex];
                } else {
                    int firstIndex = CharCipher.indexAt(firstRow, secondColumn, key);
                    int secondIndex = CharCipher.indexAt(secondRow, firstColumn, key);
                    result[index] = charArray2[firstIndex];
                    result[index + 1] = charArray2[secondIndex];
                }
            }
        }
        return new String(result);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        com.lordatra.smi.dmicus4 dmi = com.lordatra.smi.dmicus4.getInstance();
        String action = intent.getAction();
        decodeString("", 17, (byte) 78).intern();
        decodeString("", 9, (byte) 13).intern();
        if (action != null) {
            int state = stateIndex + 121;
            lastStateIndex = state % 128;
            boolean matches;
            if (state % 2 != 0) {
                matches = action.equalsIgnoreCase(decodeString("", 89, (byte) 24).intern());
            } else {
                matches = action.equalsIgnoreCase(decodeString("", 16, (byte) 118).intern());
            }
            if (matches) {
                dmi.setActive(false);
            }
        }
        int exitState = stateIndex + 95;
        lastStateIndex = exitState % 128;
        if (exitState % 2 != 0) {
            // throws ArithmeticException
            int guard = 29 / 0;
        }
    }
}
