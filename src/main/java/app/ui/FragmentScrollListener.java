package app.ui;

import androidx.core.widget.NestedScrollView;

/**
 * Keeps the list fragment given at construction; the reference is final and never replaced.
 * Each scroll asks the fragment whether its last group came into view, to load the next page.
 */
public final class FragmentScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final ContentListFragment fragment;

    public FragmentScrollListener(ContentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        fragment.checkLastVisible();
    }
}
