/*
 * Renders a page header from a PageHeaderDTO. setPageHeader picks a background (a remote image, a
 * hex colour, or the current company's base colour), loads an optional logo with Glide, and turns
 * the item's details into a small HTML document for htmlView. It then hands the item's actions to
 * setActionS, which chooses among a header-wide click, a single icon, a row of icons in
 * actionsContainer and an overflow popup; bindActionView styles each icon. The @ViewById fields
 * stay null until PageHeaderViewImpl binds them, so setPageHeader must run only after that.
 * Colours fall back to the static NewMenuPrincipalActivity.currentCompany, which is shared with
 * the rest of the app.
 */
package app.ui.widgets;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import popup.ActionPopup;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import io.realm.RealmList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.pageheader_template_b)
public class PageHeaderView2 extends RelativeLayout
{
    /**
     * Overflow popup built by setActionS when more than five actions are counted. It is kept in a
     * field so the dots icon's click listener can show it.
     */
    public ActionPopup actionPopup;
    /**
     * Last header passed to setPageHeader. setActionS and bindActionView read its color later, so
     * it must be stored before either runs.
     */
    public PageHeaderDTO pageHeader;

    /**
     * These view fields are assigned in PageHeaderViewImpl.onViewChanged after inflation and are
     * null until then.
     */
    @ViewById
    public ImageView backgroundImage;

    @ViewById
    public ImageView logo;

    @ViewById
    public HtmlDetailView htmlView;

    @ViewById
    public TextViewPlus actionIcon;

    @ViewById
    public LinearLayout actionsContainer;

    @ViewById
    public FrameLayout frameContainer;

    public PageHeaderView2(Context context)
    {
        super(context);
    }

    /**
     * Stores the header and applies it section by section. A null header is stored but changes
     * nothing on screen. Views touched only by some branches keep whatever an earlier call set on
     * them.
     */
    public final void setPageHeader(PageHeaderDTO pageHeader)
    {
        this.pageHeader = pageHeader;

        if (pageHeader != null)
        {
            if (pageHeader.getBackground() != null)
            {
                // A value starting with "http" is treated as an image URL. The view is painted
                // white first, and that colour shows until Glide fills backgroundImage or the
                // error listener replaces it.
                if (pageHeader.getBackground() != null && pageHeader.getBackground().startsWith("http"))
                {
                    this.setBackgroundColor("#FFFFFF");
                    setBackgroundImage(pageHeader.getBackground());
                }
                // A value starting with "#" is a colour string. Any other non-null value matches
                // neither branch and leaves the background as it was.
                if (pageHeader.getBackground() != null && pageHeader.getBackground().startsWith("#"))
                {
                    this.setBackgroundColor(pageHeader.getBackground());
                }
            }
            else
            {
                // With no background given, the view takes the company base colour and
                // frameContainer gets a fixed overlay colour; that overlay is set only in this
                // branch.
                String headerBackgroundColor = NewMenuPrincipalActivity.currentCompany.getColorBase();
                int backgrondColor = Utils.parseColor(headerBackgroundColor);
                frameContainer.setBackgroundColor(Utils.parseColor("#4000"));
                this.setBackgroundColor(backgrondColor);
            }

            // An empty logo string counts as no logo. The ImageView is hidden with GONE, so it
            // takes no layout space.
            if (pageHeader.getLogo() != null && !pageHeader.getLogo().isEmpty())
            {
                logo.setVisibility(View.VISIBLE);
                this.setLogo(pageHeader.getLogo());
            }
            else
            {
                logo.setVisibility(View.GONE);
            }

            // HTML is rebuilt only when the item has at least one detail; otherwise htmlView keeps
            // its earlier content.
            if (pageHeader.getItem() != null && pageHeader.getItem().getDetails() != null && pageHeader.getItem().getDetails().size() > 0)
            {
                RealmList<Detail> details = pageHeader.getItem().getDetails();
                // Text colour for every paragraph is the header's own color, or the company colour
                // when that is null or empty.
                String fontColor = pageHeader.getColor();

                if (fontColor == null || fontColor.isEmpty())
                    fontColor = NewMenuPrincipalActivity.currentCompany.getColor();

                String htmlItem = "";
                ArrayList<String> detailsList = new ArrayList<>();

                for(Detail det : details)
                {
                    // Null or empty detail values are skipped, so they add no blank paragraph.
                    if (det.getValue() == null || det.getValue().isEmpty())
                        continue;

                    {
                        // Each detail becomes one paragraph. For example, value "Hello" with
                        // colour "#333" gives <p
                        // style='font-size:14px;margin:3px;color:#333'>Hello</p>.
                        String html = "<p style=\'font-size:14px;margin:3px;color:" + fontColor + "\'>";

                        // Any value containing "profile." in any letter case goes through
                        // placeholder substitution from FrameworkApp.currentUser. With no current
                        // user, the text is used unchanged, placeholders included.
                        if (det.getValue() != null && det.getValue().toLowerCase().contains("profile."))
                        {
                            String detailText = det.getValue();

                            if (FrameworkApp.currentUser != null)
                            {
                                // The order of these checks matters: a longer key comes before any
                                // key it starts with, such as "$profile.namemother" before
                                // "$profile.name" and "$profile.phone.areacode" before
                                // "$profile.phone". Otherwise "$profile.namemother" would become
                                // the user's name followed by "mother".
                                if (detailText.toLowerCase().contains("$profile.namemother"))
                                {
                                    // Each step lowercases the whole text before inserting the
                                    // value, so surrounding text ends up lower case. A value
                                    // inserted earlier is lowercased again if a later key also
                                    // matches. For example, "Hi $profile.name" with name Ana gives
                                    // "hi Ana".
                                    detailText = detailText.toLowerCase().replace("$profile.namemother", FrameworkApp.currentUser.getNameMother());
                                }
                                if (detailText.toLowerCase().contains("$profile.name"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.name", FrameworkApp.currentUser.getName());
                                }
                                if (detailText.toLowerCase().contains("$profile.documenttype"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.documenttype", FrameworkApp.currentUser.getDocumentType());
                                }
                                if (detailText.toLowerCase().contains("$profile.email"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.email", FrameworkApp.currentUser.getEmail());
                                }
                                if (detailText.toLowerCase().contains("$profile.documentnumber"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.documentnumber", FrameworkApp.currentUser.getDocumentNumber());
                                }
                                if (detailText.toLowerCase().contains("$profile.phone.areacode"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.phone.areacode", FrameworkApp.currentUser.getPhone().getAreaCode());
                                }
                                if (detailText.toLowerCase().contains("$profile.phone.phonenumber"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.phone.phonenumber", FrameworkApp.currentUser.getPhone().getPhoneNumber());
                                }
                                // This check is reached after the areacode and phonenumber keys
                                // are already replaced, so it matches the bare key. That key
                                // becomes area code and number joined with no separator.
                                if (detailText.toLowerCase().contains("$profile.phone"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.phone", FrameworkApp.currentUser.getPhone().getAreaCode() + FrameworkApp.currentUser.getPhone().getPhoneNumber());
                                }
                                if (detailText.toLowerCase().contains("$profile.sex"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.sex", FrameworkApp.currentUser.getSex());
                                }
                                if (detailText.toLowerCase().contains("$profile.address.zipcode"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.address.zipcode", FrameworkApp.currentUser.getAddress().getZipCode());
                                }
                                if (detailText.toLowerCase().contains("$profile.zipcode"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.zipcode", FrameworkApp.currentUser.getAddress().getZipCode());
                                }
                                if (detailText.toLowerCase().contains("$profile.address.addressline1"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.address.addressline1", FrameworkApp.currentUser.getAddress().getAddressLine1());
                                }
                                if (detailText.toLowerCase().contains("$profile.address.number"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.address.number", FrameworkApp.currentUser.getAddress().getNumber());
                                }
                                if (detailText.toLowerCase().contains("$profile.number"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.number", FrameworkApp.currentUser.getAddress().getNumber());
                                }
                                if (detailText.toLowerCase().contains("$profile.address.addressline2"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.address.addressline2", FrameworkApp.currentUser.getAddress().getAddressLine2());
                                }
                                if (detailText.toLowerCase().contains("$profile.address.district"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.address.district", FrameworkApp.currentUser.getAddress().getDistrict());
                                }
                                if (detailText.toLowerCase().contains("$profile.address.city"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.address.city", FrameworkApp.currentUser.getAddress().getCity());
                                }
                                if (detailText.toLowerCase().contains("$profile.city"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.city", FrameworkApp.currentUser.getAddress().getCity());
                                }
                                if (detailText.toLowerCase().contains("$profile.address.state"))
                                {
                                    detailText = detailText.toLowerCase().replace("$profile.address.state", FrameworkApp.currentUser.getAddress().getState());
                                }


                            }

                            html += detailText;

                        }
                        else
                        {
                            html += det.getValue();
                        }

                        html += "</p>";

                        detailsList.add(html);
                    }
                }

                // Paragraphs are joined in detail order with no separator.
                for(String str : detailsList)
                    htmlItem += str;

                // The paragraphs are wrapped in a full document whose head comes from
                // Utils.getHtmlHead for the current company, then loaded into htmlView's HTML
                // view.
                String html = "<html>" + Utils.getHtmlHead(getContext(), NewMenuPrincipalActivity.currentCompany, null) + "<body>" + htmlItem + "</body></html>";
                htmlView.getHTMLView().loadHtml(html);
            }

            // Actions are bound even when there are no details; setActionS returns early on an
            // empty list.
            if (pageHeader.getItem() != null && pageHeader.getItem().getActions() != null)
            {
                setActionS(pageHeader);
            }
        }
    }

    /**
     * Loads url into backgroundImage, bypassing Glide's memory cache.
     */
    public void setBackgroundImage(String url)
    {
        Glide.with(this.getContext()).load(Uri.parse(url)).listener(new RequestListener()
        {
            @Override
            public boolean onException(Exception e, Object model, Target dataSource, boolean first)
            {
                // On a load failure, the header falls back to the company colour through the
                // String overload, replacing the white set by setPageHeader.
                setBackgroundColor(NewMenuPrincipalActivity.currentCompany.getColor());
                // Returning false in both callbacks leaves Glide's own handling of the target in
                // place.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target dataSource, boolean cached, boolean first)
            {
                return false;
            }
        }).skipMemoryCache(true).into(backgroundImage);
    }

    /**
     * An exception thrown while building the request is printed, and the logo view is left as it
     * was.
     */
    public void setLogo(String url)
    {
        try
        {
            Glide.with(this.getContext()).load(Uri.parse(url)).skipMemoryCache(true).into(logo);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Binds the item's actions. With one action, the whole header becomes its click target (its
     * icon, when a default action already holds the header click). With two to five, each goes in
     * actionsContainer. With more than five, the first five go in the container and the rest go in
     * a popup opened from actionIcon.
     */
    private void setActionS(PageHeaderDTO header)
    {
        // With a missing or empty action list there is nothing to bind, and the visibility of
        // actionIcon and actionsContainer is left as it is.
        if (header.getItem() == null || header.getItem().getActions() == null || header.getItem().getActions().size() <= 0)
            return;

        // actionCount is the number of actions that still need a visible control. It drops by one
        // when the default action takes the header click.
        int actionCount = header.getItem().getActions().size();

        // Se tiver uma ação default (principal), adiciona como onClick do elemento PageHeader:
        if (header.getItem().getActionDefault() != null)
        {
            // getActionDefault is an index into the action list. An index at or past the end only
            // shows a toast and leaves actionCount unchanged; for example, two actions with
            // default 2.
            if (header.getItem().getActions().size() <= header.getItem().getActionDefault())
                Toast.makeText(getContext(), getContext().getString(R.string.action_default_notfound), Toast.LENGTH_SHORT).show();
            else
            {
                // A default of 0 is ignored here. Action 0 does not get the header click this way
                // and still counts, so with one action it reaches the header through the
                // single-action branch below.
                if (header.getItem().getActionDefault() != 0)
                {
                    ActionRealm defactionRealm = header.getItem().getActions().get(header.getItem().getActionDefault());
                    this.setOnClickListener(defactionRealm.getDTO().getListener(getContext(), null));
                    // For example, two actions with default 1: the header opens action 1,
                    // actionCount becomes 1, and action 0 goes on actionIcon below.
                    actionCount--;
                }
            }
        }

        // Exactly one counted action. Action 0 supplies the icon and the header-wide click
        // listener, or the icon's when the default action holds the header click.
        if (actionCount <= 1 && actionCount > 0)
        {
            // Action 0 is used here whichever action is the default.
            ActionRealm actionRealm = header.getItem().getActions().get(0);
            ActionDTO actionDTO = actionRealm.getDTO();

            String iconString = actionDTO.getIcon(this.getContext(), false);
            View.OnClickListener listener = actionDTO.getListener(this.getContext(), null);

            if (actionIcon != null)
            {
                actionIcon.setVisibility(View.VISIBLE);
                actionIcon.setText(iconString);

                // The icon uses the header colour, or the company colour when that is null.
                int color = Utils.parseColor(pageHeader.getColor() != null ? pageHeader.getColor() : NewMenuPrincipalActivity.currentCompany.getColor());

                // The listener goes on actionIcon when the default action was counted out
                // (actionCount below the list size), because the header already opens the default.
                // Otherwise it goes on the whole header; for example, one action with no default
                // makes the whole header clickable.
                actionIcon.setTextColor(color);
                (actionCount < header.getItem().getActions().size() ? actionIcon : this).setOnClickListener(listener);
            }
        }
        // Mais de 1 ação: até 5 no container, as demais num popup:
        else if (actionCount > 1)
        {
            // The container is cleared first so repeated calls do not stack icons. This also
            // removes actionIcon if an earlier call added it to the container.
            actionsContainer.removeAllViews();
            if (actionCount > 5)
            {
                // The popup takes list positions 5 onward of the full list. For example, seven
                // actions with default 3 give actionCount 6, a popup with actions 5 and 6, and
                // icons for actions 0 to 4, the default among them.
                ArrayList<ActionDTO> popupActions = new ArrayList<>();

                for(int i = 5; i < header.getItem().getActions().size(); i++)
                    popupActions.add(header.getItem().getActions().get(i).getDTO());

                // Utils.getActionPopup builds the popup from the overflow DTOs. The listener below
                // shows it anchored under the tapped view.
                actionPopup = Utils.getActionPopup(getContext(), popupActions);
                String iconDots = getContext().getString(R.string.icon_dots_v);

                View.OnClickListener clickListener = new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The popup is set as the shared static ActionPopup.activePopup before it
                        // is shown.
                        ActionPopup.activePopup = actionPopup;
                        actionPopup.showAsDropDown(v);
                    }
                };

                if (actionIcon != null)
                {
                    actionIcon.setVisibility(View.VISIBLE);
                    actionIcon.setText(iconDots);
                    int color = Utils.parseColor(pageHeader.getColor() != null ? pageHeader.getColor() : NewMenuPrincipalActivity.currentCompany.getColor());
                    actionIcon.setTextColor(color);
                    actionIcon.setOnClickListener(clickListener);
                    // removeAllViews above took the icon out of the container: put it back
                    actionsContainer.addView(actionIcon);
                }

                // These five icons follow the dots icon in the container, since the dots icon was
                // added first.
                for (int i = 0; i <= 4 /* 0 para 4 = 5*/; i++)
                {
                    ActionRealm actionRealm = header.getItem().getActions().get(i);

                    // Inflating with actionsContainer as root attaches the new view and returns
                    // the container. That is why the new icon is then fetched as the container's
                    // last child.
                    LayoutInflater.from(this.getContext()).inflate(R.layout.item_tvp_action_header, actionsContainer);

                    String iconStr = actionRealm.getDTO().getIcon(getContext(), false);
                    View.OnClickListener onClickListener = actionRealm.getDTO().getListener(getContext(), null);
                    TextViewPlus tvpAction = (TextViewPlus) actionsContainer.getChildAt(actionsContainer.getChildCount() - 1);
                    // This colour is the company's base font colour when set, else the header
                    // colour. bindActionView then sets the colour again from the header or company
                    // colour, and that later value is what shows.
                    tvpAction.setTextColor(NewMenuPrincipalActivity.currentCompany != null && NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null ? Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBaseFont()) : Utils.parseColor(header.getColor()));
                    bindActionView(tvpAction, iconStr, onClickListener);
                }

            }
            else
            {

                // With two to five counted actions, every action in the list gets an icon in list
                // order, the default included.
                for (ActionRealm actionRealm : header.getItem().getActions())
                {
                    LayoutInflater.from(this.getContext()).inflate(R.layout.item_tvp_action_header, actionsContainer);

                    String iconStr = actionRealm.getDTO().getIcon(getContext(), false);
                    View.OnClickListener onClickListener = actionRealm.getDTO().getListener(getContext(), null);
                    TextViewPlus tvpAction = (TextViewPlus) actionsContainer.getChildAt(actionsContainer.getChildCount() - 1);
                    tvpAction.setTextColor(NewMenuPrincipalActivity.currentCompany != null && NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null ? Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBaseFont()) : Utils.parseColor(header.getColor()));
                    bindActionView(tvpAction, iconStr, onClickListener);
                }
            }

            // The container is made visible only in this branch; with a single action it keeps its
            // earlier visibility.
            actionsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the icon text, a header-derived colour, visibility and listener on one action view; a
     * null view is skipped. It reads pageHeader, so setPageHeader must have stored a header first.
     */
    public final void bindActionView(TextViewPlus btnAction, String icon, View.OnClickListener listener)
    {
        if (btnAction != null)
        {
            btnAction.setText(icon);
            int color = Utils.parseColor(pageHeader.getColor() != null ? pageHeader.getColor() : NewMenuPrincipalActivity.currentCompany.getColor());

            btnAction.setTextColor(color);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(listener);
        }
    }

    /**
     * Overload taking a colour string parsed by Utils.parseColor. If parsing throws, the trace is
     * printed and the previous background stays.
     */
    public void setBackgroundColor(String str)
    {
        try
        {
            int backgrondColor = Utils.parseColor(str);

            this.setBackgroundColor(backgrondColor);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
