/*
 * Keeps the recover button of the password-recovery screen in step with the email field after
 * every edit. Empty text greys out the button and background and disables the button. Any text
 * gives the button a rounded fill in the base color, recolors the background and enables the
 * button. Only afterTextChanged acts; the other two callbacks are empty.
 */
package br.com.bradafen.gui;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.framework.utils.Utils;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class ForgotPasswordTextWatcher implements TextWatcher {
    public final EsqueciSenhaActivity forgotPasswordActivity;

    public final String baseColor;
    public final String baseTextColor;

    /**
     * Accepts only the generated subclass but stores it as the base type, which is enough for
     * reaching the button and background fields.
     */
    public ForgotPasswordTextWatcher(EsqueciSenhaActivity_ forgotPasswordActivity, String baseColor, String baseTextColor) {
        this.forgotPasswordActivity = forgotPasswordActivity;
        this.baseColor = baseColor;
        this.baseTextColor = baseTextColor;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            forgotPasswordActivity.recoverButton.setTextColor(forgotPasswordActivity.getResources().getColor(R.color.gray_9));
            forgotPasswordActivity.recoverButton.setBackgroundResource(R.drawable.bg_button_recuperar_disabled);
            forgotPasswordActivity.recoverButton.setEnabled(false);
            forgotPasswordActivity.backgroundView.setBackgroundColor(forgotPasswordActivity.getResources().getColor(R.color.gray_9));
        } else {
            // A new drawable is built on every non-empty edit, replacing the disabled background
            // resource; the radius of 60 is in pixels.
            GradientDrawable background = new GradientDrawable();
            background.setColor(Utils.parseColor(baseColor));
            background.setCornerRadius(60);
            forgotPasswordActivity.recoverButton.setBackground(background);
            forgotPasswordActivity.backgroundView.setBackgroundColor(Utils.parseColor(baseColor));
            forgotPasswordActivity.recoverButton.setTextColor(Utils.parseColor(baseTextColor));
            forgotPasswordActivity.recoverButton.setEnabled(true);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) { }
}
