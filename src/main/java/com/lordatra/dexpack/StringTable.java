package com.lordatra.dexpack;

/**
 * Table of encoded strings looked up by index.
 */
public final class StringTable {
    
    private static char[] encodedChars = {};
    
    // Key used to decode the strings
    private static long xorKey = 8484302263557297048L;
    
    /**
     * Gets the decoded string for the given index.
     * 
     * @param index The string index, 1 to 9
     * @return The string value; the first string for other indices
     */
    public static String getString(int index) {
        switch (index) {
            case 1:
                return decode(0, 16, '\u937a').intern();
            case 2:
                return decode(16, 16, '\u5983').intern();
            case 3:
                return decode(32, 16, '\ub8d3').intern();
            case 4:
                return decode(48, 16, '\u3ef2').intern();
            case 5:
                return decode(64, 16, '\0').intern();
            case 6:
                return decode(80, 16, '\0').intern();
            case 7:
                return decode(96, 16, '\0').intern();
            case 8:
                return decode(112, 16, '\ua6e0').intern();
            case 9:
                return decode(128, 16, '\0').intern();
            default:
                return decode(0, 16, '\u937a').intern();
        }
    }
    
    /**
     * Decodes an encoded string.
     */
    private static String decode(int offset, int length, char extra) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (encodedChars[offset + i] ^ (xorKey * i) ^ extra);
        }
        return new String(result);
    }
}
