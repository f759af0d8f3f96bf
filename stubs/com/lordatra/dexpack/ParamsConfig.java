// Stand-in for the bundled mobile-data SDK's ParamsConfig (absent from this source): how app parameters are built.
package com.lordatra.dexpack;

public final class ParamsConfig {
    public enum Mode { SINGLE, PAIRED }

    private ParamsConfig() {
    }
}
