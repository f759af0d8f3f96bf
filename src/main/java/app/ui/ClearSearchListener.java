/*
 * Clears the sort order and search text, then reloads messages with the fragment's searchQuery
 * when a connection is available; offline, only the fields are reset.
 */
package app.ui;

import android.view.View;

public final class ClearSearchListener implements View.OnClickListener {
  public final MessageListFragment fragment;

  public ClearSearchListener(MessageListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.sortOrder = "";
    fragment.searchField.setText("");
    if (fragment.utils.hasInternetConnection()) {
      fragment.loadMessages(fragment.searchQuery);
    }
  }

}
