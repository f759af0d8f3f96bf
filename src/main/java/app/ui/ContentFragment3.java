/*
 * Extends ContentFragment2 with AndroidAnnotations-style wiring: it injects services in onCreate,
 * inflates the content layout, and binds views once the view exists. onViewCreated notifies
 * viewChangedNotifier, which calls onViewChanged. That method finds the widgets, attaches tab,
 * back and reload click handlers, reads page settings from the fragment arguments and applies the
 * company colors. It then either renders a cached menu response or loads the page, opens or
 * fetches an initial search form, shows a warning passed in the arguments, and on Android 13 or
 * later asks for notification permission. onDestroyView nulls the widget fields so the next view
 * rebinds them from scratch.
 */
package app.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;
import app.ui.widgets.SearchBarView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.forms.FormDinamicoRealm;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.views.CustomViewPager;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.WarningDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContentFragment3 extends ContentFragment2 implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Root view returned by onCreateView; it is null before the view is created and after
     * onDestroyView, so internalFindViewById then returns null.
     */
    public View rootView;
    /**
     * Notifier that receives this fragment as a view-changed listener during onCreate and fires
     * onViewChanged from onViewCreated.
     */
    public final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Beans stored by putBean, keyed by their Class; getBean returns null for a class that was
     * never stored.
     */
    public final HashMap beanMap = new HashMap();

    /**
     * Installs this fragment's notifier as the current one so the registration below goes into it.
     * It then injects the shared services and restores the previous notifier only after
     * super.onCreate, so the parent's setup also runs with this notifier in place.
     */
    public final void onCreate(Bundle bundle) {
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        this.app = FrameworkApp_.instance;
        this.pageService = SyncRequestHandler_.getInstance_(getActivity(), this);
        this.endPointPrefs = EndPointPrefsCripto_.getInstance_(getActivity(), this);

        Utils_.getInstance_(getActivity(), this);
        this.appPrefs = AppPrefsCripto_.getInstance_(getActivity(), this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    public final <T extends View> T internalFindViewById(int i) {
        View view = this.rootView;
        return view == null ? null : view.findViewById(i);
    }

    /**
     * Runs from onViewCreated each time a view is created, so everything here repeats after the
     * view is recreated, including the page load. Every lookup returns null when rootView is null.
     */
    public final void onViewChanged(HasViews hasViews) {





        this.searchView = (SearchBarView) hasViews.internalFindViewById(R.id.search_bar);
        this.navigationView = (AppHeaderView) hasViews.internalFindViewById(R.id.header);
        this.swipeRefresh = (SwipeRefreshLayoutPlus) hasViews.internalFindViewById(R.id.srl);
        this.contentPager = (CustomViewPager) hasViews.internalFindViewById(R.id.viewPager);
        this.leftButton = (ButtonPlus) hasViews.internalFindViewById(R.id.btp_todos);
        this.rightButton = (ButtonPlus) hasViews.internalFindViewById(R.id.btp_favoritos);

        this.favoritesLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_tab_list);

        this.loadingLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container);
        this.tabsContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_tab_list_graph);
        LinearLayout actionsContainer = (LinearLayout) hasViews.internalFindViewById(R.id.actions_container);
        this.headerContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_header_container);
        this.errorLayout = (LinearLayout) hasViews.internalFindViewById(R.id.btn_reload);
        TextView textView = (TextView) hasViews.internalFindViewById(R.id.tv_separador);
        this.titleText = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando);
        TextViewPlus textViewPlus2 = (TextViewPlus) hasViews.internalFindViewById(R.id.ico_action);
        TextViewPlus textViewPlus = (TextViewPlus) hasViews.internalFindViewById(R.id.group_action);
        this.loadingView = (LoadingView) hasViews.internalFindViewById(R.id.viewloading);
        this.floatingContainer = (FrameLayout) hasViews.internalFindViewById(R.id.bg_actions);
        this.footerLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_footer);
        final View findViewById = hasViews.internalFindViewById(R.id.header_left_icon);

        if (this.leftButton != null) {
            // Each tab button's tag must be a numeric string holding its page index. A tag of "1"
            // selects that tab and moves the pager to page 1, while a non-numeric tag throws
            // NumberFormatException.
            this.leftButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    ContentFragment3.this.selectTab(view);
                    ContentFragment3.this.contentPager.setCurrentItem(Integer.parseInt((String) view.getTag()));
                }
            });
        }
        if (this.rightButton != null) {
            this.rightButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    ContentFragment3.this.selectTab(view);
                    ContentFragment3.this.contentPager.setCurrentItem(Integer.parseInt((String) view.getTag()));
                }
            });
        }
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    ContentFragment3.this.goBack();
                }
            });
        }
        if (this.errorLayout != null) {
            this.errorLayout.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Tapping the error view hides it and retries the page load with a null
                    // argument.
                    ContentFragment3.this.errorLayout.setVisibility(View.GONE);
                    ContentFragment3.this.loadPageContent((String) null);
                }
            });
        }
        ViewPager viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public final void onPageScrollStateChanged(int state) {
                }

                public final void onPageScrolled(int i, float f, int i2) {
                }

                // Keeps tab highlighting in step with swipes: page n selects the n-th child of
                // tabsContainer, so the tab children must be added in page order.
                public final void onPageSelected(int selectedPosition) {
                    ContentFragment3.this.selectTab(ContentFragment3.this.tabsContainer.getChildAt(selectedPosition));
                }
            });
        }

        // pageKey becomes the Base64 form of the company name; it is left unchanged when
        // companyInfo or its name is null.
        if (companyInfo != null && companyInfo.getName() != null) {
            pageKey = Utils.encodeBase64(companyInfo.getName());
        }








        this.realm = FrameworkApp.getRealm(getContext());

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + getString(R.string.font_name) + ".ttf");
        Typeface font_icon = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + getString(R.string.font_icons_name) + ".ttf");

        // getArguments() must be non-null here; these keys give the page path, the query, the
        // initial form, the company and a default action.
        this.pageTitle = getArguments().getString("path");
        this.queryString = getArguments().getString("query");
        this.pendingForm = getArguments().getString("searchFormId");
        getArguments().getString("userDefaultSearch");
        getArguments().getString("actionConfirmation");
        this.companyInfo = (CompanyInfo) getArguments().getSerializable("companyInfo");
        this.pendingAction = (ActionDTO) getArguments().getSerializable("actionDefault");
        this.warning = (WarningDTO) getArguments().getSerializable("warning");

        //carregar pagina a partir de uma actionDefault
        if (pendingAction != null) {
            // A default action overrides the path read from the arguments.
            pageTitle = pendingAction.getPath();

            // Parameter titles match case-insensitively and null titles are skipped.
            // initialSearchForm replaces pendingForm and querystring replaces queryString, so with
            // two querystring entries the later value wins.
            for (ParameterDTO param : pendingAction.getParameters()) {
                if (param.getTitle() != null && param.getTitle().equalsIgnoreCase("initialSearchForm")) {
                    pendingForm = param.getValue();
                } else if (param.getTitle() != null && param.getTitle().equalsIgnoreCase("userDefaultSearch") ||
                        param.getTitle() != null && param.getTitle().equalsIgnoreCase("actionConfirmation")) {
                    param.getValue();
                } else if (param.getTitle() != null && param.getTitle().equalsIgnoreCase("querystring")) {
                    queryString = param.getValue();
                }


            }
        }

        // Pull-to-refresh is turned off; only the spinner colors are set below.
        swipeRefresh.setEnabled(false);

        if (loadingView != null) {


            // companyInfo must be non-null whenever loadingView exists. A company color that is
            // set and not dark colors the loading label and background; a dark or missing color
            // leaves the label white.
            if (companyInfo.getColor() != null && !Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {

                titleText.setTextColor(Utils.parseColor(companyInfo.getColor()));
                Utils.loadingBackgroundColor(getActivity(), loadingView, companyInfo.getColor());

            } else {
                titleText.setTextColor(getResources().getColor(R.color.white));
            }
        }

        try {
            // parseColor may throw on a malformed or missing color; the exception is only printed,
            // and the spinner keeps its default colors.
            swipeRefresh.setColorSchemeColors(Utils.parseColor(companyInfo.getColor()), Utils.parseColor(companyInfo.getColor()));

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Carregamento da página a partir do menu

        String id = getArguments().getString("menuId");
        // getActivity() must be a NewMenuPrincipalActivity or the cast throws. A menu id with no
        // cached menu items starts loadLocales(0, id).
        if (id != null && !id.isEmpty() && ((NewMenuPrincipalActivity) getActivity()).menuItems.size() == 0) {
            ((NewMenuPrincipalActivity) getActivity()).loadLocales(0, id);
        }

        // With a menu id and cached items, the first item's menu is rendered directly without
        // calling loadPageContent. Otherwise the page is loaded, so a menu id with an empty cache
        // runs both loadLocales above and this load.
        if(id != null && ((NewMenuPrincipalActivity) getActivity()).menuItems.size() > 0){


            lastResponse = ((NewMenuPrincipalActivity) getActivity()).menuItems.get(0).getMenu();

            listResponse = ((NewMenuPrincipalActivity) getActivity()).menuItems.get(0).getMenu();
            // Each section is rendered only when present. The pager is set up only when there is
            // page content, and footer actions become floating buttons whose errors are caught and
            // printed.
            if (listResponse != null) {
                if (listResponse.getPageNavigation() != null) {
                    showNavigation(listResponse.getPageNavigation());
                }
                if (listResponse.getPageHeader() != null) {
                    addHeader(listResponse.getPageHeader());
                }
                if (listResponse.getPageContent() != null) {
                    setupPager(listResponse.getPageSections(), listResponse.getPageContent());
                }
                if (listResponse.getPageFooter() != null) {
                    try {
                        footerLayout.setVisibility(View.VISIBLE);
                        ActionDTO.getFloatingButtonGroup(getActivity(), footerLayout, listResponse.getPageFooter().getActions(), floatingContainer, companyInfo.getColor(), true, getActivity(), companyInfo.getColorBaseFont());


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }else{
            loadPageContent(null);
        }


        try {
            // A form already stored in Realm under formId opens at once; otherwise it is fetched
            // and its id is kept in initialSearchFormId. Any exception here also skips the two
            // color calls below, since they share this try block.
            if (pendingForm != null) {
                FormDinamicoRealm formRelm = realm.where(FormDinamicoRealm.class).equalTo("formId", pendingForm).findFirst();

                if (formRelm != null) {
                    openFormActivity(formRelm.getForm());
                } else {
                    loadForm(pendingForm);
                    initialSearchFormId = pendingForm;
                }


            }

            this.favoritesLayout.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
            navigationView.setBackgroundColor(companyInfo.getColor());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.warning != null) {

            // The warning type is matched case-insensitively. Only error, info, success and
            // warning show a dialog; any other type shows nothing.
            switch (this.warning.getType().toLowerCase()) {
                case "error":
                    Utils.errorMessage(getContext(), "", "", this.warning.getMessage(), this.getString(R.string.ok), "", true, this.warning.getArrayActions());
                    break;
                case "info":
                    Utils.infoMessage(getContext(), "", "", this.warning.getMessage(), "", "", true, true, this.warning.getArrayActions());
                    break;
                case "success":
                    Utils.successMessage(getContext(), "", "", this.warning.getMessage(), "", "", true, this.warning.getArrayActions(), null);
                    break;
                case "warning":
                    Utils.warningMessage(getContext(), "", "", this.warning.getMessage(), "", "", true, this.warning.getArrayActions());
                    break;
            }
        }



        // Notification permission is requested only on Android 13 or later and only while it is
        // not granted. An explanatory dialog appears when the system says a rationale should be
        // shown; otherwise the request goes straight through formLauncher.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    Utils.infoMessage(getActivity(),
                            "notification",
                            "Permissão para Notificações",
                            getString(R.string.app_name) + " " + getString(R.string.msg_permission_push),
                            getString(R.string.lb_permitir),
                            getString(R.string.lb_nao_permitir), false, false, null);
                } else {
                    formLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }

               }
        }

    }

    public final <T> T getBean(Class<T> cls) {
        return (T) this.beanMap.get(cls);
    }

    /**
     * Uses the parent's view when it supplies one and otherwise inflates actv_conteudo without
     * attaching it to container.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.actv_conteudo, container, false);
        }
        return this.rootView;
    }

    /**
     * Drops every widget reference once the view is destroyed so none is held past the view's
     * lifetime; onViewChanged sets them again for the next view.
     */
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.searchView = null;
        this.navigationView = null;
        this.swipeRefresh = null;
        this.contentPager = null;
        this.leftButton = null;
        this.rightButton = null;
        this.favoritesLayout = null;
        this.loadingLayout = null;
        this.tabsContainer = null;
        this.headerContainer = null;
        this.errorLayout = null;
        this.titleText = null;
        this.loadingView = null;
        this.floatingContainer = null;
        this.footerLayout = null;
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged now that rootView holds the new view.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    public final <T> void putBean(Class<T> cls, T t) {
        this.beanMap.put(cls, t);
    }
}
