package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import backend.BackendServer;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.contents.ProfileUsuarioResponseDTO;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's request path (SyncRequestHandler_ on its background thread, reporting on the main
 * thread) against the backend stand-in, pointed at it through the BaseUrl setting.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRequestHandlerTest {

    private BackendServer server;
    private SyncRequestHandler_ service;
    private final Outcome outcome = new Outcome();

    /** Records the one callback a request ends with. */
    static final class Outcome implements ConnectionHandler {
        boolean done, success;
        int requestCode, status;
        Object result;

        @Override
        public void onConnectionSuccess(int requestCode, int statusCode, Object result) {
            record(true, requestCode, statusCode, result);
        }

        @Override
        public void onConnectionError(int requestCode, int statusCode, Object result) {
            record(false, requestCode, statusCode, result);
        }

        @Override
        public void onNoConnection() {
            record(false, 0, -1, null);
        }

        @Override
        public void onDialogCanceled() {
        }

        private void record(boolean success, int requestCode, int status, Object result) {
            this.done = true;
            this.success = success;
            this.requestCode = requestCode;
            this.status = status;
            this.result = result;
        }

        /** Runs the main looper until the request reports, then makes ready for the next one. */
        Outcome await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            done = false;
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // The setting the change-server screen writes.
        FrameworkApp.appPrefs.setBaseUrl(server.baseUrl());
        service = SyncRequestHandler_.getInstance_(RuntimeEnvironment.getApplication());
        service.setHandler(outcome);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AutenticacaoResponseGenericDTO signIn(String password) throws InterruptedException {
        service.setRequestCode(3143);
        service.login("ana.souza@exemplo.com.br", password, "password", "", "");
        return (AutenticacaoResponseGenericDTO) outcome.await().result;
    }

    @Test
    public void signInReportsTheTokensAndAWrongPasswordTheServersReason() throws Exception {
        AutenticacaoResponseGenericDTO tokens = signIn("Senha@123");
        assertTrue(outcome.success);
        assertEquals(3143, outcome.requestCode);
        assertEquals(200, outcome.status);
        assertEquals("u1", tokens.userId);
        assertTrue(tokens.access_token.length() > 0);

        AutenticacaoResponseGenericDTO refused = signIn("senha-errada");
        assertEquals(false, outcome.success);
        assertEquals(401, outcome.status);
        assertEquals("Usuário ou senha inválidos.", refused.error_description);
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceThenTheSessionEnds() throws Exception {
        FrameworkApp.saveAuthentication(signIn("Senha@123"));
        FrameworkApp.appPrefs.setLogado(true);
        server.expireTokens();

        service.getUserData("u1", "");
        assertEquals(401, outcome.await().status);

        Activity screen = Robolectric.buildActivity(Activity.class).create().get();
        int tries = FrameworkApp.instance.handleAuthRetry(screen, service, 0, null);
        assertEquals(1, tries);
        AutenticacaoResponseGenericDTO renewed = (AutenticacaoResponseGenericDTO) outcome.await().result;
        assertEquals(200, outcome.status);
        FrameworkApp.saveAuthentication(renewed);

        service.getUserData("u1", "");
        assertEquals("Ana", ((ProfileUsuarioResponseDTO) outcome.await().result).getResult().getName());

        assertEquals(2, FrameworkApp.instance.handleAuthRetry(screen, service, 1, null));
        outcome.await();
        FrameworkApp.instance.handleAuthRetry(screen, service, 2, null);
        assertEquals(false, FrameworkApp.appPrefs.isLogado());
    }

    @Test
    public void theMenuIsRebuiltFromItsLocalCopyWhenTheServerAnswers204() throws Exception {
        FrameworkApp.saveAuthentication(signIn("Senha@123"));
        FrameworkApp.appPrefs.setLogado(true);

        NewMenuPrincipalActivity_ menu = null;
        for (int visit = 0; visit < 2; visit++) {
            menu = Robolectric.buildActivity(NewMenuPrincipalActivity_.class).setup().get();
            for (int i = 0; i < 300 && !menu.menuLoaded; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        List<String> answers = server.answers();
        int full = answers.indexOf("GET account/v2/appcompany 200");
        assertTrue(full >= 0 && full < answers.indexOf("GET account/v2/appcompany 204"));
        assertEquals("Hospital Central", menu.menuItems.get(0).getName());
    }

    @Test
    public void onlyAFormThatGotNoAnswerIsSentAgainNotASignIn() throws Exception {
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        server.stop();
        FrameworkApp.deviceLogEnabled = true;
        try {
            service.login("ana.souza@exemplo.com.br", "Senha@123", "password", "", "");
            outcome.await();
            service.sendIntegrationForm("contato", JsonParser.parseString("{\"nome\":\"Ana\"}"), null, null, "c1", "");
            outcome.await();

            server = BackendServer.start(port);
            FrameworkApp.saveAuthentication(signIn("Senha@123"));
            service.sendPendingRequests();
            outcome.await();
            // the sign-in just made, then the form for its site: the unanswered sign-in is not sent again
            assertEquals("[POST account/auth 200, POST integration/contato 202]", server.answers().toString());
        } finally {
            FrameworkApp.deviceLogEnabled = false;
            FrameworkApp.pendingRequests.clear();
        }
    }

    @Test
    public void aGatewayErrorPageOnTheGalleryIsDeliveredAsAnError() throws Exception {
        // a proxy in front of the server answers with a page of its own, not the server's JSON
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", ex -> {
            ex.sendResponseHeaders(502, 11);
            ex.getResponseBody().write("Bad Gateway".getBytes());
            ex.close();
        });
        proxy.start();
        FrameworkApp.appPrefs.setBaseUrl("http://127.0.0.1:" + proxy.getAddress().getPort() + "/api/mobile/");
        try {
            service.loadGalleryUsers();
            assertEquals(false, outcome.await().success);
            assertEquals(-150, outcome.status);
        } finally {
            proxy.stop(0);
        }
    }
}
