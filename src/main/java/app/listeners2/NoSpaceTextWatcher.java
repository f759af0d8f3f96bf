/*
 * Strips spaces from the login input as it is typed or pasted.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.gui.LoginActivity;
import br.com.bradafen.gui.LoginActivity_;

public final class NoSpaceTextWatcher implements TextWatcher {
    public final LoginActivity activity;

    public NoSpaceTextWatcher(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the plain space character is removed, not tabs or other whitespace: "a b" becomes
        // "ab".
        final String string = s.toString().replaceAll(" ", "");
        // Rewriting only when a space was removed matters because setText re-enters this watcher;
        // the second pass finds no change and stops.
        if (!s.toString().equals(string)) {
            activity.loginInput.setText(string);
            // Puts the cursor after the last character of the cleaned text.
            activity.loginInput.setSelection(string.length());
        }
    }
}
