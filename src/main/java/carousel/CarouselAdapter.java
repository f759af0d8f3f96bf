/*
 * Binds carousel items into grouped list rows. The adapter inflates the carousel row layout and
 * creates a CarouselViewHolder for each row. On every bind it blanks the holder's images and texts
 * and then delegates to the holder's bind. The holder shows the item's background either as a
 * rounded remote image, through BackgroundImageTarget, or as a rounded solid color. It turns the
 * item's details into centered HTML blocks rendered by an HtmlWebView, and wires the action text,
 * favorite star and row click to the listeners passed down from the adapter. Group headers are
 * bound by GroupHeaderHolder.
 */
package carousel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.html.HtmlWebView;
import app.image.CornerRadiusTransformation;
import com.bumptech.glide.Glide;

import expandable.BaseViewHolder;
import expandable.CollapsibleHeaderHolder;
import app.ui.list.BaseItemHolder;
import app.ui.list.GroupHeaderHolder;
import app.ui.list.GroupListAdapter;
import expandable.ChildItem;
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

public final class CarouselAdapter extends GroupListAdapter {
/**
 * Static and overwritten by each constructor call, so the holders of every CarouselAdapter read
 * the latest adapter's company info when building the HTML head and choosing a fallback color.
 */
public static CompanyInfo companyInfo;
public Context context;
/**
 * Passed to each holder as its mode; the holder compares it with "favorite" to keep the star
 * visible.
 */
public String category;

    public CarouselAdapter(
            String sectionId, List<? extends ChildItem> groups,
            Context context,
            int groupLayoutId,
            ItemActionListener firstActionListener,
            ItemActionListener groupToggleListener,
            ItemActionListener favoriteListener,
            String category,
            CompanyInfo companyInfo, PageContentDTO content) {
        // The item row layout is fixed here; the super class keeps it as itemLayoutId, which
        // createViewHolder inflates.
        super(sectionId, groups, groupLayoutId, R.layout.item_lista_carrossel_d, firstActionListener, groupToggleListener, favoriteListener, content);
        this.category = category;
        this.context=context;
        this.companyInfo = companyInfo;
    }
    @Override
    public final BaseViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new CarouselViewHolder(itemView, sectionKey, category,  context);
    }

    @Override
    public final void bindViewHolder(BaseViewHolder holder, Object data) {
        final Item item = (Item)data;
        final BaseItemHolder itemHolder = (BaseItemHolder)holder;

        // Recycled holders still show the previous item, so images are reset to white and texts
        // emptied before bind fills in what the new item provides; each view is optional in the
        // layout, hence the null checks.
        if (itemHolder.logoImage != null)
            itemHolder.logoImage.setImageResource(R.color.white);
        if (itemHolder.secondaryLogoImage != null)
            itemHolder.secondaryLogoImage.setImageResource(R.color.white);
        if (itemHolder.titleText != null) itemHolder.titleText.setText("");
        if (itemHolder.subtitleText != null) itemHolder.subtitleText.setText("");
        if (itemHolder.headerText != null) itemHolder.headerText.setText("");
        if (itemHolder.detailText != null) itemHolder.detailText.setText("");
        itemHolder.bind(item, firstActionListener, secondActionListener, thirdActionListener);
    }

    @Override
    public final void bindGroup(CollapsibleHeaderHolder holder, ChildItem o) {
        ((GroupHeaderHolder) holder).bindGroup((Group)o, context);
    }

    /**
     * Holds the optional views of one carousel row and rebuilds them from an Item on each bind;
     * inherited fields stay null when the layout lacks the matching id.
     */
    public static final class CarouselViewHolder extends BaseItemHolder {

        public String mode;
        public Context viewContext;
        /**
         * HTML fragments collected from the item's details during one bind and joined in list
         * order; cleared at the start of every bind so a previous item's parts never repeat.
         */
        public ArrayList<String> detailHtmlParts = new ArrayList<>();
        /**
         * Details with this order are the photo slot: a URL goes to the circular logo, any other
         * non-empty value becomes HTML. Every other order is always rendered as HTML.
         */
        public static final int defaultOrder = 0;
        /**
         * The pending Glide target for the background image, kept so the next bind can cancel it.
         */
        private BackgroundImageTarget backgroundImageTarget;

        public CarouselViewHolder(View itemView,  String sectionId, String mode, Context context) {
            super(itemView);
            this.mode = mode;
            this.viewContext = context;

            // Each view is looked up only if the layout has it; logo, star, background image and
            // card start hidden and are shown later by bind or by BackgroundImageTarget.
            if(itemView.findViewById(R.id.fieldactions) != null) this.rightText = (TextView) itemView.findViewById(R.id.fieldactions);
            if(itemView.findViewById(R.id.fieldImg) != null){
                this.logoImage = (CircleImageView) itemView.findViewById(R.id.fieldImg);
                this.logoImage.setVisibility(View.GONE);
            }
            if(itemView.findViewById(R.id.tv_favorito) != null){
                this.leftText = (TextView) itemView.findViewById(R.id.tv_favorito);
                this.leftText.setVisibility(View.GONE);
            }
            if(itemView.findViewById(R.id.img_background)!= null){
                this.secondaryLogoImage = (ImageView) itemView.findViewById(R.id.img_background);
                this.secondaryLogoImage.setVisibility(View.GONE);
            }
            // The HTML detail view is taken only when the ll_container id exists; bind later
            // reaches the HtmlWebView inside it.
            if(itemView.findViewById(R.id.ll_container) != null) this.leftShape = (HtmlDetailView) itemView.findViewById(R.id.view_html_detail);
            // card view
            if(itemView.findViewById(R.id.card) != null){
                this.leftCard = (CardView) itemView.findViewById(R.id.card);
                // The card stays hidden until BackgroundImageTarget delivers a background bitmap;
                // a color background alone does not reveal it.
                this.leftCard.setVisibility(View.GONE);
            }
        }

        /**
         *
         * Inicia o preencimento do componentes de tela conforme atributos de objeto.
         *
         * @param item - objeto com as informações para geração dos conteudos de item.
         */
        @Override
        public final void bind(final Item item, final ItemActionListener clickListener, final ItemActionListener actionListener, final ItemActionListener favoriteListener) {
            detailHtmlParts.clear();
            // Cancels the background request started for the previous item, so a slow download
            // cannot later paint an old image into this recycled row.
            if (this.backgroundImageTarget != null) {
                Glide.clear(this.backgroundImageTarget);
                this.backgroundImageTarget = null;
            }
            // A null item only gets the resets above.
            if(item == null){
                return;
            }

            // colocar imagem no top do item
            if (item.getBackground() != null) {

                // Values starting with http load remotely and values starting with # are solid
                // colors; any other value changes nothing here.
                if (item.getBackground().startsWith("http")) {

                    String urlValue = item.getBackground();

                    // A new target for each request; its onResourceReady sets the bitmap and shows
                    // both the image and the card.
                    this.backgroundImageTarget = new BackgroundImageTarget(this);
                    Glide.with(viewContext)
                            .load(Uri.parse(urlValue))
                            .transform(new CornerRadiusTransformation(this.viewContext, (int) viewContext.getResources().getDimension(R.dimen.carouselb_radius)))
                            .placeholder(android.R.color.white)
                            .into(this.backgroundImageTarget);
                }

                // For example, #FF0000 becomes a GradientDrawable with that fill and
                // carouselb_radius corners, shown at once; any exception while parsing is caught
                // and printed.
                if (item.getBackground().startsWith("#")) {
                    String urlValue = item.getBackground();
                    try {
                        GradientDrawable shape = new GradientDrawable();
                        final float px = this.viewContext.getResources().getDimension(R.dimen.carouselb_radius);
                        shape.setCornerRadius(px);
                        shape.setColor(Utils.parseColor(urlValue));
                        this.secondaryLogoImage.setImageDrawable(shape);
                        this.secondaryLogoImage.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Only an item without its own color gets the current company's color, written into
            // the item itself, so the HTML text color uses it now and on later binds.
            if(item.getColor() == null)
                if (CarouselAdapter.companyInfo != null && CarouselAdapter.companyInfo.getColor() != null)
                    item.setColor(NewMenuPrincipalActivity.currentCompany.getColor());


            if (item.getDetails() != null) {
                for (Detail detail : item.getDetails()) {
                    if(detail != null) {
                        if (detail.getOrder() != defaultOrder) {

                            // A <br /> follows each part whose order is below size - 1. Example:
                            // details with orders 0, 1, 2 give size - 1 = 2, so order 1 gets the
                            // separator and order 2 does not.
                            this.detailHtmlParts.add(detail.getOrder() < (item.getDetails().size() - 1) ?
                                    "<div  style='font-size:14px;color:" + item.getColor() + ";text-align:center'><p>" + detail.getValue() + "</p></div>" +
                                            "<br />" :
                                    "<div style='font-size:14px;color:" + item.getColor() + ";text-align:center'><p>" + detail.getValue() + "</p></div>");
                        } else {
                            //adiciona img a esquerda, como foto.
                            if (detail.getValue() != null && detail.getValue().startsWith("http")) {
                                // The photo-slot URL is loaded into the circular logo, which is
                                // shown over a fixed circle background color.
                                if (this.logoImage != null && !detail.getValue().equals("")) {
                                    ((CircleImageView) this.logoImage).setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                                    this.logoImage.setVisibility(View.VISIBLE);
                                    Glide
                                            .with(this.logoImage.getContext())
                                            .load(detail.getValue())
                                            .into(this.logoImage);
                                }
                            } else {
                                //adiciona conteudo html.
                                if (this.leftShape != null && detail.getValue() != null && !detail.getValue().equals("")) {
                                    // Non-URL text in the photo slot becomes HTML only when the
                                    // HTML view exists and the value is non-empty; with at least
                                    // two details, order 0 is below size - 1 and gets a separator.
                                    detailHtmlParts.add(detail.getOrder() < (item.getDetails().size() - 1) ?
                                            "<div  style='font-size:14px;color:" + item.getColor() + ";text-align:center'><p>" + detail.getValue() + "</p></div>" +
                                                    "<br />" :
                                            "<div style='font-size:14px;color:" + item.getColor() + ";text-align:center'><p>" + detail.getValue() + "</p></div>");
                                }
                            }
                        }
                    }
                }
            }

            String details = "";
            ViewGroup viewGroup = this.leftShape;
            for (String aux : this.detailHtmlParts) details += aux;
            // Joins the parts into one page whose head comes from Utils.getHtmlHead; with no parts
            // the body is empty, which still replaces the previous item's HTML.
            String content = "<html>" + Utils.getHtmlHead(viewContext, companyInfo, item.getColor()) + "<body>" + details + "</body></html>";

            try {
                // Expects the HtmlWebView as the first child of the first LinearLayout inside the
                // detail view; if the view is missing or shaped differently, the exception is
                // caught and nothing loads.
                HtmlWebView child = ((HtmlWebView) ((LinearLayout) viewGroup.getChildAt(0)).getChildAt(0));
                child.loadHtml(content);
            } catch (Exception e) {
                e.getMessage();
            }

            if(this.leftCard != null){
                this.leftCard.setBackgroundColor(Color.TRANSPARENT);
            }

            if (this.rightText != null) {

                // Drops any click left by a previous item before the actions decide whether the
                // card is clickable again.
                if (this.leftCard != null) { this.leftCard.setOnClickListener(null); this.leftCard.setClickable(false); }
                if (item.getActions() != null && item.getActions().size() > 0) {

                    if (item.getActions().size() > 1) {
                        /**
                         adicionando click individual do a action
                         **/
                        if(actionListener != null) {
                            // With several actions, a card click hands the item and this holder to
                            // the action listener.
                            this.leftCard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    actionListener.onItemAction(item, CarouselViewHolder.this);
                                }
                            });
                        }
                    } else if (item.getActions().size() == 1) {
                        /**
                         setando icone especifico do action
                         **/
                        this.rightText.setText(((ActionRealm) item.getActions().get(0)).getDTO().getIcon(this.rightText.getContext(), false));
                        /**
                         adicionando click individual do a action
                         **/
                        this.leftCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                actionListener.onItemAction(item, CarouselViewHolder.this);
                            }
                        });
                    }
                    // The action text shows whenever there is at least one action; with exactly
                    // one it displays that action's icon and a card click calls the listener
                    // directly.
                    this.rightText.setVisibility(View.VISIBLE);
                } else {
                    this.rightText.setVisibility(View.GONE);
                }
            }

            if (this.leftText != null) {

                // Glyph and color follow the favorite flag on every bind, since recycled rows keep
                // the previous state.
                if (item.getIsFavorite()) {

                    this.leftText.setText(this.itemView.getContext().getResources().getString(R.string.icon_star_full));
                    this.leftText.setTextColor(this.itemView.getContext().getResources().getColor(R.color.favorite_yellow));

                } else {
                    this.leftText.setText(this.itemView.getContext().getResources().getString(R.string.icon_star_empty));
                    this.leftText.setTextColor(this.itemView.getContext().getResources().getColor(R.color.cinza_inativo));
                }

                // Without a favorite listener the star is hidden, except that mode "favorite"
                // always shows it.
                if (favoriteListener != null) {
                    this.leftText.setVisibility(View.VISIBLE);
                    this.leftText.setOnClickListener(new ActionClickListener2(this, favoriteListener, item, 4));
                } else {
                    this.leftText.setVisibility(View.GONE);
                }

                if (this.mode.equals("favorite")) {
                    this.leftText.setVisibility(View.VISIBLE);
                }
            }

            if (clickListener != null) {
                // The whole row's click goes through DelayedClickListener with the click listener
                // and this item.
                itemView.setOnClickListener(new DelayedClickListener(2, this, clickListener, item));
            }
        }
    }
}
