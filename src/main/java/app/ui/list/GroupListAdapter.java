/*
 * Abstract adapter for an expandable list that builds group header holders and stores, for
 * subclasses, an item layout, three item action listeners and a section key. A header layout id
 * above zero turns on expandable mode with that layout; otherwise headers use an invisible layout.
 * Header colors come from a static PageContentDTO that every constructor overwrites. As a result,
 * the most recently built adapter decides the colors for headers that any instance inflates later.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.util.DispatchListener;

import expandable.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupListAdapter extends BaseListAdapter<GroupHeaderHolder, BaseItemHolder> {
    /**
     * Shared by all instances, and replaced, possibly with null, by each constructor.
     */
    public static PageContentDTO pageContent;
    public int itemLayoutId;
    public boolean expandable;
    public ItemActionListener firstActionListener;
    public HeaderCallback headerCallback;
    public int headerLayoutId;
    public String sectionKey;
    public ItemActionListener secondActionListener;
    public ItemActionListener thirdActionListener;

    /**
     * Empty interface; nothing in this class assigns headerCallback.
     */
    public interface HeaderCallback {
    }

    public interface ItemActionListener {
        /**
         * Receives the item acted on and the holder currently showing it.
         */
        void onItemAction(Item item, BaseItemHolder baseItemHolder);
    }

    public GroupHeaderHolder inflateHolder(ViewGroup viewGroup) {
        View view;
        // Non-expandable adapters still create a header holder, but from item_header_invisivel
        // instead of headerLayoutId.
        if (this.expandable) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(this.headerLayoutId, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_invisivel, viewGroup, false);
        }
        // If applying the colors fails, the error is logged and the holder is still returned, so
        // bad page colors leave the default styling without stopping inflation.
        try {
            if (!(pageContent == null || pageContent.getBackground() == null || pageContent.getBackground().isEmpty())) {
                view.setBackgroundColor(Utils.parseColor(pageContent.getBackground()));
            }
            if (!(pageContent == null || pageContent.getColor() == null || pageContent.getColor().isEmpty())) {
                String color = pageContent.getColor();
                // Each view is found by id and cast to TextViewPlus. A view of another type under
                // one of these ids throws ClassCastException, which the catch below handles.
                if (view.findViewById(R.id.tv_options) != null) {
                    ((TextViewPlus) view.findViewById(R.id.tv_options)).setTextColor(Utils.parseColor(color));
                }
                if (view.findViewById(R.id.tv_arrow) != null) {
                    ((TextViewPlus) view.findViewById(R.id.tv_arrow)).setTextColor(Utils.parseColor(color));
                }
                if (view.findViewById(R.id.field_title) != null) {
                    ((TextViewPlus) view.findViewById(R.id.field_title)).setTextColor(Utils.parseColor(color));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new GroupHeaderHolder(view);
    }

    @Override
    public GroupHeaderHolder onCreateHolder(ViewGroup viewGroup) {
        return inflateHolder(viewGroup);
    }

    public GroupListAdapter(String sectionKey, List list, int headerLayoutId, int itemLayoutId, ItemActionListener itemActionListener, ItemActionListener itemActionListener2, ItemActionListener itemActionListener3, PageContentDTO pageContentDTO) {
        super(list);
        this.headerLayoutId = headerLayoutId;
        // For example, headerLayoutId 0 or -1 gives a non-expandable adapter.
        this.expandable = headerLayoutId > 0;
        this.itemLayoutId = itemLayoutId;
        this.firstActionListener = itemActionListener;
        this.secondActionListener = itemActionListener2;
        this.thirdActionListener = itemActionListener3;
        this.sectionKey = sectionKey;
        pageContent = pageContentDTO;
    }

    /**
     * This form builds a flat list: no header layout, section key "A", and null page content. The
     * null also clears header colors for every other adapter.
     */
    public GroupListAdapter(ArrayList list, int itemLayoutId, ItemActionListener itemActionListener, DispatchListener dispatchListener, ItemActionListener itemActionListener2) {
        super(list);
        this.headerLayoutId = -1;
        this.expandable = false;
        this.itemLayoutId = itemLayoutId;
        this.firstActionListener = itemActionListener;
        // This assignment compiles only because DispatchListener is an ItemActionListener; it
        // takes the second listener slot.
        this.secondActionListener = dispatchListener;
        this.thirdActionListener = itemActionListener2;
        this.sectionKey = "A";
        pageContent = null;
    }
}
