// Stand-in for the bundled mobile-data SDK's SdkManager (absent from this source): the SDK's core singleton under another name: context, enabling and stored token are SmiManager's.
package com.lordatra.smi;

import android.content.Context;

public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return SmiManager.getInstance().getContext();
    }

    public boolean isEnabled() {
        return SmiManager.getInstance().isEnabled();
    }

    public static String getStoredToken() {
        return SmiManager.getStoredToken();
    }
}
