/*
 * Renders menu items as rows of a grouped, collapsible list. createViewHolder inflates the row
 * layout and builds a ListMenuHolder. bindViewHolder blanks the reused holder's text and image
 * views, then passes the Item to the holder's bind. bind joins the item's details into an HTML
 * body, loads it into an embedded web view and sets up a right-hand action icon. bindGroup hands
 * header binding to GroupHeaderHolder along with the adapter's Context. companyInfo is static, so
 * every holder builds its HTML head from the value given to the most recently constructed adapter.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import carousel.ActionClickListener2;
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

public final class ListMenuAdapter extends GroupListAdapter
{
    /**
     * Shared across all instances and overwritten by each constructor call; ListMenuHolder.bind
     * reads it when building the HTML head.
     */
    public static CompanyInfo companyInfo;
    public Context context;

    public ListMenuAdapter(String code, List list, Context context, int headerLayoutId,
                           ItemActionListener onCircleItemActionsListener, ItemActionListener reporter,
                           ItemActionListener favListener, String headerHtml, CompanyInfo companyInfo,
                           PageContentDTO siteConfigs)
    {
        // Passes cell_menu_l as the child row layout; createViewHolder later inflates it through
        // the inherited itemLayoutId.
        super(code, list, headerLayoutId, R.layout.cell_menu_l,
                onCircleItemActionsListener, reporter, favListener, siteConfigs);

        // The holders need this Context for resource lookups, and bindGroup passes it on to the
        // header holder.
        this.context = context;
        this.companyInfo = companyInfo;
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, Object object)
    {
        // The casts assume child rows only ever receive holders made by createViewHolder and Item
        // objects; any other type throws ClassCastException.
        BaseItemHolder holder = (BaseItemHolder)viewHolder;
        Item item = (Item)object;

        // Every optional view is reset first so a recycled holder never keeps the previous row's
        // image or text when the new item lacks those values; bind then fills what applies.
        if(holder.logoImage != null)
        {
            holder.logoImage.setImageResource(R.color.white);
        }

        if(holder.titleText != null)
        {
            holder.titleText.setText("");
        }

        if(holder.subtitleText != null)
        {
            holder.subtitleText.setText("");
        }

        if(holder.headerText != null)
        {
            holder.headerText.setText("");
        }

        if(holder.detailText != null)
        {
            holder.detailText.setText("");
        }

        // The three listeners are the superclass fields filled from the constructor's listener
        // arguments.
        holder.bind(item, firstActionListener, secondActionListener, thirdActionListener);
    }

    @Override
    public void bindGroup(CollapsibleHeaderHolder viewHolder, ChildItem object)
    {
        GroupHeaderHolder holder = (GroupHeaderHolder)viewHolder;
        Group group = (Group)object;
        holder.bindGroup(group, context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent)
    {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View collapsedView = LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutId, parent, false);

        // sectionKey arrives as the holder's code argument, which the holder constructor does not
        // store.
        BaseViewHolder holder =
                new ListMenuHolder(collapsedView, sectionKey,context);

        return holder;
    }

    /**
     * Holds one row: its constructor maps the optional views by id, and bind rebuilds the HTML
     * detail each time the row is reused.
     */
    public static final class ListMenuHolder extends BaseItemHolder
    {
        /**
         * Cleared at the start of every bind, then filled with HTML fragments that are joined into
         * the page body.
         */
        public ArrayList<String> detailLines;
        public static final int defaultValue;
        public Context context;

        public ListMenuHolder(View cellView, String code, Context context)
        {
            super(cellView);
            detailLines = new ArrayList<>();
            this.context = context;

            // Each view is assigned only when the layout contains its id, so missing views leave
            // the inherited fields null; bind checks those fields before use.
            if (cellView.findViewById(R.id.fieldactions) != null) {
                rightText= ((TextView) cellView.findViewById(R.id.fieldactions));
            }

            if (cellView.findViewById(R.id.fieldImg) != null) {
                logoImage = (CircleImageView) cellView.findViewById(R.id.fieldImg);
                // The logo starts hidden and is shown only when bind finds an image URL among the
                // details.
                logoImage.setVisibility(View.GONE);
            }

            if (cellView.findViewById(R.id.tv_favorito) != null) {
                leftText = ((TextView) cellView.findViewById(R.id.tv_favorito));
                leftText.setVisibility(View.GONE);
            }

            if (cellView.findViewById(R.id.ll_container) != null) {
                leftShape = ((HtmlDetailView) cellView.findViewById(R.id.view_html_detail));
            }
        }

        @Override
        public void bind(Item item, ItemActionListener firstActionListener, ItemActionListener secondActionListener, ItemActionListener thirdActionListener) {
            // Clearing first stops the previous item's lines from being appended again when the
            // holder is recycled.
            detailLines.clear();
            if (logoImage != null) {
                logoImage.setVisibility(View.GONE);
            }
            if (item.getDetails() != null)
            {
                for (Detail detail : item.getDetails())
                {
                    if (detail != null)
                    {
                        // Any non-zero order always becomes a text line, with a line break unless
                        // its order is at or beyond the last index. Example: with 3 details, order
                        // 1 gets "<br />" because 1 < 2, and order 2 does not.
                        if (detail.getOrder() != 0)
                        {
                            if (detail.getOrder() < item.getDetails().size() - 1)
                            {
                                detailLines.add(detail.getValue() + "<br />");
                            } else
                            {
                                detailLines.add(detail.getValue());
                            }
                        }
                        else
                        {
                            // The first detail may carry an image URL instead of text
                            if (detail.getValue() != null && detail.getValue().startsWith("http")) {
                                // A URL value is loaded into the logo with Glide over the circle
                                // background color and is never added to the text.
                                if (logoImage != null && !detail.getValue().equals("")) {
                                    CircleImageView circulo = (CircleImageView) logoImage;
                                    circulo.setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                                    logoImage.setVisibility(View.VISIBLE);
                                    Glide.with(logoImage.getContext())

                                            .load(detail.getValue())
                                            .into(logoImage);
                                }
                            } else {
                                // A non-URL order-0 value becomes text only when the HTML detail
                                // view exists, and it follows the same trailing-break rule.
                                if (leftShape != null && detail.getValue() != null && !detail.getValue().equals("")) {
                                    if (detail.getOrder() < item.getDetails().size() - 1) {
                                        detailLines.add(detail.getValue() + "<br />");
                                    } else {
                                        detailLines.add(detail.getValue());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            String html = "";
            String text = "";

            final ViewGroup finalView;
            finalView = leftShape;

            // Lines are joined in the list's iteration order, not sorted by getOrder.
            for (String line : detailLines) {
                text += line;
            }

            // The head comes from Utils.getHtmlHead using the shared companyInfo and the item's
            // color. If no detail qualified, the body is empty.
            html = "<html>" + Utils.getHtmlHead(context, companyInfo, item.getColor()) + "<body>" + text  + "</body></html>";

            try {
                // Expects the detail view's first child to be a LinearLayout whose first child is
                // the HtmlWebView. If leftShape is null or the layout differs, the exception is
                // caught and nothing is loaded.
                LinearLayout linearlayout = (LinearLayout) finalView.getChildAt(0);
                ((HtmlWebView) linearlayout.getChildAt(0)).loadHtml(html);
            } catch (Exception e) {
                e.getMessage();
            }

            if(this.rightText != null) {
                // Two or more actions show the vertical-dots icon string, exactly one shows that
                // action's own icon, and none hides the view.
                if (item.getActions() != null && item.getActions().size() > 0) {
                    if (item.getActions().size() > 1) {
                        this.rightText.setText(this.rightText.getResources().getString(R.string.icon_dots_v));
                    } else if (item.getActions().size() == 1) {
                        this.rightText.setText(item.getActions().get(0).getDTO().getIcon(this.rightText.getContext(), false));
                    }

                    if (secondActionListener != null) {
                        // Without a listener, setOnClickListener is not called, so any handler
                        // from an earlier bind stays in place.
                        this.rightText.setOnClickListener(new ActionClickListener2(this, secondActionListener, item, 13));
                    }

                    this.rightText.setVisibility(View.VISIBLE);
                } else {
                    this.rightText.setVisibility(View.GONE);
                }
            }
        }

        static
        {
            defaultValue = 0;
        }
    }
}
