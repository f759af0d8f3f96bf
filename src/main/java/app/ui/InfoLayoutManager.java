/*
 * Lays out a MenuFragment's list vertically, leaving item placement to LinearLayoutManager and
 * reading the static company info after each pass.
 */
package app.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.model.CompanyInfo;

public final class InfoLayoutManager extends LinearLayoutManager {
    public final MenuFragment owner;

    @Override
    public final void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        CompanyInfo info = MenuFragment.companyInfo;
    }

    public InfoLayoutManager(final MenuFragment menuFragment, Context context) {
        // Orientation 1 is vertical, and the layout is not reversed.
        super(context, 1, false);

        this.owner = menuFragment;
    }
}
