/*
 * Finishes the offline forms list activity on click. The constructor takes a
 * ListaOffLineFormsActivity_ and holds it as a ListaOffLineFormsActivity.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.ListaOffLineFormsActivity_;
import br.com.bradafen.gui.ListaOffLineFormsActivity;

/**
 * Closes the offline forms activity.
 */
public final class OfflineFormsCloseListener implements View.OnClickListener {
    public final ListaOffLineFormsActivity activity;

    public OfflineFormsCloseListener(ListaOffLineFormsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
