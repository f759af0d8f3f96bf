package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void stopBackend() throws Exception {
        AppStart.stop();
    }

    private static void signIn(LoginActivity_ login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_login)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void aSeedAccountReachesTheMenuWithItsTabs() throws Exception {
        LoginActivity_ login = (LoginActivity_) AppStart.toLogin();
        signIn(login, "ana.souza@exemplo.com.br", "Senha@123");

        NewMenuPrincipalActivity_ menu = (NewMenuPrincipalActivity_) AppStart.open(AppStart.next(login, NewMenuPrincipalActivity_.class.getName()));
        AppStart.waitFor(() -> menu.pagerAdapter != null && menu.pagerAdapter.getCount() == 4);
        assertEquals("u1", FrameworkApp.appPrefs.getUserId());
        for (int tab : new int[]{R.string.lb_inicio_caps, R.string.lb_mensagem_caps, R.string.lb_tabelas_caps, R.string.lb_conta_caps}) {
            assertTrue(menu.pagerAdapter.findTabIndex(menu.getString(tab)) >= 0);
        }
        menu.findViewById(R.id.btp_conta).performClick();
        assertEquals(menu.pagerAdapter.findTabIndex(menu.getString(R.string.lb_conta_caps)), menu.pager.getCurrentItem());
        // the app info fetched at start labels the sites panel
        assertEquals("Escolha a instituição", ((TextView) menu.findViewById(R.id.lable_apps)).getText().toString());
    }

    @Test
    public void aStoredSessionGoesFromTheLauncherStraightToTheMenu() throws Exception {
        LoginActivity_ login = (LoginActivity_) AppStart.toLogin();
        signIn(login, "ana.souza@exemplo.com.br", "Senha@123");
        AppStart.next(login, NewMenuPrincipalActivity_.class.getName());

        Activity again = AppStart.launch();
        assertTrue(AppStart.next(again, NewMenuPrincipalActivity_.class.getName()).getBooleanExtra("isAutomatico", false));
    }

    @Test
    public void termsOfUseShowTheStandInsTermsPage() throws Exception {
        LoginActivity_ login = (LoginActivity_) AppStart.toLogin();
        // the app info fetched at start holds the terms address
        AppStart.waitFor(() -> new AppInfoRealm().getAppInfoById(FrameworkApp.getRealm(login), "YOUR_APP_ID") != null);
        login.findViewById(R.id.msg_politica).performClick();

        TermoDeUsoActivity_ terms = (TermoDeUsoActivity_) AppStart.open(AppStart.next(login, TermoDeUsoActivity_.class.getName()));
        assertTrue(AppStart.shows(terms.header, "Termos de uso"));
        String url = shadowOf(terms.webView).getLastLoadedUrl();
        assertEquals(AppStart.backend.baseUrl() + "files/termos-de-uso.html", url);
        // the page the web view loads
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(page.getContentType().startsWith("text/html"));
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>Termos de uso</h2>"));
        }
    }

    @Test
    public void aWrongPasswordShowsTheMessageForIt() throws Exception {
        LoginActivity_ login = (LoginActivity_) AppStart.toLogin();
        signIn(login, "ana.souza@exemplo.com.br", "senha-errada");

        Activity popup = AppStart.open(AppStart.next(login, MensagemActivity_.class.getName()));
        assertTrue(AppStart.shows(popup.getWindow().getDecorView(), "Usuário ou senha inválidos."));
        assertEquals("", FrameworkApp.appPrefs.getToken());
    }

    @Test
    public void anEmptyEmailShowsItsMessageAndSendsNothing() throws Exception {
        LoginActivity_ login = (LoginActivity_) AppStart.toLogin();
        signIn(login, "", "Senha@123");
        for (int i = 0; i < 10; i++) {
            AppStart.idle();
        }

        EditText email = login.findViewById(R.id.et_login);
        assertEquals(login.getString(R.string.msg_informe_email), String.valueOf(email.getError()));
        assertTrue(AppStart.backend.answers().toString(), AppStart.backend.answers().stream().noneMatch(a -> a.contains("account/auth")));
    }
}
