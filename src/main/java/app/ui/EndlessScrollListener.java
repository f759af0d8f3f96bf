/*
 * Loads the next page of messages when the user scrolls down near the end of the fragment's list.
 * It reads the fragment's layout manager and refresh state. It also changes its offset and loading
 * flags, then calls loadMessages with the current searchQuery.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public final MessageListFragment fragment;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls (positive dy) can trigger a load.
        if (dy > 0) {
            int visibleItemCount = fragment.layoutManager.getChildCount();
            int totalItemCount = fragment.layoutManager.getItemCount();
            int pastVisibleItems = fragment.layoutManager.findFirstVisibleItemPosition();
            // Fires within three items of the end: with 10 visible, the first visible at 37 and 50
            // in total, 37 + 10 = 47 >= 50 - 3.
            if (!fragment.swipeRefresh.isRefreshing() && fragment.hasMore
                    && visibleItemCount + pastVisibleItems >= totalItemCount - 3) {
                // The offset moves on whenever the threshold is hit, before the totalCount check
                // decides whether to load.
                if (fragment.offset == 0) fragment.offset = 1;
                else fragment.offset = fragment.offset + 1;
                if (totalItemCount < fragment.totalCount) {
                    // Setting refreshing here makes the isRefreshing check above skip further
                    // scroll events until it is cleared.
                    fragment.swipeRefresh.setRefreshing(true);
                    fragment.loadingMore = true;
                    fragment.loadMessages(fragment.searchQuery);
                }
            }
        }
    }

    public EndlessScrollListener(MessageListFragment listFragment) {
        fragment = listFragment;
    }
}
