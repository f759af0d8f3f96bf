/*
 * Drives automatic page search: after each edit, when the DTO's search type is "auto" in any case
 * and the text exceeds two characters, content is reloaded with the same URL
 * PageSearchClickListener builds.
 */
package app.listeners2;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.gui.ContentListActivity;
import br.com.bradafen.model.PageSearchDTO;

public final class PageSearchTextWatcher implements TextWatcher {
    public final ContentListActivity activity;
    public final PageSearchDTO pageSearch;

    public PageSearchTextWatcher(ContentListActivity activity, PageSearchDTO pageSearch) {
        this.activity = activity;
        this.pageSearch = pageSearch;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // automatic search starts after more than two characters
        if (pageSearch.getSearchType() != null && pageSearch.getSearchType().equalsIgnoreCase("auto") && s.length() > 2) {
            // Typing "ab" loads nothing; the third character "abc" triggers a load, and every
            // further edit above that length triggers another.
            activity.loadContent(activity.queryString + "?" + pageSearch.getParamToSearch() + "=" + Uri.encode(activity.pageSearchView.searchField.getText().toString()));
        }
    }
}
