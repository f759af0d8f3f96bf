/*
 * On pull-to-refresh, restarts the owner popup's remote search from page one with an empty query,
 * but only when its searchMode is "2".
 */
package br.com.bradafen.gui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class PopupRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PopupComboPesquisaActivity owner;

    public PopupRefreshListener(PopupComboPesquisaActivity_ _popupComboPesquisaActivity_) {
        owner = _popupComboPesquisaActivity_;
    }

    @Override
    public void onRefresh() {
        if (owner.searchMode != null && owner.searchMode.equals("2")) {
            owner.currentPage = 1;
            owner.searchRemote("");
        }
    }
}
