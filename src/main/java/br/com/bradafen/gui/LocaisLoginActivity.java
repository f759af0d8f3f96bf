/*
 * Runs the credential screen for a company location, where the user enters either a username and
 * password or a single code, depending on the company's auth type. init points the service
 * callbacks here, applies the company's texts and colors, clears stored tokens when a refresh
 * token exists, and picks the layout. onConnectionSuccess handles an authentication reply by
 * calling registerLocalLogin, and handles that call's reply by storing tokens or encrypted
 * credentials, setting isLoggedIn and finishing. onConnectionError retries on 498, hands 401 and
 * 411 to helpers, and clears stored data for other codes. State is shared through endPointPrefs,
 * loginPrefs and the static counters in FrameworkApp.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.net.HttpURLConnection;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.textfield.TextInputLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import app.listeners2.PasswordToggleWatcher;
import app.listeners2.PasswordFieldWatcher;
import app.listeners2.PasswordToggleNonEmptyWatcher;

import app.ui.MenuFragment2;
import app.ui.ContentFragment3;

import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import app.remote.SyncRequestHandler;

import crypto.CryptoUtils;

/** 
 *  Locais Login Activity
 * 
 */ 
@EActivity(R.layout.actv_locais_login)
public class LocaisLoginActivity extends BaseActivity
    implements ConnectionHandler
{
    @ViewById
    public AppHeaderView header;

    @ViewById
    public FrameLayout loadingOverlay;

    @ViewById
    public LinearLayout loadingLayout;

    @ViewById
    public RelativeLayout pinLayout;

    @ViewById
    public RelativeLayout usernameLayout;

    @ViewById
    public RelativeLayout passwordLayout;

    @ViewById
    public EditTextPlus usernameField;

    @ViewById
    public EditTextPlus passwordField;

    @ViewById
    public EditTextPlus pinField;

    @ViewById
    public TextInputLayout usernameInput;

    @ViewById
    public TextInputLayout passwordInput;

    @ViewById
    public ImageView logoImage;

    @ViewById
    public ButtonPlus loginButton;

    @ViewById
    public ButtonPlus extraButton;

    @ViewById
    public ButtonPlus authButton;

    @ViewById
    public TextViewPlus descriptionText;

    @ViewById
    public TextViewPlus loadingText;

    @ViewById
    public TextViewPlus titleText;

    @ViewById
    public LoadingView loadingBackground;

    /**
     * Every success callback calls its removeDialog before looking at the status code.
     */
    @Bean
    public Utils_ dialogManager;

    /**
     * Sends both login requests. Each call site sets this activity as its handler first, so every
     * reply arrives in onConnectionSuccess or onConnectionError.
     */
    @Bean
    public SyncRequestHandler loginService;

    /**
     * Holds the access and refresh tokens, the company id and the encrypted user, password and
     * code values that the show*Login methods decrypt to prefill the fields.
     */
    @Bean 
    public EndPointPrefsCripto_ endPointPrefs;

    @Extra
    public String action;  // Quando informada, mostra o botao extra; com "AddLocais", usa a cor da empresa recebida nos botoes

    /**
     * Per-user preferences file named by the current user id, where the isLoggedIn flag is kept.
     * It is assigned in init and written again after a successful registration.
     */
    public SharedPreferences loginPrefs;

    /**
     * init, setHeader and both callbacks call methods on it directly, so the screen expects this
     * extra to be present.
     */
    @Extra
    public CompanyInfo company;    //empresa contendo informaçoes de configuraçoes

    /**
     * Base64 form of the company name, passed with every registerLocalLogin call. It stays null if
     * init fails before it is computed.
     */
    public String encodedCompanyName;

    /*
    LifeCycle methods
    LifeCycle methods
    LifeCycle methods
    LifeCycle methods
    LifeCycle methods
    */

    /**
     * Inicializa componentes
     */
    @AfterViews
    public final void init() {
        // Set before any request can be made, so replies are routed to this activity's callbacks.
        loginService.setHandler(this);

        app.trackScreenRes(R.string.Credenciamento);

        // Default text colors. setHeader replaces the loginButton and extraButton colors when the
        // company colors parse.
        loginButton.setTextColor(getResources().getColor(R.color.white));
        extraButton.setTextColor(getResources().getColor(R.color.black_circle));
        authButton.setTextColor(getResources().getColor(R.color.black_circle));

        // Each configured text replaces the layout default only when it is non-empty. The auth
        // button is hidden only when a button config exists and reports not visible.
        if (company != null && company.getAuthconfiguration() != null) {
            if (company.getAuthconfiguration().getTitle() != null && !company.getAuthconfiguration().getTitle().isEmpty()) {
                titleText.setText(company.getAuthconfiguration().getTitle());
            }
            if (company.getAuthconfiguration().getText() != null && !company.getAuthconfiguration().getText().isEmpty()) {
                descriptionText.setText(company.getAuthconfiguration().getText());
            }
            if (company.getAuthconfiguration().getButton() != null && company.getAuthconfiguration().getButton().getText() != null && !company.getAuthconfiguration().getButton().getText().isEmpty()) {
                authButton.setText(company.getAuthconfiguration().getButton().getText());
            }
            if (company.getAuthconfiguration().getButton() != null && !company.getAuthconfiguration().getButton().isVisible()) {
                authButton.setVisibility(View.GONE);
            }
        }

        // A non-empty refresh token means an earlier session. Its tokens and credentials are
        // cleared, and isLoggedIn is set to false before the new login. commit writes
        // synchronously, so the flag is saved before the layout is chosen.
        try {
            if (!TextUtils.isEmpty(endPointPrefs.getRefresh_token())) {
                // Limpando dados do usuário salvos nas preferências
                endPointPrefs.setUsuario("");
                endPointPrefs.setSenha("");
                endPointPrefs.setAccess_token("");
                endPointPrefs.setUsuario("");
                endPointPrefs.setRefresh_token("");
                endPointPrefs.setCompanyId(company.getId());

                // Atualizar status de login do usuário
                SharedPreferences loginPrefs = getSharedPreferences(FrameworkApp.currentUser.getUserId(), 0);

                SharedPreferences.Editor loginPrefsEditor = loginPrefs.edit();
                loginPrefsEditor.putBoolean("isLoggedIn", false);
                loginPrefsEditor.commit();
            }
    
            loginPrefs = getSharedPreferences(FrameworkApp.currentUser.getUserId(), 0);

            // The match is exact and case-sensitive. A null company, a null type or any other
            // value, such as "Password", gives the code layout.
            if (company != null && company.getAuthType() != null && company.getAuthType().equals("password")) {
                showPasswordLogin();
            } else {
                showPinLogin();
            }

            // With a null company, the layout check above falls through to the code layout, and
            // then getName throws here. The catch shows the generic error and encodedCompanyName
            // stays null.
            encodedCompanyName = Utils.encodeBase64(company.getName());

        } catch (Exception e) {
            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
        }

        // This is a separate try block, so the header, listeners and button styles are still
        // applied when the block above fails.
        try {
            setHeader();
            // The running instance is the subclass generated by AndroidAnnotations, which is why
            // the cast works. The code field gets two watchers.
            pinField.addTextChangedListener(new PasswordToggleWatcher((LocaisLoginActivity_) this));
            passwordField.addTextChangedListener(new PasswordFieldWatcher((LocaisLoginActivity_) this));
            pinField.addTextChangedListener(new PasswordToggleNonEmptyWatcher((LocaisLoginActivity_) this));

            // Call to apply dynamic styling to buttons
            applyButtonStyles();

        } catch (Exception e2) {
            // The exception is discarded, so any step after the one that failed in this block is
            // skipped without notice.
            e2.getMessage();
        }
    }

    /*
    Service responses
    Service responses
    Service responses
    Service responses
    Service responses
    */

    /**
     * Resposta de sucesso do serviço
     *
     * @param requestCode   - Código de requisição, caso seja necessário diferenciar as requisições
     * @param httpResponseCode - Código de resposta HTTP
     * @param response   - Objeto da resposta, deve ser feito casting para o objeto correspondente 'POJO andoid'
     */
    @Override
    public void onConnectionSuccess(int requestCode, int httpResponseCode, Object response) {
        Utils.checkFlagCredenciamentoRecente(false);
        dialogManager.removeDialog();
        // Only a 200 reply with a body is processed. A 204 only hides the loading view, and any
        // other code leaves the loading view as it is.
        if (httpResponseCode == 200 && response!= null) {
            showLoading(false);
            // Registration reply: both tokens are stored as received. When a refresh token comes
            // back, the saved credentials are cleared. Otherwise, the typed values are saved
            // encrypted, for showPasswordLogin and showPinLogin to prefill next time.
            if(response instanceof RegistrarLoginLocalResponseDTO){
                RegistrarLoginLocalResponseDTO authServiceResponse = ((RegistrarLoginLocalResponseDTO) response);
                try {
                    endPointPrefs.setAccess_token(authServiceResponse.getAccess_token());
                    endPointPrefs.setRefresh_token(authServiceResponse.getRefresh_token());

                    if (authServiceResponse.getRefresh_token() != null && !authServiceResponse.getRefresh_token().isEmpty()) {
                        endPointPrefs.setUsuario("");
                        endPointPrefs.setSenha("");
                        endPointPrefs.setPin("");
                    } else {
                        if (company.getAuthType() != null && company.getAuthType().equals("password")) {
                            endPointPrefs.setUsuario(CryptoUtils.encrypt(usernameField.getText().toString()));
                            endPointPrefs.setSenha(CryptoUtils.encrypt(passwordField.getText().toString()));
                        } else {
                            // In code mode the same encrypted code is saved as both pin and
                            // usuario.
                            endPointPrefs.setPin(CryptoUtils.encrypt(pinField.getText().toString()));
                            endPointPrefs.setUsuario(CryptoUtils.encrypt(pinField.getText().toString()));
                        }
                    }

                    endPointPrefs.setCompanyId(company.getId());

                    // Atualizar status de login do usuário
                    SharedPreferences.Editor loginPrefsEditor = loginPrefs.edit();
                    loginPrefsEditor.putBoolean("isLoggedIn", true);
                    loginPrefsEditor.commit();
                
                    // Opens the success message screen. The extras are keys that screen reads.
                    Intent it = new Intent(this,MensagemActivity_.class);
                    it.putExtra("titulo", getString(R.string.msg_sucesso));
                    it.putExtra("mensagem", getString(R.string.login_local_sucesso));
                    it.putExtra("textoEsquerdo", "");
                    it.putExtra("textoDireito", "Ok");
                    it.putExtra("typeMessage", "sucesso");
                    it.putExtra("icon","e042");
                    it.putExtra("action_direito", 456);
                    startActivity(it);

                    Intent mIntent = null;

                    // The result intent targets whichever menu fragment matches the static grid
                    // flag.
                    if(NewMenuPrincipalActivity.gridMenuActive){
                        mIntent = new Intent(getApplicationContext(), ContentFragment3.class);
                    }else{
                        mIntent = new Intent(getApplicationContext(),MenuFragment2.class);
                    }

                    it.putExtra("isLoggedIn", true);
                    // The second setResult replaces the first, so the caller receives code 156
                    // together with mIntent.
                    setResult(64892, mIntent);
                    setResult(156, mIntent);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A listing reply only shows the success dialog. Nothing is stored.
            if(response instanceof ListagemResponseGenericDTO){
                ListagemResponseGenericDTO authServiceResponse = ((ListagemResponseGenericDTO) response);
                Utils.successMessage(this, "",getString(R.string.msg_sucesso), getString(R.string.login_local_sucesso), getString(R.string.ok), "", false, null);
            }

            // Authentication reply: the auth data is saved and the user id and token are written
            // to prefs. Then registration is requested with the current field values and stored
            // tokens, and that reply comes back through this same method.
            if(response instanceof AutenticacaoResponseGenericDTO){

                FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) response);

                try {
                    prefs.setUserId(((AutenticacaoResponseGenericDTO) response).userId);
                    prefs.setToken(((AutenticacaoResponseGenericDTO) response).access_token);

                    loginService.setHandler(this);
                    if (company.getAuthType() != null && company.getAuthType().equals("password")) {
                        loginService.registerLocalLogin(usernameField.getText().toString(), passwordField.getText().toString(), company.getId(), encodedCompanyName, endPointPrefs.getAccess_token(), endPointPrefs.getRefresh_token(), true);
                    } else {
                        // In code mode the code is sent as the first argument, and the password
                        // field text is still sent as the second.
                        loginService.registerLocalLogin(pinField.getText().toString(), passwordField.getText().toString(), company.getId(), encodedCompanyName, endPointPrefs.getAccess_token(), endPointPrefs.getRefresh_token(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Reset after any processed 200 reply, which gives the 498 branch its two retries
            // again.
            FrameworkApp.retryCount = 0;
        }
        if (httpResponseCode == 204) {
            showLoading(false);
        }
    }

    /**
     * Resposta do serviço (erro genérico)
     *
     * @param requestCode   - Código de requisição, caso seja necessário diferenciar as requisições
     * @param httpResponseCode - Código de resposta HTTP
     * @param response   - Objeto da resposta, deve ser feito casting para o objeto correspondente 'POJO andoid'
     */
    @Override
    public void onConnectionError(int requestCode, int httpResponseCode, Object response) 
    {
        // A 400 logs the user out once authFailCount reaches 2. Because 400 matches none of the
        // branches below, it also reaches the final else, which clears stored data and shows the
        // failure dialog.
        if (httpResponseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            if (FrameworkApp.authFailCount >= 2) {
               app.logout();
            }
        }
        if (httpResponseCode == 401) {
            // The helper returns the updated failure count, and that count is stored back into the
            // shared static.
            FrameworkApp.authFailCount = app.handleAuthRetry(this, loginService, FrameworkApp.authFailCount, null);

        } else if (httpResponseCode == 411) {
            showLoading(false);
            Utils.tratamento411(this, response, loginService, false);

            // Se receber erro 498
        } else if (httpResponseCode == 498) {
            // Trace: retryCount 0 retries and becomes 1, then 1 retries and becomes 2. The next
            // 498 logs out and shows the failure. The count is reset only by a processed 200
            // reply.
            if (FrameworkApp.retryCount >= 2) {
               app.logout();
                Utils.errorMessage(this, "",getString(R.string.msg_erro), getString(R.string.login_local_falha), getString(R.string.bt_ok), "", false);
            } else {
                try {
                    loginService.setHandler(this);
                    // These values come from a separate preferences file named user id plus
                    // company id, with keys usuario, senha and pin, not from endPointPrefs.
                    SharedPreferences loginPrefs = getSharedPreferences(FrameworkApp.currentUser.getUserId()+company.getId(), 0);
                    if (company.getAuthType() != null && company.getAuthType().equals("password")) {
                        loginService.registerLocalLogin(CryptoUtils.decrypt(loginPrefs.getString("usuario", "")), CryptoUtils.decrypt(loginPrefs.getString("senha", "")), company.getId(), encodedCompanyName, endPointPrefs.getAccess_token(), endPointPrefs.getRefresh_token(), true);
                    } else {
                        loginService.registerLocalLogin(CryptoUtils.decrypt(loginPrefs.getString("pin", "")), "", company.getId(), encodedCompanyName, endPointPrefs.getAccess_token(), endPointPrefs.getRefresh_token(), true);
                    }
                    // Incremented only when decrypting and sending did not throw, so a failed
                    // attempt does not count toward the limit.
                    FrameworkApp.retryCount++;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            // Any other code clears the access token, credentials and company id, but the refresh
            // token is kept.
            try {
                endPointPrefs.setAccess_token("");
                endPointPrefs.setPin("");
                endPointPrefs.setUsuario("");
                endPointPrefs.setSenha("");
                endPointPrefs.setCompanyId("");

                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.login_local_falha), getString(R.string.bt_ok), "", false);

                showLoading(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNoConnection() 
    {
        // The loading state is not changed here, so the caller must hide it if it was shown.
        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);
    }

    @Override
    public void onDialogCanceled() 
    {

    }
    
    // Configura o cabeçalho com as cores e textos da empresa
    public final void setHeader() {
        // Nothing in the header is changed when the view is absent. When a title is configured but
        // empty, the layout title stays.
        if (header != null) {
            header.setBackgroundColor(company.getColor());
            if (company.getAuthconfiguration() != null) {
                if (company.getAuthconfiguration().getTitleNavigationBar() != null && !company.getAuthconfiguration().getTitleNavigationBar().isEmpty()) {
                    header.titleView.setText(company.getAuthconfiguration().getTitleNavigationBar());
                }
            } else {
                header.titleView.setText(getString(R.string.credencial_title));
            }
            // Default back control: a chevron icon with the label hidden. The try block below
            // switches to the text arrow label, so the icon stays only if color parsing fails.
            header.leftIcon.setImageResource(R.drawable.ic_chevron_left);
            header.leftIcon.setVisibility(View.VISIBLE);
            header.footerView.setVisibility(View.GONE);
            header.leftLabel.setVisibility(View.GONE);
            header.leftLabel.setText(getString(R.string.icon_chevron_thin_left));
            header.qrButton.setVisibility(View.GONE);

            try {
                // Falls back to white when the company has no base font color. That color is used
                // for the login text, the back label and the header texts.
                String colorBase = "#FFF";
                if (company.getColorBaseFont() != null) {
                    colorBase = company.getColorBaseFont();
                }

                loginButton.setTextColor(Utils.parseColor(colorBase));
                // The extra button text uses the company base color, not the font color.
                extraButton.setTextColor(Utils.parseColor(company.getColorBase()));

                header.leftLabel.setVisibility(View.VISIBLE);
                header.leftIcon.setVisibility(View.GONE);
                header.leftLabel.setText(getResources().getString(R.string.icon_arrow_left));
                header.leftLabel.setTextColor(Utils.parseColor(colorBase));
                header.titleView.setTextColor(Utils.parseColor(colorBase));
                header.subtitleView.setTextColor(Utils.parseColor(colorBase));
                // Only the label gets a click listener here, and it closes the screen.
                header.leftLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    @Override
    public void showLoading(boolean flag)
    {
        // While loading, the login button cannot be clicked and the three fields are disabled. The
        // else branch restores them.
        if (flag) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.VISIBLE);
            if (loadingBackground != null) {
                // The splash base color decides first: dark gives white text, light gives that
                // color on the text plus a background in the company color. A non-empty company
                // color then repeats the same choice and overrides it. For example, if both colors
                // are dark, the text is white and the background helper is never called.
                String colorBase = FrameworkApp.loginSplashColors != null ? FrameworkApp.loginSplashColors.colorBase : "#003a5d";
                if (Utils.isColorDark(Utils.parseColor(colorBase))) {
                    loadingText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    loadingText.setTextColor(Utils.parseColor(colorBase));
                    Utils.loadingBackgroundColor(this, loadingBackground, company.getColor());
                }
                if (company != null && company.getColor() != null && !company.getColor().equals("")) {
                    if (Utils.isColorDark(Utils.parseColor(company.getColor()))) {
                        loadingText.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        loadingText.setTextColor(Utils.parseColor(company.getColor()));
                        Utils.loadingBackgroundColor(this, loadingBackground, company.getColor());
                    }
                } else {
                    // With no company color, the background helper is given an empty string.
                    Utils.loadingBackgroundColor(this, loadingBackground, "");
                }
            }
            loadingOverlay.setVisibility(View.VISIBLE);
            loginButton.setClickable(false);
            pinField.setEnabled(false);
            passwordField.setEnabled(false);
            usernameField.setEnabled(false);
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            loginButton.setClickable(true);
            pinField.setEnabled(true);
            passwordField.setEnabled(true);
            usernameField.setEnabled(true);
        }
    }

    // Sets the button backgrounds from the company color
    public final void applyButtonStyles() {
        try {
            String color;

            // The match is case-insensitive. Without "AddLocais" the current company's color is
            // used; if NewMenuPrincipalActivity.currentCompany is null, that throws and the buttons keep their
            // default backgrounds.
            if (action != null && !action.isEmpty() && action.equalsIgnoreCase("AddLocais")) {
                color = company.getColor();
            } else {
                color = NewMenuPrincipalActivity.currentCompany.getColor();
            }

            GradientDrawable gradient = new GradientDrawable();
            // Fill and stroke colors are set only when the static current company exists.
            // Otherwise the drawables have only their corner radius.
            if (NewMenuPrincipalActivity.currentCompany != null) {
             gradient.setColor(Utils.parseColor(color));
            }
            // GradientDrawable takes this radius in pixels, not dp.
            gradient.setCornerRadius(60f); // Set corner radius

            // extraButton and authButton share this outline drawable instance, with a 3 px stroke
            // in the same color.
            GradientDrawable stroke = new GradientDrawable();
            if (NewMenuPrincipalActivity.currentCompany != null) {
             stroke.setStroke(3, Utils.parseColor(color));
            }
            stroke.setCornerRadius(60f); // Set corner radius

            extraButton.setBackground(stroke);
            loginButton.setBackground(gradient);
            authButton.setBackground(stroke);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //Credenciais com senha
    public final void showPasswordLogin() {
        try {
            // Password mode hides usernameLayout and shows the password and code layouts. The
            // code-only mode below does the reverse.
            usernameLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            pinLayout.setVisibility(View.VISIBLE);

            loginButton.setText(getString(R.string.lb_validar_credenciais));

            // The extra button is shown for any non-null action, including an empty one.
            if (action != null) {
                extraButton.setVisibility(View.VISIBLE);
            }

            String username = "";
            String password = "";
            
            // Stored values are decrypted only when present, so a first login leaves both fields
            // empty. Any exception is ignored, which can leave the fields partly filled.
            if (!TextUtils.isEmpty(endPointPrefs.getUsuario())) {
                username = CryptoUtils.decrypt(endPointPrefs.getUsuario());
            }
            if (!TextUtils.isEmpty(endPointPrefs.getSenha())) {
                password = CryptoUtils.decrypt(endPointPrefs.getSenha());
            }

            usernameField.setText(username);
            passwordField.setText(password);
        } catch (Exception e) {
        }
    }

    //Credenciais sem a senha
    public final void showPinLogin() {
        try {
            usernameLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            pinLayout.setVisibility(View.GONE);

            loginButton.setText(getString(R.string.lb_validar_credenciais));

            if (action != null) {
                extraButton.setVisibility(View.VISIBLE);
            }

            String password = "";
            
            // The code is prefilled from the value stored encrypted after an earlier registration
            // that returned no refresh token.
            if (!TextUtils.isEmpty(endPointPrefs.getPin())) {
                password = CryptoUtils.decrypt(endPointPrefs.getPin());
            }

            pinField.setText(password);
        } catch (Exception e) {
        }
    }

}
