package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.CadastroActivity_;
import br.com.bradafen.gui.RegisterProfileActivity;

/**
 * Runs the cancel action of the registration screen.
 */
public final class CadastroClickListener implements View.OnClickListener {
    public final RegisterProfileActivity activity;

    /**
     * Accepts only CadastroActivity_, stored as a RegisterProfileActivity; a click runs its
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
