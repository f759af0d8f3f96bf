// Stand-in for the bundled mobile-data SDK's Reporter (absent from this source): shows the SDK's notices to the person: toasts and notifications of the usage counter.
package com.lordatra.dexpack;

import android.content.Context;
import android.widget.Toast;

import com.lordatra.smi.SmiManager;
import com.lordatra.smi.SmiResult;

import java.util.EnumMap;
import java.util.Map;

public final class Reporter {
    public enum Kind { ALERT, COUNTER }
    public enum Metric { LIMIT }

    private static SmiResult lastResult;
    private static final Map<Metric, Long> metrics = new EnumMap<>(Metric.class);

    private Reporter() {
    }

    public static void setLastResult(SmiResult result) {
        lastResult = result;
    }

    public static synchronized void record(Context context, Metric metric, long value) {
        metrics.put(metric, value);
    }

    public static synchronized void flush(Context context) {
        metrics.clear();
    }

    public static Toast makeToast(String text) {
        return Toast.makeText(SmiManager.getInstance().getContext(), text, Toast.LENGTH_LONG);
    }

    public static void refresh(Context context) {
        UsageCounter.init(context);
    }

    public static void postNotice(Context context, Kind kind, int count) {
        Toast.makeText(context, kind.name() + " " + count, Toast.LENGTH_LONG).show();
    }
}
