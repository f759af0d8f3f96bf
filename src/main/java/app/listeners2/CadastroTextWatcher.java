/*
 * Reacts to edits of a registration form's watched text. Before each change it clears any error on
 * the card number layout, and on each change it resizes the password field by whether the new text
 * is empty.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

import br.com.bradafen.gui.CadastroActivity_;
import br.com.bradafen.gui.CadastroActivity;

public final class CadastroTextWatcher implements TextWatcher {
    public final CadastroActivity owner;

    public CadastroTextWatcher(CadastroActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before every edit, so a shown error disappears as soon as the user types or deletes
        // a character.
        owner.cardNumberLayout.setError(null);
        owner.cardNumberLayout.setErrorEnabled(false);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The password field is resized by whether this text is empty. Empty gives 12dp, which ignores the
        // user's font scale. Non-empty gives 16sp, which follows it.
        float textSize;
        int valueType;
        TextView targetView;
        if (s.length() == 0) {
            targetView = owner.passwordField;
            valueType = TypedValue.COMPLEX_UNIT_DIP;
            textSize = 12.0f;
        } else {
            targetView = owner.passwordField;
            valueType = TypedValue.COMPLEX_UNIT_SP;
            textSize = 16.0f;
        }
        targetView.setTextSize(valueType, textSize);
    }
}
