package app.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical, non-reversed list.
 */
public final class SafeLinearLayoutManager extends LinearLayoutManager {
    public final MenuFragment owner;

    public SafeLinearLayoutManager(final MenuFragment menuFragment, Context context) {
        super(context, 1, false);
        this.owner = menuFragment;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        MenuFragment menuFragment = owner;
        // Every completed layout pass clears the adapter's animate flag. The owner and its
        // adapter must be non-null by then.
        menuFragment.adapter.animate = false;
    }
}
