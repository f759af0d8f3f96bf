package com.lordatra.dexpack;

import java.net.MalformedURLException;
import java.net.URL;

public final class ConfigLoader {
    // Counters that drive the opaque branch predicates; the alphabet and key feed decodeLiteral.
    private static int guardCounter = 1; private static int guardIndex; private static char[] alphabet = {}; private static char key = '\u0006';

    // Inserts the domain of the current SIM info between the protocol and the host.
    private static String rewriteUrl(String str) {
        fallback: {
            String protocol;
            String host;
            String path;
            cusdmi5 simInfo;
            try {
                URL url = new URL(str);
                protocol = url.getProtocol();
                host = url.getHost();
                path = url.getPath();
                simInfo = cusdmi9.simInfo;
                if ((simInfo != null ? 18 : 84) != 18) {
                    break fallback;
                }
            } catch (MalformedURLException e) {
                decodeLiteral("", (byte) 38, 20).intern();
                decodeLiteral("", (byte) 43, 12).intern();
                return str;
            }
            int step = guardCounter + 9;
            guardIndex = step % 128;
            int parity = step % 2;
            if (parity == 0) {
                String domain = simInfo.domain;
                if (domain == null) {
                    break fallback;
                }
                String rewritten = new StringBuilder(protocol).append(decodeLiteral("", (byte) 42, 3).intern()).append(domain)
                        .append(host).append(path).toString();
                int exitStep = guardCounter + 13;
                guardIndex = exitStep % 128;
                if ((exitStep % 2 != 0 ? 1 : 0) != 1) {
                    return rewritten;
                }
                throw null;
            }
            String domain = simInfo.domain;
            throw null;
        }
        int fallbackStep = guardIndex + 123;
        guardCounter = fallbackStep % 128;
        int fallbackParity = fallbackStep % 2;
        return str;
    }

    // Decodes an obfuscated literal pair by pair, using a substitution over the alphabet table.
    private static String decodeLiteral(String str, byte b, int i) {
        Object source = str;
        if (str != null) {
            int entryStep = guardCounter + 35;
            guardIndex = entryStep % 128;
            int oddFlag = entryStep % 2 != 0 ? 1 : 0;
            source = str.toCharArray();
            if (oddFlag == 1) {
                int trap = 86 / 0;
            }
        }
        char[] cArr = (char[]) source;
        char[] table = alphabet;
        char c = key;
        char[] result = new char[i];
        if ((i % 2 != 0 ? 1 : 0) != 0) {
            i--;
            result[i] = (char) (cArr[i] - b);
        }
        if ((i > 1 ? 1 : 0) != 0) {
            for (int pos = 0; pos < i; pos += 2) {
                char first = cArr[pos];
                int next = pos + 1;
                char second = cArr[next];
                if (first == second) {
                    result[pos] = (char) (first - b);
                    result[next] = (char) (second - b);
                } else {
                    int rowOf = CharCipher.rowOf(first, c);
                    int colOf = CharCipher.colOf(first, c);
                    int rowOf2 = CharCipher.rowOf(second, c);
                    int colOf2 = CharCipher.colOf(second, c);
                    if ((colOf == colOf2 ? 64 : 19) != 19) {
                        int sameColStep = guardCounter + 115;
                        guardIndex = sameColStep % 128;
                        int sameColParity = sameColStep % 2;
                        int baseIndex = CharCipher.baseIndex(rowOf, c);
                        int baseIndex2 = CharCipher.baseIndex(rowOf2, c);
                        int symbolAt = CharCipher.symbolAt(baseIndex, colOf, c);
                        int symbolAt2 = CharCipher.symbolAt(baseIndex2, colOf2, c);
                        result[pos] = table[symbolAt];
                        result[next] = table[symbolAt2];
                    } else if ((rowOf == rowOf2 ? 0 : 1) != 1) {
                        int sameRowStep = guardIndex + 115;
                        guardCounter = sameRowStep % 128;
                        int sameRowParity = sameRowStep % 2;
                        int baseIndex = CharCipher.baseIndex(colOf, c);
                        int baseIndex2 = CharCipher.baseIndex(colOf2, c);
                        int symbolAt = CharCipher.symbolAt(rowOf, baseIndex, c);
                        int symbolAt2 = CharCipher.symbolAt(rowOf2, baseIndex2, c);
                        result[pos] = table[symbolAt];
                        result[next] = table[symbolAt2];
                    } else {
                        int symbolAt = CharCipher.symbolAt(rowOf, colOf2, c);
                        int symbolAt2 = CharCipher.symbolAt(rowOf2, colOf, c);
                        result[pos] = table[symbolAt];
                        result[next] = table[symbolAt2];
                    }
                }
            }
        }
        String decoded = new String(result);
        int exitStep = guardCounter + 31;
        guardIndex = exitStep % 128;
        if ((exitStep % 2 != 0 ? 98 : 89) == 89) {
            return decoded;
        }
        throw null;
    }

    public static String checkAndRewrite(String str, RequestMode requestMode, int i) {
        int entryStep = guardCounter + 71;
        guardIndex = entryStep % 128;
        int entryParity = entryStep % 2;
        if ((!cusdmi1.hasSession() ? 31 : 37) == 31) {
            int modeStep = guardCounter + 25;
            guardIndex = modeStep % 128;
            if (modeStep % 2 != 0) {
                RequestMode primary = RequestMode.PRIMARY;
                throw null;
            }
            if (RequestMode.PRIMARY == requestMode) {
                str = decodeLiteral("", (byte) 22, 52).intern();
                long j = PrefsStore.getLong(decodeLiteral("", (byte) 114, 10).intern(), -1L);
                decided: {
                    useFallback: {
                        if (-1L == j) {
                            int statusStep = guardIndex + 39;
                            guardCounter = statusStep % 128;
                            if (statusStep % 2 == 0) {
                                cusdmi1.getStatusCode2();
                                throw null;
                            }
                            if (cusdmi1.getStatusCode2() == i) {
                                break useFallback;
                            }
                        }
                        if (-1L == j || j >= System.currentTimeMillis()) {
                            break decided;
                        }
                    }
                    str = decodeLiteral("", (byte) 84, 49).intern();
                    int fallbackStep = guardIndex + 27;
                    guardCounter = fallbackStep % 128;
                    int fallbackParity = fallbackStep % 2;
                }
                decodeLiteral("", (byte) 38, 20).intern();
                decodeLiteral("", (byte) 63, 13).intern();
            } else {
                RequestMode secondary = RequestMode.SECONDARY;
                int zero = 0;
                modeMatched: {
                    if (secondary != requestMode) {
                        int tertiaryStep = guardIndex + 33;
                        guardCounter = tertiaryStep % 128;
                        if (tertiaryStep % 2 == 0) {
                            RequestMode tertiary = RequestMode.TERTIARY;
                            int trap = 32 / 0;
                            int match = tertiary != requestMode ? 27 : 55;
                            if (match != 27) {
                                break modeMatched;
                            }
                        } else if (RequestMode.TERTIARY == requestMode) {
                            break modeMatched;
                        }
                        int quaternaryStep = guardIndex + 79;
                        guardCounter = quaternaryStep % 128;
                        int quaternaryParity = quaternaryStep % 2;
                        if (RequestMode.QUATERNARY != requestMode) {
                            return str;
                        }
                    }
                }
                long j = PrefsStore.getLong(decodeLiteral("", (byte) 35, 13).intern(), -1L);
                if (-1L == j && (cusdmi1.getStatusCode2() == i ? 73 : 97) != 73
                        || (-1L != j ? 1 : 0) != 0 && (j <= System.currentTimeMillis() ? 1 : zero) != 1) {
                    str = rewriteUrl(str);
                }
            }
        }
        return str;
    }
}
