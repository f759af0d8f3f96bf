/*
 * Broadcast receiver that accepts any intent and does nothing with it. DEFAULT_RESULT is a public
 * constant set to zero in a static initializer.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class EmptyReceiver extends BroadcastReceiver {

    public static final int DEFAULT_RESULT;

    static {
        DEFAULT_RESULT = 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
