package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapters.ToggleListener;
import app.html.HtmlWebView;
import app.ui.GroupView;
import app.ui.widgets.HtmlDetailView;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import carousel.ActionClickListener2;
import carousel.DelayedClickListener;
import carousel.ItemClickListener;

import expandable.BaseViewHolder;
import expandable.ChildItem;
import expandable.CollapsibleHeaderHolder;

import java.util.List;

/**
 * Plain group template ("g"): one row per item with its details as HTML, its actions icon and
 * the favourite star.
 */
public final class ItemSection extends GroupListAdapter {
    public static CompanyInfo companyInfo;
    public Context context;
    public ToggleListener callback;

    public ItemSection(String sectionKey, List list, Context context, int headerLayoutId, ItemActionListener defaultActionListener, ItemActionListener actionListener, ItemActionListener favoriteListener, String searchText, CompanyInfo companyInfo, PageContentDTO pageContentDTO) {
        super(sectionKey, list, headerLayoutId, R.layout.item_lista_paciente, defaultActionListener, actionListener, favoriteListener, pageContentDTO);
        this.context = context;
        ItemSection.companyInfo = companyInfo;
    }

    @Override
    public void collapse(int position) {
        super.collapse(position);
        if (callback != null) {
            ((GroupView) callback).updateHeight(false);
        }
    }

    @Override
    public void expand(int position) {
        super.expand(position);
        if (callback != null) {
            ((GroupView) callback).updateHeight(true);
        }
    }

    public void setToggleListener(ToggleListener callback, boolean collapsed) {
        this.callback = callback;
        if (collapsed) {
            super.collapse(0);
        } else {
            super.expand(0);
        }
    }

    @Override
    public void bindGroup(CollapsibleHeaderHolder holder, ChildItem parentItem) {
        ((GroupHeaderHolder) holder).bindGroup((Group) parentItem, context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup viewGroup) {
        return new ItemSectionHolder(LayoutInflater.from(viewGroup.getContext()).inflate(itemLayoutId, viewGroup, false), context);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, Object childItem) {
        ((BaseItemHolder) holder).bind((Item) childItem, firstActionListener, secondActionListener, thirdActionListener);
    }

    public static final class ItemSectionHolder extends BaseItemHolder {
        public static final int defaultOrder = 0;
        public Context context;

        public ItemSectionHolder(View view, Context context) {
            super(view);
            this.context = context;
            this.rightText = (TextView) view.findViewById(R.id.fieldactions);
            this.leftText = (TextView) view.findViewById(R.id.tv_favorito);
            this.leftShape = (HtmlDetailView) view.findViewById(R.id.view_html_detail);
        }

        @Override
        public void bind(Item item, ItemActionListener listener, ItemActionListener actionListener, ItemActionListener favoriteListener) {
            String body = "";
            if (item.getDetails() != null) {
                for (Detail detail : item.getDetails()) {
                    if (detail != null && detail.getValue() != null) {
                        body += detail.getValue() + "<br />";
                    }
                }
            }
            String html = "<html><head>" + Utils.getHtmlHead(context, ItemSection.companyInfo, item.getColor()) + "<body>" + body + "</body></html>";
            ((HtmlWebView) ((LinearLayout) leftShape.getChildAt(0)).getChildAt(0)).loadHtml(html);
            if (item.getActions() != null && item.getActions().size() > 0) {
                rightText.setText(item.getActions().size() > 1 ? rightText.getResources().getString(R.string.icon_dots_v)
                        : ((ActionRealm) item.getActions().get(0)).getDTO().getIcon(context, false));
                rightText.setVisibility(View.VISIBLE);
                if (actionListener != null) {
                    rightText.setOnClickListener(new ActionClickListener2(this, actionListener, item, 5));
                }
            } else {
                rightText.setVisibility(View.GONE);
            }
            leftText.setText(context.getString(item.getIsFavorite() ? R.string.icon_star_full : R.string.icon_star_empty));
            leftText.setTextColor(context.getResources().getColor(item.getIsFavorite() ? R.color.favorite_yellow : R.color.cinza_inativo));
            leftText.setVisibility(favoriteListener != null ? View.VISIBLE : View.GONE);
            if (favoriteListener != null) {
                leftText.setOnClickListener(new DelayedClickListener(3, this, favoriteListener, item));
            }
            if (listener != null) {
                itemView.setOnClickListener(new ItemClickListener(this, listener, item, 4));
            }
        }
    }
}
