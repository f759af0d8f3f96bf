// Stand-in for the bundled mobile-data SDK's SdkCore (absent from this source): the SDK's core singleton under another name: its application context is SmiManager's.
package com.lordatra.smi;

import android.content.Context;

public final class SdkCore {
    private static final SdkCore INSTANCE = new SdkCore();

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return SmiManager.getInstance().getContext();
    }
}
