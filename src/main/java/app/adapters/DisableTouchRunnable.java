/*
 * When run, installs on NewMenuPrincipalActivity's static list a touch listener that returns
 * false, so every touch still reaches the list's own handling.
 */
package app.adapters;

import br.com.bradafen.gui.NewMenuPrincipalActivity;

import android.view.MotionEvent;
import android.view.View;

public final class DisableTouchRunnable implements Runnable {

    public final static class NoOpTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }

    @Override
    public void run() {
        NewMenuPrincipalActivity.localesRecycler.setOnTouchListener(new NoOpTouchListener());
    }
}
