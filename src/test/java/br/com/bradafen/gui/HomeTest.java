package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.ContentFragment;
import app.ui.FavoritePatientsFragment2;
import app.ui.GroupView;
import app.ui.InfoLayoutManager;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import popup.ActionPopup;

/** Home and content jobs from the app's start, signed in as Ana (sites c1 and c2 in the stand-in's seed). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private NewMenuPrincipalActivity_ menu;

    @Before
    public void start() throws Exception {
        // a fresh install has no last site: the first of the account's sites (c1) opens
        AppPrefsCripto_.getInstance_(RuntimeEnvironment.getApplication()).setIdLastLocale("");
        Activity login = AppStart.toLogin();
        ((EditText) login.findViewById(R.id.et_login)).setText("ana.souza@exemplo.com.br");
        ((EditText) login.findViewById(R.id.et_password)).setText("Senha@123");
        login.findViewById(R.id.bt_login).performClick();
        menu = (NewMenuPrincipalActivity_) AppStart.open(AppStart.next(login, NewMenuPrincipalActivity_.class.getName()));
    }

    @After
    public void stop() throws Exception {
        AppStart.stop();
    }

    @Test
    public void homeTabShowsTheSiteMenuItems() {
        waitShows(menu, "Meus exames");
        assertTrue(html(screen(menu)).contains("Notícias"));
        assertTrue(html(screen(menu)).contains("Pesquisa de satisfação"));
    }

    /** A list laid out by the menu's info layout manager shows its rows. */
    @Test
    public void theInfoLayoutManagerLaysOutItsRows() {
        RecyclerView list = new RecyclerView(menu);
        list.setLayoutManager(new InfoLayoutManager(null, menu));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("Linha " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getChildCount());
        assertEquals("Linha 2", ((TextView) list.getChildAt(2)).getText().toString());
    }

    @Test
    public void switchingSiteShowsTheOtherSitesMenu() {
        waitShows(menu, "Meus exames");
        menu.findViewById(R.id.lable_apps).performClick();
        screen(menu);
        RecyclerView sites = NewMenuPrincipalActivity.localesRecycler;
        int i = 0;
        while (!AppStart.shows(sites.getChildAt(i), "Laboratório Vida")) {
            i++;
        }
        sites.getChildAt(i).performClick();
        waitShows(menu, "Resultados");
        assertEquals("c2", NewMenuPrincipalActivity.currentCompany.getId());
    }

    @Test
    public void menuItemOpensItsContentPageWithTheSiteItems() throws Exception {
        Activity page = openItem(menu, "Notícias", ConteudoActivity_.class);
        waitShows(page, "Campanha de vacinação contra a gripe");
    }

    /** A page header with two actions, its default the second: a tap on the header runs the default, one on the icon the other (both templates). */
    @Test
    public void pageHeaderTapRunsItsDefaultAction() throws Exception {
        for (String template : new String[]{"A", "B"}) {
            AppStart.backend.data().getAsJsonObject("companies").getAsJsonObject("c1").getAsJsonObject("pages").getAsJsonObject("documentos")
                    .add("pageHeader", JsonParser.parseString("{'template':'" + template + "','item':{'actionDefault':1,'actions':["
                            + "{'name':'open','path':'agenda','title':'Agenda','parameters':[{'title':'querystring','value':''}]},"
                            + "{'name':'open','path':'exames','title':'Exames','parameters':[{'title':'querystring','value':''}]}]}}"));
            ConteudoActivity_ page = (ConteudoActivity_) page("documentos");
            AppStart.waitFor(() -> page.headerContainer.getChildCount() == 1);
            page.headerContainer.getChildAt(0).performClick();
            assertEquals(template, "exames", AppStart.next(page, ConteudoActivity_.class.getName()).getStringExtra("path"));
            // the other action stays on its icon
            page.headerContainer.getChildAt(0).findViewById(R.id.ico_action).performClick();
            assertEquals(template, "agenda", AppStart.next(page, ConteudoActivity_.class.getName()).getStringExtra("path"));
        }
    }

    /** A page header with seven actions, its default the second: the popup icon shows and opens the actions past the fifth. */
    @Test
    public void pageHeaderPopupHoldsTheActionsPastTheFifth() throws Exception {
        StringBuilder actions = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            actions.append(i == 0 ? "" : ",").append("{'name':'open','path':'agenda','title':'Ação ").append(i).append("'}");
        }
        AppStart.backend.data().getAsJsonObject("companies").getAsJsonObject("c1").getAsJsonObject("pages").getAsJsonObject("documentos")
                .add("pageHeader", JsonParser.parseString("{'template':'B','item':{'actionDefault':1,'actions':[" + actions + "]}}"));
        ConteudoActivity_ page = (ConteudoActivity_) page("documentos");
        AppStart.waitFor(() -> page.headerContainer.getChildCount() == 1);
        View icon = page.headerContainer.getChildAt(0).findViewById(R.id.ico_action);
        screen(page);
        assertTrue(icon.isShown());
        icon.performClick();
        // Ação 5 and Ação 6
        assertEquals(2, ((RecyclerView) ActionPopup.activePopup.getContentView().findViewById(R.id.rv_popup_list)).getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        Activity page = page("servicos");
        waitShows(page, "Carteira de vacinação");
        NestedScrollView list = page.findViewById(R.id.nested_scroll_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1);
        list.scrollTo(0, 100000);
        AppStart.waitFor(() -> html(page.findViewById(R.id.nested_scroll_view)).contains("Segunda via de boleto"));
        assertTrue(html(page.findViewById(R.id.nested_scroll_view)).contains("Carteira de vacinação"));
    }

    @Test
    public void surveyItemOpensTheSurveyWhoseAnswersAreSent() throws Exception {
        Activity load = openItem(menu, "Pesquisa de satisfação", LoadFormActivity_.class);
        FormsTest.settle();
        Activity form = AppStart.open(AppStart.next(load, FormDinamicoActivity_.class.getName()));
        AppStart.idle();
        assertTrue(AppStart.shows(form.findViewById(R.id.frag_subform), "De 0 a 10, quanto recomendaria o hospital?"));

        FormsTest.tap(FormsTest.field(form, "nota"), "9");
        FormsTest.tap(FormsTest.field(form, "setor"), "Ambulatório");
        FormsTest.type(form, "comentario", "Atendimento rápido");
        form.findViewById(R.id.bt_confirmar).performClick();
        AppStart.waitFor(() -> FormsTest.attendances() > 1);
        JsonObject sent = FormsTest.lastAttendance();
        // an Nps form goes by the forms route
        assertEquals("submissions", sent.get("route").getAsString());
        for (String answer : new String[]{"\"9\"", "Ambulatório", "Atendimento rápido"}) {
            assertTrue(answer + " in " + sent.get("answers"), sent.get("answers").toString().contains(answer));
        }
    }

    @Test
    public void itemStarredAfterAPullToRefreshJoinsTheFirstInTheFavouritesTab() throws Exception {
        Activity page = page("servicos");
        waitShows(page, "Orientações de preparo");
        row(page, "Carteira de vacinação").findViewById(R.id.tv_favorito).performClick();
        ContentFragment list = listTab(page);
        // a pull ends in the layout's refresh listener (Robolectric ends the spinner's animation without the call to it)
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.refreshLayout, "mListener")).onRefresh();
        AppStart.waitFor(() -> listTab(page) != list && listTab(page) != null && html(screen(page)).contains("Orientações de preparo"));
        row(page, "Orientações de preparo").findViewById(R.id.tv_favorito).performClick();
        page.findViewById(R.id.btp_favoritos).performClick();
        AppStart.waitFor(() -> favouritesShow(page, "Carteira de vacinação") && favouritesShow(page, "Orientações de preparo"));
    }

    @Test
    public void qrcodeActionShowsItsCode() throws Exception {
        Activity page = page("servicos");
        QRCodeViewActivity_ qr = openItem(page, "Carteira de vacinação", QRCodeViewActivity_.class);
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.tvp_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals("?protocol=VAC2024&paciente=u1", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void documentActionShowsThePage() throws Exception {
        Activity page = page("servicos");
        VueMotionActivity_ doc = openItem(page, "Orientações de preparo", VueMotionActivity_.class);
        waitShows(doc, "Jejum de 8 horas.");
        // laid out in the window again (screen() lays it out 1080 px wide), a title longer than the bar shows what fits and ends with an ellipsis
        doc.getWindow().getDecorView().requestLayout();
        FormsTest.settle();
        assertTrue(doc.headerView.titleView.getLayout().getEllipsisCount(0) > 0);
    }

    @Test
    public void documentFileIsDownloadedAndShown() throws Exception {
        Activity page = page("documentos");
        Activity doc = openItem(page, "Preparo em PDF", VueMotionActivity_.class);
        PDFActivity_ pdf = (PDFActivity_) AppStart.open(AppStart.next(doc, PDFActivity_.class.getName()));
        AppStart.waitFor(() -> pdf.pdfView.getFile() != null);
        assertTrue(new String(Files.readAllBytes(pdf.pdfView.getFile().toPath()), StandardCharsets.UTF_8).contains("jejum de 8 horas"));
        assertEquals(View.GONE, pdf.loadingContainer.getVisibility());
    }

    /** A document downloaded to be opened reaches a viewer under the file rule of every app for Android 7 and later. */
    @Test
    public void downloadedDocumentIsHandedToAViewer() throws Exception {
        // the file provider keeps the first test's folders (a new process has none)
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            // the device's public Downloads folder, where the content screens save
            File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/preparo.pdf");
            assertTrue(Utils_.getInstance_(menu).downloadFile(menu.getApplicationContext(), AppStart.backend.baseUrl() + "files/preparo.pdf", file, null, 0, 2, "open-download", "", menu));
            boolean opened = false;
            Intent it;
            while ((it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                opened |= Intent.ACTION_VIEW.equals(it.getAction()) && "application/pdf".equals(it.getType());
            }
            assertTrue(opened);
        } finally {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
            ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        }
    }

    /** The sent check-in's page: its title on the coloured bar, and "+" opening Arquivar and Excluir; Excluir asks first. */
    @Test
    public void documentFooterPlusOpensItsButtonsAndDeleteAsksFirst() throws Exception {
        Activity agenda = page("agenda");
        VueMotionActivity_ doc = openItem(agenda, "Consulta de retorno", VueMotionActivity_.class);
        AppStart.waitFor(() -> doc.footerContainer.getChildCount() == 1);
        screen(doc);
        assertNotEquals(doc.headerView.titleView.getCurrentTextColor(), colourUnder(doc.headerView.titleView, doc.headerView.backgroundStart, doc.headerView.backgroundEnd));

        View plus = doc.footerContainer.getChildAt(0).findViewById(R.id.fab_footer);
        long now = SystemClock.uptimeMillis();
        plus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        plus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(3, doc.footerContainer.getChildCount());
        assertTrue(AppStart.shows(screen(doc), "Arquivar"));
        assertTrue(AppStart.shows(doc.footerContainer.getChildAt(0), "Excluir"));

        doc.footerContainer.getChildAt(0).findViewById(R.id.fab_footer).performClick();
        ConfirmationFABActivity_ confirm = (ConfirmationFABActivity_) AppStart.open(AppStart.next(doc, ConfirmationFABActivity_.class.getName()));
        assertTrue(AppStart.shows(screen(confirm), "Cancelar"));
        confirm.findViewById(R.id.bt_cancelar).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
        assertEquals("at1", AppStart.backend.data().getAsJsonArray("attendances").get(0).getAsJsonObject().get("id").getAsString());
    }

    /** The background colour of the bar half the view's centre lies on (the page's white when none). */
    private static int colourUnder(View view, View... halves) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        for (View half : halves) {
            half.getLocationOnScreen(at);
            if (x >= at[0] && x < at[0] + half.getWidth() && y >= at[1] && y < at[1] + half.getHeight() && half.getBackground() instanceof ColorDrawable) {
                return ((ColorDrawable) half.getBackground()).getColor();
            }
        }
        return Color.WHITE;
    }

    @Test
    public void barcodeReaderPageStartsTheScanOnceTheCameraIsAllowed() throws Exception {
        AppStart.waitFor(() -> NewMenuPrincipalActivity.currentCompany != null && "c1".equals(NewMenuPrincipalActivity.currentCompany.getId()));
        Activity page = AppStart.open(ConteudoActivity_.newIntentBuilder(menu).withPath("servicos").withTypeOfReader("barcode")
                .withCompanyInfo(NewMenuPrincipalActivity.currentCompany).get());
        MediaTest.allowCameraOnly(page);
        assertFalse(page.isFinishing());
        assertEquals(CaptureActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchWithoutMatchesShowsTheEmptyMessage() throws Exception {
        ConteudoActivity_ page = (ConteudoActivity_) page("agenda");
        waitShows(page, "Consulta de retorno");
        page.searchView.searchField.setText("radiografia");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppStart.waitFor(() -> AppStart.shows(screen(page), "Nenhum agendamento encontrado"));
    }

    @Test
    public void circleMenuCardRunsTheItemsAction() throws Exception {
        waitShows(menu, "Minha agenda");
        row(menu, "Minha agenda").findViewById(R.id.fab).performClick();
        Activity page = AppStart.open(AppStart.next(menu, ConteudoActivity_.class.getName()));
        waitShows(page, "Consulta de retorno");
    }

    @Test
    public void aSentFormShowsInTheAttendanceListAndLeavesItOnceDeleted() throws Exception {
        waitShows(menu, "Meus atendimentos");
        FormDinamicoActivity_ form = FormsTest.openForm(LoadFormActivity_.newIntentBuilder(menu).withFormId("triagem")
                .withCompanyInfo(FormsTest.company(false)).withOfflineId("").withFormParameters(null), menu);
        FormsTest.type(form, "nome", "Ana Souza");
        FormsTest.next(form);
        form.findViewById(R.id.bt_confirmar).performClick();
        AppStart.waitFor(() -> FormsTest.attendances() > 1);
        String id = FormsTest.lastAttendance().get("id").getAsString();

        Activity list = attendances("Meus atendimentos");
        waitShows(list, "Nº " + id);
        assertTrue(html(row(list, "Nº " + id)).contains("Triagem de atendimento"));
        // its page lists the answers
        rowAction(list, "Nº " + id, "Ver");
        waitShows(AppStart.open(AppStart.next(list, AtendimentoActivity_.class.getName())), "Nome completo: Ana Souza");
        rowAction(list, "Nº " + id, "Excluir");
        confirm(list);
        AppStart.waitFor(() -> AppStart.backend.answers().contains("DELETE attendance/" + id + " 200"));

        Activity again = attendances("Meus atendimentos");
        waitShows(again, "Nº at1");
        assertFalse(html(screen(again)).contains("Nº " + id));
    }

    @Test
    public void anArchivedAttendanceMovesToTheArchivedList() throws Exception {
        waitShows(menu, "Atendimentos arquivados");
        Activity list = attendances("Meus atendimentos");
        waitShows(list, "Nº at1");
        rowAction(list, "Nº at1", "Arquivar");
        confirm(list);
        AppStart.waitFor(() -> AppStart.backend.answers().contains("PUT attendance/at1/status 200"));

        waitShows(attendances("Atendimentos arquivados"), "Nº at1 (arquivado)");
    }

    /** The person's attendances of the home item (open or archived). */
    private Activity attendances(String item) throws Exception {
        row(menu, item).findViewById(R.id.fab).performClick();
        return AppStart.open(AppStart.next(menu, AtendimentoActivity_.class.getName()));
    }

    /** Taps the action of a list row's actions popup. */
    private static void rowAction(Activity list, String rowText, String action) {
        row(list, rowText).findViewById(R.id.fieldactions).performClick();
        View popup = GroupView.actionPopup.getContentView();
        popup.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        popup.layout(0, 0, popup.getMeasuredWidth(), popup.getMeasuredHeight());
        ((View) FormsTest.findText(popup, action).getParent()).performClick();
    }

    /** Confirms on the confirmation screen the list's action opened, and hands its answer back to the list. */
    private static void confirm(Activity list) throws Exception {
        Intent request = AppStart.next(list, ConfirmationFABActivity_.class.getName());
        Activity confirm = AppStart.open(request);
        confirm.findViewById(R.id.bt_registrar).performClick();
        shadowOf(list).receiveResult(request, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
    }

    /** A content page of the current site, opened as its "open" action does. */
    private Activity page(String path) throws Exception {
        AppStart.waitFor(() -> NewMenuPrincipalActivity.currentCompany != null && "c1".equals(NewMenuPrincipalActivity.currentCompany.getId()));
        return AppStart.open(ConteudoActivity_.newIntentBuilder(menu).withPath(path).withCompanyInfo(NewMenuPrincipalActivity.currentCompany).get());
    }

    /** The shown list tab of a content page. */
    private static ContentFragment listTab(Activity page) {
        for (Fragment tab : ((ConteudoActivity_) page).getSupportFragmentManager().getFragments()) {
            if (tab instanceof ContentFragment && tab.getView() != null) {
                return (ContentFragment) tab;
            }
        }
        return null;
    }

    /** Whether the shown favourites tab of a content page shows the text. */
    private static boolean favouritesShow(Activity page, String text) {
        for (Fragment tab : ((ConteudoActivity_) page).getSupportFragmentManager().getFragments()) {
            if (tab instanceof FavoritePatientsFragment2 && tab.getView() != null) {
                screen(page);
                return AppStart.shows(tab.getView(), text) || html(tab.getView()).contains(text);
            }
        }
        return false;
    }

    /** Waits for a web view of the screen to be given the text, and checks the view is shown. */
    private static void waitShows(Activity screen, String text) {
        AppStart.waitFor(() -> html(screen(screen)).contains(text));
        assertTrue(web(screen(screen), text).isShown());
    }

    private static View screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** The HTML the screen's web views were given. */
    private static String html(View v) {
        if (v instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) v);
            return (web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data : "")
                    + (web.getLastLoadData() != null ? web.getLastLoadData().data : "");
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(html(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static View web(View v, String text) {
        if (v instanceof WebView) {
            return html(v).contains(text) ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = web(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that shows the text. */
    private static View row(Activity screen, String text) {
        View v = web(screen(screen), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Waits for the screen to show the item, taps it and opens the screen its action starts. */
    private static <T extends Activity> T openItem(Activity screen, String text, Class<T> type) throws Exception {
        waitShows(screen, text);
        tapItem(screen, text);
        return type.cast(AppStart.open(AppStart.next(screen, type.getName())));
    }

    private static void tapItem(Activity screen, String text) {
        row(screen, text).performClick();
    }
}
