// Stand-in for zxing-android-embedded's capture manager under the short name the original build inlined: the scanning activity (a) and the camera permission request code (n).
package com.journeyapps.barcodescanner;

import android.app.Activity;

public final class b_2 {

    public static int n = 250;

    public final Activity a;

    public b_2(Activity a) {
        this.a = a;
    }
}
