/*
 * Switches the content pager to the page whose index is stored as the clicked tab's tag.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.ContentListActivity;

public final class TabClickListener implements View.OnClickListener {

    public final ContentListActivity owner;

    public TabClickListener(ContentListActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer: a null tag fails on unboxing and any other type fails the
        // cast.
        owner.contentPager.setCurrentItem((Integer) view.getTag());
    }
}
