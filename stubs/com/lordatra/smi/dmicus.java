// Stand-in for the bundled mobile-data SDK's dmicus (absent from this source): the SDK manager under a short name: enabling, context and settings are SmiManager's.
package com.lordatra.smi;

import android.content.Context;

import java.util.List;

public final class dmicus {
    private static final dmicus INSTANCE = new dmicus();

    public static dmicus getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        SmiManager.getInstance().setEnabled(enabled);
    }

    public Context getContext() {
        return SmiManager.getInstance().getContext();
    }

    public Context getAppContext() {
        return getContext();
    }

    public static void storeSettings(String appName, String appKey, int maxMessage, boolean auto, List<String> excludeWords, List<String> customProperties) throws Exception {
        SmiManager.storeSettings(appName, appKey, maxMessage, auto, excludeWords, customProperties);
    }
}
