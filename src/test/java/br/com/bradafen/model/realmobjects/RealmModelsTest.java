package br.com.bradafen.model.realmobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.FormDinamicoRealm;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local store as the model classes use it: lookups by key, upserts, filters, sorting and deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmModelsTest {
    private Realm realm;

    @Before
    public void openRealm() {
        realm = FrameworkApp.getRealm(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeRealm() {
        realm.close();
    }

    @Test
    public void appInfoIsFoundByItsLowerCasedIdAndASecondSaveReplacesIt() {
        saveAppInfo("AppX", "Primeiro");
        saveAppInfo("APPX", "Segundo");

        AppInfoDTO found = new AppInfoRealm().getAppInfoById(realm, "appX");
        assertEquals("appx", found.getId());
        assertEquals("Segundo", found.getName());
        assertNull(new AppInfoRealm().getAppInfoById(realm, "outro"));
    }

    @Test
    public void placesAreListedPerUserByNameUpdatedAndDeleted() {
        savePlace("b", "u1", "Zeta");
        savePlace("a", "u1", "Ágata");
        savePlace("c", "u2", "Beta");
        savePlace("b", "u1", "Mar");
        LocaisUsuarioRealm locais = new LocaisUsuarioRealm();

        List<String> names = new ArrayList<>();
        for (String[] place : locais.getLocaleBasicInformation(realm, "u1")) {
            names.add(place[2]);
        }
        assertEquals(List.of("Ágata", "Mar"), names);

        assertTrue(locais.deleteLocal(realm, "b", "u1"));
        assertEquals(1, locais.getTotalEndPoint(realm, "u1"));
        assertTrue(locais.getListaLocais(realm, "ninguem").isEmpty());
    }

    @Test
    public void placesAndProfileSavedUnderUpperCaseIdsAreFoundAndUpdated() {
        savePlace("LOC1", "User9", "Centro");
        savePlace("LOC1", "User9", "Centro Novo");
        assertEquals(1, new LocaisUsuarioRealm().getTotalEndPoint(realm, "User9"));

        new ProfileUsuarioRealm().insetOrUpdate(realm, "{\"name\": \"Ana\"}", "User9", "ana");
        new ProfileUsuarioRealm().insetOrUpdate(realm, "{\"name\": \"Ana Lima\"}", "User9", "ana");
        List<DadosUsuarioResponseDTO> profiles = new ProfileUsuarioRealm().getProfileById(realm, "User9");
        assertEquals(1, profiles.size());
        assertEquals("Ana Lima", profiles.get(0).getName());
    }

    @Test
    public void savedFormAnswersAreFoundOnlyForTheirUserAndCompany() {
        FormDinamicoEmbarcadoAnswersRealm answers = new FormDinamicoEmbarcadoAnswersRealm();
        answers.realmSet$hashFormParameters("h1");
        answers.realmSet$formId("form1");
        answers.realmSet$userId("u1");
        answers.realmSet$companyId("c1");
        answers.realmSet$jsonFormDinamico("{}");
        answers.newOrUpdate(realm);

        assertTrue(FormDinamicoEmbarcadoAnswersRealm.temRespostaParaFormulario(realm, "form1", "u1", "c1"));
        assertFalse(FormDinamicoEmbarcadoAnswersRealm.temRespostaParaFormulario(realm, "form1", "u2", "c1"));
        assertNull(FormDinamicoEmbarcadoAnswersRealm.getFormByFormId(realm, "form1", "u2", "c1", "form1"));
    }

    @Test
    public void cachedFormsOfTwoCompaniesWhoseIdsJoinAlikeAreBothKept() {
        saveForm("12", "7", "hashA");
        saveForm("1", "27", "hashB");

        assertEquals("hashA", realm.where(FormDinamicoRealm.class).equalTo("formId", "12").findFirst().getHash());
        assertEquals("hashB", realm.where(FormDinamicoRealm.class).equalTo("formId", "1").findFirst().getHash());
    }

    @Test
    public void savedMessagesAreAllStored() {
        ArrayList<MensagemRealm> mensagens = new ArrayList<>();
        for (String id : new String[] {"m1", "m2"}) {
            MensagemRealm mensagem = new MensagemRealm();
            mensagem.setId(id);
            mensagens.add(mensagem);
        }

        new MensagemRealm().saveObject(realm, mensagens);

        assertEquals(2, MensagemRealm.totalMensagem(realm));
    }

    private void saveForm(String formId, String companyId, String hash) {
        FormDinamicoDTO dto = new FormDinamicoDTO();
        dto.setRootParent(formId);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new FormDinamicoRealm(dto, hash, companyId));
        realm.commitTransaction();
    }

    private void saveAppInfo(String id, String name) {
        AppInfoRealm info = new AppInfoRealm();
        info.realmSet$id(id);
        info.realmSet$name(name);
        info.insertOrUpdate(realm);
    }

    private void savePlace(String idLocal, String idUsuario, String name) {
        new LocaisUsuarioRealm().insetOrUpdate(realm, "{}", idLocal, idUsuario, name, false, null, null, null);
    }
}
