/*
 * Reloads the owning content fragment's page with a search query when the attached view is
 * clicked, using the DTO's parameter name and the text currently in the fragment's search field.
 */
package app.ui;

import android.net.Uri;
import android.view.View;

import br.com.bradafen.model.PageSearchDTO;

public final class PageSearchClickListener implements View.OnClickListener {
    public final ContentFragment2 owner;
    public final PageSearchDTO searchDto;

    @Override
    public final void onClick(View vw) {
        // The typed text is appended encoded. Parameter "q" with input "ab" loads "?q=ab".
        this.owner.loadPageContent("?" + searchDto.getParamToSearch() + "=" + Uri.encode(owner.searchView.searchField.getText().toString()));
    }

    public PageSearchClickListener(final ContentFragment2 contentFragment, final PageSearchDTO pageSearchDTO) {
        this.owner = contentFragment;
        this.searchDto = pageSearchDTO;
    }
}
