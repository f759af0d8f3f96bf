/*
 * Runs a page search on click, loading content from the activity's queryString plus a parameter
 * named by the PageSearchDTO, valued with the search field text.
 */
package app.listeners2;

import android.net.Uri;
import android.view.View;

import br.com.bradafen.gui.ContentListActivity;
import br.com.bradafen.model.PageSearchDTO;

public final class PageSearchClickListener implements View.OnClickListener {

    public final ContentListActivity activity;
    public final PageSearchDTO pageSearch;

    public PageSearchClickListener(ContentListActivity activity, PageSearchDTO pageSearch) {
        this.activity = activity;
        this.pageSearch = pageSearch;
    }

    /**
     * With queryString "list", parameter "q" and text "a b", this loads "list?q=a%20b".
     */
    @Override
    public void onClick(View v) {
        // Appends one query parameter, using the encoded input text as its value.
        activity.loadContent(activity.queryString + "?" + pageSearch.getParamToSearch() + "=" + Uri.encode(activity.pageSearchView.searchField.getText().toString()));
    }
}
