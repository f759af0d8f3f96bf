/*
 * Keeps one form as a Realm row: the constructor serializes the DTO to pretty-printed JSON in
 * formBody, with a form id taken from the DTO's root parent, a hash and a company id, and getForm
 * parses that JSON back into a DTO. Getters and setters go through the realmGet$/realmSet$ pairs,
 * which a managed Realm proxy subclass overrides; on an unmanaged object they read and write the
 * public fields directly.
 */
package br.com.bradafen.forms;

import br.com.bradafen.forms.ws.FormDinamicoDTO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.br_com_bradafen_forms_FormDinamicoRealmRealmProxyInterface;

@Deprecated
public class FormDinamicoRealm
        extends RealmObject implements br_com_bradafen_forms_FormDinamicoRealmRealmProxyInterface {

    public String appCompanyId;

    public String formBody;

    public String formId;

    public String formIdCompanyId;

    public String hash;

    /**
     * Needs a non-null DTO; hash and appCompanyId are stored as given, null included.
     */
    public FormDinamicoRealm(FormDinamicoDTO formDinamicoDTO, String hash, String appCompanyId) {
        // A managed proxy instance needs its Realm context attached before any realmSet$ call
        // below.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Pretty printing only changes the stored text's whitespace; getForm parses it the same
        // way.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // The id comes from the DTO's root parent, not from a separate argument.
        realmSet$formId(formDinamicoDTO.getRootParent());
        realmSet$formBody(gson.toJson(formDinamicoDTO));
        realmSet$hash(hash);
        realmSet$appCompanyId(appCompanyId);
        // Joined with a separator, e.g. formId "12" and appCompanyId "7" give "12|7", so form "1" of
        // company "27" keeps its own key. It is set only here, so setFormId and setAppCompanyId
        // leave it unchanged.
        realmSet$formIdCompanyId(realmGet$formId() + "|" + appCompanyId);
    }

    /**
     * No-argument constructor through which Realm creates instances when reading rows.
     */
    public FormDinamicoRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFormId() {
        return realmGet$formId();
    }

    public void setFormId(String formId) {
        realmSet$formId(formId);
    }

    public String getFormBody() {
        return realmGet$formBody();
    }

    public void setFormBody(String formBody) {
        realmSet$formBody(formBody);
    }

    /**
     * Builds a new Gson on each call; if formBody is null, Gson returns null instead of a DTO.
     */
    public FormDinamicoDTO getForm() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.fromJson(realmGet$formBody(), FormDinamicoDTO.class);
    }

    public String getHash() {
        return realmGet$hash();
    }

    public void setHash(String hash) {
        realmSet$hash(hash);
    }


    public String getAppCompanyId() {
        return realmGet$appCompanyId();
    }

    public void setAppCompanyId(String appCompanyId) {
        realmSet$appCompanyId(appCompanyId);
    }

    @Override
    public String realmGet$formId() {
        return formId;
    }

    public void realmSet$formId(String formId) {
        this.formId = formId;
    }

    @Override
    public String realmGet$formBody() {
        return formBody;
    }

    public void realmSet$formBody(String formBody) {
        this.formBody = formBody;
    }

    @Override
    public String realmGet$hash() {
        return hash;
    }

    public void realmSet$hash(String hash) {
        this.hash = hash;
    }

    @Override
    public String realmGet$appCompanyId() {
        return appCompanyId;
    }

    public void realmSet$appCompanyId(String appCompanyId) {
        this.appCompanyId = appCompanyId;
    }

    /**
     * formIdCompanyId has no getter apart from this accessor.
     */
    @Override
    public String realmGet$formIdCompanyId() {
        return formIdCompanyId;
    }

    public void realmSet$formIdCompanyId(String formIdCompanyId) {
        this.formIdCompanyId = formIdCompanyId;
    }
}
