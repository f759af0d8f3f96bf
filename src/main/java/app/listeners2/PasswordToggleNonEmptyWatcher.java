/*
 * Enables the password visibility toggle on LocaisLoginActivity's passwordInput from all three
 * TextWatcher callbacks and never disables it, so the toggle stays on after the first edit.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.gui.LocaisLoginActivity;
import br.com.bradafen.gui.LocaisLoginActivity_;

public final class PasswordToggleNonEmptyWatcher implements TextWatcher {
    public final LocaisLoginActivity activity;

    public PasswordToggleNonEmptyWatcher(LocaisLoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (!s.equals("")) {
            this.activity.passwordInput.setPasswordVisibilityToggleEnabled(true);
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This fires before each edit, so the toggle is already on before afterTextChanged runs.
        this.activity.passwordInput.setPasswordVisibilityToggleEnabled(true);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.passwordInput.setPasswordVisibilityToggleEnabled(true);
    }
}
