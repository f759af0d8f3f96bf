/*
 * Binds a grouped list in which each row is a CarouselHolder view that contains a paging
 * indicator. Each row is bound like a card row: details become centred HTML, and the action icon,
 * favourite star and row click are wired. The holder's indicator then gets a CarouselPagerAdapter
 * built from all groups, colours derived from the first group, and an optional auto-scroll
 * handler. Constructor settings are stored on the adapter and copied into each holder, while the
 * static companyInfo is shared by every instance and read by the holder.
 */
package carousel;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.html.HtmlWebView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import app.ui.list.BaseItemHolder;
import expandable.BaseViewHolder;
import expandable.ChildItem;
import expandable.CollapsibleHeaderHolder;
import app.ui.list.GroupHeaderHolder;
import app.ui.list.GroupListAdapter;
import app.ui.widgets.CarouselHolder;

import app.ui.widgets.PageChangeListener;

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

public final class CarouselCAdapter extends GroupListAdapter {

   public Context context;

   public int cornerRadius;

   public String strokeColor;

    /**
     * Static, so each constructor call replaces it for every adapter and holder; the holder's bind
     * reads it when it picks colours and builds the pager adapter.
     */
    public static CompanyInfo companyInfo;

    public String htmlTag;
    public List<Group> groups;
    public ItemActionListener onItemClick;
    public ItemActionListener onActionClick;
    public ItemActionListener onFavoriteClick;
    public String itemKey;
    public int interval;
    public boolean autoPlay;
    public boolean loop;

    /**
     * The three listeners are also kept under their own names, and these are what bindViewHolder
     * passes to the holder.
     */
    public CarouselCAdapter(String itemKey, List groups, Context context, int cell, ItemActionListener defaultActionListener, ItemActionListener actionListener, ItemActionListener favoriteListener, String htmlTag, CompanyInfo companyInfo, PageContentDTO pageContentDTO, int interval, boolean autoPlay, boolean loop, String strokeColor, int cornerRadius) {
        super(itemKey, groups, cell, R.layout.item_lista_carrossel_c, defaultActionListener, actionListener, favoriteListener, pageContentDTO);
        this.htmlTag = htmlTag;
        this.context = context;
        this.companyInfo = companyInfo;
        this.itemKey = itemKey;
        this.groups = groups;
        onItemClick = defaultActionListener;
        onActionClick = actionListener;
        onFavoriteClick = favoriteListener;
        this.interval = interval;
        this.autoPlay = autoPlay;
        this.loop = loop;
        this.strokeColor = strokeColor;
        this.cornerRadius = cornerRadius;
    }

    /**
     * The count is fixed at two rows, independent of the size of groups.
     */
    @Override
    public final int getItemCount() {
        return 2;
    }

    @Override
    public final void bindViewHolder(BaseViewHolder holder, Object childItem) {
        // Fields are reset before binding because holders are recycled and would otherwise keep a
        // previous item's images and texts.
        BaseItemHolder itemHolder = (BaseItemHolder) holder;
        Item item = (Item) childItem;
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
        itemHolder.bind(item, onItemClick, onActionClick, onFavoriteClick);
        // The item view is always a CarouselHolder because createViewHolder builds one; it is
        // assigned to imageLoader again, which the constructor already did.
        CarouselHolder carousel = (CarouselHolder) itemHolder.itemView;
        itemHolder.imageLoader = carousel;
    }

    @Override
    public final void bindGroup(CollapsibleHeaderHolder collapsibleHeaderHolder, ChildItem childItem) {
        ((GroupHeaderHolder) collapsibleHeaderHolder).bindGroup(((Group)childItem), context);
    }

    @Override
    public final BaseViewHolder createViewHolder(ViewGroup viewGroup) {
        // The view is built in code rather than inflated, so onFinishInflate is called directly to
        // complete its setup.
        CarouselHolder view = new CarouselHolder(context);
        view.onFinishInflate();
        return new CarouselCViewHolder(view, itemKey, htmlTag, context, groups, interval, autoPlay, loop, strokeColor, cornerRadius);
    }



    public static final class CarouselCViewHolder extends BaseItemHolder {

        public ArrayList<String> detailHtml = new ArrayList<>();
        public String favoriteTag;
        public boolean autoPlay;
        public boolean loopEnabled;
        public Context context;
        public List<Group> groups;
        public int autoScrollDelay;
        public String strokeColor;
        public int cornerRadius;

        public final static int defaultOffset = 0;


        /**
         * No child views are looked up here, so bind depends on its null checks for logoImage,
         * leftShape, rightText and leftText.
         */
        public CarouselCViewHolder(CarouselHolder carouselView, String sectionKey, String htmlTag, Context context, List groupList, int autoScrollDelay, boolean autoPlay, boolean loopEnabled, String strokeColor, int cornerRadius) {
            super(carouselView);
            this.favoriteTag = htmlTag;
            this.context = context;
            this.groups = groupList;
            this.autoScrollDelay = autoScrollDelay;
            this.autoPlay = autoPlay;
            this.strokeColor = strokeColor;
            this.cornerRadius = cornerRadius;
            this.loopEnabled = loopEnabled;
            this.imageLoader = carouselView;
        }

        @Override
        public final void bind(Item item, ItemActionListener firstActionListener, ItemActionListener secondActionListener, ItemActionListener thirdActionListener) {
            String colorString = "";
            this.detailHtml.clear();

            // A null item skips everything, including the carousel setup.
            if (item != null) {
                if (item.getColor() == null) {
                    // The company colour is copied only when the static companyInfo and its colour
                    // exist; the value itself comes from currentCompany.
                    if (companyInfo != null && companyInfo.getColor() != null ) {
                        item.setColor(NewMenuPrincipalActivity.currentCompany.getColor());
                    }
                }
                if (item.getDetails() != null) {
                    for (Detail detail : item.getDetails()) {
                        if (detail != null) {
                            if (detail.getOrder() != 0) {
                                // Same ordering rule as the card rows, but centred; with 3
                                // details, order 1 gets a trailing <br /> and order 2 does not.
                                detailHtml.add(detail.getOrder() < item.getDetails().size() - 1 ? ("<div  style='font-size:14px;color:" + item.getColor() + ";text-align:center'><p>" + detail.getValue() + "</p></div><br />") : ("<div style='font-size:14px;color:" + item.getColor() + ";text-align:center'><p>" + detail.getValue() + "</p></div>"));
                            } else if (detail.getValue() != null && detail.getValue().startsWith("http")) {
                                if ((logoImage != null) && (!detail.getValue().equals(""))) {
                                    ((CircleImageView) logoImage).setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                                    logoImage.setVisibility(View.VISIBLE);
                                    RequestManager imageLoader = Glide.with(logoImage.getContext());
                                    imageLoader.load(detail.getValue()).into((ImageView) logoImage);
                                }
                            } else if ((leftShape != null) && (detail.getValue() != null && !detail.getValue().equals(""))) {
                                detailHtml.add(detail.getOrder() < item.getDetails().size() - 1 ? ("<div  style='font-size:14px;color:" + item.getColor() + ";text-align:center'><p>" + detail.getValue() + "</p></div><br />") : ("<div style='font-size:14px;color:" + item.getColor() + ";text-align:center'><p>" + detail.getValue() + "</p></div>"));
                            }
                        }
                    }
                }

                for (String s : detailHtml) {
                    colorString = colorString + s;
                }
                String html = "<html>" + Utils.getHtmlHead(context, companyInfo,item.getColor()) + "<body>" + colorString + "</body></html>";

                try {
                    // If leftShape is null or its children differ from the expected layout, the
                    // exception is swallowed and no details are rendered.
                    LinearLayout linearLayout = (LinearLayout) leftShape.getChildAt(0);
                    HtmlWebView htmlWebView = (HtmlWebView) linearLayout.getChildAt(0);
                    htmlWebView.loadHtml(html);
                } catch (Exception e) {
                    e.getMessage();
                }

                if (rightText != null) {
                    if (item.getActions() != null && item.getActions().size() > 0) {
                        if (item.getActions().size() > 1) {
                            rightText.setText(rightText.getResources().getString(R.string.icon_dots_v));
                        } else if (item.getActions().size() == 1) {
                            rightText.setText(((ActionRealm) item.getActions().get(0)).getDTO().getIcon(rightText.getContext(), false));
                        }
                        if (secondActionListener != null) {
                            // This row type passes 2 to the action and item click listeners and 1
                            // to the delayed favourite listener.
                            rightText.setOnClickListener(new ActionClickListener2(this, secondActionListener, item, 2));
                        }
                        rightText.setVisibility(View.VISIBLE);
                    } else {
                        rightText.setVisibility(View.GONE);
                    }
                }

                if(leftText != null) {
                    if (item.getIsFavorite()) {
                        leftText.setText(itemView.getContext().getResources().getString(R.string.icon_star_full));
                        leftText.setTextColor(itemView.getContext().getResources().getColor(R.color.favorite_yellow));
                    } else {
                        leftText.setText(itemView.getContext().getResources().getString(R.string.icon_star_empty));
                        leftText.setTextColor(itemView.getContext().getResources().getColor(R.color.cinza_inativo));
                    }
                    if(thirdActionListener != null){
                        leftText.setVisibility(View.VISIBLE);
                        leftText.setOnClickListener(new DelayedClickListener(1,this, thirdActionListener, item));
                    }else{
                        leftText.setVisibility(View.GONE);
                    }
                    if(favoriteTag.equals("favorite")){
                        leftText.setVisibility(View.VISIBLE);
                    }
                }

                if (firstActionListener != null) {
                    // The click is attached to the whole item view, which is the carousel itself.
                    itemView.setOnClickListener(new ItemClickListener(this, firstActionListener, item, 2));
                }

                CarouselHolder holder = imageLoader;
                if (holder != null) {
                    List<Group> groups = this.groups;
                    Context context = this.context;
                    CompanyInfo companyInfo = CarouselCAdapter.companyInfo;
                    int autoScrollDelay = this.autoScrollDelay;
                    boolean autoPlay = this.autoPlay;
                    boolean loopEnabled = this.loopEnabled;
                    String strokeColor = this.strokeColor;
                    int cornerRadius = this.cornerRadius;
                    // delayCount holds the auto-scroll delay; it is also checked below to decide
                    // whether scrolling starts.
                    holder.delayCount = autoScrollDelay;
                    holder.indicator.setVisibility(View.VISIBLE);
                    // Colours come from the first group only, so groups must be non-empty; without
                    // a group colour, the company base colour is used.
                    String colorString1 = groups.get(0).getColor() != null ? groups.get(0).getColor() : companyInfo.getColorBase();
                    int color = Utils.parseColor(colorString1);
                    // The shade offset flips sign with darkness: +0.4 for dark colours and -0.4
                    // for light ones. getColorDark uses it for the selected dot unless the group
                    // names its own selected colour.
                    float colorValue = Utils.isColorDark(color) ? + 0.4f : -0.4f;
                    holder.indicator.selectedColor = groups.get(0).getSelectedColor() != null ? Utils.parseColor(groups.get(0).getSelectedColor()) : Utils.getColorDark(color, colorValue);
                    holder.indicator.baseColor = color;
                    // A new pager adapter over all groups is built on every bind, and it receives
                    // the second action listener with the same styling settings.
                    holder.indicator.setAdapter(new CarouselPagerAdapter(groups, context, secondActionListener, companyInfo, autoPlay, loopEnabled, strokeColor, cornerRadius));

                    holder.indicator.getViewPager().addOnPageChangeListener(new PageChangeListener(holder));

                    // Auto-scroll starts only for a positive delay; the first run is posted after
                    // delayUnit × autoScrollDelay, so a delay of 3 waits three delay units. The
                    // Handler is bound to the thread running bind.
                    if (holder.delayCount > 0) {
                        holder.handler = new Handler();
                        holder.handler.postDelayed(holder.runnable, holder.delayUnit * autoScrollDelay);

                    }
                }
            }
        }

    }
}
