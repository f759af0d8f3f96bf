/*
 * Shows a confirmation screen for logging into one company's account, styled in that company's
 * colors. init colors the buttons, builds the header, sets the confirm label, shows the secondary
 * button when extraLabel is present and caches the base64 company name. The activity is the
 * ConnectionHandler for loginService, and onConnectionError branches on status. A 401 is handed to
 * app.handleAuthRetry and a 411 shows the server's token message. A 498 resubmits the local login
 * from stored, encrypted credentials until retryCount reaches 2. Any other status clears the
 * stored company credentials and shows a failure dialog. The company extra is dereferenced
 * throughout, so it must be supplied.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.media.CompanyStyler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.model.ws.TrocarSenhaResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import crypto.CryptoUtils;
import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_confimation_fba)
public class LoginConfirmationActivity extends BaseActivity implements ConnectionHandler {

    /**
     * extraUser is displayed as the user name, and a non-null extraLabel makes secondaryButton
     * visible.
     */
    @Extra
    public String extraUser, extraLabel, extraSecret, extraType;
    @Extra
    public CompanyInfo company;
    @Extra
    public boolean extraFlag;
    @Extra
    public int extraCode;

    @ViewById
    public LinearLayout loadingLayout;
    @ViewById
    public FrameLayout loadingFrame;
    @ViewById
    public TextViewPlus loadingText;
    @ViewById
    public AppHeaderView header;
    @ViewById
    public RelativeLayout confirmLayout, passwordLayout;
    @ViewById
    public ButtonPlus confirmButton, secondaryButton, cancelButton;
    @ViewById
    public TextViewPlus userNameText;
    @ViewById
    public LoadingView backgroundView;


    @Bean
    public SyncRequestHandler loginService;

    @Bean
    public EndPointPrefsCripto_ endPointPrefs;

    /**
     * Base64 of the company name, set at the end of init and passed to registerLocalLogin when a
     * 498 triggers a resubmission.
     */
    public String encodedName;

    /**
     * Counts login resubmissions and is shared by the 401 path, which hands it to
     * app.handleAuthRetry and stores the value returned, and the 498 path, which increments it.
     */
    public int retryCount = 0;


    @AfterViews
    public final void init() {
        // envia analitics
        app.trackScreenRes(R.string.login_locais);
        retryCount = 0;
        // Concatenating with "" turns a null extraUser into the text "null" instead of passing
        // null.
        userNameText.setText(extraUser + "");

        confirmButton.setTextColor(getResources().getColor(R.color.white));
        secondaryButton.setTextColor(getResources().getColor(R.color.black_circle));

        cancelButton.setTextColor(getResources().getColor(R.color.black_circle));

        // A missing or unparsable company color is caught here, so the buttons keep their default
        // backgrounds and init carries on.
        try {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor((Utils.parseColor(company.getColor())));
            shape.setCornerRadius(60);

            GradientDrawable border = new GradientDrawable();
            border.setStroke(3, Utils.parseColor(company.getColor()));
            border.setCornerRadius(60);

            confirmButton.setBackground(shape);
            secondaryButton.setBackground(border);
            cancelButton.setBackground(border);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            setHeader();

            // Both branches set the same confirm label and secondary-button rule. Only "password"
            // companies additionally reveal the password and confirm layouts, each null-checked
            // first.
            if (company.getAuthType().equals("password")) {

                if (passwordLayout != null)
                    passwordLayout.setVisibility(View.VISIBLE);

                if (confirmLayout != null)
                    confirmLayout.setVisibility(View.VISIBLE);

                confirmButton.setText(getString(R.string.bt_sim));

                if (extraLabel != null)
                    secondaryButton.setVisibility(View.VISIBLE);


            } else {

                confirmButton.setText(getString(R.string.bt_sim));

                if (extraLabel != null)
                    secondaryButton.setVisibility(View.VISIBLE);

            }


        } catch (Exception ex) {

            ex.printStackTrace();

        }

        // Placed outside the try blocks, so it runs even when header or auth-type setup threw.
        encodedName = Utils.encodeBase64(company.getName());
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // A result for request code 576 closes this screen as well, and other request codes
            // are ignored.
            case 576:

                finish();
                break;
        }
    }

    @Override
    public final void onDialogCanceled() {

    }

    @Override
    public final void onNoConnection() {
        // Opens the shared message screen as an error with an empty left button, an OK right
        // button and right-button action 456.
        Intent intent = new Intent(this, MensagemActivity_.class);
        intent.putExtra("titulo", getString(R.string.msg_erro));
        intent.putExtra("textoEsquerdo", "");
        intent.putExtra("textoDireito", getString(R.string.bt_ok));
        intent.putExtra("typeMessage", "error");
        intent.putExtra("icon", "e954");
        intent.putExtra("mensagem", getString(R.string.msg_aparelho_sem_conexao));
        intent.putExtra("action_direito", 456);
        startActivity(intent);
    }

    @Override
    public final void onConnectionSuccess(int requestType, int statusCode, Object object) {

    }

    @Override
    public final void showLoading(boolean on) {

        // While on, the overlay is shown and tinted with the company color, and confirmButton
        // stays unclickable until showLoading(false) restores it.
        if (on) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingFrame.setVisibility(View.VISIBLE);

            if (backgroundView != null) {
                Utils.loadingBackgroundColor(this, backgroundView, !company.getColor().equals("") ? company.getColor() : "");
            }

            CompanyStyler.applyLoadingText(company, loadingText);
            loadingFrame.setVisibility(View.VISIBLE);

            confirmButton.setClickable(false);
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadingFrame.setVisibility(View.GONE);

            confirmButton.setClickable(true);
        }

    }

    @Override
    public final void onConnectionError(int requestType, int statusCode, Object object) {
        // The error intent is built first and shared. The 401 branch and a successful 498
        // resubmission never start it.
        Intent intent = new Intent(this, MensagemActivity_.class);
        intent.putExtra("titulo", getString(R.string.msg_erro));
        intent.putExtra("textoEsquerdo", "");
        intent.putExtra("textoDireito", getString(R.string.bt_ok));
        intent.putExtra("typeMessage", "error");
        intent.putExtra("icon", "e954");
        intent.putExtra("action_direito", 456);

        // A 400 logs out once FrameworkApp.authFailCount is at least 2. It still reaches the final
        // else below, so stored credentials are cleared and the failure dialog shown.
        if (statusCode == 400)
            if (FrameworkApp.authFailCount >= 2)
                app.logout();

        if (statusCode == 401) {
            retryCount = app.handleAuthRetry(this, loginService, retryCount, getString(R.string.login_local_falha));

        } else if (statusCode == 411) { // TOKEN INVALIDO

            // Fallback text, used unless the response object is a TrocarSenhaResponseDTO carrying
            // its own message.
            String msg = "Token inválido";
            if (object instanceof TrocarSenhaResponseDTO) {

                TrocarSenhaResponseDTO result = (TrocarSenhaResponseDTO) object;
                msg = result.message;
            }

            intent.putExtra("mensagem", msg);
            startActivity(intent);

            showLoading(false);

        } else if (statusCode == 498) {


            // Example: retryCount starts at 0, so the first 498 resubmits and makes it 1, the
            // second resubmits and makes it 2, and a third logs out and shows the failure.
            if (retryCount >= 2) {
                app.logout();

                intent.putExtra("mensagem", getString(R.string.login_local_falha));
                startActivity(intent);

                return;
            }

            try {


                // Re-registers this activity so the resubmission's outcome comes back through
                // these ConnectionHandler callbacks.
                loginService.setHandler(this);


                // Password companies send the encrypted user and password, and others send the
                // encrypted PIN with an empty second credential. Null prefs are encrypted as "".
                if (company.getAuthType().equals("password")) {

                    loginService.registerLocalLogin(CryptoUtils.encrypt(endPointPrefs.getUsuario() != null ? endPointPrefs.getUsuario() : ""),
                            CryptoUtils.encrypt(endPointPrefs.getSenha() != null ? endPointPrefs.getSenha() : ""),
                            company.getId(),
                            encodedName,
                            "",
                            endPointPrefs.getRefresh_token(),
                            true);

                } else {

                    loginService.registerLocalLogin(CryptoUtils.encrypt(endPointPrefs.getPin() != null ? endPointPrefs.getPin() : ""),
                            "",
                            company.getId(),
                            encodedName,
                            "",
                            endPointPrefs.getRefresh_token(),
                            true);

                }

                // Reached only when registerLocalLogin returns without throwing, so a failed
                // submission does not consume a retry.
                retryCount += 1;

            } catch (Exception ex) {

                ex.printStackTrace();
            }

        } else {

            try {

                // The preferences file is keyed by the current user id concatenated with the
                // company id. Blanking its token, PIN, user, password and company id drops the
                // saved login.
                SharedPreferences settings = getSharedPreferences(FrameworkApp.currentUser.getUserId() + company.getId(), MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("CompanyToken", "");
                editor.putString("pin", "");
                editor.putString("usuario", "");
                editor.putString("senha", "");
                editor.putString("companyId", "");
                // commit writes the blanked values synchronously, before the error screen is
                // started.
                editor.commit();

                intent.putExtra("mensagem", getString(R.string.login_local_falha));
                startActivity(intent);

                showLoading(false);

            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }

    }


    public final void setHeader() {

        header.titleView.setText(company.getName());

        // The background comes from NewMenuPrincipalActivity.currentCompany, not from this
        // screen's company extra.
        header.setBackgroundColor(NewMenuPrincipalActivity.currentCompany.getColorBase());

        header.leftIcon.setImageResource(R.drawable.ic_chevron_left);
        header.leftIcon.setVisibility(View.GONE);
        header.footerView.setVisibility(View.GONE);
        header.leftLabel.setVisibility(View.VISIBLE);
        header.leftLabel.setText(getString(R.string.icon_chevron_thin_left));
        header.qrButton.setVisibility(View.GONE);


        // Font Color
        String fontColor = "#FFFFFF";
        // Text defaults to white unless FrameworkApp.loginSplashColors is set, in which case its
        // colorBaseText is parsed as given.
        LoginSplashColorsDTO splashColors = FrameworkApp.loginSplashColors;
        if (splashColors != null) {
            fontColor = splashColors.colorBaseText;
        }

        // setHeader runs inside init's second try, so a bad color here skips the rest of the
        // auth-type setup.
        header.titleView.setTextColor(Utils.parseColor(fontColor));

        header.footerView.setTextColor(Utils.parseColor(fontColor));
        header.qrButton.setTextColor(Utils.parseColor(fontColor));

        header.leftLabel.setTextColor(Utils.parseColor(fontColor));
        header.leftLabel.setTextColor(Utils.parseColor(fontColor));
    }
}
