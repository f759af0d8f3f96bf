/*
 * Adapts a grouped, collapsible list of items into patient rows rendered by DetailViewHolder,
 * which shows an item's details as HTML, an optional logo, an action button and a favorite star.
 * The base GroupListAdapter calls createViewHolder to inflate each row, bindViewHolder to blank
 * recycled images and text before delegating to the holder's bind, and bindGroup to fill group
 * headers. The constructor stores the company info in a static field shared by every
 * PatientListAdapter and read by each holder when it builds the HTML head. Collapsing through the
 * override also resizes an attached GroupView and asks the header fragment to recheck its last
 * visible row.
 */
package app.patientlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapters.ToggleListener;
import app.html.HtmlWebView;
import app.ui.ContentListFragment;
import app.ui.GroupView;
import app.ui.list.BaseItemHolder;
import app.ui.list.GroupHeaderHolder;
import app.ui.list.GroupListAdapter;
import app.ui.widgets.HtmlDetailView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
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
import java.util.Iterator;
import java.util.List;

import expandable.ChildItem;

import expandable.BaseViewHolder;
import expandable.CollapsibleHeaderHolder;

import com.bumptech.glide.Glide;

public final class PatientListAdapter extends GroupListAdapter {
    /**
     * Static and separate from FavoriteListAdapter's field; the last constructed
     * PatientListAdapter decides the HTML head for every patient row.
     */
    public static CompanyInfo companyInfo;
    public Context context;
    /**
     * Stored only by setToggleListener. collapse and expand cast it to GroupView.
     */
    public ToggleListener callback;

    /**
     * Every row uses the item_lista_paciente layout.
     */
    public PatientListAdapter(final int n, final Context context, final ItemActionListener defaultActionListener, final ItemActionListener delegatingListener, final ItemActionListener favoriteListener, final CompanyInfo companyInfo, final PageContentDTO pageContentDTO, final String s, final List list) {
        super(s, list, n, R.layout.item_lista_paciente, defaultActionListener, delegatingListener, favoriteListener, pageContentDTO);
        this.context = context;
        PatientListAdapter.companyInfo = companyInfo;
    }

    @Override
    public final void collapse(final int n) {
        // Exceptions from the base collapse or either cast are swallowed, leaving the height
        // update and last-visible check unapplied.
        try {
            super.collapse(n);
            final ToggleListener callback = this.callback;
            if (callback != null) {
                ((GroupView)callback).updateHeight(false);
            }
            if (this.headerCallback != null) {
                ((ContentListFragment)this.headerCallback).checkLastVisible();
            }
        }
        catch (Exception ex) {}
    }

    @Override
    public final void expand(final int n) {
        // Unlike collapse, this is not wrapped in a try, so exceptions from the super call or
        // updateHeight reach the caller.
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
        // Blanks recycled fields so the new item does not inherit the previous image or text.
        if (logoImage != null) {
            logoImage.setImageResource(R.color.white);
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
        // The row-tap, action-button and star listeners are passed in that order.
        baseItemHolder.bind(item, this.firstActionListener, this.secondActionListener, this.thirdActionListener);
    }

    @Override
    public final void bindGroup(final CollapsibleHeaderHolder collapsibleHeaderHolder, final ChildItem childItem) {
        ((GroupHeaderHolder)collapsibleHeaderHolder).bindGroup((Group)childItem, this.context);
    }

    @Override
    public final BaseViewHolder createViewHolder(final ViewGroup viewGroup) {
        // Inflates the row without attaching it, leaving placement to the list. The holder
        // receives the adapter's context for action listeners and the HTML head.
        return new DetailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(super.itemLayoutId, viewGroup, false), super.sectionKey, this.context);
    }

    /**
     * A true flag calls super.collapse(0) directly, and false calls super.expand(0). This
     * bypasses the overrides in this class, so storing a callback never triggers updateHeight or
     * checkLastVisible.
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
     * Row holder that renders an item's details as HTML, an optional circular logo, an action
     * button and a favorite star.
     */
    public static final class DetailViewHolder extends BaseItemHolder
    {
        public static final int defaultValue = 0;
        public Context context;
        /**
         * Cleared at the start of each bind and refilled with that item's text details.
         */
        public ArrayList<String> htmlParts;

        /**
         * Each view is optional by id. Here the logo and star keep their layout visibility, and
         * field1, field2 and field3 fill the subtitle, header and detail slots.
         */
        public DetailViewHolder(final View view, final String s, final Context context) {
            super(view);
            this.htmlParts = new ArrayList<String>();
            this.context = context;
            if (view.findViewById(R.id.arrow) != null) {
                this.rightText = (TextView)view.findViewById(R.id.arrow);
            }
            if (view.findViewById(R.id.fieldImg) != null) {
                this.logoImage = (CircleImageView)view.findViewById(R.id.fieldImg);
            }
            if (view.findViewById(R.id.field1) != null) {
                this.subtitleText = (TextView)view.findViewById(R.id.field1);
            }
            if (view.findViewById(R.id.field2) != null) {
                this.headerText = (TextView)view.findViewById(R.id.field2);
            }
            if (view.findViewById(R.id.field3) != null) {
                this.detailText = (TextView)view.findViewById(R.id.field3);
            }
            if (view.findViewById(R.id.tv_favorito) != null) {
                this.leftText = (TextView)view.findViewById(R.id.tv_favorito);
            }
            if (view.findViewById(R.id.ll_container) != null) {
                this.leftShape = (HtmlDetailView)view.findViewById(R.id.view_html_detail);
            }
        }

        @Override
        public final void bind(final Item item, final ItemActionListener itemActionListener, final ItemActionListener itemActionListener2, final ItemActionListener itemActionListener3) {
            // Logo visibility is not reset here; it is only made visible when an order-0 detail
            // holds an http URL.
            this.htmlParts.clear();
            if (item.getDetails() != null) {
                for (final Detail detail : item.getDetails()) {
                    if (detail != null) {
                        // The first detail holds either an image URL or plain text
                        if (detail.getOrder() == 0) {
                            // An order-0 value that is null or not an http URL is treated as text.
                            // It is kept only if it is non-empty and a detail view exists.
                            if (detail.getValue() == null || !detail.getValue().startsWith("http")) {
                                if (this.leftShape != null && detail.getValue() != null && !detail.getValue().equals("")) {
                                    // The separator rule: with two details of orders 0 and 1, the
                                    // count minus one is 1, so part 0 gets <br /> and part 1 does
                                    // not.
                                    this.htmlParts.add((detail.getOrder() < item.getDetails().size() - 1) ? (detail.getValue() + "<br />") : detail.getValue());
                                }
                                continue;
                            }
                            // An http URL at order 0 is loaded by Glide into the logo over a light
                            // grey circle.
                            if (this.logoImage != null && !detail.getValue().equals("")) {
                                this.logoImage.setVisibility(View.VISIBLE);
                                ((CircleImageView)this.logoImage).setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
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
            final Iterator<String> iterator2 = htmlParts.iterator();
            while (iterator2.hasNext()) {
                items += iterator2.next();
            }
            // The string opens with <html><head> before the generated head. No try guards the cast
            // below, so a null leftShape or a different child layout throws out of bind.
            final String string = "<html><head>" + Utils.getHtmlHead(context, PatientListAdapter.companyInfo, color) + "<body>" + items + "</body></html>";
            // The detail container wraps the web view inside a LinearLayout
            final LinearLayout linearLayout = (LinearLayout)leftShape.getChildAt(0);
            ((HtmlWebView)linearLayout.getChildAt(0)).loadHtml(string);
            if (this.rightText != null) {
                if (item.getActions() != null && item.getActions().size() > 0) {
                    // The default action is not counted. With three actions and a default, n is 2,
                    // so the dots icon appears and tapping leftCard runs the default. With two
                    // actions and a default, n is 1 and the button shows the icon of action 0.
                    int n = item.getActions().size();
                    if (item.getActionDefault() != null) {
                        --n;
                    }
                    if (n > 1) {
                        if (item.getActionDefault() != null) {
                            this.leftCard.setOnClickListener(item.getActions().get(item.getActionDefault()).getDTO().getListener(this.context, null));
                        }
                        this.rightText.setText(this.rightText.getResources().getString(R.string.icon_dots_v));
                    }
                    else if (n == 1) {
                        this.rightText.setText(item.getActions().get(0).getDTO().getIcon(this.rightText.getContext(), false));
                    }
                    // When n is 0, for example a single action that is also the default, no icon
                    // text is set here but the button is still shown.
                    this.rightText.setVisibility(View.VISIBLE);
                }
                else {
                    this.rightText.setVisibility(View.GONE);
                }
                // Attached whenever a listener is supplied, even when the button is hidden for
                // lack of actions.
                if (itemActionListener2 != null) {
                    this.rightText.setOnClickListener(new ActionClickListener2(this, itemActionListener2, item, 6));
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
                // Without a favorite listener the star is hidden; patient rows have no mode that
                // forces it visible.
                if (itemActionListener3 != null) {
                    leftText.setVisibility(View.VISIBLE);
                    this.leftText.setOnClickListener(new DelayedClickListener(4, this, itemActionListener3, item));
                }
                else {
                    leftText.setVisibility(View.GONE);
                }
            }
            // Installed on every bind, even when itemActionListener is null, so ItemClickListener
            // receives whatever was passed.
            this.itemView.setOnClickListener(new ItemClickListener(this, itemActionListener, item, 5));
        }
    }
}
