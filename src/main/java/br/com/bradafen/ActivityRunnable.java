/*
 * Deferred task that, when run, fires the app-wide click action's listener for the captured
 * activity.
 */
package br.com.bradafen;

import android.app.Activity;

public final class ActivityRunnable implements Runnable {

   public final Activity activity;

   public ActivityRunnable(Activity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
     FrameworkApp.clickAction.getListener(this.activity, null).onClick(null);
   }
}
