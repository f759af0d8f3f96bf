/*
 * Fills a header view from a PageHeaderDTO with a background image or color, an optional logo, an
 * HTML block of detail lines and click handling for the item's actions. setPageHeader is the entry
 * point. It stores the DTO in the header field, picks the background from the string's prefix, and
 * builds one paragraph per non-empty detail after replacing $profile tokens with the current
 * user's data. It then hands that page to the HtmlDetailView and calls setActionS, which reads the
 * header field again for the icon color. setActionS decides whether the header, the action icon or
 * a popup of all actions receives clicks, and company colors and user data come from static state
 * on NewMenuPrincipalActivity and FrameworkApp.
 */
package app.ui.widgets;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import popup.ActionPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.title2)
public class PageHeaderView extends RelativeLayout {
    @ViewById
    public ImageView backgroundImage;
    @ViewById
    public ImageView logoImage;
    @ViewById
    public HtmlDetailView htmlDetail;
    @ViewById
    public TextViewPlus actionIcon;
    @ViewById
    public FrameLayout alphaLayout;

    /**
     * setActionS reads the header color from here rather than from its parameter; setPageHeader
     * assigns this first, so both refer to the same DTO on that path.
     */
    public PageHeaderDTO header;

    /**
     * Built only when more than one action remains to list; the icon's click listener reads this
     * field at click time, not when the listener is created.
     */
    public ActionPopup actionPopup;

    public PageHeaderView(Context context) {
        super(context);
    }

    /**
     * A null header only clears the field; views keep whatever an earlier call set, such as a
     * hidden logo or a click listener.
     */
    public final void setPageHeader(PageHeaderDTO header) {
        this.header = header;

        if (header != null) {
            // The background string is chosen by prefix: "http" (which also covers https) loads an
            // image, "#" is parsed as a color, and anything else leaves the background as it was.
            if (header.getBackground() != null) {
                if (header.getBackground() != null && header.getBackground().startsWith("http")) {
                    setBackgroundImage(header.getBackground());
                }

                if (header.getBackground() != null && header.getBackground().startsWith("#")) {
                    setBackgroundColor(header.getBackground());
                }

            } else {
                // With no background, the company base color fills the view through the inherited
                // int overload of setBackgroundColor, and alphaLayout gets the #4000 color laid
                // over it.
                int colorBase = Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBase());
                alphaLayout.setBackgroundColor(Utils.parseColor("#4000"));
                setBackgroundColor(colorBase);
            }

            if (header.getLogo() != null && !header.getLogo().isEmpty()) {
                setLogo(header.getLogo());
            } else {
                // A missing or empty logo hides the image view and frees its space.
                logoImage.setVisibility(GONE);
            }

            if (header.getItem() != null && (header.getItem().getDetails() != null && header.getItem().getDetails().size() > 0)) {
                io.realm.RealmList<Detail> details = header.getItem().getDetails();

                // Font color falls back from the header color to the company base font color, then
                // to white, which is used only when the company value is null.
                String colorFont = header.getColor();

                if (colorFont == null || colorFont.isEmpty()) {
                    if (NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null) {
                        colorFont = NewMenuPrincipalActivity.currentCompany.getColorBaseFont();
                    } else {
                        colorFont = "#FFFFFF";
                    }
                }

                ArrayList<String> htmlBuffer = new ArrayList<>();

                for (Detail detail : details) {
                    if (detail.getValue() != null && !detail.getValue().isEmpty()) {
                        // Each detail becomes a paragraph such as <p
                        // style='font-size:14px;margin:3px;color:#FFFFFF'>value</p>, with the
                        // value inserted as HTML.
                        String fmtDetail = "<p style='font-size:14px;margin:3px;" + "color:" + colorFont + "" + "'>";

                        String value = detail.getValue();

                        // Tokens match regardless of case, but each replacement lowercases the
                        // whole value before inserting the user's field as given: "Olá
                        // $Profile.Name" with name "Ana" gives "olá Ana", and a later token in the
                        // same value would lowercase "Ana" as well.
                        if (value != null && value.toLowerCase().contains("profile.") && FrameworkApp.currentUser != null) {

                            // Longer tokens go before the shorter ones they start with (namemother
                            // before name); otherwise $profile.name would consume the start of
                            // $profile.namemother and leave "mother" behind.
                            if (value.toLowerCase().contains("$profile.namemother"))
                                value = value.toLowerCase().replace("$profile.namemother", FrameworkApp.currentUser.getNameMother());

                            if (value.toLowerCase().contains("$profile.name"))
                                value = value.toLowerCase().replace("$profile.name", FrameworkApp.currentUser.getName());

                            if (value.toLowerCase().contains("$profile.documenttype"))
                                value = value.toLowerCase().replace("$profile.documenttype", FrameworkApp.currentUser.getDocumentType());

                            if (value.toLowerCase().contains("$profile.email"))
                                value = value.toLowerCase().replace("$profile.email", FrameworkApp.currentUser.getEmail());

                            if (value.toLowerCase().contains("$profile.documentnumber"))
                                value = value.toLowerCase().replace("$profile.documentnumber", FrameworkApp.currentUser.getDocumentNumber());

                            if (value.toLowerCase().contains("$profile.phone.areacode"))
                                value = value.toLowerCase().replace("$profile.phone.areacode", FrameworkApp.currentUser.getPhone().getAreaCode());

                            if (value.toLowerCase().contains("$profile.phone.phonenumber"))
                                value = value.toLowerCase().replace("$profile.phone.phonenumber", FrameworkApp.currentUser.getPhone().getPhoneNumber());

                            // Runs after the areacode and phonenumber tokens for the same reason;
                            // plain $profile.phone joins area code and number with no separator,
                            // so "11" and "912345678" give "11912345678".
                            if (value.toLowerCase().contains("$profile.phone"))
                                value = value.toLowerCase().replace("$profile.phone", FrameworkApp.currentUser.getPhone().getAreaCode() + FrameworkApp.currentUser.getPhone().getPhoneNumber());

                            if (value.toLowerCase().contains("$profile.sex"))
                                value = value.toLowerCase().replace("$profile.sex", FrameworkApp.currentUser.getSex());

                            if (value.toLowerCase().contains("$profile.address.zipcode"))
                                value = value.toLowerCase().replace("$profile.address.zipcode", FrameworkApp.currentUser.getAddress().getZipCode());

                            // $profile.zipcode, $profile.number and $profile.city are short forms
                            // that read the same address fields as their address.* tokens.
                            if (value.toLowerCase().contains("$profile.zipcode"))
                                value = value.toLowerCase().replace("$profile.zipcode", FrameworkApp.currentUser.getAddress().getZipCode());

                            if (value.toLowerCase().contains("$profile.address.addressline1"))
                                value = value.toLowerCase().replace("$profile.address.addressline1", FrameworkApp.currentUser.getAddress().getAddressLine1());

                            if (value.toLowerCase().contains("$profile.address.number"))
                                value = value.toLowerCase().replace("$profile.address.number", FrameworkApp.currentUser.getAddress().getNumber());

                            if (value.toLowerCase().contains("$profile.number"))
                                value = value.toLowerCase().replace("$profile.number", FrameworkApp.currentUser.getAddress().getNumber());

                            if (value.toLowerCase().contains("$profile.address.addressline2"))
                                value = value.toLowerCase().replace("$profile.address.addressline2", FrameworkApp.currentUser.getAddress().getAddressLine2());

                            if (value.toLowerCase().contains("$profile.address.district"))
                                value = value.toLowerCase().replace("$profile.address.district", FrameworkApp.currentUser.getAddress().getDistrict());

                            if (value.toLowerCase().contains("$profile.address.city"))
                                value = value.toLowerCase().replace("$profile.address.city", FrameworkApp.currentUser.getAddress().getCity());

                            if (value.toLowerCase().contains("$profile.city"))
                                value = value.toLowerCase().replace("$profile.city", FrameworkApp.currentUser.getAddress().getCity());

                            if (value.toLowerCase().contains("$profile.address.state"))
                                value = value.toLowerCase().replace("$profile.address.state", FrameworkApp.currentUser.getAddress().getState());
                        }
                        fmtDetail += value + "</p>";
                        htmlBuffer.add(fmtDetail);
                    }
                }

                // Paragraphs are joined in the order the details come from the item.
                String detailsString = "";
                for (String s : htmlBuffer) {
                    detailsString += s;
                }

                // The body is wrapped with the company-specific head so the WebView-style detail
                // view gets its styles before rendering.
                String html = "<html>" + Utils.getHtmlHead(getContext(), NewMenuPrincipalActivity.currentCompany, null) + "<body>" + detailsString + "</body></html>";
                htmlDetail.getHTMLView().loadHtml(html);
            }

            // setActionS checks again for an empty action list, so this only guards against null.
            if (header.getItem() != null && header.getItem().getActions() != null) {
                setActionS(header);
            }
        }
    }


    public void setBackgroundImage(String uri) {
        // Both callbacks return false, so Glide still does its default handling: a loaded image
        // goes into backgroundImage, and on failure the company color is set on this view behind
        // it. skipMemoryCache makes each call load again instead of reusing the in-memory copy.
        Glide.with(getContext()).load(Uri.parse(uri)).listener(new RequestListener() {
            @Override
            public boolean onException(Exception exception, Object model, Target dataSource, boolean isFirstResource) {
                Uri uri = (Uri) model;
                setBackgroundColor(NewMenuPrincipalActivity.currentCompany.getColor());
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object imageUrl, Target dataSource, boolean isFirstResource, boolean isFromMemoryCache) {
                GlideDrawable drawable = (GlideDrawable) resource;
                Uri uri = (Uri) imageUrl;
                return false;
            }
        }).skipMemoryCache(true).into(backgroundImage);
    }

    public void setLogo(String uri) {
        try {
            // An IllegalArgumentException from starting the load is swallowed, leaving logoImage
            // unchanged.
            Glide.with(getContext()).load(Uri.parse(uri)).skipMemoryCache(true).into(logoImage);
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * size counts the actions that still need a place on the icon or in the popup, after a default
     * action has taken the header click.
     */
    private void setActionS(PageHeaderDTO model) {
        if (model.getItem() != null && model.getItem().getActions() != null && model.getItem().getActions().size() > 0) {
            int size = model.getItem().getActions().size();

            if (model.getItem().getActionDefault() != null) {
                // actionDefault is an index into actions; an index at or past the end only shows a
                // toast and leaves size unchanged.
                if (model.getItem().getActions().size() <= model.getItem().getActionDefault()) {
                    Toast.makeText(getContext(), getContext().getString(R.string.action_default_notfound), Toast.LENGTH_SHORT).show();
                } else {
                    int actionDefaultPos = model.getItem().getActionDefault();

                    // size ajustado com base na posicao do action de padrao.
                    if (actionDefaultPos != 0) {
                        // A non-zero default takes the header's own click and drops out of the
                        // count; index 0 sets no header click and stays counted.
                        setOnClickListener(model.getItem().getActions().get(actionDefaultPos).getDTO().getListener(getContext(), null));
                        size--;
                    }
                }

            }

            // Two or more remaining: a dots icon opens a popup that lists every action, the
            // default included. With three actions and default 2, size becomes 2, the header runs
            // action 2 and the popup still lists all three.
            if (size > 1) {
                android.view.View.OnClickListener onClickListenerAction = new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        // Records this popup in the static ActionPopup.activePopup before showing
                        // it below the tapped view.
                        ActionPopup.activePopup = actionPopup;
                        actionPopup.showAsDropDown(view);
                    }
                };

                String onclick = getContext().getString(R.string.icon_dots_v);

                ArrayList<ActionDTO> actionDTOS = new ArrayList<>();
                for (ActionRealm item : model.getItem().getActions()) {
                    actionDTOS.add(item.getDTO());
                }

                actionPopup = Utils.getActionPopup(getContext(), actionDTOS);

                // Without an actionIcon view in the layout, the popup is built but nothing opens
                // it.
                if (actionIcon != null) {
                    actionIcon.setVisibility(VISIBLE);
                    actionIcon.setText(onclick);

                    String colorActionBar = header.getColor();

                    if (colorActionBar == null || colorActionBar.isEmpty()) {
                        if (NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null) {
                            colorActionBar = NewMenuPrincipalActivity.currentCompany.getColorBaseFont();
                        }
                    }

                    actionIcon.setVisibility(VISIBLE);

                    actionIcon.setOnClickListener(onClickListenerAction);
                }
            } else if (size == 1) {
                // Exactly one remaining: the first action's icon glyph and listener are used
                // directly. With two actions and default 1, the header runs action 1 and size
                // drops to 1, so action 0 goes on the icon. With a single action and no default,
                // the whole header runs it.
                ActionDTO action = model.getItem().getActions().get(0).getDTO();
                String actionName = action.getIcon(getContext(), false);
                android.view.View.OnClickListener onClickListenerAction = action.getListener(getContext(), null);

                if (actionIcon != null) {
                    actionIcon.setVisibility(VISIBLE);
                    actionIcon.setText(actionName);

                    String colorActionBar = header.getColor();

                    if (colorActionBar == null) {
                        // White is the fallback when the header has no color.
                        colorActionBar = "#FFFFFF";
                    }

                    actionIcon.setTextColor(Utils.parseColor(colorActionBar));

                    actionIcon.setVisibility(VISIBLE);

                    // the header click, or the icon's when the default action already holds the header click
                    (size < model.getItem().getActions().size() ? actionIcon : this).setOnClickListener(onClickListenerAction);
                }
            }
        }

    }

    /**
     * Overload that takes a color string; the inner call resolves to the inherited int overload,
     * so it does not recurse, and a parse failure is printed and leaves the background unchanged.
     */
    public void setBackgroundColor(String bgColor) {

        try {
            this.setBackgroundColor(Utils.parseColor(bgColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
