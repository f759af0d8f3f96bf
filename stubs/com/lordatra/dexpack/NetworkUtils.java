// Stand-in for the bundled mobile-data SDK's NetworkUtils (absent from this source): network checks for the SDK.
package com.lordatra.dexpack;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordatra.smi.SmiManager;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the location may be added to the report: the SDK is enabled and has a context. */
    public static boolean isReady3() {
        return SmiManager.getInstance().isEnabled() && SmiManager.getInstance().getContext() != null;
    }

    public static boolean isNetworkAllowed() {
        return SdkStatus.isNetworkAllowed();
    }
}
