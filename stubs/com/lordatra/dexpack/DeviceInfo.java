// Stand-in for the bundled mobile-data SDK's DeviceInfo (absent from this source): the device's identity for the SDK's reports.
package com.lordatra.dexpack;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.lordatra.smi.SmiManager;

public final class DeviceInfo {
    public static String empty = Device.empty;

    private DeviceInfo() {
    }

    public static final class Release {
        public static final String versionName = Build.VERSION.RELEASE;

        private Release() {
        }
    }

    public static String getDeviceId() {
        Context context = SmiManager.getInstance().getContext();
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPhoneNumber() {
        return null;
    }

    public static String getProfileValue() {
        return null;
    }
}
