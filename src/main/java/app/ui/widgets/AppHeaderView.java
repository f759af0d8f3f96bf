/*
 * Builds an app header bar from a PageNavigationDTO. setPageNavigation stores the navigation,
 * fills the left and right action strips through populateSection, then sets the title, subtitle,
 * text colors and a two-part background. A section with one or two actions gets one button per
 * action; a section with more gets a button plus an overflow popup. With no actions, the left side
 * gets a default action and the right side its default icon and label, plus a QR code button on
 * some attendance pages. Fields company, currentPath, pageData and prefs feed that QR button and
 * must be set before setPageNavigation runs.
 */
package app.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import popup.ActionPopup;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.QRCodeViewActivity_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.QRCodeDTO;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.realmobjects.QRCodeRealm;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageNavigationDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.app_header)
public class AppHeaderView extends RelativeLayout {
    @ViewById
    public ImageView leftIcon;
    @ViewById
    public ImageView rightIcon;
    @ViewById
    public TextViewPlus titleView;
    @ViewById
    public TextViewPlus subtitleView;
    @ViewById
    public TextViewPlus footerView;
    @ViewById
    public TextViewPlus leftLabel;
    @ViewById
    public TextViewPlus qrLabel;
    @ViewById
    public TextViewPlus qrButton;
    @ViewById
    public RelativeLayout backgroundStart;
    @ViewById
    public RelativeLayout backgroundEnd;
    @ViewById
    public LinearLayout rightActions;
    @ViewById
    public LinearLayout leftActions;
    /**
     * Injected by AndroidAnnotations; getUsername() supplies the Email entry of the QR text.
     */
    @Bean
    public AppPrefsCripto prefs;
    /**
     * Used by the QR button check and as the fallback background source (getColorBase) in
     * setPageNavigation, so it must be non-null whenever the page has no background.
     */
    public CompanyInfo company;
    /**
     * Route of the current page; the QR button needs it to start with "attendance/formatted" and
     * continue past it, e.g. "attendance/formatted/42" qualifies but "attendance/formatted" does
     * not.
     */
    public String currentPath;
    public Context context;
    /**
     * Assigned by setPageNavigation before the strips are filled, because setActionButton reads
     * its color.
     */
    public PageNavigationDTO pageNavigation;
    /**
     * Kept in fields so each overflow click handler shows the popup built by the latest
     * populateSection call for that side.
     */
    public ActionPopup leftPopup;
    public ActionPopup rightPopup;
    /**
     * Page payload whose section items are appended to the QR text and whose navigation title is
     * sent as the attendance number.
     */
    public ListagemResponseGenericDTO pageData;

    public AppHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Rebuilds one action strip. The container is emptied first so repeated calls do not stack
     * buttons. Any exception is printed and abandons the rest of the rebuild.
     */
    public final void populateSection(Section section, final LinearLayout container, final boolean isLeftActions) {
        try {
            container.removeAllViews();
            if (section == null || section.getActions() == null || section.getActions().length <= 0) {
                if (isLeftActions) {
                    leftLabel.setVisibility(View.VISIBLE);
                    // Default left action built from an ActionDTO named "back"; its icon and
                    // listener come from ActionDTO. It is inflated into leftActions, the container
                    // setPageNavigation passes for the left side.
                    ActionDTO back = new ActionDTO("back", null, null, "", "", 0, "", 0, 0);
                    LayoutInflater.from(getContext()).inflate(R.layout.item_tvp_action_header, leftActions);
                    setActionButton((TextViewPlus) leftActions.getChildAt(leftActions.getChildCount() - 1), back.getIcon(getContext(), false), back.getListener(getContext(), null));
                    leftActions.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.VISIBLE);
                    qrLabel.setVisibility(View.VISIBLE);

                    // QR code button on attendance detail pages of the listed companies
                    if (currentPath != null && company != null && pageData != null && prefs != null && currentPath.startsWith("attendance/formatted") && !currentPath.endsWith("attendance/formatted")) {
                        // Compared against a fixed set of company ids (case-insensitive) and
                        // names; any other company gets no QR button. A null id or name throws
                        // into the outer catch.
                        if (company.getId().equalsIgnoreCase("be669d8c-3595-4202-8146-7fa99e1db942") ||
                            company.getId().equalsIgnoreCase("4f58c51f-674c-44ac-92c0-1beb77d74868") ||
                            company.getName().equalsIgnoreCase("Bradafen") ||
                            company.getName().equalsIgnoreCase("Hospital bradaFen") ||
                            company.getName().equalsIgnoreCase("Laboratório bradaFen") ||
                            company.getName().equalsIgnoreCase("Benner") ||
                            company.getName().equalsIgnoreCase("Agência Virtual Demo")) {

                            qrButton.setText("\ue916");
                            qrButton.setVisibility(View.VISIBLE);
                            // The QR text is built at tap time, so it reflects the current user
                            // and page data when tapped rather than when the header was built.
                            qrButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        String formatQR = "dd/MM/yyyy HH:mm:ss";
                                        SimpleDateFormat dateFormatQR = new SimpleDateFormat(formatQR);
                                        Date date = new Date();
                                        dateFormatQR.format(date);
                                        String qrDataView="";
                                        // Personal part of the QR text as "key=value|" pairs. If
                                        // any getter throws, e.g. for a user without an address,
                                        // the whole part becomes "" rather than a partial string.
                                        try {
                                            qrDataView = "Nome=" + FrameworkApp.currentUser.getName() + "|" +
                                                    "Data de Nascimento=" + FrameworkApp.currentUser.getBirthDate().replace("00:00:00", "") + "|" +
                                                    "Sexo=" + FrameworkApp.currentUser.getSex() + "|" +
                                                    FrameworkApp.currentUser.getDocumentType() + "=" + FrameworkApp.currentUser.getDocumentNumber() + "|" +
                                                    "Endereço=" + FrameworkApp.currentUser.getAddress().getAddressLine1() + "|" +
                                                    "Número=" + FrameworkApp.currentUser.getAddress().getNumber() + "|" +
                                                    "Email=" + prefs.getUsername() + "|" +
                                                    "Telefone=" + FrameworkApp.currentUser.getPhone().getAreaCode() + FrameworkApp.currentUser.getPhone().getPhoneNumber() + "|" +
                                                    "Cidade=" + FrameworkApp.currentUser.getAddress().getCity() + "|" +
                                                    "Ponto de referência=" + FrameworkApp.currentUser.getAddress().getAddressLine2() + "|" +
                                                    "Bairro=" + FrameworkApp.currentUser.getAddress().getDistrict() + "|" +
                                                    "Cep=" + FrameworkApp.currentUser.getAddress().getZipCode() + "|";
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            qrDataView = "";
                                        }

                                        // Every item of every page section is appended as
                                        // "title=value|" after the personal part; items with a
                                        // null value or one ending in "=" are skipped. E.g. an
                                        // item titled "Exame" with value "A" adds "Exame=A|".
                                        Section[] sections = pageData.getPageContent().getSectionList();
                                        String qrData = qrDataView;
                                        for (int s = 0; s < sections.length; s++) {
                                            Section section = sections[s];
                                            for (Item item : section.getSections()) {
                                                if (item.getValue() != null && !item.getValue().endsWith("=")) {
                                                    qrData = qrData + item.getTitle() + "=" + item.getValue() + "|";
                                                }
                                            }
                                        }

                                        // The text is saved as a QRCodeRealm record stamped with
                                        // the current time in dd/MM/yyyy HH:mm:ss.
                                        QRCodeRealm qrCodeRealm = new QRCodeRealm();
                                        qrCodeRealm.realmSet$info(qrData);
                                        qrCodeRealm.realmSet$createAt(new SimpleDateFormat(formatQR).format(new Date()));

                                        ArrayList<QRCodeRealm> list = new ArrayList<>();
                                        list.add(qrCodeRealm);
                                        qrCodeRealm.inserir(FrameworkApp.getRealm(getContext()), list);

                                        // The "qrData" extra takes the info of the first DTO
                                        // returned by getLista, read back from storage, not the
                                        // local qrData string; an empty list throws into the catch
                                        // below.
                                        List<QRCodeDTO> listaQr = qrCodeRealm.getLista(FrameworkApp.getRealm(getContext()));

                                        // The activity receives the stored text, the personal part
                                        // alone as qrDataView, and the page navigation title as
                                        // attendanceNumber.
                                        Intent intent = new Intent(context, QRCodeViewActivity_.class);
                                        intent.putExtra("attendanceId", "");
                                        intent.putExtra("qrData", listaQr.get(0).getInfo());
                                        intent.putExtra("qrDataView", qrDataView);
                                        intent.putExtra("attendanceNumber", pageData.getPageNavigation().getTitle());
                                        intent.putExtra("", listaQr.get(0).getInfo());

                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            } else {
                // One or two actions: one button each, in array order.
                if (section.getActions().length <= 2) {
                    for (ActionDTO action : section.getActions()) {
                        LayoutInflater.from(getContext()).inflate(R.layout.item_tvp_action_header, container);
                        setActionButton((TextViewPlus) container.getChildAt(container.getChildCount() - 1), action.getIcon(getContext(), false), action.getListener(getContext(), null));
                    }
                    container.setVisibility(View.VISIBLE);
                } else if (section.getActions().length > 2) {
                    // Three or more actions: only two slots are inflated (a is 0 or 1). Slot 0
                    // shows the first action; slot 1 becomes an overflow button whose popup lists
                    // all actions, the first included. For a of 2 and up no branch runs, e.g. four
                    // actions give two buttons: action 0 and a menu of four entries.
                    for (int a = 0; a < section.getActions().length; a++) {
                        final ActionDTO action = section.getActions()[a];
                        TextViewPlus actionView;
                        if (a <= 1) {
                            LayoutInflater.from(getContext()).inflate(R.layout.item_tvp_action_header, container);
                        }
                        actionView = (TextViewPlus) container.getChildAt(container.getChildCount() - 1);
                        if (a == 0) {
                            setActionButton(actionView, action.getIcon(getContext(), false), action.getListener(getContext(), null));
                        } else if (a == 1) {
                            ArrayList<ActionDTO> actions = new ArrayList<>();
                            for (ActionDTO actionItem : section.getActions()) {
                                actions.add(actionItem);
                            }
                            if (isLeftActions) {
                                leftPopup = Utils.getActionPopup(getContext(), actions);
                                setActionButton(actionView, getContext().getString(R.string.icon_dots_v), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Records this popup as the shared active one before
                                        // showing it below the tapped button.
                                        ActionPopup.activePopup = leftPopup;
                                        leftPopup.showAsDropDown(view);
                                    }
                                });
                            } else {
                                rightPopup = Utils.getActionPopup(getContext(), actions);
                                setActionButton(actionView, getContext().getString(R.string.icon_dots_v), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ActionPopup.activePopup = rightPopup;
                                        rightPopup.showAsDropDown(view);
                                    }
                                });
                            }
                        }
                    }
                    container.setVisibility(View.VISIBLE);
                }
                // With actions present, the side's default controls are hidden so only the strip
                // shows.
                if (isLeftActions) {
                    leftIcon.setVisibility(View.GONE);
                    leftLabel.setVisibility(View.GONE);
                    leftActions.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                    qrButton.setVisibility(View.GONE);
                    rightActions.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text is the icon string; color is the page color if non-null, else the current company's
     * base font color. Requires pageNavigation to be set; a null button is ignored.
     */
    public final void setActionButton(TextViewPlus button, String icon, OnClickListener listener) {
        if (button != null) {
            button.setText(icon);
            button.setTextColor(Utils.parseColor(pageNavigation.getColor() != null ? pageNavigation.getColor() : NewMenuPrincipalActivity.currentCompany.getColorBaseFont()));
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(listener);
        }
    }

    /**
     * The field is assigned before populateSection because setActionButton reads its color. Null
     * input is ignored. An exception at any step skips the remaining ones, including making the
     * header visible.
     */
    public final void setPageNavigation(PageNavigationDTO pageNavigation) {
        if (pageNavigation != null) {
            try {
                this.pageNavigation = pageNavigation;

                populateSection(pageNavigation.getLeft(), leftActions, true);
                populateSection(pageNavigation.getRight(), rightActions, false);

                titleView.setText(pageNavigation.getTitle());

                subtitleView.setText(pageNavigation.getSubtitle());

                // A null or empty page color falls back to the current company's base font color
                // for title and subtitle, when that company and color exist. The background set in
                // this branch is replaced by the step after the if.
                if (pageNavigation.getColor() == null || pageNavigation.getColor().isEmpty()) {
                    if (NewMenuPrincipalActivity.currentCompany != null && NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null) {
                        setBackgroundColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBaseFont()));
                        titleView.setTextColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBaseFont()));
                        subtitleView.setTextColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBaseFont()));
                    }
                } else {
                    titleView.setTextColor(Utils.parseColor(pageNavigation.getColor()));
                    subtitleView.setTextColor(Utils.parseColor(pageNavigation.getColor()));
                }

                // Final background: the page background if non-empty, otherwise the base color of
                // the company field.
                setBackgroundColor(pageNavigation.getBackground() != null && !pageNavigation.getBackground().isEmpty() ? pageNavigation.getBackground() : company.getColorBase());
                setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Overloads View.setBackgroundColor(int) with a color string and paints both background
     * layouts the same. Null or empty keeps the current colors.
     */
    public void setBackgroundColor(String color) {
        if (color != null && !color.isEmpty()) {
            backgroundStart.setBackgroundColor(Utils.parseColor(color));
            backgroundEnd.setBackgroundColor(Utils.parseColor(color));
        }
    }

    /**
     * Colors leftLabel, not leftIcon; exceptions from parsing are printed and ignored.
     */
    public void setLeftIconColor(String color) {
        try {
            leftLabel.setTextColor(Utils.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
