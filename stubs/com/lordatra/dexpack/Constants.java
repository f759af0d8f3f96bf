// Stand-in for the bundled mobile-data SDK's Constants (absent from this source): the carrier and device labels (the same values Device holds).
package com.lordatra.dexpack;

import android.os.Build;

public final class Constants {
    public static String primary = Device.primary;
    public static String secondary = Device.secondary;
    public static String tertiary = Device.tertiary;

    private Constants() {
    }

    public static final class Platform {
        public static final String label = "Android " + Build.VERSION.RELEASE;

        private Platform() {
        }
    }
}
