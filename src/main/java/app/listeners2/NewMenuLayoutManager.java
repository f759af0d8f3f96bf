/*
 * Vertical, non-reversed list layout for the main menu that switches off the locales adapter's
 * item animation after every layout pass.
 */
package app.listeners2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;

public final class NewMenuLayoutManager extends LinearLayoutManager {
    public final NewMenuPrincipalActivity owner;

    /**
     * The second argument is the context given to the super constructor; owner is used only to
     * reach localesAdapter.
     */
    public NewMenuLayoutManager(NewMenuPrincipalActivity_ owner, NewMenuPrincipalActivity_ context) {
        super(context, LinearLayoutManager.VERTICAL, false);
        this.owner = owner;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        owner.localesAdapter.animateItems = false;
    }
}
