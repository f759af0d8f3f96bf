// Stand-in for the bundled mobile-data SDK's RequestScheduler (absent from this source): applies configuration bundles to the SDK worker.
package com.lordatra.dexpack;

import android.os.Bundle;

import com.lordatra.smi.SmiWorker;

public final class RequestScheduler {
    private RequestScheduler() {
    }

    public static void submitFromBundle(Bundle bundle, boolean live) {
        if (live) {
            SmiWorker.getInstance().requestConfigUpdate(bundle);
        } else {
            SmiWorker.getInstance().requestApplyConfig(bundle);
        }
    }
}
