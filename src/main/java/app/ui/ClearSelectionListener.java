/*
 * Unchecks every message listed in the static LocationsAdapter.selectedPositions, refreshes each
 * row, empties that list and the adapter's selectedItems, then toggles the delete bar.
 */
package app.ui;

import android.view.View;

import app.adapters.LocationsAdapter;

import java.util.ArrayList;

public final class ClearSelectionListener implements View.OnClickListener {
  public final MessageListFragment fragment;

  public ClearSelectionListener(MessageListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // clear selection
    for (Integer i : (ArrayList<Integer>) LocationsAdapter.selectedPositions) {
      // Positions index directly into messages, so they must still match the current list.
      fragment.messages.get(i).setChecked(false);
      fragment.adapter.notifyItemChanged(i);
    }
    ArrayList selectedPositions = LocationsAdapter.selectedPositions;
    if (selectedPositions != null) {
      selectedPositions.clear();
    }
    fragment.adapter.notifyDataSetChanged();
    ArrayList selectedItems = fragment.adapter.selectedItems;
    if (selectedItems != null) {
      selectedItems.clear();
    }
    MessageListFragment.toggleDeleteBar();
  }
}
