package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.GroupsAdapter;
import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.LocaisLoginActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.realmobjects.ProfileUsuarioRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListaLocaisResponseDTO;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ProfileUsuarioResponseDTO;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import crypto.CryptoUtils;

@EFragment(R.layout.fragment_menu)
@Deprecated
public class MenuFragment extends Fragment implements ConnectionHandler {

    /**
     * Used for buildDeviceInfo, whose device id stands in for the user id when appPrefs reports no
     * logged-in user.
     */
    @App
    public FrameworkApp frameworkApp;

    /**
     * Overwritten on every getRealm call, so it only ever holds the value fetched most recently.
     */
    public io.realm.u_2 realm;

    @Bean
    public Utils_ utils;

    /**
     * Sends the login, locale login and locale list requests; setHandler(this) is called before
     * each request so its result reaches this fragment.
     */
    @Bean
    public SyncRequestHandler loginService;

    @Bean
    public AppPrefsCripto_ appPrefs;

    /**
     * Base64 of the company name, set in loadMenu and sent with registerLocalLogin on a 413 or
     * 498; it stays null until loadMenu reaches the styling branch.
     */
    public String encodedCompanyName;

    @ViewById
    public SwipeRefreshLayoutPlus swipeRefresh;

    @ViewById
    public TextViewPlus titleText;

    @ViewById
    public TextViewPlus messageText;

    @ViewById
    public RecyclerView recyclerView;

    /**
     * Has no injection annotation, so loadMenu checks it for null before hiding it.
     */
    public LinearLayout emptyLayout;

    /**
     * Must already hold a list before loadMenu runs: applyMenuToCompany clears and refills it with
     * just the first locale rather than creating a new one.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> menuResponses;

    @ViewById
    public AppHeaderView emptyStateView;

    @ViewById
    public FrameLayout backgroundLayout;

    @ViewById
    public FrameLayout loadingLayout;

    @ViewById
    public LoadingView loadingView;

    @ViewById
    public ImageView logoImage;

    /**
     * While null, the three connection callbacks return early without touching the UI.
     */
    public androidx.fragment.app.FragmentActivity host;
    /**
     * Counts automatic re-login attempts in onConnectionError; once it reaches 2, the next 401,
     * 413 or 498 logs out instead of retrying.
     */
    public int loginAttempts;

    public boolean menuLoaded = false;

    public GroupsAdapter adapter;
    /**
     * Mutable copy of the first locale's group array, handed to GroupsAdapter.
     */
    public ArrayList groups;

    /**
     * Set from the page content template in loadMenu; setupAdapter picks its listener setup by
     * whether this is null.
     */
    public static String templateName;
    public SafeLinearLayoutManager layoutManager;
    public static CompanyInfo companyInfo;
    /**
     * Together with selectedHolder, stores the last click that needed a login so it can be
     * replayed once the login finishes.
     */
    public static Item selectedItem;
    public static GroupsAdapter.GroupViewHolder selectedHolder;

    /**
     * Per-company preferences file named user id (or device id) plus company id; it holds the
     * CompanyToken written on a locale login and the refresh_token and pin read on a 498.
     */
    public static SharedPreferences companyPrefs;
    public boolean enablePushNotification;

    /**
     * When non-empty, loadMenu opens exactly this locale; when null, the last locale id saved in
     * appPrefs is used if there is one.
     */
    public static String localId;

    /**
     * Company id to hash map read back in onActivityResult and sent to getUserLocales;
     * removeStaleLocales walks its keys.
     */
    public HashMap<String, String> companyTokens = new HashMap<>();

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment.
     */
    public Handler handler = new Handler();
    /**
     * Publish level of the current company, set by applyMenuToCompany before removeHiddenItems
     * reads it.
     */
    public static int publishLevel;

    /**
     * Filled by loadMenu from Realm and cleared at the end of a successful load; menuResponses
     * keeps its own reference to the chosen entry.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> localesList;

    /**
     * Wraps loadMenu so it can be posted as a Runnable; any exception is printed instead of being
     * thrown to the poster.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                loadMenu();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Deletes the saved locales that are no longer in the server list
    public final void removeStaleLocales(ArrayList<ListaLocaisResponseDTO> listLocales, LocaisUsuarioRealm localesUsuario) {
        // Walks the stored company ids rather than the server list, so a company that arrives from
        // the server but is not in companyTokens is never touched. Example: stored keys {A, B} and
        // a server list holding only "a": A matches without regard to case and is kept, while B
        // has no match and is deleted.
        for (Map.Entry<String, String> set : companyTokens.entrySet()) {
            String key = set.getKey();

            boolean delete = true;
            for (ListaLocaisResponseDTO e : listLocales) {
                if (e.getAppCompanyId().equalsIgnoreCase(key)) {
                    delete = false;
                }
            }

            if (delete) {
                // Needs FrameworkApp.currentUser to be set, because the deletion is scoped to its
                // user id.
                localesUsuario.deleteLocal(getRealm(), key, FrameworkApp.currentUser.getUserId());
            }
        }
    }

    /**
     * Builds the adapter and its click listener, binds it to the list, then runs any
     * FrameworkApp.pendingAction as if it had been tapped, and finally hides the host's loading
     * view; the host must be a NewMenuPrincipalActivity for that cast.
     */
    public final void setupAdapter() {

        if (templateName != null) {
            adapter = new GroupsAdapter(getContext(), groups, new GroupsAdapter.ItemListener() {
                @Override
                public void onItemClick(Item item, GroupsAdapter.GroupViewHolder holder) {

                    // The permission level is read from the clicked item. Level 1 rows skip the
                    // company login check and run at once.
                    if (item.getPermissionLevel() != 1) {
                        // Kept in static fields so onActivityResult or onConnectionSuccess can
                        // replay this exact click after the login finishes.
                        selectedItem = item;
                        selectedHolder = holder;

                        // An auth type of "none" or empty means the company needs no login, so the
                        // action runs at once.
                        if (!companyInfo.getAuthType().equals("none") && !companyInfo.getAuthType().equals("")) {
                            SharedPreferences companySharedPreferences;
                            companySharedPreferences = getContext().getSharedPreferences(FrameworkApp.currentUser.getUserId() + companyInfo.getId(), Context.MODE_PRIVATE);

                            //Empresa sem autentição/logado. Se tiver sem senha, enviar para login no local
                            if (appPrefs.getUsuario().equals("") || (appPrefs.getSenha().equals("") && appPrefs.getUsuario().equals(""))) {
                                Intent locaisLogin = new Intent(getContext(), LocaisLoginActivity_.class);
                                locaisLogin.putExtra("companyInfo", companyInfo);
                                locaisLogin.putExtra("enablePushNotification", enablePushNotification);
                                // The same request code is checked in onActivityResult, where a
                                // result of 156 replays the stored item.
                                startActivityForResult(locaisLogin, 64892);
                                // Returning here defers the action; without it the item would run
                                // before the user has logged in.
                                return;
                            }
                        }
                    }

                    // Reached for level-1 items, companies without authentication and users with
                    // stored credentials.
                    runItemAction(item, holder);
                }
            });
        } else {
            adapter = new GroupsAdapter(getContext(), groups, new GroupsAdapter.ItemListener() {
                @Override
                public void onItemClick(Item item, GroupsAdapter.GroupViewHolder holder) {

                    if (item.getPermissionLevel() != 1) {
                        selectedItem = item;
                        selectedHolder = holder;

                        if (!companyInfo.getAuthType().equals("none") && !companyInfo.getAuthType().equals("")) {
                            SharedPreferences companySharedPreferences;
                            companySharedPreferences = getContext().getSharedPreferences(FrameworkApp.currentUser.getUserId() + companyInfo.getId(), Context.MODE_PRIVATE);

                            //Empresa sem autentição/logado. Se tiver sem senha, enviar para login no local
                            if (appPrefs.getUsuario().equals("") || (appPrefs.getSenha().equals("") && appPrefs.getUsuario().equals(""))) {
                                Intent locaisLogin = new Intent(getContext(), LocaisLoginActivity_.class);
                                locaisLogin.putExtra("companyInfo", companyInfo);
                                locaisLogin.putExtra("enablePushNotification", enablePushNotification);
                                startActivityForResult(locaisLogin, 64892);
                                return;
                            }
                        }
                    }

                    runItemAction(item, holder);
                }
            });
        }

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // Wraps the pending action in a throwaway Item with one ActionRealm and empty details, so
        // the regular action listener can run it with a fresh View as the clicked view.
        if (FrameworkApp.pendingAction != null) {
            try {
                Item itemActionDel = new Item();
                io.realm.RealmList<ActionRealm> actions = new io.realm.RealmList<>();
                actions.add(new ActionRealm(FrameworkApp.pendingAction));
                itemActionDel.setActions(actions);
                itemActionDel.setDetails(new io.realm.RealmList<>());
                ActionDTO actionDelNotifs = itemActionDel.getActions().first().getDTO();
                actionDelNotifs.getListener(getContext(), itemActionDel).onClick(new View(getContext()));
                /* Deleta a acao pendente */
                FrameworkApp.pendingAction = null;
                // Both values are only cleared when the listener returns normally; if it throws,
                // pendingAction stays set and is tried again on the next setupAdapter.
                FrameworkApp.lastScreen = "";
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        ((NewMenuPrincipalActivity) getActivity()).showLoading(false);
    }

    /**
     * Does nothing when the fragment has no activity, and prints any exception instead of throwing
     * it, so a failure part way through leaves the screen as it was.
     */
    public final void loadMenu() {

        try {
            if (getActivity() != null) {

                SharedPreferences count_permissions = getActivity().getSharedPreferences("count_permissions", Context.MODE_PRIVATE);
                int countPermissions = count_permissions.getInt("count_permissions", 0);

                LocaisUsuarioRealm localesUsuario = new LocaisUsuarioRealm();

                // Chooses where the locale list comes from. Example: with a saved last id "X" and
                // localId null, loadLocalByLastId runs; with localId "Y", loadLocalById runs; with
                // neither, the owner and user lookups below are used.
                if (!(appPrefs.getIdLastLocale().equals("")) && localId == null) {
                    loadLocalByLastId(localesUsuario);
                } else if (localId != null && !localId.equals("")) {
                    loadLocalById(localesUsuario);
                } else {
                    // Tries the current user's owned locales and then all of that user's locales.
                    // If appPrefs reports a login, that result is replaced by the same two lookups
                    // keyed by appPrefs.getUserId(); otherwise an empty result falls back to the
                    // locales saved under the device id.
                    localesList = localesUsuario.getLocalOwner(getRealm(), FrameworkApp.currentUser.getUserId());
                    if (localesList.size() == 0) {
                        localesList = localesUsuario.getListaLocais(getRealm(), FrameworkApp.currentUser.getUserId());
                    }

                    if (appPrefs.isLogado()) {
                        localesList = localesUsuario.getLocalOwner(getRealm(), appPrefs.getUserId());
                        if (localesList.size() == 0) {
                            localesList = localesUsuario.getListaLocais(getRealm(), appPrefs.getUserId());
                        }
                    } else {
                        if (localesList.size() == 0) {
                            localesList = localesUsuario.getListaLocais(getRealm(), frameworkApp.buildDeviceInfo().getDeviceId());
                        }
                    }

                }

                // An empty list leads to the empty state in the else branch; anything else is read
                // only through index 0.
                if (localesList.size() > 0) {

                    if (emptyLayout != null) {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    // Safe to read get(0) here only because of the size check above; this also
                    // sets publishLevel, which removeHiddenItems reads next.
                    applyMenuToCompany();

                    // Only menuResponses and the group list are checked for null; a null menu or
                    // page content throws, and the outer catch ends the load.
                    if (menuResponses != null && menuResponses.size() > 0 && menuResponses.get(0).getMenu().getPageContent().getGroupList() != null && menuResponses.get(0).getMenu().getPageContent().getGroupList().length > 0) {

                        // Filters before the groups are copied below, so hidden items never reach
                        // the adapter.
                        removeHiddenItems();

                        if (menuResponses.get(0).getMenu().getPageContent().getTemplate() != null) {
                        /* SE CONTIVER O TEMPLATE C, ADICIONA OS ITEMS NA LISTA EM FORMATO DE GRID */
                            templateName = menuResponses.get(0).getMenu().getPageContent().getTemplate();
                            // The literal is already lower case, so the template must match
                            // "menu_c" exactly, including case.
                            if (templateName.equals("menu_c".toLowerCase())) {
                                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                recyclerView.setNestedScrollingEnabled(false);
                            }

                            // menu_b and menu_c use a three-column grid. A null template uses layoutManager.
                            if (templateName.equals("menu_b".toLowerCase()) || templateName.equals("menu_c".toLowerCase())) {
                                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                recyclerView.setNestedScrollingEnabled(false);
                            } else {
                                recyclerView.setLayoutManager(layoutManager);
                            }
                        } else {
                            recyclerView.setLayoutManager(layoutManager);
                        }


                        // Arrays.asList gives a fixed-size view, so the result is copied into an
                        // ArrayList that can be changed.
                        groups = new ArrayList(Arrays.asList(menuResponses.get(0).getMenu().getPageContent().getGroupList()));

                        loadingLayout.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
                        loadingLayout.setAlpha(0.6f);
                        loadingLayout.setVisibility(View.GONE);

                        recyclerView.setClickable(true);

                        try {
                            if (menuResponses.size() > 0) {

                                // Publishes the company's base color twice plus the word "top" in
                                // FrameworkApp.tokens, and the primary logo in FrameworkApp.token,
                                // which carregarLogoApp reads below.
                                FrameworkApp.tokens = new String[]{menuResponses.get(0).getAppStyle().getColorBase(), menuResponses.get(0).getAppStyle().getColorBase(), "top"};
                                FrameworkApp.token = menuResponses.get(0).getLogoPrimary();

                                companyInfo.setName(menuResponses.get(0).getName());
                                companyInfo.setAuthType(menuResponses.get(0).getAuthType());
                                companyInfo.setColor(menuResponses.get(0).getAppStyle().getColorBase());
                                companyInfo.setColorBaseFont(menuResponses.get(0).getAppStyle().getColorBaseFont());
                                companyInfo.setColorBaseTextDefault(menuResponses.get(0).getAppStyle().getColorBaseTextDefault());
                                companyInfo.setId(menuResponses.get(0).getId());
                                companyInfo.setEnableOffline(menuResponses.get(0).getEnableOffline());
                                // Kept for the 413 and 498 re-login in onConnectionError, which
                                // sends the name Base64-encoded.
                                encodedCompanyName = Utils.encodeBase64(companyInfo.getName());

                            } else {
                                FrameworkApp.tokens = new String[]{FrameworkApp.loginSplashColors != null
                                        ? FrameworkApp.loginSplashColors.colorBase : "#003a5d", FrameworkApp.loginSplashColors != null
                                        ? FrameworkApp.loginSplashColors.colorBase : "#003a5d", "top"};
                            }

                            // The refresh spinner uses the company base color only when both the
                            // color and the view exist.
                            if (companyInfo.getColor() != null && swipeRefresh != null) {
                                swipeRefresh.setColorSchemeColors(Utils.parseColor(companyInfo.getColor()), Utils.parseColor(companyInfo.getColor()));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        utils.putGradientBackGround(backgroundLayout, 0);

                        if (menuResponses.size() > 0) {
                            Utils.carregarLogoApp(FrameworkApp.token, logoImage);
                        }

                    }

                    // Runs whenever at least one locale exists, even when the group check above
                    // failed; in that case groups keeps whatever it held before.
                    setupAdapter();


                    // The file name joins the user or device id directly with the company id; for
                    // example user "42" and company "7" give the file "427".
                    if (appPrefs.isLogado()) {
                        companyPrefs = getActivity().getSharedPreferences(appPrefs.getUserId() + menuResponses.get(0).getId(), Context.MODE_PRIVATE);
                    } else {
                        companyPrefs = getActivity().getSharedPreferences(frameworkApp.buildDeviceInfo().getDeviceId() + menuResponses.get(0).getId(), Context.MODE_PRIVATE);
                    }
                    // Cleared so the next loadMenu starts from a fresh Realm read.
                    localesList.clear();
                } else {

                    // Empty state: no locales are saved, so the list and background are hidden and
                    // only the title text stays visible.
                    showLoading2(false);

                    logoImage.setImageResource(R.drawable.logo_app);

                    recyclerView.setVisibility(View.GONE);

                    backgroundLayout.setBackgroundColor(getResources().getColor(R.color.verde_04));

                    emptyStateView.setVisibility(View.GONE);

                    backgroundLayout.setVisibility(View.GONE);

                    titleText.setVisibility(View.VISIBLE);

                    showLoading2(false);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Falls back in three steps: the saved last locale id, then the current user's owned locales,
     * then all of that user's locales.
     */
    public final void loadLocalByLastId(LocaisUsuarioRealm localesUsuario) {
        localesList = localesUsuario.getLocalById(getRealm(), appPrefs.getIdLastLocale(), FrameworkApp.currentUser.getUserId());
        if (localesList.size() == 0) {
            localesList = localesUsuario.getLocalOwner(getRealm(), FrameworkApp.currentUser.getUserId());
        }
        if (localesList.size() == 0) {
            localesList = localesUsuario.getListaLocais(getRealm(), FrameworkApp.currentUser.getUserId());
        }
    }

    /**
     * Same fallback as loadLocalByLastId, except that an id that cannot be found first shows an
     * error dialog. Example: localId "Y" is missing, so the dialog appears and the user's owned
     * locale is loaded instead.
     */
    public final void loadLocalById(LocaisUsuarioRealm localesUsuario) {
        localesList = localesUsuario.getLocalById(getRealm(), localId, FrameworkApp.currentUser.getUserId());
        if (localesList.size() == 0) {
            Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.msg_erro_carregar_menu), getString(R.string.bt_ok), "", false);
            // Dropped so that setupAdapter does not run it against whichever fallback locale
            // loads.
            FrameworkApp.pendingAction = null;
            FrameworkApp.lastScreen = "";
        }
        if (localesList.size() == 0) {
            localesList = localesUsuario.getLocalOwner(getRealm(), FrameworkApp.currentUser.getUserId());
        }
        if (localesList.size() == 0) {
            localesList = localesUsuario.getListaLocais(getRealm(), FrameworkApp.currentUser.getUserId());
        }
    }

    /**
     * Requires a non-empty localesList and a non-null menuResponses and companyInfo; only the
     * first locale is used, and loadMenu later fills in more of companyInfo from the same entry.
     */
    public final void applyMenuToCompany() {
        menuResponses.clear();
        menuResponses.add(localesList.get(0));
        companyInfo.setId(menuResponses.get(0).getId());
        companyInfo.setAuthType(menuResponses.get(0).getAuthType());
        enablePushNotification = menuResponses.get(0).isEnablePushNotification();
        companyInfo.setColor(menuResponses.get(0).getAppStyle().getColorBase());
        companyInfo.setName(menuResponses.get(0).getName());
        publishLevel = menuResponses.get(0).getPublishLevel();
        companyInfo.setEnableOffline(menuResponses.get(0).getEnableOffline());
    }

    /**
     * Fetches the realm from FrameworkApp on every call and keeps it in the field.
     */
    public final io.realm.u_2 getRealm() {
        realm = FrameworkApp.getRealm(getContext());
        return realm;
    }

    /**
     * The item needs at least one action; only the first one runs, with the row's view passed as
     * the clicked view.
     */
    public final void runItemAction(Item item, GroupsAdapter.GroupViewHolder holder) {
        item.getActions().first().getDTO().getListener(getContext(), item).onClick(holder.itemView);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the fifth entry of grantResults is checked, and only when the array has more than
        // four entries; for example, five permissions with the fifth denied show the warning
        // dialog.
        if (requestCode == 64857) {

            if (grantResults.length > 4 && (grantResults[4] != PackageManager.PERMISSION_GRANTED)) {

                Utils.infoMessage(getContext(), "", getString(R.string.lb_aviso),
                        getString(R.string.msg_permissoes_negadas), getString(R.string.bt_permissoes), getString(R.string.bt_ok), true, false);
            }
        }
    }

    /**
     * The refresh spinner is stopped before the attachment check, so it stops even when the
     * fragment is gone. The response type checks below are separate ifs, and each one is tested in
     * turn.
     */
    @Override
    public final void onConnectionSuccess(int reqId, int statusCode, Object response) {

        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        if (host == null || !isAdded()) {
            return;
        }

        // menuLoaded is set on the first 200 response of any type and is not reset in this class.
        if (statusCode == 200) {
            if (!menuLoaded) {
                menuLoaded = true;

                if (response instanceof ListagemResponseGenericDTO) {
                    ListagemResponseGenericDTO menu = (ListagemResponseGenericDTO) response;
                }
            }

            // A locale login result stores the company token and then replays the click that led
            // to the login.
            if (response instanceof RegistrarLoginLocalResponseDTO) {

                RegistrarLoginLocalResponseDTO token = (RegistrarLoginLocalResponseDTO) response;

                if (token != null) {
                    try {
                        // companyPrefs is only set by loadMenu; if it is still null, the catch
                        // prints the error and the stored click is replayed anyway.
                        SharedPreferences.Editor editor = companyPrefs.edit();

                        editor.putString("CompanyToken", token.getAccess_token());
                        editor.commit();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if (selectedItem != null && selectedHolder != null) {
                    runItemAction(selectedItem, selectedHolder);
                }


            }

            // A user login result is saved in FrameworkApp and appPrefs, the loading overlay is
            // hidden, and the pending click is replayed.
            if (response instanceof AutenticacaoResponseGenericDTO) {
                AutenticacaoResponseGenericDTO auth = (AutenticacaoResponseGenericDTO) response;

                FrameworkApp.saveAuthentication(auth);
                try {
                    appPrefs.setUserId(auth.userId);
                    appPrefs.setToken(auth.access_token);

                    showLoading2(false);
                    if (selectedItem != null && selectedHolder != null) {
                        runItemAction(selectedItem, selectedHolder);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // The profile is kept as JSON in Realm, keyed by user id and email, and becomes
            // FrameworkApp.currentUser; any failure here is ignored without output.
            if (response instanceof ProfileUsuarioResponseDTO) {
                try {
                    ProfileUsuarioResponseDTO profile = (ProfileUsuarioResponseDTO) response;
                    DadosUsuarioResponseDTO dados = profile.getResult();
                    Gson gson = new Gson();

                    String dadosJson = gson.toJson(dados);

                    ProfileUsuarioRealm profileUsuario = new ProfileUsuarioRealm();
                    profileUsuario.insetOrUpdate(getRealm(), dadosJson, dados.getUserId(), dados.getEmail());
                    appPrefs.setHashProfile(profile.getHash());

                    FrameworkApp.currentUser = dados;

                } catch (Exception ex) {
                }
            }

            // The unchecked cast assumes that any ArrayList response is the locale list from
            // getUserLocales.
            if (response instanceof ArrayList) {
                ArrayList<ListaLocaisResponseDTO> listLocales = (ArrayList<ListaLocaisResponseDTO>) response;


                try {
                    SharedPreferences preferences = getActivity().getSharedPreferences("PREFENCIAS_MENU", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.commit();

                    LocaisUsuarioRealm localesUsuario = new LocaisUsuarioRealm();
                    Gson gson = new Gson();
                    HashMap<String, String> companyHashs = new HashMap<>();
                    // Stale locales are deleted before the fresh ones are written, so a company
                    // still on the server is not deleted after its update.
                    removeStaleLocales(listLocales, localesUsuario);

                    for (ListaLocaisResponseDTO item : listLocales) {
                        ListagemLocaisUsuarioResponseDTO local = item.getAppCompany();

                        // An entry without a company body is not stored in Realm, but its hash is
                        // still recorded below.
                        if (local != null) {

                            String jsonlocal = gson.toJson(local);

                            // save local in realm
                            localesUsuario.insetOrUpdate(getRealm(), jsonlocal, local.getId(), FrameworkApp.currentUser.getUserId(), local.getName(), local.isCompanyOwner(), local.getLogoSecondary(), local.getAppStyle().getColorBase(), local.getAuthType());

                        }

                        companyHashs.put(item.getAppCompanyId(), item.getHash());
                    }

                    // Saved under the current user's id in PREFENCIAS_MENU; onActivityResult reads
                    // it back under appPrefs.getUserId() and sends it with the next locale
                    // request.
                    String jsonTokens = gson.toJson(companyHashs);
                    editor.putString(FrameworkApp.currentUser.getUserId(), jsonTokens);
                    editor.commit();


                    // Reloads from Realm, which now holds the server's list.
                    loadMenu();

                    Toast.makeText(getContext(), getString(R.string.msg_menu_atualizado), Toast.LENGTH_SHORT).show();

                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }

            }
        }

        // A 204 carries no body, so the menu is rebuilt from what is already stored.
        if (statusCode == 204) {
            loadMenu();
        }
    }

    @Override
    public final void onConnectionError(int reqId, int statusCode, Object response) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        try {
            if (response instanceof AutenticacaoResponseGenericDTO) {
                AutenticacaoResponseGenericDTO auth = (AutenticacaoResponseGenericDTO) response;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The attachment check comes after the spinner reset; a 400 also ends here without any
        // message.
        if (host == null || !isAdded() || statusCode == 400) {
            return;
        }

        switch (statusCode) {
            case 401:
                // A 401 logs in again with the stored encrypted credentials and refresh token, and
                // logs out after the second attempt.
                if (loginAttempts >= 2) {
                    FrameworkApp.instance.logout();
                    Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                    return;
                }
                try {
                    loginService.setHandler(this);
                    loginService.login(CryptoUtils.encrypt(appPrefs.getUsuario()), CryptoUtils.encrypt(appPrefs.getSenha()), "password", appPrefs.getMnemonico(), appPrefs.getRefresh_token());

                    loginAttempts++;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;

            // A 411 is ignored.
            case 411:
                return;

            // A 413 falls through to the 498 handling.
            case 413:

            case 498:
                // Retries the company login first, then the user login
                if (loginAttempts >= 2) {
                    FrameworkApp.instance.logout();
                    Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                } else {
                    try {
                        loginService.setHandler(this);
                        // Password companies send the encrypted user name and password; other auth
                        // types send the encrypted pin from companyPrefs. Both send the refresh
                        // token from companyPrefs.
                        if (companyInfo.getAuthType().equals("password")) {
                            loginService.registerLocalLogin(CryptoUtils.encrypt(appPrefs.getUsuario()), CryptoUtils.encrypt(appPrefs.getSenha()), companyInfo.getId(), encodedCompanyName, null, companyPrefs.getString("refresh_token", ""), true);
                        } else {
                            loginService.registerLocalLogin(CryptoUtils.encrypt(companyPrefs.getString("pin", "")), "", companyInfo.getId(), encodedCompanyName, null, companyPrefs.getString("refresh_token", ""), true);
                        }
                        loginAttempts++;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Checked again after the company retry. Example: at 0, the company login makes it
                // 1, so the user login below runs and makes it 2; at 1, the company login makes it
                // 2 and the app logs out here.
                if (loginAttempts >= 2) {
                    FrameworkApp.instance.logout();
                    return;
                }

                utils.showToast(getString(R.string.msg_login_automatico), false);

                try {
                    loginService.setHandler(this);
                    loginService.login(CryptoUtils.encrypt(appPrefs.getUsuario()), CryptoUtils.encrypt(appPrefs.getSenha()), "password", appPrefs.getMnemonico(), appPrefs.getRefresh_token());

                    loginAttempts++;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
        }

        // Codes without their own case show the response message, if any, before the dialogs
        // below.
        if (ResponseDTO.hasMessageText(response)) {
            utils.showToast(((ResponseDTO) response).message, false);
        }

        // Timeouts and IllegalStateException responses get a slow-server dialog on top of the
        // generic one below.
        if (response instanceof SocketTimeoutException || response instanceof IllegalStateException) {
            Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.msg_demora_servidor), getString(R.string.bt_ok), "", false);
        }

        // A ProtocolException ends the handling without a dialog and without finishing the
        // activity.
        if (response instanceof ProtocolException) {
            return;
        }

        // A certificate failure shows its own dialog and logs out through the host, which must be
        // a NewMenuPrincipalActivity_; after this if/else, every case that reaches this point
        // finishes the host activity.
        if (response instanceof SSLPeerUnverifiedException) {
            Utils.errorMessage(getContext(), getString(R.string.invalid_certificate), getString(R.string.msg_erro), getString(R.string.msg_erro_certificado), getString(R.string.bt_ok), "", false);
            ((NewMenuPrincipalActivity_) getActivity()).logout(null, true);
        } else {
            Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
        }
        ((Activity) getContext()).finish();
    }

    /**
     * Copies the "isLoggedIn" flag (default false) from the per-user file, or the per-device file
     * when no one is logged in, into FrameworkApp.pendingFlag.
     */
    @Override
    public final void onResume() {
        super.onResume();

        try {
            SharedPreferences userLoggedPref;
            if (appPrefs.isLogado()) {
                userLoggedPref = getContext().getSharedPreferences(FrameworkApp.currentUser.getUserId(), Context.MODE_PRIVATE);
            } else {
                userLoggedPref = getContext().getSharedPreferences(frameworkApp.buildDeviceInfo().getDeviceId(), Context.MODE_PRIVATE);
            }

            boolean pendingFlag1 = userLoggedPref.getBoolean("isLoggedIn", false);

            FrameworkApp.pendingFlag = pendingFlag1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Removes the items whose publish level does not match the company's
    public final void removeHiddenItems() {
        // After a removal, x steps back and the length is read again, so the item that moved into
        // slot x is still checked. Example: publishLevel 2 and item levels [1, 2, 0] leave [2, 0];
        // items whose level is neither 1 nor 2 are never removed.
        try {
            for (Group group : menuResponses.get(0).getMenu().getPageContent().getGroupList()) {
                for (int x = 0; x < group.getItemsList().length; x++) {

                    Item item = group.getItemsList()[x];
                    if (item.getPublishLevel() == 1) {
                        if ((publishLevel != 1)) {
                            group.removeItem(x);
                            x--;
                            continue;
                        }
                    } else if (item.getPublishLevel() == 2) {
                        if ((publishLevel != 2)) {
                            group.removeItem(x);
                            x--;
                            continue;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This result code only shows the loading overlay; the checks below are still applied.
        if (resultCode == 956) {
            showLoading2(true);
        }

        // The locale login screen returned success, so the click kept in setupAdapter runs now.
        if (requestCode == 64892 && resultCode == 156) {
            runItemAction(selectedItem, selectedHolder);
        }

        // Reloads the saved company hashes and asks the server for the user's locales; the answer
        // arrives in onConnectionSuccess as an ArrayList.
        if ((requestCode == 987 || requestCode == 6544) && (resultCode == Activity.RESULT_OK || resultCode == 6846)) {
            loginService.setHandler(this);
            try {
                SharedPreferences preferences = getActivity().getSharedPreferences("PREFENCIAS_MENU", Context.MODE_PRIVATE);
                String jsonTokens = preferences.getString(appPrefs.getUserId(), "");

                JsonParser parser = new JsonParser();
                companyTokens = new Gson().fromJson(parser.parse(jsonTokens), HashMap.class);

                // A null parse result is replaced with an empty map, so getUserLocales always gets
                // a map.
                if (companyTokens == null)
                    companyTokens = new HashMap<>();

                loginService.getUserLocales(getContext(), companyTokens, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other callbacks, the attachment check comes before the spinner reset, so a
     * detached fragment leaves the spinner as it was.
     */
    @Override
    public final void onNoConnection() {

        if (host == null || !isAdded()) {
            return;
        }

        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);
    }

    /**
     * Passing true shows the overlay; false hides it and the host's loading view, which requires
     * the host to be a NewMenuPrincipalActivity.
     */
    public final void showLoading2(boolean loading) {

        if (loading) {

            if (loadingLayout != null) {
                loadingLayout.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
                loadingLayout.setVisibility(View.VISIBLE);

                // A light company color tints the loading view; a dark or missing color falls back
                // to a white loader and white message text.
                if (companyInfo.getColor() != null && !Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {
                    Utils.loadingBackgroundColor(getContext(), loadingView, companyInfo.getColor());
                } else {
                    Utils.loadingBackgroundColor(getContext(), loadingView, "#FFFFFF");
                    messageText.setTextColor(getResources().getColor(R.color.white));
                }
            }


        } else {

            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            ((NewMenuPrincipalActivity) getActivity()).showLoading(false);
        }
    }

    @Override
    public final void onDialogCanceled() {

    }
}
