/*
 * Builds the main menu screen on top of NewMenuPrincipalActivity. onCreate assigns the preference,
 * utility, endpoint and API fields, copies intent extras into fields, and runs the parent's
 * onCreate with this activity's OnViewChangedNotifier installed. Setting the actv_menu_principal
 * layout triggers onViewChanged, which binds the views and connects each tab to its show method,
 * the reload container to fetchMenus, and a long press on rootView to hiding or offering to
 * restore the tab bar. A pager listener maps the fragment on the selected page to a highlighted
 * tab and a tracked screen name. Badge updates are queued on the main thread.
 */
package br.com.bradafen.gui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.listeners2.MenuHideBarDialogListener;
import app.remote.SyncRequestHandler_;
import app.ui.MenuFragment2;
import app.ui.MessageListFragment2;
import app.ui.ProfileFragment;
import app.ui.widgets.LoadingView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.views.CustomViewPager;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.tabelas.gui.ListaFragmentTabelas_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R.anim;
import br.com.mtmtecnologia.hospitalportugues.clientes.R.id;
import br.com.mtmtecnologia.hospitalportugues.clientes.R.layout;
import br.com.mtmtecnologia.hospitalportugues.clientes.R.string;

import java.util.HashMap;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Main menu screen. It binds the tab bar, pager and menu lists of NewMenuPrincipalActivity, wires
 * their clicks and keeps the highlighted tab in step with the pager page.
 */
public final class NewMenuPrincipalActivity_ extends NewMenuPrincipalActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

    public NewMenuPrincipalActivity_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Keeps the current notifier so it can be restored once super.onCreate returns. While
        // onViewChangedNotifier_ is current, the register call attaches this activity to it.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.N;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
        apiService = new SyncRequestHandler_(this, null);
        // Extras are copied before super.onCreate, so the token and flag fields already hold
        // intent values when the parent's onCreate runs.
        injectExtras_();
        // Restores the flag written by onSaveInstanceState. A first launch has a null bundle, and
        // the field keeps its default.
        if(savedInstanceState != null)
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // This runs after the old notifier is back, but the override still notifies
        // onViewChangedNotifier_, which runs onViewChanged.
        setContentView(layout.actv_menu_principal);
    }

    /**
     * Every setContentView overload notifies listeners after setting the layout, so views are
     * rebound each time the content view is replaced.
     */
    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void updateBadge(final int nroMsgs)
    {
        // Queued on the main thread with no delay, so the badge can be updated from a background
        // caller. The qualified super call reaches NewMenuPrincipalActivity's version. Calling this
        // override instead would only queue another task.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                NewMenuPrincipalActivity_.super.updateBadge(nroMsgs);
            }
        }
, 0L);
    }

    /**
     * Each key is read only when present, so a missing key leaves the field with what it held
     * before. For example, a new intent without "companyToken" keeps the earlier extraAccessToken.
     * A null bundle changes nothing.
     */
    public void injectExtras_()
    {
        android.os.Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            if(bundle.containsKey("companyToken"))
                extraAccessToken = bundle.getString("companyToken");
            if(bundle.containsKey("companyRefreshToken"))
                extraRefreshToken = bundle.getString("companyRefreshToken");
            if(bundle.containsKey("isAutomatico"))
                bundle.getBoolean("isAutomatico");
            // The boolean under "callLoginIntegraton" sets hasExistingCompany, and the one under
            // "isFromActionHome" sets skipStartup.
            if(bundle.containsKey("callLoginIntegraton"))
                hasExistingCompany = bundle.getBoolean("callLoginIntegraton");
            if(bundle.containsKey("forceSync"))
                bundle.getBoolean("forceSync");
            if(bundle.containsKey("isFromActionHome"))
                skipStartup = bundle.getBoolean("isFromActionHome");
        }
    }

    /**
     * Writes the flag under the same key that onCreate reads back.
     */
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    /**
     * Replacing the intent re-runs injectExtras_, which keeps the extras fields in step with the
     * newest intent.
     */
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public void onViewChanged(HasViews hasviews)
    {
        // Each lookup yields null when the id is absent from the current layout. Listeners below
        // are attached only to views that were found.
        localesRecycler = (RecyclerView)hasviews.internalFindViewById(id.rv_menu_places);
        expandedTabLayout = (RelativeLayout)hasviews.internalFindViewById(id.rl_locais_list);
        RelativeLayout relativelayout = (RelativeLayout)hasviews.internalFindViewById(id.rl_meus_locais);
        // menuContainer is bound to the btn_reload id, and tapping it calls fetchMenus.
        menuContainer = (LinearLayout)hasviews.internalFindViewById(id.btn_reload);
        menuRecycler = (RecyclerView)hasviews.internalFindViewById(id.rv_menu);
        headerImage = (ImageView)hasviews.internalFindViewById(id.imgLogoMenu);
        chooseAppsLabel = (TextViewPlus)hasviews.internalFindViewById(id.lable_apps);
        emptyLabel = (TextViewPlus)hasviews.internalFindViewById(id.tvp_no_result);
        homeTab = (LinearLayout)hasviews.internalFindViewById(id.btp_inicio);
        accountTab = (LinearLayout)hasviews.internalFindViewById(id.btp_conta);
        tablesTab = (LinearLayout)hasviews.internalFindViewById(id.btp_tabelas);
        messagesTab = (LinearLayout)hasviews.internalFindViewById(id.btp_mensagens);
        localesTab = (LinearLayout)hasviews.internalFindViewById(id.btn_hamburger);
        LinearLayout linearlayout = (LinearLayout)hasviews.internalFindViewById(id.ll_inicio_toten);
        pager = (CustomViewPager)hasviews.internalFindViewById(id.viewPagerMenu);
        hasviews.internalFindViewById(id.view1);
        rootView = hasviews.internalFindViewById(id.view_show_menu_tabs);
        loadingText = (TextViewPlus)hasviews.internalFindViewById(id.tvp_lable_carregando);
        tablesTabIcon = (TextViewPlus)hasviews.internalFindViewById(id.table);
        accountTabIcon = (TextViewPlus)hasviews.internalFindViewById(id.user);
        messagesTabIcon = (TextViewPlus)hasviews.internalFindViewById(id.msg);
        addAppButton = (TextViewPlus)hasviews.internalFindViewById(id.btn_gerenciar_locais);
        homeTabIcon = (TextViewPlus)hasviews.internalFindViewById(id.home);
        localesTabIcon = (TextViewPlus)hasviews.internalFindViewById(id.burger);
        LinearLayout linearlayout1 = (LinearLayout)hasviews.internalFindViewById(id.ll_loading_container);
        loadingOverlay = (FrameLayout)hasviews.internalFindViewById(id.fl);
        colorLayout = (FrameLayout)hasviews.internalFindViewById(id.fr_backgroun_logo);
        secondaryFrame = (FrameLayout)hasviews.internalFindViewById(id.fl_tabs);
        welcomeLabel = (TextView)hasviews.internalFindViewById(id.countNotification);
        loadingView = (LoadingView)hasviews.internalFindViewById(id.viewloading);
        CoordinatorLayout coordinatorlayout = (CoordinatorLayout)hasviews.internalFindViewById(id.cl_container);
        if(homeTab != null)
            homeTab.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    showTabInicio(v);
                }
            }
);
        if(tablesTab != null)
            tablesTab.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    showTabTabelas(v);
                }
            }
);
        if(accountTab != null)
            accountTab.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    showTabConta(v);
                }
            }
);
        if(messagesTab != null)
            messagesTab.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    showTabMensagens(v);
                }
            }
);
        if(localesTab != null)
            localesTab.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    showTabLocais(v);
                }
            }
);
        // This label and localesTab both open the locales tab through showTabLocais.
        if(chooseAppsLabel != null)
            chooseAppsLabel.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    showTabLocais(v);
                }
            }
);
        LinearLayout linearlayout2 = menuContainer;
        if(linearlayout2 != null)
            linearlayout2.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    fetchMenus();
                }
            }
);
        if(rootView != null)
            rootView.setOnLongClickListener(new android.view.View.OnLongClickListener() {

                // Returning true consumes the long press, so no ordinary click follows it.
                public boolean onLongClick(View v)
                {
                    // Hides the tab bar if visible, otherwise asks whether to show it again
                    if(secondaryFrame.getVisibility() == View.VISIBLE)
                    {
                        // Hiding the bar keeps rootView
                        // visible so a later long-press can bring the bar back.
                        secondaryFrame.setAnimation(AnimationUtils.loadAnimation(NewMenuPrincipalActivity_.this, anim.enter_bottom_to_top));
                        secondaryFrame.setVisibility(View.GONE);
                        rootView.setVisibility(View.VISIBLE);
                        // The pager returns to the first page only when it has child views.
                        // swipeLocked is then set, and prefs.setHideMenuBarActive(true) records
                        // the hidden state.
                        if(pager.getChildCount() > 0)
                            pager.setCurrentItem(0);
                        pager.swipeLocked = true;
                        prefs.setHideMenuBarActive(true);
                    } else
                    {
                        // Restoring the bar is left to MenuHideBarDialogListener on "Sim". "Não"
                        // has a null listener, so it only closes the dialog, and
                        // setCancelable(false) stops the back key or an outside touch from
                        // dismissing it.
                        MenuHideBarDialogListener listener = new MenuHideBarDialogListener(NewMenuPrincipalActivity_.this);
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewMenuPrincipalActivity_.this);
                        builder.setTitle("Aviso");
                        builder.setCancelable(false);
                        builder.setMessage(getString(string.msg_deseja_exibir_menus))
                                .setPositiveButton("Sim", listener).setNegativeButton("N\u00e3o", null).show();
                    }
                    return true;
                }
            }
);
        // The viewPagerMenu id already bound to pager is looked up again as a ViewPager to attach
        // the page listener.
        ViewPager viewpager = (ViewPager)hasviews.internalFindViewById(id.viewPagerMenu);
        if(viewpager != null)
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                public void onPageScrollStateChanged(int i)
                {
                }

                public void onPageScrolled(int i, float f, int j)
                {
                }

                public void onPageSelected(int i)
                {
                    // The tab is chosen from the fragment's type, not from the page index. For
                    // example, selecting a page whose fragment is a ProfileFragment highlights
                    // accountTab and tracks string.Conta.
                    Fragment fragment = pagerAdapter.getItem(i);
                    if(fragment instanceof MenuFragment2)
                    {
                        selectTab(homeTab, homeTabIcon);
                        app.trackScreenRes(string.Home);
                    } else
                    if(fragment instanceof ProfileFragment)
                    {
                        selectTab(accountTab, accountTabIcon);
                        app.trackScreenRes(string.Conta);
                    } else
                    if(fragment instanceof MessageListFragment2)
                    {
                        selectTab(messagesTab, messagesTabIcon);
                        app.trackScreenRes(string.Mensagens);
                    } else
                    if(fragment instanceof ListaFragmentTabelas_)
                    {
                        selectTab(tablesTab, tablesTabIcon);
                        app.trackScreenRes(string.Tabelas);
                    } else
                    {
                        // Any other fragment type falls back to highlighting homeTab without
                        // tracking a screen.
                        selectTab(homeTab, homeTabIcon);
                    }
                }
            }
);
        // Called last, after every view and listener is bound, so baseInit and init see the bound
        // fields.
        baseInit();
        init();
    }

    /**
     * Returns null for a class never stored with putBean. The cast is unchecked, so a wrong value
     * type fails only where it is used.
     */
    public <T> T getBean(Class<T> class1)
    {
        return (T) beans_.get(class1);
    }

    public <T> void putBean(Class<T> class1, T obj)
    {
        beans_.put(class1, obj);
    }

    /**
     * Delegates to findViewById, which returns null for an id that is not in the current content
     * view.
     */
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }
}
