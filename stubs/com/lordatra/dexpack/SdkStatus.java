// Stand-in for the bundled mobile-data SDK's SdkStatus (absent from this source): the SDK's network status helpers.
package com.lordatra.dexpack;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lordatra.smi.SmiManager;

public final class SdkStatus {
    public static String clientId3;

    private SdkStatus() {
    }

    public static boolean isNetworkAllowed() {
        return !SdkState.isRoaming();
    }

    public static boolean isActive() {
        return SmiManager.getInstance().isEnabled();
    }

    /** The name of a TelephonyManager network type. */
    public static String getStringByCode(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
