/*
 * Switch listener that, on any checked change, calls the profile fragment's
 * togglePushNotifications only when its utils report no internet connection.
 */
package app.ui;

import android.widget.CompoundButton;

public final class InternetCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ProfileFragment pro;

    public InternetCheckListener(ProfileFragment pro) {
        this.pro = pro;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!this.pro.utils.hasInternetConnection()) {
            this.pro.togglePushNotifications();
        }
    }
}
