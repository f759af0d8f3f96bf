package com.lordatra.dexpack;

import json.JsonArray;
import json.JsonParseException;

final class SdDecodingTask implements Runnable {
    private JsonArray source;

    private static char[] keyChars = {};
    private static char keyChar = 5;

    private static int seedA = 1;
    private static int stateIndex = 0;
    public SdDecodingTask(JsonArray source) {
        this.source = source;
    }
    @Override
    public void run() {
        int state = seedA + 119;
        stateIndex = state % 128;
        if (state % 2 == 0) {
            boolean isEmpty = SessionController.getConnectTimeouts().isEmpty();
            if (!isEmpty) {
                SessionController.getConnectTimeouts().clear();
            }
            for (int i = 0; i < source.length(); i++) {
                int step = seedA + 75;
                stateIndex = step % 128;
                try
                {
                    SessionController.getConnectTimeouts().add(source.get(i));
                    if (step % 2 != 0)
                    {
                        // always throws ArithmeticException
                        int trap = 10 / 0;
                    }
                }
                catch(JsonParseException e)
                {
                    String tag = SessionController.logTag;
                    decodeString((byte) 105,
                            "",
                            40).intern();
                }
            }
            return;
        }
        SessionController.getConnectTimeouts().isEmpty();
        throw null;
    }

    // Digraph (Playfair-style) decoding against the keyChars table
    private static String decodeString(byte key, String text, int length) {

        int state = seedA + 77;
        stateIndex = state % 128;
        char encrypedChars[] = text != null? text.toCharArray(): null;

        char decryptionKeyChars[] = keyChars;
        char dK = keyChar;
        char decryptedChars[] = new char[length];
        if(length % 2 != 0)
        {
            length--;
            decryptedChars[length] = (char)(encrypedChars[length] - key);
        }

        if(length > 1)
        {
            int step = seedA + 85;
            stateIndex = step % 128;
            int next = stateIndex + 21;
            seedA = next % 128;
            for(int offset = 0; offset < length;)
            {
                if(encrypedChars[offset] == encrypedChars[offset + 1])
                {
                    int r = stateIndex + 71;
                    seedA = r % 128;
                    decryptedChars[offset] = (char) (encrypedChars[offset] - key);
                    decryptedChars[offset + 1] = (char)(encrypedChars[offset + 1] - key);
                } else
                {
                    int b1 = CharCipher.row(encrypedChars[offset], dK);
                    int b2 = CharCipher.column(encrypedChars[offset], dK);
                    int b3 = CharCipher.row(encrypedChars[offset + 1], dK);
                    int b4 = CharCipher.column(encrypedChars[offset + 1], dK);
                    if(b2 == b4)
                    {
                        int b5 = CharCipher.next(b1, dK);
                        int b6 = CharCipher.next(b3, dK);
                        int i1 = CharCipher.index(b5, b2, dK);
                        int i2 = CharCipher.index(b6, b4, dK);
                        decryptedChars[offset] = decryptionKeyChars[i1];
                        decryptedChars[offset + 1] = decryptionKeyChars[i2];
                    } else if(b1 == b3)
                    {
                        int u1 = CharCipher.next(b2, dK);
                        int u2 = CharCipher.next(b4, dK);
                        int i1 = CharCipher.index(b1, u1, dK);
                        int i2 = CharCipher.index(b3, u2, dK);
                        decryptedChars[offset] = decryptionKeyChars[i1];
                        decryptedChars[offset + 1] = decryptionKeyChars[i2];
                    } else
                    {
                        int uu1 = CharCipher.index(b1, b4, dK);
                        int uu2 = CharCipher.index(b3, b2, dK);
                        decryptedChars[offset] = decryptionKeyChars[uu1];
                        decryptedChars[offset + 1] = decryptionKeyChars[uu2];
                    }
                }

                offset += 2;
            }

        }
        return new String(decryptedChars);
    }
}
