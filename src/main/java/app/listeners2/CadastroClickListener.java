package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.CadastroActivity_;
import br.com.bradafen.gui.CadastroActivity;

/**
 * Runs the cancel action of the registration screen.
 */
public final class CadastroClickListener implements View.OnClickListener {
    public final CadastroActivity activity;

    /**
     * Accepts only CadastroActivity_, stored as a CadastroActivity; a click runs its
     * cancel().
     */
    public CadastroClickListener(CadastroActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cancel();
    }
}
