/*
 * Drives searching as the user types: at three or more characters the text becomes sortOrder and
 * retryTask is rescheduled for 400 ms later, so only the last burst of typing fires. Clearing the
 * field resets sortOrder and reloads from offset 1 when online.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class SearchTextWatcher2 implements TextWatcher {
  public final MessageListFragment owner;

  public SearchTextWatcher2(MessageListFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    // Fires only when a search was active, so emptying an already clear field does not reload.
    if (s.length() == 0 && !owner.sortOrder.equalsIgnoreCase("")) {
      owner.sortOrder = "";
      if (owner.utils.hasInternetConnection()) {
        owner.offset = 1;
        owner.loadMessages(owner.searchQuery);
      }
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s.length() > 0) {
      owner.titleView.setVisibility(View.VISIBLE);
    } else {
      owner.titleView.setVisibility(View.INVISIBLE);
    }
    if (s.length() >= 3) {
      owner.sortOrder = owner.searchInput.getText().toString();
      owner.mainHandler.removeCallbacks(owner.retryTask);
      owner.offset = 1;
      owner.mainHandler.postDelayed(owner.retryTask, 400);
    } else {
      owner.emptyText.setVisibility(View.INVISIBLE);
      if (owner.messages.size() <= 0) {
        owner.emptyText.setVisibility(View.INVISIBLE);
      }
    }
  }
}
