package com.lordatra.smi;

final class DelayedInitTask implements Runnable {
    private static long key = 1852452901567150935L;

    public DelayedInitTask() {}

    @Override
    public void run() {
        ActivityLifecycleTracker.resetCallCount();
        decode("").intern();
        decode("").intern();
    }

    // Decodes an encoded string constant.
    private static String decode(String s) {
        char[] chars = s != null ? s.toCharArray() : null;
        char first = chars[0];
        char[] out = new char[chars.length - 1];
        for (int i = 1; i < chars.length; ++i) out[i - 1] = (char) (chars[i] ^ i * first ^ key);
        String str = new String(out);
        return str;
    }
}
