// Stand-in for the bundled mobile-data SDK's LifecycleImpl (absent from this source): the activity callbacks the SDK registers: it remembers the activity in front.
package com.lordatra.smi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class LifecycleImpl implements Application.ActivityLifecycleCallbacks {
    private Activity current;

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
