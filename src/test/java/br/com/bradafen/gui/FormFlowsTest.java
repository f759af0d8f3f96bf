package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Editing a sent answer, the server's request to choose some fields again, and the offline answers list. */
@RunWith(RobolectricTestRunner.class)
public class FormFlowsTest {

    private Activity load;

    @After
    public void stopBackend() throws Exception {
        AppStart.stop();
    }

    /** Opens attendance at1's answer for editing, as the edit action of a list of sent answers does, with its values. */
    private FormDinamicoActivity_ edit(String values) throws Exception {
        Activity menu = FormsTest.menu();
        NewMenuPrincipalActivity.currentCompany = FormsTest.company(false);
        new ActionDTO("open-att-attendance-edit", new ParameterDTO[]{new ParameterDTO("querystring", "?id=at1&formId=triagem"),
                new ParameterDTO("formParameters", values)}, null, "", "Editar", 0, "", 1, 0).getListener(menu, null).onClick(new View(menu));
        load = AppStart.open(AppStart.next(menu, LoadFormActivity_.class.getName()));
        FormsTest.settle();
        FormDinamicoActivity_ form = (FormDinamicoActivity_) AppStart.open(AppStart.next(load, FormDinamicoActivity_.class.getName()));
        AppStart.idle();
        return form;
    }

    private static JsonObject at1() {
        return AppStart.backend.data().getAsJsonArray("attendances").get(0).getAsJsonObject();
    }

    @Test
    public void anEditedAnswerIsSentAsAnUpdateOfTheSameAttendance() throws Exception {
        FormDinamicoActivity_ form = edit("nome=Ana Souza&alergia=Não");

        assertTrue(AppStart.backend.answers().contains("GET attendance/at1/attachments 200"));
        assertEquals("Ana Souza", ((EditText) FormsTest.field(form, "nome").findViewById(R.id.et_text)).getText().toString());
        FormsTest.type(form, "nome", "Ana Souza Lima");
        FormsTest.next(form);
        form.findViewById(R.id.bt_confirmar).performClick();
        AppStart.waitFor(() -> AppStart.backend.answers().contains("PUT attendance/unified/at1 200"));

        assertEquals(1, FormsTest.attendances());
        String answers = at1().get("answers").toString();
        assertTrue(answers, answers.contains("Ana Souza Lima") && answers.contains("Não"));
    }

    @Test
    public void fieldsTheServerNamesAreClearedOnTheFirstPageAndThePersonIsTold() throws Exception {
        // the answer holds an option the form no longer offers
        FormDinamicoActivity_ form = edit("nome=Ana Souza&alergia=Talvez");

        FormsTest.next(form);
        form.findViewById(R.id.bt_confirmar).performClick();
        AppStart.waitFor(() -> AppStart.backend.answers().contains("PUT attendance/unified/at1 400"));
        FormsTest.settle();

        assertEquals("Alguma opção escolhida não está mais disponível. Escolha novamente.",
                AppStart.next(load, MensagemActivity_.class.getName()).getStringExtra("mensagem"));
        assertTrue(AppStart.shows(form.findViewById(R.id.frag_subform), "Nome completo"));
        assertEquals("", FormsTest.field(form, "alergia").getSubForm().getValue()[0]);
        assertEquals("{}", at1().get("answers").toString());
    }

    @Test
    public void theOfflineListDeletesAnAnswer() throws Exception {
        Activity menu = FormsTest.menu();
        FormDinamicoActivity_ form = FormsTest.openForm(LoadFormActivity_.newIntentBuilder(menu).withFormId("triagem")
                .withCompanyInfo(FormsTest.company(true)).withOfflineId("").withHashFormParameters(Utils.generateHashMD5("?formId=triagem")), menu);
        FormsTest.type(form, "nome", "Ana Souza");
        // leaving the form, the person keeps the answer on the device
        form.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn01).performClick();
        assertTrue(form.isFinishing());

        ListaOffLineFormsActivity_.newIntentBuilder(menu).withCompanyInfo(FormsTest.company(true)).start();
        ListaOffLineFormsActivity_ list = (ListaOffLineFormsActivity_) AppStart.open(AppStart.next(menu, ListaOffLineFormsActivity_.class.getName()));
        FormsTest.settle();
        assertTrue(AppStart.shows(list.formsList, "Triagem de atendimento"));
        // typing a search shows its clear icon
        list.searchField.setText("Triagem");
        assertTrue(list.titleView.isShown());
        list.searchField.setText("");
        assertFalse(list.titleView.isShown());

        list.formsList.findViewById(R.id.tvp_icon_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();

        assertFalse(AppStart.shows(list.formsList, "Triagem de atendimento"));
        assertTrue(list.emptyMessage.isShown());
        assertTrue(FormDinamicoEmbarcadoAnswersRealm.getFormularioLista(FrameworkApp.getRealm(list), "u1", "c1", false).isEmpty());
    }

    @Test
    public void anOrderNumberLastInTheFormParametersIsListedWithTheSavedAnswer() throws Exception {
        Activity menu = FormsTest.menu();
        FormDinamicoActivity_ form = FormsTest.openForm(LoadFormActivity_.newIntentBuilder(menu).withFormId("triagem")
                .withCompanyInfo(FormsTest.company(true)).withOfflineId("").withFormParameters("nome=Ana Souza&NumeroOrdem=55")
                .withHashFormParameters(Utils.generateHashMD5("?formId=triagem")), menu);
        // leaving the form, the person keeps the answer on the device
        form.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn01).performClick();

        ListaOffLineFormsActivity_.newIntentBuilder(menu).withCompanyInfo(FormsTest.company(true)).start();
        ListaOffLineFormsActivity_ list = (ListaOffLineFormsActivity_) AppStart.open(AppStart.next(menu, ListaOffLineFormsActivity_.class.getName()));
        FormsTest.settle();
        assertTrue(AppStart.shows(list.formsList, "55 - Triagem de atendimento"));
    }

    @Test
    public void theOfflineListOpensAfterTheProcessIsRestored() throws Exception {
        Activity menu = FormsTest.menu();
        AppStart.waitFor(() -> NewMenuPrincipalActivity.currentCompany != null);
        // a restored process has the screen's extras but not the menu's static site
        NewMenuPrincipalActivity.currentCompany = null;
        ListaOffLineFormsActivity_.newIntentBuilder(menu).withCompanyInfo(FormsTest.company(true)).start();
        ListaOffLineFormsActivity_ list = (ListaOffLineFormsActivity_) AppStart.open(AppStart.next(menu, ListaOffLineFormsActivity_.class.getName()));
        FormsTest.settle();
        assertTrue(list.emptyMessage.isShown());
    }
}
