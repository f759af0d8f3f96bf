/*
 * Drives the main home screen: it loads the cached user profile, gets the user's locales from the
 * server or from Realm, makes one of them the current locale and builds the pager tabs from that
 * locale's menu. Every server reply arrives through onConnectionSuccess or onConnectionError.
 * These branch on the status code, the type of the result and the static lastRequestCode, which
 * each request method sets before calling apiService, to pick the next reload, retry or re-login.
 * menuItems holds at most one locale, the current one; only applyCompanyInfo adds to it, and only
 * after clearing it. The static currentCompany mirrors that locale's settings and styles. init
 * must run first, because it creates currentCompany (unless one was passed in), the layout manager
 * and the broadcast receivers that later methods rely on.
 */
package br.com.bradafen.gui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm;
import br.com.bradafen.forms.services.FormRetornoInterface;
import br.com.bradafen.forms.services.ItemAlarmeRealm;
import br.com.bradafen.forms.services.UseTermsRealm;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.views.CustomViewPager;
import br.com.bradafen.model.Alarm;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.RegisterUserPushResponseDTO;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.TermsOfUseDTO;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.realmobjects.PathRealm;
import br.com.bradafen.model.realmobjects.ProfileUsuarioRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListaLocaisResponseDTO;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ErrorMessageDTO;
import br.com.bradafen.model.ws.contents.ProfileUsuarioResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import app.adapters.FragmentTabPagerAdapter;
import app.adapters.HospitalListAdapter;
import carousel.DefaultActionClickListener;
import app.ui.ContentFragment3;
import app.ui.MenuFragment;
import app.ui.MenuFragment2;
import app.ui.MessageListFragment2;
import app.ui.ProfileFragment;
import app.listeners.GenericClickListener;
import app.ui.widgets.LoadingView;
import app.listeners2.AuthOptionsClickListener;
import app.listeners2.DialogDismissListener;
import app.listeners2.EmptyTouchListener;
import app.listeners2.MenuCountReceiver;
import app.listeners2.NewMenuLayoutManager;
import app.listeners2.StartBackgroundRequestRunnable;
import app.remote.SyncRequestHandler;
import crypto.CryptoUtils;
import tasks.DeferredTask;

@EActivity(R.layout.actv_menu_principal)
public class NewMenuPrincipalActivity extends BaseActivity implements ConnectionHandler, FormRetornoInterface {

    /**
     * Encrypted preferences bean. Here it supplies the access token for the locales request, the
     * last offline sync time and the accepted terms versions that hasAcceptedTerms looks up by
     * version.
     */
    @Bean
    public EndPointPrefsCripto_ endPointPrefs;
    /**
     * A single static instance shared by this screen and whatever reads the static.
     * applyCompanyInfo overwrites its fields in place rather than replacing it, so existing
     * references see the new locale. It is null-checked only in showSyncDialog; the other readers
     * assume init or the caller has set it.
     */
    public static CompanyInfo currentCompany;

    /**
     * Set by fetchMenus (3413), requestMenu (32226) and the 401 re-authentication paths (6454,
     * 3253). The callbacks read it to choose follow-ups, and a 204 reply with requestCode 0 falls
     * back to it.
     */
    public static int lastRequestCode;

    /**
     * Tab containers. setSelectedButton swaps their backgrounds, and the click handlers pass them
     * in as the selected view.
     */
    @ViewById
    public LinearLayout homeTab;
    @ViewById
    public LinearLayout accountTab;
    @ViewById
    public LinearLayout tablesTab;
    @ViewById
    public LinearLayout messagesTab;
    @ViewById
    public LinearLayout localesTab;

    /**
     * Full-screen overlay shown and hidden by showLoading. loadLocales also restyles it and hides
     * it once the carousel groups are ready.
     */
    @ViewById
    public FrameLayout loadingOverlay;
    /**
     * Background whose colour animateColorChange animates from the previous locale's colour to the
     * new one.
     */
    @ViewById
    public FrameLayout colorLayout;

    /**
     * Icon labels; changeIconTab and showTabLocais switch their text between the on and off glyph
     * strings to mark the active tab.
     */
    @ViewById
    public TextViewPlus localesTabIcon;
    @ViewById
    public TextViewPlus messagesTabIcon;
    @ViewById
    public TextViewPlus homeTabIcon;
    @ViewById
    public TextViewPlus accountTabIcon;
    @ViewById
    public TextViewPlus tablesTabIcon;
    @ViewById
    public View rootView;
    @ViewById
    public TextViewPlus chooseAppsLabel;
    @ViewById
    public TextView welcomeLabel;
    @ViewById
    public TextViewPlus emptyLabel;
    @ViewById
    public TextViewPlus addAppButton;
    @ViewById
    public FrameLayout secondaryFrame;
    @ViewById
    public ImageView headerImage;
    @ViewById
    public CustomViewPager pager;

    @ViewById
    public LoadingView loadingView;
    @ViewById
    public TextViewPlus loadingText;

    /**
     * Locales panel. showTabLocais opens it, hideLocalesPanel closes it, and selectPage closes it
     * whenever it is visible while a page changes.
     */
    @ViewById
    public RelativeLayout expandedTabLayout;
    @ViewById
    public static RecyclerView localesRecycler;
    @ViewById
    public LinearLayout menuContainer;
    /**
     * Home menu list. It is frozen and disabled while the locales panel covers it, and loadLocales
     * sets its layout manager from the menu template.
     */
    @ViewById
    public RecyclerView menuRecycler;

    /**
     * Holds at most one entry, the current locale with its menu; index 0 is read throughout, so
     * most readers check the size first.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> menuItems;
    /**
     * Set by setupPagerTabs: true when the home tab uses ContentFragment3, false when it uses
     * MenuFragment2.
     */
    public static boolean gridMenuActive;
    /**
     * Set to true by setupPagerTabs when the user is logged in and the messages tab is added;
     * nothing here sets it back.
     */
    public static boolean messagesTabVisible;
    /**
     * Becomes true once loadLocales has applied a locale. A profile reply fetches the menus only
     * while it is still false.
     */
    public boolean menuLoaded = false;
    /**
     * Base64 of the current company's name, refreshed by updateStyleGlobals after
     * applyCompanyInfo.
     */
    public String encodedCompanyName;
    public String encodedAppName;

    /**
     * setupPagerTabs builds a fresh adapter whenever the existing one already has tabs, so the
     * order of the tabs comes only from setupPagerTabs.
     */
    public FragmentTabPagerAdapter pagerAdapter;

    /**
     * Layout manager for localesRecycler, created in init from the generated activity and attached
     * in setupLocalesList.
     */
    public NewMenuLayoutManager layoutManager;
    /**
     * Scratch list: the Realm lookups in loadLocales fill it with candidates, and setupLocalesList
     * refills it with the rows of the locales panel.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> localesList;
    /**
     * Locales the user owns, gathered in setupLocalesList and moved to the front of localesList.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> ownerLocalesList;
    public HospitalListAdapter localesAdapter;
    /**
     * Registered in init for the push-badge broadcast and unregistered in onDestroy.
     */
    public MenuCountReceiver pushBadgeReceiver;
    /**
     * Registered in init for the change_local broadcast and unregistered in onDestroy.
     */
    public CheckinReceiver localeChangeReceiver;
    public static j7.a_2 badgeView;
    /**
     * When false, init creates a new CompanyInfo; when true, the static currentCompany that is
     * already set is kept.
     */
    @Extra
    public boolean hasExistingCompany;
    /**
     * When true, init skips the delayed startup task and showOfflineSyncInfo shows no prompt.
     */
    @Extra
    public boolean skipStartup;
    /**
     * Tokens passed in by the caller. They are copied into endPointPrefs after the locales reply
     * (200 list or 204) has been handled.
     */
    @Extra
    public String extraAccessToken;
    @Extra
    public String extraRefreshToken;

    /**
     * Set to true by onResume; nothing here clears it.
     */
    public static boolean resumed;

    /**
     * Push company id from the launching intent. setupPagerTabs puts it in every tab fragment's
     * bundle.
     */
    public String pushCompanyId;
    /**
     * Template string of the current menu's page content, saved by loadLocales.
     */
    public String template;

    /**
     * Request handler for the server calls. Each request method here sets this activity as its
     * handler, and usually a request code, just before calling it.
     */
    @Bean
    public SyncRequestHandler apiService;

    /**
     * Becomes true after any server reply, success or error. Once true, onBackPressed steps the
     * pager back page by page, and onResume hides the loading overlay.
     */
    public boolean connectionFailed = false;
    /**
     * Publish level of the current locale. hideUnpublishedItems keeps level-4 items only when it
     * is 4, and level-2 items only when it is 2 or 4.
     */
    public int publishLevel;

    /**
     * Menu hashes by app company id, read by fetchMenus from the PREFENCIAS_MENU preferences under
     * the user id (logged in) or the device id. They are sent with the locales request, and
     * removeStaleLocales checks their keys.
     */
    public HashMap<String, String> savedHashes = new HashMap<>();

    /**
     * Last tab passed to changeIconTab. showTabLocais does not change it, so hideLocalesPanel can
     * return to the tab that was active before the panel opened.
     */
    public View lastTab;
    public AlertDialog syncInfoDialog;
    public AlertDialog deleteAccountDialog;

    /**
     * Static flag read by the callReceived socket listener, which reads the payload only while it
     * is false.
     */
    public static boolean sessionReady;
    public static boolean firstOpen = true;
    public Snackbar snackbar;

    /**
     * Ensures loadLocales requests the profile at most once. The 401 re-login path resets it so
     * the profile can be requested again.
     */
    public boolean profileRequested = false;

    /**
     * Socket listeners kept as fields so the same instances stay attached to the shared socket
     * client.
     */
    public Emitter.Listener callReceivedListener;
    public Emitter.Listener connectListener;

    /**
     * Runs once the views are bound. It sets the labels from the stored app info, loads the cached
     * profile, then either fetches the locales (online) or rebuilds from Realm (offline), or asks
     * for the profile first when none is cached. It then registers both receivers and sets the
     * initial tab state.
     */
    @AfterViews
    public final void init() {

        // Records the Home screen through the app's tracking helper.
        app.trackScreenRes(R.string.Home);

        pushCompanyId = getIntent().getStringExtra("appCompanyIdPush");

        menuItems = new ArrayList<>();

        try {
            // A missing app info record, or any Realm error, leaves the layout's default labels in
            // place, because the catch below swallows it.
            AppInfoDTO appInfoDTO = new AppInfoRealm().getAppInfoById(FrameworkApp.getRealm(this), "YOUR_APP_ID");
            if (appInfoDTO != null) {
                if (appInfoDTO.getLabelChooseApps() != null && !appInfoDTO.getLabelChooseApps().isEmpty()) {
                    // Uppercases the first letter and lowercases the rest, e.g. "mY aPPS" becomes
                    // "My apps". A one-character label also works, because substring(1) then
                    // returns an empty string.
                    String apps_str = appInfoDTO.getLabelChooseApps().substring(0, 1).toUpperCase() + appInfoDTO.getLabelChooseApps().substring(1).toLowerCase();
                    chooseAppsLabel.setText(apps_str);
                } else {
                    chooseAppsLabel.setText(getString(R.string.lable_chooseApps));
                }


                if (appInfoDTO.getLabelAddApp() != null && !appInfoDTO.getLabelAddApp().isEmpty()) {
                    addAppButton.setText(appInfoDTO.getLabelAddApp());
                } else {
                    addAppButton.setText(getString(R.string.lable_addApp));
                }

                // The socket is opened only when the app info has a non-empty WebSocket URL.
                if (appInfoDTO.getWebSocketUrl() != null && !appInfoDTO.getWebSocketUrl().isEmpty()) {
                    connectSocket();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Later code writes into currentCompany without null checks, so one is created here unless
        // the caller passed one in.
        if (!hasExistingCompany) {
            currentCompany = new CompanyInfo();
        }

        // the running instance is the AndroidAnnotations-generated subclass
        NewMenuPrincipalActivity_ generatedActivity = (NewMenuPrincipalActivity_) this;
        layoutManager = new NewMenuLayoutManager(generatedActivity, generatedActivity);

        try {
            // The welcome label is hidden from the start. The badge view built below is created
            // with this label.
            welcomeLabel.setVisibility(View.GONE);

            ArrayList<DadosUsuarioResponseDTO> profileList = getCarregarProfile();

            // With a cached profile, the pager and adapter are built first so that setupPagerTabs
            // has a pager to fill. Offline, loadLocales is given 600; because that is not below
            // 400, it skips the profile request it would otherwise send.
            if (profileList != null && profileList.size() > 0) {
                DadosUsuarioResponseDTO profile = profileList.get(0);
                FrameworkApp.currentUser = profile;

                pager.setOffscreenPageLimit(4);
                pagerAdapter = new FragmentTabPagerAdapter(this, pager);
                setSelectedButton(homeTab);

                if (util.hasInternetConnection()) {
                    fetchMenus();
                } else {
                    loadLocales(600, null);
                }
            } else {
                // No cached profile. requestMenu asks the server for the profile, but only when
                // the user is logged in; otherwise nothing is requested here.
                requestMenu();
            }

            // Unless skipStartup is set, a task is posted to run on the main looper four seconds
            // later.
            if (!skipStartup) {
                new Handler(Looper.getMainLooper()).postDelayed(new androidx.activity.h(this, 6), 4000L);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        badgeView = new j7.a_2(generatedActivity, welcomeLabel);

        // MenuCountReceiver receives the push-badge action, and CheckinReceiver receives
        // change_local.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.push_badge.action");

        pushBadgeReceiver = new MenuCountReceiver(generatedActivity);

        // On API 26 and up, the overload with flags registers the receiver as not exported; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            registerReceiver(this.pushBadgeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.pushBadgeReceiver, intentFilter);
        }

        IntentFilter intentFilterChangeLocal = new IntentFilter();
        intentFilterChangeLocal.addAction("change_local");

        localeChangeReceiver = new CheckinReceiver(generatedActivity);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            registerReceiver(this.localeChangeReceiver, intentFilterChangeLocal, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.localeChangeReceiver, intentFilterChangeLocal);
        }

        // Shows the locales tab only when more than one locale is stored for the current user or
        // device.
        updateLocalesTabVisibility();

        setSelectedButton(homeTab);

        // A tag of 0 means the locales panel is closed. showTabLocais opens it on 0 and closes it
        // otherwise.
        localesTab.setTag(0);
        localesTab.setTag(0);

        // On API 26 and up, view1 is hidden and the container is made to fit the system windows,
        // then laid out again.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            findViewById(R.id.view1).setVisibility(View.GONE);
            findViewById(com.google.android.material.R.id.container).setFitsSystemWindows(true);
            findViewById(com.google.android.material.R.id.container).requestLayout();
        }

        new Handler(Looper.getMainLooper()).postDelayed(
                new DeferredTask(3, this, this),
                1000L
        );
    }

    /**
     * Attaches the callReceived and connect listeners to the app's shared socket client and then
     * opens it. Both are registered before open() so the first connect event reaches its listener.
     */
    public final void connectSocket() {

        try {
            // Socket events arrive on the client's own thread, so both listeners move their work
            // onto the UI thread with runOnUiThread.
            callReceivedListener = new Emitter.Listener() {
                @Override
                public final void call(Object... args) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (!sessionReady) {
                                JSONObject data = (JSONObject) args[0];
                                try {
                                    String sessionToken = data.getString("sessionToken");
                                    String session = data.getString("sessionId");
                                } catch (JSONException e) {
                                }

                            }
                        }
                    });
                }
            };

            // Each time the connect event fires, the current user id is sent in a register event,
            // so the server can link this connection to the user.
            connectListener = new Emitter.Listener() {
                @Override
                public final void call(Object... args) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("userId", FrameworkApp.getCurrentUserId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            app.getWebSocketClient().emit("register", object);
                        }
                    });
                }
            };

            app.getWebSocketClient().on("callReceived", callReceivedListener);
            app.getWebSocketClient().on("connect", connectListener);

            // opens the socket on the socket client's event thread
            Socket socketClient = app.getWebSocketClient();
            socketClient.open();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Shows the offline-sync dialog for a company that has offline mode, when the device is
     * online. While the terms dialog flag is set, nothing is built now; a DeferredTask is posted
     * for one second later instead.
     */
    public final void showSyncDialog(Activity actv) {
        String dataHoraUltimaSincFormsOffline = endPointPrefs.getDataHoraUltimaSincFormsOffline();

        if (FrameworkApp.termsDialogShown) {
            new Handler(Looper.getMainLooper()).postDelayed(
                    new DeferredTask(3, this, actv),
                    1000L
            );
        } else {

            if (currentCompany != null && currentCompany.getEnableOffline() && util.hasInternetConnection()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(actv);

                LayoutInflater inflater = LayoutInflater.from(actv);
                View layout = inflater.inflate(R.layout.dialog_sync_info, null);

                // btn01 is wired to a DefaultActionClickListener and btn02 to a
                // DialogDismissListener; syncInfoDialog keeps the shown dialog.
                layout.findViewById(R.id.btn01).setOnClickListener(new DefaultActionClickListener(1, this, actv));
                layout.findViewById(R.id.btn02).setOnClickListener(new DialogDismissListener(this, 1));

                // The dialog cannot be cancelled, so it closes only through one of its two
                // buttons.
                builder.setCancelable(false);

                // The last-sync line appears only when a sync time has been stored.
                if (dataHoraUltimaSincFormsOffline != null && !dataHoraUltimaSincFormsOffline.isEmpty()) {
                    ((TextView) layout.findViewById(R.id.label_last_sync)).setText(getString(R.string.lb_ultima_sincronizacao) + " " + dataHoraUltimaSincFormsOffline);
                    layout.findViewById(R.id.label_last_sync).setVisibility(View.VISIBLE);
                } else {
                    layout.findViewById(R.id.label_last_sync).setVisibility(View.GONE);
                }

                // Showing a dialog on an activity that is finishing fails, so the dialog is
                // skipped in that case.
                if (!actv.isFinishing()) {
                    syncInfoDialog = builder.setView(layout).show();
                }
            }
        }
    }

    /**
     * Asks the server for the user's locales (request code 3413). The hashes stored from the
     * previous successful fetch are sent with it, along with the access token when the prefs bean
     * exists. The reply arrives in onConnectionSuccess as a list, or in onConnectionError.
     */
    public final void fetchMenus() {
        apiService.setHandler(this);
        showLoading(true);
        lastRequestCode = 3413;

        apiService.setRequestCode(3413);
        try {
            SharedPreferences savedHashesPref = this.getSharedPreferences("PREFENCIAS_MENU", Context.MODE_PRIVATE);

            // Hashes are stored per identity: the user id when logged in, otherwise the device id.
            // onConnectionSuccess and loadLocales use the same key.
            String userIdHash = "";

            if (prefs.isLogado()) {
                userIdHash = prefs.getUserId();
            } else {
                userIdHash = FrameworkApp.buildDeviceInfo().getDeviceId();
            }


            String savedHashesJsonString = savedHashesPref.getString(userIdHash, "");

            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(savedHashesJsonString);

            savedHashes = gson.fromJson(element, HashMap.class);

            // On first run the stored value is the "" default, which Gson turns into null here, so
            // an empty map is used and the server sees no known hashes.
            if (savedHashes == null) {
                savedHashes = new HashMap<>();
            }

            if (endPointPrefs != null) {
                apiService.getUserLocales(this, savedHashes, endPointPrefs.getAccess_token());
            } else {
                apiService.getUserLocales(this, savedHashes, "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tab click marks its tab and then looks up the page by the tab's title. selectPage
     * ignores a negative index, so a title the adapter lacks leaves the pager where it is.
     */
    @Click(R.id.btp_inicio)
    public void showTabInicio(View button) {

        try {
            selectTab(button, homeTabIcon);

            if (pagerAdapter != null) {
                selectPage(pagerAdapter.findTabIndex(getString(R.string.lb_inicio_caps)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.btp_tabelas)
    public void showTabTabelas(View button) {
        selectTab(button, tablesTabIcon);

        if (pagerAdapter != null) {
            selectPage(pagerAdapter.findTabIndex(getString(R.string.lb_tabelas_caps)));
        }
    }

    @Click(R.id.btp_conta)
    public void showTabConta(View button) {
        selectTab(button, accountTabIcon);

        if (pagerAdapter != null) {
            selectPage(pagerAdapter.findTabIndex(getString(R.string.lb_conta_caps)));
        }
    }

    @Click(R.id.btp_mensagens)
    public void showTabMensagens(View button) {
        selectTab(button, messagesTabIcon);

        if (pagerAdapter != null) {
            selectPage(pagerAdapter.findTabIndex(getString(R.string.lb_mensagem_caps)));
        }
    }

    /**
     * Updates the icons and lastTab, highlights the button, then spins the icon. Any failure is
     * logged and does not reach the click handler.
     */
    public final void selectTab(View button, TextViewPlus icon) {

        try {
            changeIconTab(button);
            setSelectedButton(button);
            NewMenuPrincipalActivity.spinTab(icon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Changing the page also closes the locales panel if it is open, so the new page is not
     * covered.
     */
    public final void selectPage(int index) {
        if (index >= 0) {
            try {
                pager.setCurrentItem(index);

                if (expandedTabLayout.getVisibility() == View.VISIBLE) {
                    hideLocalesPanel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles the locales panel. Opening it sets every tab icon to off, fills the list, plays the
     * grow animation and freezes the home menu behind it. Closing goes through hideLocalesPanel,
     * which restores the previous tab.
     */
    @Click({R.id.lable_apps, R.id.d_img_apps})
    public void showTabLocais(View btnLocales) {
        app.trackScreenRes(R.string.Endpoints);
        setSelectedButton(btnLocales);
        localesTabIcon.setText(R.string.icon_locais_full);

        homeTabIcon.setText(R.string.icon_home_off);
        accountTabIcon.setText(R.string.icon_user_off);
        messagesTabIcon.setText(R.string.icon_msg_off);
        tablesTabIcon.setText(R.string.icon_tabelas_off);

        // The panel is hidden before the list is built. It becomes visible, and the tag changes to
        // 1, only if the setup and the animation run without an exception.
        expandedTabLayout.setVisibility(View.GONE);

        if (localesTab.getTag().equals(0)) {
            spinTab(localesTabIcon);

            try {
                setupLocalesList();

                Animation anim = AnimationUtils.loadAnimation(this,
                        R.anim.grow_from_topleft_to_bottomright);

                expandedTabLayout.startAnimation(anim);

                // The menu behind the panel is disabled and its layout frozen, so it cannot scroll
                // or re-lay out while the panel is open.
                menuRecycler.setEnabled(false);
                menuRecycler.setLayoutFrozen(true);

                localesTab.setTag(1);
                expandedTabLayout.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Set each time the panel opens. Adding a locale needs a connection: online, it closes
            // the panel and starts AddLocaisActivity_ with the current company; offline, it shows
            // an error dialog.
            addAppButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public final void onClick(View addAppButton) {

                    if (util.hasInternetConnection()) {
                        hideLocalesPanel();

                        Intent intent = new Intent(NewMenuPrincipalActivity.this, AddLocaisActivity_.class);
                        intent.putExtra("companyInfo", currentCompany);
                        startActivityForResult(intent, 987);
                    } else {
                        Utils.errorMessage(NewMenuPrincipalActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false, null);
                    }
                }
            });
        } else {
            hideLocalesPanel();
        }
    }

    /**
     * Plays the shrink animation and closes the panel. It sets the tag back to 0, unfreezes the
     * menu and restores the last tab, or the home tab if no tab has been chosen yet.
     */
    public final void hideLocalesPanel() {

        try {
            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.shrink_from_bottomright_to_topleft);

            expandedTabLayout.startAnimation(anim);

            addAppButton.setVisibility(View.GONE);

            localesTab.setTag(0);

            menuRecycler.setLayoutFrozen(false);
            expandedTabLayout.setVisibility(View.GONE);
            menuRecycler.setEnabled(true);

            localesTabIcon.setText(R.string.icon_locais_empty);

            if (lastTab == null) {
                lastTab = homeTab;
            }

            changeIconTab(lastTab);
            setSelectedButton(lastTab);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets all five tab backgrounds, then highlights the one selected. The lable_apps view is
     * swapped for the localesTab container, so that container is what gets highlighted.
     */
    public void setSelectedButton(View selected) {
        homeTab.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        tablesTab.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        accountTab.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        messagesTab.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        localesTab.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);

        if (selected.getId() == R.id.lable_apps) {
            selected = localesTab;
        }

        selected.setBackgroundResource(R.drawable.pager_tab_strip_meus_exames_bg_selected);
    }

    /**
     * Only the four btp_* ids change icons; any other view leaves them as they are. Every call
     * records the view in lastTab.
     */
    public void changeIconTab(View tabView) {

        switch (tabView.getId()) {
            case R.id.btp_inicio:
                homeTabIcon.setText(R.string.icon_home_on);
                accountTabIcon.setText(R.string.icon_user_off);
                messagesTabIcon.setText(R.string.icon_msg_off);
                tablesTabIcon.setText(R.string.icon_tabelas_off);
                break;
            case R.id.btp_tabelas:
                homeTabIcon.setText(R.string.icon_home_off);
                accountTabIcon.setText(R.string.icon_user_off);
                messagesTabIcon.setText(R.string.icon_msg_off);
                tablesTabIcon.setText(R.string.icon_tabelas_on);
                break;
            case R.id.btp_conta:
                homeTabIcon.setText(R.string.icon_home_off);
                accountTabIcon.setText(R.string.icon_user_on);
                messagesTabIcon.setText(R.string.icon_msg_off);
                tablesTabIcon.setText(R.string.icon_tabelas_off);
                break;
            case R.id.btp_mensagens:
                homeTabIcon.setText(R.string.icon_home_off);
                accountTabIcon.setText(R.string.icon_user_off);
                messagesTabIcon.setText(R.string.icon_msg_on);
                tablesTabIcon.setText(R.string.icon_tabelas_off);
                break;
        }

        lastTab = tabView;
    }

    /**
     * Chooses the current locale from Realm, applies it and rebuilds the tabs. statusCode only
     * decides whether the profile may be requested: the success paths pass 0 and allow it, while
     * offline init passes 600 and skips it. A non-null currentLocationId looks up that exact
     * locale for the prefs user id.
     */
    public final void loadLocales(int statusCode, String currentLocationId) {
        try {
            LocaisUsuarioRealm localRealm = new LocaisUsuarioRealm();

            if (currentLocationId == null) {
                // When no last locale is stored, or a lastScreen value is set, the choice comes
                // from lastScreen if it is non-empty, otherwise from the owned or listed locales.
                // Otherwise the last locale that was used is tried first.
                if (prefs.getIdLastLocale().equals("") || FrameworkApp.lastScreen != null) {
                    String lastScreenAppId = FrameworkApp.lastScreen;
                    if (lastScreenAppId != null && !lastScreenAppId.equals("")) {
                        loadLocalesByAppId(localRealm);
                    } else {
                        localesList = localRealm.getLocalOwner(FrameworkApp.getRealm(this), FrameworkApp.currentUser.getUserId());
                        if (localesList.size() == 0)
                            localesList = localRealm.getListaLocais(FrameworkApp.getRealm(this), FrameworkApp.currentUser.getUserId());

                        // The owned-then-all lookup is run again for the prefs user id when logged
                        // in, or for the device id otherwise, and its result replaces the one
                        // above.
                        if (prefs.isLogado()) {
                            localesList = localRealm.getLocalOwner(FrameworkApp.getRealm(this), prefs.getUserId());
                            if (localesList.size() == 0)
                                localesList = localRealm.getListaLocais(FrameworkApp.getRealm(this), prefs.getUserId());
                        } else {
                            localesList = localRealm.getLocalOwner(FrameworkApp.getRealm(this), FrameworkApp.buildDeviceInfo().getDeviceId());
                            if (localesList.size() == 0)
                                localesList = localRealm.getListaLocais(FrameworkApp.getRealm(this), FrameworkApp.buildDeviceInfo().getDeviceId());
                        }
                    }
                } else {
                    loadLocalesByLastLocale(localRealm);
                }
            } else {
                this.localesList = localRealm.getLocalById(FrameworkApp.getRealm(this), currentLocationId, prefs.getUserId());
            }

            // Only the first candidate is used, and it becomes the single entry in menuItems
            // through applyCompanyInfo.
            if (localesList.size() > 0) {
                applyCompanyInfo(localesList.get(0));

                // normalizeMenu needs menuItems.get(0), which applyCompanyInfo has just set.
                normalizeMenu();

                //***** Carregar grupos de itens para preencher o carousel *****//
                if (menuItems != null && menuItems.size() > 0 && menuItems.get(0).getMenu() != null && menuItems.get(0).getMenu().getPageContent() != null && menuItems.get(0).getMenu().getPageContent().getGroupList() != null && menuItems.get(0).getMenu().getPageContent().getGroupList().length > 0) {

                    hideUnpublishedItems();

                    List<Group> gruposList = new ArrayList<>(Arrays.asList(menuItems.get(0).getMenu().getPageContent().getGroupList()));

                    loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
                    // 0.6 alpha keeps the overlay partly see-through once it is shown again; it is
                    // hidden for now.
                    loadingOverlay.setAlpha(0.6f); // Defina a transparência
                    loadingOverlay.setVisibility(View.GONE);

                    updateStyleGlobals();
                }

                //***** Fim do carregamento dos carousels *****//

                if (menuItems != null && menuItems.size() > 0 && menuItems.get(0).getMenu() != null && menuItems.get(0).getMenu().getPageContent() != null && menuItems.get(0).getMenu().getPageContent().getTemplate() != null) {

                    // template keeps the page content's template string, and the menu list's
                    // layout manager is then chosen from it.
                    template = menuItems.get(0).getMenu().getPageContent().getTemplate();

                    menuRecycler.setLayoutManager(null);

                    if (template.equals("menu_b")) {
                        menuRecycler.setLayoutManager(new GridLayoutManager(this, 2));
                        menuRecycler.setNestedScrollingEnabled(false);
                    }

                    if (template.equals("menu_c")) {
                        // menu_c lays the menu out as a two-column grid with nested scrolling off.
                        menuRecycler.setLayoutManager(new GridLayoutManager(this, 2));
                        menuRecycler.setNestedScrollingEnabled(false);
                    } else {
                        menuRecycler.setLayoutManager(null);
                    }
                } else {
                    menuRecycler.setLayoutManager(null);
                }

                // The chosen locale is already in menuItems, so the candidate list is emptied for
                // setupLocalesList to reuse.
                localesList.clear();

                setupPagerTabs();
                updateLocalesTabVisibility();

                menuLoaded = true;
                // The profile is requested at most once, only for a logged-in user, and only when
                // statusCode is below 400. For example, loadLocales(0, null) after a list reply
                // requests it, while the offline call with 600 does not.
                if (prefs.isLogado() && !profileRequested && statusCode < 400) {
                    profileRequested = true;

                    apiService.setRequestCode(32226);
                    apiService.getUserData(prefs.getUserId(), "");
                }

                // Terms acceptance is worked out again against the locale that has just been
                // applied.
                currentCompany.setAcceptTermsOfUse(hasAcceptedTerms());

                showOfflineSyncInfo();
                // The success path returns before the loading reset at the end. After a server
                // reply, onConnectionSuccess hides the overlay itself.
                return;
            } else {
                // No stored locale: the empty label replaces the menu, and the saved hashes for
                // this identity are cleared, so the next fetch sends an empty hash map.
                menuRecycler.setVisibility(View.GONE);
                emptyLabel.setVisibility(View.VISIBLE);

                SharedPreferences.Editor editor = this.getSharedPreferences("PREFENCIAS_MENU", Context.MODE_PRIVATE).edit();

                String userIdHash = "";

                if (prefs.isLogado()) {
                    userIdHash = prefs.getUserId();
                } else {
                    userIdHash = FrameworkApp.buildDeviceInfo().getDeviceId();
                }

                editor.putString(userIdHash, "");
                editor.commit();

                // With menuItems empty, setupPagerTabs gives the home tab MenuFragment2.
                setupPagerTabs();
            }
        } catch (Exception e) {
            // An exception returns early, skipping the sync prompt and the loading reset below.
            e.printStackTrace();
            return;
        }

        showOfflineSyncInfo();

        showLoading(false);
    }

    /**
     * Removes menu items and sections whose publish level is above what the current locale's
     * publishLevel allows. Levels other than 2 and 4 are always kept.
     */
    public final void hideUnpublishedItems() {

        try {
            if (menuItems.get(0) != null && menuItems.get(0).getMenu() != null && menuItems.get(0).getMenu().getPageContent() != null) {
                Group[] groupList = null;
                Section[] sectionList = null;

                if (menuItems.get(0).getMenu().getPageContent().getGroupList() != null) {
                    groupList = menuItems.get(0).getMenu().getPageContent().getGroupList();
                }

                if (menuItems.get(0).getMenu().getPageContent().getSectionList() != null) {
                    sectionList = menuItems.get(0).getMenu().getPageContent().getSectionList();
                }

                if (groupList != null) {
                    for (Group group : groupList) {
                        int i = group.getItemsList().length;
                        // Walking backwards means a removal does not shift the indexes still to be
                        // visited. For example, with items [A level 4, B level 0, C level 2] and
                        // publishLevel 2, C and B are kept and A is removed, leaving [B, C].
                        while (--i >= 0) {
                            switch (group.getItemsList()[i].getPublishLevel()) {
                                case 4:
                                    if (publishLevel != 4) {
                                        removeItem(group, null, i);
                                    }
                                    break;
                                case 2:
                                    if (publishLevel != 2 && publishLevel != 4) {
                                        removeItem(group, null, i);
                                    }
                                    break;
                            }
                        }
                    }
                }

                if (sectionList != null) {
                    for (Section section : sectionList) {
                        int i = section.getSections().length;
                        while (--i >= 0) {
                            switch (section.getSections()[i].getPublishLevel()) {
                                case 4:
                                    if (publishLevel != 4) {
                                        removeItem(null, section, i);
                                    }
                                    break;
                                case 2:
                                    if (publishLevel != 2 && publishLevel != 4) {
                                        removeItem(null, section, i);
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers pass exactly one non-null container; when both are given, the group is used.
     */
    public static void removeItem(Group group, Section section, int index) {
        if (group != null) {
            group.removeItem(index);
        } else {
            section.removeItem(index);
        }
    }

    /**
     * Makes local the only entry in menuItems and copies its id, auth, style, name, offline and
     * terms settings into currentCompany. local.getAppStyle() must be non-null.
     */
    public final void applyCompanyInfo(ListagemLocaisUsuarioResponseDTO local) {
        menuItems.clear();
        menuItems.add(local);

        currentCompany.setId(local.getId());
        currentCompany.setAuthType(local.getAuthType());
        currentCompany.setAuthAction(local.getAuthAction());
        currentCompany.setAuthPath(local.getAuthPath());
        local.isEnablePushNotification();
        currentCompany.setColor(local.getAppStyle().getColorBase());
        currentCompany.setColorBaseTextDefault(local.getAppStyle().getColorBaseTextDefault());
        currentCompany.setColorBaseFont(local.getAppStyle().getColorBaseFont());
        currentCompany.setColorBase(local.getAppStyle().getColorBase());
        currentCompany.setName(local.getName());
        currentCompany.setAuthconfiguration(local.getAppStyle().getAuthconfiguration());
        currentCompany.setEnableOffline(local.getEnableOffline());

        // Preferences are reloaded before hasAcceptedTerms, because that method reads the accepted
        // versions from endPointPrefs. It also reads menuItems and currentCompany's id, both of
        // which are set above.
        endPointPrefs.reloadPrefs();

        currentCompany.setAcceptTermsOfUse(hasAcceptedTerms());
        currentCompany.setTermsOfUse(local.getTermsOfUse());

        publishLevel = local.getPublishLevel();

        currentCompany.setUseTermsButtonColor(local.getAppStyle().getUseTermsButtonColor());
    }

    /**
     * Publishes the current locale's base colour as the app-wide gradient, with the same colour at
     * both ends and the direction "top", and publishes its primary logo. With no locale, it falls
     * back to the login splash base colour, or to the built-in default when that is missing.
     */
    public final void updateStyleGlobals() {
        menuRecycler.setClickable(true);

        try {
            if (menuItems.size() > 0) {
                FrameworkApp.gradientColors = new String[]{menuItems.get(0).getAppStyle().getColorBase(),
                        menuItems.get(0).getAppStyle().getColorBase(), "top"};
                FrameworkApp.logoPrimary = menuItems.get(0).getLogoPrimary();

                // Applies the same locale again so that currentCompany is filled before its name
                // is Base64-encoded.
                applyCompanyInfo(menuItems.get(0));

                encodedCompanyName = Utils.encodeBase64(currentCompany.getName());
            } else {
                String color = "#003a5d";
                LoginSplashColorsDTO splashColors = FrameworkApp.loginSplashColors;

                if (splashColors != null) {
                    color = splashColors.colorBase;
                }

                FrameworkApp.gradientColors = new String[]{color, color, "top"};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached profile for the prefs user id from Realm and makes its first entry the
     * current user. If the Realm call throws, the empty list created above is returned.
     */
    public final ArrayList<DadosUsuarioResponseDTO> getCarregarProfile() {
        ArrayList<DadosUsuarioResponseDTO> profileList = new ArrayList<>();

        try {
            profileList = new ProfileUsuarioRealm().getProfileById(FrameworkApp.getRealm(this), prefs.getUserId());

            if (profileList != null && profileList.size() > 0) {
                FrameworkApp.currentUser = profileList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return profileList;
    }

    /**
     * Handles failed requests in three steps. A failed profile request falls back to the cached
     * profile and fetches the locales anyway. A failed locales request, an empty menu or a timeout
     * rebuilds the screen from Realm. Last, the status code decides between logging out, retrying
     * or showing an error.
     */
    @Override
    public final void onConnectionError(int requestCode, int statusCode, Object response) {
        connectionFailed = true;

        // 401 and 498 are left to the re-login logic in the switch below, and an
        // IllegalStateException response does not trigger this fallback.
        if (lastRequestCode == 32226 && statusCode != 498 && statusCode != 401 &&
                !(response instanceof IllegalStateException)) {

            ArrayList<DadosUsuarioResponseDTO> profileList = getCarregarProfile();

            if (profileList.size() > 0) {
                FrameworkApp.currentUser = profileList.get(0);
            }
            fetchMenus();
            showLoading(false);
        }

        if (lastRequestCode == 3413 || menuItems.size() == 0 || response instanceof SocketTimeoutException) {
            loadLocales(statusCode, null);
        }

        switch (statusCode) {
            case 400:
                // After two failed authentications a 400 logs the user out; an error dialog is
                // still shown below.
                if (FrameworkApp.authFailCount >= 2) {
                    app.logout();
                }
                if (prefs.isLogado()) {

                    // A logged-in user sees the server's own message where the response has one; a
                    // GenericResponseDTO also passes its actions to the dialog.
                    if (response instanceof ErrorMessageDTO) {
                        Utils.errorMessage(this, "", getString(R.string.msg_erro), ((ErrorMessageDTO) response).getErrorMessage(), getString(R.string.bt_ok), "", false, null);
                    } else if (response instanceof GenericResponseDTO) {
                        GenericResponseDTO responseDTO = (GenericResponseDTO) response;
                        Utils.errorMessage(this, "", getString(R.string.msg_erro), responseDTO.message, getString(R.string.bt_ok), "", false, responseDTO.actions == null ? null : responseDTO.actions);
                    } else {
                        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false, null);
                    }
                } else {
                    Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false, null);
                }
                break;
            case 401:
                if (prefs.isLogado() && (prefs.getRefresh_token() == null || !prefs.getRefresh_token().isEmpty())) {
                    // 9143 is the request whose success path clears the user data, and 3143 is the
                    // one that starts background requests. For these, a 401 shows the server's
                    // error_description and moves to the account tab without logging in again.
                    if (requestCode == 9143 || requestCode == 3143) {
                        showLoading(false);
                        if (response != null && (((AutenticacaoResponseGenericDTO) response).error_description != null)) {
                            Utils.errorMessage(this, "action_del_account_invalid_pwd", getString(R.string.msg_erro), ((AutenticacaoResponseGenericDTO) response).error_description, getString(R.string.bt_ok), "", false);
                        }
                        showTabConta(accountTab);
                    } else {
                        // authFailCount is reset to 0 by a successful authentication reply. For
                        // example, the first and second 401 each log in again and add one to the
                        // count; the third, with the count at 2, logs out with isSessaoFinalizada.
                        if (FrameworkApp.authFailCount >= 2) {
                            app.logout(new IntentParam("isSessaoFinalizada", Boolean.TRUE), new IntentParam("", ""));
                        } else {
                            try {
                                apiService.setHandler(this);
                                profileRequested = false;

                                String userPassword = "";
                                String userName = "";

                                if (!prefs.getUsuario().isEmpty()) {
                                    userName = CryptoUtils.decrypt(prefs.getUsuario());
                                }

                                if (!prefs.getSenha().isEmpty()) {
                                    userPassword = CryptoUtils.decrypt(prefs.getSenha());
                                }

                                lastRequestCode = 6454;

                                // A stored refresh token is used with the refresh_token grant;
                                // without one, the decrypted user name and password are sent with
                                // the password grant.
                                if (prefs.getRefresh_token() != null && !prefs.getRefresh_token().isEmpty()) {
                                    apiService.login(userName, userPassword, "refresh_token", prefs.getMnemonico(), prefs.getRefresh_token());
                                } else {
                                    apiService.login(userName, userPassword, "password", prefs.getMnemonico(), prefs.getRefresh_token());
                                }
                                FrameworkApp.authFailCount++;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (FrameworkApp.authFailCount < 2) {
                    showLoading(true);
                    lastRequestCode = 3253;
                    apiService.setRequestCode(3253);
                    apiService.setHandler(this);
                    apiService.authenticateApi();
                    FrameworkApp.authFailCount++;
                } else if (prefs.isLogado()) {
                    Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_sessao_expirada), getString(R.string.bt_ok), "", false, null);
                }
                break;
            case 405:
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                break;
            case 411:
                // Handling of status 411 is delegated entirely to Utils.tratamento411.
                Utils.tratamento411(this, response, apiService, false);
                break;
            case 498:
                // 498 retries the password login up to twice, counted by retryCount, which a
                // RegistrarLoginLocalResponseDTO reply resets; once the count reaches 2, the user
                // is logged out.
                if (FrameworkApp.retryCount >= 2) {
                    app.logout();
                } else {
                    Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_login_automatico), getString(R.string.bt_ok), "", false, null);
                    util.showToast(getString(R.string.msg_login_automatico), false);
                    try {
                        apiService.setHandler(this);
                        apiService.login(CryptoUtils.decrypt(prefs.getUsuario()), CryptoUtils.decrypt(prefs.getSenha()), "password", prefs.getMnemonico(), prefs.getRefresh_token());
                        FrameworkApp.retryCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                // An IllegalStateException or UnknownHostException response rebuilds an empty
                // pager adapter; other responses only hide the loading overlay. A snackbar with a
                // retry action follows in every case.
                if (response instanceof IllegalStateException || response instanceof UnknownHostException) {
                    pager.setOffscreenPageLimit(4);
                    pagerAdapter = new FragmentTabPagerAdapter(this, pager);
                    setSelectedButton(homeTab);
                } else {
                    showLoading(false);
                }

                showSnackbar(getString(R.string.msg_erro_generico));
                break;
        }
    }

    /**
     * Returns false only when the current menu has terms of use, a terms record is stored for the
     * company, the terms apply to this user, and the accepted version is missing or older. Every
     * other case returns true. For "authenticated" terms, a logged-out user counts as having
     * accepted them.
     */
    public final boolean hasAcceptedTerms() {
        try {
            if (menuItems.size() > 0 && menuItems.get(0).getTermsOfUse() != null) {
                boolean result = true;
                boolean isAuthenticated = true;

                UseTermsRealm termsRealm = new UseTermsRealm();
                TermsOfUseDTO terms = termsRealm.getByAppCompanyId(FrameworkApp.getRealm(this), currentCompany.getId());

                if (terms != null) {
                    if (terms.getAlertLevel() != null && !terms.getAlertLevel().isEmpty()) {
                        if (terms.getAlertLevel().toLowerCase().equals("authenticated")) {
                            isAuthenticated = prefs.isLogado();
                        } else if (terms.getAlertLevel().toLowerCase().equals("public")) {
                            isAuthenticated = true;
                        }
                    }

                    if (isAuthenticated) {
                        String lastAcceptedVersion = endPointPrefs.find(terms.getVersion());

                        if (lastAcceptedVersion != null && !lastAcceptedVersion.isEmpty()) {
                            // Versions are compared as integers with the dots removed. For
                            // example, terms "1.2.0" (120) against an accepted "1.1.5" (115) gives
                            // false, so the terms dialog is due.
                            int termsVersion = Integer.parseInt(terms.getVersion().replace(".", ""));
                            int acceptedVersion = Integer.parseInt(lastAcceptedVersion.replace(".", ""));
                            result = termsVersion <= acceptedVersion;
                        } else {
                            result = false;
                        }
                    }

                    return result;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    /**
     * Branches on the status code and the type of the result: profile and locales-list replies
     * with 200, account deletion (9143), background start (3143), authentication, push
     * registration, 204 (no content), 206 and 202. The loading overlay is always hidden at the
     * end, and connectionFailed is set.
     */
    @Override
    public final void onConnectionSuccess(int requestCode, int statusCode, Object result) {
        try {
            if (statusCode == 200) {
                // The profile reply is stored in Realm as JSON and its hash saved. It becomes the
                // current user, and the locales are fetched if none are loaded yet. A
                // com.update.profile broadcast lets listeners refresh, and queued requests in the
                // app bean are sent when online.
                if (result instanceof ProfileUsuarioResponseDTO) {
                    try {
                        ProfileUsuarioResponseDTO response = (ProfileUsuarioResponseDTO) result;
                        DadosUsuarioResponseDTO profile = response.getResult();

                        String profileJson = new Gson().toJson(profile);
                        ProfileUsuarioRealm profileRealm = new ProfileUsuarioRealm();
                        profileRealm.insetOrUpdate(FrameworkApp.getRealm(this), profileJson, profile.getUserId(), profile.getEmail());
                        prefs.setHashProfile(response.getHash());
                        prefs.setUserId(profile.getUserId());
                        FrameworkApp.currentUser = profile;

                        if (!menuLoaded) {
                            fetchMenus();
                        }

                        try {
                            Intent refreshBroadcast = new Intent();
                            refreshBroadcast.setAction("com.update.profile");
                            sendBroadcast(refreshBroadcast);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        FrameworkApp instance = FrameworkApp.instance;
                        if (Utils.hasInternetConnection(instance.getApplicationContext())) {
                            instance.appBean.setHandler(instance);
                            instance.appBean.sendPendingRequests();
                        }
                    } catch (Exception ex2) {
                        // If storing the profile fails, an empty pager adapter is built so the
                        // screen still has tabs.
                        String error = FrameworkApp.logTag;
                        pager.setOffscreenPageLimit(4);
                        pagerAdapter = new FragmentTabPagerAdapter(this, pager);
                        setSelectedButton(homeTab);
                    }
                }

                // A list result is the reply to the locales request. Each locale is stored in
                // Realm together with its terms, the new hashes are saved for the next fetch, and
                // the screen is rebuilt from Realm.
                if (result instanceof ArrayList<?>) {

                    ArrayList<ListaLocaisResponseDTO> localList = (ArrayList) result;
                    try {
                        SharedPreferences savedHashesPref = getSharedPreferences("PREFENCIAS_MENU", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = savedHashesPref.edit();
                        editor.commit();
                        LocaisUsuarioRealm miniMenuRealm = new LocaisUsuarioRealm();
                        PathRealm paths = new PathRealm();
                        FormDinamicoEmbarcadoRealm formsRealm = new FormDinamicoEmbarcadoRealm();
                        Gson gson = new Gson();

                        HashMap<String, String> hashes = new HashMap<>();

                        // Runs before anything is written, so that locales the server no longer
                        // lists are deleted while savedHashes still holds the previous keys.
                        removeStaleLocales(localList, miniMenuRealm);

                        if (localList.size() == 0) {
                            menuItems.clear();
                        }

                        for (ListaLocaisResponseDTO miniMenu : localList) {
                            ListagemLocaisUsuarioResponseDTO menu = miniMenu.getAppCompany();
                            // An entry without an app company body is not written to Realm, but
                            // its id and hash are kept below, so removeStaleLocales leaves its
                            // stored copy in place.
                            if (menu != null) {
                                String menuJson = gson.toJson(menu);
                                miniMenuRealm.insetOrUpdate(FrameworkApp.getRealm(this), menuJson, menu.getId(), prefs.getUserId(), menu.getName(), menu.isCompanyOwner(), menu.getLogoSecondary(), menu.getAppStyle().getColorBase(), menu.getAuthType());

                            }
                            hashes.put(miniMenu.getAppCompanyId(), miniMenu.getHash());

                            if (miniMenu.getAppCompany() != null && miniMenu.getAppCompany().getTermsOfUse() != null) {
                                try {
                                    TermsOfUseDTO terms = miniMenu.getAppCompany().getTermsOfUse();

                                    if (terms != null) {
                                        new UseTermsRealm().newOrUpdate(FrameworkApp.getRealm(this), terms);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        String hashesJson = gson.toJson(hashes);
                        // Stored under the same identity key that fetchMenus reads: the user id
                        // when logged in, otherwise the device id.
                        editor.putString(prefs.isLogado() ? prefs.getUserId() : FrameworkApp.buildDeviceInfo().getDeviceId(), hashesJson);
                        editor.commit();

                        // Status 0 allows loadLocales to request the profile once.
                        loadLocales(0, null);

                        if (extraAccessToken != null && !extraAccessToken.isEmpty()) {
                            endPointPrefs.setAccess_token(extraAccessToken);
                            endPointPrefs.setRefresh_token(extraRefreshToken);
                        }

                        Toast.makeText(this, getString(R.string.msg_menu_atualizado), Toast.LENGTH_SHORT).show();

                        updateLocalesTabVisibility();

                        // A pending action runs only after the locales are loaded, because the
                        // action may depend on the current locale.
                        if (FrameworkApp.pendingAction != null) {
                            runPendingAction();
                        }

                        scheduleAlarms();

                        if (!currentCompany.isAcceptTermsOfUse()) {
                            app.showUseTermsDialog(this);
                        }

                    } catch (IllegalStateException ex2) {
                        ex2.printStackTrace();
                    }
                }

                // Request 9143 logs the user out locally, deletes the encrypted prefs and app
                // data, then shows the server's "message" from the map result.
                if (requestCode == 9143) {
                    try {
                        prefs.setUserId("");
                        prefs.setToken("");
                        prefs.setLogado(false);
                        endPointPrefs.deleteAll();
                        Utils.clearApplicationData(this);
                        Utils.successMessage(getApplicationContext(), "del_account", "", ((HashMap) result).get("message").toString(), getString(R.string.bt_ok), "", false, null);
                        showLoading(false);
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }

                if (requestCode == 3143) {
                    try {
                        showLoading(true);
                        // Request 3143 posts StartBackgroundRequestRunnable to run one second
                        // later, keeping the loading overlay up until then.
                        new Handler().postDelayed(new StartBackgroundRequestRunnable(this), 1000L);
                    } catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                }

                // A successful authentication reply resets the failure count, saves the tokens and
                // marks the user logged in. It then repeats the profile request if that was the
                // last request, or fetches the locales when lastRequestCode is 32164.
                if (result instanceof AutenticacaoResponseGenericDTO && requestCode != 9143) {
                    FrameworkApp.authFailCount = 0;
                    try {
                        FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) result);
                        prefs.setLogado(true);


                        showLoading(false);

                        if (lastRequestCode == 32226) {
                            requestMenu();
                        }

                        if (lastRequestCode == 32164) {
                            fetchMenus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (result instanceof SocketTimeoutException) {
                    pager.setOffscreenPageLimit(4);
                    pagerAdapter = new FragmentTabPagerAdapter(this, pager);
                    setSelectedButton(homeTab);
                }

                // Push registration succeeded: the registration id and the user it belongs to are
                // saved, and the user is recorded as accepting notifications.
                if (result instanceof RegisterUserPushResponseDTO) {
                    RegisterUserPushResponseDTO response = (RegisterUserPushResponseDTO) result;
                    prefs.setRegistrationId(response.getRegistrationId());
                    prefs.setAceitouReceberNotificacoes(true);
                    prefs.setUserIdRegPush(prefs.getUserId());

                    try {
                        prefs.setUserRegisteredForPushNotification(!prefs.getUsuario().isEmpty() ? CryptoUtils.encrypt(prefs.getUsuario()) : "");
                    } catch (Exception ignored) {
                    }
                }
            }
            // 204 means no new content. For the locales request, the profile request or 6179, the
            // screen is rebuilt from what is already in Realm. A requestCode of 0 is replaced by
            // lastRequestCode for this check.
            if (statusCode == 204) {
                int request_code = requestCode;
                if (request_code == 0 && lastRequestCode > 0)
                    request_code = lastRequestCode;

                if (request_code == 3413 || request_code == 32226 || request_code == 6179) {
                    loadLocales(0, null);
                }

                if (FrameworkApp.pendingAction != null) {
                    runPendingAction();
                }

                if (extraAccessToken != null && !extraAccessToken.isEmpty()) {
                    endPointPrefs.setAccess_token(extraAccessToken);
                    endPointPrefs.setRefresh_token(extraRefreshToken);
                }

                scheduleAlarms();

                if (!currentCompany.isAcceptTermsOfUse()) {
                    app.showUseTermsDialog(this);
                }
            }

            // 206 and 202 listing replies are handed to the app object.
            if (statusCode == 206) {
                app.processListagem(this, result);
            }

            if (statusCode == 200 && result instanceof RegistrarLoginLocalResponseDTO) {
                showLoading(false);
                app.saveRegistrationLocal(result);
                FrameworkApp.retryCount = 0;
            }

            if (result instanceof ListagemResponseGenericDTO && statusCode == 202) {
                app.handleListagemResult(result, this, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after every branch, including after an exception, so the overlay never stays up
        // once a reply has arrived.
        showLoading(false);
        connectionFailed = true;
    }

    /**
     * No connection: the overlay is hidden, and the snackbar offers to fetch the menus again.
     */
    @Override
    public final void onNoConnection() {
        showLoading(false);
        showSnackbar(getString(R.string.msg_aparelho_sem_conexao));
    }

    @Override
    public final void enviarForm(FormDinamicoDTO formDinamicoDTO,
                                 String appCompanyId, Activity context, boolean limpar, String action, boolean carregarForm) {
    }

    /**
     * Deletes from Realm each saved locale whose key is missing from the server list, comparing
     * ids case-insensitively. For example, saved keys {A, B} with a server list [A, C] delete B.
     * An empty server list deletes every locale of the current user.
     */
    public final void removeStaleLocales(ArrayList<ListaLocaisResponseDTO> locaisList, LocaisUsuarioRealm localesRealm) {
        if (locaisList.size() > 0) {
            for (Map.Entry<String, String> entry : savedHashes.entrySet()) {

                String key = entry.getKey();
                boolean removed = true;

                for (ListaLocaisResponseDTO local : locaisList) {
                    if (local.getAppCompanyId().equalsIgnoreCase(key)) {
                        removed = false;
                    }
                }

                if (removed) {
                    localesRealm.deleteLocal(FrameworkApp.getRealm(this), key, FrameworkApp.currentUser.getUserId());
                }
            }
        } else {
            localesRealm.deleteAllLocais(FrameworkApp.getRealm(this), FrameworkApp.currentUser.getUserId());
        }
    }

    /**
     * Shown only when offline mode is off. The snackbar stays until it is dismissed, is attached
     * to the first child of the content view, and its action fetches the menus again.
     */
    public final void showSnackbar(String message) {
        try {
            if (!currentCompany.getEnableOffline()) {
                snackbar = Snackbar.make((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), message, Snackbar.LENGTH_INDEFINITE);
                TextView mainTextView = (snackbar.getView()).findViewById(R.id.snackbar_text);
                mainTextView.setTextColor(getResources().getColor(R.color.white));
                mainTextView.setMaxLines(5);
                snackbar.setActionTextColor(getResources().getColor(R.color.azul_ceu));
                snackbar.setAction(getString(R.string.lb_atualizar), new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        fetchMenus();
                    }
                });

                snackbar.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A light base colour tints the spinner and the loading text with that colour; a dark one
     * makes both white. The colour comes from the login splash colours when present, otherwise
     * from the built-in default.
     */
    @Override
    public final void showLoading(boolean show) {
        if (show) {

            loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));

            String color = "#003a5d";

            if (FrameworkApp.loginSplashColors != null) {
                color = FrameworkApp.loginSplashColors.colorBase;
            }

            if (!Utils.isColorDark(Utils.parseColor(color))) {
                Utils.loadingBackgroundColor(this, loadingView, color);
                loadingText.setTextColor(Utils.parseColor(color));
            } else {
                Utils.loadingBackgroundColor(this, loadingView, "#FFFFFF");
                loadingText.setTextColor(getResources().getColor(R.color.white));
            }
            loadingOverlay.setVisibility(View.VISIBLE);
        } else {
            loadingOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Once any reply has arrived, back on page 0 sends the task to the background, and back on
     * pages 1 to 4 moves one page left. Before that, back dismisses a visible snackbar, or
     * otherwise sends the task to the background and runs the default back handling.
     */
    @Override
    public final void onBackPressed() {
        try {
            if (connectionFailed) {
                CompanyInfo fragmentCompany = MenuFragment.companyInfo;

                if (pager.getChildCount() > 0) {
                    if (pager.getCurrentItem() == 0) {
                        this.moveTaskToBack(true);

                    } else if (pager.getCurrentItem() == 1) {
                        pager.setCurrentItem(0);

                    } else if (pager.getCurrentItem() == 2) {
                        pager.setCurrentItem(1);
                    } else if (pager.getCurrentItem() == 3) {
                        pager.setCurrentItem(2);
                    } else if (pager.getCurrentItem() == 4) {
                        pager.setCurrentItem(3);
                    }
                }

            } else {

                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                } else {
                    this.moveTaskToBack(true);
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {

        try {
            // Unregistering a receiver that was never registered throws, so both calls sit in a
            // try block that catches it.
            unregisterReceiver(pushBadgeReceiver);
            unregisterReceiver(localeChangeReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }

    @UiThread
    public void updateBadge(int count) {
        if (count > 0) {
            badgeView.setText(count + "");
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setTextSize(10);
            badgeView.a();
        } else {
            badgeView.setText(count + "");
            badgeView.setTextSize(10);
            badgeView.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        // After a reply has arrived, returning to the screen hides any loading overlay left from
        // before.
        if (connectionFailed) {
            showLoading(false);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    /**
     * Prompts the user to sync when offline mode is on and the stored sync time is an empty
     * string; a null value gives no prompt. The prefs are reloaded first so that a value written
     * elsewhere is seen.
     */
    public final void showOfflineSyncInfo() {
        if (!skipStartup) {
            endPointPrefs.reloadPrefs();

            String dataHoraUltimaSincFormsOffline = endPointPrefs.getDataHoraUltimaSincFormsOffline();

            if (currentCompany.getEnableOffline() && dataHoraUltimaSincFormsOffline != null && dataHoraUltimaSincFormsOffline.isEmpty()) {
                Utils.infoMessage(this, "", null, getString(R.string.msg_precisa_sinceronizar_para_navegar_offline), getString(R.string.bt_ok), "", false, false);
            }
        }
    }

    /**
     * Fallback chain for the current user: the last locale used, then the owned locales, then
     * every stored locale.
     */
    public final void loadLocalesByLastLocale(LocaisUsuarioRealm localRealm) {
        String lastLocale = prefs.getIdLastLocale();
        localesList = localRealm.getLocalById(FrameworkApp.getRealm(this), lastLocale, FrameworkApp.currentUser.getUserId());

        if (localesList.size() == 0) {
            localesList = localRealm.getLocalOwner(FrameworkApp.getRealm(this), FrameworkApp.currentUser.getUserId());
        }

        if (localesList.size() == 0) {
            localesList = localRealm.getListaLocais(FrameworkApp.getRealm(this), FrameworkApp.currentUser.getUserId());
        }
    }

    /**
     * Tries the locale named by lastScreen. If it is missing, an error is shown and both
     * pendingAction and lastScreen are cleared, so the action does not run and the next load does
     * not retry it. The owned and full lists are then tried.
     */
    public final void loadLocalesByAppId(LocaisUsuarioRealm localRealm) {
        String appIdToLoad = FrameworkApp.lastScreen;
        localesList = localRealm.getLocalById(FrameworkApp.getRealm(this), appIdToLoad, FrameworkApp.currentUser.getUserId());

        if (localesList.size() == 0) {

            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_carregar_menu), getString(R.string.bt_ok), "", false, null);
            FrameworkApp.pendingAction = null;
            FrameworkApp.lastScreen = "";
        }

        if (localesList.size() == 0) {
            localesList = localRealm.getLocalOwner(FrameworkApp.getRealm(this), FrameworkApp.currentUser.getUserId());
        }

        if (localesList.size() == 0) {
            localesList = localRealm.getListaLocais(FrameworkApp.getRealm(this), FrameworkApp.currentUser.getUserId());
        }
    }

    /**
     * Styles the add button with the company colours, then fills the locales panel from Realm rows
     * of the form [id, logo, name, colour, authType, owner flag as "true"/other]. Owned locales
     * come first.
     */
    @SuppressLint("NewApi")
    public final void setupLocalesList() {

        addAppButton.setTextColor(Utils.parseColor("#FFFFFF"));
        addAppButton.setTextColor(Utils.parseColor(currentCompany.getColorBaseFont() != null ? currentCompany.getColorBaseFont() : "#FFF"));

        GradientDrawable gd = new GradientDrawable();

        // Masking with 0xFFFFFF drops the alpha byte, so a colour int 0xFF112233 becomes
        // "#112233".
        String btnColor = String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.white)));

        addAppButton.setBackground(gd);

        localesRecycler.setVisibility(View.VISIBLE);
        localesRecycler.setHasFixedSize(true);
        localesRecycler.setLayoutManager(layoutManager);

        gd.setColor(currentCompany.getColor() != null ? Utils.parseColor(currentCompany.getColor()) : getResources().getColor(R.color.verde_04));

        Utils.setButtonTheme(gd, btnColor);

        try {
            LocaisUsuarioRealm miniMenuRealm = new LocaisUsuarioRealm();

            if (localesList != null) {
                localesList.clear();
            }

            List<String[]> ownerLocales = miniMenuRealm.getLocaleBasicInformation(FrameworkApp.getRealm(this), FrameworkApp.currentUser.getUserId());

            if (ownerLocalesList == null) {
                ownerLocalesList = new ArrayList<>();
            } else {
                ownerLocalesList.clear();
            }

            for (int i = 0; i <= ownerLocales.size() - 1; i++) {
                ListagemLocaisUsuarioResponseDTO menu = new ListagemLocaisUsuarioResponseDTO();
                menu.setId(ownerLocales.get(i)[0]);
                menu.setLogoSecondary(ownerLocales.get(i)[1]);
                menu.setName(ownerLocales.get(i)[2]);
                menu.setColor(ownerLocales.get(i)[3]);
                menu.setAuthType(ownerLocales.get(i)[4]);

                if (ownerLocales.get(i)[5].equals("true")) {
                    menu.setCompanyOwner(true);
                } else {
                    menu.setCompanyOwner(false);
                }


                if (!menu.isCompanyOwner()) {
                    localesList.add(menu);
                } else {
                    ownerLocalesList.add(menu);
                }
            }

            if (ownerLocalesList.size() > 0) {
                for (int i = 0; i < ownerLocalesList.size(); i++) {
                    // Inserting each owned locale at index 0 reverses their order. For example,
                    // owners O1 and O2 with another locale X end up as [O2, O1, X].
                    localesList.add(0, ownerLocalesList.get(i));
                }
            }

            // The adapter and touch listener are attached only when there is at least one locale
            // to show.
            if (localesList != null && localesList.size() > 0) {

                localesAdapter = new HospitalListAdapter(localesList, new GenericClickListener(this, 4), this, new AuthOptionsClickListener(this, 1));
                localesRecycler.setAdapter(localesAdapter);

                localesRecycler.setOnTouchListener(new EmptyTouchListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Result 9832 opens the account-deletion dialog, which cannot be cancelled. btn01 goes
            // to AuthOptionsClickListener and btn02 to DialogDismissListener.
            if (requestCode == 9832) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                LayoutInflater inflater = LayoutInflater.from(this);
                View layout = inflater.inflate(R.layout.dialog_del_account, null);

                layout.findViewById(R.id.btn01).setOnClickListener(new AuthOptionsClickListener(this, 0));
                layout.findViewById(R.id.btn02).setOnClickListener(new DialogDismissListener(this, 0));

                builder.setCancelable(false);
                deleteAccountDialog = builder.setView(layout).show();
            }
        }
    }

    /**
     * Spins the view a full turn around its Y axis in 600 ms.
     */
    public static void spinTab(View v) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v,
                "rotationY", 0.0f, 360f);
        anim.setDuration(600L);
        anim.start();
    }

    /**
     * Serialises the current menu to JSON, lets Utils.replaceActionParams rewrite the text, and
     * parses it back into a new DTO that replaces the menu. menuItems must hold an entry.
     */
    public final void normalizeMenu() {
        Gson gson = new Gson();
        String menuJson = gson.toJson(menuItems.get(0).getMenu());
        menuJson = Utils.replaceActionParams(menuJson);
        ListagemResponseGenericDTO menu = gson.fromJson(menuJson, ListagemResponseGenericDTO.class);

        menuItems.get(0).setMenu(menu);
    }

    /**
     * Switches the screen to the locale already placed in menuItems. It reapplies and normalises
     * that locale, fades in the header, animates the background from the given colour to the
     * company colour, rebuilds the tabs and refreshes the locales list. localesAdapter must
     * already exist, so setupLocalesList has to have run.
     */
    public final void animateColorChange(String color) {
        try {
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }

            applyCompanyInfo(menuItems.get(0));

            normalizeMenu();
            menuItems.get(0).isEnablePushNotification();

            final String companyColor = menuItems.get(0).getAppStyle().getColorBase();
            publishLevel = menuItems.get(0).getPublishLevel();

            Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
            myFadeInAnimation.setDuration(400L);

            if (headerImage != null) {
                headerImage.startAnimation(myFadeInAnimation);
            }

            // Inserts CC after the #, so "#1A2B3C" becomes "#CC1A2B3C", an eight-digit start
            // colour for the animation.
            color = color.replace("#", "#CC");

            try {
                ObjectAnimator anim = ObjectAnimator.ofInt(colorLayout, "backgroundColor", Utils.parseColor(color), Utils.parseColor(companyColor));

                if (anim != null) {
                    anim.setDuration(900L);
                    anim.setEvaluator(new ArgbEvaluator());
                    anim.setRepeatMode(ValueAnimator.REVERSE);
                    anim.start();
                }
            } catch (Exception e) {
            }

            boolean isColorDark = Utils.isColorDark(Utils.parseColor(companyColor));

            String currentMenuId = menuItems.get(0).getName();

            if (menuItems != null && menuItems.get(0).getMenu() != null && menuItems.get(0).getMenu().getPageContent() != null && menuItems.get(0).getMenu().getPageContent().getGroupList() != null && menuItems.get(0).getMenu().getPageContent().getGroupList().length > 0) {
                List<Group> gruposList = new ArrayList<>(Arrays.asList(menuItems.get(0).getMenu().getPageContent().getGroupList()));
                gruposList.remove(currentMenuId);
            }

            updateStyleGlobals();

            setupPagerTabs();

            localesAdapter.notifyDataSetChanged();

            // The stored click action and the session flags are reset, so nothing from the
            // previous locale carries over.
            FrameworkApp.clickAction = null;
            FrameworkApp.sessionFlag = false;
            ActionDTO.isInBackground = false;

            if (!util.hasInternetConnection()) {
                onNoConnection();
            }

            showOfflineSyncInfo();

            if (!currentCompany.isAcceptTermsOfUse()) {
                app.showUseTermsDialog(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the tabs in this order: home, messages (logged in only), tables, account. All of them
     * share one bundle with the push id, the company and the menu data. An adapter that already
     * has tabs is replaced, so calling this again does not duplicate them.
     */
    public final void setupPagerTabs() {

        if (pagerAdapter == null) {
            pager.setOffscreenPageLimit(4);
            pagerAdapter = new FragmentTabPagerAdapter(this, pager);
        }

        Bundle b = new Bundle();

        b.putString("appCompanyIdPush", pushCompanyId);
        b.putSerializable("companyInfo", currentCompany);

        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            pagerAdapter = new FragmentTabPagerAdapter(this, pager);
        }

        // aqui vai definir se sera exibido o menu ou um menu de lista
        if (menuItems.size() > 0) {
            b.putSerializable("warning", menuItems.get(0).getWarnings());

            // A locale with actions gets ContentFragment3 as its home, given the first action, so
            // that list must not be empty.
            if (menuItems.size() > 0 && menuItems.get(0).getActions() != null) {
                b.putSerializable("actionDefault", (Serializable) menuItems.get(0).getActions().get(0));
                pagerAdapter.tabs.add(new FragmentTabPagerAdapter.TabInfo(pagerAdapter.activity, getString(R.string.lb_inicio_caps), ContentFragment3.class, b));
                pagerAdapter.notifyDataSetChanged();
            } else {
                b.putSerializable("menuId", menuItems.get(0).getId());

                if (menuItems == null || menuItems.size() <= 0) {
                    fetchMenus();
                } else {
                    if (menuItems.get(0).getMenu() != null && !menuItems.get(0).getId().equalsIgnoreCase("c35e13a3-d9e4-4dc2-a52c-453544cacda3")) {
                        if (menuItems.get(0).getMenu().getPageContent() != null &&
                                menuItems.get(0).getMenu().getPageContent().getGroupList() != null
                                && menuItems.get(0).getMenu().getPageContent().getGroupList().length > 0
                                && menuItems.get(0).getMenu().getPageContent().getGroupList()[0] != null
                                && menuItems.get(0).getMenu().getPageContent().getGroupList()[0].getTemplate() != null) {

                            // The first group's template chooses the home fragment: "menu" gives
                            // the MenuFragment2 list, and any other template gives the
                            // ContentFragment3 grid. With no group template, the list is used.
                            if ("menu".equals(menuItems.get(0).getMenu().getPageContent().getGroupList()[0].getTemplate())) {
                                gridMenuActive = false;
                                pagerAdapter.tabs.add(new FragmentTabPagerAdapter.TabInfo(pagerAdapter.activity, getString(R.string.lb_inicio_caps), MenuFragment2.class, b));
                                pagerAdapter.notifyDataSetChanged();
                            } else {
                                gridMenuActive = true;
                                pagerAdapter.tabs.add(new FragmentTabPagerAdapter.TabInfo(pagerAdapter.activity, getString(R.string.lb_inicio_caps), ContentFragment3.class, b));
                                pagerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            gridMenuActive = false;
                            pagerAdapter.tabs.add(new FragmentTabPagerAdapter.TabInfo(pagerAdapter.activity, getString(R.string.lb_inicio_caps), MenuFragment2.class, b));
                            pagerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A locale without a menu, or with this one specific id, gets
                        // ContentFragment3, and the loading overlay is hidden.
                        showLoading(false);
                        gridMenuActive = true;
                        pagerAdapter.tabs.add(new FragmentTabPagerAdapter.TabInfo(pagerAdapter.activity, getString(R.string.lb_inicio_caps), ContentFragment3.class, b));
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            pagerAdapter.tabs.add(new FragmentTabPagerAdapter.TabInfo(pagerAdapter.activity, getString(R.string.lb_inicio_caps), MenuFragment2.class, b));
            pagerAdapter.notifyDataSetChanged();
        }

        // Logged-in users get the messages tab and its button; for logged-out users the locales
        // tab is hidden instead.
        if (prefs.isLogado()) {
            pagerAdapter.tabs.add(new FragmentTabPagerAdapter.TabInfo(pagerAdapter.activity, getString(R.string.lb_mensagem_caps), MessageListFragment2.class, b));
            pagerAdapter.notifyDataSetChanged();
            messagesTab.setVisibility(View.VISIBLE);
            messagesTabVisible = true;
        } else {
            localesTab.setVisibility(View.GONE);
        }

        pagerAdapter.tabs.add(new FragmentTabPagerAdapter.TabInfo(pagerAdapter.activity, getString(R.string.lb_tabelas_caps), br.com.bradafen.tabelas.gui.ListaFragmentTabelas_.class, b));
        pagerAdapter.tabs.add(new FragmentTabPagerAdapter.TabInfo(pagerAdapter.activity, getString(R.string.lb_conta_caps), ProfileFragment.class, b));
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * For a logged-in user, asks the server for the user's data with the stored profile hash
     * (request code 32226). The profile reply then fetches the locales if none are loaded yet.
     */
    public final void requestMenu() {
        if (prefs.isLogado()) {
            lastRequestCode = 32226;
            showLoading(true);
            apiService.setHandler(this);
            apiService.setRequestCode(32226);
            apiService.getUserData(prefs.getUserId(), prefs.getHashProfile());
        }
    }

    /**
     * Wraps FrameworkApp.pendingAction in a Realm action on a throwaway Item, and fires that
     * action's click listener with a new, unattached View. The pending state is cleared only after
     * the click runs, so an exception leaves the action pending.
     */
    public final void runPendingAction() {
        ActionDTO action = FrameworkApp.pendingAction;

        try {
            Item item = new Item();

            io.realm.RealmList<ActionRealm> actionList = new io.realm.RealmList<>();

            ActionRealm actionResumed = new ActionRealm(action);
            actionList.add(actionResumed);

            item.setActions(actionList);
            item.setDetails(new io.realm.RealmList<>());

            ((ActionRealm) item.getActions().first()).getDTO().getListener(this, item).onClick(new View(this));

            FrameworkApp.pendingAction = null;
            FrameworkApp.lastScreen = "";

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onDialogCanceled() {

    }

    /**
     * Shows the locales tab only when more than one locale is stored for the user id (logged in)
     * or the device id; with 0 or 1 it is hidden.
     */
    public final void updateLocalesTabVisibility() {

        try {
            long localesCount = 0;
            LocaisUsuarioRealm localesRealm = new LocaisUsuarioRealm();

            if (prefs.isLogado()) {
                localesCount = localesRealm.getTotalEndPoint(FrameworkApp.getRealm(this), prefs.getUserId());
            } else {
                localesCount = localesRealm.getTotalEndPoint(FrameworkApp.getRealm(this), FrameworkApp.buildDeviceInfo().getDeviceId());
            }

            if (localesCount > 1) {
                localesTab.setVisibility(View.VISIBLE);
            } else {
                localesTab.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reschedules the current user's active alarms for the current company. A one-shot alarm whose
     * time is now or past is switched off and saved instead. For example, a one-shot alarm set for
     * 10:00 and checked at 10:05 is deactivated, while repeating alarms are always rescheduled.
     */
    public final void scheduleAlarms() {

        try {
            ItemAlarmeRealm alarms = new ItemAlarmeRealm();
            List<Alarm> alarmList = alarms.listAll(FrameworkApp.getRealm(this), FrameworkApp.currentUser.getUserId(), currentCompany.getId());

            if (alarmList.size() > 0) {
                for (Alarm a : alarmList) {
                    if (a.isActive()) {

                        if (!a.isRepeat()) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(a.getYear(), a.getMonth(), a.getDay(), a.getHour(), a.getMinute(), 0);

                            int diff = calendar.compareTo(Calendar.getInstance());

                            if (diff <= 0) {
                                a.setActive(false);
                                ItemAlarmeRealm alarmsUpdate = new ItemAlarmeRealm();
                                alarmsUpdate.newOrUpdate(FrameworkApp.getRealm(this), a);
                                continue;
                            }
                        }

                        a.scheduleAlarmNextOccurrence(this);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
