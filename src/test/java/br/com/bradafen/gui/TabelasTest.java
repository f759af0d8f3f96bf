package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import br.com.bradafen.tabelas.gui.BibliotecaActivity;
import br.com.bradafen.tabelas.gui.BibliotecaActivity_;
import br.com.bradafen.tabelas.gui.SelecionarProcedimentosActivity_;
import br.com.bradafen.tabelas.gui.ValorPorteActivity_;
import br.com.bradafen.tabelas.gui.ValoracaoActivity_;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.database.LibraryDbConnection;
import br.com.bradafen.tabelas.tools.database.ToolsDBConnection;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The code-tables library, reached signed in through the main menu's Tables tab, over the bundled
 * library.db.
 */
@RunWith(RobolectricTestRunner.class)
public class TabelasTest {

    @After
    public void stop() throws Exception {
        if (AppStart.backend != null) {
            AppStart.stop();
            AppStart.backend = null;
        }
        new LibraryDbConnection(RuntimeEnvironment.getApplication()).close();
    }

    /** Signs in, taps the Tables tab, then the table's row. */
    private BibliotecaActivity abrir(int tabela) throws Exception {
        Activity login = AppStart.toLogin();
        ((EditText) login.findViewById(R.id.et_login)).setText("ana.souza@exemplo.com.br");
        ((EditText) login.findViewById(R.id.et_password)).setText("Senha@123");
        login.findViewById(R.id.bt_login).performClick();
        NewMenuPrincipalActivity_ menu = (NewMenuPrincipalActivity_) AppStart.open(AppStart.next(login, NewMenuPrincipalActivity_.class.getName()));
        AppStart.waitFor(() -> menu.findViewById(tabela) != null);
        menu.findViewById(R.id.btp_tabelas).performClick();
        assertEquals(menu.pagerAdapter.findTabIndex(menu.getString(R.string.lb_tabelas_caps)), menu.pager.getCurrentItem());
        while (shadowOf(menu).getNextStartedActivity() != null) {
            // what the menu started on its own (permission requests), before the tap
        }
        menu.findViewById(tabela).performClick();
        return (BibliotecaActivity) AppStart.open(AppStart.next(menu, BibliotecaActivity_.class.getName()));
    }

    private static List<String> linhas(ListView list) {
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            textos.add(((ToolsData) list.getAdapter().getItem(i)).getDescricao());
        }
        return textos;
    }

    private static void tocar(ListView list, String texto) {
        int i = linhas(list).indexOf(texto);
        assertTrue(texto, i >= 0);
        list.performItemClick(null, i, i);
    }

    private static void pesquisar(BibliotecaActivity bib, String texto) {
        ((SearchView) bib.findViewById(R.id.tv_pesquisa)).setQuery(texto, true);
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private BibliotecaActivity detalheAbrasaoCbhpm5() throws Exception {
        BibliotecaActivity bib = abrir(R.id.bib_CBHPM5);
        tocar(bib.bibs.list, "Procedimentos cirúrgicos e invasivos");
        tocar(bib.bibs.list, "Pele e tecido celular subcutâneo, mucosas e anexos");
        tocar(bib.bibs.list, "Abrasão cirúrgica (por sessão)");
        return bib;
    }

    private Activity valoracao(BibliotecaActivity bib) throws Exception {
        bib.findViewById(R.id.bt).performClick();
        return AppStart.open(AppStart.next(bib, ValoracaoActivity_.class.getName()));
    }

    @Test
    public void navegaNivelANivelAteODetalhe() throws Exception {
        BibliotecaActivity bib = abrir(R.id.bib_AMB90);
        assertEquals(Arrays.asList("Cirurgia Geral", "Patologia Clínica"), linhas(bib.bibs.list));
        tocar(bib.bibs.list, "Cirurgia Geral");
        tocar(bib.bibs.list, "Pele e Tecido Celular Subcutâneo");
        assertEquals(Arrays.asList("Abrasão cirúrgica (por sessão)", "Biópsia de pele"), linhas(bib.bibs.list));
        tocar(bib.bibs.list, "Abrasão cirúrgica (por sessão)");

        assertEquals("Abrasão cirúrgica (por sessão)", texto(bib, R.id.textDetalhamento));
        assertTrue(AppStart.shows(bib.bibs, "31.01.001-8"));
        assertTrue(AppStart.shows(bib.bibs, "Valor Total (CH)"));
        assertTrue(AppStart.shows(bib.bibs, "R$ 100,00"));
        bib.onBackPressed();
        assertEquals(2, bib.bibs.list.getAdapter().getCount());
    }

    @Test
    public void pesquisaPorCodigoETextoEMostraOVazio() throws Exception {
        BibliotecaActivity bib = abrir(R.id.bib_CBHPM5);
        pesquisar(bib, "3.01.01.01");
        assertEquals(Arrays.asList("Abrasão cirúrgica (por sessão)"), linhas(bib.bibs.list));
        pesquisar(bib, "se");
        assertEquals(Arrays.asList("Abrasão cirúrgica (por sessão)", "Glicose - pesquisa e/ou dosagem"), linhas(bib.bibs.list));
        pesquisar(bib, "xyz");
        assertEquals(0, bib.bibs.list.getAdapter().getCount());
        assertTrue(AppStart.shows(bib.bibs, "Nenhum resultado encontrado para a pesquisa."));
    }

    @Test
    public void pesquisaPorVoz() throws Exception {
        BibliotecaActivity bib = abrir(R.id.bib_TUSS);
        bib.findViewById(R.id.bt_pesquisa_voz).performClick();
        Intent voz = shadowOf(bib).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voz.getAction());
        assertEquals("pt-BR", voz.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        shadowOf(bib).receiveResult(voz, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("pesquisar glicose"))));
        assertEquals(Arrays.asList("Glicose - pesquisa e/ou dosagem"), linhas(bib.bibs.list));

        // a phrase that ends with the keyword holds no terms
        bib.findViewById(R.id.bt_pesquisa_voz).performClick();
        shadowOf(bib).receiveResult(shadowOf(bib).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("glicose pesquisar"))));
        assertEquals("Comando inválido!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detalheTussAbreAEntradaRelacionada() throws Exception {
        BibliotecaActivity bib = abrir(R.id.bib_TUSS);
        pesquisar(bib, "30101018");
        tocar(bib.bibs.list, "Abrasão cirúrgica (por sessão)");
        assertTrue(AppStart.shows(bib.bibs, "Este procedimento pertence ao ROL da ANS."));
        assertTrue(AppStart.shows(bib.bibs, "R$ 333,00"));

        View titulo = null;
        for (int i = 0; i < bib.bibs.genericDetailView.getChildCount(); i++) {
            View linha = bib.bibs.genericDetailView.getChildAt(i);
            TextView tv = linha.findViewById(R.id.tv);
            if (tv != null && "CBHPM 5ª Edição".contentEquals(tv.getText())) {
                titulo = linha;
            }
        }
        titulo.findViewById(R.id.detalhe).performClick();
        assertEquals("3.01.01.01-8 Abrasão cirúrgica (por sessão)", texto(bib, R.id.textDetalhamento));
        assertTrue(AppStart.shows(bib.bibs, "3C"));
        bib.onBackPressed();
        assertEquals("Abrasão cirúrgica (por sessão)", texto(bib, R.id.textDetalhamento));
    }

    @Test
    public void favoritosERecentesDoUsuario() throws Exception {
        BibliotecaActivity bib = abrir(R.id.bib_CID10);
        tocar(bib.bibs.list, "Algumas doenças infecciosas e parasitárias");
        tocar(bib.bibs.list, "Doenças infecciosas intestinais");
        tocar(bib.bibs.list, "Cólera");
        tocar(bib.bibs.list, "Cólera não especificada");
        bib.findViewById(R.id.ck_favorito).performClick();
        bib.onBackPressed();
        tocar(bib.bibs.list, "Cólera devida a Vibrio cholerae 01, biótipo El Tor");
        bib.onBackPressed();
        tocar(bib.bibs.list, "Cólera não especificada");
        bib.onBackPressed();

        bib.findViewById(R.id.tab_favoritos).performClick();
        assertEquals(Arrays.asList("Cólera não especificada"), linhas(bib.bibs.list));
        bib.findViewById(R.id.tab_recentes).performClick();
        assertEquals(Arrays.asList("Cólera não especificada", "Cólera devida a Vibrio cholerae 01, biótipo El Tor"),
                linhas(bib.bibs.list));
    }

    @Test
    public void valoracaoCbhpmComAdicional() throws Exception {
        Activity val = valoracao(detalheAbrasaoCbhpm5());
        assertEquals("R$ 200,00", texto(val, R.id.valorPorte));
        assertEquals("R$ 50,00", texto(val, R.id.valorPorteAnestesico));
        assertEquals("R$ 23,00", texto(val, R.id.valorCO));
        assertTrue(AppStart.shows(val.findViewById(R.id.linear_aux), "R$ 60,00"));
        assertEquals("R$ 333,00", texto(val, R.id.valorTotal));

        val.findViewById(R.id.bt_opcoes).performClick();
        val.findViewById(R.id.rl_emergencia).performClick();
        val.findViewById(R.id.bt_confirmar).performClick();
        assertEquals("R$ 432,90", texto(val, R.id.valorTotalAdicional));
    }

    @Test
    public void valoresDosPortesEDaUco() throws Exception {
        Activity val = valoracao(detalheAbrasaoCbhpm5());
        val.findViewById(R.id.btn_valor_porte).performClick();
        Activity portes = AppStart.open(AppStart.next(val, ValorPorteActivity_.class.getName()));
        ListView lista = portes.findViewById(R.id.lista_porte);
        assertEquals(Arrays.asList("R$ 10,00", "R$ 50,00", "R$ 100,00", "R$ 200,00", "R$ 300,00"), linhas(lista));
        portes.findViewById(R.id.tab_unidade_co).performClick();
        assertEquals(Arrays.asList("R$ 11,50"), linhas(lista));
    }

    @Test
    public void procedimentosPelaMesmaViaSomamAoTotal() throws Exception {
        Activity val = valoracao(detalheAbrasaoCbhpm5());
        val.findViewById(R.id.op_mesma_via).performClick();
        Intent pedido = AppStart.next(val, SelecionarProcedimentosActivity_.class.getName());
        Activity sel = AppStart.open(pedido);
        ListView list = sel.findViewById(R.id.list);
        tocar(list, "Procedimentos diagnósticos e terapêuticos");
        tocar(list, "Bioquímica");
        tocar(list, "Glicose - pesquisa e/ou dosagem");
        sel.findViewById(R.id.bt_ok).performClick();

        shadowOf(val).receiveResult(pedido, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        View mesmaVia = val.findViewById(R.id.rl_mesma_via);
        assertEquals(View.VISIBLE, mesmaVia.getVisibility());
        assertEquals("R$ 35,58", ((TextView) mesmaVia.findViewById(R.id.text3)).getText().toString());
        assertEquals("R$ 368,58", texto(val, R.id.valorTotalAdicional));
    }

    @Test
    public void recentesGuardamOsDezMaisNovosDaArea() throws Exception {
        ToolsDBConnection db = new ToolsDBConnection(RuntimeEnvironment.getApplication());
        for (int i = 0; i <= 11; i++) {
            ToolsData data = new ToolsData();
            data.setId("c" + i);
            data.Area = "CID-10";
            db.insertRecente(data, "CID-10", "u1");
            Thread.sleep(2);
        }
        List<ToolsData> recentes = db.getRecentes("CID-10", "u1");
        assertEquals(10, recentes.size());
        assertEquals("c11", recentes.get(0).getId());
        assertEquals("c2", recentes.get(9).getId());
    }
}
