/*
 * Runs the login screen. After views are injected, init styles the inputs, refills credentials
 * from the launching intent, tries an automatic login, asks for app info and applies an optional
 * color theme. Requests go through loginService with this activity set as its handler, so their
 * results come back to onConnectionSuccess or onConnectionError. Those methods save the session
 * and open NewMenuPrincipalActivity_, store app info in Realm, or show an error dialog matched to
 * the status code. showLoading locks the form while a request runs, and onBackPressed cancels that
 * request instead of leaving the screen.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.FormRetornoInterface;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.SwitchPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.textfield.TextInputLayout;

import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.Locale;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

import crypto.CryptoUtils;
import app.listeners2.HideKeyboardTouchListener;
import app.listeners2.NoSpaceTextWatcher;
import app.listeners2.PasswordTextWatcher;
import services.AuthCodeTask;
import services.PasswordLoginTask;
import app.remote.SyncRequestHandler;
import app.ui.widgets.LoadingView;

/**
 * AndroidAnnotations generates the subclass LoginActivity_, which injects the views, bean and
 * extras below. init casts this to LoginActivity_, so the screen must be started through the
 * generated class.
 */
@EActivity(R.layout.actv_login)
public class LoginActivity extends BaseActivity implements ConnectionHandler, FormRetornoInterface {

    /**
     * Set in init to the screen that was initialized most recently, so other code can reach it
     * without a reference.
     */
    public static LoginActivity instance;

    @ViewById
    public LoadingView loadingView;
    @ViewById
    public TextViewPlus hiddenLabel;

    /**
     * Set by the legacy-preferences branch of autoLogin before it calls itself again. This keeps
     * the second call from entering that branch.
     */
    public boolean retried = false;
    /**
     * Kept in step with showLoading. onBackPressed reads it to choose between leaving the screen
     * and cancelling the running request.
     */
    public boolean loading = false;

    /**
     * Injected bean that runs the login and app-info requests. Each caller first passes this
     * activity to setHandler so the result reaches this class's ConnectionHandler methods.
     */
    @Bean
    public SyncRequestHandler loginService;

    @ViewById(R.id.et_login)
    public EditTextPlus loginInput;
    @ViewById(R.id.et_password)
    public EditTextPlus passwordInput;

    /**
     * saveSession allows this field to be null and stores an empty mnemonico in that case.
     */
    @ViewById(R.id.et_mnemonico)
    public EditTextPlus mnemonicInput;
    @ViewById
    public TextInputLayout loginLayout;
    @ViewById
    public TextInputLayout passwordLayout;
    @ViewById
    public TextViewPlus loginLabel;
    @ViewById
    public TextViewPlus forgotPasswordText;
    @ViewById
    public TextViewPlus headerText;
    @ViewById
    public TextViewPlus forgotPasswordLink;
    @ViewById
    public SwitchPlus rememberSwitch;
    @ViewById
    public LinearLayout loadingContainer;
    @ViewById
    public RelativeLayout rootLayout;
    @ViewById
    public FrameLayout overlay;

    /**
     * When true, init shows createAccountButton, and onBackPressed skips the extra finish call.
     */
    @Extra
    public boolean standalone;
    /**
     * When true, autoLogin skips its refresh-token path, and the value is forwarded to the menu
     * after a successful login.
     */
    @Extra
    public boolean callLoginIntegraton;
    @Extra
    public boolean isMensagem;
    /**
     * Together with callLoginIntegraton and fromNotification, this blocks the refresh-token auto
     * login. It does not make autoLogin fall through to its other branches.
     */
    @Extra
    public boolean autoLoginDisabled;
    /**
     * When true, init shows the session-expired dialog as its last step.
     */
    @Extra
    public boolean sessionExpired;

    @ViewById
    public ButtonPlus registerButton;
    @ViewById
    public ButtonPlus signInButton;

    @ViewById
    public ButtonPlus createAccountButton;
    @ViewById
    public ButtonPlus authButton;

    @ViewById
    public ButtonPlus termsButton;
    @ViewById
    public ImageView logoImage;
    @ViewById
    public ImageView secondaryImage;

    @Extra
    public boolean fromNotification;

    /**
     * pushAction and pushCompanyId are only passed on as intent parameters when the menu is
     * opened.
     */
    @Extra
    public ActionDTO pushAction;

    @Extra
    public String pushCompanyId;


    private Handler handler = new Handler(Looper.myLooper());
    private Handler mainHandler = new Handler(Looper.myLooper());
    public boolean initialized = false;
    public boolean openingUseTerm = false;

    /**
     * Closes the soft keyboard for the window that holds input. The view must be attached, because
     * its window token identifies that window.
     */
    public static void hideSoftKeyboard(View input) {
        final InputMethodManager imm = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /**
     * Its signature fits an XML onClick handler. It always throws, so a tap ends the app unless
     * something catches the exception.
     */
    public void forceCrash(View view) {
        throw new RuntimeException("This is a crash");
    }

    /**
     * Reapplies restoreFields from the original launch intent each time the screen comes back into
     * view. isCadastro is always false here, so only the logout and password-change refills can
     * happen.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        restoreFields(this.getIntent().getBooleanExtra("logout", false),
                false, this.getIntent().getBooleanExtra("logoutSenhaTrocada", false));
    }

    /**
     * Handles three independent flags, checked in order, so a later branch overwrites the fields
     * set by an earlier one. For example, with isLogout and logoutSenhaTrocada both true, the
     * password is cleared and then refilled from the stored senha. Any exception, including a
     * failed decrypt, is swallowed, which can leave the fields partly filled.
     */
    public void restoreFields(boolean isLogout, boolean isCadastro, boolean logoutSenhaTrocada) {
        try {
            if (isLogout) {
                // Only the logout branch checks for an empty stored usuario before decrypting it.
                // The other two branches decrypt without that check.
                if (!prefs.getUsuario().isEmpty()) {
                    this.loginInput.setText(CryptoUtils.decrypt(prefs.getUsuario()));
                }
                this.passwordInput.setText("");

                // A logout while offline leaves the screen through onBackPressed, which also
                // finishes the activity unless standalone is set.
                if (!Utils.hasInternetConnection(this)) {
                    onBackPressed();
                }
            }
            if (isCadastro) {
                this.loginInput.setText(CryptoUtils.decrypt(prefs.getUsuario()));
                prefs.setSenha("");
                this.passwordInput.setText("");
            }

            if (logoutSenhaTrocada) {
                this.loginInput.setText(CryptoUtils.decrypt(prefs.getUsuario()));
                this.passwordInput.setText(CryptoUtils.decrypt(prefs.getSenha()));
                prefs.setMnemonico(null);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Runs once after the views and extras are injected. No field used below is set before this
     * point.
     */
    @AfterViews
    public void init() {

        Locale appLocale = getResources().getConfiguration().locale;

        // The login field uses SRC_ATOP and the password field uses SRC_IN, so white is blended
        // differently into each background.
        this.loginInput.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        this.passwordInput.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        this.loginInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Both watchers receive the generated LoginActivity_ instance, so this cast fails if the
        // class is created any other way.
        this.loginInput.addTextChangedListener(new NoSpaceTextWatcher(((LoginActivity_) this)));
        this.passwordInput.addTextChangedListener(new PasswordTextWatcher(((LoginActivity_) this)));
        rootLayout.setOnTouchListener(new HideKeyboardTouchListener());

        instance = this;

        this.app.trackScreenRes(R.string.Login);

        if (standalone) {
            this.createAccountButton.setVisibility(View.VISIBLE);
        }

        logoImage.setVisibility(View.VISIBLE);
        hiddenLabel.setVisibility(View.GONE);
        secondaryImage.setVisibility(View.GONE);

        boolean isLogout = this.getIntent().getBooleanExtra("logout", false);
        boolean isDelAccount = this.getIntent().getBooleanExtra("delAccount", false);
        boolean isCadastro = this.getIntent().getBooleanExtra("cadastro", false);
        String message = this.getIntent().getStringExtra("message");
        boolean logoutSenhaTrocada = this.getIntent().getBooleanExtra("logoutSenhaTrocada", false);
        // Called before autoLogin, so the fields already hold the stored credentials if autoLogin
        // starts a login or opens another screen.
        restoreFields(isLogout, isCadastro, logoutSenhaTrocada);

        // The delete-account dialog uses the application context and the extra "message". If that
        // extra is missing, it falls back to the default deleted-account text.
        if (isDelAccount) {
            if (message == null)
                message = getString(R.string.msg_sua_conta_apagada);
            Utils.successMessage(
                    this.getApplicationContext(),
                    null,
                    "",
                    message,
                    getString(R.string.bt_ok),
                    "",
                    false,
                    null);
        }

        // May open the menu or the GovBr screen, or start a background login. init keeps running
        // after it either way.
        autoLogin();

        FrameworkApp application = this.app;
        // App info requested here goes to the application as handler, not to this activity. Only
        // the request made in onActivityResult reaches the AppInfoDTO branch below.
        if (Utils.hasInternetConnection(application.getApplicationContext())) {
            application.appBean.setHandler(application);
            application.appBean.getAppInfo();
        }


        // All colors are applied inside one try block. If a color fails to parse, or a button
        // background is not a GradientDrawable, the remaining colors are skipped and the ones
        // already set stay applied.
        if (FrameworkApp.loginSplashColors != null) {
            try {
                signInButton.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.login.signInButtonTextColor));
                signInButton.setBackground(Utils.getBackgroundDrawable(FrameworkApp.loginSplashColors.login.signInButtonBackgroundColor));

                registerButton.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.login.registerButtonTextColor));
                ((GradientDrawable) registerButton.getBackground()).setStroke(3, Utils.parseColor(FrameworkApp.loginSplashColors.login.registerButtonBorderColor));

                createAccountButton.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.login.registerButtonTextColor));
                ((GradientDrawable) createAccountButton.getBackground()).setStroke(3, Utils.parseColor(FrameworkApp.loginSplashColors.login.registerButtonBorderColor));

                forgotPasswordText.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.login.forgotPasswordButtonTextColor));

                // The hint uses the focused color while the field has focus and the default color
                // otherwise. The underline tint always uses the unfocused color.
                loginLayout.setHintTextColor(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldLineColorWithFocus)));
                loginLayout.setDefaultHintTextColor(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldLineColorWithoutFocus)));
                loginInput.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldLineColorWithoutFocus)));
                loginInput.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldTextColor));

                passwordLayout.setHintTextColor(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldLineColorWithFocus)));
                passwordLayout.setDefaultHintTextColor(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldLineColorWithoutFocus)));
                passwordInput.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldLineColorWithoutFocus)));
                passwordInput.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldTextColor));
                passwordLayout.setEndIconTintList(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldLineColorWithoutFocus)));

                rememberSwitch.setTextColor(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldTextColor)));
                forgotPasswordLink.setTextColor(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.forgotPasswordButtonTextColor)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Shown last, so it appears over anything init already displayed.
        if (sessionExpired) {
            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_sessao_expirada), getString(R.string.bt_ok), "", false, null);
        }
    }


    /**
     * The same string is the GovBr authorization code when isCodeLogin is true, or the value
     * handed to PasswordLoginTask otherwise. Both tasks run on BackgroundExecutor after the form
     * is locked, and the result returns through loginService to this handler.
     */
    public void startAuthentication(String code, boolean isCodeLogin) {
        showLoading(true);
        loginService.setHandler(this);

        if (isCodeLogin)
            BackgroundExecutor.execute(new AuthCodeTask(loginService, code));
        else
            BackgroundExecutor.execute(new PasswordLoginTask(loginService, code));
    }

    /**
     * Called from onConnectionSuccess after FrameworkApp.saveAuthentication. If a refresh token is
     * present, the stored senha and mnemonico are cleared; otherwise the typed mnemonico is kept.
     * When getSaveUseEndPassword is true, the typed mnemonico is stored in both cases. For
     * example, with refresh_token "r1" and that setting on, mnemonico is set to "" and then
     * overwritten with the input text.
     */
    public void saveSession(AutenticacaoResponseGenericDTO user) {
        try {
            prefs.setUserId(user.userId);
            prefs.setToken(user.access_token);
            prefs.setLogado(true);
            prefs.setFirstAccess(true);

            if (user.refresh_token != null && !user.refresh_token.isEmpty()) {
                prefs.setSenha("");
                prefs.setMnemonico("");
            } else {
                prefs.setMnemonico(mnemonicInput != null ? mnemonicInput.getText().toString().trim() : "");
            }

            if (prefs.getSaveUseEndPassword()) {
                prefs.setMnemonico(mnemonicInput != null ? mnemonicInput.getText().toString().trim() : "");
            }

            // A change of user resets the notification consent. A null stored value throws here
            // and is reported by the NullPointerException toast.
            if (!prefs.getUltimoProntuario().equals(FrameworkApp.getCurrentUserId())) {
                prefs.setUltimoProntuario(FrameworkApp.getCurrentUserId());
                prefs.setAceitouReceberNotificacoes(false);
            }

        } catch (NullPointerException e) {
            this.util.showToast(getString(R.string.msg_erro_identificar_user), true);
        } catch (Exception e) {
            this.util.showToast(getString(R.string.msg_erro_generico), true);
        }
    }

    /**
     * Checks three paths in order: a stored refresh token, then an active GovBr login, then
     * credentials left in the legacy preferences. Only the first path that matches runs.
     */
    public void autoLogin() {

        if (prefs.isLogado() && prefs.getRefresh_token() != null && !prefs.getRefresh_token().isEmpty()) {
            try {
                // Any of these three flags cancels the automatic navigation but still counts as
                // taking this branch.
                if (!autoLoginDisabled && !callLoginIntegraton && !fromNotification) {

                    prefs.setFirstAccess(false);

                    IntentParam actionFromPush = new IntentParam("actionFromPush", pushAction);
                    IntentParam isMensagem = new IntentParam("isMensagem", this.isMensagem);
                    IntentParam appId = new IntentParam("appCompanyIdPush", pushCompanyId);

                    // isAutomatico is TRUE here and FALSE after an interactive login, so the menu
                    // can tell the two cases apart.
                    app.startActivityWithParams(this,
                            NewMenuPrincipalActivity_.class,
                            new IntentParam("isAutomatico", Boolean.TRUE),
                            actionFromPush,
                            isMensagem,
                            appId);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (prefs.isAuthGovbrActive()) {
            Intent intent = new Intent(LoginActivity.this, GovBrAuthActivity_.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // onActivityResult matches this request code and reads the "code" extra from the
            // result.
            startActivityForResult(intent, 46178);

        } else if( (!(prefsdeprecated.username().get() == null ||
                prefsdeprecated.username().get().equals("") ||
                prefsdeprecated.senha().get().equals("")) &&
                prefsdeprecated.isLogado().get()) && !retried ) {
            try{

                // The legacy values are copied as they are and decrypted only when sent, so they
                // are stored in their encrypted form.
                prefs.setUsuario(prefsdeprecated.usuario().get());
                prefs.setSenha(prefsdeprecated.senha().get());

                if (util.hasInternetConnection()) {
                    this.loginLabel.setEnabled(false);
                    this.loginService.setHandler(this);

                    this.showLoading(true);
                    if (util.hasInternetConnection()) {
                        // Uses the "password" grant with the stored mnemonico. The response
                        // arrives asynchronously through onConnectionSuccess or onConnectionError.
                        this.loginService.login(
                                CryptoUtils.decrypt(prefs.getUsuario()),
                                CryptoUtils.decrypt( prefs.getSenha()),
                                "password",
                                prefs.getMnemonico(),
                                "");
                    }
                }
                // After retried is set, the recursive call can only take the refresh-token or
                // GovBr paths, which ends the recursion.
                retried = true;
                autoLogin();
            }catch (Exception e){
                this.showLoading(false);
                this.util.showToast(getString(R.string.msg_erro_generico), true);

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the returned intent reports a changed URL, app info is fetched again through
        // loginService. The result then lands in the AppInfoDTO branch of onConnectionSuccess.
        if (requestCode == 100) {
            if (data != null && data.getBooleanExtra("ChangedUrl", false)) {
                if (this.util.hasInternetConnection()) {

                    this.loginService.setHandler(this);
                    this.loginService.getAppInfo();
                }
            }
        }

        // authButton stays disabled until onConnectionSuccess or onConnectionError enables it
        // again. data is read without a null check when the result is RESULT_OK.
        if (requestCode == 46178 && resultCode == RESULT_OK) {
            authButton.setEnabled(false);
            var authorizationCode = data.getStringExtra("code");
            startAuthentication(authorizationCode, true);
        }

        // Only disables termsButton. Nothing in this class enables it again.
        if (requestCode == 54262 && resultCode == RESULT_OK){
            termsButton.setEnabled(false);
        }
    }

    /**
     * Required by FormRetornoInterface. This screen does nothing with the form.
     */
    @Override
    public void enviarForm(FormDinamicoDTO form, String urlAction, Activity activity, boolean formularioEnviado, String qtde, boolean codBarra) {

    }

    @Override
    public void onNoConnection() {
        this.util.showToast(getString(R.string.msg_aparelho_sem_conexao), false);
        // Also closes any dialog that util has open, so a stalled progress dialog doesn't stay on
        // screen.
        this.util.removeDialog();
    }

    /**
     * Locks the form while a request runs. Buttons are dimmed to 0.45 and fields to 0.6, all are
     * disabled, and a full-screen overlay is shown. Hiding restores full opacity and enables
     * everything, including loginLabel.
     */
    @Override
    public void showLoading(boolean show) {
        if (show) {
            this.loading = true;
            loadingContainer.setVisibility(View.VISIBLE);

            // escurece a tela para ficar bem visível o processamento
            overlay.setVisibility(View.VISIBLE);
            overlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));

            // If verde_04 is light, the loading view keeps its default color. If it is dark, the
            // view is drawn in white and the header text turns white so it stays readable on the
            // overlay.
            if(!Utils.isColorDark(getResources().getColor(R.color.verde_04))){
                Utils.loadingBackgroundColor(this, loadingView, "");
            }
            else{
                Utils.loadingBackgroundColor(this, loadingView, "#FFFFFF");
                headerText.setTextColor(getResources().getColor(R.color.white));
            }

            loadingView.setVisibility(View.VISIBLE);
            registerButton.setAlpha(0.45f);
            signInButton.setAlpha(0.45f);
            forgotPasswordText.setAlpha(0.6f);
            loginInput.setAlpha(0.6f);
            passwordInput.setAlpha(0.6f);

            registerButton.setEnabled(false);
            signInButton.setEnabled(false);
            loginInput.setEnabled(false);
            passwordInput.setEnabled(false);
            forgotPasswordText.setEnabled(false);

        } else {
            // headerText keeps the color set while loading, because this branch does not reset it.
            this.loading = false;
            loadingContainer.setVisibility(View.GONE);
            // clareia a tela dps disso
            overlay.setVisibility(View.GONE);

            registerButton.setEnabled(true);
            registerButton.setAlpha(1f);
            signInButton.setAlpha(1f);
            signInButton.setEnabled(true);
            loginInput.setEnabled(true);
            loginInput.setAlpha(1f);
            passwordInput.setEnabled(true);
            passwordInput.setAlpha(1f);
            forgotPasswordText.setEnabled(true);
            loginLabel.setEnabled(true);
            forgotPasswordText.setAlpha(1f);
        }
    }

    @Override
    public void onBackPressed() {
        // While a request runs, back cancels it and keeps the screen. The handler callback then
        // has to call showLoading(false).
        if (!this.loading) {
            super.onBackPressed();
            if (!standalone)
                finish();
        } else {
            loginService.cancelRequest();
        }
    }

    /**
     * Only status 200 runs either branch. Other codes just re-enable loginLabel. authButton is
     * always re-enabled at the end, whether or not an exception was caught.
     */
    @Override
    public void onConnectionSuccess(int requestCode, int resultCode, Object result) {
        this.loginLabel.setEnabled(false);

        try {
            if (resultCode == 200) {

                if (result instanceof AutenticacaoResponseGenericDTO) {

                    AutenticacaoResponseGenericDTO dto = (AutenticacaoResponseGenericDTO) result;

                    // Authentication is saved globally before saveSession. saveSession compares
                    // the stored last record id with FrameworkApp.getCurrentUserId().
                    FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) result);
                    // Must run after saveAuthentication, as the comment above explains.
                    this.saveSession(dto);

                    IntentParam actionFromPush = new IntentParam("actionFromPush", pushAction);
                    IntentParam appId = new IntentParam("appCompanyIdPush", pushCompanyId);
                    IntentParam callLogin = new IntentParam("callLoginIntegraton", this.callLoginIntegraton);
                    IntentParam appToken = new IntentParam("companyToken", dto.client_access_token);
                    IntentParam appRefreshToken = new IntentParam("companyRefreshToken", dto.client_refresh_token);

                    // Unlocks the form before the menu opens, so the form is usable when the user
                    // returns to this screen.
                    this.showLoading(false);
                    try {
                        // Clearing the legacy credentials stops the legacy branch of autoLogin
                        // from logging in again. Errors from the clear are ignored.
                        prefsdeprecated.usuario().put(null);
                        prefsdeprecated.senha().put(null);
                    } catch (Exception e) {
                    }

                    app.startActivityWithParams(this,
                            NewMenuPrincipalActivity_.class,
                            new IntentParam("isAutomatico", Boolean.FALSE) ,
                            actionFromPush,
                            appId,
                            callLogin,
                            appToken,
                            appRefreshToken);

                } else if (result instanceof AppInfoDTO) {
                    // Copies each field into a Realm object and upserts it by id. It also sets the
                    // global deviceLogEnabled flag, so the new setting takes effect without
                    // reading Realm again.
                    AppInfoDTO appInfo = (AppInfoDTO) result;

                    AppInfoRealm info = new AppInfoRealm();
                    info.realmSet$id(appInfo.getId());
                    info.realmSet$name(appInfo.getName());
                    info.realmSet$type(appInfo.getType());
                    info.realmSet$labelAddApp(appInfo.getLabelAddApp());
                    info.realmSet$labelChooseApps(appInfo.getLabelChooseApps());
                    info.realmSet$deleteAccountEnabled(appInfo.getDeleteAccountEnabled());
                    info.realmSet$enable(appInfo.isEnable());
                    info.realmSet$enableShare(appInfo.isEnableShare());
                    info.realmSet$hasUsername(appInfo.isHasUsername());
                    info.realmSet$urlUseTerm(appInfo.getUrlUseTerm());
                    info.realmSet$webSocketUrl(appInfo.getWebSocketUrl());
                    info.realmSet$deviceLogEnable(appInfo.isDeviceLogEnable());
                    FrameworkApp.deviceLogEnabled = appInfo.isDeviceLogEnable();
                    info.insertOrUpdate(FrameworkApp.getRealm(this));
                }

                this.loginLabel.setEnabled(true);
            }
            this.loginLabel.setEnabled(true);
        } catch (Exception e) {

            this.showLoading(false);
            this.util.showToast(getString(R.string.msg_erro_generico), true);
            this.loginLabel.setEnabled(true);
        }
        authButton.setEnabled(true);
    }

    @Override
    public void onConnectionError(int requestCode, int resultCode, Object result) {
        // Unlocks the form first, so every error path below leaves the form usable.
        this.showLoading(false);
        ResponseDTO dto = null;
        AutenticacaoResponseGenericDTO authdto = null;
        // result may be an exception instead of a DTO. In that case both DTO references stay null,
        // and the later branches fall back to generic messages.
        try {
            if (result instanceof AutenticacaoResponseGenericDTO) {
                authdto = (AutenticacaoResponseGenericDTO) result;
            }
            if (result instanceof GenericResponseDTO) {
                dto = (GenericResponseDTO) result;
            }
        } catch (Exception e) {
        }

        // A code of 0 means there is no HTTP status. Only timeouts and IllegalStateException show
        // a dialog, and any other exception returns here with no message.
        if (resultCode == 0) {
            if (result instanceof SocketTimeoutException || result instanceof IllegalStateException) {
                Utils.errorMessage(this, "", getString(R.string.msg_erro),
                        getString(R.string.msg_demora_servidor),
                        getString(R.string.bt_ok), "", false);
            }
        } else {
            // Any non-zero code clears the stored username and senha before the message is chosen.
            prefs.setUsername("");
            prefs.setSenha("");
            switch (resultCode) {
                case 400:
                    String title = getString(R.string.msg_erro);
                    if (dto != null) {
                        Utils.errorMessage(this, "", title, dto.message, getString(R.string.bt_ok), "", false, dto.actions);
                    } else
                        Utils.errorMessage(this, "", title, getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                    break;
                // A server message from a GenericResponseDTO, with its actions, comes first. The
                // auth error_description is used only when it is non-empty, and the generic text
                // otherwise.
                case 401:
                    try {
                        if (dto != null) {
                            Utils.errorMessage(this, "",
                                    getString(R.string.msg_erro),
                                    dto.message,
                                    getString(R.string.bt_ok),
                                    "", false, dto.actions);
                        } else if (authdto != null && authdto.error_description != null && !authdto.error_description.isEmpty()) {
                            Utils.errorMessage(this, "",
                                    getString(R.string.msg_erro),
                                    authdto.error_description,
                                    getString(R.string.bt_ok),
                                    "", false);
                        } else {
                            Utils.errorMessage(this, "",
                                    getString(R.string.msg_erro),
                                    getString(R.string.msg_erro_generico),
                                    getString(R.string.bt_ok),
                                    "", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                    }
                    break;

                case 411:
                    try {
                        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                    }
                    break;
                case 413:
                    try {
                        // Uses error_description whenever authdto is set, even if that description
                        // is null.
                        if (authdto != null) {
                            Utils.errorMessage(this, "", getString(R.string.msg_erro), authdto.error_description, getString(R.string.bt_ok), "", false);
                        } else {
                            Utils.errorMessage(this, "",
                                    getString(R.string.msg_erro),
                                    getString(R.string.msg_erro_generico),
                                    getString(R.string.bt_ok),
                                    "", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                    }
                    break;
                case 498:
                    try {
                        if (authdto != null) {
                            Utils.errorMessage(this, "", getString(R.string.msg_erro), authdto.error_description, getString(R.string.bt_ok), "", false);
                        } else {
                            Utils.errorMessage(this, "",
                                    getString(R.string.msg_erro),
                                    getString(R.string.msg_erro_generico),
                                    getString(R.string.bt_ok),
                                    "", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                    }
                    break;
                default:
                    // This check is not chained to the one below. For example, a
                    // SocketTimeoutException with code 500 shows the timeout dialog, then also
                    // reaches the final else, which calls showErrorConnectionMessage and shows the
                    // generic dialog.
                    if (result instanceof SocketTimeoutException || result instanceof IllegalStateException) {
                        Utils.errorMessage(this, "", getString(R.string.msg_erro),
                                getString(R.string.msg_demora_servidor),
                                getString(R.string.bt_ok), "", false);
                    }

                    // Certificate-related exceptions get the certificate message. The
                    // ProtocolException case also passes the invalid_certificate text as its first
                    // argument.
                    if (result instanceof ProtocolException) {
                        Utils.errorMessage(this, getString(R.string.invalid_certificate),
                                getString(R.string.msg_erro), getString(R.string.msg_erro_certificado),
                                getString(R.string.bt_ok), "", false);
                    } else if (result instanceof SSLPeerUnverifiedException) {
                        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_certificado),
                                getString(R.string.bt_ok), "", false);
                    } else {
                        loginService.showErrorConnectionMessage(requestCode);
                        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                    }

                    break;
            }
        }
        // Guarded against null, unlike the unconditional call at the end of onConnectionSuccess.
        if (authButton != null) {
            authButton.setEnabled(true);
        }
    }

    @Override
    public void onDialogCanceled() {
        // Cancelling the progress dialog unlocks the form. It does not cancel the request itself.
        this.showLoading(false);
    }

    /**
     * Passes an empty ActionDTO array, unlike the six-argument errorMessage calls elsewhere.
     */
    public void showTermsConnectionError() {
        Utils.errorMessage(this, "",
                getString(R.string.msg_erro),
                getString(R.string.msg_no_connection_termos),
                getString(R.string.bt_ok),
                "", false, new ActionDTO[0]);
    }
}
