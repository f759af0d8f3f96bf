package app.ui;

import b3.RefreshLayout;

public final class ReloadCallback implements RefreshLayout.OnRefreshListener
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
