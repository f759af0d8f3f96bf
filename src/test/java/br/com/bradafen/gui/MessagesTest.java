package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.EndlessScrollListener;
import app.ui.MessageListFragment;
import app.ui.MessageListFragment2;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Messages jobs from the app's start, signed in as Ana (u1: m1, m2 unread at c1; m3 read at c2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MessagesTest {
    private NewMenuPrincipalActivity_ menu;

    @Before
    public void start() throws Exception {
        // A fresh process: the inbox reloads when shown 30 s after its last load.
        MessageListFragment.lastRefreshTime = 0;
        Activity login = AppStart.toLogin();
        ((EditText) login.findViewById(R.id.et_login)).setText("ana.souza@exemplo.com.br");
        ((EditText) login.findViewById(R.id.et_password)).setText("Senha@123");
        login.findViewById(R.id.bt_login).performClick();
        menu = (NewMenuPrincipalActivity_) AppStart.open(AppStart.next(login, NewMenuPrincipalActivity_.class.getName()));
        until(() -> new LocaisUsuarioRealm().getListaLocais(FrameworkApp.getRealm(menu), "u1").size() == 2);
    }

    @After
    public void stop() throws Exception {
        AppStart.stop();
    }

    @Test
    public void inboxListsTheMessagesWithTheUnreadCountOnTheTab() {
        MessageListFragment2 inbox = openInbox();
        // newest first
        assertTrue(AppStart.shows(row(inbox.recyclerView, 0), "Lembrete de consulta"));
        assertTrue(AppStart.shows(row(inbox.recyclerView, 1), "Resultado disponível"));
        assertTrue(AppStart.shows(row(inbox.recyclerView, 2), "Coleta domiciliar"));
        assertEquals(View.VISIBLE, NewMenuPrincipalActivity.badgeView.getVisibility());
        // the count sits on the messages tab
        int[] badge = new int[2];
        int[] tab = new int[2];
        NewMenuPrincipalActivity.badgeView.getLocationOnScreen(badge);
        menu.findViewById(R.id.btp_mensagens).getLocationOnScreen(tab);
        int x = badge[0] + NewMenuPrincipalActivity.badgeView.getWidth() / 2;
        assertTrue(NewMenuPrincipalActivity.badgeView.getWidth() > 0 && x > tab[0] && x < tab[0] + menu.findViewById(R.id.btp_mensagens).getWidth());
        assertTrue(badge[1] >= tab[1] && badge[1] < tab[1] + menu.findViewById(R.id.btp_mensagens).getHeight());
        // Listed messages are marked received at the stand-in.
        until(() -> !message("m1").get("dtReceived").isJsonNull());
    }

    @Test
    public void openingAMessageShowsItsBodyAndMarksItRead() throws Exception {
        MessageListFragment2 inbox = openInbox();
        row(inbox.recyclerView, indexOf(inbox, "Resultado disponível")).performClick();
        DetalhamentoMensagemActivity_ detail = (DetalhamentoMensagemActivity_) AppStart.open(AppStart.next(menu, DetalhamentoMensagemActivity_.class.getName()));

        assertEquals("Resultado disponível", detail.subjectView.getText().toString());
        assertTrue(shadowOf((WebView) detail.contentLayout.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("hemograma"));
        until(() -> !message("m1").get("dtRead").isJsonNull());
        assertEquals("1", NewMenuPrincipalActivity.badgeView.getText().toString());
    }

    @Test
    public void selectedMessagesAreDeletedAtTheBackendAndFromTheList() {
        MessageListFragment2 inbox = openInbox();
        row(inbox.recyclerView, indexOf(inbox, "Coleta domiciliar")).performLongClick();
        assertTrue(MessageListFragment.deleteBar.isShown());

        inbox.getView().findViewById(R.id.bt_excluir).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> inbox.messages.size() == 2);
        assertTrue(message("m3").has("deleted"));
        assertFalse(AppStart.shows(inbox.recyclerView, "Coleta domiciliar"));
        assertFalse(MessageListFragment.deleteBar.isShown());
    }

    @Test
    public void offlineDeleteKeepsTheMessagesAndShowsTheNoConnectionScreen() {
        MessageListFragment2 inbox = openInbox();
        row(inbox.recyclerView, 0).performLongClick();
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        inbox.getView().findViewById(R.id.bt_excluir).performClick();
        assertTrue(inbox.getView().findViewById(R.id.tv_sem_conexao).isShown());
        assertEquals(3, inbox.messages.size());
        inbox.getView().findViewById(R.id.bt_clear_excluir).performClick();
        assertFalse(MessageListFragment.deleteBar.isShown());
        for (JsonElement m : AppStart.backend.data().getAsJsonArray("messages")) {
            assertFalse(m.getAsJsonObject().has("deleted"));
        }
    }

    @Test
    public void searchNarrowsTheList() {
        MessageListFragment2 inbox = openInbox();
        ((EditText) inbox.getView().findViewById(R.id.et_pesquisa)).setText("consulta");
        until(() -> inbox.messages.size() == 1);
        assertEquals("Lembrete de consulta", inbox.messages.get(0).getSubject());
    }

    @Test
    public void aSiteInTheStripFiltersTheList() {
        MessageListFragment2 inbox = openInbox();
        int site = -1;
        for (int i = 0; i < inbox.locations.size(); i++) {
            if ("c2".equals(((ListagemLocaisUsuarioResponseDTO) inbox.locations.get(i)).getId())) {
                site = i;
            }
        }
        row(inbox.secondaryRecyclerView, site).performClick();
        until(() -> inbox.messages.size() == 1);
        assertEquals("Coleta domiciliar", inbox.messages.get(0).getSubject());
    }

    /** Pages of pageSize: scrolling near the end appends the next page until the total is listed. */
    @Test
    public void scrollingLoadsTheNextPage() {
        MessageListFragment2 inbox = openInbox();
        inbox.pageSize = 2;
        inbox.offset = 1;
        inbox.getView().findViewById(R.id.bt_clear).performClick();
        until(() -> inbox.messages.size() == 2 && inbox.hasMore);

        new EndlessScrollListener(inbox).onScrolled(inbox.recyclerView, 0, 10);
        until(() -> inbox.messages.size() == 3);
        assertFalse(inbox.hasMore);
    }

    @Test
    public void deletingFromTheDetailRemovesItAtTheBackendAndCloses() throws Exception {
        DetalhamentoMensagemActivity_ detail = openDetail("Resultado disponível");
        detail.trashButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> message("m1").has("deleted") && detail.isFinishing());
    }

    @Test
    public void aCheckInActionOpensTheCheckInForm() throws Exception {
        DetalhamentoMensagemActivity_ detail = openDetail("Lembrete de consulta");
        detail.actionsLayout.getChildAt(0).findViewById(R.id.fab_footer).performClick();

        Intent form = AppStart.next(menu, LoadFormActivity_.class.getName());
        assertEquals("F1", form.getStringExtra("formId"));
        assertEquals("1", form.getStringExtra("checkin"));
    }

    private DetalhamentoMensagemActivity_ openDetail(String subject) throws Exception {
        MessageListFragment2 inbox = openInbox();
        row(inbox.recyclerView, indexOf(inbox, subject)).performClick();
        return (DetalhamentoMensagemActivity_) AppStart.open(AppStart.next(menu, DetalhamentoMensagemActivity_.class.getName()));
    }

    /** Taps the MENSAGENS tab and waits for the first page and the unread badge. */
    private MessageListFragment2 openInbox() {
        menu.findViewById(R.id.btp_mensagens).performClick();
        MessageListFragment2[] tab = new MessageListFragment2[1];
        until(() -> {
            for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
                if (f instanceof MessageListFragment2 && f.getView() != null) {
                    tab[0] = (MessageListFragment2) f;
                }
            }
            return tab[0] != null && tab[0].adapter != null && tab[0].adapter.getItemCount() == 3
                    && "2".contentEquals(NewMenuPrincipalActivity.badgeView.getText());
        });
        return tab[0];
    }

    private static int indexOf(MessageListFragment inbox, String subject) {
        for (int i = 0; i < inbox.messages.size(); i++) {
            if (subject.equals(inbox.messages.get(i).getSubject())) {
                return i;
            }
        }
        throw new AssertionError(subject);
    }

    private static View row(RecyclerView list, int position) {
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JsonObject message(String id) {
        for (JsonElement m : AppStart.backend.data().getAsJsonArray("messages")) {
            if (id.equals(m.getAsJsonObject().get("id").getAsString())) {
                return m.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** Runs the main looper, its clock too (the search waits 400 ms), until done. */
    private static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            AppStart.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
