/*
 * Keeps the submit button of AdicionarMediaActivity in step with whether its text field is empty.
 * Empty text disables the button and gives it the disabled background and gray text. Any text
 * enables it with the current company's base color and white text. The check runs both before and
 * after each edit, so afterTextChanged, seeing the new text, has the last word.
 */
package app.listeners2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.AdicionarMediaActivity;
import br.com.bradafen.gui.AdicionarMediaActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class MediaTextWatcher implements TextWatcher {
    public final AdicionarMediaActivity activity;

    public MediaTextWatcher(AdicionarMediaActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            this.activity.submitButton.setEnabled(false);
            AdicionarMediaActivity activity = this.activity;
            activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.bg_button_recuperar_disabled));
            activity.submitButton.setTextColor(activity.getResources().getColor(R.color.gray_9));
        } else {
            AdicionarMediaActivity activity = this.activity;

            // After an edit, the background is a GradientDrawable in the company color with a
            // 60-pixel corner radius, not a flat color.
            GradientDrawable sd = new GradientDrawable();
            // This reads a static current company, which must be set before any text is typed.
            sd.setColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBase()));
            sd.setCornerRadius(60F);
            Paint p = new Paint();
            p.setColor(Utils.parseColor("#F40000"));
            Canvas c = new Canvas();
            c.drawCircle(1F, 1F, 1F, p);
            c.drawCircle(1F, 1F, 1F, p);
            sd.draw(c);

            View button = activity.submitButton;
            button.setBackgroundDrawable(sd);
            activity.submitButton.setTextColor(activity.getResources().getColor(R.color.white));
            this.activity.submitButton.setEnabled(true);
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Here s is the text before the edit. Typing the first character still passes the empty
        // branch, and deleting the last character still passes the enabled branch.
        if (s.length() == 0) {
            this.activity.submitButton.setEnabled(false);
            this.activity.submitButton.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_button_recuperar_disabled));
            this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.gray_9));
        } else {
            this.activity.submitButton.setEnabled(true);
            this.activity.submitButton.setBackgroundColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBase()));
            this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.white));
        }

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
