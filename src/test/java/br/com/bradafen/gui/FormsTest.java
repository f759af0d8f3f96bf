package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.FormDinamicoActivity;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.FormView;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;
import crypto.CryptoUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    /** The request code the server actions open forms with (ActionDTO.REQUEST_CODE_ATENDIMENTO). */
    private static final int REQUEST_CODE_ATENDIMENTO = 576;

    @After
    public void stopBackend() throws Exception {
        AppStart.stop();
    }

    /** Signs in as the seed account and returns the main menu. */
    static Activity menu() throws Exception {
        LoginActivity_ login = (LoginActivity_) AppStart.toLogin();
        ((EditText) login.findViewById(R.id.et_login)).setText("ana.souza@exemplo.com.br");
        ((EditText) login.findViewById(R.id.et_password)).setText("Senha@123");
        login.findViewById(R.id.bt_login).performClick();
        return AppStart.open(AppStart.next(login, NewMenuPrincipalActivity_.class.getName()));
    }

    static CompanyInfo company(boolean offline) {
        CompanyInfo company = new CompanyInfo();
        company.setId("c1");
        company.setName("Hospital Central");
        company.setColor("#0B4F6C");
        company.setEnableOffline(offline);
        return company;
    }

    /** Opens the seed's "triagem" form as an open-frm-submissionform-add action does. */
    private static FormDinamicoActivity_ openForm(Activity from, CompanyInfo company) throws Exception {
        return openForm(LoadFormActivity_.newIntentBuilder(from).withFormId("triagem").withCompanyInfo(company)
                .withOfflineId("").withFormParameters(null), from);
    }

    static FormDinamicoActivity_ openForm(LoadFormActivity_.LoadFormActivityIntentBuilder action, Activity from) throws Exception {
        // the chosen site; a copy, as a device hands the screens copies of the intent's extras
        NewMenuPrincipalActivity.currentCompany = company(((CompanyInfo) action.get().getSerializableExtra("companyInfo")).getEnableOffline());
        action.startForResult(REQUEST_CODE_ATENDIMENTO);
        Activity load = AppStart.open(AppStart.next(from, LoadFormActivity_.class.getName()));
        settle();
        FormDinamicoActivity_ form = (FormDinamicoActivity_) AppStart.open(AppStart.next(load, FormDinamicoActivity_.class.getName()));
        AppStart.idle();
        return form;
    }

    /** The rendered field of the current page whose identifier is given. */
    static FormView field(Activity form, String identifier) {
        FormView found = find(form.findViewById(R.id.frag_subform), identifier);
        if (found == null) {
            throw new AssertionError("no field " + identifier);
        }
        return found;
    }

    private static FormView find(View view, String identifier) {
        if (view instanceof FormView && ((FormView) view).getSubForm() != null
                && identifier.equals(((FormView) view).getSubForm().getIdentifier()) && view.isShown()) {
            return (FormView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FormView found = find(((ViewGroup) view).getChildAt(i), identifier);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets posted work and delayed steps (an offline company's load delay, layout) run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the view of the field that shows the text. */
    static void tap(View view, String text) {
        View found = findText(view, text);
        if (found == null) {
            throw new AssertionError("nothing shows " + text);
        }
        found.performClick();
        AppStart.idle();
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    static int attendances() {
        return AppStart.backend.data().getAsJsonArray("attendances").size();
    }

    static void next(Activity form) {
        form.findViewById(R.id.bt_proximo).performClick();
        settle();
    }

    static void type(Activity form, String identifier, String text) {
        ((EditText) field(form, identifier).findViewById(R.id.et_text)).setText(text);
    }

    static JsonObject lastAttendance() {
        return AppStart.backend.data().getAsJsonArray("attendances").get(attendances() - 1).getAsJsonObject();
    }

    @Test
    public void theFormOpensOnItsFirstPageWithItsFields() throws Exception {
        FormDinamicoActivity_ form = openForm(menu(), company(false));

        View page = form.findViewById(R.id.frag_subform);
        assertTrue(AppStart.shows(page, "Dados do paciente"));
        assertTrue(AppStart.shows(page, "Nome completo"));
        assertTrue(AppStart.shows(page, "Tem alguma alergia?"));
        assertTrue(AppStart.shows(page, "Sim"));
        assertFalse(AppStart.shows(page, "Sintomas"));
        // the step bar keeps its own height: the first field and "Próximo" lie whole within the window
        settle();
        assertTrue(whollyShown(field(form, "nome")));
        assertTrue(whollyShown(form.findViewById(R.id.bt_proximo)));
    }

    private static boolean whollyShown(View view) {
        Rect seen = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && seen.width() == view.getWidth();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFilledFormIsSentAndTheStandInHoldsItsAnswers() throws Exception {
        FormDinamicoActivity_ form = openForm(menu(), company(false));

        type(form, "nome", "Ana Souza");
        tap(field(form, "alergia"), "Não");
        next(form);
        // page 1 stays underneath page 2, which hides it: the pages drawn together look as page 2 alone
        View pages = form.findViewById(R.id.frag_subform);
        drawn(pages); // a first drawing ends the fade of the scroll bar the page change showed
        assertTrue(drawn(pages).sameAs(drawn(form.formPageController.getCurrentPage().getView())));
        tap(field(form, "dor"), "7");
        tap(field(form, "sintomas"), "Febre");
        tap(field(form, "sintomas"), "Tosse");
        field(form, "inicio").findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        type(form, "obs", "Dor desde ontem");
        form.findViewById(R.id.bt_confirmar).performClick();
        AppStart.waitFor(() -> attendances() > 1);

        String answers = lastAttendance().get("answers").toString();
        // the hidden field carries the signed-in profile's document
        for (String sent : new String[]{"Ana Souza", "Não", "\"7\"", "febre", "tosse", "20/05/2024", "Dor desde ontem", "123.456.789-09"}) {
            assertTrue(sent + " in " + answers, answers.contains(sent));
        }
        assertFalse(lastAttendance().get("draft").getAsBoolean());
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void anEmptyRequiredFieldKeepsThePageWithTheMessage() throws Exception {
        FormDinamicoActivity_ form = openForm(menu(), company(false));

        next(form);
        assertEquals("Campo obrigatório!", ((TextView) field(form, "nome").findViewById(R.id.tv_error)).getText().toString());
        assertFalse(AppStart.shows(form.findViewById(R.id.frag_subform), "Sintomas"));
    }

    @Test
    public void aRuleShowsAFieldOnlyWhileItsConditionHolds() throws Exception {
        FormDinamicoActivity_ form = openForm(menu(), company(false));
        View page = form.findViewById(R.id.frag_subform);

        assertFalse(AppStart.shows(page, "Qual alergia?"));
        tap(field(form, "alergia"), "Sim");
        assertTrue(AppStart.shows(page, "Qual alergia?"));
        tap(field(form, "alergia"), "Não");
        assertFalse(AppStart.shows(page, "Qual alergia?"));
    }

    @Test
    public void aDraftIsSentAsADraft() throws Exception {
        FormDinamicoActivity_ form = openForm(menu(), company(false));

        type(form, "nome", "Ana Souza");
        form.header.qrLabel.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn01).performClick();
        AppStart.waitFor(() -> attendances() > 1);

        assertTrue(lastAttendance().get("draft").getAsBoolean());
        assertTrue(lastAttendance().get("answers").toString().contains("Ana Souza"));
    }

    @Test
    public void withNoConnectionTheAnswerIsSavedListedAndSentBySync() throws Exception {
        Activity menu = menu();
        // as an open-att-attendance-add action of a company that works offline opens it
        FormDinamicoActivity_ form = openForm(LoadFormActivity_.newIntentBuilder(menu).withFormId("triagem").withCompanyInfo(company(true))
                .withOfflineId("").withHashFormParameters(Utils.generateHashMD5("?formId=triagem")), menu);

        NetworkInfo network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        type(form, "nome", "Ana Souza");
        next(form);
        form.findViewById(R.id.bt_confirmar).performClick();
        settle();
        assertTrue(form.isFinishing());
        assertEquals(1, attendances());

        ListaOffLineFormsActivity_.newIntentBuilder(menu).withCompanyInfo(company(true)).start();
        ListaOffLineFormsActivity_ list = (ListaOffLineFormsActivity_) AppStart.open(AppStart.next(menu, ListaOffLineFormsActivity_.class.getName()));
        settle();
        assertTrue(AppStart.shows(list.formsList, "Triagem de atendimento"));
        assertTrue(AppStart.shows(list.formsList, FormDinamicoActivity.STATUS_FORM_OFFLINE_PENDENTE));

        shadowOf(connectivity()).setActiveNetworkInfo(network);
        list.header.qrButton.performClick();
        AppStart.open(AppStart.next(list, LoadFormActivity_.class.getName()));
        settle();
        AppStart.waitFor(() -> attendances() > 1);
        assertTrue(lastAttendance().get("answers").toString().contains("Ana Souza"));
        AppStart.waitFor(() -> FormDinamicoEmbarcadoAnswersRealm.getFormularioLista(FrameworkApp.getRealm(list), "u1", "c1", false).isEmpty());
    }

    @Test
    public void theSituationChangeIsSentAndStored() throws Exception {
        Activity menu = menu();
        ChangeSituationctivity_.intentBuilder(menu).withAttendanceId("at1").withTypeOperation().withCompanyInfo(company(false))
                .withRowVersion("1").withTitle("Atendimento").startForResult(4);
        ChangeSituationctivity_ screen = (ChangeSituationctivity_) AppStart.open(AppStart.next(menu, ChangeSituationctivity_.class.getName()));
        AppStart.waitFor(() -> screen.situationSpinner.getAdapter() != null);

        select(screen.situationSpinner, 2);
        select(screen.optionSpinner, 2);
        screen.inputField.setText("Paciente foi embora");
        screen.buttonPrimary.performClick();
        AppStart.waitFor(screen::isFinishing);

        JsonObject stored = AppStart.backend.data().getAsJsonArray("attendances").get(0).getAsJsonObject();
        assertEquals("2", stored.get("situationId").getAsString());
        assertEquals("r3", stored.get("reasonId").getAsString());
        assertEquals("Paciente foi embora", stored.get("comments").getAsString());
    }

    /** The site's token ran out (498) as the change went: the site login it answers with is no change. */
    @Test
    public void aSiteLoginAfterAnExpiredTokenIsNoSituationChange() throws Exception {
        Activity menu = menu();
        AppStart.waitFor(() -> NewMenuPrincipalActivity.currentCompany != null && "c1".equals(NewMenuPrincipalActivity.currentCompany.getId()));
        JsonObject pin = new JsonObject();
        pin.addProperty("user", "1357");
        pin.addProperty("password", "");
        JsonArray logins = new JsonArray();
        logins.add(pin);
        AppStart.backend.data().getAsJsonObject("companyLogins").add("c1", logins);
        SharedPreferences site = menu.getSharedPreferences("u1c1", Context.MODE_PRIVATE);
        site.edit().putString("pin", CryptoUtils.encrypt("1357")).commit();
        String expired = site.getString("CompanyToken", "");
        CompanyInfo company = company(false);
        company.setAuthType("pin");
        ChangeSituationctivity_.intentBuilder(menu).withAttendanceId("at1").withTypeOperation().withCompanyInfo(company)
                .withRowVersion("1").withTitle("Atendimento").startForResult(4);
        ChangeSituationctivity_ screen = (ChangeSituationctivity_) AppStart.open(AppStart.next(menu, ChangeSituationctivity_.class.getName()));
        AppStart.waitFor(() -> screen.situationSpinner.getAdapter() != null);
        select(screen.situationSpinner, 2);
        select(screen.optionSpinner, 2);
        screen.inputField.setText("Paciente foi embora");

        screen.onConnectionError(4657, 498, null);
        AppStart.waitFor(() -> screen.isFinishing() || !expired.equals(site.getString("CompanyToken", "")));
        assertFalse(screen.isFinishing());
        assertEquals("1", AppStart.backend.data().getAsJsonArray("attendances").get(0).getAsJsonObject().get("situationId").getAsString());

        screen.buttonPrimary.performClick();
        AppStart.waitFor(screen::isFinishing);
        assertEquals("2", AppStart.backend.data().getAsJsonArray("attendances").get(0).getAsJsonObject().get("situationId").getAsString());
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        settle();
    }

    @Test
    public void theSearchFormHandsItsAnswersBackAndSendsNothing() throws Exception {
        Activity menu = menu();
        FormDinamicoActivity_ form = openForm(LoadFormActivity_.newIntentBuilder(menu).withFormId("triagem")
                .withCompanyInfo(company(false)).withIsPesquisa(), menu);

        type(form, "nome", "Ana Souza");
        next(form);
        form.findViewById(R.id.bt_confirmar).performClick();
        settle();

        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("Ana Souza", FormDinamicoActivity.queryStringResultado.getString("nome"));
        assertEquals(1, attendances());
    }

    @Test
    public void aPhoneFieldSendsTheDigitsOfTheNumber() throws Exception {
        Activity menu = menu();
        // the form's notes field asks a phone number
        JsonObject obs = AppStart.backend.data().getAsJsonObject("forms").getAsJsonObject("triagem").getAsJsonArray("children")
                .get(1).getAsJsonObject().getAsJsonArray("children").get(3).getAsJsonObject();
        obs.addProperty("textType", "Phone");
        FormDinamicoActivity_ form = openForm(menu, company(false));

        type(form, "nome", "Ana Souza");
        next(form);
        EditText phone = field(form, "obs").findViewById(R.id.et_text);
        for (char key : "11987654321".toCharArray()) {
            phone.append(String.valueOf(key));
        }
        assertEquals("(11) 98765-4321", phone.getText().toString());
        form.findViewById(R.id.bt_confirmar).performClick();
        AppStart.waitFor(() -> attendances() > 1);

        String answers = lastAttendance().get("answers").toString();
        assertTrue(answers, answers.contains("\"11987654321\""));
    }

    @Test
    public void aHiddenFieldTakesAnEightDigitPhoneNumberOfTheProfile() throws Exception {
        Activity menu = menu();
        // the hidden field carries the profile's phone number, which has 8 digits
        AppStart.backend.data().getAsJsonObject("forms").getAsJsonObject("triagem").getAsJsonArray("children")
                .get(0).getAsJsonObject().getAsJsonArray("children").get(1).getAsJsonObject().addProperty("initialAnswer", "profile.phone.phoneNumber");
        AppStart.backend.data().getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonObject("profile").getAsJsonObject("phone")
                .addProperty("PhoneNumber", "34567890");
        // and so has the profile the menu fetched
        AppStart.endEarlierRequests();
        FrameworkApp.currentUser.getPhone().setPhoneNumber("34567890");
        FormDinamicoActivity_ form = openForm(menu, company(false));

        type(form, "nome", "Ana Souza");
        next(form);
        form.findViewById(R.id.bt_confirmar).performClick();
        AppStart.waitFor(() -> attendances() > 1);

        String answers = lastAttendance().get("answers").toString();
        assertTrue(answers, answers.contains("\"34567890\""));
    }

    @Test
    public void aTimeFieldOpeningAtNowPlusHoursSendsThatTime() throws Exception {
        Activity menu = menu();
        // the form's "since when" field asks a time, opening two hours ahead of now
        JsonObject inicio = AppStart.backend.data().getAsJsonObject("forms").getAsJsonObject("triagem").getAsJsonArray("children")
                .get(1).getAsJsonObject().getAsJsonArray("children").get(2).getAsJsonObject();
        inicio.addProperty("dateTimeType", "Time");
        inicio.addProperty("initialAnswer", "NOW + 2");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        String before = time.format(new Date(System.currentTimeMillis() + 2 * 3600000L));
        FormDinamicoActivity_ form = openForm(menu, company(false));

        type(form, "nome", "Ana Souza");
        next(form);
        String after = time.format(new Date(System.currentTimeMillis() + 2 * 3600000L));
        form.findViewById(R.id.bt_confirmar).performClick();
        AppStart.waitFor(() -> attendances() > 1);

        String answers = lastAttendance().get("answers").toString();
        assertTrue(answers, answers.contains("\"" + before + "\"") || answers.contains("\"" + after + "\""));
    }
}
