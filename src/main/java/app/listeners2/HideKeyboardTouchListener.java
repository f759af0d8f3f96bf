/*
 * Hides the soft keyboard on each touch; returning false leaves the event unconsumed for normal
 * handling.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import br.com.bradafen.gui.LoginActivity;

public final class HideKeyboardTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        LoginActivity.hideSoftKeyboard(v);
        return false;
    }
}
