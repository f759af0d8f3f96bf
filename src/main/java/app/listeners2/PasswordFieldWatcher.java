/*
 * Enables the password visibility toggle on LocaisLoginActivity's usernameInput field from each of
 * the three TextWatcher callbacks. It only ever turns the toggle on, never off, so once any text
 * event fires the toggle stays enabled for that field.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.gui.LocaisLoginActivity;
import br.com.bradafen.gui.LocaisLoginActivity_;

public final class PasswordFieldWatcher implements TextWatcher {
    public final LocaisLoginActivity activity;

    public PasswordFieldWatcher(LocaisLoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (!s.equals("")) {
            this.activity.usernameInput.setPasswordVisibilityToggleEnabled(true);
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.activity.usernameInput.setPasswordVisibilityToggleEnabled(true);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.usernameInput.setPasswordVisibilityToggleEnabled(true);
    }
}
