/*
 * Drives searching in the combo popup. Every edit resets currentPage to 1 and stores the text as
 * the query. An empty field either runs a remote search with empty text in search mode "2" or
 * restores all options locally; non-empty text either schedules the delayed retryRunnable or
 * filters locally.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import br.com.bradafen.gui.PopupComboPesquisaActivity;
import br.com.bradafen.gui.PopupComboPesquisaActivity_;

public final class SearchTextWatcher implements TextWatcher {

    public final PopupComboPesquisaActivity activity;

    public SearchTextWatcher(PopupComboPesquisaActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0)
            activity.clearButton.setVisibility(View.VISIBLE);
        else
            activity.clearButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

        activity.currentPage = 1;

        activity.query = s.toString();
        if (s.length() == 0) {
            if (activity.searchMode != null && activity.searchMode.equals("2")) {
                activity.searchRemote(s.toString());
            } else {
                activity.filteredOptions.clear();
                activity.filteredOptions.addAll(activity.allOptions);
                activity.adapter.notifyDataSetChanged();

                // The no-results text appears only when allOptions itself is empty.
                if (activity.filteredOptions != null && activity.filteredOptions.size() == 0) {
                    activity.noResultsText.setVisibility(View.VISIBLE);
                } else {
                    activity.noResultsText.setVisibility(View.GONE);
                }
            }
        } else {
            // extraValue is a minimum length held as a string; with "3", typing "abc" posts
            // retryRunnable 850 ms later, and each further keystroke cancels and reposts it.
            // Integer.valueOf throws on non-numeric text.
            if (activity.extraValue != null && s.length() >= Integer.valueOf(activity.extraValue)) {
                // restart the delayed search while the user keeps typing
                activity.handler.removeCallbacks(activity.retryRunnable);
                activity.handler.postDelayed(activity.retryRunnable, 850);
            } else {
                // In mode "2", text shorter than the minimum starts no search at all.
                if (activity.searchMode != null && activity.searchMode.equals("2")) {
                } else {
                    activity.filterLocal(s.toString());
                }
            }
        }
    }
}
