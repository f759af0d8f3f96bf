// Stand-in for the bundled mobile-data SDK's SmiController (absent from this source): the SDK's controller: context, API key and mode are SmiManager's.
package com.lordatra.smi;

import android.content.Context;

public final class SmiController {
    private static final SmiController INSTANCE = new SmiController();
    private static String apiKey = "";

    public static SmiController getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return SmiManager.getInstance().getContext();
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static void refreshConfig() {
        SmiManager.getInstance().clearPendingSync();
    }

    public static boolean isEnabledFlag() {
        return SmiManager.isEnabledFlag();
    }

    public int getMode() {
        return SmiManager.getInstance().getMode();
    }

    public void initialize(Context context, int mode, boolean enabled) {
        SmiManager.getInstance().setEnabled(enabled);
    }
}
