// Stand-in for the bundled mobile-data SDK's SmiCore (absent from this source): the SDK's core singleton under another name: state, enabling, capability and dialog are SmiManager's.
package com.lordatra.smi;

import android.app.Activity;
import android.content.Context;

import com.lordatra.dexpack.Diagnostics;

import reporting.ReportBundle;

public final class SmiCore {
    private static final SmiCore INSTANCE = new SmiCore();

    public boolean initialized;
    public boolean front;

    public static SmiCore getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return SmiManager.getInstance().getContext();
    }

    public boolean isEnabled() {
        return SmiManager.getInstance().isEnabled();
    }

    public void setEnabled(boolean enabled) {
        SmiManager.getInstance().setEnabled(enabled);
    }

    /** Sends the SDK's pending report when an activity comes to the front. */
    public void sendReports(Activity activity) {
        Diagnostics.report(Diagnostics.eventKey(Diagnostics.EventType.REPORT_UPLOAD), buildPayload());
    }

    public static boolean checkCapability() {
        return SmiManager.checkCapability();
    }

    public static void showDialog() {
        SmiManager.showDialog();
    }

    public static SdState getSdState() {
        return SmiManager.getSdState();
    }

    /** The SDK's report (SmiManager.buildReport) as a bundle. */
    public static ReportBundle buildPayload() {
        return new ReportBundle(SmiManager.buildReport());
    }
}
