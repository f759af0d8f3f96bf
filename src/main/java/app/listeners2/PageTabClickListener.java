/*
 * Switches the content pager to the page whose index is held as an Integer tag on the clicked
 * view, so every tab view needs that tag.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.ContentActivity;

public final class PageTabClickListener
        implements View.OnClickListener {
    public final ContentActivity owner;

    public PageTabClickListener(ContentActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.pager.setCurrentItem(((Integer) v.getTag()).intValue());
    }
}
