/*
 * Stores terms-of-use records in a Realm database and converts them to and from TermsOfUseDTO.
 * newOrUpdate is the write path: it looks up any row with the same appCompanyId, deletes such rows
 * in their own transaction, and then opens a transaction that copies this instance, filled from
 * the DTO, into the Realm. The read methods getByAppCompanyId, listAll and count all filter on
 * appCompanyId, and rows are turned back into DTOs through realmToDTO. The query methods catch
 * exceptions, print them, and return null, false, an empty list or -1 instead of throwing.
 */
package br.com.bradafen.forms.services;

import br.com.bradafen.model.TermsOfUseDTO;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.br_com_bradafen_forms_services_UseTermsRealmRealmProxyInterface;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.internal.RealmObjectProxy;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UseTermsRealm extends RealmObject implements br_com_bradafen_forms_services_UseTermsRealmRealmProxyInterface {

    /**
     * Copied from the DTO by dtToRealm; persistDtoInRealm first puts a random UUID string on the
     * DTO when it has no id, so every stored row gets a non-empty id.
     */
    private String id;
    public boolean accept;
    public String acceptAt;
    public String alertAcceptButtonText;
    public String alertCheckText;
    public String alertAcceptLaterButtonText;
    public String alertLinkText;
    public String alertTitleText;
    public String alertLevel;
    public boolean alertUnusableAppLabel;
    public String version;
    public String link;
    public String appCompanyId;
    public String appId;
    public String alertIcon;
    public String userId;

    /**
     * Only the generated proxy subclass implements RealmObjectProxy, so only that subclass gets
     * its object context injected here. An instance made with plain new stays an unmanaged holder
     * whose fields are written directly.
     */
    public UseTermsRealm() {
        // Inicializa o contexto do proxy do Realm
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns silently when either argument is null. Each call replaces every row with the DTO's
     * appCompanyId by one row built from termsOfUse, reusing this instance as the holder that is
     * copied.
     */
    public void newOrUpdate(final Realm realm, final TermsOfUseDTO termsOfUse) {
        if (realm == null || termsOfUse == null) {
            return;
        }

        try {
            // The lookup and delete run before beginTransaction because deleteById opens its own
            // transaction through executeTransaction. Realm rejects a nested transaction with
            // IllegalStateException, so moving these calls inside the transaction would make the
            // delete fail.
            final TermsOfUseDTO dto = getByAppCompanyId(realm, termsOfUse.getAppCompanyId());
            if (dto != null) {
                deleteById(realm, dto.getAppCompanyId());
            }
            realm.beginTransaction();
            try {
                persistDto(this, termsOfUse, dto, realm);
                realm.commitTransaction();
            } catch (Throwable e) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                } else {
                    RealmLog.warn("Could not cancel transaction, not currently in a transaction.");
                }
                throw e;
            }
        } catch (RealmPrimaryKeyConstraintException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deleta pelo appCompanyId
     */
    public static boolean deleteById(final Realm realm, String id) {
        // Matches rows on appCompanyId, not id. The method returns true even when nothing matched,
        // and false when an exception is thrown, for example when a transaction is already open.
        try {
            RealmQuery q = realm.where(UseTermsRealm.class);
            q.equalTo("appCompanyId", id);

            // The query runs outside the transaction; the live results are then deleted inside it.
            final RealmResults results = q.findAll();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Transforma objeto DT em objeto realm
     */
    private UseTermsRealm dtToRealm(final TermsOfUseDTO dto) {
        this.realmSet$id(dto.getId());
        this.realmSet$accept(dto.isAccept());
        this.realmSet$acceptAt(dto.getAcceptAt());
        this.realmSet$alertAcceptButtonText(dto.getAlertAcceptButtonText());
        this.realmSet$alertCheckText(dto.getAlertCheckText());
        this.realmSet$alertAcceptLaterButtonText(dto.getAlertAcceptLaterButtonText());
        this.realmSet$alertLinkText(dto.getAlertLinkText());
        this.realmSet$alertTitleText(dto.getAlertTitleText());
        this.realmSet$alertLevel(dto.getAlertLevel());
        this.realmSet$alertUnusableAppLabel(dto.isAlertUnusableAppLabel());
        this.realmSet$version(dto.getVersion());
        this.realmSet$link(dto.getLink());
        this.realmSet$appCompanyId(dto.getAppCompanyId());
        this.realmSet$appId(dto.getAppId());
        this.realmSet$alertIcon(dto.getAlertIcon());

        return this;
    }

    /**
     * Encontra o termo de uso pelo appCompanyId.
     */
    public static TermsOfUseDTO getByAppCompanyId(final Realm realm, String id) {
        // Returns the first matching row converted to a DTO, or null when no row matches or the
        // query throws. When several rows share the appCompanyId, which one comes first depends on
        // the query order.
        try {
            RealmQuery q = realm.where(UseTermsRealm.class);
            q.equalTo("appCompanyId", id);
            RealmResults v = q.findAll();

            if (v.size() > 0) {
                UseTermsRealm termsRealm = (UseTermsRealm) v.get(0);

                return realmToDTO(termsRealm);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Salva no realm os Termos de Uso
     */
    private void persistDtoInRealm(final TermsOfUseDTO dto, TermsOfUseDTO oldDTO, final Realm realm) {
        // Changes the caller's DTO in place: a null or empty id is replaced by a random UUID
        // string before the copy, so the stored id and dto.getId() match afterwards.
        if (dto.getId() == null || dto.getId().isEmpty()) {
            dto.setId(UUID.randomUUID().toString());
        }

        // Must run inside an open transaction, which newOrUpdate opens before reaching here
        // through persistDto.
        realm.copyToRealmOrUpdate(dtToRealm(dto));

        if (oldDTO != null) {
            dto.id.equalsIgnoreCase(oldDTO.id);
        }
    }

    /**
     * Lista os termos de uso pelo appCompanyId
     */
    public static List<TermsOfUseDTO> listAll(final Realm realm, String userId) {
        // Filters on appCompanyId, using the userId argument as the value. Returns an empty list
        // when nothing matches or the query throws, never null.
        List<TermsOfUseDTO> list = new ArrayList<>();
        try {
            RealmQuery q = realm.where(UseTermsRealm.class);
            q.equalTo("appCompanyId", userId);
            RealmResults v = q.findAll();


            if (v.size() > 0) {
                for (int i = 0; i < v.size(); i++) {
                    UseTermsRealm termsRealm = (UseTermsRealm) v.get(i);
                    list.add(realmToDTO(termsRealm));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Converte a lista de inteiros em uma string separada por "|" para salvar no Realm
     */
    private String processRepeatValeu(ArrayList<Integer> days) {
        // Appends each value followed by "|"; for example, [1, 5] becomes "1|5|". A null or empty
        // list gives "".
        StringBuilder voteDayStringBuilder = new StringBuilder();
        if (days != null && days.size() > 0) {
            try {
                for (Integer day : days) {
                    voteDayStringBuilder.append(day.intValue() + "|");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return voteDayStringBuilder.toString();
    }

    /**
     * Converte uma string separada por "|" em lista de inteiros
     */
    private static ArrayList<Integer> processRepeatValeu(String daysString) {
        ArrayList<Integer> days = new ArrayList<>();
        if (daysString != null && !daysString.isEmpty()) {
            try {
                // String.split drops trailing empty strings, so "1|5|" splits to ["1", "5"] and
                // gives [1, 5]. If a piece is not a number, parsing stops there and the values
                // read so far are still returned.
                String[] result = daysString.split("\\|");
                for (int i = 0; i < result.length; i++) {
                    days.add(Integer.parseInt(result[i]));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return days;
    }


    /**
     * Transforma objeto realm in DTO
     */
    private static TermsOfUseDTO realmToDTO(UseTermsRealm useTermsRealm) {
        // Builds a new, detached DTO field by field, so changes to the returned object do not
        // touch the stored row.
        TermsOfUseDTO dto = new TermsOfUseDTO(useTermsRealm.realmGet$id());
        dto.setAlertAcceptLaterButtonText(useTermsRealm.realmGet$alertAcceptLaterButtonText());
        dto.setAlertAcceptButtonText(useTermsRealm.realmGet$alertAcceptButtonText());
        dto.setAccept(useTermsRealm.realmGet$accept());
        dto.setAlertLinkText(useTermsRealm.realmGet$alertLinkText());
        dto.setAlertTitleText(useTermsRealm.realmGet$alertTitleText());
        dto.setAcceptAt(useTermsRealm.realmGet$acceptAt());
        dto.setAlertCheckText(useTermsRealm.realmGet$alertCheckText());
        dto.setAcceptAt(useTermsRealm.realmGet$acceptAt());
        dto.setAlertLevel(useTermsRealm.realmGet$alertLevel());
        dto.setAlertUnusableAppLabel(useTermsRealm.realmGet$alertUnusableAppLabel());
        dto.setVersion(useTermsRealm.realmGet$version());
        dto.setLink(useTermsRealm.realmGet$link());
        dto.setAppCompanyId(useTermsRealm.realmGet$appCompanyId());
        dto.setAppId(useTermsRealm.realmGet$appId());
        dto.setAlertIcon(useTermsRealm.realmGet$alertIcon());

        return dto;
    }

    /**
     * Persiste o termo de uso dentro da transação aberta
     */
    public static void persistDto(final UseTermsRealm realm, final TermsOfUseDTO termsOfUse, TermsOfUseDTO oldDTO, final Realm rm) {
        // Static entry point that runs the instance method on the given holder object. The caller
        // must already have begun a transaction on rm.
        realm.persistDtoInRealm(termsOfUse, oldDTO, rm);
    }


    /**
     * Conta quantidade registro
     */
    public int count(final Realm realm, String userId) {
        // Returns the number of rows with the given appCompanyId, cast from long to int. Returns
        // -1 when realm is null or when one of the two caught exceptions is thrown.
        try {
            if (realm != null) {
                RealmQuery q = realm.where(UseTermsRealm.class);
                q.equalTo("appCompanyId", userId);

                long count = q.count();
                return (int) count;
            }
        } catch (RealmPrimaryKeyConstraintException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * These realmGet$ and realmSet$ accessors read and write the plain fields directly. They
     * implement the interface named with the realmGet$/realmSet$ pattern, and dtToRealm and
     * realmToDTO go only through them.
     */
    @Override
    public boolean realmGet$accept() {
        return accept;
    }

    @Override
    public String realmGet$acceptAt() {
        return acceptAt;
    }

    @Override
    public String realmGet$alertAcceptButtonText() {
        return alertAcceptButtonText;
    }

    @Override
    public String realmGet$alertAcceptLaterButtonText() {
        return alertAcceptLaterButtonText;
    }

    @Override
    public String realmGet$alertCheckText() {
        return alertCheckText;
    }

    @Override
    public String realmGet$alertIcon() {
        return alertIcon;
    }

    @Override
    public String realmGet$alertLevel() {
        return alertLevel;
    }

    @Override
    public String realmGet$alertLinkText() {
        return alertLinkText;
    }

    @Override
    public String realmGet$alertTitleText() {
        return alertTitleText;
    }

    @Override
    public boolean realmGet$alertUnusableAppLabel() {
        return alertUnusableAppLabel;
    }

    @Override
    public String realmGet$appCompanyId() {
        return appCompanyId;
    }

    @Override
    public String realmGet$appId() {
        return appId;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$link() {
        return link;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public String realmGet$version() {
        return version;
    }

    public void realmSet$accept(boolean accept) {
        this.accept = accept;
    }

    public void realmSet$acceptAt(String acceptAt) {
        this.acceptAt = acceptAt;
    }

    public void realmSet$alertAcceptButtonText(String alertAcceptButtonText) {
        this.alertAcceptButtonText = alertAcceptButtonText;
    }

    public void realmSet$alertAcceptLaterButtonText(String alertAcceptLaterButtonText) {
        this.alertAcceptLaterButtonText = alertAcceptLaterButtonText;
    }

    public void realmSet$alertCheckText(String alertCheckText) {
        this.alertCheckText = alertCheckText;
    }

    public void realmSet$alertIcon(String alertIcon) {
        this.alertIcon = alertIcon;
    }

    public void realmSet$alertLevel(String alertLevel) {
        this.alertLevel = alertLevel;
    }

    public void realmSet$alertLinkText(String alertLinkText) {
        this.alertLinkText = alertLinkText;
    }

    public void realmSet$alertTitleText(String alertTitleText) {
        this.alertTitleText = alertTitleText;
    }

    public void realmSet$alertUnusableAppLabel(boolean alertUnusableAppLabel) {
        this.alertUnusableAppLabel = alertUnusableAppLabel;
    }

    public void realmSet$appCompanyId(String appCompanyId) {
        this.appCompanyId = appCompanyId;
    }

    public void realmSet$appId(String appId) {
        this.appId = appId;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$link(String link) {
        this.link = link;
    }

    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    public void realmSet$version(String version) {
        this.version = version;
    }
}
