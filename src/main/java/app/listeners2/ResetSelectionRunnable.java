/*
 * When run, moves the ChangeSituationActivity's situation spinner back to its first item, position
 * 0, so it can be posted to do this later.
 */
package app.listeners2;

import br.com.bradafen.gui.ChangeSituationActivity;

public final class ResetSelectionRunnable implements Runnable {
    public final ChangeSituationActivity owner;

    public ResetSelectionRunnable(ChangeSituationActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.situationSpinner.setSelection(0);
    }
}
