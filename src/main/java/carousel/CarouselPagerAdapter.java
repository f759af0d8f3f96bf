/*
 * Pages a ViewPager through the items of the first group only, inflating one card per item. Each
 * card shows a background image or colour, an HTML block built from the item's details, and an
 * actions icon. Every instantiateItem call stores the views it finds in adapter fields, and the
 * styling helpers below then work on those fields. The helpers therefore act on the page inflated
 * most recently and must run after the lookups. A click on the actions icon goes to
 * ActionClickListener type 0 and a click on the HTML block to DefaultActionClickListener type 0;
 * both carry this adapter so they can read its context.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.html.HtmlWebView;
import com.bumptech.glide.Glide;
import androidx.viewpager.widget.PagerAdapter;
import app.ui.list.GroupListAdapter;
import app.ui.widgets.HtmlDetailView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public final class CarouselPagerAdapter
extends PagerAdapter {
    /**
     * This field and the view fields below it are overwritten by each instantiateItem call, so
     * they refer to the views of the page inflated last.
     */
    public TextViewPlus actionsView;
    public CardView borderCard;
    public CardView cardContainer;
    /**
     * The stroke colour for borders; null falls back to white.
     */
    public String borderColor;
    /**
     * Values above 10 are clamped to 10 when applied. A value of 0 or less is replaced by 2 on
     * first use and stays 2 for all later pages.
     */
    public int cornerRadius;

    /**
     * When an item has a background, true chooses the helpers that style a bordered shape and
     * false the helpers that only round the cards.
     */
    public boolean whiteBackground;
    /**
     * Selects a shadow-card elevation of 6 when true and 1 otherwise.
     */
    public boolean elevated;
    public CardView shadowCard;
    /**
     * Only the element at index 0 is read; getCount and instantiateItem both index its items
     * array.
     */
    public List<Group> groups;
    /**
     * The click listeners also use this context, reading it from the adapter they are given.
     */
    public Context context;
    public GroupListAdapter.ItemActionListener listener;
    public HtmlDetailView htmlDetailView;
    public ImageView backgroundImage;
    /**
     * Static, so each new adapter replaces the value seen by all instances; it is passed to
     * Utils.getHtmlHead.
     */
    public static CompanyInfo companyInfo;

    public CarouselPagerAdapter(List<Group> group, Context context, GroupListAdapter.ItemActionListener listener, CompanyInfo companyInfo, boolean isElevated, boolean isWhiteBackground, String borderColor, int cornerRadius) {
        this.groups = group;
        CarouselPagerAdapter.companyInfo = companyInfo;
        this.context = context;
        this.listener = listener;
        this.whiteBackground = isWhiteBackground;
        this.borderColor = borderColor;
        this.cornerRadius = cornerRadius;
        this.elevated = isElevated;
    }


    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are the inflated views themselves, so the object that instantiateItem returned is
        // removed directly.
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        // This requires at least one group whose items array is non-null; the page count equals
        // that array's length.
        return this.groups.get(0).getItemsList().length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot set to false; the view joins the container only at the end,
        // after it has been filled.
        ViewGroup view = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.item_lista_carrossel_c, container, false);

        // Each lookup assigns only when the id is found, so a layout without an id leaves the
        // field pointing at the previous page's view.
        if(view.findViewById(R.id.fieldactions) != null)
            this.actionsView = view.findViewById(R.id.fieldactions);

        if(view.findViewById(R.id.fieldImg) != null)
            ((CircleImageView) view.findViewById(R.id.fieldImg)).setVisibility(View.GONE);

        if( view.findViewById(R.id.tv_favorito) != null)
            ((TextView)view.findViewById(R.id.tv_favorito)).setVisibility(View.GONE);

        if (view.findViewById(R.id.img_background) != null)
           this.backgroundImage = view.findViewById(R.id.img_background);

        // The check uses ll_container, while the view assigned is view_html_detail; findViewById
        // yields null if the latter is absent.
        if ( view.findViewById(R.id.ll_container) != null)
            this.htmlDetailView = view.findViewById(R.id.view_html_detail);

        if ( view.findViewById(R.id.card) != null)
            this.cardContainer = view.findViewById(R.id.card);

        if ( view.findViewById(R.id.card_carrossel_c_shadow) != null)
            this.shadowCard = view.findViewById(R.id.card_carrossel_c_shadow);

        if(view.findViewById(R.id.fl_border) != null)
            this.borderCard = view.findViewById(R.id.fl_border);

        // shadowCard is used without a null check, so it must have been found on this page or an
        // earlier one.
        if(elevated)
            this.shadowCard.setCardElevation(6f);
        else this.shadowCard.setCardElevation(1);


        // position runs from 0 to getCount()-1 over the first group's items.
        Item item = groups.get(0).getItemsList()[position];
        GradientDrawable shape = null;
        String redirectUrl = "";
        ArrayList mobileHtmlContent = new ArrayList();

        mobileHtmlContent.clear();

        // A background starting with http is loaded as an image with Glide, and one starting with
        // # is parsed as a fill colour. Any other value, or null, leaves the background views
        // untouched.
        if (item.getBackground() != null) {
            if (item.getBackground().startsWith("http")) {
                redirectUrl = item.getBackground();

                try {
                    Glide.with(context).load(Uri.parse(item.getBackground())).into(backgroundImage);
                    this.backgroundImage.setVisibility(View.VISIBLE);
                    this.cardContainer.setVisibility(View.VISIBLE);
                    // mutate gives this page its own drawable state, so setting its stroke or
                    // radius does not change other users of the square_border resource.
                    shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.square_border, context.getTheme());
                    shape.mutate();

                    if (redirectUrl != null) {
                        // whiteBackground picks the path that strokes the shape; otherwise only
                        // the card radii are set.
                        if (whiteBackground) {
                            applyRoundedBorder(shape);
                        } else {
                            applyCardRadius();
                        }
                    } else {
                        if (whiteBackground) {
                            applyWhiteBorder(shape);
                        } else {
                            applyWhiteCardBackground();
                        }
                    }
                } catch (Exception ex) {
                    // Any exception here, for example a ClassCastException from the resource cast,
                    // is printed and the rest of this page's styling is skipped.
                    ex.printStackTrace();
                }
            }
            else if (item.getBackground().startsWith("#")) {
                redirectUrl = item.getBackground();

                try {

                    // A GradientDrawable with only a colour set fills the background image view
                    // with that colour.
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Utils.parseColor(item.getBackground()));

                    this.backgroundImage.setImageDrawable(drawable);
                    this.backgroundImage.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // This is a separate try, so an unparsable colour string does not stop the border
                // styling below.
                try {

                    shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.square_border, context.getTheme());
                    shape.mutate();

                    if (redirectUrl != null) {
                        if (whiteBackground) {
                            applyRoundedBorder(shape);
                        } else {
                            applyCardRadius();
                        }
                    } else {
                        if (whiteBackground) {
                            applyWhiteBorder(shape);
                        } else {
                            applyWhiteCardBackground();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Writes the current company's colour into the item itself, so it persists for later binds
        // of the same item.
        if (item.getColor() == null) {
            item.setColor(NewMenuPrincipalActivity.currentCompany.getColor());
        }
        try {
            if (item.getDetails() != null) {
                // Each detail becomes a div in the item colour, and one whose order is below
                // size-1 gets a trailing <br />. For three details with orders 0, 1 and 2, size-1
                // is 2, so orders 0 and 1 get a break and order 2 does not. Order-0 details are
                // kept only when htmlDetailView exists and the value is non-empty. Other orders
                // are always added, and a null value is written as the text "null".
                for (Detail detail : item.getDetails()) {
                    if (detail != null) {
                        if (detail != null && detail.getOrder() != 0) {
                            if (detail.getOrder() < item.getDetails().size() - 1) {
                                mobileHtmlContent.add("<div  style='font-size:14px;color:" + item.getColor() + ";text-align:left'><p>" + detail.getValue() + "</p></div><br />");
                            } else {
                                mobileHtmlContent.add("<div style='font-size:14px;color:" + item.getColor() + ";text-align:left'><p>" + detail.getValue() + "</p></div>");
                            }
                        } else {
                            if (this.htmlDetailView != null && detail.getValue() != null && !detail.getValue().equals("")) {
                                if (detail.getOrder() < item.getDetails().size() - 1) {
                                    mobileHtmlContent.add("<div  style='font-size:14px;color:" + item.getColor() + ";text-align:left'><p>" + detail.getValue() + "</p></div><br />");
                                } else {
                                    mobileHtmlContent.add("<div style='font-size:14px;color:" + item.getColor() + ";text-align:left'><p>" + detail.getValue() + "</p></div>");
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final HtmlDetailView htmlDetails = (HtmlDetailView) this.htmlDetailView;
        Context context = this.context;
        String color = item.getColor();
        String value = "";

        // Fragments are joined in list iteration order, not sorted by their order field.
        for (String s : (ArrayList<String>) mobileHtmlContent) {
            value = value + s;
        }

        // Wrapped in a full document whose head comes from Utils.getHtmlHead, using the static
        // companyInfo and the item colour.
        final String toHtml = "<html>" + Utils.getHtmlHead(context, companyInfo, color) + "<body>" + value + "</body></html>";
        // The web view must be the first child of the first child of htmlDetails. If that
        // structure differs or htmlDetails is null, the exception is swallowed and no HTML is
        // shown.
        try {

            ((HtmlWebView) ((LinearLayout) htmlDetails.getChildAt(0)).getChildAt(0)).loadHtml(toHtml);
        } catch (Exception e) {
            e.getMessage();
        }


        TextViewPlus actionView;

        // With more than one action the view shows a vertical-dots icon. With exactly one it is
        // hidden after its text is set to that action's icon.
        if (this.actionsView != null) {
            this.actionsView.setTextColor(Utils.parseColor(item.getColor()));
            if (item.getActions() != null && item.getActions().size() > 0) {
                RealmList<ActionRealm> actions = new RealmList<>();
                actions.addAll(item.getActions());

                if (item.getActionDefault() != null && item.getActionDefault().intValue() < actions.size()) {
                    actions.remove(item.getActionDefault().intValue());
                }

                if (item.getActions().size() > 1) {
                    this.actionsView.setVisibility(View.VISIBLE);
                    actionView = this.actionsView;
                    actionView.setText(actionView.getResources().getString(R.string.icon_dots_v));
                } else if (item.getActions().size() == 1) {
                    this.actionsView.setVisibility(View.GONE);
                    actionView = this.actionsView;
                    actionView.setText(((ActionRealm) item.getActions().get(0)).getDTO().getIcon(this.actionsView.getContext(), false));
                }
                // The icon's click listener is attached only when an ItemActionListener was
                // supplied.
                if (this.listener != null) {
                    this.actionsView.setOnClickListener(new ActionClickListener(0, this, item));
                }
                if (this.htmlDetailView != null) {
                    // Tapping the HTML block runs the item's default action through
                    // DefaultActionClickListener.
                    this.htmlDetailView.setOnClickListener(new DefaultActionClickListener(0, this, item));
                }
            }
        }
        // The page is added to the container and returned as its own key, which matches
        // isViewFromObject and destroyItem.
        container.addView(view);
        return view;
    }

    /**
     * Given cornerRadius 15, it applies 10 to the shape, the border card and the shadow card.
     * Given 0, it becomes 2 and only the two cards are rounded, not the shape. The shape then gets
     * a 3-pixel stroke and becomes cardContainer's background.
     */
    public final void applyRoundedBorder(GradientDrawable shape) {
        if (this.cornerRadius > 0) {

            shape.setCornerRadius(Math.min(this.cornerRadius, 10));
            this.borderCard.setRadius(Math.min(this.cornerRadius, 10));
            this.shadowCard.setRadius(Math.min(this.cornerRadius, 10));
        } else {
            // Writing 2 back to the field means every later call sees a positive radius and takes
            // the first branch.
            this.cornerRadius = 2;
            this.borderCard.setRadius(this.cornerRadius);
            this.shadowCard.setRadius(this.cornerRadius);
        }
        shape.setStroke(3, Utils.parseColor(this.borderColor != null ? this.borderColor : "#fff"));
        this.cardContainer.setBackground(shape);
        updateBorderMargins();
    }

    /**
     * Fills the shape white and strokes it 3 pixels wide, then sets the radius on the shape and
     * borderCard only, with the same clamp to 10 and fallback to 2.
     */
    public final void applyWhiteBorder(GradientDrawable shape) {
        shape.setColor(Color.WHITE);
        shape.setStroke(3, Utils.parseColor(this.borderColor != null ? this.borderColor : "#ffffff"));
        if (this.cornerRadius > 0) {
            shape.setCornerRadius(Math.min(this.cornerRadius, 10));
            this.borderCard.setRadius(Math.min(this.cornerRadius, 10));
        } else {
            this.cornerRadius = 2;
            this.borderCard.setRadius(this.cornerRadius);
        }
        updateBorderMargins();
    }

    /**
     * Rounds all three cards without touching any drawable, using the same clamp to 10 and
     * fallback to 2.
     */
    public final void applyCardRadius() {
        if (this.cornerRadius > 0) {
            this.cardContainer.setRadius(Math.min(this.cornerRadius, 10));
            this.borderCard.setRadius(Math.min(this.cornerRadius, 10));
            this.shadowCard.setRadius(Math.min(this.cornerRadius, 10));
        } else {
            this.cornerRadius = 2;
            this.cardContainer.setRadius(this.cornerRadius);
            this.borderCard.setRadius(this.cornerRadius);
            this.shadowCard.setRadius(this.cornerRadius);
        }
    }

    /**
     * Works like applyCardRadius, but first paints cardContainer's background white.
     */
    public final void applyWhiteCardBackground() {
        this.cardContainer.setCardBackgroundColor(Color.WHITE);
        if (this.cornerRadius > 0) {
            this.cardContainer.setRadius(Math.min(this.cornerRadius, 10));
            this.borderCard.setRadius(Math.min(this.cornerRadius, 10));
            this.shadowCard.setRadius(Math.min(this.cornerRadius, 10));
        } else {
            this.cornerRadius = 2;
            this.cardContainer.setRadius(this.cornerRadius);
            this.borderCard.setRadius(this.cornerRadius);
            this.shadowCard.setRadius(this.cornerRadius);
        }
    }

    /**
     * Replaces borderCard's layout params with new FrameLayout params of the same width and height
     * plus a 3-pixel margin on every side. Any other setting of the previous params, such as
     * gravity, is not carried over.
     */
    public final void updateBorderMargins() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.borderCard.getLayoutParams().width, this.borderCard.getLayoutParams().height);
        layoutParams.setMargins(3, 3, 3, 3);
        this.borderCard.setLayoutParams(layoutParams);
    }

}
