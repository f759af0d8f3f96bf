/*
 * Starts syncing offline forms on click through the activity's startSync.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.ListaOffLineFormsActivity_;
import br.com.bradafen.gui.ListaOffLineFormsActivity;

/**
 * Starts synchronisation of offline forms.
 */
public final class OfflineFormsOpenListener implements View.OnClickListener {
    public final ListaOffLineFormsActivity activity;

    public OfflineFormsOpenListener(ListaOffLineFormsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The static syncing flag guards against a second sync, so clicks made during a sync do
        // nothing.
        if (ListaOffLineFormsActivity.syncing) return;
        activity.startSync();
    }
}
