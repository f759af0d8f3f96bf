package com.lordatra.dexpack;

public final class Device {

  private static long xorKey;
  private static int counter;
  private static int stateIndex=1;

  public static String empty;

  public static String primary;

  public static String secondary;

  public static String tertiary;

  static {
    initKey();
    empty = "";
    primary = decodeString("").intern();
    secondary = decodeString("").intern();
    tertiary = decodeString("").intern();
    counter = (stateIndex + 109) % 128;
  }

  public static String getLabel() {
    String labelStr;

    counter = (stateIndex + 113) % 128;
    if (((stateIndex + 113) % 2) == 0) {
      labelStr = decodeString("").intern() ;
    } else {
      labelStr = decodeString("").intern() ;
      int y = 85/0;
    }

    return labelStr;
  }

  private static String decodeString(String encrypted) {
    char[] array = null;
    if (encrypted != null) {
      stateIndex = (counter + 91) % 128;
      array = encrypted.toCharArray();
    }
    // The first character is the seed for the remaining ones.
    char seed = array[0];
    char[] other = new char[array.length - 1];
    for (int i = 1; i < array.length;) {
      other[i - 1] = (char) ((array[i] ^ (seed * i)) ^ xorKey);
      i++;
    }
    String decodeString = new String(other);
    stateIndex = (counter + 107) % 128;
    return decodeString;
  }

  public static void initKey() {
   xorKey = -3507490073298904677L;
  }
  public final static class LabelHolder {

    private static long salt;

    private static char[] table;

    private static int offset;
    private static int state;

    public static final String label;

    static {
      state = 1;
      initTable();
      label = getLabel() + decodeChars(0, 5, '\ua93a').intern() + decodeChars(5, 1, '\u9648').intern();
      state = (offset + 57) % 128;
    }

    public static void initTable() {
      salt = 3154904466828360852L;
      table = new char[]{};
    }


    private static String decodeChars(int offset, int count, char c) {
      char[] result = new char[count];
      for (int i = 0; i < count; i++) {
        LabelHolder.offset = (state + 115) % 128;
        result[i] = (char) ((table[offset + i] ^ (salt * i)) ^ c);
        LabelHolder.offset = (state + 57) % 128;
      }

      return new String(result);
    }
  }
}
