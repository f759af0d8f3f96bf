// Stand-in for the bundled mobile-data SDK's Diagnostics (absent from this source): the SDK's diagnostic log: entries go to the device log and into the report.
package com.lordatra.dexpack;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.JsonObject2;

import org.json.JSONArray;
import org.json.JSONException;

import reporting.ReportBundle;

public final class Diagnostics {
    public enum Source { DEVICE_INFO }
    public enum Outcome { DONE, ERROR, RESPONSE }
    public enum Level { ERROR }
    public enum Tag { APP }
    public enum EventType { ANALYTICS, DIALOG, LIFECYCLE, REPORT_UPLOAD }
    public enum ErrorType { EXCEPTION, HTTP_ERROR }
    public enum dmicus4 { ERROR }
    public enum dmicus { INIT }
    public enum DAlertLevel { ERROR }

    private static final List<String> entries = new ArrayList<>();

    private Diagnostics() {
    }

    public static String source(Source v) { return v.name(); }
    public static String outcome(Outcome v) { return v.name(); }
    public static String levelOf(Level v) { return v.name(); }
    public static String tagOf(Tag v) { return v.name(); }
    public static String eventName(EventType v) { return v.name(); }
    public static String eventKey(EventType v) { return v.name(); }
    public static String errorName(ErrorType v) { return v.name(); }
    public static String levelKey(DAlertLevel v) { return v.name(); }
    public static String severityOf(dmicus4 v) { return v.name(); }
    public static String categoryOf(dmicus v) { return v.name(); }

    public static synchronized void log(String first, String second, String message, int code) {
        entries.add(first + " " + second + " " + message + " " + code);
        Log.d("Diagnostics", first + " " + second + " " + message + " " + code);
    }

    public static void logError(String event, String error, String message, int code) {
        log(event, error, message, code);
    }

    public static void alert(String event, String level, String message, int code) {
        log(event, level, message, code);
    }

    public static void report(String event, ReportBundle bundle) {
        log(event, "report", String.valueOf(bundle), -1);
    }

    /** The entries logged so far. */
    public static synchronized JsonObject2 buildReport() {
        JsonObject2 report = new JsonObject2();
        try {
            report.put("entries", new JSONArray(entries));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return report;
    }
}
