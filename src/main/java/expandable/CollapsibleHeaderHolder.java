package expandable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a parent row: a tap on the row opens or closes its children in the adapter.
 */
public class CollapsibleHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public boolean expanded;
    public BaseListAdapter<?, ?> adapter;

    public CollapsibleHeaderHolder(View view) {
        super(view);
        view.setOnClickListener(this);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Called after each toggle, to animate the row's indicator. */
    public void animateRotation() {
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean collapsing = expanded;
        setExpanded(!collapsing);
        animateRotation();
        if (collapsing) {
            adapter.collapse(position);
        } else {
            adapter.expand(position);
        }
    }
}
