package com.lordatra.dexpack;

import android.text.TextUtils;

import json.JsonObject;

final class ConnectionEventLogger implements ConnectionListener {

    private static long key = 9039729698027888652L;
    private int flags;
    private long timestamp;

    public ConnectionEventLogger(long timestamp, int flags) {
        this.timestamp = timestamp;
        this.flags = flags;
    }

    private static int cursorE = 1;
    private static int cursorF = 0;

    // XOR decoding keyed by the first character and the static key
    private static String decodeKey(String str) {
        int cursorE1 = cursorE + 93;
        int stateIndex1 = cursorE1 % 128;
        cursorF = stateIndex1;
        if (cursorE1 % 2 != 0) {
            // always throws ArithmeticException
            int trap = 38 / 0;
        }
        char[] array_chars = null;
        if (str != null) {
            stateIndex1 += 37;
            cursorE = stateIndex1 % 128;
            if (stateIndex1 % 2 == 0) {
                str.toCharArray();
                throw null;
            }
            array_chars = str.toCharArray();
        }
        char array_a = array_chars[0];
        char dk_chars[] = new char[array_chars.length - 1];

        int len = 1;
        while (len < array_chars.length) {
            int tmp = (cursorE + 41) % 128;
            cursorF = tmp;
            dk_chars[len - 1] = (char) ((char) (array_chars[len] ^ len * array_a ^ key));
            len++;
        }


        return new String(dk_chars);
    }

    @Override
    public void onConnectionEvent(ConnectionMonitor.State state, long l, int i) {
        String tag = SessionController.logTag;
        decodeKey("").intern();
        state.name();
        JsonObject jsonObject = new JsonObject();
        String e = state.name();
        try {
            jsonObject.put(decodeKey("").intern(),
                    state.name());
            jsonObject.put(decodeKey("").intern(),
                    timestamp);
            jsonObject.put(decodeKey("").intern(),
                    flags);
            jsonObject.put(decodeKey("").intern(),
                    l);
            jsonObject.put(decodeKey("").intern(),
                    i);
        } catch (Exception ex) {
            String errorTag = SessionController.logTag;
            decodeKey("").intern();
        } finally {
            e = TextUtils.isEmpty(jsonObject.toString()) ? e : jsonObject.toString();
        }

        decodeKey("").intern();
        String category = EventReporter.categoryName(EventReporter.Category.CONNECTION);


        if (ConnectionMonitor.State.FAILURE == state) {
            cursorF = (cursorE + 35) % 128;
            category = EventReporter.categoryName(EventReporter.Category.CONNECTION_FAILURE);
        }
        EventReporter.report(category, EventReporter.kindName(EventReporter.Kind.CONNECTION), e, -1);
    }
}
