/*
 * Click handler that empties the search field of a ContentFragment2, which gives any text watcher
 * on that field an empty text.
 */
package app.ui;

import android.view.View;

public final class SearchClearListener implements View.OnClickListener {
    public final ContentFragment2 fragment;

    public SearchClearListener(final ContentFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.searchView.searchField.setText("");
    }
}
