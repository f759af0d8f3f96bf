package app.listeners2;

import br.com.bradafen.gui.SmiPendingTimer;

/**
 * Scrolls the owner's list back to its first row when run.
 */
public final class ResetSelectionRunnable implements Runnable {
    public final SmiPendingTimer owner;

    public ResetSelectionRunnable(SmiPendingTimer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listView.setSelection(0);
    }
}
