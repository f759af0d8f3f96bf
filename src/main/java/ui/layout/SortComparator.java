/*
 * Comparator whose ordering is picked by mode. Mode 0 orders r_2 items by a float key, then by
 * f(). Mode 1 orders byte arrays by length, then by signed bytes. Any other mode orders strings by
 * their characters from index 4 on, then by length.
 */
package ui.layout;

import java.util.Comparator;

import ui.layout.r_2;

public final class SortComparator implements Comparator {
    public final int mode;

    @Override
    public final int compare(Object obj, Object obj2) {
        int mode = this.mode;
        boolean equalKeys = false;
        int positive = 1;
        switch (mode) {
            case 0:
                r_2 receiptActivity = (r_2) obj;
                r_2 receiptActivity2 = (r_2) obj2;
                float key = receiptActivity.q.k.r;
                float key2 = receiptActivity2.q.k.r;
                // Because == is used, 0.0 and -0.0 count as equal and fall back to f(); NaN is
                // never equal, so it goes to Float.compare.
                if (key == key2) {
                    equalKeys = true;
                }
                if (equalKeys) {
                    // equal float keys fall back to the integer order
                    return b9.h.h(receiptActivity.f(), receiptActivity2.f());
                }
                return Float.compare(key, key2);
            case 1:
                byte[] bytes = (byte[]) obj;
                byte[] bytes2 = (byte[]) obj2;
                int index = 0;
                if (bytes.length != bytes2.length) {
                    // Length comes first, so {9} sorts before {0, 0} whatever the contents.
                    return bytes.length - bytes2.length;
                }
                while (index < bytes.length) {
                    byte value = bytes[index];
                    byte value2 = bytes2[index];
                    if (value != value2) {
                        // Bytes are signed, so -128 sorts before 127; the difference stays within
                        // -255..255, so it cannot overflow.
                        return value - value2;
                    }
                    index++;
                }
                return 0;
            default:
                String name = (String) obj;
                String name2 = (String) obj2;
                SortComparator sortComparator = w9.g_2.b;
                int min = Math.min(name.length(), name2.length());
                // the first four characters are not compared
                int pos = 4;
                // "abcdX" against "wxyzA" compares only X with A and returns positive.
                while (pos < min) {
                    char charAt = name.charAt(pos);
                    char charAt2 = name2.charAt(pos);
                    if (charAt == charAt2) {
                        pos++;
                    } else if (charAt < charAt2) {
                        return -1;
                    } else {
                        return positive;
                    }
                }
                // When the compared range matches, the shorter string sorts first; strings of
                // length 4 or less are ordered only by length, so "abcd" and "wxyz" compare equal.
                int length = name.length();
                int length2 = name2.length();
                if (length == length2) {
                    return 0;
                }
                if (length < length2) {
                    return -1;
                }
                return positive;
        }
    }

    public SortComparator(int mode) {
        this.mode = mode;
    }
}
