/*
 * Deprecated subclass of MenuFragment that injects its beans, binds its views and then decides
 * whether the menu can be shown. onCreate injects the app, sync handler, preferences and utilities
 * around super.onCreate, and onViewCreated triggers onViewChanged. onViewChanged binds the menu
 * views, resets the menu state and makes sure a current user exists, loading a cached profile from
 * Realm when needed. With a user it prepares the header and layout manager, loads the menu now or
 * after a delay, and refreshes user data when online and logged in. Without a user it clears the
 * stored profile hash, shows an error and closes the activity.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.realmobjects.ProfileUsuarioRealm;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class MenuFragment2
    extends MenuFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{
    public final OnViewChangedNotifier onCreate_save = new OnViewChangedNotifier();
    /**
     * Beans keyed by class; getBean returns null for a class that was never put.
     */
    public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    public View rootView;

    @Override
    public final <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public final <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public final <T extends View> T internalFindViewById(final int id) {
        // No root exists before the view is created or after onDestroyView, so lookups then return
        // null.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public final View onCreateView(final android.view.LayoutInflater inflater, final android.view.ViewGroup container, final android.os.Bundle savedInstanceState) {
                // Only when the parent supplies no view is fragment_menu inflated, without
                // attaching it to the container.
                rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Clears every view field bound in onViewChanged, so none is held after the view is
        // destroyed; MenuFragment code reading them later sees null.
        super.onDestroyView();
        rootView = null;
        swipeRefresh = null;
        titleText = null;
        messageText = null;
        recyclerView = null;
        emptyStateView = null;
        backgroundLayout = null;
        loadingLayout = null;
        loadingView = null;
        logoImage = null;
    }

    @Override
    public final void onViewChanged(final HasViews hasViews) {
        swipeRefresh = ((SwipeRefreshLayoutPlus) hasViews.internalFindViewById(R.id.srl));
        final TextViewPlus btnGerenciarLocais = ((TextViewPlus) hasViews.internalFindViewById(R.id.btn_gerenciar_locais));
        final TextViewPlus btnAddLocais = ((TextViewPlus) hasViews.internalFindViewById(R.id.btn_add_locais));
        titleText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_no_result));
        final TextViewPlus icoGerenciarLocais = ((TextViewPlus) hasViews.internalFindViewById(R.id.ico_gerenciar_locais));
        messageText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
        final TextViewPlus tvpLableErro = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_erro));
        final ViewGroup llListaHospitais = ((ViewGroup) hasViews.internalFindViewById(R.id.ll_lista_hospitais));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_menu));
        // This local shadows the field: the field holds rv_menu, while within this method the name
        // refers to rv_menu_places.
        final RecyclerView recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_menu_places));
        emptyStateView = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
        backgroundLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.fr_backgroun_logo));
        final FrameLayout flLocais = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_locais));
        loadingLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.fl));
        final LinearLayout llLoadingContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
        final LinearLayout llContent = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_content));
        final RelativeLayout rlLocaisList = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_locais_list));
        final RelativeLayout rlMeusLocais = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_meus_locais));
        loadingView = ((LoadingView) hasViews.internalFindViewById(R.id.viewloading));
        logoImage = ((ImageView) hasViews.internalFindViewById(R.id.imgLogoMenu));
        final View bgMenuOn = hasViews.internalFindViewById(R.id.bg_menu_on);
        final View btnMenu = hasViews.internalFindViewById(R.id.btn_menu);
        // The button may be absent from the layout, hence the null check before attaching the
        // listener.
        if (btnMenu != null) {
            btnMenu.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    // The menu button has no action in this screen.
                }
            });
        }
        // Resets per-view state, so a recreated view starts with no menu responses and no login
        // attempts.
        menuResponses = new ArrayList<>();
        loginAttempts = 0;
        // Static field, so the company current in the main activity is shared with every
        // MenuFragment.
        MenuFragment.companyInfo = NewMenuPrincipalActivity.currentCompany;
        frameworkApp = FrameworkApp.instance;
        host = getActivity();
        // Looked up in the host activity rather than in this fragment's root view; it is null when
        // the activity layout has no header_a.
        emptyLayout = (LinearLayout) getActivity().findViewById(R.id.header_a);
        // With no user in memory, the cached profile is read from Realm: a logged-in user is found
        // by the stored user id, anyone else by the device id.
        if (FrameworkApp.currentUser == null) {
            new ArrayList<>();
            try {
                ProfileUsuarioRealm profileRealm = new ProfileUsuarioRealm();
                Realm realm;
                String userId;
                if (appPrefs.isLogado()) {
                    realm = getRealm();
                    userId = appPrefs.getUserId();
                } else {
                    realm = getRealm();
                    userId = FrameworkApp.buildDeviceInfo().getDeviceId();
                }
                ArrayList<DadosUsuarioResponseDTO> profileById = profileRealm.getProfileById(realm, userId);
                // The first stored profile wins, using its nested result when present and the
                // stored DTO itself otherwise. An empty list or any exception leaves currentUser
                // null, which leads to the error branch below.
                if (profileById.size() > 0) {
                    FrameworkApp.currentUser = profileById.get(0).getResult() == null ? profileById.get(0)
                            : profileById.get(0).getResult();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (FrameworkApp.currentUser != null) {
            layoutManager = new SafeLinearLayoutManager(this, getContext());
            new InfoLayoutManager(this, getContext());
            loginService.setHandler(this);
            // The header's side icons are hidden; the left one is given a back chevron image
            // first.
            emptyStateView.leftIcon.setImageResource(R.drawable.ic_chevron_left);
            emptyStateView.leftIcon.setVisibility(View.GONE);
            emptyStateView.rightIcon.setVisibility(View.GONE);
            // On the first opening the menu is loaded after a delay
            if (NewMenuPrincipalActivity.firstOpen) {
                // Posts refreshRunnable to run 2800 ms later; clearing firstOpen makes every later
                // view load the menu at once.
                handler.postDelayed(refreshRunnable, 2800L);

                NewMenuPrincipalActivity.firstOpen = false;
            } else {
                loadMenu();
            }
            if (utils.hasInternetConnection()) {
                // User data is refreshed only with a connection and a logged-in user, and the
                // handler is set again so the response reaches this fragment.
                loginService.setHandler(this);
                if (appPrefs.isLogado()) {
                    loginService.getUserData(appPrefs.getUserId(), "");
                }
            }
        } else {
            // Without a user the stored profile hash is cleared, an error dialog is shown and the
            // host activity is finished.
            appPrefs.setHashProfile("");
            Utils.errorMessage(getContext(), "",
                    getString(R.string.msg_erro),
                    getString(R.string.msg_erro_carregar_menu),
                    getString(R.string.bt_ok), "", false);
            getActivity().finish();
        }
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onCreate_save.notifyViewChanged(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // onCreate_save collects the view listeners registered during creation, and the previous
        // notifier is restored afterwards; onViewCreated fires it later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onCreate_save);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Beans are assigned before super.onCreate so that MenuFragment's creation code already
        // sees them.
        frameworkApp = FrameworkApp_.instance;
        loginService = SyncRequestHandler_.getInstance_(getActivity(), this);
        appPrefs = AppPrefsCripto_.getInstance_(getActivity(), this);
        utils = Utils_.getInstance_(getActivity(), this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

}
