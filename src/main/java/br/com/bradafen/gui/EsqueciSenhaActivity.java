/*
 * Runs the password-recovery screen. It themes the header, button and background from the login
 * splash colors when they exist, or from fixed fallbacks, and registers itself as the recovery
 * service's connection handler. It also attaches a text watcher that restyles and enables the
 * recover button as the email field fills. The service results arrive through the
 * ConnectionHandler callbacks, which hide the loading overlay and show a success dialog, a server
 * message or a generic error. showLoading locks the email field and the button while a request is
 * pending.
 */
package br.com.bradafen.gui;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.EsqueciSenhaResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_esqueci_senha)
public class EsqueciSenhaActivity extends BaseActivity implements ConnectionHandler {

    /**
     * Calls back into this activity once setHandler(this) runs in init.
     */
    @Bean
    public SyncRequestHandler forgotPasswordService;

    @ViewById
    public AppHeaderView headerLayout;

    @ViewById
    public TextViewPlus subtitleText, noEmailText;

    @ViewById
    public ButtonPlus recoverButton;

    @ViewById
    public EditTextPlus emailInput;

    @ViewById
    public FrameLayout loadingOverlay;

    @ViewById
    public LinearLayout progressLayout;

    @ViewById
    public LoadingView loadingView;

    @ViewById
    public View backgroundView;

    @AfterViews
    public final void init() {
        app.trackScreenRes(R.string.EsqueciSenha);

        noEmailText.setVisibility(View.GONE);

        headerLayout.titleView.setText(getString(R.string.lb_recuperar_acesso));
        headerLayout.leftLabel.setText(getString(R.string.icon_chevron_thin_left));
        headerLayout.leftLabel.setVisibility(View.VISIBLE);
        headerLayout.leftIcon.setVisibility(View.GONE);

        // Every color here is parsed inside one try. An exception after some of the setters leaves
        // the header partly themed; the exception is printed and the screen carries on.
        if (FrameworkApp.loginSplashColors != null) {

            try {
                View relativeLayout = headerLayout.findViewById(R.id.rl_back);
                relativeLayout.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                headerLayout.titleView.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBaseText));
                headerLayout.footerView.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBaseText));
                headerLayout.qrButton.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBaseText));
                headerLayout.leftLabel.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBaseText));
                backgroundView.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                recoverButton.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase)));
                recoverButton.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBaseText));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // Fallback theme used when no splash colors were loaded: a dark base header with white
            // text.
            headerLayout.setBackgroundColor("#003a5d");
            headerLayout.leftLabel.setTextColor(Utils.parseColor("#FFFFFF"));
            headerLayout.titleView.setTextColor(Utils.parseColor("#FFFFFF"));
        }
        forgotPasswordService.setHandler(this);
        // The same fallback values go to the watcher, so the enabled button matches the header in
        // both cases.
        String colorBase = FrameworkApp.loginSplashColors != null ? FrameworkApp.loginSplashColors.colorBase : "#003a5d";
        String colorBaseText = FrameworkApp.loginSplashColors != null ? FrameworkApp.loginSplashColors.colorBaseText : "#FFFFFF";

        // This runs after the color block, so the background starts gray whatever theme was
        // applied. The watcher switches it to the base color once the email field has text.
        backgroundView.setBackgroundColor(getResources().getColor(R.color.gray_9));
        // The cast relies on AndroidAnnotations having started the generated EsqueciSenhaActivity_
        // subclass, which is the type the watcher's constructor takes.
        emailInput.addTextChangedListener(new ForgotPasswordTextWatcher((EsqueciSenhaActivity_) this, colorBase, colorBaseText));
    }

    @Click(R.id.btn_no_email)
    public void actionNoEmail(View view) {
    }

    @Override
    public final void showLoading(boolean show) {
        if (show) {
            progressLayout.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.VISIBLE);

            int colorValue = getResources().getColor(R.color.verde_04);

            // Turns the resource color into a "#RRGGBB" string. The mask drops the alpha byte and
            // %06X pads to six digits, so 0xFF00A050 becomes "#00A050".
            String colorBase = "#"+String.format("%06X", (0xFFFFFF & colorValue));

            // Only a light color applies the custom loading background; a dark one keeps the
            // view's default.
            if (loadingView != null && !Utils.isColorDark(Utils.parseColor(colorBase))) {
                Utils.loadingBackgroundColor(this, loadingView, "");
            }
            // Disabling the input and the button while loading blocks a second request; the else
            // branch restores both.
            emailInput.setEnabled(false);
            if (recoverButton != null) {
                recoverButton.setClickable(false);
            }
        } else {
            progressLayout.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            emailInput.setEnabled(true);
            if (recoverButton != null) {
                recoverButton.setClickable(true);
            }
        }
    }

    @Override
    public final void onConnectionSuccess(int operationId, int responseCode, Object response) {
        try {
            // finish() is called right after the success dialog is shown, not from the dialog's
            // button.
            showLoading(false);
            Utils.successMessage(
                    this,
                    "",
                    getString(R.string.msg_sucesso),
                    getString(R.string.msg_sucesso_recuperar_senha),
                    getString(R.string.bt_ok),
                    "",
                    false,
                    null);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onConnectionError(int operationId, int responseCode, Object response) {
        if (recoverButton != null) {
            recoverButton.setClickable(true);
        }
        showLoading(false);
        String title;
        String message;
        // A 400 response carries a body whose message is shown. If that body is null, the method
        // returns without showing any dialog.
        if (responseCode == 400) {
            final EsqueciSenhaResponseDTO responseError = (EsqueciSenhaResponseDTO) response;
            if (null != responseError) {
                title = getString(R.string.msg_erro);
                message = responseError.message;
            } else {
                return;
            }
        } else {
            // Every other status code shows the generic error text and ignores the response.
            title = getString(R.string.msg_erro);
            message = getString(R.string.msg_erro_generico);
        }

        Utils.errorMessage(
                this,
                "",
                title,
                message,
                getString(R.string.bt_ok),
                "",
                false
        );
    }

    @Override
    public final void onNoConnection() {
        // This only shows a toast and removes the dialog; the loading state is left as it is.
        util.showToast(getString(R.string.msg_aparelho_sem_conexao), false);
        util.removeDialog();
    }

    @Override
    public final void onDialogCanceled() {}
}
