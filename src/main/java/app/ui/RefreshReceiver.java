/*
 * Forwards every broadcast it receives to the given ProfileFragment's scheduleRefresh, whatever
 * the intent's action or extras.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class RefreshReceiver extends BroadcastReceiver {
    public final ProfileFragment listener;

    public RefreshReceiver(ProfileFragment profileFragment) {
        listener = profileFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.scheduleRefresh();
    }
}
