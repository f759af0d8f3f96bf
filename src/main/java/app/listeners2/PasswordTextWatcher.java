/*
 * Keeps the password field's visibility toggle on: each of the three text callbacks enables the
 * password layout's toggle, so from the first edit onward it stays enabled.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.gui.LoginActivity;
import br.com.bradafen.gui.LoginActivity_;

public final class PasswordTextWatcher implements TextWatcher {

    public final LoginActivity activity;

    /**
     * Accepts the LoginActivity_ subtype but keeps it under its LoginActivity type.
     */
    public PasswordTextWatcher(LoginActivity_ activityLogin) {
        this.activity = activityLogin;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.passwordLayout.setPasswordVisibilityToggleEnabled(true);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.passwordLayout.setPasswordVisibilityToggleEnabled(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!s.equals("")) {
            activity.passwordLayout.setPasswordVisibilityToggleEnabled(true);
        }
    }
}
