// Stand-in for the bundled mobile-data SDK's SdkController (absent from this source): the SDK's core singleton under another name: context and enabling are SmiManager's.
package com.lordatra.smi;

import android.content.Context;

public final class SdkController {
    private static final SdkController INSTANCE = new SdkController();

    public static SdkController getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return SmiManager.getInstance().getContext();
    }

    public boolean isEnabled() {
        return SmiManager.getInstance().isEnabled();
    }
}
