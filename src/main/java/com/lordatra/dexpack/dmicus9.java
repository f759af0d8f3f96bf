/*
 * Runs setup on its own thread with the app name, key, message limit, auto flag and word lists
 * given to the constructor. run first checks cusdmi6.getInstance(); when it is null, a context
 * that implements SdStateChangeListener is told that crypto initialization failed and the thread
 * ends. Otherwise the settings go to dmicus.storeSettings, and cusdmi1.start3 is called unless
 * cusdmi1.enabled2 is already set. An exception resets cusdmi1's auth state and logs an INIT error
 * with the exception text.
 */
package com.lordatra.dexpack;

import android.content.Context;

import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.dmicus;

import java.util.List;

public final class dmicus9 extends Thread {
    private static int stepIndex = 1;
    private static int stepValue;
    private static long xorKey1 = -8912256263879600063L;
    private static char[] blob = {};

    private String finalAppName;
    private Context context;
    private String finalAppKey;
    private List<String> customProperties;
    private int maxMessage;
    private boolean auto;
    private List<String> excludeWords;

    /**
     * The constructor only stores its arguments; nothing runs until the thread is started.
     */
    public dmicus9(String appName, Context context, String appKey, int maxMessage, boolean auto, List<String> excludeWords, List<String> customProperties) {
        this.finalAppName = appName;
        this.context = context;
        this.finalAppKey = appKey;
        this.customProperties = customProperties;
        this.maxMessage = maxMessage;
        this.auto = auto;
        this.excludeWords = excludeWords;
    }

    @Override
    public final void run() {
        int step = stepValue + 43;
        stepIndex = step % 128;
        try {
            if (cusdmi6.getInstance() == null) {
                int inner = stepIndex + 55;
                stepValue = inner % 128;
                // Only a context that also implements the listener interface is notified; any
                // other context gets no signal of the failure.
                if (context instanceof SdStateChangeListener) {
                    SmiResult smiResult = new SmiResult(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED);
                    ((SdStateChangeListener) context).onChange(smiResult);
                }
                decode(15, 0, '\0').intern();
                decode(27, 42, '\u76c3').intern();
                return;
            }
            // storeSettings runs before the enabled2 check, so the settings are recorded even when
            // start3 is skipped below.
            dmicus.getInstance();
            dmicus.storeSettings(this.finalAppName, this.finalAppKey, this.maxMessage, this.auto, this.excludeWords, this.customProperties);
            // When enabled2 is already true, start3 is not called again and run returns.
            if (cusdmi1.enabled2) {
                int inner = stepIndex + 53;
                stepValue = inner % 128;
                decode(15, 0, '\0').intern();
                decode(20, 69, '\u64d7').intern();
                return;
            }
            cusdmi1.start3(context);
        } catch (Exception e) {
            // The inner try keeps a failure in resetting state or logging from escaping the
            // thread.
            try {
                cusdmi1.resetAuthState();
                decode(15, 0, '\0').intern();
                decode(31, 89, '\ub174').intern();
                Diagnostics.log(Diagnostics.severityOf(Diagnostics.dmicus4.ERROR), Diagnostics.categoryOf(Diagnostics.dmicus.INIT),
                        decode(22, 120, '\ub2c6').intern() + e, -1);
            } catch (Exception ignored) {
                // reporting the failure is best effort
            }
            return;
        }
        int finish = stepIndex + 69;
        stepValue = finish % 128;
        if (finish % 2 != 0) {
            throw null;
        }
    }

    /**
     * Builds a string of length characters read from blob, starting at offset.
     */
    private static String decode(int length, int offset, char mask) {
        int step = stepIndex + 31;
        stepValue = step % 128;
        char[] cArr = new char[length];
        int index = 0;
        while (index < length) {
            int inner = stepIndex + 93;
            stepValue = inner % 128;
            if (inner % 2 != 0) {
                long value = blob[offset >> index];
                cArr[index] = (char) (int) ((index - xorKey1) * value / mask);
                index += 123;
                continue;
            }
            // Each output character is blob[offset + index] XORed with index times xorKey1 and
            // with mask, cut to 16 bits by the cast.
            cArr[index] = (char) (int) (blob[offset + index] ^ index * xorKey1 ^ mask);
            index++;
        }
        return new String(cArr);
    }
}
