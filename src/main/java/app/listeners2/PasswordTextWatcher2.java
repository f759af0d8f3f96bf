/*
 * Keeps the password-change screen's submit button in step with whether the watched text is empty.
 * Empty text disables the button with a grey style, and any other text enables it with white text.
 * beforeTextChanged styles from the old text and afterTextChanged from the new. Because
 * afterTextChanged runs later, it decides the final look.
 */
package app.listeners2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.TrocarSenhaActivity;
import br.com.bradafen.gui.TrocarSenhaActivity_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class PasswordTextWatcher2 implements TextWatcher {

    public final TrocarSenhaActivity owner;

    public PasswordTextWatcher2(TrocarSenhaActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Example: typing the first character makes beforeTextChanged see empty text and disable
        // the button, then this call sees one character and enables it. Deleting the last
        // character first turns the button green and enabled, then this call disables it.
        if (editable.length() == 0) {
            owner.submitButton.setEnabled(false);
            owner.submitButton.setBackground(owner.getResources().getDrawable(R.drawable.bg_button_recuperar_disabled));
            owner.submitButton.setTextColor(owner.getResources().getColor(R.color.gray_9));
        } else {
            View view = owner.submitButton;
            // The enabled look here is a rounded shape, corner radius 60 px, filled with the
            // owner's baseColor, not the green drawable used in beforeTextChanged.
            GradientDrawable temp = new GradientDrawable();
            temp.setColor(Utils.parseColor(owner.baseColor));
            temp.setCornerRadius(60);
            float radius = 1f;
            Paint paint = new Paint();
            paint.setColor(Utils.parseColor("#F40000"));
            Canvas canvas = new Canvas();
            canvas.drawCircle(radius, radius, radius, paint);
            canvas.drawCircle(radius, radius, radius, paint);
            temp.draw(canvas);

            view.setBackgroundDrawable(temp);
            owner.submitButton.setTextColor(owner.getResources().getColor(R.color.white));
            owner.submitButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Sees the text as it was before the edit, so the style set here is only interim.
        if (s.length() == 0) {
            owner.submitButton.setEnabled(false);
            owner.submitButton.setBackground(owner.getResources().getDrawable(R.drawable.bg_button_recuperar_disabled));
            owner.submitButton.setTextColor(owner.getResources().getColor(R.color.gray_9));
        } else {
            owner.submitButton.setEnabled(true);
            owner.submitButton.setBackground(owner.getResources().getDrawable(R.drawable.bg_button_verde));
            owner.submitButton.setTextColor(owner.getResources().getColor(R.color.white));
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
