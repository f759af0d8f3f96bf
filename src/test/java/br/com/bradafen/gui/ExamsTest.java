package br.com.bradafen.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.exam.ExamItemView;
import app.patientlist.FavoriteListAdapter;
import app.ui.ChartsFragment;
import app.ui.EvolutionReportFragment;
import app.ui.ExamReportFragment;
import app.ui.MenuFragment;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.ExameDTO;
import br.com.bradafen.model.ExameImagemDTO;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;
import charts.LineChartView;

import io.realm.Realm;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Exams, signed in from the app's start: report with charts and evolution, the exam list and favourites, images. */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {
    private Activity menu;

    @Before
    public void signIn() throws Exception {
        Activity login = AppStart.toLogin();
        ((EditText) login.findViewById(R.id.et_login)).setText("ana.souza@exemplo.com.br");
        ((EditText) login.findViewById(R.id.et_password)).setText("Senha@123");
        login.findViewById(R.id.bt_login).performClick();
        menu = AppStart.open(AppStart.next(login, NewMenuPrincipalActivity_.class.getName()));
        // the home loads the account's sites and takes the first one
        AppStart.waitFor(() -> NewMenuPrincipalActivity.currentCompany != null && "c1".equals(NewMenuPrincipalActivity.currentCompany.getId()));
    }

    @After
    public void stop() throws Exception {
        AppStart.stop();
    }

    @Test
    public void examShowsReportChartsAndEvolution() throws Exception {
        new ActionDTO("open-exame", new ParameterDTO[]{new ParameterDTO("", "id=1")}, null, "laudo", "Ver laudo", 0, "", 1, 0)
                .getListener(menu, null).onClick(new View(menu));
        LaudoExamesActivity_ exam = (LaudoExamesActivity_) AppStart.open(AppStart.next(menu, LaudoExamesActivity_.class.getName()));

        ExamReportFragment report = (ExamReportFragment) exam.pagerAdapter.getItem(0);
        AppStart.waitFor(() -> shadowOf(report.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(report.webView).getLastLoadDataWithBaseURL().data.contains("Hemoglobina: 13,5 g/dL"));

        exam.findViewById(R.id.btp_graficos).performClick();
        ChartsFragment charts = (ChartsFragment) exam.pagerAdapter.getItem(1);
        LineChartView[] line = new LineChartView[1];
        AppStart.waitFor(() -> (line[0] = find(charts.container, LineChartView.class)) != null);
        assertArrayEquals(new float[]{12.8f, 13.1f, 13.5f}, line[0].getValues(), 0.001f);

        exam.findViewById(R.id.btp_evolutivo).performClick();
        EvolutionReportFragment evolution = (EvolutionReportFragment) exam.pagerAdapter.getItem(2);
        AppStart.waitFor(() -> evolution.reportContainer.getChildCount() == 1);
        ExamItemView history = (ExamItemView) evolution.reportContainer.getChildAt(0);
        assertEquals("Hemoglobina", history.nameView.getText().toString());
        assertEquals(3, history.measurementList.getAdapter().getCount());
    }

    @Test
    public void examListOpensAnExamAndFavouritesTabShowsTheStarred() throws Exception {
        MenuFragment.companyInfo = NewMenuPrincipalActivity.currentCompany;
        Item starred = new Item();
        starred.setId("e2");
        starred.setIsFavorite(true);
        starred.setUserId("u1");
        Realm realm = FrameworkApp.getRealm(menu);
        realm.beginTransaction();
        realm.copyToRealm(starred);
        realm.commitTransaction();

        Intent intent = new Intent(menu, MeusExamesActivity_.class).putExtra("extra_id_paciente", "u1").putExtra("query", "exames");
        MeusExamesActivity_ exams = (MeusExamesActivity_) AppStart.open(intent);
        RecyclerView list = exams.findViewById(R.id.rv_lista_exames);
        AppStart.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals("Glicemia de jejum", ((ExameDTO) AppStart.next(exams, LaudoExamesActivity_.class.getName()).getSerializableExtra("exame")).Nome);

        exams.findViewById(R.id.btp_favoritos).performClick();
        RecyclerView favourites = exams.findViewById(R.id.rv_lista_favoritos);
        AppStart.waitFor(() -> favourites.getAdapter() != null && favourites.getChildCount() > 0);
        assertEquals(1, ((FavoriteListAdapter) favourites.getAdapter()).items.stream().filter(row -> !row.parent).count());
    }

    @Test
    public void imagesScreenShowsTheExamImagesAndItsReport() throws Exception {
        ExameDTO exam = new ExameDTO();
        exam.Nome = "Raio-X de tórax";
        exam.Laudo = "<p>Sem alterações.</p>";
        exam.LstImagens = new ArrayList<>();
        for (String name : new String[]{"frente", "perfil"}) {
            ExameImagemDTO image = new ExameImagemDTO();
            image.Url = AppStart.backend.baseUrl() + "imagens/" + name + ".png";
            image.Descricao = name;
            exam.LstImagens.add(image);
        }
        GaleriaImagensActivity_ gallery = (GaleriaImagensActivity_) AppStart.open(new Intent(menu, GaleriaImagensActivity_.class).putExtra("exame", exam));

        String images = shadowOf(gallery.imageGridView.imagesView).getLastLoadDataWithBaseURL().data;
        assertTrue(images.contains("imagens/frente.png") && images.contains("imagens/perfil.png"));

        gallery.findViewById(R.id.header_right_text_icon).performClick();
        assertEquals("<p>Sem alterações.</p>", shadowOf(gallery.imageGridView.reportView).getLastLoadDataWithBaseURL().data);
        assertEquals("Raio-X de tórax", gallery.headerLayout.titleView.getText().toString());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
