/*
 * Pull-to-refresh handler that clears the exam list views, resets the page count to zero and
 * reloads, so the next response rebuilds the list from its first page.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ReloadCallback implements SwipeRefreshLayout.OnRefreshListener
{
    public final MyExamsFragment fragment;

    public ReloadCallback(final MyExamsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.recyclerView.removeAllViews();
        this.fragment.totalPages = 0L;
        this.fragment.loadData();
    }
}
