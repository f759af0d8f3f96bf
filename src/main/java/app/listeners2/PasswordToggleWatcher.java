/*
 * Enables the password visibility toggle on LocaisLoginActivity's passwordInput at every stage of
 * every text change, with no check on the text. Even clearing the field leaves the toggle on.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.gui.LocaisLoginActivity_;
import br.com.bradafen.gui.LocaisLoginActivity;

public final class PasswordToggleWatcher implements TextWatcher {
    public final LocaisLoginActivity activity;

    public PasswordToggleWatcher(LocaisLoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.activity.passwordInput.setPasswordVisibilityToggleEnabled(true);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.activity.passwordInput.setPasswordVisibilityToggleEnabled(true);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.passwordInput.setPasswordVisibilityToggleEnabled(true);
    }
}
