/*
 * Closes the password-change screen when the attached view is clicked by finishing the owning
 * activity, without setting a result.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.TrocarSenhaActivity;
import br.com.bradafen.gui.TrocarSenhaActivity_;

public final class TrocarSenhaFinishListener implements View.OnClickListener {

    public final TrocarSenhaActivity owner;

    public TrocarSenhaFinishListener(TrocarSenhaActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.finish();
    }
}
