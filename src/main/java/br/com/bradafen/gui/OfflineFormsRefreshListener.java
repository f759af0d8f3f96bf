/*
 * Swipe-to-refresh listener attached to the offline forms screen by its init; on refresh it reads
 * that screen's extraMode.
 */
package br.com.bradafen.gui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class OfflineFormsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Typed as the base activity, although the constructor only accepts the generated subclass.
     */
    public final ListaOffLineFormsActivity activity;

    public OfflineFormsRefreshListener(final ListaOffLineFormsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        String extra = this.activity.extraMode;
        if (extra != null && extra.equals("2")) {
        }
    }
}
