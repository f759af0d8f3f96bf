/*
 * Builds the cards for one collapsible section of contact items. Each item's details become HTML
 * loaded into an HtmlWebView inside the card; an order-0 URL detail goes to the logo image
 * instead. Actions become inflated icon views, and a star shows whether the item is a favorite.
 * Collapsing or expanding the section calls updateHeight on the toggle listener, which must be a
 * GroupView; collapse also calls checkLastVisible on the header callback. The elevation, border,
 * stroke colour and corner radius given to the constructor are copied into each holder, and
 * applyBackground uses them to paint the card from the item's background.
 */
package app.patientlist;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import carousel.ActionClickListener2;
import carousel.DelayedClickListener;
import carousel.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import expandable.ChildItem;

import expandable.BaseViewHolder;
import expandable.CollapsibleHeaderHolder;

import com.bumptech.glide.Glide;

public final class ContactsSection extends GroupListAdapter {

	public String title;
	public Context context;
	/**
	 * Static, so every ContactsSection and every ContactViewHolder shares one value, and each
	 * constructor replaces it. HTML heads in all holders use whichever CompanyInfo was passed most
	 * recently.
	 */
	public static CompanyInfo companyInfo;

	public ToggleListener toggle;

	/**
	 * Set once in the constructor and handed to each new holder by createViewHolder.
	 */
	public boolean elevated;
	public boolean bordered;
	public String strokeColor;
	public int cornerRadius;

	/**
	 * The item layout is always R.layout.item_contatos. The color parameter becomes the holder's
	 * stroke colour, and title becomes the holder's favoriteTag, which decides whether the star is
	 * forced visible.
	 */
	public ContactsSection(final int headerLayout, final int cornerRadius, final Context context, final ItemActionListener biHeader,  final ItemActionListener firstActionListener, final ItemActionListener secondActionListener,
			final CompanyInfo companyInfoObj, final PageContentDTO pageContentDTO, final String tag, final String title, final String color, final List itemsList, final boolean elevated, final boolean bordered) {
		super(tag,itemsList, headerLayout, R.layout.item_contatos, biHeader,  firstActionListener, secondActionListener, pageContentDTO);
		this.title = title;
		this.context = context;
		companyInfo = companyInfoObj;

		this.elevated = elevated;
		this.bordered = bordered;
		this.strokeColor = color;
		// applyBackground caps the card corner radius at 10.
		this.cornerRadius = cornerRadius;
	}



	/**
	 * Any exception from the parent collapse, from either cast or from the callbacks is swallowed.
	 * A toggle that is not a GroupView, or a header callback that is not a ContentListFragment,
	 * therefore silently skips the remaining steps.
	 */
	@Override
	public void collapse(int index) {
		try {
			super.collapse(index);
			if (this.toggle != null ) ((GroupView)this.toggle).updateHeight(false);
			if (this.headerCallback != null) ((ContentListFragment)this.headerCallback).checkLastVisible();
		}catch (final Exception e) {	}

	}

	/**
	 * Unlike collapse, expanding only updates the height and does not call checkLastVisible.
	 */
	@Override
	public void expand(int index) {
		super.expand(index);
		// toggle must be a GroupView. Unlike in collapse, a failed cast here is not caught.
		if (this.toggle != null ) ((GroupView)this.toggle).updateHeight(true);
	}

	/**
	 * The view is inflated with attachToRoot false, so the list can add it itself. sectionKey and
	 * the section's styling are passed to each new holder.
	 */
	@Override
	public BaseViewHolder createViewHolder(final ViewGroup parent) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(this.itemLayoutId, parent, false);
		return new ContactViewHolder(view, sectionKey,title,context,elevated,bordered,strokeColor,cornerRadius);
	}

	/**
	 * Requires the header to be a GroupHeaderHolder and the item to be a Group, or the casts
	 * throw.
	 */
	@Override
	public void bindGroup(final CollapsibleHeaderHolder header, ChildItem item) {
		((GroupHeaderHolder)header).bindGroup((Group) item,context);
	}

	/**
	 * Clears the text and image views before binding, so values from an earlier item do not show
	 * through.
	 */
	@Override
	public void bindViewHolder(BaseViewHolder bvh, final Object object) {
		BaseItemHolder h = (BaseItemHolder) bvh;
		if (h.logoImage != null) h.logoImage.setImageResource(R.color.white);
		if (h.titleText != null) h.titleText.setText("");
		if (h.subtitleText != null) h.subtitleText.setText("");
		if (h.headerText != null) h.headerText.setText("");
		if (h.detailText != null) h.detailText.setText("");

		// Hidden here; bind shows it again only when the item has a non-empty action list.
		if (h.divider != null) h.divider.setVisibility(View.GONE);
		h.bind((Item)object,firstActionListener,secondActionListener,thirdActionListener);

		// The holder is marked not recyclable, so the icons it inflated and the HTML it loaded
		// stay with this item.
		h.setIsRecyclable(false);
	}

	/**
	 * Calls the parent's collapse or expand on index 0 directly, so setting the initial state
	 * skips the overrides' height update and checkLastVisible.
	 */
	public void setToggleListener(ToggleListener observer,boolean closed) {
		toggle = observer;
		if (closed) {
			super.collapse(0);
		}else {
			super.expand(0);
		}
	}

	public final static class ContactViewHolder extends BaseItemHolder {
		public static final int DEFAULT_INDEX = 0;
		public String favoriteTag;
		public LinearLayout actionsContainer;
		/**
		 * Rebuilt from scratch on every bind, then joined into one HTML body.
		 */
		public ArrayList<String> htmlParts = new ArrayList<>();
		public Context context;
		public boolean bordered;
		public String strokeColor;
		public int radius;

		/**
		 * Every view lookup is optional, except card_view: leftCard is used for the elevation
		 * without a null check. leftShape is taken from view_html_detail only when the layout also
		 * has ll_container.
		 */
		public ContactViewHolder(View view, String tag, String title, Context context, boolean elevated, boolean bordered, String color, int cornerRadius) {
			super(view);
			this.favoriteTag = title;
			this.context = context;
			this.bordered = bordered;
			this.strokeColor = color;
			this.radius = cornerRadius;
			if (view.findViewById(R.id.arrow) != null) {
				TextView arrowView = (TextView) view.findViewById(R.id.arrow);
			}
			if (view.findViewById(R.id.field0) != null) {
				titleText = (TextView) view.findViewById(R.id.field0);
			}
			if (view.findViewById(R.id.actions_container) != null) {
				actionsContainer = view.findViewById(R.id.actions_container);
			}
			if (view.findViewById(R.id.tv_favorito) != null) {
				leftText = view.findViewById(R.id.tv_favorito);
				leftText.setVisibility(View.GONE);
			}
			if (view.findViewById(R.id.ll_container) != null) {
				leftShape = view.findViewById(R.id.view_html_detail);
			}
			if ( view.findViewById(R.id.tv_separador) != null) {
				divider = view.findViewById(R.id.tv_separador);
			}
			if ( view.findViewById(R.id.card_view) != null) {
				leftCard = view.findViewById(R.id.card_view);
			}
			if(elevated) {
				leftCard.setCardElevation(6.0f);
			}else {
				leftCard.setCardElevation(1.0f);
			}
		}

		/**
		 * Each detail is routed by its order. An order-0 value starting with "http" is loaded into
		 * logoImage and kept out of the HTML. Any other order-0 value goes into the HTML only if
		 * leftShape exists and the value is non-empty. Every detail of any other order is added. A
		 * margin paragraph follows each part except the one whose order is at least size minus
		 * one. Example: with orders 0, 1 and 2 (size 3, limit 2), parts 0 and 1 get the margin and
		 * part 2 does not.
		 */
		@Override
		public void bind(final Item item, final ItemActionListener listener,
						 final ItemActionListener actionListener,
						 final ItemActionListener favoriteListener) {
			htmlParts.clear();
			if (item.getDetails() != null) {
				for (Detail detail : item.getDetails()) {
					if (detail != null) {
						if (detail.getOrder() == 0) {
							if (detail.getValue() != null && detail.getValue().startsWith("http")) {
								if (this.logoImage != null) {
									if (!detail.getValue().equals("")) {
										this.logoImage.setVisibility(View.VISIBLE);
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
										htmlParts.add(detail.getValue() + "<p style=\"margin:3px\" />");
									}
								}
								continue;
							}
						} else {
							if (detail.getOrder() >= item.getDetails().size() - 1) {
								htmlParts.add(detail.getValue());
							} else {
								htmlParts.add(detail.getValue() + "<p style=\"margin:3px\" />");
							}
						}
					}
				}
			}
			String htmlFormated = "";
			// The head depends on the shared static companyInfo and on the item's colour.
			String head = Utils.getHtmlHead(this.context, companyInfo,item.getColor());

			for(String part: htmlParts) {
				htmlFormated += part;
			}
			// Requires leftShape to be set, with a LinearLayout as its first child that holds an
			// HtmlWebView first.
			htmlFormated = "<html>" + head + "<body>" + htmlFormated + "</body></html>";
			((HtmlWebView)((LinearLayout)this.leftShape.getChildAt(0)).getChildAt(0)).loadHtml(htmlFormated);
			// When getActions() is null, the divider keeps the GONE state set in bindViewHolder.
			if (item.getActions() != null) {
				if (item.getActions().size() > 0) {
					divider.setVisibility(View.VISIBLE);
				} else {
					divider.setVisibility(View.GONE);
				}
			}
			if (this.actionsContainer != null && item.getActions() != null && item.getActions().size() > 0) {
				for (ActionRealm action : item.getActions()) {
					// New icons are inflated only while the container has fewer children than
					// there are actions, so binding the same holder again adds no duplicates.
					// Example: with two actions and an empty container, each iteration inflates
					// one icon; with two children already present, none are added and the existing
					// icons are not updated.
					if (this.actionsContainer.getChildCount() < item.getActions().size()) {
						LayoutInflater.from(this.actionsContainer.getContext()).inflate(R.layout.item_tvp_action, this.actionsContainer);
						// inflate with a root appends the new view, so it is the last child.
						TextViewPlus actionIcon = (TextViewPlus) this.actionsContainer.getChildAt(this.actionsContainer.getChildCount() - 1);
						if (item.getColor() != null) {
							actionIcon.setTextColor(Utils.parseColor(item.getColor()));
						} else {
							// An item without a colour falls back to a dark grey.
							actionIcon.setTextColor(Utils.parseColor("#444"));
						}
						actionIcon.setOnClickListener(new ActionClickListener2(this, action, item, 9));
						actionIcon.setTextSize(this.context.getResources().getDimension(R.dimen.icon_action_tc));
						actionIcon.setText(action.getDTO().getIcon(this.actionsContainer.getContext(), false));

					}
				}
				this.actionsContainer.setVisibility(View.VISIBLE);
			} else {
				this.actionsContainer.setVisibility(View.GONE);
			}
			if (this.leftText != null) {
				if (item.getIsFavorite()) {
					((TextView) this.leftText).setText(itemView.getResources().getString(R.string.icon_star_full));
					((TextView) this.leftText).setTextColor(itemView.getContext().getResources().getColor(R.color.favorite_yellow));
				} else {
					((TextView) this.leftText).setText(itemView.getResources().getString(R.string.icon_star_empty));
					((TextView) this.leftText).setTextColor(itemView.getContext().getResources().getColor(R.color.cinza_inativo));
				}
				// The star shows only when there is a favorite listener, except in the check
				// below.
				if (favoriteListener != null) {
					this.leftText.setVisibility(View.VISIBLE);
					this.leftText.setOnClickListener(new DelayedClickListener(7,this, favoriteListener, item));
				} else {
					this.leftText.setVisibility(View.GONE);
				}
				// A holder whose title is "favorite" always shows the star, even without a
				// listener.
				if (this.favoriteTag.equals("favorite")) {
					this.leftText.setVisibility(View.VISIBLE);
				}
			}
			if (listener != null) {
				itemView.setOnClickListener(new ItemClickListener(this,listener, item, 8));
			}



			/** Verifica se o item possui cor de fundo definida.
			 *  O item/grupo pode ter uma cor definida como fundo. Este nao e obrigatorio
			 * */
			if (item.getBackground() != null && !item.getBackground().isEmpty()) {
				// A URL background is loaded into logoImage; ErrorColorListener handles a failed
				// load. A "#" value is applied as a colour. Any other value is ignored.
				if (item.getBackground().startsWith("http")) {
					String urlImage = item.getBackground();
					Glide.with(context).load(Uri.parse(urlImage)).listener(new ErrorColorListener(this)).into(logoImage);

				}
				if (item.getBackground().startsWith("#")) {
						applyBackground(item.getBackground());

				}
			}


		}
		/**
		 * With a border, the card gets a copy of square_border with the colour as fill, a 2-pixel
		 * stroke in strokeColor (or the item colour when strokeColor is null) and the corner
		 * radius. Without a border, only the card's own background colour and radius change. A
		 * null colour means white. The clamp writes back to radius, so 16 becomes 10 for this and
		 * every later call. Any exception is printed, and the card keeps whatever was applied
		 * before it.
		 */
		public final void applyBackground(final String color) {
			try {
				GradientDrawable gradientColor = (GradientDrawable) context.getResources().getDrawable(R.drawable.square_border, context.getTheme());
				// mutate gives this card its own drawable state, so setting the colour and stroke
				// does not change other users of square_border.
				gradientColor.mutate();
				if(color != null) {
					/** Verifica se o item/grupo possui borda definida. Este nao e obrigatorio */
					if (this.bordered) {
						/** Verifica se a cor de background deve ser aplicada ou se não existe o campo */
						if (!color.isEmpty()) {
							gradientColor.setColor(Utils.parseColor(color));
						}
						if (radius > 0) {
							if (radius > 10) {
								radius = 10;
							}
							gradientColor.setCornerRadius(radius);
						}
						/** Objeto utilizado para definir a cor de apenas a borda */
						if (strokeColor == null) {
							gradientColor.setStroke(2, Utils.parseColor(color));
						} else {
							gradientColor.setStroke(2, Utils.parseColor(strokeColor));
						}
						leftCard.setBackground(gradientColor);
					} else {
						/** Verifica se a cor de background deve ser aplicada ou se não existe o campo */
						if (!color.isEmpty()) {
							leftCard.setCardBackgroundColor(Utils.parseColor(color));
						}
						if (radius > 0) {
							if (radius > 10) {
								radius = 10;
							}
							/** Seta o raio do corner do Card a partir do cornerRadius */
							leftCard.setRadius(radius);
						}
					}
				}else{
					if(bordered) {
						// -1 is 0xFFFFFFFF, opaque white.
						gradientColor.setColor(-1);
						if (strokeColor == null) {
							gradientColor.setStroke(2, Utils.parseColor("#ffffff"));
						} else {
							gradientColor.setStroke(2, Utils.parseColor(strokeColor));
						}
						if (radius > 0) {
							if (radius > 10) {
								radius = 10;
							}
							gradientColor.setCornerRadius(radius);
						}
						leftCard.setBackground(gradientColor);
                    }else {
						leftCard.setCardBackgroundColor(-1);
						if (radius > 0) {
							if (radius > 10) {
								radius = 10;
							}
							/** Seta o raio do corner do Card a partir do cornerRadius */
							leftCard.setRadius(radius);
						}
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

	}

}
