// Stand-in for the bundled mobile-data SDK's SdkInfo (absent from this source): the SDK's identifier in the app parameters.
package com.lordatra.dexpack;

public final class SdkInfo {
    public static String identifier = "";

    private SdkInfo() {
    }
}
