/*
 * Builds the template-style rows of one collapsible section. Each row joins its details into HTML
 * shown in an HtmlWebView, shows an order-0 URL detail as a circular image, and puts either the
 * single action's icon or a vertical-dots icon on the right. A star shows the favorite state.
 * Collapse and expand report to the toggle listener, as GroupView, and collapse also reports to
 * the header callback. TemplateViewHolder is an inner class, so all holders of one section share
 * the outer htmlParts list and the static companyInfo.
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
import app.ui.GroupView;
import app.ui.ContentListFragment;
import app.ui.list.BaseItemHolder;
import app.ui.list.GroupHeaderHolder;
import app.ui.list.GroupListAdapter;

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
import java.util.List;

import expandable.ChildItem;

import expandable.BaseViewHolder;
import expandable.CollapsibleHeaderHolder;

import com.bumptech.glide.Glide;

public final class TemplateSection extends GroupListAdapter {

	public String title;
	public Context context;
	/**
	 * Static and replaced by each constructor, so every TemplateSection reads the most recently
	 * passed value.
	 */
	public static CompanyInfo companyInfo;
	public ToggleListener toggle;


	/**
	 * The item layout is always R.layout.item_template_e, and all three listeners are passed on to
	 * the parent.
	 */
	public TemplateSection(final String tag, final List itemsList,final Context context, final int headerLayoutId,  final ItemActionListener firstActionListener, final ItemActionListener secondActionListener, final ItemActionListener thirdActionListener, final String title, final CompanyInfo companyInfoObj, final PageContentDTO pageContentDTO) {
		super(tag, itemsList, headerLayoutId, R.layout.item_template_e,firstActionListener, secondActionListener, thirdActionListener, pageContentDTO);
		this.title = title;
		this.context = context;
		companyInfo = companyInfoObj;

	}

	/**
	 * Exceptions from the parent collapse, the casts or the callbacks are swallowed, and any steps
	 * after the failure are skipped.
	 */
	@Override
	public void collapse(int index) {
		try {
			super.collapse(index);
			if (this.toggle != null ) ((GroupView)this.toggle).updateHeight(false);
			if (this.headerCallback != null) ((ContentListFragment)this.headerCallback).checkLastVisible();
		}catch (final Exception e) {	}
	}

	@Override
	public void expand(int index) {
		super.expand(index);
		if (this.toggle != null ) ((GroupView)this.toggle).updateHeight(true);
	}
		

	
	@Override
	public void bindGroup(final CollapsibleHeaderHolder header, ChildItem item) {
		((GroupHeaderHolder)header).bindGroup((Group) item,context);
	}
	

	@Override
	public BaseViewHolder createViewHolder(final ViewGroup parent) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(this.itemLayoutId, parent, false);
		// title becomes the holder's favoriteTag.
		return new TemplateViewHolder(view, sectionKey,title);
	}
	
	/**
	 * Nothing is reset before binding here; bind itself hides logoImage and clears htmlParts.
	 */
	@Override
	public void bindViewHolder(BaseViewHolder h, final Object object) {
		((BaseItemHolder)h).bind((Item)object, firstActionListener, secondActionListener, thirdActionListener);
	}
		
	/**
	 * Calls the parent methods directly, so the initial state skips the height update and
	 * checkLastVisible.
	 */
	public void setToggleListener(ToggleListener observer,boolean closed) {
		toggle = observer;
		if (closed) {
			super.collapse(0);
		}else {
			super.expand(0);
		}
	}
	
	public final class TemplateViewHolder extends BaseItemHolder {

		public static final int DEFAULT_INDEX = 0;
		public String favoriteTag;
			
		/**
		 * The image and star start hidden; bind decides whether to show them.
		 */
		public TemplateViewHolder(final View view, String fragmentTag, String title) {
			super(view);
			favoriteTag = title;
			if (view.findViewById(R.id.arrow) != null) {
				TextView arrowView = (TextView) view.findViewById(R.id.arrow);
			}
			if (view.findViewById(R.id.fieldactions) != null) {
				rightText  = view.findViewById(R.id.fieldactions);
			}
			if (view.findViewById(R.id.fieldImg) != null) {
				logoImage = view.findViewById(R.id.fieldImg);
				logoImage.setVisibility(View.GONE);
			}
			if (view.findViewById(R.id.ll_container) != null) {
				leftShape = view.findViewById(R.id.view_html_detail);
			}
			if (view.findViewById(R.id.tv_favorito) != null) {
				leftText = view.findViewById(R.id.tv_favorito);
				leftText.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Details are routed as in ContactsSection, but parts are separated with a line break.
		 * Example: with orders 0, 1 and 2, parts 0 and 1 end in a line break and part 2 does not.
		 */
		@Override
		public void bind(final Item item, final ItemActionListener listener,
				final ItemActionListener acoesListener, 
				final ItemActionListener favoritoListener) {
			htmlParts.clear();
			// Hidden first, so an image from an earlier item does not stay when this item has no
			// URL detail.
			if (this.logoImage != null) {
				this.logoImage.setVisibility(View.GONE);
			}
			if (item.getDetails() != null) {
				for (Detail detail : item.getDetails()) {
					if (detail != null) {
						if (detail.getOrder() == 0) {
							if (detail.getValue() != null && detail.getValue().startsWith("http")) {
								if (this.logoImage != null) {
									if (!detail.getValue().equals("")) {
										this.logoImage.setVisibility(View.VISIBLE);
										((CircleImageView) this.logoImage).setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
										Glide.with(this.logoImage.getContext())
												.load(detail.getValue())

												.into((ImageView) this.logoImage);
									}
									continue;
								}
							} else if (this.leftShape != null) {
								if (detail.getValue() != null && !detail.getValue().equals("")) {
									if (detail.getOrder() >= item.getDetails().size() - 1) {
										htmlParts.add(detail.getValue());
									} else {
										htmlParts.add(detail.getValue() + "<br />");
									}
								}
								continue;
							}
						} else {
							if (detail.getOrder() >= item.getDetails().size() - 1) {
								htmlParts.add(detail.getValue());
							} else {
								htmlParts.add(detail.getValue() + "<br />");
							}
						}
					}
				}
			}

			String htmlFormated = "";
			String head = Utils.getHtmlHead(context, companyInfo,item.getColor());

			for(String part: htmlParts) {
				htmlFormated += part;
			}
			// The last step requires leftShape, with a LinearLayout child whose first child is an
			// HtmlWebView.
			htmlFormated = "<html>" + head + "<body>" + htmlFormated + "</body></html>";
			((HtmlWebView)((LinearLayout)this.leftShape.getChildAt(0)).getChildAt(0)).loadHtml(htmlFormated);
			// Example: three actions show the vertical-dots icon and one action shows its own
			// icon. With no actions the view is hidden, but a non-null acoesListener is still
			// attached.
			if(this.rightText != null) {
				if (item.getActions() != null && item.getActions().size() > 0) {
					if (item.getActions().size() > 1) {
						rightText.setText(rightText.getResources().getString(R.string.icon_dots_v));
					} else if (item.getActions().size() == 1) {
						rightText.setText(item.getActions().get(0).getDTO().getIcon(this.rightText.getContext(), false));
					}
					this.rightText.setVisibility(View.VISIBLE);
				} else {
					this.rightText.setVisibility(View.GONE);
				}
				if (acoesListener != null) {
					this.rightText.setOnClickListener(new ActionClickListener2(this,acoesListener, item, 11));
				}
			}
			if (this.leftText != null) {
				if (item.getIsFavorite()) {
					((TextView) this.leftText).setText(itemView.getResources().getString(R.string.icon_star_full));
					((TextView) this.leftText).setTextColor(itemView.getContext().getResources().getColor(R.color.favorite_yellow));
				} else {
					((TextView) this.leftText).setText(itemView.getResources().getString(R.string.icon_star_empty));
					((TextView) this.leftText).setTextColor(itemView.getContext().getResources().getColor(R.color.cinza_inativo));
				}
				if (favoritoListener != null) {
					this.leftText.setOnClickListener(new DelayedClickListener(9,this, favoritoListener, item));
				}
				// A holder whose title is "favorite" shows the star. Otherwise it stays as the
				// constructor left it, hidden.
				if (this.favoriteTag.equals("favorite")) this.leftText.setVisibility(View.VISIBLE);
			}
			if (listener != null) {
				itemView.setOnClickListener(new ItemClickListener(this,listener, item, 10));
			}
		}
		
	}


/**
 * One list per section instance, cleared and refilled by each holder's bind and used up within
 * that same call.
 */
public ArrayList<String> htmlParts = new ArrayList<>();

}
