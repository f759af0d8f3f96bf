/*
 * Loads further pages of the combo search popup while the list scrolls. It reads and writes the
 * activity's hasMore, loading and currentPage: with more pages left, a scroll in progress and no
 * pending load, reaching the last item sets loading, advances the page, shows the refresh spinner
 * and asks each non-null static selection list to fetch that page for the current query.
 */
package app.listeners2;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.gui.PopupComboPesquisaActivity;
import br.com.bradafen.gui.PopupComboPesquisaActivity_;

public final class PaginationScrollListener extends RecyclerView.OnScrollListener {

    public final PopupComboPesquisaActivity activity;

    public PaginationScrollListener(PopupComboPesquisaActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // A scroll state above zero means dragging or settling, so layout passes while idle start
        // no load.
        if (activity.hasMore && recyclerView.getScrollState() > 0) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = activity.layoutManager.getItemCount();
            int firstVisibleItemCount = activity.layoutManager.findLastVisibleItemPosition();

            // load the next page once the last item is visible
            if (!activity.loading) {
                // firstVisibleItemCount holds findLastVisibleItemPosition, so with 20 items the
                // load starts once position 19 shows: 20 <= 19 + 1.
                if (visibleItemCount <= (firstVisibleItemCount + 1)) {
                    activity.loading = true;
                    activity.currentPage++;

                    activity.swipeRefresh.setRefreshing(true);
                    activity.swipeRefresh.setEnabled(true);

                    if (PopupComboPesquisaActivity.simpleSelectList != null) {
                        PopupComboPesquisaActivity.simpleSelectList.paginar(activity.currentPage, activity, activity.query);
                    }

                    if (PopupComboPesquisaActivity.multiSelectList != null) {
                        PopupComboPesquisaActivity.multiSelectList.paginar(activity.currentPage, activity, activity.query);
                    }

                    if (PopupComboPesquisaActivity.multiSelectAgendamentoList != null) {
                        PopupComboPesquisaActivity.multiSelectAgendamentoList.paginar(activity.currentPage, activity, activity.query);
                    }
                }
            }
        }
    }
}
