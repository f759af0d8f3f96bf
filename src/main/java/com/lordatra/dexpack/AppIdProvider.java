package com.lordatra.dexpack;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

public final class AppIdProvider {
    // Counters that drive the opaque branch predicates; the alphabet and key feed decodeLiteral.
    private static int guardCounter; private static int guardIndex = 1; private static char[] alphabet = {}; private static char key = '\u0006';

    public static String hashHex(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        int entryStep = guardIndex + 5;
        guardCounter = entryStep % 128;
        int entryParity = entryStep % 2;
        MessageDigest instance = MessageDigest.getInstance(decodeLiteral("", (byte) 118, 5).intern());
        instance.update(str.getBytes(decodeLiteral("", (byte) 34, 10).intern()), 0, str.length());
        String hex = toHex(instance.digest());
        int exitStep = guardIndex + 93;
        guardCounter = exitStep % 128;
        int exitParity = exitStep % 2;
        return hex;
    }

    // Decodes an obfuscated literal pair by pair, using a substitution over the alphabet table.
    private static String decodeLiteral(String str, byte b, int i) {
        int entryStep = guardIndex + 11;
        guardCounter = entryStep % 128;
        int entryParity = entryStep % 2;
        char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
        char[] table = alphabet;
        char c = key;
        char[] result = new char[i];
        if (i % 2 != 0) {
            i--;
            result[i] = (char) (charArray[i] - b);
        }
        if (i > 1) {
            int pos = 0;
            while (pos < i) {
                int loopStep = guardIndex + 47;
                guardCounter = loopStep % 128;
                pair: {
                    char first;
                    char second;
                    if (loopStep % 2 != 0) {
                        first = charArray[pos];
                        second = charArray[pos >> 1];
                        if ((first == second ? 80 : 30) == 80) {
                            result[pos] = (char) (first - b);
                            result[pos + 1] = (char) (second - b);
                            break pair;
                        }
                    } else {
                        first = charArray[pos];
                        second = charArray[pos + 1];
                        if (first == second) {
                            result[pos] = (char) (first - b);
                            result[pos + 1] = (char) (second - b);
                            break pair;
                        }
                    }
                    int rowOf = CharCipher.rowOf(first, c);
                    int colOf = CharCipher.colOf(first, c);
                    int rowOf2 = CharCipher.rowOf(second, c);
                    int colOf2 = CharCipher.colOf(second, c);
                    if ((colOf == colOf2 ? 62 : 52) != 62) {
                        if (rowOf == rowOf2) {
                            int sameRowStep = guardIndex + 89;
                            guardCounter = sameRowStep % 128;
                            int sameRowParity = sameRowStep % 2;
                            int baseIndex = CharCipher.baseIndex(colOf, c);
                            int baseIndex2 = CharCipher.baseIndex(colOf2, c);
                            int symbolAt = CharCipher.symbolAt(rowOf, baseIndex, c);
                            int symbolAt2 = CharCipher.symbolAt(rowOf2, baseIndex2, c);
                            result[pos] = table[symbolAt];
                            result[pos + 1] = table[symbolAt2];
                        } else {
                            int symbolAt = CharCipher.symbolAt(rowOf, colOf2, c);
                            int symbolAt2 = CharCipher.symbolAt(rowOf2, colOf, c);
                            result[pos] = table[symbolAt];
                            result[pos + 1] = table[symbolAt2];
                        }
                    } else {
                        int baseIndex = CharCipher.baseIndex(rowOf, c);
                        int baseIndex2 = CharCipher.baseIndex(rowOf2, c);
                        int symbolAt = CharCipher.symbolAt(baseIndex, colOf, c);
                        int symbolAt2 = CharCipher.symbolAt(baseIndex2, colOf2, c);
                        result[pos] = table[symbolAt];
                        result[pos + 1] = table[symbolAt2];
                        int sameColStep = guardCounter + 53;
                        guardIndex = sameColStep % 128;
                        int sameColParity = sameColStep % 2;
                    }
                }
                pos += 2;
                int advanceStep = guardCounter + 111;
                guardIndex = advanceStep % 128;
                int advanceParity = advanceStep % 2;
            }
        }
        return new String(result);
    }

    // Hashes the current time rounded down to the quarter hour.
    public static String timeSlotToken() {
        String str = null;
        done: {
            failed: {
                StringBuilder sb;
                Calendar instance;
                Exception error;
                rounded: {
                    firstQuarter: {
                        try {
                            sb = new StringBuilder();
                            long currentTimeMillis = System.currentTimeMillis();
                            Date date = new Date(currentTimeMillis);
                            instance = Calendar.getInstance();
                            instance.setTime(date);
                            int zero = 0;
                            instance.set(Calendar.MILLISECOND, 0);
                            instance.set(Calendar.SECOND, 0);
                            int minute = instance.get(Calendar.MINUTE);
                            if (minute >= 0 && (minute < 15 ? 0 : 1) == 0) {
                                break firstQuarter;
                            }
                            if (minute < 15 || (minute < 30 ? 97 : 49) == 49) {
                                if ((minute < 30 ? 1 : zero) != 1 && (minute < 45 ? 75 : 56) != 56) {
                                    instance.set(Calendar.MINUTE, 30);
                                    break rounded;
                                }
                                instance.set(Calendar.MINUTE, 45);
                                break rounded;
                            }
                        } catch (Exception caught) {
                            error = caught;
                            break failed;
                        }
                        int secondQuarterStep = guardIndex + 13;
                        guardCounter = secondQuarterStep % 128;
                        int secondQuarterParity = secondQuarterStep % 2;
                        try {
                            if (secondQuarterParity != 0) {
                                instance.set(117, 121);
                                break rounded;
                            }
                            instance.set(Calendar.MINUTE, 15);
                            break rounded;
                        } catch (Exception caught) {
                            error = caught;
                            break failed;
                        }
                    }
                    int firstQuarterStep = guardCounter + 117;
                    guardIndex = firstQuarterStep % 128;
                    int firstQuarterParity = firstQuarterStep % 2;
                    try {
                        instance.set(Calendar.MINUTE, 0);
                    } catch (Exception caught) {
                        error = caught;
                        break failed;
                    }
                    int afterSetStep = guardCounter + 109;
                    guardIndex = afterSetStep % 128;
                    int afterSetParity = afterSetStep % 2;
                }
                try {
                    str = hashHex(sb.append(instance.getTimeInMillis()).toString());
                    break done;
                } catch (Exception caught) {
                    error = caught;
                }
            }
            decodeLiteral("", (byte) 113, 17).intern();
            decodeLiteral("", (byte) 8, 16).intern();
        }
        int exitStep = guardCounter + 113;
        guardIndex = exitStep % 128;
        int exitParity = exitStep % 2;
        return str;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        int length = bytes.length;
        int i = 0;
        while ((i < length ? 0 : 1) != 1) {
            byte b = bytes[i];
            int digit = b >>> 4 & 0xf;
            int nibble = 0;
            while (true) {
                int branch = 2;
                if ((digit >= 0 ? 0 : 1) != 1) {
                    int digitStep = guardIndex + 101;
                    int mixed = digitStep % 128;
                    guardCounter = mixed;
                    int digitParity = digitStep % 2;
                    if (digit <= 9) {
                        mixed += 51;
                        guardIndex = mixed % 128;
                        int mixedParity = mixed % 2;
                        digit += 48;
                    } else {
                        digit -= 10;
                        digit += 97;
                    }
                } else {
                    digit -= 10;
                    digit += 97;
                }
                sb.append((char) digit);
                digit = b & 0xf;
                int nextNibble = nibble + 1;
                if ((nibble > 0 ? 21 : 79) != 79) {
                    int advanceStep = guardCounter + 75;
                    guardIndex = advanceStep % 128;
                    if (advanceStep % 2 != 0) {
                        branch = 3;
                    }
                    if (branch != 3) {
                        i += 117;
                        break;
                    }
                    i++;
                    break;
                }
                nibble = nextNibble;
            }
        }
        return sb.toString();
    }

    public static String digestHex(String str) {
        byte[] digest;
        StringBuffer stringBuffer;
        int i;
        try {
            MessageDigest instance = MessageDigest.getInstance(decodeLiteral("", (byte) 100, 3).intern());
            instance.update(str.getBytes());
            digest = instance.digest();
            stringBuffer = new StringBuffer();
            i = 0;
        } catch (NoSuchAlgorithmException e) {
            decodeLiteral("", (byte) 113, 17).intern();
            decodeLiteral("", (byte) 68, 15).intern();
            return "";
        }
        while (i < digest.length) {
            int appendStep = guardCounter + 41;
            guardIndex = appendStep % 128;
            int appendParity = appendStep % 2;
            stringBuffer.append(Integer.toHexString(digest[i] & 0xff));
            i++;
        }
        String hex = stringBuffer.toString();
        int exitStep = guardIndex + 87;
        guardCounter = exitStep % 128;
        if ((exitStep % 2 != 0 ? 64 : 12) == 12) {
            return hex;
        }
        throw null;
    }
}
