package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.ui.ProfileFragment;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.DeviceDTO;
import br.com.bradafen.model.ws.CadastroConfirmRequestDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs from the app's start: registration and its field checks, profile edit, accepting a site's terms of use. */
@RunWith(RobolectricTestRunner.class)
public class AccountFormsTest {
    private Activity login;

    @Before
    public void start() throws Exception {
        FrameworkApp.termsDialogShown = false; // lives as long as the process
        login = AppStart.toLogin();
    }

    @After
    public void stop() throws Exception {
        AppStart.stop();
    }

    @Test
    public void registeredAccountSignsIn() throws Exception {
        CadastroActivity_ form = AccountTest.openRegistration(login);
        AccountTest.fillRegistration(form, "Carla#2025", "Carla#2025");
        form.findViewById(R.id.circle_bt_cadastrar).performClick();
        AppStart.waitFor(form::isFinishing);
        assertTrue(AccountTest.hasAccount("carla.dias@exemplo.com.br"));

        assertNotNull(AccountTest.signIn(login, "carla.dias@exemplo.com.br", "Carla#2025"));
    }

    @Test
    public void editedNameShowsOnTheAccountTab() throws Exception {
        NewMenuPrincipalActivity_ menu = AccountTest.signIn(login, AccountTest.ANA, "Senha@123");
        ProfileFragment account = AccountTest.accountTab(menu);
        account.binding.clPerfil.performClick();
        CadastroActivity_ profile = (CadastroActivity_) AppStart.open(AppStart.next(menu, CadastroActivity_.class.getName()));
        AppStart.waitFor(() -> "Ana".equals(profile.nameField.getText().toString()));

        profile.saveButton.performClick();
        AccountTest.select(profile, R.id.spn_tipo_pessoa, 1);
        AccountTest.select(profile, R.id.spn_sexo, 2);
        AccountTest.type(profile, R.id.et_nome, "Ana Paula");
        profile.saveButton.performClick();
        AppStart.waitFor(() -> profile.profileMode);
        profile.onBackPressed();

        AppStart.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "Ana Paula Souza".contentEquals(account.binding.tvpNome.getText());
        });
        assertEquals("Ana Paula", AppStart.backend.data().getAsJsonArray("accounts").get(0).getAsJsonObject()
                .getAsJsonObject("profile").get("name").getAsString());
    }

    @Test
    public void acceptedTermsAreStored() throws Exception {
        JsonObject published = new JsonObject(); // the site publishes terms of use
        published.addProperty("id", "t1");
        published.addProperty("appCompanyId", "c1");
        published.addProperty("version", "1");
        AppStart.backend.data().getAsJsonObject("companies").getAsJsonObject("c1").add("termsOfUse", published);
        AccountTest.signIn(login, AccountTest.ANA, "Senha@123");
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.ckeck_aceito).performClick();
        terms.findViewById(R.id.btn_aceitar).performClick();
        AppStart.waitFor(() -> AppStart.backend.data().has("termsAccepted"));
        assertEquals("t1", AppStart.backend.data().getAsJsonArray("termsAccepted").get(0).getAsJsonObject().get("termsOfUseId").getAsString());
        assertFalse(terms.isShowing());
    }

    /** The form's own checks: mismatching passwords stop the registration, a bad e-mail the recovery. */
    @Test
    public void mistakesAreShownOnTheirFields() throws Exception {
        CadastroActivity_ form = AccountTest.openRegistration(login);
        AccountTest.fillRegistration(form, "Carla#2025", "Carla#2026");
        form.findViewById(R.id.circle_bt_cadastrar).performClick();
        assertEquals(form.getString(R.string.msg_erro_senhas_diferente), ((TextView) form.findViewById(R.id.et_senha2)).getError().toString());
        assertFalse(AccountTest.hasAccount("carla.dias@exemplo.com.br"));

        login.findViewById(R.id.tvp_esqueci_minha_senha).performClick();
        EsqueciSenhaActivity_ recovery = (EsqueciSenhaActivity_) AppStart.open(AppStart.next(login, EsqueciSenhaActivity_.class.getName()));
        AccountTest.type(recovery, R.id.et_email, "ana.souza@");
        recovery.findViewById(R.id.bt_enviar).performClick();
        assertEquals(recovery.getString(R.string.msg_erro_email_nao_valido), ((TextView) recovery.findViewById(R.id.et_email)).getError().toString());
        assertNull(AppStart.backend.data().get("passwordRecoveries"));
    }

    /** The code screen refuses an empty code itself: nothing is sent and its progress dialog closes. */
    @Test
    public void emptyCodeIsNotSent() throws Exception {
        CadastroConfirmRequestDTO request = new CadastroConfirmRequestDTO();
        request.setDocument("52998224725");
        request.setDeviceInformation(new DeviceDTO());
        Intent intent = new Intent(login, InformarCodigoActivity_.class);
        intent.putExtra("email", "carla.dias@exemplo.com.br");
        intent.putExtra("mensagem", "Informe o código enviado por SMS.");
        intent.putExtra("cadastroConfirmRequestDTO", request);
        InformarCodigoActivity_ code = (InformarCodigoActivity_) AppStart.open(intent);

        code.findViewById(R.id.bt_confirmar).performClick();
        AppStart.endEarlierRequests();
        assertEquals("Preencha o código", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(code.isFinishing());
    }
}
