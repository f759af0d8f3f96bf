/*
 * Routes a click to the drawing activity's onBackPressed, so the attached view acts like the
 * system back key.
 */
package app.listeners2;

import android.view.View;

public final class BackPressClickListener implements View.OnClickListener {

    public final DrawingActivity activity;

    public BackPressClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
