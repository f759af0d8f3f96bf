package expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of parents (ChildItem), each followed by its children while it
 * is expanded. Subclasses make and bind the two kinds of rows.
 */
public abstract class BaseListAdapter<P extends CollapsibleHeaderHolder, C extends BaseViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    public List<? extends ChildItem> parentItems;
    public final List<Row> items = new ArrayList<>();

    public static final class Row {
        public final Object value;
        public final boolean parent;
        public boolean expanded;

        Row(Object value, boolean parent) {
            this.value = value;
            this.parent = parent;
        }
    }

    public BaseListAdapter(List parentItems) {
        this.parentItems = parentItems;
        for (Object object : parentItems) {
            ChildItem parentItem = (ChildItem) object;
            Row row = new Row(parentItem, true);
            items.add(row);
            if (parentItem.isInitiallyExpanded()) {
                row.expanded = true;
                addChildren(items.size(), parentItem);
            }
        }
    }

    public abstract P onCreateHolder(ViewGroup viewGroup);

    public abstract BaseViewHolder createViewHolder(ViewGroup viewGroup);

    public abstract void bindGroup(CollapsibleHeaderHolder holder, ChildItem parentItem);

    public abstract void bindViewHolder(BaseViewHolder holder, Object childItem);

    private int addChildren(int position, ChildItem parentItem) {
        int count = 0;
        for (Object child : parentItem.getChildItemList()) {
            items.add(position + count, new Row(child, false));
            count++;
        }
        return count;
    }

    /** Hides the children of the parent shown at this adapter position. */
    public void collapse(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        Row row = items.get(position);
        if (!row.parent || !row.expanded) {
            return;
        }
        row.expanded = false;
        int count = ((ChildItem) row.value).getChildItemList().size();
        for (int i = 0; i < count; i++) {
            items.remove(position + 1);
        }
        notifyItemRangeRemoved(position + 1, count);
    }

    /** Shows the children of the parent shown at this adapter position. */
    public void expand(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        Row row = items.get(position);
        if (!row.parent || row.expanded) {
            return;
        }
        row.expanded = true;
        notifyItemRangeInserted(position + 1, addChildren(position + 1, (ChildItem) row.value));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).parent ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PARENT) {
            P holder = onCreateHolder(viewGroup);
            holder.adapter = this;
            return holder;
        }
        return createViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row row = items.get(position);
        if (row.parent) {
            CollapsibleHeaderHolder headerHolder = (CollapsibleHeaderHolder) holder;
            headerHolder.expanded = row.expanded;
            bindGroup(headerHolder, (ChildItem) row.value);
        } else {
            bindViewHolder((BaseViewHolder) holder, row.value);
        }
    }
}
