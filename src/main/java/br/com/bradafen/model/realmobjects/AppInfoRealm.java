/*
 * Stores one app's settings in Realm under a lowercase id: feature flags, URLs, labels and three
 * links to ActionRealm records. getAppInfoById looks up a row by the lowercased id and copies it
 * into a new AppInfoDTO, turning each linked action into its DTO through getDTO when the link is
 * set. insertOrUpdate lowercases this object's own id and then upserts it inside its own
 * transaction. Every field is read and written through the realmGet$/realmSet$ accessors, so a
 * managed proxy instance can route those calls to the database instead of the plain fields.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.AppInfoDTO;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxyInterface;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.internal.RealmObjectProxy;

public class AppInfoRealm extends RealmObject implements br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxyInterface {

    /**
     * Primary key. insertOrUpdate stores it lowercased and getAppInfoById lowercases its argument,
     * so "ABC" and "abc" name the same row.
     */
    @PrimaryKey
    public String id;
    public String type;
    public String name;
    public boolean enable;
    public boolean hasUsername;
    public boolean enableShare;
    public boolean deleteAccountEnabled;
    public boolean deviceLogEnable;
    public String urlUseTerm;
    public String webSocketUrl;
    /**
     * The three action links may be null; getAppInfoById checks each one before converting it.
     */
    public ActionRealm changePassword;
    public ActionRealm recoveryPassword;
    public ActionRealm register;
    public String labelChooseApps;
    public String labelAddApp;

    /**
     * A Realm proxy instance has its object context injected here so that its accessors can reach
     * the database; a plain instance built with new skips this step.
     */
    public AppInfoRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    private void bindActions(){

    }

    /**
     * Returns null when no row matches and also when anything throws, for example a null id
     * failing at toLowerCase; the exception is only printed. Example: id "App1" queries for
     * "app1".
     */
    public AppInfoDTO getAppInfoById(Realm realmInstance, String id) {
        try {
            RealmQuery<AppInfoRealm> query = realmInstance.where(AppInfoRealm.class);
            query.equalTo("id", id.toLowerCase());
            RealmResults<AppInfoRealm> lista = query.findAll();
            // The id is the primary key, so at most one row can match; only the first result is
            // read.
            if (lista.size() > 0) {
                AppInfoDTO appInfoDTO = new AppInfoDTO();
                appInfoDTO.setEnable(lista.get(0).realmGet$enable());
                appInfoDTO.setEnableShare(lista.get(0).realmGet$enableShare());
                appInfoDTO.setHasUsername(lista.get(0).realmGet$hasUsername());
                appInfoDTO.setId(lista.get(0).realmGet$id());
                appInfoDTO.setLabelAddApp(lista.get(0).realmGet$labelAddApp());
                appInfoDTO.setLabelChooseApps(lista.get(0).realmGet$labelChooseApps());
                appInfoDTO.setDeleteAccountEnabled(lista.get(0).realmGet$deleteAccountEnabled());
                appInfoDTO.setName(lista.get(0).realmGet$name());
                appInfoDTO.setType(lista.get(0).realmGet$type());
                appInfoDTO.setUrlUseTerm(lista.get(0).realmGet$urlUseTerm());
                appInfoDTO.setWebSocketUrl(lista.get(0).realmGet$webSocketUrl());
                appInfoDTO.setDeviceLogEnable(lista.get(0).realmGet$deviceLogEnable());
                // A null link leaves the matching DTO field unset rather than passing null to
                // getDTO.
                if (lista.get(0).realmGet$changePassword() != null)
                    appInfoDTO.setChangePassword(lista.get(0).realmGet$changePassword().getDTO());
                if (lista.get(0).realmGet$recoveryPassword() != null)
                    appInfoDTO.setRecoveryPassword(lista.get(0).realmGet$recoveryPassword().getDTO());
                if (lista.get(0).realmGet$register() != null)
                    appInfoDTO.setRegister(lista.get(0).realmGet$register().getDTO());

                return appInfoDTO;
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * The id must be non-null: toLowerCase runs outside every try, so a null id throws to the
     * caller before any transaction starts. The call mutates this object, and when realmInstance
     * is null only the id is lowercased and nothing is saved.
     */
    public void insertOrUpdate(Realm realmInstance) {
        realmSet$id(realmGet$id().toLowerCase());
        bindActions();

        if (realmInstance != null) {
            try {
                // If a transaction is already open, this throws IllegalStateException, which the
                // outer catch prints.
                realmInstance.beginTransaction();
                try {
                    // A row with the same primary key is replaced rather than rejected.
                    realmInstance.insertOrUpdate(this);
                    realmInstance.commitTransaction();
                } finally {
                    // After a successful commit no transaction is open, so nothing is cancelled.
                    // If the insert or the commit threw, the open transaction is rolled back here
                    // before the exception leaves. Only the two exception types named in the outer
                    // catch are swallowed; any other reaches the caller.
                    if (realmInstance.isInTransaction()) {
                        realmInstance.cancelTransaction();
                    }
                }
            } catch (RealmPrimaryKeyConstraintException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On an unmanaged instance these getters return the plain fields.
     */
    @Override
    public ActionRealm realmGet$changePassword() {
        return changePassword;
    }

    @Override
    public boolean realmGet$deleteAccountEnabled() {
        return deleteAccountEnabled;
    }

    @Override
    public boolean realmGet$deviceLogEnable() {
        return deviceLogEnable;
    }

    @Override
    public boolean realmGet$enable() {
        return enable;
    }

    @Override
    public boolean realmGet$enableShare() {
        return enableShare;
    }

    @Override
    public boolean realmGet$hasUsername() {
        return hasUsername;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$labelAddApp() {
        return labelAddApp;
    }

    @Override
    public String realmGet$labelChooseApps() {
        return labelChooseApps;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public ActionRealm realmGet$recoveryPassword() {
        return recoveryPassword;
    }

    @Override
    public ActionRealm realmGet$register() {
        return register;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$urlUseTerm() {
        return urlUseTerm;
    }

    @Override
    public String realmGet$webSocketUrl() {
        return webSocketUrl;
    }

    /**
     * On an unmanaged instance these setters only assign fields; insertOrUpdate is what persists
     * them.
     */
    public void realmSet$changePassword(ActionRealm changePassword) {
        this.changePassword = changePassword;
    }

    public void realmSet$deleteAccountEnabled(boolean deleteAccountEnabled) {
        this.deleteAccountEnabled = deleteAccountEnabled;
    }

    public void realmSet$deviceLogEnable(boolean deviceLogEnable) {
        this.deviceLogEnable = deviceLogEnable;
    }

    public void realmSet$enable(boolean enable) {
        this.enable = enable;
    }

    public void realmSet$enableShare(boolean enableShare) {
        this.enableShare = enableShare;
    }

    public void realmSet$hasUsername(boolean hasUsername) {
        this.hasUsername = hasUsername;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$labelAddApp(String labelAddApp) {
        this.labelAddApp = labelAddApp;
    }

    public void realmSet$labelChooseApps(String labelChooseApps) {
        this.labelChooseApps = labelChooseApps;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$recoveryPassword(ActionRealm recoveryPassword) {
        this.recoveryPassword = recoveryPassword;
    }

    public void realmSet$register(ActionRealm register) {
        this.register = register;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }

    public void realmSet$urlUseTerm(String urlUseTerm) {
        this.urlUseTerm = urlUseTerm;
    }

    public void realmSet$webSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }
}
