/*
 * Fills a card with one content section: the title and subtitle as HTML, one block per
 * sub-section, and action buttons. Each sub-section's type and value decide its block. Image,
 * signature and sketch values use the multi-image viewer, singleImage uses Glide, audio values
 * split on "|" become a grid of players, and anything else is rendered by an HtmlWebView. bind
 * rebuilds everything on each call. It stores companyInfo for loadHtml and wires the buttons
 * through bindAction and bindActionPopup, and the card click goes to the default action.
 */
package app.ui.widgets;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.html.HtmlWebView;
import br.com.bradafen.forms.ImageFormView;
import br.com.bradafen.forms.ImageFormView_;
import br.com.bradafen.forms.ItemAudioFormViewV2;
import br.com.bradafen.forms.ItemAudioFormViewV2_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_content_detail)
public class SectionDetailView extends RelativeLayout
{
	@ViewById
	public TextViewPlus titleView;

	@ViewById
	public TextViewPlus subtitleView;

	@ViewById
	public TextViewPlus errorTemplate;

	@ViewById
	public LinearLayout actionList;

	@ViewById
	public TextView separator;

	@ViewById
	public LinearLayout unitsCell;

	@ViewById
	public LinearLayout fieldList;

	@ViewById
	public CardView cardView;

	/**
	 * Created in the constructor and emptied at the start of each bind.
	 */
	public ArrayList<ActionRealm> pendingActions;
	public RelativeLayout container;
	public CompanyInfo companyInfo;
	/**
	 * The text colour used for the title and subtitle when the company has no colour.
	 */
	public String defaultColor = "#444";

	public SectionDetailView(Context context)
	{
		super(context);
		pendingActions = new ArrayList<>();
	}

	/**
	 * Rebuilds the card from item: text colours, title and subtitle, one block per sub-section,
	 * then the action buttons. fieldList and actionList are emptied on each call.
	 */
	public final void bind(final Section item, final CompanyInfo info)
	{

		companyInfo = info;
		if (pendingActions != null)
			pendingActions.clear();

		// Falls back to looking the views up by id when the injected fields are still null.
		if(titleView == null)
			titleView = findViewById(R.id.field_title);

		if(subtitleView == null)
			subtitleView = findViewById(R.id.field_subtitle);

		if(cardView == null)
			cardView = findViewById(R.id.card_view);

		// The colour is chosen in order of preference. Example: with no base text default, a base
		// font of "#333" and a colour of "#0a0", the text becomes "#333".
		if (info.getColor() != null)
		{
			String color =  info.getColorBaseTextDefault() != null ? info.getColorBaseTextDefault() : ( info.getColorBaseFont() != null ? info.getColorBaseFont() : info.getColor());
			titleView.setTextColor(Utils.parseColor(color));
			subtitleView.setTextColor(Utils.parseColor(color));

		}
		else
		{
			titleView.setTextColor(Utils.parseColor(defaultColor));
			subtitleView.setTextColor(Utils.parseColor(defaultColor));

		}

		// A null or blank title hides the view, so a card from an earlier bind never keeps a stale
		// title.
		if(item.getTitle() == null || item.getTitle().trim().equals(""))
			titleView.setVisibility(View.GONE);
		else
		{
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(Html.fromHtml(item.getTitle()));
		}

		if(item.getSubtitle() == null || item.getSubtitle().trim().equals(""))
			subtitleView.setVisibility(View.GONE);
		else
		{
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setText(Html.fromHtml(item.getSubtitle()));
		}


		// With no background the card keeps whatever colour it already had.
		if (item.getBackground() != null && !item.getBackground().isEmpty())
		{
			cardView.setCardBackgroundColor(Utils.parseColor(item.getBackground()));

		}

		 // Children are removed from the end until fieldList is empty, so each bind starts with no
		 // fields.
		 while (fieldList.getChildCount() >= 1)
			fieldList.removeViewAt(fieldList.getChildCount() - 1);
		actionList.removeAllViews();

		if (item.getSections() != null)
		{
			for (Item section : item.getSections())
			{
				// A plain, detached View. Only the HTML branch replaces it, so in every other
				// branch the action popup is bound to a view that is never shown.
				View out = new View(getContext());
				if (section.getTitle() != null)
				{
					TextViewPlus view = null;

					// The bold label appears for image and audio only when the value is non-empty.
					// The type match is case-sensitive here, so "IMAGE" always gets a label even
					// though the viewer test below ignores case.
					if ((section.getType() != null && section.getType().equals("image")))
					{
						if (((section.getValue() != null) && !section.getValue().equals("")))
						{
							view = (TextViewPlus) LayoutInflater.from(getContext()).inflate(R.layout.item_tvp_field, null);
							view.setText(Utils.fromHtmlPlus("<b>" + section.getTitle() + "</b>"));
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							lp.topMargin = 15;
							view.setLayoutParams(lp);
							fieldList.addView(view);
						}
					}
					else if ((section.getType() != null && section.getType().equals("audio")))
					{
						if((section.getValue() != null) && !section.getValue().equals(""))
						{
							view = (TextViewPlus) LayoutInflater.from(getContext()).inflate(R.layout.item_tvp_field, null);
							view.setText(Utils.fromHtmlPlus("<b>" + section.getTitle() + "</b>"));
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							lp.topMargin = 15;
							view.setLayoutParams(lp);
							fieldList.addView(view);
						}
					}
					else
					{
						view = (TextViewPlus) LayoutInflater.from(getContext()).inflate(R.layout.item_tvp_field, null);
						view.setText(Utils.fromHtmlPlus("<b>" + section.getTitle() + "</b>"));
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.topMargin = 15;
						view.setLayoutParams(lp);
						fieldList.addView(view);
					}

				}


				// image (any case), signature and sketch share the multi-image viewer. These
				// checks need a non-null, non-empty value.
				if((section.getType() != null && section.getType().equalsIgnoreCase("image") && section.getValue() != null && !section.getValue().equals("")) ||
						(section.getType() != null && section.getType().equals("signature") && section.getValue() != null && !section.getValue().equals("")) ||
						(section.getType() != null && section.getType().equals("sketch") && section.getValue() != null && !section.getValue().equals("")))
				{
					// The viewer is tinted with the company colour, and it gets the raw value
					// string.
					ImageFormView imageFormView = ImageFormView_.build(getContext(), info.getColor());
					imageFormView.bind(section.getValue());
					fieldList.addView(imageFormView);
				}
				else if (section.getType() != null && section.getType().equalsIgnoreCase("singleImage") && section.getValue() != null && !section.getValue().equals(""))
				{
					// The single-image layout is inflated without a parent, so its root layout
					// parameters are not applied.
					View singleImage = LayoutInflater.from(getContext()).inflate(R.layout.single_image,null);
					ImageView img = singleImage.findViewById(R.id.img_single);
					if (section.getInfo() != null)
					{

						if (section.getInfo().getImageHeight() != null && section.getInfo().getImageHeight().length() > 0)
						{
							// imageHeight is read as a whole number of pixels. A non-numeric value
							// throws NumberFormatException out of bind.
							FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Integer.parseInt(section.getInfo().getImageHeight()));
							img.setLayoutParams(lp);
						}
					}

					// Glide skips its memory cache, so the image is fetched again on each bind.
					Glide.with(getContext()).load(section.getValue()).skipMemoryCache(true).into(img);



					fieldList.addView(singleImage);
				}

				else if((section.getType() != null && section.getType().equalsIgnoreCase("audio") && section.getValue() != null && !section.getValue().equals("")))
				{
					// Example: "a.mp3|b.mp3|c.mp3" gives three players in a two-column grid, two
					// in the first row and one in the second. The pipe is escaped because split
					// takes a regular expression.
					String [] links = section.getValue().split("\\|");
					GridLayout audioGrid = new GridLayout(getContext());
					audioGrid.setColumnCount(2);
					for(String link : links)
					{
						ItemAudioFormViewV2 audio = ItemAudioFormViewV2_.build(getContext(), info.getColor(), null, null);
						audio.bindDetail(link);
						audioGrid.addView(audio);
					}
					fieldList.addView(audioGrid);
				}

				else
				{
					// Reached by every other type, and by the known types when their value is null
					// or empty.
					out = new HtmlWebView(getContext());
					loadHtml((HtmlWebView) out, section.getValue(), section.getColor());
					fieldList.addView(out);
				}

				if (section.getActions() != null)
				{
					// Any section that has actions makes the separator and the button row visible.
					// The item-level actions below may hide them again.
					separator.setVisibility(View.VISIBLE);
					actionList.setVisibility(View.VISIBLE);
					//Popup com botão Opções
					bindActionPopup(out, section.getActions());

					//Exibe botões da seção
					for (ActionRealm action : section.getActions())
					{
						LayoutInflater.from(getContext()).inflate(R.layout.item_tvp_action, actionList);
						TextViewPlus tv = (TextViewPlus) actionList.getChildAt(actionList.getChildCount() - 1);
						// Section buttons use the item colour, or the company colour when the item
						// has none.
						String color = item.getColor() != null ? item.getColor() : info.getColor();
						tv.setTextColor(Utils.parseColor(color));
						bindAction(tv, action.getDTO());
					}
				}
			}
		}




		if (item.getActions() != null)
		{
			// Both views are hidden when the item has exactly one action and shown for any other
			// count. Example: with 1 action they are GONE, and with 2 they are VISIBLE. The button
			// is still inflated and bound in either case.
			separator.setVisibility((item.getActionDefault() != null && item.getActions().length == 1) || item.getActions().length == 1 ? View.GONE : View.VISIBLE);
			actionList.setVisibility((item.getActionDefault() != null && item.getActions().length == 1) || item.getActions().length == 1 ? View.GONE : View.VISIBLE);

			//Exibe botões da seção
			for (ActionDTO action : item.getActions())
			{
				// A new button is inflated for each item action. Each pass binds the last child.
				LayoutInflater.from(getContext()).inflate(R.layout.item_tvp_action, actionList);
				// The button just added is always the last child, because inflate attaches it to
				// the end of actionList.
				TextViewPlus tv = (TextViewPlus) actionList.getChildAt(actionList.getChildCount() - 1);
				// A share button gets a 30-pixel right margin and fills the row's height.
				if(action.getName().equals("share"))
				{
					ViewGroup.MarginLayoutParams lp  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
					lp.setMargins(0,0,30,0);
					tv.setLayoutParams(lp);
				}
				bindAction(tv, action);
				// The item colour is used first, then the company's base text colour, then the
				// company colour.
				String color = item.getColor() != null ? item.getColor() :
						item.getColor() != null ? item.getColor() :
								info.getColorBaseTextDefault() != null ? info.getColorBaseTextDefault() : info.getColor();
				tv.setTextColor(Utils.parseColor(color));
			}
		}


		// actionDefault is one-based. Example: 2 picks index 1, while 0 or a negative value picks
		// index 0. An index past the end throws, the exception is swallowed, and the card gets no
		// click listener.
		if (item.getActionDefault() != null && item.getActions() != null && item.getActions().length > 0)
		{
			    try
				{
					OnClickListener clickListener = item.getActions()[item.getActionDefault() > 0 ? item.getActionDefault() - 1: 0].getListener(getContext(), null);
					cardView.setOnClickListener(clickListener);
				}
				 catch (Exception e)
			{
				e.getMessage();
			}

		}
	}


	/**
	 * Shows the anchor and turns each ActionRealm into an ActionDTO once. Each click copies that
	 * list and shows the action popup as a dropdown under the clicked view.
	 */
	public final void bindActionPopup(final View anchor, List<ActionRealm> actions)
	{
		anchor.setVisibility(View.VISIBLE);
		ArrayList<ActionDTO> dtos = new ArrayList<ActionDTO>();
		for(ActionRealm action : actions)
			dtos.add(action.getDTO());


		anchor.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ArrayList<ActionDTO> data = dtos;
				ArrayList<ActionDTO> items = new ArrayList<ActionDTO>();

				for(int i = 0 ; i < data.size(); i++)
				{
					items.add(data.get(i));
				}

				PopupWindow pw = Utils.getActionPopup(getContext(), items);
				pw.showAsDropDown(v);
			}
		});
	}

	/**
	 * Gives the button its icon text and the action's listener. The last line sets the same kind
	 * of listener on the whole card view, so after bind a tap anywhere on it runs the last action
	 * that was bound.
	 */
	public final void bindAction(TextViewPlus tv, ActionDTO action)
	{
		tv.setVisibility(View.VISIBLE);
		tv.setText(action.getIcon(getContext(), false));

		final OnClickListener clickListener = action.getListener(getContext(), null);
		tv.setOnClickListener(clickListener);

		if (action.getName().equals("open"))
		{
		}
		if (action.getName().equals("open-download"))
		{
			tv.setVisibility(View.VISIBLE);
		}
		if (action.getName().equals("open-search"))
		{
			tv.setVisibility(View.VISIBLE);
		}

		this.setOnClickListener(action.getListener(getContext(), null));
	}

	/**
	 * Wraps the fragment in a full page whose head comes from Utils.getHtmlHead, using the
	 * companyInfo stored by bind and the section colour. Any failure is printed and the view is
	 * left unloaded.
	 */
	public final void loadHtml(HtmlWebView htmlView, String html, String color)
	{
		try
		{
			String fullHtml = "<html>" + Utils.getHtmlHead(getContext(), companyInfo, color) + "<body>" + html + "</body></html>";
			htmlView.loadHtml(fullHtml);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


}
