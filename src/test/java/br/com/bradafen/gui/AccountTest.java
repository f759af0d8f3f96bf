package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import app.ui.ProfileFragment;
import backend.BackendServer;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Account jobs from the app's start: password recovery and change, push setting, account deletion, Gov.br sign-in, server URL. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static final String ANA = "ana.souza@exemplo.com.br";
    private Activity login;

    @Before
    public void start() throws Exception {
        login = AppStart.toLogin();
    }

    @After
    public void stop() throws Exception {
        AppStart.stop();
    }

    @Test
    public void passwordRecoveryShowsTheConfirmation() throws Exception {
        login.findViewById(R.id.tvp_esqueci_minha_senha).performClick();
        EsqueciSenhaActivity_ recovery = (EsqueciSenhaActivity_) AppStart.open(AppStart.next(login, EsqueciSenhaActivity_.class.getName()));
        type(recovery, R.id.et_email, ANA);
        recovery.findViewById(R.id.bt_enviar).performClick();

        Activity popup = AppStart.open(AppStart.next(recovery, MensagemActivity_.class.getName()));
        assertTrue(AppStart.shows(popup.getWindow().getDecorView(), popup.getString(R.string.msg_sucesso_recuperar_senha)));
        assertTrue(recovery.isFinishing());
        assertEquals(ANA, AppStart.backend.data().getAsJsonArray("passwordRecoveries").get(0).getAsString());
    }

    @Test
    public void changedPasswordIsTheOneThatSignsIn() throws Exception {
        NewMenuPrincipalActivity_ menu = signIn(login, ANA, "Senha@123");
        ProfileFragment account = accountTab(menu);
        account.binding.clSenha.performClick();
        TrocarSenhaActivity_ change = (TrocarSenhaActivity_) AppStart.open(AppStart.next(menu, TrocarSenhaActivity_.class.getName()));
        type(change, R.id.senha_atual, "Senha@123");
        type(change, R.id.senha_nova, "Nova@4567");
        type(change, R.id.senha_nova2, "Nova@4567");
        change.findViewById(R.id.bt_trocar_senha).performClick();
        AppStart.waitFor(change::isFinishing);

        account.binding.clDesconectar.performClick();
        login = AppStart.open(AppStart.next(menu, LoginActivity_.class.getName()));
        assertNotNull(signIn(login, ANA, "Nova@4567"));
    }

    @Test
    public void pushSwitchRegistersTheDevice() throws Exception {
        NewMenuPrincipalActivity_ menu = signIn(login, ANA, "Senha@123");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the menu gets the push token and registers the device
        AppStart.waitFor(() -> !menu.prefs.getFirebaseMessageToken().isEmpty());
        AppStart.waitFor(() -> !menu.prefs.getRegistrationId().isEmpty());
        Switch push = accountTab(menu).binding.switchPush;
        assertFalse(push.isChecked());
        push.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppStart.waitFor(push::isChecked);
        JsonArray devices = AppStart.backend.data().getAsJsonArray("devices");
        assertEquals(menu.prefs.getRegistrationId(), devices.get(devices.size() - 1).getAsJsonObject().get("registrationId").getAsString());
    }

    @Test
    public void deletedAccountNoLongerSignsIn() throws Exception {
        NewMenuPrincipalActivity_ menu = signIn(login, ANA, "Senha@123");
        accountTab(menu).binding.tvpApagarConta.performClick();
        Intent confirmIntent = AppStart.next(menu, MensagemActivity_.class.getName());
        Activity confirm = AppStart.open(confirmIntent);
        confirm.findViewById(R.id.bt_direito).performClick();
        shadowOf(menu).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText("Senha@123");
        dialog.findViewById(R.id.btn01).performClick();
        AppStart.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !hasAccount(ANA);
        });

        login = AppStart.open(new Intent(menu, LoginActivity_.class));
        type(login, R.id.et_login, ANA);
        type(login, R.id.et_password, "Senha@123");
        login.findViewById(R.id.bt_login).performClick();
        AppStart.open(AppStart.next(login, MensagemActivity_.class.getName()));
        assertFalse(started(login, NewMenuPrincipalActivity_.class));
    }

    @Test
    public void govBrCodeSignsIn() throws Exception {
        login.findViewById(R.id.bt_govbr).performClick();
        Intent request = AppStart.next(login, GovBrAuthActivity_.class.getName());
        GovBrAuthActivity_ govBr = (GovBrAuthActivity_) AppStart.open(request);
        // The sign-in page answers by sending the browser to the redirect_uri with the code.
        ShadowWebView web = shadowOf(govBr.webView);
        Uri redirect = Uri.parse(Uri.parse(web.getLastLoadedUrl()).getQueryParameter("redirect_uri") + "?code=govbr-ana-7731");
        WebViewClient client = web.getWebViewClient();
        client.shouldOverrideUrlLoading(govBr.webView, new Redirect(redirect));
        assertTrue(govBr.isFinishing());

        shadowOf(login).receiveResult(request, shadowOf(govBr).getResultCode(), shadowOf(govBr).getResultIntent());
        AppStart.open(AppStart.next(login, NewMenuPrincipalActivity_.class.getName()));
    }

    @Test
    public void changedServerUrlIsTheOneUsed() throws Exception {
        BackendServer other = BackendServer.start();
        try {
            login.findViewById(R.id.tv_mudar_url).performClick();
            Intent request = AppStart.next(login, MudarURL2Activity_.class.getName());
            MudarURL2Activity_ change = (MudarURL2Activity_) AppStart.open(request);
            select(change, R.id.sp_urlServico, 1);
            type(change, R.id.edt_url, other.baseUrl());
            change.findViewById(R.id.bt_salvar).performClick();
            shadowOf(login).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());

            AppStart.backend.stop();
            assertNotNull(signIn(login, ANA, "Senha@123"));
        } finally {
            other.stop();
        }
    }

    static CadastroActivity_ openRegistration(Activity login) throws Exception {
        login.findViewById(R.id.bt_cadastrar).performClick();
        return (CadastroActivity_) AppStart.open(AppStart.next(login, CadastroActivity_.class.getName()));
    }

    static void fillRegistration(CadastroActivity_ form, String password, String confirmation) {
        type(form, R.id.et_nome, "Carla");
        type(form, R.id.et_sobrenome, "Dias");
        type(form, R.id.et_email, "carla.dias@exemplo.com.br");
        type(form, R.id.et_senha, password);
        type(form, R.id.et_senha2, confirmation);
        select(form, R.id.spn_tipo_pessoa, 1);
        type(form, R.id.et_numero_documento, "52998224725");
        select(form, R.id.spn_sexo, 2);
        type(form, R.id.et_data_nascimento, "10051990");
        type(form, R.id.et_celular, "11987654321");
        form.findViewById(R.id.chkTermo).performClick();
    }

    static NewMenuPrincipalActivity_ signIn(Activity login, String email, String password) throws Exception {
        type(login, R.id.et_login, email);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.bt_login).performClick();
        NewMenuPrincipalActivity_ menu = (NewMenuPrincipalActivity_) AppStart.open(AppStart.next(login, NewMenuPrincipalActivity_.class.getName()));
        AppStart.idle();
        return menu;
    }

    static ProfileFragment accountTab(NewMenuPrincipalActivity_ menu) {
        menu.findViewById(R.id.btp_conta).performClick();
        ProfileFragment[] tab = new ProfileFragment[1];
        AppStart.waitFor(() -> {
            for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProfileFragment && f.getView() != null) {
                    tab[0] = (ProfileFragment) f;
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void select(Activity screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static boolean hasAccount(String email) {
        for (JsonElement e : AppStart.backend.data().getAsJsonArray("accounts")) {
            if (email.equals(e.getAsJsonObject().get("username").getAsString())) {
                return true;
            }
        }
        return false;
    }

    static boolean started(Activity from, Class<?> type) {
        Intent it;
        while ((it = shadowOf(from).getNextStartedActivity()) != null) {
            if (it.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The navigation the web view reports when the page redirects. */
    private static final class Redirect implements android.webkit.WebResourceRequest {
        private final Uri url;

        Redirect(Uri url) {
            this.url = url;
        }

        @Override public Uri getUrl() { return url; }
        @Override public boolean isForMainFrame() { return true; }
        @Override public boolean isRedirect() { return true; }
        @Override public boolean hasGesture() { return false; }
        @Override public String getMethod() { return "GET"; }
        @Override public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
    }
}
