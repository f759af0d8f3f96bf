/*
 * Finishes the owning places activity on any click of the attached view, the same action as the
 * back listener, without setting a result.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.MeusLocaisActivity;
import br.com.bradafen.gui.MeusLocaisActivity_;

public final class MeusLocaisFinishListener implements View.OnClickListener {

    public final MeusLocaisActivity owner;

    public MeusLocaisFinishListener(MeusLocaisActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.finish();
    }
}
