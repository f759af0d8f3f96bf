package app.ui;

import androidx.core.widget.NestedScrollView;

/**
 * Keeps the list fragment given at construction; the reference is final and never replaced.
 */
public final class FragmentScrollListener implements NestedScrollView.c_2 {
    public final ContentListFragment fragment;

    public FragmentScrollListener(ContentListFragment fragment) {
        this.fragment = fragment;
    }
}
