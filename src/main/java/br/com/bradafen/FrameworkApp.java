/*
 * Application object that owns process-wide state and the shared callbacks for server replies.
 * onCreate stores the instance, opens the local Realm, seeds preference defaults and rebuilds the
 * current user from saved preferences, so the static helpers and getInstance callers depend on it
 * having run. Many static fields, such as the preference beans, the current user, the pending
 * click action, the retry counters and several flags, are read and written by screens and
 * listeners elsewhere, so their values carry over between calls. Server replies arrive through the
 * ConnectionHandler callbacks, which branch on numeric service ids, save login data, cache app
 * info and drive the terms dialog that showUseTermsDialog builds and acceptTerms tears down. It
 * also handles authentication retries, logout, analytics events and the handing out of Realm
 * instances.
 */
package br.com.bradafen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import helpers.ViewFinder;

import listeners.Device;
import app.listeners.TermsClickListener;
import app.listeners.GenericClickListener;
import app.listeners.RouterClickListener;
import app.remote.RemoteApiTasks;
import app.remote.SyncRequestHandler;
import app.ui.widgets.LoadingView;

import br.com.bradafen.forms.services.UseTermsRealm;
import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.InfoDevice;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.gui.MessageActivity;
import br.com.bradafen.gui.CadastroActivity;
import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.TermsOfUseDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.lordatra.smi.SdState;
import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.SmiResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import events.DeviceLogListenerHolder;

import io.realm.h;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;
import io.realm.internal.i_2;
import io.realm.log.RealmLog;
import io.realm.v_2;
import io.realm.x_2;

import androidx.multidex.MultiDex;

import io.socket.client.IO;
import io.socket.client.Socket;

import crypto.CryptoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

@EApplication
public class FrameworkApp extends Application implements ConnectionHandler, LifecycleObserver, SdStateChangeListener{

  public static boolean sessionFlag = false;
  /**
   * Sent in device info; it stays "smart" unless onCreate finds the tablet resource flag set.
   */
  public static String deviceType = "smart";
  public FirebaseAnalytics analytics;
  public Socket webSocketClient;
  public String webSocketUrl;

  @Bean
  public SyncRequestHandler appBean;

  public static ArrayList pendingRequests = new ArrayList();
  public static ArrayList requestQueue = new ArrayList();

  /**
   * ActivityRunnable fires this action's listener. handleListagemResult clears it when a reply
   * carries actions of its own.
   */
  public static ActionDTO clickAction;
  public static ActionDTO pendingAction;
  public static boolean pendingFlag = false;
  public static boolean termsFlag = false;
  public static String token;
  public static String[] tokens;
  public static boolean termsDialogShown = false;
  /**
   * Counter of failed authentications; saveAuthentication puts it back to 0.
   */
  public static int authFailCount = 0;
  /**
   * Error counter that successful login-local and listing replies reset to 0.
   */
  public static int retryCount = 0;
  public static DadosUsuarioResponseDTO currentUser;
  public static boolean connectionErrorShown = false;
  public static int timeoutMillis = 10000;
  /**
   * Read from cached app info at startup and refreshed whenever app info arrives for service 200.
   */
  public static boolean deviceLogEnabled = false;

  public static String lastScreen;
  public static String lastPath;
  public static String[] gradientColors;
  public static String logoPrimary;
  public static String logTag;
  public static String samlUrl;
  public static String placesApiKey;

  public static DeviceLogListenerHolder deviceLogListener;

  @Bean
  public static AppPrefsCripto_ appPrefs;

  @Bean
  public static EndPointPrefsCripto_ endPointPrefs;

  public static LoginSplashColorsDTO loginSplashColors;

  /**
   * Set by showUseTermsDialog along with the views below, partly cleared by acceptTerms, and
   * hidden or re-enabled by onConnectionError.
   */
  public AlertDialog termsDialog;
  public LoadingView loadingView;

  public Button acceptButton;
  public Button laterButton;
  public CheckBox acceptCheckBox;
  public TermsOfUseDTO termsOfUse;
  public TextViewPlus termsLink;
  public LinearLayout loadingContainer;
  public TextViewPlus unusableAppLabel;
  public TextViewPlus loadingLabel;

  /**
   * Set in onCreate; getInstance returns null before then.
   */
  public static FrameworkApp instance;
  public static BaseActivity.DialogListener dialogListener;
  /** The message list's avatar view, filled by avatarLoader with the signed-in user's photo. */
  public static de.hdodenhof.circleimageview.CircleImageView userAvatar;
  public static final AvatarLoader avatarLoader = new AvatarLoader();

  /** Loads a photo (by default the signed-in user's first one) into an avatar view with Glide, as the profile header does. */
  public static final class AvatarLoader {
    /**
     * A null link falls back to the current user's first photo, when there is one. Both Glide
     * caches are bypassed, so each call fetches the image again and a photo replaced at the same
     * link shows up. The view is returned as passed, even when nothing was loaded because the view
     * or the link is null.
     */
    public de.hdodenhof.circleimageview.CircleImageView load(Activity activity, SyncRequestHandler service, de.hdodenhof.circleimageview.CircleImageView avatar, String link) {
      if (link == null && currentUser != null && currentUser.getPhotos() != null && currentUser.getPhotos().length != 0 && currentUser.getPhotos()[0] != null) {
        link = currentUser.getPhotos()[0].getLink();
      }
      if (avatar != null && link != null) {
        com.bumptech.glide.Glide.with(activity).load(link).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.add_foto).into(avatar);
      }
      return avatar;
    }
  }

  /**
   * Holds one TrustAllCertificates, which passes every check on to the platform's default trust
   * manager.
   */
  public final TrustManager[] UNQUESTIONING_TRUST_MANAGER = {new TrustAllCertificates()};

  /**
   * Calls getInstance, so it needs onCreate to have run first. If the ANDROID_ID lookup throws,
   * the device id is sent as an empty string and the rest of the info is still built.
   */
  public static InfoDevice buildDeviceInfo() {
    InfoDevice deviceInfo = new InfoDevice();
    deviceInfo.setBrand(Build.MANUFACTURER);
    deviceInfo.setModel(Build.MODEL);
    deviceInfo.setOs("Android");
    deviceInfo.setOsVersion(Build.VERSION.RELEASE);

    String deviceId = "";
    try {
      deviceId = Settings.Secure.getString(FrameworkApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (Exception e) {
      e.printStackTrace();
    }
    deviceInfo.setDeviceId(deviceId);

    deviceInfo.setIpAddress(Utils.getIPAddress(true));
    deviceInfo.setDevice(FrameworkApp.deviceType);

    return deviceInfo;
  }

  @Override
  public final void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex has to be installed here, right after the base context is attached and before
    // onCreate, so that classes in secondary dex files can be loaded.
    MultiDex.install(this);
  }

  /**
   * When the socket URL is unset, it is first read from the cached app info. The call then either
   * builds the client or, on a later call, reopens it if it is disconnected; a call that builds
   * the client does not open it. Any failure is swallowed, so the result is null when building
   * fails.
   */
  public final Socket getWebSocketClient() {
    try {
      if (webSocketUrl == null || webSocketUrl.isEmpty()) {
        try {
          AppInfoRealm appInfoRealm = new AppInfoRealm();
          AppInfoDTO appInfoDTO = appInfoRealm.getAppInfoById(getRealm(this), "YOUR_APP_ID");

          if (appInfoDTO != null && appInfoDTO.getWebSocketUrl() != null && !appInfoDTO.getWebSocketUrl().isEmpty()) {
            webSocketUrl = appInfoDTO.getWebSocketUrl();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }


      try {
        if (webSocketClient == null) {
          SSLContext sslContext = SSLContext.getInstance("TLS");

          // Null arguments make the TLS context use the platform's default key managers, trust
          // managers and random source.
          sslContext.init(null, null, null);

          HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

          IO.Options options = new IO.Options();
          options.sslContext = sslContext;
          options.hostnameVerifier = hostnameVerifier;

          // Built with the URL as it stands; if the cached app info had none, webSocketUrl is
          // still null or empty here.
          webSocketClient = IO.socket(webSocketUrl, options);
        } else {
          if (!webSocketClient.connected()) {
            webSocketClient.open();
          }
        }
      } catch (Exception e) {
        e.getMessage();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return webSocketClient;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Lets onAppBackgrounded receive the process-wide ON_STOP event.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    try {
      String loginSplashColorsJson = ViewFinder.readString(this, "login_splash_colors");

      // A missing colors string leaves loginSplashColors null; a parse error is only printed and
      // also leaves it unset.
      if (loginSplashColorsJson != null) {
        Gson gson = new Gson();
        loginSplashColors = gson.fromJson(loginSplashColorsJson, LoginSplashColorsDTO.class);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // From here on getInstance returns this object.
    instance = this;
    deviceType = getResources().getBoolean(R.bool.is_tablet) ? "tablet" : "smart";

    analytics = FirebaseAnalytics.getInstance(this);
    try {
      FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    } catch (Exception ex){}

    // Opens the Realm once at startup; the returned instance is not kept.
    getRealm(this);

    if (appPrefs.getAppId().isEmpty()) {
      appPrefs.setAppId("YOUR_APP_ID");
    }

    // Version gate. Example: a stored code of 43, or an empty URL, resets the base URL and stores
    // 44; the next start reads 44, which is not below 44, so the saved URL is kept.
    if (appPrefs.getBaseUrl().isEmpty() || appPrefs.getVersionCodeLastVersion() < 44) {
      appPrefs.setBaseUrl("https://api.backend.example/api/mobile/");
      appPrefs.setVersionCodeLastVersion(44);
    }

    // Rebuilt from stored preferences on each start; no surname is stored, so it starts empty.
    currentUser = new DadosUsuarioResponseDTO();
    currentUser.setUserId(appPrefs.getUserId());
    currentUser.setEmail(appPrefs.getUsername());
    currentUser.setName(appPrefs.getName());
    currentUser.setSurname("");

    AppInfoRealm appInfoRealm = new AppInfoRealm();
    AppInfoDTO appInfoDTO = appInfoRealm.getAppInfoById(getRealm(this), "YOUR_APP_ID");

    // False when no app info has been cached yet.
    deviceLogEnabled = appInfoDTO != null ? appInfoDTO.isDeviceLogEnable() : false;

    // Created last; onConnectionSuccess publishes app info changes to it.
    deviceLogListener = new DeviceLogListenerHolder();
  }

  @Override
  public final void onNoConnection() {

  }

  /**
   * Only RegistrarLoginLocalResponseDTO results are saved, which also clears the retry counter;
   * any other result is ignored.
   */
  public final void saveRegistrationLocal(Object result) {
    if (result instanceof RegistrarLoginLocalResponseDTO) {
      RegistrarLoginLocalResponseDTO loginLocalResponse = (RegistrarLoginLocalResponseDTO) result;
      if (loginLocalResponse != null) {
        Utils.saveLoginLocal(loginLocalResponse, this);
        // limpa erro
        retryCount = 0;
      }
    }
  }

  /**
   * Needs a listing reply with a page result. The user counts as logged in when that page result
   * holds a non-empty access token, and that flag goes to Utils.codigo206 after the login data is
   * saved.
   */
  public static void processListagem(Activity activity, Object result) {
    if (result instanceof ListagemResponseGenericDTO) {
      ListagemResponseGenericDTO response = (ListagemResponseGenericDTO) result;
      if (response != null && response.getPageResult() != null) {
        // limpa contador de erros
        retryCount = 0;
        Utils.saveLoginLocal(response, activity);
        boolean isLogado = response.getPageResult().getAccess_token() != null && !response.getPageResult().getAccess_token().isEmpty();
        Utils.codigo206(response, activity, isLogado);
      }
    }
  }

  @Override
  public final void onConnectionSuccess(int method, int serviceId, Object result) {
    // Salva login local
    if (result instanceof ListagemResponseGenericDTO && serviceId == 202) {
      // Only listing replies from service 202 are saved here, separately from the service 200
      // handling below.
      Utils.saveLoginLocal((ListagemResponseGenericDTO) result, this);
    }



    // Service 200 carries either app info, which is mirrored into Realm, or a plain string that
    // confirms the terms were accepted.
    if (serviceId == 200) { // Consultar dados do App
      if (result instanceof AppInfoDTO) {
        AppInfoDTO appInfoDTO = (AppInfoDTO) result;

        // Copies each field into a Realm object and upserts it, which replaces the app info that
        // onCreate and getWebSocketUrl read.
        AppInfoRealm appInfoRealm = new AppInfoRealm();
        appInfoRealm.realmSet$id(appInfoDTO.getId());
        appInfoRealm.realmSet$name(appInfoDTO.getName());
        appInfoRealm.realmSet$type(appInfoDTO.getType());
        appInfoRealm.realmSet$labelAddApp(appInfoDTO.getLabelAddApp());
        appInfoRealm.realmSet$labelChooseApps(appInfoDTO.getLabelChooseApps());
        appInfoRealm.realmSet$deleteAccountEnabled(appInfoDTO.getDeleteAccountEnabled());
        appInfoRealm.realmSet$enable(appInfoDTO.isEnable());
        appInfoRealm.realmSet$enableShare(appInfoDTO.isEnableShare());
        appInfoRealm.realmSet$hasUsername(appInfoDTO.isHasUsername());
        appInfoRealm.realmSet$urlUseTerm(appInfoDTO.getUrlUseTerm());
        appInfoRealm.realmSet$webSocketUrl(appInfoDTO.getWebSocketUrl());
        appInfoRealm.realmSet$deviceLogEnable(appInfoDTO.isDeviceLogEnable());
        // The flag and its listeners are updated before the write, so they change even if the
        // Realm write then throws.
        deviceLogEnabled = appInfoDTO.isDeviceLogEnable();
        deviceLogListener.publish(appInfoDTO.isDeviceLogEnable());
        appInfoRealm.insertOrUpdate(getRealm(this));

      } else if (result instanceof String) { // Salvar que o Usuario aceitou o Termo de Aceite.
        // Needs the dialog state that showUseTermsDialog set up.
        acceptTerms();
      }
    }
  }

  @Override
  public final void onDialogCanceled() {

  }

  @Override
  public final void onConnectionError(int method, int serviceId, Object result) {
    // Only service 400 with a GenericResponseDTO shows the server's message and actions. Every
    // error still runs the view resets below.
    if (serviceId == 400 && result instanceof GenericResponseDTO) {
      this.connectionErrorShown = true;
      Utils.errorMessage(this, "", getString(R.string.msg_erro), ((GenericResponseDTO) result).message, getString(R.string.bt_ok), "", false, ((GenericResponseDTO) result).actions);
    }

    // Hides the terms dialog's spinner and re-enables its controls so the user can act again. Each
    // view is null-checked because the dialog may never have been shown or acceptTerms may have
    // cleared it.
    if (loadingContainer != null) {
      loadingContainer.setVisibility(View.GONE);
    }

    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    // Habilita Acitivy se der erro
    if (acceptButton != null) {
      acceptButton.setEnabled(true);
    }
    if (laterButton != null) {
      laterButton.setEnabled(true);
    }
    if (acceptCheckBox != null) {
      acceptCheckBox.setEnabled(true);
    }
    if (termsLink != null) {
      termsLink.setEnabled(true);
    }
  }

  /**
   * The intent is built on the application context, which is why FLAG_ACTIVITY_NEW_TASK is added;
   * CLEAR_TOP drops any screens above an existing instance. Each param becomes one extra, and a
   * later param overwrites an earlier one with the same name.
   */
  public final <T> void startActivityWithParams(Activity activity, Class<T> cls, IntentParam ... params) {

    Intent it = new Intent(getApplicationContext(), cls);
    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    for (IntentParam p : params) {
      it.putExtra(p.getName(), p.getValue());
    }

    activity.startActivity(it);
  }

  /**
   * Returns an empty string when reading preferences throws, for instance while appPrefs is still
   * null.
   */
  public static String getCurrentUserId() {
    String userId = "";
    try {
      userId = FrameworkApp.appPrefs.getUserId();
    } catch (Exception e) {}

    return userId;
  }

  public static FrameworkApp getInstance() {
    return instance;
  }

  /**
   * Expects a non-null response. It stores the user id, token, user name and both refresh tokens.
   */
  public static void saveAuthentication(AutenticacaoResponseGenericDTO token) {
    // limpa contador de autenticações pra próxima vez
    authFailCount = 0;
    //Salva token de acesso
    appPrefs.setUserId(token.userId);
    appPrefs.setToken(token.getToken());
    appPrefs.setUsername(token.userName);
    appPrefs.setCompanyRefreshToken(token.client_refresh_token);
    appPrefs.setRefresh_token(token.refresh_token);

  }

  /**
   * result must be a ListagemResponseGenericDTO, or the cast throws. Actions in the page result
   * drop the pending click action; when there are none, MessageActivity.handledFlag is raised for
   * the background path below.
   */
  public final void handleListagemResult(Object result, Activity activity, boolean callSuper) {
    ListagemResponseGenericDTO listagemresponse = (ListagemResponseGenericDTO) result;

    // limpa contador de erros
    retryCount = 0;
    // Salva conta de registro local
    Utils.saveLoginLocal(listagemresponse, activity);

    if (listagemresponse.getPageResult() != null && listagemresponse.getPageResult().getActions() != null && listagemresponse.getPageResult().getActions().length > 0) {
      clickAction = null;
    } else {
      MessageActivity.handledFlag = true;
    }

    if (!ActionDTO.isInBackground) {
      // && binds tighter than ||, so the action is cleared when callSuper is set, or when the
      // reply has no access token but does carry actions.
      if ((listagemresponse.access_token == null || listagemresponse.access_token.isEmpty()) && (listagemresponse.getPageResult() != null && listagemresponse.getPageResult().getActions() != null && listagemresponse.getPageResult().getActions().length > 0) || callSuper) {
        clickAction = null;
      }
      // In the foreground, the success dialog shows the page message and its actions; both are
      // null when there is no page result.
      Utils.successMessage(activity, "", getString(R.string.msg_sucesso), listagemresponse.getPageResult() != null ? listagemresponse.getPageResult().getMessage() : null, getString(R.string.bt_ok), "", false, listagemresponse.getPageResult() != null ? listagemresponse.getPageResult().getActions() : null, null);
    } else {
      // In the background the flag is used once. Example: a reply with a non-empty access token
      // and no actions keeps clickAction, raises and then clears the flag, and posts
      // ActivityRunnable to fire that action's listener.
      if (MessageActivity.handledFlag) {
        MessageActivity.handledFlag = false;

        if (clickAction != null && (listagemresponse.access_token != null && !listagemresponse.access_token.isEmpty())) {
          // The no-argument Handler binds to the calling thread's Looper, so this must run on a
          // thread that has one.
          new Handler().postDelayed(new ActivityRunnable(activity), 200);
        }
      }

    }
  }

  /**
   * method is an attempt counter: the caller passes in the current count and keeps the returned
   * one. Example: 0 becomes 1 and 1 becomes 2, each time firing a new authentication or login. At
   * 2, a logged-in user is logged out, an error is shown, and 2 is returned unchanged.
   */
  public final int handleAuthRetry(Activity activity, RemoteApiTasks api, int method, String message) {

    if (message == null || message.isEmpty()) {
      message = getString(R.string.msg_sessao_expirada);
    }

    // On CadastroActivity while logged out, no retry is made: the counter is forced to the
    // limit.
    boolean notLoggedApp = activity instanceof CadastroActivity && !appPrefs.isLogado();

    if (notLoggedApp) {
      method = 2;
    }

    if (method >= 2) {
      // encerra a sessao
      if (appPrefs.isLogado()) {
        logout(new IntentParam("", ""));
      }

      Utils.errorMessage(this, "", getString(R.string.msg_erro), message, getString(R.string.bt_ok), "", false, null);
    } else {
      method++;

      try {
        // nao esta logado, autentica novamente o app
        if (!appPrefs.isLogado() && !(activity instanceof CadastroActivity)) {
          // Logged out on any screen other than CadastroActivity: the app calls authenticateApi
          // instead of a user login.
          api.authenticateApi();
        } else if (!(activity instanceof CadastroActivity) || appPrefs.isLogado() && activity instanceof CadastroActivity) {
          // chama novamente o registro de login
          String login = !appPrefs.getUsuario().isEmpty() ? CryptoUtils.decrypt(appPrefs.getUsuario()) : "";
          // Stored credentials are decrypted only when they are non-empty; an empty stored value
          // is passed on as an empty string.
          String pass = !appPrefs.getSenha().isEmpty() ? CryptoUtils.decrypt(appPrefs.getSenha()) : "";
          // Uses the password grant when there is no refresh token or saveUseEndPassword is set;
          // otherwise it refreshes with the stored refresh token.
          String grantType = appPrefs.getRefresh_token() == null || appPrefs.getRefresh_token().isEmpty() || appPrefs.getSaveUseEndPassword() ? "password" : "refresh_token";
          api.login(login, pass, grantType, appPrefs.getMnemonico(), appPrefs.getRefresh_token());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Also reached after a login call throws, so a failed attempt still counts.
    return method;
  }

  /**
   * Precondition: showUseTermsDialog opened the dialog, so termsOfUse, termsDialog and the current
   * company are all set.
   */
  public final void acceptTerms() {
    // Marca como aceito.
    termsOfUse.setAccept(true);
    termsOfUse.setAcceptAt(Calendar.getInstance().getTime().toString());
    //  Marca que o termo foi aceito.
    endPointPrefs.save(termsOfUse.getVersion(), termsOfUse.getVersion());
    NewMenuPrincipalActivity.currentCompany.setAcceptTermsOfUse(true);
    termsDialog.dismiss();

    // Drops the references so the application stops holding the dismissed dialog's views; the
    // checkbox and link fields keep theirs.
    this.termsDialog = null;
    this.termsOfUse = null;
    this.loadingView = null;
    this.loadingContainer = null;
    this.acceptButton = null;
    this.laterButton = null;
  }

  /**
   * Shows the dialog only when the current company has stored terms it has not accepted yet. The
   * button color is the company's terms button color, or its base color when that is null. Any
   * exception is printed and no dialog follows, though fields set before the failure keep their
   * values.
   */
  public final void showUseTermsDialog(Activity activity) {
    try {
      UseTermsRealm useTerm = new UseTermsRealm();
      termsOfUse = useTerm.getByAppCompanyId(getRealm(this), NewMenuPrincipalActivity.currentCompany.getId());

      if (termsOfUse != null && !NewMenuPrincipalActivity.currentCompany.isAcceptTermsOfUse()) {
        String termColorButton;
        if (NewMenuPrincipalActivity.currentCompany.getUseTermsButtonColor() != null) {
          termColorButton = NewMenuPrincipalActivity.currentCompany.getUseTermsButtonColor();
        } else {
          termColorButton = NewMenuPrincipalActivity.currentCompany.getColorBase();
        }

        AlertDialog.Builder useTermBuilder = new AlertDialog.Builder(activity);


        View view = LayoutInflater.from(this).inflate(R.layout.alert_use_terms, null);

        useTermBuilder.setView(view);
        useTermBuilder.setCancelable(false);

        loadingView = view.findViewById(R.id.viewloading);
        loadingContainer = view.findViewById(R.id.ll_loading_container);
        termsLink = view.findViewById(R.id.link_termos);

        loadingLabel = view.findViewById(R.id.tvp_lable_carregando);
        loadingLabel.setText(getString(R.string.msg_carregando));
        loadingLabel.setTextColor(Color.WHITE);

        unusableAppLabel = view.findViewById(R.id.alertUnusableAppLable);
        if (termsOfUse.isAlertUnusableAppLabel()) {
          unusableAppLabel.setVisibility(View.VISIBLE);
        }

        TextViewPlus alertDialogTextViewPlusIcon = (TextViewPlus) view.findViewById(R.id.icon);
        alertDialogTextViewPlusIcon.setText(Utils.getIconString(termsOfUse.getAlertIcon() != null ? termsOfUse.getAlertIcon() : "EA58"));

        TextViewPlus alertDialogTextViewPlusTitle = (TextViewPlus) view.findViewById(R.id.title);
        alertDialogTextViewPlusTitle.setText(termsOfUse.getAlertTitleText() != null ? termsOfUse.getAlertTitleText() : getString(R.string.msg_alert_use_terms));

        acceptCheckBox = view.findViewById(R.id.ckeck_aceito);
        acceptCheckBox.setText(termsOfUse.getAlertCheckText() != null ? termsOfUse.getAlertCheckText() : getString(R.string.msg_declaro_que));

        acceptButton = view.findViewById(R.id.btn_aceitar);
        // Starts disabled; in this class only onConnectionError re-enables it.
        acceptButton.setEnabled(false);
        acceptButton.setText(termsOfUse.getAlertAcceptButtonText() != null ? termsOfUse.getAlertAcceptButtonText() : getString(R.string.aceitar));
        GradientDrawable aceitarDrawable = new GradientDrawable();
        if (NewMenuPrincipalActivity.currentCompany != null) {
          aceitarDrawable.setColor(Utils.parseColor(termColorButton));
        }
        aceitarDrawable.setCornerRadius(0);
        acceptButton.setBackground(aceitarDrawable);

        laterButton = view.findViewById(R.id.btn_depois);

        GradientDrawable depoisDrawable = new GradientDrawable();
        if (NewMenuPrincipalActivity.currentCompany != null) {
          depoisDrawable.setStroke(4, Utils.parseColor(termColorButton));
        }
        depoisDrawable.setCornerRadius(0);
        laterButton.setBackground(depoisDrawable);
        laterButton.setTextColor(Utils.parseColor(termColorButton));
        laterButton.setText(termsOfUse.getAlertAcceptLaterButtonText() != null ? termsOfUse.getAlertAcceptLaterButtonText() : getString(R.string.lb_depois));

        termsDialog = useTermBuilder.show();
        termsDialogShown = true;

        // Listeners are attached after show. The accept button and the link share
        // TermsClickListener, with modes 0 and 1.
        View.OnClickListener onClickListener = new TermsClickListener(this, 0);
        View.OnClickListener onLaterClickListener = new GenericClickListener(this, 0);
        View.OnClickListener onCheckedChangeListener = new RouterClickListener(this, 0);
        View.OnClickListener onClicTermstListener = new TermsClickListener(this, 1);

        view.findViewById(R.id.btn_aceitar).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_depois).setOnClickListener(onLaterClickListener);
        acceptCheckBox.setOnClickListener(onCheckedChangeListener);
        termsLink.setOnClickListener(onClicTermstListener);

        //Make Link TextView
        SpannableString content = new SpannableString(termsOfUse.getAlertLinkText() != null ? termsOfUse.getAlertLinkText() : getString(R.string.termo_de_uso));
        // Underlines the whole text, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        termsLink.setText(content);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onAppBackgrounded() {

  }

  /**
   * Clears the user id, token, both login flags, the username and the mnemonic, then starts the
   * login screen with a logout extra. NEW_TASK together with CLEAR_TASK removes every existing
   * activity, so Back cannot return to a signed-in screen.
   */
  public final void logout(IntentParam ... params) {
    appPrefs.setUserId("");
    appPrefs.setToken("");
    appPrefs.setLoggedIn(false);
    appPrefs.setLogado(false);
    appPrefs.setUsuario("");
    appPrefs.setMnemonico(null);

    Intent it = new Intent(FrameworkApp.this.getApplicationContext(), LoginActivity_.class);
    it.putExtra("logout", true);
    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    for (IntentParam p : params) {
      it.putExtra(p.getName(), p.getValue());
    }

    FrameworkApp.this.startActivity(it);
  }

  /**
   * Throws any Throwable unchecked: T is inferred as an unchecked type at the call site, so
   * getRealm can rethrow checked errors without declaring them. It never returns, and the caller's
   * throw exists only to satisfy the compiler.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Logs a Track_de_actions event with o as the item name. analytics is fetched again if it is
   * null, and any failure is only printed.
   */
  public final void trackAction(String o){
    try {
      if (analytics == null) {
        analytics = FirebaseAnalytics.getInstance(this);
      }

      if (analytics != null) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, o);
        analytics.logEvent("Track_de_actions", params);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Works like trackAction but logs the event Track_de_telas.
   */
  public final void trackScreen(String o){
    try {
      if (analytics == null) {
        analytics = FirebaseAnalytics.getInstance(this);
      }

      if (analytics != null) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, o);
        analytics.logEvent("Track_de_telas", params);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Resolves the string resource and tracks it as a screen name.
   */
  public final void trackScreenRes(int id){
    trackScreen(getString(id));
  }

  /**
   * Hands out a shared Realm instance and counts its users. After global init it builds the
   * configuration and, under a lock, takes the cache for that configuration's file path. When the
   * cache holds no instance, one is created and stored; every call then raises that entry's count
   * by one, so callers share the same instance.
   */
  public static io.realm.u_2 getRealm(Context context) {
    try {
      // Global init runs under the class lock so that concurrent first calls do not overlap.
      synchronized (io.realm.u_2.class) {
        io.realm.u_2.P(context);
      }
      x_2.a_2 builder = new x_2.a_2(io.realm.a_2.g);
      builder.c = 49L;
      builder.d = new Device();
      x_2 realmConfig = builder.a();

      v_2 cache = v_2.a(realmConfig.c, true);
      io.realm.a_2 realm;
      synchronized (cache) {
        v_2.b_2 refAndCount = cache.a.get(v_2.a_2.valueOf(io.realm.u_2.class));
        boolean firstInstance = cache.b() == 0;
        // Checked before this call opens anything, so it tells whether this call is the one that
        // creates the file.
        boolean fileMissing = !new File(realmConfig.c).exists();

        if (firstInstance) {
          i_2.a.getClass();
          OsSharedRealm sharedRealm = null;
          // On an existing file, a shared Realm is opened and closed again; if that throws, it is
          // closed before the error propagates.
          if (!fileMissing) {
            try {
              sharedRealm = OsSharedRealm.getInstance(realmConfig);
              Table.p(sharedRealm);
            } catch (Throwable e) {
              if (sharedRealm != null) {
                sharedRealm.close();
              }
              throw e;
            }
          }
          if (sharedRealm != null) {
            sharedRealm.close();
          }
          cache.c = realmConfig;
        } else {
          cache.c(realmConfig);
        }

        if (refAndCount.a.get() == null) {
          io.realm.a_2 newRealm;
          Class<?> realmClass = io.realm.u_2.class;
          if (realmClass == io.realm.u_2.class) {
            newRealm = new io.realm.u_2(cache);
            // When a new file's preparation throws, the instance is closed and the file deleted.
            if (fileMissing) {
              try {
                i_2 syncFacade = i_2.b;
                (syncFacade == null ? i_2.a : syncFacade).getClass();
              } catch (Throwable e) {
                // falhou ao preparar o arquivo novo: tenta apagar o arquivo criado
                newRealm.close();
                x_2 failedConfig = newRealm.b;
                // Each IllegalStateException uses up one of 5 attempts, with a 15 ms pause between
                // attempts and none after the last. The failure is logged if the file was not
                // deleted.
                int retries = 5;
                boolean deleted = false;
                while (retries > 0 && !deleted) {
                  try {
                    deleted = io.realm.a_2.deleteRealm(failedConfig);
                  } catch (IllegalStateException ise) {
                    retries--;
                    RealmLog.b("Sync server still holds a reference to the Realm. It cannot be deleted. Retrying "
                            + retries + " more times");
                    if (retries > 0) {
                      SystemClock.sleep(15L);
                    }
                  }
                }
                if (!deleted) {
                  RealmLog.a(6, null, "Failed to delete the underlying Realm file: " + failedConfig.c);
                }
              }
            }
          } else {
            if (realmClass != h.class) {
              throw new IllegalArgumentException("The type of Realm class must be Realm or DynamicRealm.");
            }
            newRealm = new h(cache);
          }
          // A new instance is stored with its count reset to 0, so the increment below brings it
          // to 1.
          refAndCount.a.set(newRealm);
          refAndCount.b.set(0);
          refAndCount.c++;
        }
        // Every call raises the count by one, including calls that reuse a cached instance.
        Integer count = refAndCount.b.get();
        refAndCount.b.set(count.intValue() + 1);
        realm = refAndCount.a.get();
      }
      return (io.realm.u_2) realm;
    } catch (Throwable thrown) {
      // Any throwable leaves unchanged through rethrow.
      throw rethrow(thrown);
    }
  }

  @Override
  public final void onChange(SmiResult result) {
    SdState sdState = result.getSdState();
    Objects.toString(sdState);
    if (sdState != SdState.SD_AVAILABLE && sdState == SdState.SD_NOT_AVAILABLE) {
      Objects.toString(result.getSdReason());
    }
  }
}
