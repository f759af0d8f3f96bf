/*
 * Lays menu items out as cards in a staggered grid, grouped under collapsible headers. Each
 * adapter holds card styling (elevation, outline, stroke color, corner radius) and copies it into
 * every SquareMenuHolder it creates. bindViewHolder resets the holder's views, then calls bind.
 * bind builds centered HTML from the item's details, wires the card click and applies an image or
 * color background through applyBackground. Group headers span the full grid width, and
 * inflateHolder swaps in an invisible header layout when the adapter is not expandable.
 * companyInfo is static, so all holders use the value from the last constructed adapter.
 */
package app.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import carousel.DelayedClickListener;
import app.html.HtmlWebView;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import expandable.ChildItem;

import expandable.BaseViewHolder;
import expandable.CollapsibleHeaderHolder;

import com.bumptech.glide.Glide;

public final class SquareMenuAdapter extends GroupListAdapter
{
    /**
     * Shared by all instances and overwritten by each constructor; SquareMenuHolder.bind reads it
     * for the HTML head.
     */
    public static CompanyInfo companyInfo;
    public Context context;
    /**
     * Copied into each holder when it is created, so changing these later affects only holders
     * created afterwards.
     */
    public boolean elevated, outlined;
    public String strokeColor;
    /**
     * Each holder gets its own copy and lowers it to at most 10 when a background is applied.
     */
    public int cornerRadius;

    public SquareMenuAdapter(int headerLayoutId, int cornerRadius, Context context, ItemActionListener onCircleItemActionsListener, ItemActionListener reporter,
                             ItemActionListener favListener, CompanyInfo companyInfo, PageContentDTO pageContentDTO, String code,
                             String headerHtml, String menuSquareStrokeColor, List dataSet, boolean elevated, boolean outline)
    {
        // Passes cell_menu_square as the child cell layout, which createViewHolder inflates
        // through itemLayoutId.
        super(code, dataSet, headerLayoutId, R.layout.cell_menu_square,
                onCircleItemActionsListener, reporter, favListener, pageContentDTO);

        this.context = context;
        this.companyInfo = companyInfo;
        this.elevated = elevated;
        this.outlined = outline;
        this.strokeColor = menuSquareStrokeColor;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, Object object)
    {
        BaseItemHolder holder = (BaseItemHolder)viewHolder;
        Item item = (Item)object;
        // Any other holder type is skipped entirely, so neither the reset nor bind runs for it.
        if(holder instanceof SquareMenuHolder)
        {
            SquareMenuHolder squareHolder = (SquareMenuHolder) holder;
            if (squareHolder.logoImage != null) {
                squareHolder.logoImage.setImageResource(R.color.white);
            }

            if (squareHolder.titleText != null) {
                squareHolder.titleText.setText("");
            }

            if (squareHolder.subtitleText != null) {
                squareHolder.subtitleText.setText("");
            }

            if (squareHolder.headerText != null) {
                squareHolder.headerText.setText("");
            }

            if (squareHolder.detailText != null) {
                squareHolder.detailText.setText("");
            }

            holder.bind(item, firstActionListener, secondActionListener, thirdActionListener);
        }
    }

    @Override
    public void bindGroup(CollapsibleHeaderHolder viewHolder, ChildItem object)
    {
        GroupHeaderHolder holder = (GroupHeaderHolder)viewHolder;
        Group group = (Group) object;
        // Group headers span every column of the staggered grid
        ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        holder.bindGroup(group, context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        View collapsedView = LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutId, parent, false);

        BaseViewHolder holder =
                new SquareMenuHolder(collapsedView, this.sectionKey, context, this.elevated, outlined, strokeColor, cornerRadius);

        return holder;
    }

    @Override
    public GroupHeaderHolder onCreateHolder(ViewGroup parent)
    {
        // Both header-creation paths share inflateHolder, so the expandable check always applies.
        return inflateHolder(parent);
    }

    @Override
    public GroupHeaderHolder inflateHolder(ViewGroup parent)
    {
        int headerId;

        // expandable comes from the superclass. When it is false, the invisible header layout
        // still gives each group a holder without showing anything.
        if(this.expandable)
            headerId = headerLayoutId;
        else
            headerId = R.layout.item_header_invisivel;


        View headerView = LayoutInflater.from(parent.getContext())
                .inflate(headerId, parent, false);

        GroupHeaderHolder holder =
                new GroupHeaderHolder(headerView);

        return holder;
    }

    /**
     * Holds one card cell. It renders the item's details as centered HTML and styles the card from
     * the adapter's options and the item's background.
     */
    public static final class SquareMenuHolder extends BaseItemHolder
    {
        public ArrayList<String> detailLines;
        public static final int DEFAULT_INDEX;
        /**
         * Receives the outline drawable in outlined mode; in the non-outlined, null-color case it
         * is painted white.
         */
        public FrameLayout backLayout;
        public CardView card;

        public Context context;
        public boolean outlined;
        public String strokeColor;
        /**
         * applyBackground lowers this field in place, so later binds on the same holder use the
         * clamped value.
         */
        public int cornerRadius;

        public SquareMenuHolder(View cellView, String code, Context context, boolean elevated, boolean outlined, String strokeColor, int cornerRadius)
        {
            super(cellView);
            detailLines = new ArrayList<>();
            this.context = context;
            this.outlined = outlined;
            this.strokeColor = strokeColor;
            this.cornerRadius = cornerRadius;

            if (cellView.findViewById(R.id.fl_back) != null) {
                backLayout = (FrameLayout) cellView.findViewById(R.id.fl_back);
            }

            if (cellView.findViewById(R.id.card_menu) != null) {
                card = cellView.findViewById(R.id.card_menu);
            }

            // Elevation is 6 when elevated and 1 otherwise. This call runs outside the lookup
            // check above, so the layout must contain card_menu.
            card.setCardElevation(elevated ? 6 : 1);

            if (cellView.findViewById(R.id.fieldImg) != null) {
                // Unlike the list holder, the image is not hidden here; bind and applyBackground
                // decide its visibility.
                logoImage = ((ImageView) cellView.findViewById(R.id.fieldImg));
            }

            if (cellView.findViewById(R.id.tv_favorito) != null) {
                leftText = ((TextView) cellView.findViewById(R.id.tv_favorito));
                leftText.setVisibility(View.GONE);
            }

            if (cellView.findViewById(R.id.ll_container) != null) {
                leftShape = ((HtmlDetailView) cellView.findViewById(R.id.view_html_detail_menu_c));
            }
        }

        @Override
        public void bind(Item item,
                         ItemActionListener firstActionListener, ItemActionListener secondActionListener, ItemActionListener thirdActionListener)
        {
            detailLines.clear();

            if(item.getDetails() != null)
            {
                for (Detail detail : item.getDetails())
                {
                    if (detail != null)
                    {
                        // Order 0 may be an image URL or text. Every other order goes straight to
                        // text, with no check on leftShape or on a null value.
                        if (detail.getOrder() == 0)
                        {
                            // The first detail may carry an image URL instead of text
                            if (detail.getValue() != null && detail.getValue().startsWith("http")) {
                                if (logoImage != null && !detail.getValue().equals("")) {
                                    CircleImageView circulo = (CircleImageView) logoImage;
                                    circulo.setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                                    logoImage.setVisibility(View.VISIBLE);
                                    Glide.with(logoImage.getContext())
                                            .load(detail.getValue())
                                            .into(logoImage);
                                }
                            } else if (leftShape != null && detail.getValue() != null && !detail.getValue().equals("")) {
                                // Lines before the last index are wrapped in a font tag carrying
                                // the item color, or "#444" when it has none, and end with a
                                // break; the last index gets the raw value. Example: with 2
                                // details, order 0 is wrapped and order 1 is not.
                                detailLines.add(detail.getOrder() < item.getDetails().size() - 1 ? "<font color:" + (item.getColor() != null ? item.getColor() : "#444") + ">" + detail.getValue() + "</font><br />" : detail.getValue());
                            }
                        }
                        else {
                            // Same wrapping rule as the order-0 text case, applied to every
                            // non-zero order.
                            detailLines.add(detail.getOrder() < item.getDetails().size() - 1 ? "<font color:" + (item.getColor() != null ? item.getColor() : "#444") + ">" + detail.getValue() + "</font><br />" : detail.getValue());
                        }
                    }
                }
            }

            final ViewGroup finalView;
            finalView = leftShape;

            String html= "";
            String text = "";

            for (String line : detailLines) {
                text += line;
            }

            // Same document shape as the list holder, except the body is centered.
            html = "<html>" + Utils.getHtmlHead(context, companyInfo, item.getColor()) + "<body align=\"center\">" + text  + "</body></html>";

            // Expects the detail view's first child to be a LinearLayout wrapping the HtmlWebView.
            // Any failure is caught and the HTML is not loaded.
            try {
                LinearLayout linearlayout = (LinearLayout) finalView.getChildAt(0);
                ((HtmlWebView) linearlayout.getChildAt(0)).loadHtml(html);
            } catch (Exception e) {
                e.getMessage();
            }

            if (this.card != null) {
                // The card becomes clickable only when the item has at least one action and a
                // listener was supplied; DelayedClickListener receives the constant 11 with this
                // holder and the item.
                if (item.getActions() != null && item.getActions().size() > 0) {
                    if (secondActionListener != null) {
                        card.setOnClickListener(new DelayedClickListener(11, this, secondActionListener, item));
                    }
                }

                // Both prefix checks run independently. An http value loads an image into the logo
                // view through Glide with a CallbackColorListener on this holder, a "#" value is
                // applied as a color at once, and any other value leaves the card as it was.
                if (item.getBackground() != null && item.getBackground().isEmpty() == false) {
                    if (item.getBackground().startsWith("http")) {
                        String bgImg = item.getBackground();
                        logoImage.setVisibility(View.VISIBLE);
                        Glide.with(context).load(Uri.parse(bgImg)).listener(new CallbackColorListener(this)).into(logoImage);

                    }

                    if (item.getBackground().startsWith("#")) {
                        applyBackground(item.getBackground());
                    }
                }
            }

        }

        /**
         * Picks one of four styles from whether the color is null and whether the card is
         * outlined. A plain card gets its background color and radius set directly. An outlined
         * card gets a mutated square_border drawable, with fill, corner and stroke, on both card
         * and backLayout. A null color uses white in either style. Any exception, such as an
         * unparseable color or a drawable that is not a GradientDrawable, is printed, and the
         * remaining steps are skipped.
         */
        public void applyBackground(String backgroundColor) {
            try {
                Drawable shape = context.getResources().getDrawable(R.drawable.square_border, context.getTheme());
                GradientDrawable mDrawable = (GradientDrawable) shape;
                // mutate gives this drawable its own state, so the color and stroke changes do not
                // reach other drawables loaded from the same resource.
                mDrawable.mutate();

                if (backgroundColor != null) {
                    if (!outlined) {
                        if (!backgroundColor.isEmpty()) {
                            this.card.setCardBackgroundColor(Utils.parseColor(backgroundColor));
                        }

                        // Clamps the radius to 10: 16 becomes 10 and 4 stays 4. Zero or a negative
                        // value leaves the card's radius untouched.
                        if (cornerRadius > 0) {
                            if (cornerRadius > 10) {
                                cornerRadius = 10;
                            }

                            this.card.setRadius((float) cornerRadius);
                        }
                    } else {
                        if (!backgroundColor.isEmpty()) {
                            mDrawable.setColor(Utils.parseColor(backgroundColor));
                        }

                        if (cornerRadius > 0) {
                            if (cornerRadius > 10) {
                                cornerRadius = 10;
                            }

                            mDrawable.setCornerRadius((float) cornerRadius);
                        }

                        // The 2-pixel stroke uses strokeColor when set; otherwise it uses the fill
                        // color.
                        mDrawable.setStroke(2, Utils.parseColor(this.strokeColor != null ? this.strokeColor : backgroundColor));
                        this.card.setBackground(mDrawable);
                        this.backLayout.setBackground(mDrawable);
                    }
                } else if (!outlined) {
                    this.card.setCardBackgroundColor(Color.WHITE);
                    this.backLayout.setBackgroundColor(Color.WHITE);

                    if (cornerRadius > 0) {
                        if (cornerRadius > 10) {
                            cornerRadius = 10;
                        }

                        this.card.setRadius((float) cornerRadius);
                    }
                } else {
                    mDrawable.setColor(Color.WHITE);
                    // An outlined card with a null color gets a white fill, and its stroke falls
                    // back to "#ffffff" when no strokeColor is set.
                    mDrawable.setStroke(2, Utils.parseColor(this.strokeColor != null ? this.strokeColor : "#ffffff"));

                    if (cornerRadius > 0) {
                        if (cornerRadius > 10) {
                            cornerRadius = 10;
                        }

                        mDrawable.setCornerRadius((float) cornerRadius);
                    }

                    this.card.setBackground(mDrawable);
                    this.backLayout.setBackground(mDrawable);
                }

                // Runs after every branch so the color shows instead of an image, but is skipped
                // if an earlier step threw.
                logoImage.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static
        {
            DEFAULT_INDEX = 0;
        }
    }

}
