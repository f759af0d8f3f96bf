/*
 * Watches the search field of a ContentFragment2 and, for searches whose type is "auto" in any
 * letter case, reloads the page content with a query string once the text is longer than two
 * characters.
 */
package app.ui;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.model.PageSearchDTO;

public final class SearchTextWatcher implements TextWatcher
{
    public final ContentFragment2 fragment;
    public final PageSearchDTO search;

    @Override
    public void afterTextChanged(final Editable mutableString) {
        // Example: with parameter "q" and text "ab c" (four characters) it loads "?q=ab%20c",
        // since Uri.encode escapes the space; "ab" has only two characters and loads nothing.
        if (this.search.getSearchType() != null && this.search.getSearchType().equalsIgnoreCase("auto") && mutableString.length() > 2) {
            this.fragment.loadPageContent("?" + this.search.getParamToSearch() + "=" + Uri.encode(this.fragment.searchView.searchField.getText().toString()));
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    public SearchTextWatcher(final ContentFragment2 fragment, final PageSearchDTO search) {
        this.fragment = fragment;
        this.search = search;
    }
}
