package com.lordatra.dexpack;

import json.JsonArray;
import json.JsonParseException;

final class ArrayCopyTask implements Runnable {

    private static int keyOffset = (int) 56;
    private JsonArray source;

    public ArrayCopyTask(JsonArray source) {
        this.source = source;
    }

    private static int cursorC = 0;
    private static int cursorD = 1;

    // Shifts each character, then optionally rotates and reverses the result
    private static String decodeText(int len, String str, boolean flag, int paddingLen, int key) {

        int cursorC1 = (cursorD + 33) % 128;
        cursorC = cursorC1;
        char[] intArr1 = null;
        if (str != null) {
            cursorC1 += 95;
            cursorD = cursorC1 % 128;
            if (cursorC1 % 2 == 0) {
                str.toCharArray();
                throw null;
            }
            intArr1 = str.toCharArray();
        }

        int i;
        char[] ret = new char[paddingLen];
        for (i = 0; i < paddingLen; i++) {
            char tmp = (char) ((int) intArr1[i] + key);
            ret[i] = (char) ((char) tmp - keyOffset);
        }

        if (len > 0) {
            char[] tmp = new char[paddingLen];
            System.arraycopy(ret, 0, tmp, 0, paddingLen);
            System.arraycopy(tmp, 0, ret, paddingLen - len, len);
            System.arraycopy(tmp, len, ret, 0, paddingLen - len);
        }

        if (flag) {
            cursorC1 = (cursorC + 59) % 128;
            cursorD = cursorC1;
            int p = cursorC1 % 2;
            char temp[] = new char[paddingLen];
            for (i = 0; i < paddingLen; i++) {
                temp[i] = ret[paddingLen - i - 1];
            }
            ret = temp;

        }
        return new String(ret);
    }

    @Override
    public void run() {
        if (!SessionController.getAllowedKeys().isEmpty())
            SessionController.getAllowedKeys().clear();
        for (int i = 0; (i < source.length()); i++) {

            cursorD = (cursorC + 105) % 128;
            int p = cursorD % 2;
            try {
                SessionController.getAllowedKeys().add(source.get(i));

            } catch (JsonParseException e) {
                String tag = SessionController.logTag;
                decodeText(30,
                        "",
                        true,
                        40,
                        152).intern();
            }
            cursorC = (cursorD + 103) % 128;
            int tt = (cursorC) % 2;
        }

    }
}
