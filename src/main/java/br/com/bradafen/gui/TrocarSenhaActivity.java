/*
 * Lets a signed-in user change their password and reacts to the server replies. The form fields
 * feed buildChangePasswordRequest, and passwordService reports results through onConnectionSuccess
 * and onConnectionError. A 401 is passed to app.handleAuthRetry. A 498 re-registers the local
 * login with decrypted stored credentials, and the login or authentication response then resends
 * the same change request. retryCount is shared state across these callbacks: it caps 498
 * re-logins at two and resets when an authentication response arrives.
 */
package br.com.bradafen.gui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.TrocarSenhaRequestDTO;
import br.com.bradafen.model.ws.TrocarSenhaResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import crypto.CryptoUtils;
import app.listeners2.PasswordTextWatcher2;
import app.listeners2.TrocarSenhaFinishListener;
import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_trocar_senha)
public class TrocarSenhaActivity extends BaseActivity implements ConnectionHandler {

    @ViewById
    public FrameLayout loadingOverlay;

    public TrocarSenhaActivity() {
        new LinearLayoutManager(this);
    }

    /**
     * While loading, the three password fields are disabled and the submit button is made
     * unclickable; they are re-enabled when loading ends. The indicator turns white only when the
     * verde_04 color is dark.
     */
    @Override
    public final void showLoading(boolean state) {
        boolean enable;
        if (state) {
            contentLayout.setVisibility(View.VISIBLE);
            if (Utils.isColorDark(getResources().getColor(R.color.verde_04))) {
                Utils.loadingBackgroundColor(this, loadingIndicator, "#FFFFFF");
                loadingText.setTextColor(getResources().getColor(R.color.white));
            } else {
                Utils.loadingBackgroundColor(this, loadingIndicator, "");
            }
            loadingOverlay.setVisibility(View.VISIBLE);
            loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
            loadingIndicator.setVisibility(View.VISIBLE);
            enable = false;
        } else {
            contentLayout.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.GONE);
            enable = true;
        }
        oldPasswordField.setEnabled(enable);
        newPasswordField.setEnabled(enable);
        confirmPasswordField.setEnabled(enable);
        submitButton.setClickable(enable);
    }

    /**
     * Filled in init from loginSplashColors, or from fixed defaults. Used for the toolbar and the
     * three background bands.
     */
    public String baseColor;
    public String baseTextColor;


    @ViewById
    public ImageView logo;

    @ViewById
    public AppHeaderView toolbar;

    @ViewById
    public TextViewPlus loadingText;

    @ViewById
    public TextInputLayout oldPasswordLayout;

    @ViewById
    public TextInputEditText oldPasswordField;

    @ViewById
    public TextInputLayout newPasswordLayout;

    @ViewById
    public TextInputEditText newPasswordField;

    @ViewById
    public TextInputLayout confirmPasswordLayout;

    @ViewById
    public TextInputEditText confirmPasswordField;

    @ViewById
    public ButtonPlus submitButton;

    @ViewById
    public View topBackground;

    @ViewById
    public View middleBackground;

    @ViewById
    public View bottomBackground;

    @ViewById
    public LinearLayout contentLayout;

    /**
     * Its changePassword and registerLocalLogin replies come back through this activity's
     * ConnectionHandler methods.
     */
    @Bean
    public SyncRequestHandler passwordService;

    @ViewById
    public LoadingView loadingIndicator;

    @AfterViews
    public final void init() {
        // Colors are resolved before theming so the toolbar and backgrounds below share one
        // palette.
        app.trackScreenRes(R.string.Menu_TrocarSenha);
        LoginSplashColorsDTO colorSet = FrameworkApp.loginSplashColors;
        baseColor = colorSet != null ? colorSet.colorBase : "#003a5d";
        baseTextColor = colorSet != null ? colorSet.colorBaseText : "#FFFFFF";

        try {

            toolbar.titleView.setText(R.string.alterar_senha);
            toolbar.leftIcon.setImageResource(R.drawable.ic_chevron_left);
            toolbar.leftIcon.setVisibility(View.GONE);
            toolbar.footerView.setVisibility(View.GONE);
            toolbar.qrButton.setVisibility(View.VISIBLE);
            toolbar.leftLabel.setVisibility(View.VISIBLE);
            toolbar.leftLabel.setText(getString(R.string.icon_chevron_thin_left));

            toolbar.setBackgroundColor(baseColor);
            toolbar.titleView.setTextColor(Utils.parseColor(baseTextColor));
            toolbar.footerView.setTextColor(Utils.parseColor(baseTextColor));
            toolbar.qrButton.setTextColor(Utils.parseColor(baseTextColor));
            toolbar.leftLabel.setTextColor(Utils.parseColor(baseTextColor));
            toolbar.leftLabel.setTextColor(Utils.parseColor(baseTextColor));
            toolbar.leftLabel.setOnClickListener(new TrocarSenhaFinishListener((TrocarSenhaActivity_) this));
            util.putGradientBackGround(submitButton, 300);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Each opening of the screen starts with a fresh re-login budget.
        retryCount = 0;

        // Submit starts disabled with the gray disabled style.
        submitButton.setEnabled(false);
        submitButton.setBackground(getResources().getDrawable(R.drawable.bg_button_recuperar_disabled));
        submitButton.setTextColor(getResources().getColor(R.color.gray_9));

        oldPasswordField.getBackground().clearColorFilter();
        oldPasswordField.addTextChangedListener(new PasswordTextWatcher2((TrocarSenhaActivity_) this));
        // The Base64 app name is passed to registerLocalLogin in the 498 path.
        encodedAppName = Utils.encodeBase64(getString(R.string.app_name));
        topBackground.setBackgroundColor(Utils.parseColor(baseColor));
        middleBackground.setBackgroundColor(Utils.parseColor(baseColor));
        bottomBackground.setBackgroundColor(Utils.parseColor(baseColor));
    }

    public String encodedAppName;

    @Extra
    public CompanyInfo companyInfo;

    /**
     * Counts 498 re-login attempts. It is reset by an authentication response, not by a
     * local-login response, so re-logins through that path accumulate toward the limit of two.
     */
    public int retryCount;

    /**
     * Dispatches by response type: any other type with code 200 means the change succeeded. An
     * authentication response is stored, then the change request is resent, as is also done after
     * a local-login response. Loading is hidden at the end in every case.
     */
    @Override
    public final void onConnectionSuccess(int method, int code, Object response) {

        try {

            // A null response with code 200 also counts as success, because instanceof is false
            // for null.
            if (!(response instanceof AutenticacaoResponseGenericDTO) && !(response instanceof RegistrarLoginLocalResponseDTO) && code == 200) {
                Utils.successMessage(this, "", getString(R.string.msg_sucesso), getString(R.string.msg_sucesso_senha_alterada), getString(R.string.bt_ok), "", false, null);
                finish();
            }

        } catch (Exception e) {

            e.printStackTrace();

        }


        if (response instanceof AutenticacaoResponseGenericDTO) {

            retryCount = 0;

            // The new authentication is saved before the request is rebuilt and resent.
            FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) response);

            try {
                passwordService.changePassword(prefs.getUserId(), buildChangePasswordRequest(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (response instanceof RegistrarLoginLocalResponseDTO) {

            RegistrarLoginLocalResponseDTO loginResult = (RegistrarLoginLocalResponseDTO) response;


            if (loginResult != null) {

                try {

                    throw new NullPointerException();

                } catch (Exception e) {

                    e.printStackTrace();

                }

            }

            // The request is rebuilt from the fields' current text, so the resend uses whatever
            // the form holds now.
            passwordService.changePassword(prefs.getUserId(), buildChangePasswordRequest(), "");

        }

        showLoading(false);
    }

    /**
     * Loading is hidden first; the 401 branch shows it again while the retry runs. Codes other
     * than 401, 498 and 400 only hide loading.
     */
    @Override
    public final void onConnectionError(int method, int code, Object response) {

        showLoading(false);

        if (code == 401) {

            showLoading(true);

            retryCount = app.handleAuthRetry(this, passwordService, retryCount, null);

            return;
        }

        if (code == 498) {

            if (retryCount < 2) {

                // This line is outside the try, so companyInfo and FrameworkApp.currentUser must
                // be non-null on this path. The file is named from the user id plus the company
                // id.
                SharedPreferences prefs = getSharedPreferences(FrameworkApp.currentUser.getUserId() + companyInfo.getId(), Context.MODE_PRIVATE);

                try {

                    passwordService.setHandler(this);

                    // A "password" company re-logs in with the decrypted stored user and password.
                    // Any other type uses only the decrypted PIN. Both pass the stored refresh
                    // token.
                    if (NewMenuPrincipalActivity.currentCompany.getAuthType().equals("password")) {
                        passwordService.registerLocalLogin(CryptoUtils.descriptografar(prefs.getString("usuario", "")), CryptoUtils.descriptografar(prefs.getString("senha", "")), NewMenuPrincipalActivity.currentCompany.getId(), encodedAppName, "", prefs.getString("refresh_token", ""), true);
                    } else {
                        passwordService.registerLocalLogin(CryptoUtils.descriptografar(prefs.getString("pin", "")), "", NewMenuPrincipalActivity.currentCompany.getId(), encodedAppName, "", prefs.getString("refresh_token", ""), true);
                    }

                    // The count rises only when the call above did not throw. Trace: a 498 at 0
                    // tries and goes to 1; at 1 it tries and goes to 2; the next 498 logs out.
                    retryCount++;

                } catch (Exception e) {

                    e.printStackTrace();

                }


            } else {


                // The local SharedPreferences only exists inside the branch above, so prefs here
                // is the activity's own field.
                prefs.setSenha("");
                app.logout();

                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.falha_autenticacao),
                        getString(R.string.bt_ok), "", false);

            }

        } else if (code == 400) {


            // The logout after two or more recorded auth failures does not stop the dialog below
            // when the response is present.
            if (FrameworkApp.authFailCount >= 2) {

                app.logout();
            }

            TrocarSenhaResponseDTO resb = (TrocarSenhaResponseDTO) response;
            // Without a response body, no error message is shown.
            if (resb == null) {
                return;
            }

            Utils.errorMessage(this, "", getString(R.string.msg_erro), resb.message,
                    getString(R.string.bt_ok), "", false);


        }
    }

    /**
     * Reads the fields at call time and does no validation; the user id comes from prefs.
     */
    public final TrocarSenhaRequestDTO buildChangePasswordRequest() {

        TrocarSenhaRequestDTO tsrdto = new TrocarSenhaRequestDTO();
        tsrdto.userid = prefs.getUserId();
        tsrdto.oldPassword = oldPasswordField.getText().toString();
        tsrdto.newPassword = newPasswordField.getText().toString();
        tsrdto.confirmPassword = confirmPasswordField.getText().toString();

        return tsrdto;
    }

    @Override
    public final void onDialogCanceled() {

    }

    @Override
    public final void onNoConnection() {

        // Dismisses any open dialog and the overlay before reporting that the device is offline.
        util.removeDialog();
        showLoading(false);
        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao),
                getString(R.string.bt_ok), "", false);
    }

}
