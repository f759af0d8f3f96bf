/*
 * Shows a searchable list of places the signed-in user can add, fetched by
 * authService.getLocalsToAdd with the street, city, state and country fields; getLocation and
 * onLocationChanged can fill those fields from GPS through a Geocoder. Replies reach
 * onConnectionSuccess and onConnectionError because each request first passes this activity to
 * authService.setHandler. The pendingAction field records which request (list or app info) was in
 * flight, so a re-login or token reply can send the same request again. Picking a row either
 * fetches app info in the background or opens the configuration screen for an already associated
 * item.
 */
package br.com.bradafen.gui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.LocationListAdapter;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.Gson;

import androidx.core.app.ActivityCompat;
import crypto.CryptoUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.listeners2.AddLocaisFinishClickListener;
import app.listeners2.AddLocaisMultiTermWatcher;
import app.listeners2.AddLocaisSearchWatcher;
import app.listeners2.SelectItemClickListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

import app.remote.AppInfoTask;
import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

/**
 * Built through AndroidAnnotations: the generated AddLocaisActivity_ subclass injects the views,
 * the bean and the extra before init runs.
 */
@EActivity(R.layout.activity_add_location)
public class AddLocaisActivity extends BaseActivity implements LocationListener, ConnectionHandler {
    @ViewById
    public FrameLayout loadingOverlay;
    // 6741: app info request pending, 6454: locals list request pending
    public int pendingAction = 0;
    /**
     * Shared request client; its handler is set to this activity before requests so replies land
     * in the two connection callbacks.
     */
    @Bean
    public SyncRequestHandler authService;
    /**
     * Optional extra; onConnectionSuccess creates it when absent, but the token-saving step and
     * the 411 branch read its id and auth type directly, so it must be set by then.
     */
    @Extra
    public CompanyInfo companyInfo;
    @ViewById
    public AppHeaderView toolbar;
    @ViewById
    public RecyclerView recyclerView;
    @ViewById
    public TextViewPlus hintText;
    @ViewById
    public LoadingView loadingView;
    @ViewById
    public FrameLayout listContainer;
    @ViewById
    public RelativeLayout emptyLayout;
    @ViewById
    public TextViewPlus locationLabel;
    @ViewById
    public TextViewPlus subtitleText;
    @ViewById
    public TextViewPlus labelText;
    @ViewById
    public TextViewPlus gpsMessage;
    @ViewById
    public TextViewPlus loadingText;
    /**
     * Re-authentication attempts for the current request; the 401 and 498 branches stop retrying
     * once it reaches 2, and a re-login or token reply handled for a pending request resets it to
     * 0.
     */
    public int retryCount;
    /**
     * Location terms sent with every list request; getLocation and the clear methods blank city,
     * state and country, and onLocationChanged fills them from the first Geocoder address.
     */
    public String city;
    public String state;
    public String country;
    public String street;
    /**
     * Null until getLocation obtains it; kept so onDestroy, finish and stopLocationUpdates can
     * unregister this listener.
     */
    public LocationManager locationManager;
    @ViewById
    public ImageView busyImage;
    /**
     * Passed unchanged to each new LocationListAdapter; it is never reassigned in this class.
     */
    public boolean showActions = true;
    public LocationListAdapter adapter;
    /**
     * Row last chosen through selectItem; the app info retry paths reuse it to index items, so
     * items must still hold that row.
     */
    public int selectedIndex;
    /**
     * Latest list from a list reply; replaced, together with a new adapter, on every such reply.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> items;

    @Override
    public final void showLoading(boolean show) {
        if (show) {
            loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
            final String str;
            str = FrameworkApp.loginSplashColors != null ? FrameworkApp.loginSplashColors.colorBase : "#003a5d";
            if (!Utils.isColorDark(Utils.parseColor(str))) {
                Utils.loadingBackgroundColor(this, loadingView, str);
            } else {
                Utils.loadingBackgroundColor(this, loadingView, "#FFFFFF");
                loadingText.setTextColor(getResources().getColor(R.color.white));
            }
            loadingOverlay.setVisibility(View.VISIBLE);
        } else {
            loadingOverlay.setVisibility(View.GONE);
        }
    }

    @ViewById
    public EditTextPlus nameInput;

    @ViewById
    public EditTextPlus locationInput;

    @ViewById
    public ButtonPlus nextButton;

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregistering here keeps the location service from calling onLocationChanged on a
        // destroyed activity.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @AfterViews
    public final void init() {
        app.trackScreenRes(R.string.AdicionarInstituicao);
        retryCount = 0;
        String tittle = "";
        try {
            AppInfoRealm realm = new AppInfoRealm();
            AppInfoDTO appInfoDTO = realm.getAppInfoById(FrameworkApp.getRealm(AddLocaisActivity.this), "YOUR_APP_ID");
            if (appInfoDTO != null && appInfoDTO.getLabelAddApp() != null && !appInfoDTO.getLabelAddApp().isEmpty()) {
                tittle = appInfoDTO.getLabelAddApp();

            } else {
                tittle = getString(R.string.lable_addApp);
            }

        } catch (Exception e) {
            e.printStackTrace();
            tittle = getString(R.string.lable_addApp);
        }

        toolbar.titleView.setText(tittle);
        // Each color call repeats the same fallback to #003a5d used when no splash colors were
        // loaded.
        toolbar.setBackgroundColor(FrameworkApp.loginSplashColors != null ? FrameworkApp.loginSplashColors.colorBase : "#003a5d");
        toolbar.titleView.setTextColor(getResources().getColor(R.color.white));
        toolbar.leftIcon.setVisibility(View.GONE);
        toolbar.setLeftIconColor("#FFFFFF");
        toolbar.leftLabel.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors != null ? FrameworkApp.loginSplashColors.colorBase : "#003a5d"));
        toolbar.leftLabel.setVisibility(View.VISIBLE);
        toolbar.leftLabel.setText(getString(R.string.icon_chevron_thin_left));
        // The listeners are bound to the generated AndroidAnnotations subclass
        AddLocaisActivity_ generatedActivity = (AddLocaisActivity_) this;
        toolbar.leftLabel.setOnClickListener(new AddLocaisFinishClickListener(generatedActivity));
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // The overlay stays up from here until a list reply or an error hides it; registerLocation
        // then sends the first list request while the location fields are still unset.
        showLoading(true);
        loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
        loadingOverlay.setAlpha(0.6f);
        registerLocation();
        nameInput.addTextChangedListener(new AddLocaisSearchWatcher(generatedActivity));
        locationInput.addTextChangedListener(new AddLocaisMultiTermWatcher(generatedActivity));
        // nextButton and hintText start hidden.
        nextButton.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        // Glide loads the busy drawable into busyImage; getLocation shows that image while waiting
        // for a GPS fix and onLocationChanged hides it.
        Glide.with(this).load(R.drawable.busy).into(busyImage);
    }


    @Override
    public final void onConnectionSuccess(final int pTag, final int pErrorCode, final Object pMessageObject) {
        switch (pErrorCode) {

            case 200:
                Intent messageScreen = new Intent(this, MensagemActivity_.class);
                if (pMessageObject != null) {
                    // A list reply rebuilds the layout manager and adapter each time. With 0 items
                    // the list container is hidden and emptyLayout shown; otherwise the container
                    // and list become visible.
                    if (pMessageObject instanceof ArrayList) {
                        items = (ArrayList<ListagemLocaisUsuarioResponseDTO>) pMessageObject;

                        if (items.size() == 0) {
                            listContainer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            listContainer.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setHasFixedSize(true);

                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
                        recyclerView.setLayoutManager(mLayoutManager);

                        // Row taps are delivered to a SelectItemClickListener bound to this
                        // activity.
                        adapter = new LocationListAdapter(items, showActions, new SelectItemClickListener(this));

                        recyclerView.setAdapter(adapter);
                        loadingOverlay.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // recyclerView is left visible even for 0 items, while emptyLayout follows
                        // the item count.
                        emptyLayout.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);

                    }
                    // A single-item reply copies its id, auth settings, colors, name and offline
                    // flag into companyInfo, creating it when the activity was started without
                    // one.
                    if (pMessageObject instanceof ListagemLocaisUsuarioResponseDTO) {
                        ListagemLocaisUsuarioResponseDTO listagemLocaisUsuarioResponseDTO = (ListagemLocaisUsuarioResponseDTO) pMessageObject;
                        if (companyInfo == null) {
                            companyInfo = new CompanyInfo();
                        }
                        companyInfo.setId(listagemLocaisUsuarioResponseDTO.getId());
                        companyInfo.setAuthType(listagemLocaisUsuarioResponseDTO.getAuthType());
                        companyInfo.setAuthAction(listagemLocaisUsuarioResponseDTO.getAuthAction());
                        companyInfo.setAuthPath(listagemLocaisUsuarioResponseDTO.getAuthPath());
                        companyInfo.setColor(listagemLocaisUsuarioResponseDTO.getAppStyle().getColorBase());
                        companyInfo.setColorBaseTextDefault(listagemLocaisUsuarioResponseDTO.getAppStyle().getColorBaseTextDefault());
                        companyInfo.setColorBaseFont(listagemLocaisUsuarioResponseDTO.getAppStyle().getColorBaseFont());
                        companyInfo.setColorBase(listagemLocaisUsuarioResponseDTO.getAppStyle().getColorBase());
                        companyInfo.setName(listagemLocaisUsuarioResponseDTO.getName());
                        companyInfo.setEnableOffline(listagemLocaisUsuarioResponseDTO.getEnableOffline());
                        companyInfo.setAuthconfiguration(listagemLocaisUsuarioResponseDTO.getAppStyle().getAuthconfiguration());
                        // The whole item is serialized with Gson and stored, along with its key
                        // fields, under the current user's id in Realm.
                        Gson gson = new Gson();
                        String configs = gson.toJson(listagemLocaisUsuarioResponseDTO);
                        LocaisUsuarioRealm realm = new LocaisUsuarioRealm();
                        realm.insetOrUpdate(FrameworkApp.getRealm(this), configs, listagemLocaisUsuarioResponseDTO.getId(),
                                FrameworkApp.currentUser.getUserId(), listagemLocaisUsuarioResponseDTO.getName(),
                                listagemLocaisUsuarioResponseDTO.isCompanyOwner(), listagemLocaisUsuarioResponseDTO.getLogoSecondary(),
                                listagemLocaisUsuarioResponseDTO.getAppStyle().getColorBase(), listagemLocaisUsuarioResponseDTO.getAuthType());
                        // Result code 6845 (6844 + 1) is what the caller receives unless
                        // onActivityResult later replaces it with RESULT_OK.
                        this.setResult(6844 + 1);

                        // Reloading the list reflects the newly stored item; offline, only the
                        // no-connection error is shown.
                        if (util.hasInternetConnection()) {
                            registerLocation();
                        } else {
                            Utils.errorMessage(this, "", this.getString(R.string.msg_erro), this.getString(R.string.msg_aparelho_sem_conexao), this.getString(R.string.bt_ok), "", false);
                        }


                        // An auth type of none or empty needs no extra login; any other value
                        // opens LocaisLoginActivity_ with the updated companyInfo and the
                        // previousActivity marker AddLocais.
                        if (listagemLocaisUsuarioResponseDTO.getAuthType().equals("none") || listagemLocaisUsuarioResponseDTO.getAuthType().equals("")) {

                        } else {
                            String companyId = listagemLocaisUsuarioResponseDTO.getId();
                            String companyColor = listagemLocaisUsuarioResponseDTO.getAppStyle().getColorBase();
                            String companyAuthType = listagemLocaisUsuarioResponseDTO.getAuthType();
                            String companyName = listagemLocaisUsuarioResponseDTO.getName();

                            CompanyInfo company = new CompanyInfo();

                            company.setAuthType(companyAuthType);
                            company.setId(companyId);
                            company.setColor(companyColor);
                            company.setName(companyName);

                            IntentParam introScreenParam = new IntentParam("companyInfo", companyInfo);
                            IntentParam previousActivityParam = new IntentParam("previousActivity", "AddLocais");

                            Class<?> loginClass = LocaisLoginActivity_.class;
                            app.startActivityWithParams(this, loginClass, introScreenParam, previousActivityParam);

                        }

                        // The success dialog appears in both branches, after the login screen has
                        // been started when one is needed.
                        Utils.successMessage(this, "", this.getString(R.string.sucesso), this.getString(R.string.msg_instituicao_configurada_com_sucesso), this.getString(R.string.bt_ok), "", false, null);
                    }
                }

                break;
        }
        // A re-login reply is saved first, then the request named by pendingAction is repeated:
        // 6741 repeats selectItem for the saved row, 6454 repeats the list fetch.
        if (pMessageObject instanceof AutenticacaoResponseGenericDTO) {
            try {
                AutenticacaoResponseGenericDTO autenticacao = (AutenticacaoResponseGenericDTO) pMessageObject;

                FrameworkApp.saveAuthentication(autenticacao);
                if (pendingAction == 6741) {
                    selectItem(selectedIndex);
                    retryCount = 0;
                }
                if (pendingAction == 6454) {
                    registerLocation();

                    authService.getLocalsToAdd(street, city, state, country, "");
                    retryCount = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A token reply is stored as CompanyToken in preferences named by the user id followed by
        // the company id; commit writes synchronously before the pending request is resent.
        if (pMessageObject instanceof RegistrarLoginLocalResponseDTO) {
            RegistrarLoginLocalResponseDTO dto;
            try {
                dto = (RegistrarLoginLocalResponseDTO) pMessageObject;
                if (dto != null) {

                    SharedPreferences atributos = getSharedPreferences(FrameworkApp.currentUser.getUserId() + companyInfo.getId(), MODE_PRIVATE);
                    SharedPreferences.Editor editor = atributos.edit();

                    editor.putString("CompanyToken", dto.getAccess_token());
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Resending app info for 6741 reads items at selectedIndex, so the list must not have
            // shrunk since the selection.
            if (pendingAction == 6741) {
                BackgroundExecutor.execute(new AppInfoTask(authService, items.get(selectedIndex).getId(), this));
            }
            if (pendingAction == 6454) {

                authService.getLocalsToAdd(street, city, state, country, "");
            }
            retryCount = 0;
        }
    }


    /**
     * Clears the location text and terms, then asks for GPS fixes only when the GPS provider is on
     * and fine location permission is granted; with GPS off a toast asks the user to enable it,
     * and without permission nothing more happens here.
     */
    public void getLocation(View view) {

        locationInput.setText("");
        city = "";
        country = "";
        state = "";

        boolean havePermissionLocation;
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            havePermissionLocation = Utils.checkPermissions(this, permissions);
        } else {
            havePermissionLocation = Utils.checkPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            });
        }

        LocationManager managerStatusGPS = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean buttonGPSEnabled = managerStatusGPS.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (buttonGPSEnabled) {
            if (havePermissionLocation) {
                gpsMessage.setVisibility(View.GONE);
                busyImage.setVisibility(View.VISIBLE);
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                try {
                    // Fixes arrive at most every 1000 ms with no minimum distance, so the first
                    // fix after this call reaches onLocationChanged; a SecurityException is only
                    // logged.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } else {
            util.showToast("Habilite o GPS antes!", true);
        }
    }

    /**
     * Only the location terms are reset; street is left as it was.
     */
    public void clearLocation(View view) {
        locationInput.setText("");
        city = "";
        country = "";
        state = "";
    }

    /**
     * Clearing the name also resets city, state and country, the same as clearLocation.
     */
    public void clearName(View view) {
        nameInput.setText("");
        city = "";
        country = "";
        state = "";
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (location != null) {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            try {
                List<Address> address;
                address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                city = address.get(0).getLocality();
                state = address.get(0).getAdminArea();
                country = address.get(0).getCountryName();

                locationInput.setText(city+ ", " +state+ ", " +country);
                stopLocationUpdates();
                locationLabel.setTextColor(Utils.parseColor("#2494d8"));
                busyImage.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Provider status changes are ignored; only onLocationChanged reacts to GPS.
     */
    @Override
    public final void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public final void onProviderEnabled(String s) {

    }

    @Override
    public final void onProviderDisabled(String s) {

    }

    @Override
    public final void finish() {


        stopLocationUpdates();
        super.finish();
    }

    /**
     * Sends the list request with the current location terms and marks pendingAction 6454 so a
     * later re-login can resend it; offline it shows the no-connection error and leaves
     * pendingAction and the overlay unchanged.
     */
    public final void registerLocation() {


        if (util.hasInternetConnection()) {
            loadingOverlay.setVisibility(View.VISIBLE);
            authService.setHandler(this);
            pendingAction = 6454;
            authService.getLocalsToAdd(street, city, state, country, "");
        } else {
            Utils.errorMessage(this, "", this.getString(R.string.msg_erro), this.getString(R.string.msg_aparelho_sem_conexao), this.getString(R.string.bt_ok), "", false);
        }

    }

    /**
     * Does nothing until getLocation has set locationManager; from Android Q up the listener is
     * removed directly.
     */
    public final void stopLocationUpdates() {
        if (locationManager != null) {
            boolean havePermissionLocation;

            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};


            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                havePermissionLocation = Utils.checkPermissions(this, permissions);
            } else {
                havePermissionLocation = true;
            }

            if (!havePermissionLocation) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        45);
            } else {
                locationManager.removeUpdates(this);

            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 9876){
            if(resultCode == 6846){
                registerLocation();
                this.setResult(RESULT_OK);
            }
        }
    }


    @Override
    public final void onConnectionError(int pTag, int pErrorCode, Object pMessageObject) {
        loadingOverlay.setVisibility(View.GONE);
        switch (pErrorCode) {
            case 400:
                // At 2 or more recorded auth failures the app logs out, but the generic error
                // dialog is still shown.
                if (FrameworkApp.authFailCount >= 2) {
                    app.logout();
                }

                Utils.errorMessage(this, "", this.getString(R.string.msg_erro), this.getString(R.string.msg_erro_generico), this.getString(R.string.bt_ok), "", false);

                break;
            case 401:
                // app.handleAuthRetry returns the updated count; below 2 the overlay stays up for
                // the retry, otherwise the screen closes.
                retryCount = app.handleAuthRetry(this, authService, retryCount, null);

                if (retryCount < 2) {
                    loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
                    loadingOverlay.setAlpha(0.6f);
                    showLoading(true);
                } else {
                    showLoading(false);
                    finish();
                }

                break;
            case 411:
                // For companies with their own login, an empty stored login name clears the
                // company token, opens LocaisLoginActivity_ and closes this screen with the
                // invalid-token message plus any server message; companyInfo must be set to reach
                // this.
                if (companyInfo.getAuthType().equals("none") || companyInfo.getAuthType().equals("")) {

                } else {

                    SharedPreferences atributos = getSharedPreferences(FrameworkApp.currentUser.getUserId() + companyInfo.getId(), MODE_PRIVATE);
                    String userCompanyLogin = atributos.getString("usuario", "");
                    String userCompanyPassword = atributos.getString("senha", "");
                    if (userCompanyLogin.equals("") || (userCompanyPassword.equals("") && userCompanyLogin.equals(""))) {
                        Utils.clearCompanyToken(this);

                        Intent loginIntent = new Intent(this, LocaisLoginActivity_.class);
                        loginIntent.putExtra("companyInfo", companyInfo);
                        showLoading(false);
                        startActivity(loginIntent);
                        String msgErro = "";
                        if (pMessageObject instanceof GenericResponseDTO) {
                            msgErro = ((GenericResponseDTO) (pMessageObject)).message;
                        }
                        Utils.errorMessage(this, "", this.getString(R.string.msg_erro), this.getString(R.string.msg_token_invalido) + "\n" + msgErro, this.getString(R.string.bt_ok), "", false);
                        finish();
                    }
                }

                break;
            case 498:

                // Up to 2 automatic logins are tried with the stored, decrypted credentials and
                // refresh token, and the reply re-enters onConnectionSuccess as an authentication
                // reply. A decryption failure is logged without counting an attempt; the third 498
                // clears the stored password and logs out.
                if (retryCount < 2) {
                    try {
                        authService.setHandler(this);

                        showLoading(true);
                        authService.login(CryptoUtils.decrypt(prefs.getUsuario()), CryptoUtils.decrypt(prefs.getSenha()), "password",prefs.getMnemonico(), prefs.getRefresh_token());
                        retryCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    prefs.setSenha("");
                    app.logout();
                    Utils.errorMessage(this, "", this.getString(R.string.msg_erro), this.getString(R.string.msg_login_automatico), this.getString(R.string.bt_ok), "", false);
                }
                break;

            default:

                // Every other status shows the generic error dialog.
                ResponseDTO.hasMessageText(pMessageObject);

                Utils.errorMessage(this, "", this.getString(R.string.msg_erro), this.getString(R.string.msg_erro_generico), this.getString(R.string.bt_ok), "", false);


        }
    }


    @Override
    public final void onDialogCanceled() {
    }

    /**
     * An item not yet associated has its app info fetched on a background thread, with
     * pendingAction 6741 marking it for re-login retries; an associated item opens
     * LocaisConfiguracaoActivity_ under request code 6544 with its id, name, color, auth settings
     * and two flags.
     */
    public final void selectItem(int position) {

        this.selectedIndex = position;
        if (!items.get(position).isAssociated()) {
            if (util.hasInternetConnection()) {

                loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
                loadingOverlay.setAlpha(0.6f);
                showLoading(true);

                authService.setHandler(this);
                pendingAction = 6741;
                BackgroundExecutor.execute(new AppInfoTask(authService, items.get(selectedIndex).getId(), this));
            } else {

                Utils.errorMessage(this, "", this.getString(R.string.msg_erro), this.getString(R.string.msg_aparelho_sem_conexao), this.getString(R.string.bt_ok), "", false);
            }

        } else {

            Intent intent = null;

            // Any exception while building the intent is logged and no screen opens.
            try {


                intent = new Intent(this, LocaisConfiguracaoActivity_.class);

                String companyId = items.get(position).getId();
                String companyColor = items.get(position).getAppStyle().getColorBase();
                String companyAuthType = items.get(position).getAuthType();
                String companyName = items.get(position).getName();
                ActionDTO companyAuthAction = items.get(position).getAuthAction();
                String companyAuthPath = items.get(position).getAuthPath();

                CompanyInfo company = new CompanyInfo();

                company.setName(companyName);
                company.setAuthType(companyAuthType);
                company.setColor(companyColor);
                company.setId(companyId);
                company.setAuthAction(companyAuthAction);
                company.setAuthPath(companyAuthPath);

                intent.putExtra("companyInfo", company);
                intent.putExtra("enablePushNotification", items.get(position).isEnablePushNotification());
                intent.putExtra("isCompanyOwner", items.get(position).isCompanyOwner());
                startActivityForResult(intent, 6544);


            } catch (Exception e) {

                e.printStackTrace();
            }


        }

    }

    @Override
    public final void onNoConnection() {
    }

}
