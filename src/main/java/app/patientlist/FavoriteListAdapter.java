/*
 * Adapts a grouped, collapsible list of items into favorite rows, each rendered by
 * FavoriteViewHolder from the item's details, actions, favorite flag and background. The base
 * GroupListAdapter drives the flow: createViewHolder inflates a row, bindViewHolder blanks
 * recycled fields and then calls the holder's bind, and bindGroup fills group headers. The company
 * info passed to either constructor goes into a static field read by every holder during bind, so
 * the most recently constructed adapter decides the HTML head and offline setting for all favorite
 * rows. Expanding or collapsing through the overrides also resizes an attached GroupView.
 */
package app.patientlist;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.adapters.ToggleListener;
import app.html.HtmlWebView;
import app.ui.ContentListFragment;
import app.ui.GroupView;
import app.ui.list.BaseItemHolder;
import app.ui.list.GroupHeaderHolder;
import app.ui.list.GroupListAdapter;
import app.ui.widgets.HtmlDetailView;
import app.util.DispatchListener;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import carousel.ActionClickListener2;
import carousel.DelayedClickListener;
import carousel.ItemClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import expandable.ChildItem;

import expandable.BaseViewHolder;
import expandable.CollapsibleHeaderHolder;

import com.bumptech.glide.Glide;

public final class FavoriteListAdapter extends GroupListAdapter {
    /**
     * Static, so it is shared by every FavoriteListAdapter and all their holders. Each constructor
     * overwrites it. bind passes it to Utils.getHtmlHead and calls getEnableOffline on it for rows
     * with actions, so it has to be set before rows bind.
     */
    public static CompanyInfo companyInfo;
    /**
     * Stored only by setToggleListener. collapse and expand cast it to GroupView to resize the
     * list.
     */
    public ToggleListener callback;
    public Context context;
    /**
     * Handed to each holder; the value "favorite" keeps the star visible even without a favorite
     * listener.
     */
    public String filterType;

    /**
     * Every row uses the item_lista_paciente layout. Here filterType comes from the caller.
     */
    public FavoriteListAdapter(final String s, final List list, final Context context, final int n, final ItemActionListener defaultActionListener, final ItemActionListener delegatingListener, final ItemActionListener favoriteListener, final String filterType, final CompanyInfo companyInfo, final PageContentDTO pageContentDTO) {
        super(s, list, n, R.layout.item_lista_paciente, defaultActionListener, delegatingListener, favoriteListener, pageContentDTO);
        this.filterType = filterType;
        this.context = context;
        FavoriteListAdapter.companyInfo = companyInfo;
    }

    /**
     * Fixes filterType to "favorite", so rows from this adapter show the star whenever their
     * layout has one.
     */
    public FavoriteListAdapter(final int n, final FragmentActivity context, final ItemActionListener itemActionListener, final DispatchListener dispatchListener, final ItemActionListener itemActionListener2, final CompanyInfo companyInfo, final ArrayList list) {
        super(list, n, itemActionListener, dispatchListener, itemActionListener2);
        this.filterType = "favorite";
        this.context = context;
        FavoriteListAdapter.companyInfo = companyInfo;
    }

    @Override
    public final void collapse(final int n) {
        // Any exception from the base collapse or the casts below is swallowed, so a failed
        // collapse skips the height update and the last-visible check without reporting anything.
        try {
            super.collapse(n);
            final ToggleListener callback = this.callback;
            if (callback != null) {
                ((GroupView)callback).updateHeight(false);
            }
            // Once the group has shrunk, the hosting ContentListFragment re-evaluates its last
            // visible row. headerCallback has to be a ContentListFragment.
            if (this.headerCallback != null) {
                ((ContentListFragment)this.headerCallback).checkLastVisible();
            }
        }
        catch (Exception ex) {}
    }

    @Override
    public final void expand(final int n) {
        // Not guarded by try: a callback that is not a GroupView throws ClassCastException to the
        // caller.
        super.expand(n);
        final ToggleListener callback = this.callback;
        if (callback != null) {
            ((GroupView)callback).updateHeight(true);
        }
    }

    @Override
    public final void bindViewHolder(final BaseViewHolder baseViewHolder, final Object o) {
        // The casts assume the base adapter passes only BaseItemHolder rows and Item values.
        final BaseItemHolder baseItemHolder = (BaseItemHolder)baseViewHolder;
        final Item item = (Item)o;
        final ImageView logoImage = baseItemHolder.logoImage;
        // Recycled holders are blanked first so fields this item leaves untouched do not show the
        // previous item's image or text.
        if (logoImage != null) {
            logoImage.setImageResource(R.color.white);
        }
        final TextView titleText = baseItemHolder.titleText;
        if (titleText != null) {
            titleText.setText("");
        }
        final TextView textView = baseItemHolder.subtitleText;
        if (textView != null) {
            textView.setText("");
        }
        final TextView textView2 = baseItemHolder.headerText;
        if (textView2 != null) {
            textView2.setText("");
        }
        final TextView textView3 = baseItemHolder.detailText;
        if (textView3 != null) {
            textView3.setText("");
        }
        // The adapter's three listeners go to the holder in order: row tap, action button, then
        // star.
        baseItemHolder.bind(item, this.firstActionListener, this.secondActionListener, this.thirdActionListener);
    }

    @Override
    public final void bindGroup(final CollapsibleHeaderHolder collapsibleHeaderHolder, final ChildItem childItem) {
        ((GroupHeaderHolder)collapsibleHeaderHolder).bindGroup((Group)childItem, this.context);
    }

    @Override
    public final BaseViewHolder createViewHolder(final ViewGroup viewGroup) {
        // attachToRoot is false, so the list rather than the inflater adds the row to its parent.
        // The holder also gets this adapter's filterType and context.
        return new FavoriteViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(super.itemLayoutId, viewGroup, false), super.sectionKey, this.filterType, this.context);
    }

    /**
     * Calls the base collapse or expand on group 0 directly, bypassing this class's overrides, so
     * registering a callback neither resizes the GroupView nor notifies the header fragment. A
     * true flag collapses and false expands.
     */
    public final void setToggleListener(final ToggleListener callback, final boolean b) {
        this.callback = callback;
        if (b) {
            super.collapse(0);
            return;
        }
        super.expand(0);
    }

    /**
     * Row holder that renders an item's details as HTML in an embedded web view, plus an optional
     * circular logo, an action button, an offline indicator, a favorite star and a background.
     */
    public static final class FavoriteViewHolder extends BaseItemHolder
    {
        public static final int defaultValue = 0;
        public Context context;
        public String filterType;
        /**
         * Reused across bind calls; each bind clears it before appending that item's text details.
         */
        public ArrayList<String> htmlParts;

        /**
         * Each view is looked up optionally, so a layout lacking an id leaves that field null. The
         * logo and star start hidden until bind decides. The HTML detail view is taken only when
         * ll_container exists.
         */
        public FavoriteViewHolder(final View view, final String s, final String filterType, final Context context) {
            super(view);
            this.htmlParts = new ArrayList<String>();
            this.filterType = filterType;
            this.context = context;
            if (view.findViewById(R.id.fieldactions) != null) {
                this.rightText = (TextView)view.findViewById(R.id.fieldactions);
            }
            if (view.findViewById(R.id.fieldImg) != null) {
                (this.logoImage = (CircleImageView)view.findViewById(R.id.fieldImg)).setVisibility(View.GONE);
            }
            if (view.findViewById(R.id.tv_favorito) != null) {
                (this.leftText = (TextView)view.findViewById(R.id.tv_favorito)).setVisibility(View.GONE);
            }
            if (view.findViewById(R.id.ll_container) != null) {
                this.leftShape = (HtmlDetailView)view.findViewById(R.id.view_html_detail);
            }
            if (view.findViewById(R.id.indicator) != null) {
                this.customText = (TextViewPlus)view.findViewById(R.id.indicator);
            }
            if (view.findViewById(R.id.container_a) != null) {
                this.rootLayout = (ConstraintLayout)view.findViewById(R.id.container_a);
            }
        }

        @Override
        public final void bind(final Item item, final ItemActionListener itemActionListener, final ItemActionListener itemActionListener2, final ItemActionListener itemActionListener3) {
            this.htmlParts.clear();
            // The logo stays hidden unless an order-0 detail carries an http URL below.
            if (this.logoImage != null) {
                this.logoImage.setVisibility(View.GONE);
            }
            if (item.getDetails() != null) {
                for (final Detail detail : item.getDetails()) {
                    if (detail != null) {
                        // The first detail holds either an image URL or plain text
                        if (detail.getOrder() == 0) {
                            // An order-0 value that is null or not an http URL is treated as text.
                            // It joins the HTML only if it is non-empty and a detail view exists,
                            // and the continue skips the image branch.
                            if (detail.getValue() == null || !detail.getValue().startsWith("http")) {
                                if (this.leftShape != null && detail.getValue() != null && !detail.getValue().equals("")) {
                                    // A <br /> follows every part whose order is below the detail
                                    // count minus one. For example, with orders 0, 1 and 2 in a
                                    // three-detail list, parts 0 and 1 end with <br /> and part 2
                                    // does not.
                                    this.htmlParts.add((detail.getOrder() < item.getDetails().size() - 1) ? (detail.getValue() + "<br />") : detail.getValue());
                                }
                                continue;
                            }
                            // An http URL at order 0 becomes the circular logo: Glide loads it
                            // over a light grey circle and the logo is made visible.
                            if (this.logoImage != null && !detail.getValue().equals("")) {
                                ((CircleImageView)this.logoImage).setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                                this.logoImage.setVisibility(View.VISIBLE);
                                Glide.with(this.logoImage.getContext()).load(detail.getValue()).into(this.logoImage);
                            }
                        }
                        else {
                            // Details of any other order are appended without the null or empty
                            // checks applied to order 0.
                            this.htmlParts.add((detail.getOrder() < item.getDetails().size() - 1) ? (detail.getValue() + "<br />") : detail.getValue());
                        }
                    }
                }
            }
            final ViewGroup leftShape = this.leftShape;
            final ArrayList<String> htmlParts = this.htmlParts;
            final Context context = this.context;
            final String color = item.getColor();
            String items = "";
            // Parts are concatenated in the order they were added, which is the details' list
            // order. Order values only decide where separators go.
            final Iterator<String> iterator2 = htmlParts.iterator();
            while (iterator2.hasNext()) {
                items += iterator2.next();
            }
            // The head comes from Utils.getHtmlHead with the shared company info and the item's
            // color.
            final String string = "<html>" + Utils.getHtmlHead(context, FavoriteListAdapter.companyInfo, color) + "<body>" + items + "</body></html>";
            // If leftShape is missing, or its first child is not a LinearLayout holding an
            // HtmlWebView, the exception is swallowed and the row shows no HTML.
            try {
                // The detail container wraps the web view inside a LinearLayout
                final LinearLayout linearLayout = (LinearLayout)leftShape.getChildAt(0);
                ((HtmlWebView)linearLayout.getChildAt(0)).loadHtml(string);
            }
            catch (Exception ex3) {
                ex3.getMessage();
            }
            if (this.rightText != null) {
                // The action button is shown only for items with at least one action, and is
                // hidden otherwise.
                if (item.getActions() != null && item.getActions().size() > 0) {
                    // The offline indicator is toggled only when the company enables offline.
                    // Otherwise customText keeps whatever visibility it already had.
                    if (FavoriteListAdapter.companyInfo.getEnableOffline()) {
                        if (item.isHasOfflineAnswer()) {
                            this.customText.setVisibility(View.VISIBLE);
                        }
                        else {
                            this.customText.setVisibility(View.GONE);
                        }
                    }
                    // With several actions, getActionDefault indexes the default action, which
                    // tapping the detail area runs, and the button shows a vertical dots icon.
                    // With exactly one action, the button shows that action's icon.
                    if (item.getActions().size() > 1) {
                        if (item.getActionDefault() != null) {
                            this.leftShape.setOnClickListener(item.getActions().get(item.getActionDefault()).getDTO().getListener(this.context, null));
                        }
                        this.rightText.setText(this.rightText.getResources().getString(R.string.icon_dots_v));
                    }
                    else if (item.getActions().size() == 1) {
                        this.rightText.setText(item.getActions().get(0).getDTO().getIcon(this.rightText.getContext(), false));
                    }
                    if (itemActionListener2 != null) {
                        // The action button gets a click listener only when one was supplied.
                        this.rightText.setOnClickListener(new ActionClickListener2(this, itemActionListener2, item, 7));
                    }
                    try {
                        // Falls back to #444 when the item has no color. A color that fails to
                        // parse is logged and the text keeps its previous color.
                        this.rightText.setTextColor(Utils.parseColor((item.getColor() != null) ? item.getColor() : "#444"));
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                    this.rightText.setVisibility(View.VISIBLE);
                }
                else {
                    this.rightText.setVisibility(View.GONE);
                }
            }
            if (this.leftText != null) {
                // Favorites get a filled yellow star; other items get an empty grey star.
                if (item.getIsFavorite()) {
                    this.leftText.setText(this.itemView.getContext().getResources().getString(R.string.icon_star_full));
                    this.leftText.setTextColor(this.itemView.getContext().getResources().getColor(R.color.favorite_yellow));
                }
                else {
                    this.leftText.setText(this.itemView.getContext().getResources().getString(R.string.icon_star_empty));
                    this.leftText.setTextColor(this.itemView.getContext().getResources().getColor(R.color.cinza_inativo));
                }
                final TextView leftText = this.leftText;
                // The star is clickable and shown only with a favorite listener. In favorite mode
                // the check below shows it regardless, possibly without a click handler.
                if (itemActionListener3 != null) {
                    leftText.setVisibility(View.VISIBLE);
                    this.leftText.setOnClickListener(new DelayedClickListener(5, this, itemActionListener3, item));
                }
                else {
                    leftText.setVisibility(View.GONE);
                }
                if (this.filterType.equals("favorite")) {
                    this.leftText.setVisibility(View.VISIBLE);
                }
            }
            // Without a row listener, no click handler is installed here.
            if (itemActionListener != null) {
                this.itemView.setOnClickListener(new ItemClickListener(this, itemActionListener, item, 6));
            }
            // An http background is loaded into the logo view with BackgroundColorListener, so a
            // failed load paints rootLayout with the company color.
            if (item.getBackground() != null && !item.getBackground().isEmpty()) {
                if (item.getBackground().startsWith("http")) {
                    final String background = item.getBackground();
                    Glide.with(this.context).load(Uri.parse(background)).listener(new BackgroundColorListener(this)).into(this.logoImage);

                }
                // A value starting with # is parsed as a color for rootLayout. Parse or paint
                // errors are only logged.
                if (item.getBackground().startsWith("#")) {
                    final String background = item.getBackground();
                    try {
                        this.rootLayout.setBackgroundColor(Utils.parseColor(background));
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
