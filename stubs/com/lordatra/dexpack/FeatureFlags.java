// Stand-in for the bundled mobile-data SDK's FeatureFlags (absent from this source): which SDK features are on.
package com.lordatra.dexpack;

public final class FeatureFlags {
    private static final FeatureFlags INSTANCE = new FeatureFlags();
    private boolean historyEnabled = true;

    public static FeatureFlags getInstance() {
        return INSTANCE;
    }

    public boolean isHistoryEnabled() {
        return historyEnabled;
    }
}
