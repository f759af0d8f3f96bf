package com.lordatra.dexpack;

import json.JsonObject2;
import json.JsonParseException;

public final class ConfigParams
{

    private java.lang.String name = "";
    private java.lang.String type = "";
    private java.lang.String token = "";

    private static int stateCounter = 0;
    private static int stateIndex = 1;
    private static int shiftOffset = 102;

    public ConfigParams(){

    }
    
    public ConfigParams(JsonObject2 jsonObject) throws
       JsonParseException
    {
        if (jsonObject != null)
        {
            if (jsonObject.has(decodeField(true, 204, "", 3, 2).intern()) && !
               jsonObject.isNull(decodeField(true, 204, "", 3, 2).intern()))
            {
                name = jsonObject.getString(decodeField(true, 204, "", 3, 2).intern()
                   );
            }
            if (jsonObject.has(decodeField(false, 208, "", 3, 1).intern()) && !
               jsonObject.isNull(decodeField(false, 208, "", 3, 1).intern()))
            {
                type = jsonObject.getString(decodeField(false, 208, "", 3, 1).intern()
                   );
            }
            if (jsonObject.has(decodeField(true, 211, "", 8, 7).intern()) && !
               jsonObject.isNull(decodeField(true, 211, "", 8, 7).intern()))
            {
                token = jsonObject.getString(decodeField(true, 211, "", 8, 7).intern()
                   );
            }
            if (jsonObject.has(decodeField(false, 210, "", 10, 5).intern()) && !
               jsonObject.isNull(decodeField(false, 210, "", 10, 5).intern()))
            {
                jsonObject.getString(decodeField(false, 210, "", 10, 5).intern());
            }
        }
    }

    public final java.lang.String getName()
    {
        stateCounter = (stateIndex + 111) % 128;
        java.lang.String str;
        str = name;
        stateCounter = (stateIndex + 45) % 128;
        return str;
    }

    public final java.lang.String getToken()
    {
        stateCounter = (stateIndex + 93) % 128;
        java.lang.String str;
        str = token;
        stateIndex = (stateCounter + 63) % 128;
        if ((stateIndex % 2 == 0 ? '\'' : 'P') != 'P') {
            throw new NullPointerException();
        } else {
            return str;
        }
    }

    public final java.lang.String getType()
    {
            stateCounter = (stateIndex + 91) % 128;
        if ((stateCounter % 2 != 0 ? 1 : 0) != 0) {
            throw (new NullPointerException());
        } else {
            return type;
        }
    }

    // Decodes an obfuscated key: shifts each char, then optionally rotates and reverses the result.
    private static java.lang.String decodeField(boolean reverse, int offset, java.lang.String source, int length, int rotation)
    {
        char[] chars = source != null ? source.toCharArray() : null;
        char[] decoded = new char[length];
        int index = 0;
            boolean more = (index < length ? 12 : 79) != 79;
        while (more)
        {
            decoded[index] = (char)(chars[index] + offset);
            decoded[index] = (char)(decoded[index] - shiftOffset);
            index++;
            more = (index < length ? 12 : 79) != 79;
        }
        int counter;
        if(rotation > 0){
            counter = stateCounter + 85;
            stateIndex = counter % 128;
            int parity = counter % 2;
            char ch[] = decoded;
            int lenBefore = decoded.length - rotation;
            decoded = new char[decoded.length];
            System.arraycopy(ch, 0, decoded, lenBefore, rotation);
            System.arraycopy(ch, rotation, decoded, 0, lenBefore);
        }
        if (reverse){
            char[] ch = new char[decoded.length];
            for (index = 0; index < ch.length; index++) {
                ch[index] = decoded[decoded.length - index - 1];
                counter = stateCounter + 111;
                stateIndex = counter % 128;
                int parity = counter % 2;
            }
            decoded = ch;
        }
        java.lang.String result = new java.lang.String(decoded);
        counter = stateIndex + 115;
        stateCounter = counter % 128;
        int parity = counter % 2;
        return result;
    }
}
