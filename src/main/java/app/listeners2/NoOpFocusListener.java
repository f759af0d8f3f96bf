/*
 * Focus listener that ignores every focus change, for views that need no reaction to gaining or
 * losing focus.
 */
package app.listeners2;

import android.view.View;

public final class NoOpFocusListener implements View.OnFocusChangeListener {

    public NoOpFocusListener() {
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
    }
}
