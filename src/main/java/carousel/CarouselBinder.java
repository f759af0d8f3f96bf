/*
 * Binds carousel rows in a grouped list. The adapter inflates item_lista_carrossel_a rows, blanks
 * the reused views, then passes each Item to CarouselViewHolder.bind. bind turns the item's
 * details into a centered HTML page for a web view. It also shows an optional logo, action icon
 * and favorite star, and styles the card's border and background from the item's background value
 * through the apply* helpers. Listeners given to the adapter reach every bind call unchanged. The
 * static companyInfo is written by every constructor and read by every holder when it builds the
 * HTML head.
 */
package carousel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import expandable.BaseViewHolder;
import expandable.CollapsibleHeaderHolder;
import expandable.ChildItem;
import app.html.HtmlWebView;
import com.bumptech.glide.Glide;
import app.ui.list.BaseItemHolder;
import app.ui.list.GroupHeaderHolder;
import app.ui.list.GroupListAdapter;
import app.ui.widgets.HtmlDetailView;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class CarouselBinder extends GroupListAdapter {

    /**
     * Static, so every holder uses the value from the most recently constructed adapter in
     * getHtmlHead, whichever adapter created that holder.
     */
    public static CompanyInfo companyInfo;

    public String detailPrefix;

    public Context context;

    public boolean highlighted;

    public boolean showTitle;

    public String filterTag;

    /**
     * Passed to each holder as its cornerRadius argument; the shown code never uses it as a column
     * count.
     */
    public int columns;

    public CarouselBinder(int headerLayoutId, int columns,
                          Context context, ItemActionListener defaultActionListener,
                          ItemActionListener delegatingListener, ItemActionListener favoriteListener,
                          CompanyInfo companyInfo, PageContentDTO pageContentDTO, String sectionKey,
                          String detailPrefix, String filterTag, List<Group> items, boolean highlighted, boolean showTitle) {
        // The item layout is fixed to item_lista_carrossel_a whatever headerLayoutId is given;
        // createViewHolder inflates it through itemLayoutId.
        super(sectionKey, items, headerLayoutId, R.layout.item_lista_carrossel_a, defaultActionListener, delegatingListener, favoriteListener, pageContentDTO);

        this.detailPrefix = detailPrefix;
        this.context = context;
        CarouselBinder.companyInfo = companyInfo;
        this.highlighted = highlighted;
        this.showTitle = showTitle;
        this.filterTag = filterTag;
        this.columns = columns;
    }

    @Override
    public final void bindViewHolder(BaseViewHolder holder, Object entity) {
        // Both casts assume the holder came from createViewHolder and the entity is an Item; any
        // other type throws ClassCastException here.
        BaseItemHolder holderPost = (BaseItemHolder) holder;
        Item item = (Item) entity;

        // Holders are recycled, so images and texts are reset to white or empty first. Otherwise a
        // row whose new item has no logo URL or no text for a view would keep the previous item's
        // content.
        if (holderPost.logoImage != null) {
            holderPost.logoImage.setImageResource(R.color.white);
        }

        if (holderPost.secondaryLogoImage != null) {
            holderPost.secondaryLogoImage.setImageResource(R.color.white);
        }

        if (holderPost.titleText != null) {
            holderPost.titleText.setText("");
        }

        if (holderPost.subtitleText != null) {
            holderPost.subtitleText.setText("");
        }

        if (holderPost.headerText != null) {
            holderPost.headerText.setText("");
        }

        if (holderPost.detailText != null) {
            holderPost.detailText.setText("");
        }

        // Listeners are passed in the order card tap, actions icon, favorite star, matching the
        // parameter order of CarouselViewHolder.bind.
        holderPost.bind(item, this.firstActionListener, this.secondActionListener, this.thirdActionListener);
    }

    @Override
    public final void bindGroup(CollapsibleHeaderHolder holder, ChildItem item) {
        ((GroupHeaderHolder) holder).bindGroup((Group) item, this.context);
        items.remove(0);
    }

    @Override
    public final BaseViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(this.itemLayoutId, parent, false);

        // Arguments map by position onto the holder's parameters. detailPrefix becomes the
        // holder's filterTag field, filterTag becomes strokeColor, showTitle becomes hasBackground
        // and columns becomes cornerRadius.
        return new CarouselViewHolder(view, this.sectionKey, this.detailPrefix, this.context, this.highlighted, this.showTitle, this.filterTag, this.columns);
    }

    public static final class CarouselViewHolder extends BaseItemHolder {
        public static final int VIEW_TYPE = 0;

        // HTML fragments built from the item's details
        public ArrayList<String> htmlParts = new ArrayList<>();

        public CardView cardView;
        public CardView shadowCardView;
        /**
         * Border stroke color in applyRoundedBorder and applyWhiteBorder; when null, both fall
         * back to white.
         */
        public String strokeColor;
        /**
         * The apply* helpers clamp it to at most 10 and replace a value of zero or less with 2.
         * That replacement is stored, so later binds of this holder see 2.
         */
        public int cornerRadius;
        /**
         * Holds the detailPrefix argument; bind compares it with "favorite" to force the star
         * visible.
         */
        public String filterTag;
        public boolean hasBackground;
        public Context context;

        /**
         * Each optional view is looked up by id, and a missing id leaves its field null. The logo,
         * favorite star and background image start hidden, and bind reveals them only when the
         * item has content for them.
         */
        public CarouselViewHolder(View view, String sectionKey, String detailPrefix, Context context, final boolean highlighted, boolean hasBackground, String filterTag, int cornerRadius) {
            super(view);

            this.filterTag = detailPrefix;
            this.context = context;
            this.hasBackground = hasBackground;

            this.strokeColor = filterTag;
            this.cornerRadius = cornerRadius;

            if (view.findViewById(R.id.fieldactions) != null) {
                rightText = view.findViewById(R.id.fieldactions);
            }

            if (view.findViewById(R.id.fieldImg) != null) {
                logoImage = view.findViewById(R.id.fieldImg);
                logoImage.setVisibility(View.GONE);
            }

            if (view.findViewById(R.id.tv_favorito) != null) {
                leftText = view.findViewById(R.id.tv_favorito);
                leftText.setVisibility(View.GONE);
            }

            if (view.findViewById(R.id.img_background) != null) {
                secondaryLogoImage = view.findViewById(R.id.img_background);
                secondaryLogoImage.setVisibility(View.GONE);
            }

            if (view.findViewById(R.id.ll_container) != null) {
                leftShape = (HtmlDetailView) view.findViewById(R.id.view_html_detail);
            }

            if (view.findViewById(R.id.card_carrossel_a) != null) {
                cardView = view.findViewById(R.id.card_carrossel_a);
            }

            if (view.findViewById(R.id.card_carrossel_a_shadow) != null) {
                shadowCardView = view.findViewById(R.id.card_carrossel_a_shadow);
            }
            // Cards from a highlighted adapter get an elevation of 4; the rest lie flat.
            shadowCardView.setCardElevation(highlighted ? 4f : 0);

            if (view.findViewById(R.id.fl_border) != null) {
                rightCard = view.findViewById(R.id.fl_border);
            }
        }

        @Override
        public final void bind(final Item item, final GroupListAdapter.ItemActionListener cardActionListener,
                               final GroupListAdapter.ItemActionListener actionsActionListener,
                               final GroupListAdapter.ItemActionListener favoriteActionListener) {

            // Cleared on every bind because the holder is reused; otherwise fragments from earlier
            // items would pile up in the page.
            htmlParts.clear();
            String htmlBody = "";

            // The company color is written into the Item itself, so later binds of the same item
            // skip this fallback. The color then feeds both the paragraph styles and the HTML
            // head.
            if (null == item.getColor()) {
                item.setColor(NewMenuPrincipalActivity.currentCompany.getColor());
            }

            if (item.getDetails() != null) {
                for (final Detail detail : item.getDetails()) {

                    if (detail != null) {

                        // A detail with a non-zero order always becomes a paragraph. Order 0 is
                        // used as a logo URL when it starts with "http"; otherwise it is text,
                        // added only when the detail view exists.
                        if (detail.getOrder() != 0) {

                            // A part gets a trailing <br /> unless its order is at least size
                            // minus 1. With three details ordered 0, 1 and 2, the limit is 2, so
                            // order 1 ends in a break and order 2 does not.
                            if (detail.getOrder() < item.getDetails().size() - 1) {
                                htmlParts.add("<div  style='font-size:14px;color:" + item.getColor() + ";text-align:center'>" +
                                        "<p>" + detail.getValue() + "</p></div><br />");
                            } else {
                                htmlParts.add("<div style='font-size:14px;color:" + item.getColor() + ";text-align:center'>" +
                                        "<p>" + detail.getValue() + "</p></div>");
                            }

                        } else if (detail.getValue() != null && detail.getValue().startsWith("http")) {

                            // The cast requires the logo view to be a CircleImageView. A light
                            // grey circle background shows behind the image while Glide loads it.
                            if (this.logoImage != null && !detail.getValue().equals("")) {
                                CircleImageView circleImageView = (CircleImageView) this.logoImage;
                                circleImageView.setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                                logoImage.setVisibility(View.VISIBLE);
                                Glide.with(logoImage.getContext()).load(detail.getValue()).into(logoImage);
                            }

                        } else {
                            if (this.leftShape != null && detail.getValue() != null && !detail.getValue().equals("")) {

                                if (detail.getOrder() < item.getDetails().size() - 1) {
                                    htmlParts.add("<div  style='font-size:14px;color:" + item.getColor() + ";text-align:center'>" +
                                            "<p>" + detail.getValue() + "</p></div><br />");
                                } else {
                                    htmlParts.add("<div style='font-size:14px;color:" + item.getColor() + ";text-align:center'>" +
                                            "<p>" + detail.getValue() + "</p></div>");
                                }
                            }
                        }
                    }
                }
            }

            ViewGroup detailView = leftShape;
            // Parts are joined in the order getDetails returns them, not sorted by getOrder.
            for (String parts : htmlParts) {
                htmlBody = htmlBody + parts;
            }

            String htmlPage = "<html>" + Utils.getHtmlHead(context, companyInfo, item.getColor()) + "<body>" + htmlBody + "</body></html>";

            try {
                // The web view must be the first child of a LinearLayout that is the first child
                // of the detail view. Any exception, such as a null detail view or a different
                // child structure, is caught and ignored, so the rest of bind still runs.
                HtmlWebView detailWebView = (HtmlWebView) ((LinearLayout) detailView.getChildAt(0)).getChildAt(0);
                detailWebView.loadHtml(htmlPage);
            } catch (Exception e) {
                e.getMessage();
            }

            if (rightText != null) {
                final Item action = item;
                // Several actions show a vertical-dots icon; exactly one shows that action's own
                // icon. With no actions the view is hidden, so a recycled row never keeps a stale
                // icon.
                if (action.getActions() != null && action.getActions().size() > 0) {
                    if (action.getActions().size() > 1) {
                        rightText.setText(rightText.getResources().getString(R.string.icon_dots_v));
                    } else if (action.getActions().size() == 1) {
                        rightText.setText(((ActionRealm) action.getActions().get(0)).getDTO().getIcon(rightText.getContext(), false));
                    }
                    if (actionsActionListener != null) {
                        // Action code 0 is passed with the item so the actions listener can tell
                        // which holder and item were tapped.
                        rightText.setOnClickListener(new ItemClickListener(CarouselViewHolder.this, actionsActionListener, item, 0));
                    }

                    rightText.setVisibility(View.VISIBLE);

                } else {
                    rightText.setVisibility(View.GONE);
                }
            }

            if (leftText != null) {

                // The star and its color follow getIsFavorite on every bind, so a recycled row
                // shows the new item's state.
                if (item.getIsFavorite()) {
                    leftText.setText(itemView.getResources().getString(R.string.icon_star_full));
                    leftText.setTextColor(itemView.getContext().getResources().getColor(R.color.favorite_yellow));
                } else {
                    leftText.setText(itemView.getResources().getString(R.string.icon_star_empty));
                    leftText.setTextColor(itemView.getContext().getResources().getColor(R.color.cinza_inativo));
                }

                if (favoriteActionListener != null) {

                    leftText.setVisibility(View.VISIBLE);
                    leftText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            favoriteActionListener.onItemAction(item, CarouselViewHolder.this);
                        }
                    });
                } else {
                    leftText.setVisibility(View.GONE);
                }
                // This field holds the detailPrefix value, and "favorite" forces the star visible
                // even without a listener. It must be non-null whenever leftText exists, since
                // equals is called on it.
                if (filterTag.equals("favorite") ) {
                    leftText.setVisibility(View.VISIBLE);
                }
            }


            // The whole card forwards taps to the card listener, with action code 0.
            if (cardActionListener != null && cardView != null) {
                cardView.setOnClickListener(new ActionClickListener2(CarouselViewHolder.this, cardActionListener, item, 0));
            }

            // The two prefix checks are independent, and a value matching neither leaves the
            // background image hidden. A null background skips all of this, so the card keeps
            // whatever styling it already had.
            if (item.getBackground() != null) {
                if (item.getBackground().startsWith("http")) {
                    String background = item.getBackground();
                    try {
                        Glide.with(context).load(Uri.parse(background)).into(secondaryLogoImage);
                        secondaryLogoImage.setVisibility(View.VISIBLE);
                        // mutate() gives this row its own drawable state. Without it, the stroke
                        // and radius changes would also alter the square_border drawable shared by
                        // other rows.
                        GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.square_border, context.getTheme());
                        shape.mutate();
                        if (background != null) {
                            // When hasBackground is set, the card gets a stroked, rounded border
                            // drawable; otherwise only the card radii change.
                            if (hasBackground) {
                                applyRoundedBorder(shape);
                            } else {
                                applyRadius();
                            }
                        } else {
                            if (hasBackground) {
                                applyWhiteBorder(shape);

                            } else {
                                applyCardBackground();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (item.getBackground().startsWith("#")) {
                    String background = item.getBackground();
                    try {
                        // A solid color fill for the background image. A color that fails to parse
                        // is only logged, and the border styling below runs in its own try, so it
                        // is still applied.
                        GradientDrawable shape = new GradientDrawable();
                        shape.setColor(Utils.parseColor(background));
                        secondaryLogoImage.setImageDrawable(shape);
                        secondaryLogoImage.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.square_border, context.getTheme());
                        shape.mutate();

                        if (background != null) {
                            if (hasBackground) {
                                applyRoundedBorder(shape);
                            } else {
                                applyRadius();
                            }
                        } else {
                            if (hasBackground) {
                                applyWhiteBorder(shape);

                            } else {
                                applyCardBackground();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Clamps the radius to at most 10 for the drawable, the border card and the shadow card;
         * for example, a cornerRadius of 16 gives 10. A value of zero or less becomes 2 on the two
         * cards, and the drawable then gets no corner radius.
         */
        public final void applyRoundedBorder(GradientDrawable shape) {
            if (cornerRadius > 0) {
                shape.setCornerRadius(Math.min(cornerRadius, 10));
                rightCard.setRadius(Math.min(cornerRadius, 10));
                shadowCardView.setRadius(Math.min(cornerRadius, 10));
            } else {
                cornerRadius = 2;
                rightCard.setRadius(cornerRadius);
                shadowCardView.setRadius(cornerRadius);
            }

            shape.setShape(GradientDrawable.RECTANGLE);
            // The stroke is 2 px wide. The drawable then replaces the card's background, and
            // applyMargins insets the border frame.
            shape.setStroke(2, Utils.parseColor(strokeColor != null ? strokeColor : "#fff"));
            cardView.setBackground(shape);
            applyMargins();
        }

        /**
         * Fills the drawable white with a 2 px stroke and applies the same clamp rule, but sets a
         * radius only on the border card, not on the card or its shadow.
         */
        public final void applyWhiteBorder(GradientDrawable shape) {
            shape.setColor(Color.WHITE);
            shape.setStroke(2, Utils.parseColor(strokeColor != null ? strokeColor : "#ffffff"));
            if (cornerRadius > 0) {
                shape.setCornerRadius(Math.min(cornerRadius, 10));
                rightCard.setRadius(Math.min(cornerRadius, 10));
            } else {
                cornerRadius = 2;
                rightCard.setRadius(cornerRadius);
            }
            applyMargins();

        }

        /**
         * Rounds the card, border card and shadow card alike without a stroke drawable. The same
         * clamp rule applies: at most 10, and zero or less becomes a stored 2.
         */
        public final void applyRadius() {
            if (cornerRadius > 0) {
                cardView.setRadius(Math.min(cornerRadius, 10));
                rightCard.setRadius(Math.min(cornerRadius, 10));
                shadowCardView.setRadius(Math.min(cornerRadius, 10));
            } else {
                cornerRadius = 2;
                cardView.setRadius(cornerRadius);
                rightCard.setRadius(cornerRadius);
                shadowCardView.setRadius(cornerRadius);
            }
        }

        /**
         * Paints the card plain white, then applies the same radius rule as applyRadius to all
         * three cards.
         */
        public final void applyCardBackground() {
            cardView.setCardBackgroundColor(Color.WHITE);
            if (cornerRadius > 0) {
                cardView.setRadius(Math.min(cornerRadius, 10));
                rightCard.setRadius(Math.min(cornerRadius, 10));
                shadowCardView.setRadius(Math.min(cornerRadius, 10));
            } else {
                cornerRadius = 2;
                cardView.setRadius(cornerRadius);
                rightCard.setRadius(cornerRadius);
                shadowCardView.setRadius(cornerRadius);
            }
        }

        public final void applyMargins() {
            // New FrameLayout params carry over only the width and height; any other property of
            // the previous params is dropped. A 2 px margin on every side then insets the border
            // frame.
            ViewGroup.MarginLayoutParams marginParams = new FrameLayout.LayoutParams(rightCard.getLayoutParams().width, rightCard.getLayoutParams().height);
            marginParams.setMargins(2, 2, 2, 2);
            rightCard.setLayoutParams(marginParams);
        }
    }
}
