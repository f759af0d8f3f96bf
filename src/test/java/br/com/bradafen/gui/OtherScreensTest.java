package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.listeners2.HelpActivity;
import app.ui.ProfileFragment;
import backend.SocketChannelServer;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.JsonElement;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens reached from the account tab (health card, help, recommend), and what the menu's start registers. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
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
    public void healthCardShowsTheSignedInUsersData() throws Exception {
        NewMenuPrincipalActivity_ menu = AccountTest.signIn(login, AccountTest.ANA, "Senha@123");
        AccountTest.accountTab(menu).binding.clCarteirinha.performClick();
        CardHealthActivity_ card = (CardHealthActivity_) AppStart.open(AppStart.next(menu, CardHealthActivity_.class.getName()));
        String page = shadowOf(card.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Nome<br>Ana<br>") && page.contains("CPF<br>123.456.789-09<br>"));
    }

    @Test
    public void helpPagesAreWalkedThrough() throws Exception {
        NewMenuPrincipalActivity_ menu = AccountTest.signIn(login, AccountTest.ANA, "Senha@123");
        AccountTest.accountTab(menu).binding.clAjuda.performClick();
        CarrosselActivity_ help = (CarrosselActivity_) AppStart.open(AppStart.next(menu, CarrosselActivity_.class.getName()));
        assertTrue(HelpActivity.pageCount > 1);
        assertEquals(HelpActivity.pageCount, help.pager.getAdapter().getCount());
        help.actionButton.performClick();
        assertEquals(1, help.pager.getCurrentItem());
    }

    @Test
    public void recommendingSharesTheAppsText() throws Exception {
        NewMenuPrincipalActivity_ menu = AccountTest.signIn(login, AccountTest.ANA, "Senha@123");
        ProfileFragment account = AccountTest.accountTab(menu);
        account.binding.clLocais.performClick();
        Activity sites = AppStart.open(AppStart.next(menu, MeusLocaisActivity_.class.getName()));
        sites.findViewById(R.id.fab_inserir).performClick();
        Activity add = AppStart.open(AppStart.next(sites, AddLocaisActivity_.class.getName()));
        AppStart.waitFor(() -> add.findViewById(R.id.fl).getVisibility() != View.VISIBLE); // the button waits out the search's loading
        add.findViewById(R.id.btn_recomenda).performClick();
        Activity recommend = AppStart.open(AppStart.next(add, RecomendarActivity_.class.getName()));
        recommend.findViewById(R.id.bt_direito).performClick();

        Intent chooser = shadowOf(recommend).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(recommend.getString(R.string.msg_pos_compartilhamento_bradafen), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(recommend.isFinishing());
    }

    @Test
    public void theMenuStartRegistersThePushDeviceAndTheChannel() throws Exception {
        SocketChannelServer channel = SocketChannelServer.start();
        try {
            AppStart.backend.data().getAsJsonObject("apps").getAsJsonObject("YOUR_APP_ID").addProperty("webSocketUrl", channel.url());
            login = AppStart.launch(); // the login screen fetches the app info as it opens
            AccountTest.signIn(login, AccountTest.ANA, "Senha@123");

            // the channel's connect is answered on the main thread, which registers the user
            AppStart.waitFor(() -> !registered(channel).isEmpty());
            assertEquals(List.of("u1"), registered(channel));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the menu asks for the push token after 4 s
            AppStart.waitFor(() -> AppStart.backend.data().has("devices") && AppStart.backend.data().getAsJsonArray("devices").size() > 0);
            JsonElement device = AppStart.backend.data().getAsJsonArray("devices").get(0);
            assertEquals("u1", device.getAsJsonObject().get("userId").getAsString());
        } finally {
            channel.stop();
        }
    }

    private static List<String> registered(SocketChannelServer channel) {
        try {
            return channel.awaitRegister(1);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
