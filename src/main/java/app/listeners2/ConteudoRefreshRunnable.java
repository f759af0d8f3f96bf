/*
 * When run, asks the ConteudoActivity it holds to filter its groups again, so it can be posted to
 * do this later.
 */
package app.listeners2;

import br.com.bradafen.gui.ConteudoActivity_;
import br.com.bradafen.gui.ConteudoActivity;

public final class ConteudoRefreshRunnable implements Runnable {
    public final ConteudoActivity activity;

    public ConteudoRefreshRunnable(ConteudoActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.filterGroups();
    }
}
