/*
 * Handles pull-to-refresh by resetting offset to 1 and clearing the search. It reloads only while
 * the delete bar exists and is hidden; when the bar is shown, or when offline, the spinner is
 * turned off.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  public final MessageListFragment fragment;

  public RefreshListener(MessageListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onRefresh() {
    fragment.offset = 1;
    fragment.sortOrder = "";
    fragment.searchInput.setText("");
    try {
      if (MessageListFragment.deleteBar != null) {
        if (!MessageListFragment.deleteBar.isShown()) {
          fragment.swipeRefresh.setRefreshing(true);
          fragment.loadingMore = false;
          fragment.loadMessages(fragment.searchQuery);
        } else {
          fragment.swipeRefresh.setRefreshing(false);
        }
      }
      // This runs after any reload has started, so offline the spinner stops even if loadMessages
      // was called.
      if (!fragment.utils.hasInternetConnection()) {
        fragment.swipeRefresh.setRefreshing(false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
