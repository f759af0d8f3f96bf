/*
 * Grouped list adapter that shows menu items as rows with an optional logo, HTML details, an
 * actions icon, a favorite star and a background color or image. bindViewHolder clears a recycled
 * holder, and MenuItemViewHolder.bind fills it. A URL background is loaded through Glide with
 * ParentColorListener, which falls back to the company color. Expanding or collapsing a group also
 * asks the registered toggle listener, which must be a GroupView, to update its height. The
 * company info for the HTML head is a static field that each constructor call replaces.
 */
package app.menu;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapters.ToggleListener;
import app.html.HtmlWebView;
import app.ui.GroupView;
import expandable.BaseViewHolder;
import expandable.CollapsibleHeaderHolder;
import app.ui.list.BaseItemHolder;
import app.ui.list.GroupHeaderHolder;
import app.ui.list.GroupListAdapter;
import expandable.ChildItem;
import app.ui.widgets.HtmlDetailView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import carousel.ActionClickListener2;
import carousel.DelayedClickListener;
import carousel.ItemClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public final class MenuListAdapter extends GroupListAdapter {
    public static CompanyInfo companyInfo;
    public ToggleListener callback;
    public String menuType;
    public Context context;

    /**
     * The first arguments pass through to GroupListAdapter, with item_lista_menu_a as the item
     * layout. str2 becomes menuType, which bind compares with "favorite", so it must not be null
     * when rows have a favorite view.
     */
    public MenuListAdapter(String str, List list, Context context, int i, ItemActionListener defaultActionListener, ItemActionListener delegatingListener, ItemActionListener favoriteListener, String str2, CompanyInfo companyInfo, PageContentDTO pageContentDTO) {
        super(str, list, i, R.layout.item_lista_menu_a, defaultActionListener, delegatingListener, favoriteListener, pageContentDTO);
        this.menuType = str2;
        this.context = context;
        MenuListAdapter.companyInfo = companyInfo;
    }

    @Override
    public final void collapse(int position) {
        // After the base collapse, a registered callback is told the height shrank. It is cast to
        // GroupView, so any other ToggleListener throws ClassCastException.
        super.collapse(position);
        ToggleListener toggleListener = this.callback;
        if (toggleListener != null) {
            ((GroupView) toggleListener).updateHeight(false);
        }
    }

    @Override
    public final void expand(int position) {
        // Same as collapse, but reports that the height grew.
        super.expand(position);
        ToggleListener toggleListener = this.callback;
        if (toggleListener != null) {
            ((GroupView) toggleListener).updateHeight(true);
        }
    }

    @Override
    public final void bindViewHolder(BaseViewHolder baseViewHolder, Object data) {
        // Clears the logo and texts of a recycled holder before binding; unlike the circle
        // adapter, every holder type is bound.
        BaseItemHolder baseItemHolder = (BaseItemHolder) baseViewHolder;
        Item item = (Item) data;
        ImageView imageView = baseItemHolder.logoImage;
        if (imageView != null) {
            imageView.setImageResource(R.color.white);
        }
        TextView textView = baseItemHolder.titleText;
        if (textView != null) {
            textView.setText("");
        }
        textView = baseItemHolder.subtitleText;
        if (textView != null) {
            textView.setText("");
        }
        textView = baseItemHolder.headerText;
        if (textView != null) {
            textView.setText("");
        }
        textView = baseItemHolder.detailText;
        if (textView != null) {
            textView.setText("");
        }
        baseItemHolder.bind(item, this.firstActionListener, this.secondActionListener, this.thirdActionListener);
    }

    @Override
    public final void bindGroup(CollapsibleHeaderHolder collapsibleHeaderHolder, ChildItem childItem) {
        ((GroupHeaderHolder) collapsibleHeaderHolder).bindGroup((Group) childItem, this.context);
    }

    @Override
    public final BaseViewHolder createViewHolder(ViewGroup viewGroup) {
        return new MenuItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.itemLayoutId, viewGroup, false), this.sectionKey, this.menuType, this.context);
    }

    /**
     * Stores the callback and sets the first state of group 0: true collapses it, false expands
     * it. The super calls bypass this class's overrides, so the callback is not asked to update
     * its height for this first change.
     */
    public final void setToggleListener(ToggleListener toggleListener, boolean expanded) {
        this.callback = toggleListener;
        if (expanded) {
            super.collapse(0);
            return;
        }
        super.expand(0);
    }

    public static final class MenuItemViewHolder extends BaseItemHolder {
        public static final int defaultValue = 0;

        /**
         * HTML lines for leftShape, rebuilt on every bind.
         */
        public ArrayList<String> detailLines = new ArrayList<>();
        public String menuType;
        public Context context;

        @Override
        public final void bind(Item item, GroupListAdapter.ItemActionListener listener, GroupListAdapter.ItemActionListener secondaryListener, GroupListAdapter.ItemActionListener favListener) {
            this.detailLines.clear();
            // The logo starts hidden on each bind and is shown only for an order-0 detail with an
            // http value.
            if (this.logoImage != null) {
                this.logoImage.setVisibility(View.GONE);
            }
            String html = "";
            if (item.getDetails() != null) {
                for (Detail detail : item.getDetails()) {
                    if (detail != null) {
                        if (detail.getOrder() == 0) {
                            // A first detail holding a URL is shown as the item's image
                            if (detail.getValue() != null && detail.getValue().startsWith("http")) {
                                if (this.logoImage != null && !detail.getValue().equals("")) {
                                    ((CircleImageView) this.logoImage).setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                                    this.logoImage.setVisibility(View.VISIBLE);
                                    Glide.with(this.logoImage.getContext()).load(detail.getValue()).into(this.logoImage);
                                }
                                continue;
                            }
                            // Other order-0 values are kept only when there is a leftShape and the
                            // text is non-empty; details of any other order are always kept.
                            if (this.leftShape == null || detail.getValue() == null || detail.getValue().equals("")) {
                                continue;
                            }
                        }
                        String value;
                        // A line gets <br /> unless its order is at least size - 1. Example:
                        // orders 0, 1 and 2 with texts a, b and c give a<br />b<br />c.
                        if (detail.getOrder() >= item.getDetails().size() - 1) {
                            value = detail.getValue();
                        } else {
                            value = detail.getValue() + "<br />";
                        }
                        this.detailLines.add(value);
                    }
                }
            }
            HtmlDetailView htmlView = this.leftShape;
            String color = item.getColor();
            for (String line : this.detailLines) {
                html = html + line;
            }
            // The page uses the head from Utils.getHtmlHead with the item color and a body that is
            // not centered. A null leftShape or a different child layout makes the load throw, and
            // the exception is swallowed.
            String page = new StringBuilder("<html>").append(Utils.getHtmlHead(this.context, MenuListAdapter.companyInfo, color))
                    .append("<body>").append(html).append("</body></html>").toString();
            try {
                ((HtmlWebView) ((LinearLayout) htmlView.getChildAt(0)).getChildAt(0)).loadHtml(page);
            } catch (Exception e) {
                e.getMessage();
            }
            if (this.rightText != null) {
                // Several actions show a dots icon, one action shows its own icon, and no actions
                // hide the field.
                if (item.getActions() != null && item.getActions().size() > 0) {
                    if (item.getActions().size() > 1) {
                        this.rightText.setText(this.rightText.getResources().getString(R.string.icon_dots_v));
                    } else if (item.getActions().size() == 1) {
                        // A single action shows the icon from its DTO; the list's elements must be
                        // ActionRealm.
                        this.rightText.setText(((ActionRealm) item.getActions().get(0)).getDTO().getIcon(this.rightText.getContext(), false));
                    }
                    if (secondaryListener != null) {
                        this.rightText.setOnClickListener(new ActionClickListener2(this, secondaryListener, item, 12));
                    }
                    try {
                        // The icon takes the item color, or #444 when the item has none.
                        this.rightText.setTextColor(Utils.parseColor(item.getColor() != null ? item.getColor() : "#444"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.rightText.setVisibility(View.VISIBLE);
                } else {
                    this.rightText.setVisibility(View.GONE);
                }
            }
            if (this.leftText != null) {
                int colorId;
                // Favorites get a full yellow star and others an empty grey one. The star shows
                // only when there is a favorite listener, but menuType "favorite" always shows it,
                // even when favListener is null and no click listener is set.
                if (item.getIsFavorite()) {
                    this.leftText.setText(itemView.getContext().getResources().getString(R.string.icon_star_full));
                    colorId = R.color.favorite_yellow;
                } else {
                    this.leftText.setText(itemView.getContext().getResources().getString(R.string.icon_star_empty));
                    colorId = R.color.cinza_inativo;
                }
                this.leftText.setTextColor(itemView.getContext().getResources().getColor(colorId));
                if (favListener != null) {
                    this.leftText.setVisibility(View.VISIBLE);
                    this.leftText.setOnClickListener(new DelayedClickListener(12, this, favListener, item));
                } else {
                    this.leftText.setVisibility(View.GONE);
                }
                if (this.menuType.equals("favorite")) {
                    this.leftText.setVisibility(View.VISIBLE);
                }
            }
            if (listener != null) {
                // Row clicks go to the primary listener, built with the code 11.
                itemView.setOnClickListener(new ItemClickListener(this, listener, item, 11));
            }
            // A background starting with http is loaded as an image into logoImage; if that load
            // fails, ParentColorListener paints the row's parent LinearLayout in the company
            // color. A background starting with # colors that parent directly. Any other value is
            // ignored.
            if (item.getBackground() != null && !item.getBackground().isEmpty()) {
                if (item.getBackground().startsWith("http")) {
                    String background = item.getBackground();
                    Glide.with(this.context).load(Uri.parse(background)).listener(new ParentColorListener(this)).into(this.logoImage);

                }
                if (item.getBackground().startsWith("#")) {
                    String background = item.getBackground();
                    try {
                        ((LinearLayout) this.rightText.getParent()).setBackgroundColor(Utils.parseColor(background));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Every view is optional in the layout. The logo and star start hidden until
         * bind shows them. leftShape is looked up only when ll_container exists.
         */
        public MenuItemViewHolder(View itemView, String sectionKey, String menuType, Context context) {
            super(itemView);
            this.menuType = menuType;
            this.context = context;
            if (itemView.findViewById(R.id.fieldactions) != null) {
                this.rightText = (TextView) itemView.findViewById(R.id.fieldactions);
            }
            if (itemView.findViewById(R.id.fieldImg) != null) {
                this.logoImage = (CircleImageView) itemView.findViewById(R.id.fieldImg);
                this.logoImage.setVisibility(View.GONE);
            }
            if (itemView.findViewById(R.id.tv_favorito) != null) {
                this.leftText = (TextView) itemView.findViewById(R.id.tv_favorito);
                this.leftText.setVisibility(View.GONE);
            }
            if (itemView.findViewById(R.id.ll_container) != null) {
                this.leftShape = (HtmlDetailView) itemView.findViewById(R.id.view_html_detail);
            }
        }
    }
}
