/*
 * Grouped list adapter that shows menu items as round cards in a staggered grid. createViewHolder
 * sizes each circle from the column count and the layout variant. bindViewHolder clears a recycled
 * holder before CircleViewHolder.bind fills it. bind splits an item's details into a logo image,
 * HTML lines for the left detail view and separate HTML loads for the right one, then colors and
 * borders the circle and decides its visibility from the item's actions. The company info for the
 * HTML head is a static field that each constructor call sets, so every instance shares it.
 */
package app.menu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.html.HtmlWebView;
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
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import carousel.ActionClickListener2;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CircleMenuAdapter extends GroupListAdapter {
    /**
     * Static, so each new adapter replaces it for all instances; loadHtmlDetail reads it to build
     * the page head.
     */
    public static CompanyInfo companyInfo;
    public Context context;
    public int columnCount;
    public boolean elevated;
    public boolean bordered;
    public String borderColor;

    /**
     * Joins the fragments in list order, wraps them in a centered HTML body under the head from
     * Utils.getHtmlHead, and loads the page into the HtmlWebView that is the first child of the
     * view's first child LinearLayout. An empty list still loads a page with an empty body, which
     * replaces what a recycled view showed before. Any exception on the way, such as a null view
     * or a different child layout, is swallowed and nothing is loaded.
     */
    public static void loadHtmlDetail(HtmlDetailView view, List<String> texts, Context context, String itemColor) {
        String body = "";
        for (String text : texts) {
            StringBuilder append = new StringBuilder();
            append.append(body);
            append.append(text);
            body = append.toString();
        }
        StringBuilder append2 = new StringBuilder();
        append2.append("<html>");
        append2.append(Utils.getHtmlHead(context, companyInfo, itemColor));
        append2.append("<body align=\"center\">");
        append2.append(body);
        append2.append("</body></html>");
        String sb = append2.toString();
        try {
            ((HtmlWebView) ((LinearLayout) view.getChildAt(0)).getChildAt(0)).loadHtml(sb);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Makes each group header span every column. Because of the cast, this adapter only works
     * under a StaggeredGridLayoutManager; otherwise binding a header throws ClassCastException.
     */
    @Override
    public final void bindGroup(CollapsibleHeaderHolder collapsibleHeaderHolder, ChildItem childItem) {
        GroupHeaderHolder groupHeaderHolder = (GroupHeaderHolder) collapsibleHeaderHolder;
        Group group = (Group) childItem;
        ((StaggeredGridLayoutManager.LayoutParams) groupHeaderHolder.itemView.getLayoutParams()).setFullSpan(true);
        groupHeaderHolder.bindGroup(group, this.context);
    }

    /**
     * The circle's height and width get the same value, so it stays round. 2 columns use baseSize,
     * 3 use baseSize - 5, 4 use baseSize - 15, 5 use baseSize - 25, and any other count, including
     * 0 or 1, uses baseSize - 2. The dp value is converted to pixels with the display density.
     * Example: a phone layout with 4 columns gives 95 - 15 = 80 dp, and a tablet layout with 5
     * gives 150 - 25 = 125 dp. The layout must hold R.id.fab inside a FrameLayout, or the lookup
     * or the cast fails.
     */
    @Override
    public final BaseViewHolder createViewHolder(ViewGroup viewGroup) {
        int i = 0;
        View viewByLayoutId = LayoutInflater.from(viewGroup.getContext()).inflate(this.itemLayoutId, viewGroup, false);
        View fab = viewByLayoutId.findViewById(R.id.fab);
        // Larger circles on tablet layouts, shrinking as the column count grows
        int baseSize = fab.findViewById(R.id.tab720) != null ? 150 : 95;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fab.getLayoutParams();
        int i3 = this.columnCount;
        // Height branch: counts 2 and 3 fall through to the shared code below. Every other count
        // is finished inside this block, which repeats the same choice for the width and returns.
        if (i3 == 2) {
            i3 = baseSize - 0;
        } else if (i3 != 3) {
            if (i3 != 4) {
                if (i3 != 5) {
                    i3 = baseSize - 2;
                } else {
                    i3 = baseSize - 25;
                }
            } else {
                i3 = baseSize - 15;
            }
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) i3, fab.getContext().getResources().getDisplayMetrics());
            // Width is chosen again from columnCount with the identical mapping, so it always
            // equals the height.
            i3 = this.columnCount;
            if (i3 == 2) {
                i = baseSize - 0;
            } else if (i3 != 3) {
                if (i3 != 4) {
                    if (i3 != 5) {
                        i = baseSize - 2;
                    } else {
                        i = baseSize - 25;
                    }
                } else {
                    i = baseSize - 15;
                }
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) i, fab.getContext().getResources().getDisplayMetrics());
                fab.setLayoutParams(layoutParams);
                // Every path ends by handing the inflated view, section key, context, elevation
                // flag, border flag and border color to a new CircleViewHolder.
                return new CircleViewHolder(viewByLayoutId, this.sectionKey, this.context, this.elevated, this.bordered, this.borderColor);
            } else {
                i = baseSize - 5;
            }
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) i, fab.getContext().getResources().getDisplayMetrics());
            fab.setLayoutParams(layoutParams);
            return new CircleViewHolder(viewByLayoutId, this.sectionKey, this.context, this.elevated, this.bordered, this.borderColor);
        } else {
            i3 = baseSize - 5;
        }
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) i3, fab.getContext().getResources().getDisplayMetrics());
        i3 = this.columnCount;
        if (i3 == 2) {
            i = baseSize - 0;
        } else if (i3 != 3) {
            if (i3 != 4) {
                if (i3 != 5) {
                    i = baseSize - 2;
                } else {
                    i = baseSize - 25;
                }
            } else {
                i = baseSize - 15;
            }
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) i, fab.getContext().getResources().getDisplayMetrics());
            fab.setLayoutParams(layoutParams);
            return new CircleViewHolder(viewByLayoutId, this.sectionKey, this.context, this.elevated, this.bordered, this.borderColor);
        } else {
            i = baseSize - 5;
        }
        layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) i, fab.getContext().getResources().getDisplayMetrics());
        fab.setLayoutParams(layoutParams);
        return new CircleViewHolder(viewByLayoutId, this.sectionKey, this.context, this.elevated, this.bordered, this.borderColor);
    }

    /**
     * The item layout is always R.layout.cell_menu_circle; headerLayoutId is used only when the
     * adapter is expandable, see inflateHolder. Passing companyInfo also overwrites the static
     * field seen by every existing instance.
     */
    public CircleMenuAdapter(int headerLayoutId, int columnCount, Context context, ItemActionListener defaultActionListener, ItemActionListener delegatingListener, ItemActionListener favoriteListener, CompanyInfo companyInfo, PageContentDTO pageContentDTO, String sectionKey, String searchText, String borderColor, List items, boolean elevated, boolean bordered) {
        super(sectionKey, items, headerLayoutId, R.layout.cell_menu_circle, defaultActionListener, delegatingListener, favoriteListener, pageContentDTO);
        this.context = context;
        CircleMenuAdapter.companyInfo = companyInfo;
        this.columnCount = columnCount;
        this.elevated = elevated;
        this.bordered = bordered;
        this.borderColor = borderColor;
    }

    /**
     * Only CircleViewHolder holders are reset and bound; any other holder type is left as it was.
     * The logo is set to plain white and the four texts to empty before bind, so a recycled holder
     * shows nothing stale for fields the new item lacks.
     */
    @Override
    public final void bindViewHolder(BaseViewHolder baseViewHolder, Object data) {
        BaseItemHolder baseItemHolder = (BaseItemHolder) baseViewHolder;
        Item item = (Item) data;
        if (baseItemHolder instanceof CircleViewHolder) {
            CircleViewHolder circleViewHolder = (CircleViewHolder) baseItemHolder;
            ImageView imageView = circleViewHolder.logoImage;
            if (imageView != null) {
                imageView.setImageResource(R.color.white);
            }
            TextView textView = circleViewHolder.titleText;
            if (textView != null) {
                textView.setText("");
            }
            textView = circleViewHolder.subtitleText;
            if (textView != null) {
                textView.setText("");
            }
            textView = circleViewHolder.headerText;
            if (textView != null) {
                textView.setText("");
            }
            textView = circleViewHolder.detailText;
            if (textView != null) {
                textView.setText("");
            }
            circleViewHolder.bind(item, this.firstActionListener, this.secondActionListener, this.thirdActionListener);
        }
    }

    @Override
    public final GroupHeaderHolder onCreateHolder(ViewGroup viewGroup) {
        return inflateHolder(viewGroup);
    }

    @Override
    public final GroupHeaderHolder inflateHolder(ViewGroup parent) {
        // A non-expandable adapter inflates the invisible header layout, so each group keeps its
        // header slot without showing a header.
        int i = this.expandable ? this.headerLayoutId : R.layout.item_header_invisivel;
        return new GroupHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(i, parent, false));
    }

    public static final class CircleViewHolder extends BaseItemHolder {
        public static final int defaultValue = 0;

        /**
         * Buffer of HTML lines for leftShape, cleared at the start of each bind because the holder
         * is reused.
         */
        public ArrayList<String> detailLines = new ArrayList<>();
        public Context context;
        public boolean bordered;
        public String borderColor;

        @Override
        public final void bind(Item item, GroupListAdapter.ItemActionListener listener, GroupListAdapter.ItemActionListener secondaryListener, GroupListAdapter.ItemActionListener favListener) {
            this.detailLines.clear();
            // A missing item color is filled in with the current company color on the Item itself,
            // so the change stays on the model after this bind.
            if (item.getColor() == null) {
                item.setColor(NewMenuPrincipalActivity.currentCompany.getColor());
            }
            if (item.getDetails() != null) {
                for (Detail detail : item.getDetails()) {
                    if (detail != null) {
                        String itemColor;
                        String str = "'>";
                        String icon;
                        // Details are routed by their order field, not by loop position. Non-zero
                        // orders go to rightShape. Order 0 goes to the logo when the value starts
                        // with http, and to the left HTML lines otherwise. A detail counts as last
                        // when its order is at least size - 1; with 3 details, that is the one
                        // with order 2.
                        if (detail.getOrder() != 0) {
                            HtmlDetailView mRightShape = this.rightShape;
                            StringBuilder stringBuilder;
                            // Each non-zero detail is built into one 14px colored fragment and
                            // loaded into rightShape on its own, so several such details mean one
                            // load per detail rather than one joined page.
                            if (detail.getOrder() < item.getDetails().size() - 1) {
                                stringBuilder = new StringBuilder();
                                stringBuilder.append("<center><div style='font-size:14px;color:");
                                itemColor = item.getColor() != null ? item.getColor() : "#444";
                                stringBuilder.append(itemColor);
                                stringBuilder.append(str);
                                stringBuilder.append(detail.getValue());
                                str = "</p>";
                            } else {
                                stringBuilder = new StringBuilder();
                                stringBuilder.append("<p style='font-size:14px;color:");
                                itemColor = item.getColor() != null ? item.getColor() : "#444";
                                stringBuilder.append(itemColor);
                                stringBuilder.append(str);
                                stringBuilder.append(detail.getValue());
                                str = "</div>";
                            }
                            stringBuilder.append(str);
                            List<String> singletonList = Collections.singletonList(stringBuilder.toString());
                            CircleMenuAdapter.loadHtmlDetail(mRightShape, singletonList, this.context, item.getColor());
                        } else if (detail.getValue() == null || !detail.getValue().startsWith("http")) {
                            HtmlDetailView mLeftShape = this.leftShape;
                            // A line is added only when there is a leftShape and a non-empty
                            // value, and it gets a br after it unless it is last by order.
                            // Example: 3 details, order 0 with text x and item color #123456,
                            // gives <i style='color:#123456'>x</i></br>.
                            if (!(mLeftShape == null || detail.getValue() == null || detail.getValue().equals(""))) {
                                itemColor = detail.getOrder() < item.getDetails().size() - 1 ? "</i></br>" : "</i>";
                                ArrayList<String> arrayList = this.detailLines;
                                StringBuilder stringBuilder3 = new StringBuilder();
                                stringBuilder3.append("<i style='color:");
                                icon = item.getColor() != null ? item.getColor() : "#444";
                                stringBuilder3.append(icon);
                                stringBuilder3.append(str);
                                stringBuilder3.append(detail.getValue());
                                stringBuilder3.append(itemColor);
                                arrayList.add(stringBuilder3.toString());
                            }
                        } else if (this.logoImage != null && !detail.getValue().equals("")) {
                            itemColor = detail.getValue();
                            icon = "#FFEAEAEA";
                            int parseColor = Utils.parseColor(icon);
                            CircleImageView circleImageView = (CircleImageView) this.logoImage;
                            circleImageView.setCircleBackgroundColor(parseColor);
                            this.logoImage.setVisibility(View.VISIBLE);
                            Glide.with(this.logoImage.getContext()).load(itemColor).into(this.logoImage);

                        }
                    }
                }
            }
            // Runs after the loop even when no lines were added, so the left view is reloaded on
            // every bind, with an empty body if needed.
            CircleMenuAdapter.loadHtmlDetail(this.leftShape, this.detailLines, this.context, item.getColor());
            try {
                // mutate gives this drawable its own state, so the color and stroke set here do
                // not change other uses of circle_white.
                GradientDrawable drawable = (GradientDrawable) this.context.getResources().getDrawable(R.drawable.circle_white, this.context.getTheme());
                drawable.mutate();
                String str2 = "#ffffff";
                String itemColor2;
                int i2;
                // With a background and a border, a non-empty background sets the fill, and the
                // 2px stroke is borderColor, or the background if borderColor is null. With a
                // background and no border, a non-empty background sets the fill with no stroke.
                // With no background and a border, the fill is white (-1) and the stroke is
                // borderColor or #ffffff. With neither, the card color is set to white. An empty
                // background without a border changes nothing.
                if (item.getBackground() != null) {
                    if (this.bordered) {
                        if (!item.getBackground().isEmpty()) {
                            drawable.setColor(Utils.parseColor(item.getBackground()));
                        }
                        itemColor2 = this.borderColor;
                        if (itemColor2 == null) {
                            itemColor2 = item.getBackground();
                        }
                        i2 = Utils.parseColor(itemColor2);
                        drawable.setStroke(2, i2);
                        this.bottomCard.setBackground(drawable);
                    } else if (!item.getBackground().isEmpty()) {
                        drawable.setColor(Utils.parseColor(item.getBackground()));
                        drawable.setStroke(0, -1);
                        this.bottomCard.setBackground(drawable);
                    }
                } else if (this.bordered) {
                    drawable.setColor(-1);
                    itemColor2 = this.borderColor;
                    if (itemColor2 != null) {
                        str2 = itemColor2;
                    }
                    i2 = Utils.parseColor(str2);
                    drawable.setStroke(2, i2);
                    this.bottomCard.setBackground(drawable);
                } else {
                    this.bottomCard.setCardBackgroundColor(-1);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (this.bottomCard == null) {
                return;
            }
            // With no actions the circle is hidden. Otherwise it becomes visible, and
            // clickable when a secondary listener is given.
            if (item.getActions() == null || item.getActions().size() <= 0) {
                this.bottomCard.setVisibility(View.GONE);
                return;
            }
            if (secondaryListener != null) {
                // The click listener gets this holder, the secondary listener, the item and the
                // code 12.
                this.bottomCard.setOnClickListener(new ActionClickListener2(this, secondaryListener, item, 12));
            }
            this.bottomCard.setVisibility(View.VISIBLE);
        }

        /**
         * Elevation is 9 when isElevated is set and 2 otherwise. It is applied to bottomCard
         * whatever the R.id.fab lookup found, so the layout is expected to contain that view.
         * leftShape and rightShape are looked up only when R.id.ll_container exists, and the
         * favorite text is hidden at once.
         */
        public CircleViewHolder(View itemView, String sectionKey, Context context, boolean isElevated, boolean isBordered, String borderColor) {
            super(itemView);
            int i = 9;
            View view = itemView;
            this.context = context;
            this.bordered = isBordered;
            this.borderColor = borderColor;
            if (itemView.findViewById(R.id.fl_back) != null) {
                FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_back);
            }
            if (itemView.findViewById(R.id.card_menu) != null) {
                CardView cardView = (CardView) view.findViewById(R.id.card_menu);
            }
            if (itemView.findViewById(R.id.fieldImg) != null) {
                this.logoImage = (ImageView) view.findViewById(R.id.fieldImg);
            }
            if (itemView.findViewById(R.id.tv_favorito) != null) {
                this.leftText = (TextView) view.findViewById(R.id.tv_favorito);
                this.leftText.setVisibility(View.GONE);
            }
            if (itemView.findViewById(R.id.fab) != null) {
                this.bottomCard = (CardView) view.findViewById(R.id.fab);
            }
            CardView cardView2 = this.bottomCard;
            if (!isElevated) {
                i = 2;
            }
            cardView2.setCardElevation((float) i);
            if (itemView.findViewById(R.id.ll_container) != null) {
                this.leftShape = (HtmlDetailView) view.findViewById(R.id.view_html_detail_menu_b);
            }
            if (itemView.findViewById(R.id.ll_container) != null) {
                this.rightShape = (HtmlDetailView) view.findViewById(R.id.view_html_detail_menu_b2);
            }
        }
    }
}
