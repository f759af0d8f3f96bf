/*
 * Binds group headers and card-style item rows for a grouped list. The adapter builds a
 * CarouselBViewHolder for each row from one fixed layout, clears the row's images and texts before
 * every bind, and then passes the Item and the three inherited action listeners to the holder. The
 * holder paints a background, which is either a remote image loaded with Glide or a hex colour. It
 * sets the card corner radius and border from its settings, renders the item details as HTML into
 * an embedded HtmlWebView, and wires the action, favourite and row click listeners. The
 * constructor's settings flow unchanged into every holder, while companyInfo is static, so the
 * last adapter built sets it for all of them.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.html.HtmlWebView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import app.ui.list.BaseItemHolder;
import expandable.BaseViewHolder;
import expandable.ChildItem;
import expandable.CollapsibleHeaderHolder;
import app.ui.list.GroupHeaderHolder;
import app.ui.list.GroupListAdapter;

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

public final class CarouselBAdapter extends GroupListAdapter {

   public   Context context;

   public String actionType;

    /**
     * Static and overwritten by every constructor call; the nested holder reads this same field
     * when it builds the HTML head and picks the action icon colour.
     */
    public static CompanyInfo companyInfo;

    public String detailKey;

    public boolean showDetails;
    public boolean showFavorites;

    /**
     * Passed to each holder, where values above 10 are capped at 10 and values of zero or below
     * become 2.
     */
    public int cornerRadius;

    /**
     * The row layout is fixed here; cell, group, the listeners and pageContentDTO go to the
     * superclass, and the remaining flags are kept so that createViewHolder can pass them on.
     */
    public CarouselBAdapter(int cell, int cornerRadius, Context context, ItemActionListener defaultActionListener, ItemActionListener actionListener, ItemActionListener favoriteListener,  CompanyInfo companyInfo, PageContentDTO pageContentDTO, String group, String detailKey, String actionType, List groups, boolean showDetails, boolean showFavorites) {
        super(group, groups, cell, R.layout.item_lista_carrossel_b, defaultActionListener, actionListener, favoriteListener, pageContentDTO);
        this.detailKey = detailKey;
        this.context = context;
        this.companyInfo = companyInfo;
        this.showDetails = showDetails;
        this.showFavorites = showFavorites;
        this.actionType = actionType;
        this.cornerRadius = cornerRadius;
    }


    @Override
    public final void bindViewHolder(BaseViewHolder holder, Object childItem) {
        // The casts assume that holders come from createViewHolder and children are Item objects;
        // anything else throws ClassCastException.
        BaseItemHolder itemHolder = (BaseItemHolder) holder;
        Item item = (Item) childItem;
        // Holders are recycled, so the old logo, background and texts are blanked first; otherwise
        // a previous item's content would show until the new bind replaces it.
        if (itemHolder.logoImage != null) {
            itemHolder.logoImage.setImageResource(R.color.white);
        }
        if (itemHolder.secondaryLogoImage != null) {
            itemHolder.secondaryLogoImage.setImageResource(R.color.white);
        }
        if (itemHolder.titleText != null) {
            itemHolder.titleText.setText("");
        }
        if (itemHolder.subtitleText != null) {
            itemHolder.subtitleText.setText("");
        }
        if (itemHolder.headerText != null) {
            itemHolder.headerText.setText("");
        }
        if (itemHolder.detailText != null) {
            itemHolder.detailText.setText("");
        }
        itemHolder.bind(item, firstActionListener, secondActionListener, thirdActionListener);
    }

    @Override
    public final void bindGroup(CollapsibleHeaderHolder collapsibleHeaderHolder, ChildItem childItem) {
        ((GroupHeaderHolder) collapsibleHeaderHolder).bindGroup(((Group)childItem), context);
        this.items.remove(0);
    }

    @Override
    public final BaseViewHolder createViewHolder(ViewGroup viewGroup) {
        // Inflating with the parent but attachToRoot false gives the item view the parent's layout
        // params without adding it; the RecyclerView attaches it later.
        final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        final View itemView = layoutInflater.inflate(itemLayoutId, viewGroup, false);
        // Argument order matters: detailKey becomes the holder's favoriteTag, showFavorites
        // becomes elevated, and actionType becomes strokeColor.
        return new CarouselBViewHolder(itemView, sectionKey, detailKey, context, showDetails, showFavorites, actionType, cornerRadius);
    }



    public static final class CarouselBViewHolder extends BaseItemHolder {

        /**
         * Rebuilt on every bind, with one HTML fragment per displayable detail, and joined into
         * the body of the web view's page.
         */
        public ArrayList<String> detailHtml = new ArrayList<>();
        /**
         * Chooses the styling path: when true the card gets a stroked border drawable, and when
         * false only the corner radii are set.
         */
        public boolean elevated;
        public Context context;
        /**
         * When equal to "favorite", the star toggle is shown even if no favourite listener was
         * given.
         */
        public String favoriteTag;
        /**
         * Hex colour for the border stroke; null falls back to white.
         */
        public String strokeColor;
        public int cornerRadius;
        public CardView cardView;
        public CardView shadowCard;

        public final static int defaultOffset = 0;


        /**
         * Each view lookup is guarded so that the layout may omit it; a field whose view is absent
         * is not assigned here, and bind checks most of them for null.
         */
        public CarouselBViewHolder(View itemView, String sectionKey, String detailKey, Context context, boolean showDetails, boolean showFavorites, String actionType, int cornerRadius) {
            super(itemView);
            favoriteTag = detailKey;
            this.context = context;
            elevated = showFavorites;
            strokeColor = actionType;
            this.cornerRadius = cornerRadius;

            if(itemView.findViewById(R.id.fieldactions) != null){
                rightText = itemView.findViewById(R.id.fieldactions);
            }

            if(itemView.findViewById(R.id.fieldImg) != null) {
                logoImage = itemView.findViewById(R.id.fieldImg);
                // The logo stays hidden until bind finds a detail whose value is an image URL.
                logoImage.setVisibility(View.GONE);
            }

            if(itemView.findViewById(R.id.tv_favorito) != null){
                leftText = itemView.findViewById(R.id.tv_favorito);
                leftText.setVisibility(View.GONE);
            }

            if(itemView.findViewById(R.id.img_background) != null) {
                secondaryLogoImage = itemView.findViewById(R.id.img_background);
            }

            if (itemView.findViewById(R.id.img_background) != null) {
                RelativeLayout rl_container = itemView.findViewById(R.id.rl_container);
            }

            if (itemView.findViewById(R.id.ll_container) != null) {
                // The HTML detail container is taken only when ll_container exists; bind expects
                // its first child to be a LinearLayout that holds an HtmlWebView.
                leftShape = itemView.findViewById(R.id.view_html_detail);
            }

            if (itemView.findViewById(R.id.card_carrossel_b) != null) {
                cardView = itemView.findViewById(R.id.card_carrossel_b);
            }

            if (itemView.findViewById(R.id.card_carrossel_b_shadow) != null) {
                shadowCard = itemView.findViewById(R.id.card_carrossel_b_shadow);
            }

            if (itemView.findViewById(R.id.fl_border) != null) {
                rightCard = itemView.findViewById(R.id.fl_border);
            }

            // A stronger shadow (6 versus 1) marks rows created with showDetails set.
            shadowCard.setCardElevation(showDetails ? 6f : 1f);

        }

        @Override
        public final void bind(Item item, ItemActionListener firstActionListener, ItemActionListener secondActionListener, ItemActionListener thirdActionListener) {
            String colorString = "";
            // Cleared because the holder is reused; without this, earlier items' details would be
            // appended again.
            this.detailHtml.clear();
            if (logoImage != null) {
                logoImage.setVisibility(View.GONE);
            }


            // Values starting with "http" load an image, values starting with "#" become a solid
            // colour, and null becomes white; any other string leaves the background as the
            // adapter reset it.
            if (item.getBackground() != null) {
                if (item.getBackground().startsWith("http")) {
                    String imageUrl = item.getBackground();
                    try {
                        RequestManager imageLoader = Glide.with(context);
                        imageLoader.load(Uri.parse(imageUrl)).into((ImageView) this.secondaryLogoImage);
                        this.secondaryLogoImage.setVisibility(View.VISIBLE);

                        // mutate() lets the radius and stroke changes below stay on this row,
                        // instead of changing every other use of the square_border resource.
                        GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.square_border, context.getTheme());
                        shape.mutate();

                        if (imageUrl != null) {
                            if (elevated) {
                                applyRoundedBorder(shape);
                            } else {
                                applySquareRadius();
                            }
                        } else {
                            if (elevated) {
                                applyWhiteBorder(shape);
                            } else {
                                applyWhiteBackground();
                            }
                        }
                    } catch (Exception e) {
                        // Image or drawable failures are only logged, and the rest of the bind
                        // still runs.
                        e.printStackTrace();
                    }
                }
                if (item.getBackground().startsWith("#")) {
                    String backgroundColor = item.getBackground();
                    applyBackgroundColor(backgroundColor);
                }
            }
            else {
                String backgroundColor = "#FFF";
                applyBackgroundColor(backgroundColor);
            }

            if (item.getColor() == null) {
                // Items without their own colour take the current company's colour, which then
                // tints the detail text and the action icon.
                item.setColor( NewMenuPrincipalActivity.currentCompany.getColor());
            }

            try {
                if (item.getDetails() != null) {
                    for (Detail detail : item.getDetails()) {
                        if (detail != null) {
                            // Details with a nonzero order always go to the HTML; for example,
                            // with 3 details, order 1 is below 3 - 1 = 2 and gets a trailing <br
                            // />, while order 2 is treated as the last entry and does not.
                            if (detail.getOrder() != 0) {
                                detailHtml.add(detail.getOrder() < item.getDetails().size() - 1 ? ("<div  style='font-size:14px;color:" + item.getColor() + ";text-align:left'><p>" + detail.getValue() + "</p></div><br />") : ("<div style='font-size:14px;color:" + item.getColor() + ";text-align:left'><p>" + detail.getValue() + "</p></div>"));
                            } else if (detail.getValue() != null && detail.getValue().startsWith("http")) {
                                if ((logoImage != null) && (!detail.getValue().equals(""))) {
                                    ((CircleImageView) logoImage).setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                                    logoImage.setVisibility(View.VISIBLE);
                                    RequestManager imageLoader = Glide.with(logoImage.getContext());
                                    imageLoader.load(detail.getValue()).into((ImageView) logoImage);
                                }
                            } else if ((leftShape != null) && (detail.getValue() != null && !detail.getValue().equals(""))) {
                                detailHtml.add(detail.getOrder() < item.getDetails().size() - 1 ? ("<div  style='font-size:14px;color:" + item.getColor() + ";text-align:left'><p>" + detail.getValue() + "</p></div><br />") : ("<div style='font-size:14px;color:" + item.getColor() + ";text-align:left'><p>" + detail.getValue() + "</p></div>"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            for (String s : detailHtml) {
                colorString = colorString + s;
            }
            // The head comes from Utils with the item colour, and the joined fragments form the
            // body.
            String html = "<html>" + Utils.getHtmlHead(context, companyInfo,item.getColor()) +  "<body>" + colorString + "</body></html>";

            try {
                // If leftShape is null or its children are not the expected LinearLayout and
                // HtmlWebView, the exception is swallowed and the details are simply not shown.
                LinearLayout linearLayout = (LinearLayout) leftShape.getChildAt(0);
                HtmlWebView htmlWebView = (HtmlWebView) linearLayout.getChildAt(0);
                htmlWebView.loadHtml(html);
            } catch (Exception e) {
                e.getMessage();
            }

            if (rightText != null) {
                // Several actions show a vertical-dots icon, a single action shows its own icon,
                // and no actions hide the control.
                if (item.getActions() != null && item.getActions().size() > 0) {
                    if (item.getActions().size() > 1) {
                        rightText.setText(rightText.getResources().getString(R.string.icon_dots_v));
                    } else if (item.getActions().size() == 1) {
                        rightText.setText(((ActionRealm) item.getActions().get(0)).getDTO().getIcon(rightText.getContext(), false));
                    }

                    if (secondActionListener != null) {
                        rightText.setOnClickListener(new ActionClickListener2(this, secondActionListener, item, 1));
                    }

                    try {
                        // Colour fallback order: item colour, then the company's default text
                        // colour, then its font colour, then its main colour.
                        rightText.setTextColor(Utils.parseColor(item.getColor() != null ? item.getColor() :
                                companyInfo.getColorBaseTextDefault() != null ? companyInfo.getColorBaseTextDefault() :
                                        companyInfo.getColorBaseFont() != null ? companyInfo.getColorBaseFont() : companyInfo.getColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rightText.setVisibility(View.VISIBLE);
                } else {
                    rightText.setVisibility(View.GONE);
                }
            }

            if(leftText != null) {
                // The star is full and yellow for favourites and empty and grey otherwise.
                if (item.getIsFavorite()) {
                    leftText.setText(itemView.getContext().getResources().getString(R.string.icon_star_full));
                    leftText.setTextColor(itemView.getContext().getResources().getColor(R.color.favorite_yellow));
                } else {
                    leftText.setText(itemView.getContext().getResources().getString(R.string.icon_star_empty));
                    leftText.setTextColor(itemView.getContext().getResources().getColor(R.color.cinza_inativo));
                }
                // The star is clickable and visible only when a favourite listener is supplied.
                if(thirdActionListener != null){
                    leftText.setVisibility(View.VISIBLE);
                    leftText.setOnClickListener(new DelayedClickListener(0,this, thirdActionListener, item));
                }else{
                    leftText.setVisibility(View.GONE);
                }
                if(favoriteTag.equals("favorite")){
                    leftText.setVisibility(View.VISIBLE);
                }
            }

            // Row clicks are attached to the card, not to the whole item view.
            if (firstActionListener != null) {
                cardView.setOnClickListener(new ItemClickListener(this, firstActionListener, item, 1));
            }
        }

        /**
         * Corner radii are capped at 10, so 16 gives 10 and 4 gives 4. A value of zero or below is
         * permanently replaced by 2 for this holder, so later binds take the first branch with
         * min(2, 10) = 2.
         */
        public final void applyRoundedBorder(GradientDrawable shape) {
            if (cornerRadius > 0) {
                shape.setCornerRadius(Math.min(cornerRadius, 10));
                rightCard.setRadius(Math.min(cornerRadius, 10));
                shadowCard.setRadius(Math.min(cornerRadius, 10));
            } else {
                cornerRadius = 2;
                rightCard.setRadius(cornerRadius);
                shadowCard.setRadius(cornerRadius);
            }

            // A 2-pixel stroke in strokeColor, or white when none is set, is drawn around the
            // card, and the shape becomes the card's background.
            int border_color = 2;
            shape.setStroke(border_color, strokeColor == null ? Utils.parseColor("#fff") : Utils.parseColor(strokeColor));
            cardView.setBackground(shape);
            applyMargins();
        }

        /**
         * Fills the shape white and strokes it; the radius rules match applyRoundedBorder but
         * touch only the shape and rightCard.
         */
        public final void applyWhiteBorder(GradientDrawable shape) {
            shape.setColor(Color.WHITE);
            int border_color = 2;
            shape.setStroke(border_color, strokeColor == null ? Utils.parseColor("#ffffff") : Utils.parseColor(strokeColor));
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
         * Borderless styling: only the three cards' corner radii are set, using the same cap of 10
         * and floor of 2.
         */
        public final void applySquareRadius() {
            if (cornerRadius > 0) {
                cardView.setRadius(Math.min(cornerRadius, 10));
                rightCard.setRadius(Math.min(cornerRadius, 10));
                shadowCard.setRadius(Math.min(cornerRadius, 10));
            } else {
                cornerRadius = 2;
                cardView.setRadius(cornerRadius);
                rightCard.setRadius(cornerRadius);
                shadowCard.setRadius(cornerRadius);
            }
        }

        /**
         * Like applySquareRadius, but it also forces the card background to white.
         */
        public final void applyWhiteBackground() {
            cardView.setCardBackgroundColor(Color.WHITE);
            if (cornerRadius > 0) {
                cardView.setRadius(Math.min(cornerRadius, 10));
                rightCard.setRadius(Math.min(cornerRadius, 10));
                shadowCard.setRadius(Math.min(cornerRadius, 10));
            } else {
                cornerRadius = 2;
                cardView.setRadius(cornerRadius);
                rightCard.setRadius(cornerRadius);
                shadowCard.setRadius(cornerRadius);
            }
        }

        /**
         * Paints the colour as a solid drawable into the background image view, then makes the
         * same border or radius choice that the image path makes.
         */
        public final void applyBackgroundColor(String backgroundColor) {
            try {
                GradientDrawable shape1 = new GradientDrawable();
                shape1.setColor(Utils.parseColor(backgroundColor));
                this.secondaryLogoImage.setImageDrawable(shape1);
                this.secondaryLogoImage.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.square_border, context.getTheme());
                shape.mutate();

                if (backgroundColor != null) {
                    if (elevated) {
                        applyRoundedBorder(shape);
                    } else {
                        applySquareRadius();
                    }
                } else {
                    if (elevated) {
                        applyWhiteBorder(shape);
                    } else {
                        applyWhiteBackground();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Keeps rightCard's current width and height but sets a 2-pixel margin on every side,
         * leaving room for the 2-pixel stroke around it; rightCard must already have layout
         * params.
         */
        public final void applyMargins() {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    rightCard.getLayoutParams().width,
                    rightCard.getLayoutParams().height);
            params.setMargins(2, 2, 2, 2);
            rightCard.setLayoutParams(params);
        }

    }
}
