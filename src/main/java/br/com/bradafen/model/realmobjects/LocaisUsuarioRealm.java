/*
 * Stores, per user, the locations that user can access as Realm rows, matched on a lowercased pair
 * of location id and user id, with the location's JSON kept in full alongside a few display
 * fields. insetOrUpdate writes a row: it inserts when no row matches the pair and otherwise copies
 * the new values onto the existing row inside a transaction. The read methods filter on the same
 * lowercased ids. They either parse each row's stored JSON with Gson into
 * ListagemLocaisUsuarioResponseDTO or copy selected fields into String arrays. Most methods catch
 * exceptions, print the stack trace and return null or false instead of throwing.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.Sort;
import io.realm.e0_2;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.g0_2;
import io.realm.internal.OsResults;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.core.QueryDescriptor;
import io.realm.br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxyInterface;
import io.realm.s_2;

import java.util.ArrayList;
import java.util.List;

public class LocaisUsuarioRealm extends RealmObject implements br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxyInterface {

    /**
     * Lowercased by insetOrUpdate when a Realm is given; together with idUsuario it identifies a
     * row in every lookup.
     */
    private String idLocal;
    private String idUsuario;
    /**
     * Changed only by enablePushLocal; the update path of insetOrUpdate does not copy it, so an
     * existing row keeps its value.
     */
    private boolean isEnable;
    /**
     * Full JSON of the location; the list-returning readers parse it back into
     * ListagemLocaisUsuarioResponseDTO.
     */
    private String localJson;
    private String companyColor;
    private String name;
    /**
     * Filter field for getLocalOwner.
     */
    private boolean isOwner;
    private String logoSecundary;
    private String authType;

    /**
     * Returns the user's locations ordered by name, as parsed DTOs. Returns an empty list when the
     * user has none and null if the query fails.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> getListaLocais(Realm realmInstance, String idUsuario) {
        ArrayList<ListagemLocaisUsuarioResponseDTO> localesUsuario = null;
        try {

            RealmQuery<LocaisUsuarioRealm> query = realmInstance.where(LocaisUsuarioRealm.class);
            // The id is lowercased before it goes into the query, matching how insetOrUpdate
            // stores idUsuario. A null idUsuario throws here and the method returns
            // null.
            query.equalTo("idUsuario", idUsuario.toLowerCase());
            // The unsorted results are only the source for the sorted set built below.
            s_2 localRealm =  query.findAll();
            // sort by name and load the sorted results
            QueryDescriptor sortDescriptor = QueryDescriptor.getInstanceForSort(new g0_2(localRealm.a.getSchema()), localRealm.d.c, "name", Sort.ASCENDING);
            OsResults sortedResults = localRealm.d.h(sortDescriptor);
            String className = localRealm.c;
            s_2 sortedRealm = className != null ? new e0_2<>(localRealm.a, sortedResults, className) : new e0_2<>(localRealm.a, sortedResults, localRealm.b);
            sortedRealm.a.checkIfValid();
            sortedRealm.d.f();

            // The list is created after the query and sort, so a failure there leaves the method
            // returning null. A failure inside the loop returns the entries parsed so far.
            localesUsuario = new ArrayList<>();
            if (sortedRealm.size() > 0) {
                for(int i = 0; i < sortedRealm.size(); i++){

                    // Each row's localJson is parsed twice over: first to a JSON tree, then into
                    // the DTO. A value that cannot be parsed throws and ends the loop.
                    localesUsuario.add(new Gson().fromJson(new JsonParser().parse(((LocaisUsuarioRealm)sortedRealm.get(i)).realmGet$localJson()), ListagemLocaisUsuarioResponseDTO.class));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return localesUsuario;
    }

    /**
     * Returns one String array per location of the user, in name order, or null if anything
     * throws.
     */
    public List<String[]> getLocaleBasicInformation(Realm realmInstance, String idUsuario) {
        List<String[]> listLocale = new ArrayList<>();

        try {
            RealmQuery<LocaisUsuarioRealm> query = realmInstance.where(LocaisUsuarioRealm.class);
            query.equalTo("idUsuario", idUsuario.toLowerCase());
            s_2 localRealm =  query.findAll();
            // sort by name and load the sorted results
            QueryDescriptor sortDescriptor = QueryDescriptor.getInstanceForSort(new g0_2(localRealm.a.getSchema()), localRealm.d.c, "name", Sort.ASCENDING);
            OsResults sortedResults = localRealm.d.h(sortDescriptor);
            String className = localRealm.c;
            s_2 sortedRealm = className != null ? new e0_2<>(localRealm.a, sortedResults, className) : new e0_2<>(localRealm.a, sortedResults, localRealm.b);
            sortedRealm.a.checkIfValid();
            sortedRealm.d.f();
            // Walks the sorted results in name order, so the list keeps that order.
            OsResults.a_2 iterator = sortedRealm.new a_2();
            while (iterator.hasNext()) {
                LocaisUsuarioRealm locale = (LocaisUsuarioRealm) iterator.next();

                // Index layout: 0 idLocal, 1 logoSecundary, 2 name, 3 companyColor, 4 authType, 5
                // isOwner. This order differs from getSecundaryLogoById.
                String[] localeInfo = new String[6];
                // Concatenating with "" turns every value into text. A null field becomes the
                // four-character string "null", and isOwner true becomes "true".
                localeInfo[0] = ""+locale.realmGet$idLocal();
                localeInfo[1] = ""+locale.realmGet$logoSecundary();
                localeInfo[2] = ""+locale.realmGet$name();
                localeInfo[3] = ""+locale.realmGet$companyColor();
                localeInfo[4] = ""+locale.realmGet$authType();
                localeInfo[5] = ""+locale.realmGet$isOwner();
                listLocale.add(localeInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
            // Unlike getListaLocais, a failure here returns null rather than a partial list.
            return null;
        }
        return listLocale;
    }

    @Override
    public String toString() {
        return "LocaisUsuarioRealm{" +
                "idLocal='" + realmGet$idLocal() + '\'' +
                ", idUsuario='" + realmGet$idUsuario() + '\'' +
                ", isEnable=" + realmGet$isEnable() +
                ", localJson='" + realmGet$localJson() + '\'' +
                ", companyColor='" + realmGet$companyColor() + '\'' +
                ", name='" + realmGet$name() + '\'' +
                ", isOwner=" + realmGet$isOwner() +
                ", logoSecundary='" + realmGet$logoSecundary() + '\'' +
                ", authType='" + realmGet$authType() + '\'' +
                '}';
    }

    /**
     * Static lookup with no sorting, so the row returned is whichever one findFirst yields for the
     * user. The list holds zero or one DTO, or the method returns null on an exception.
     */
    public static ArrayList<ListagemLocaisUsuarioResponseDTO> getFirstLocale(Realm realmInstance, String idUsuario){
        ArrayList<ListagemLocaisUsuarioResponseDTO> localesUsuario = null;
        try {
            RealmQuery<LocaisUsuarioRealm> query = realmInstance.where(LocaisUsuarioRealm.class);
            query.equalTo("idUsuario", idUsuario.toLowerCase());
            LocaisUsuarioRealm localRealm =  query.findFirst();
            localesUsuario = new ArrayList<>();
            if (localRealm != null) {
                localesUsuario.add(new Gson().fromJson(new JsonParser().parse(localRealm.realmGet$localJson()), ListagemLocaisUsuarioResponseDTO.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return localesUsuario;
    }

    public LocaisUsuarioRealm() {
        // Only a Realm-managed proxy instance needs its object context injected; a plain instance
        // made with new skips this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    /**
     * Deletes every row for the user in one transaction. It returns true even when no rows matched
     * and false if any step throws.
     */
    public boolean deleteAllLocais(Realm realmInstance, String idUsuario){
        try {

            RealmQuery<LocaisUsuarioRealm> query = realmInstance.where(LocaisUsuarioRealm.class);
            query.equalTo("idUsuario", idUsuario.toLowerCase());
            s_2 localRealm =  query.findAll();
            localRealm.toString();
            realmInstance.beginTransaction();
            localRealm.deleteAllFromRealm();
            realmInstance.commitTransaction();

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Deletes the single row for the id pair. It returns true both when a row was deleted and when
     * none matched.
     */
    public boolean deleteLocal(Realm realmInstance, String idLocal, String idUsuario){

        try {

            RealmQuery<LocaisUsuarioRealm> query = realmInstance.where(LocaisUsuarioRealm.class);
            query.equalTo("idLocal", idLocal.toLowerCase());
            query.equalTo("idUsuario", idUsuario.toLowerCase());
            LocaisUsuarioRealm localRealm =  query.findFirst();

            if (localRealm != null) {
                localRealm.toString();
                realmInstance.beginTransaction();
                localRealm.deleteFromRealm();
                realmInstance.commitTransaction();
            }

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sets isEnable on the matching row. If no row matches, localRealm is null and the toString
     * call throws, so the method returns false.
     */
    public boolean enablePushLocal(Realm realmInstance, String idLocal, String idUsuario, boolean isPushEnable){

        try {

            RealmQuery<LocaisUsuarioRealm> query = realmInstance.where(LocaisUsuarioRealm.class);
            query.equalTo("idLocal", idLocal.toLowerCase());
            query.equalTo("idUsuario", idUsuario.toLowerCase());
            LocaisUsuarioRealm localRealm =  query.findFirst();
            localRealm.toString();
            // Writing a field of a managed object must happen inside a transaction, hence the
            // begin/commit around the setter.
            realmInstance.beginTransaction();
            localRealm.realmSet$isEnable(isPushEnable);
            realmInstance.commitTransaction();

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads through realmGet$ rather than the field, so a managed proxy's override of the accessor
     * is the one used.
     */
    public String getIdLocal() {
        return realmGet$idLocal();
    }

    public String getIdUsuario() {
        return realmGet$idUsuario();
    }

    /**
     * Returns the DTOs for rows matching both ids. Because insetOrUpdate updates an existing pair
     * instead of inserting again, this usually holds at most one entry.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> getLocalById(Realm realmInstance, String idLocal, String idUsuario) {
        ArrayList<ListagemLocaisUsuarioResponseDTO> localesUsuario = null;
        try {

            RealmQuery<LocaisUsuarioRealm> query = realmInstance.where(LocaisUsuarioRealm.class);
            query.equalTo("idLocal", idLocal.toLowerCase());
            query.equalTo("idUsuario", idUsuario.toLowerCase());
            s_2 localRealm =  query.findAll();

            localesUsuario = new ArrayList<>();
            if (localRealm.size() > 0) {
                for(int i = 0; i < localRealm.size(); i++){

                    localesUsuario.add(new Gson().fromJson(new JsonParser().parse(((LocaisUsuarioRealm)localRealm.get(i)).realmGet$localJson()), ListagemLocaisUsuarioResponseDTO.class));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return localesUsuario;
    }

    public String getLocalJson() {
        return realmGet$localJson();
    }

    /**
     * Only rows marked isOwner are returned, parsed the same way as in getListaLocais.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> getLocalOwner(Realm realmInstance, String idUsuario) {
        ArrayList<ListagemLocaisUsuarioResponseDTO> localesUsuario = null;
        try {

            RealmQuery<LocaisUsuarioRealm> query = realmInstance.where(LocaisUsuarioRealm.class);
            query.equalTo("isOwner", Boolean.TRUE);
            query.equalTo("idUsuario", idUsuario.toLowerCase());
            s_2 localRealm =  query.findAll();

            localesUsuario = new ArrayList<>();
            if (localRealm.size() > 0) {
                for(int i = 0; i < localRealm.size(); i++){

                    localesUsuario.add(new Gson().fromJson(new JsonParser().parse(((LocaisUsuarioRealm)localRealm.get(i)).realmGet$localJson()), ListagemLocaisUsuarioResponseDTO.class));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return localesUsuario;
    }

    public String getName() {
        return realmGet$name();
    }

    /**
     * Returns five display fields of the matching row, or null when nothing matches or the query
     * fails.
     */
    public String[] getSecundaryLogoById(Realm realmInstance, String idLocal, String idUsuario) {
        try {

            RealmQuery<LocaisUsuarioRealm> query = realmInstance.where(LocaisUsuarioRealm.class);
            query.equalTo("idLocal", idLocal.toLowerCase());
            query.equalTo("idUsuario", idUsuario.toLowerCase());
            s_2 localRealm =  query.findAll();

            String[] localAttrs = new String[5];
            // Index layout: 0 logoSecundary, 1 name, 2 companyColor, 3 idLocal, 4 authType. On an
            // empty result, get(0) throws and the catch returns null.
            localAttrs[0] = ((LocaisUsuarioRealm) localRealm.get(0)).realmGet$logoSecundary(); /*logo secundária*/
            localAttrs[1] = ((LocaisUsuarioRealm) localRealm.get(0)).realmGet$name();
            localAttrs[2] = ((LocaisUsuarioRealm) localRealm.get(0)).realmGet$companyColor();
            localAttrs[3] = ((LocaisUsuarioRealm) localRealm.get(0)).realmGet$idLocal();
            localAttrs[4] = ((LocaisUsuarioRealm) localRealm.get(0)).realmGet$authType();

            return localAttrs;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counts the user's rows, giving 0 when none exist. There is no try block, so a null idUsuario
     * throws to the caller.
     */
    public int getTotalEndPoint(Realm realmInstance, String idUsuario) {

        RealmQuery<LocaisUsuarioRealm> query = realmInstance.where(LocaisUsuarioRealm.class);
        query.equalTo("idUsuario", idUsuario.toLowerCase());
        s_2 localRealm = query.findAll();

        return localRealm.size();
    }

    /**
     * Upsert keyed by the lowercased id pair. The new values are first copied onto this instance,
     * which is either inserted or used as the source for updating the existing row.
     */
    public void insetOrUpdate(Realm realmInstance, String localJson, final String idLocal, final String idUsuario, String name, boolean isOwner,  String logoSecundary,  String companyColor, String authType) {
        // These assignments keep the ids in the caller's casing. When realmInstance is null,
        // nothing else happens, so the instance is filled in but never saved.
        this.realmSet$localJson(localJson);
        this.realmSet$idUsuario(idUsuario);
        this.realmSet$idLocal(idLocal);
        this.realmSet$name(name);
        this.realmSet$isOwner(isOwner);
        this.realmSet$logoSecundary(logoSecundary);
        this.realmSet$companyColor(companyColor);
        this.realmSet$authType(authType);

        if (realmInstance != null) {
            // Ids are lowercased before insert or copy so the stored values match the lowercased
            // filters in every query.
            this.realmSet$idLocal(idLocal.toLowerCase());
            this.realmSet$idUsuario(idUsuario.toLowerCase());

            final RealmQuery<LocaisUsuarioRealm> query = realmInstance.where(LocaisUsuarioRealm.class);
            query.equalTo("idLocal", idLocal.toLowerCase());
            query.equalTo("idUsuario", idUsuario.toLowerCase());
            // The lookup decides the path: no match inserts this instance, a match has its fields
            // overwritten.
            final LocaisUsuarioRealm result =  query.findFirst();

            try {
                if ( result == null ) {
                    realmInstance.beginTransaction();
                    // Insert stores this instance's isEnable as well; it is false unless the
                    // caller set it beforehand.
                    realmInstance.insert(this);
                    realmInstance.commitTransaction();
                } else {
                    // executeTransaction opens the transaction, runs execute and commits, so no
                    // explicit begin or commit is needed here.
                    realmInstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm bgRealm) {
                            // Values are read from the outer instance, which already holds the
                            // lowercased ids. isEnable is not copied, so a push setting made
                            // through enablePushLocal survives an update; for example, a row with
                            // isEnable true stays true.
                            result.realmSet$idLocal(LocaisUsuarioRealm.this.realmGet$idLocal());
                            result.realmSet$idUsuario(LocaisUsuarioRealm.this.realmGet$idUsuario());
                            result.realmSet$localJson(LocaisUsuarioRealm.this.realmGet$localJson());
                            result.realmSet$name(LocaisUsuarioRealm.this.realmGet$name());
                            result.realmSet$isOwner(LocaisUsuarioRealm.this.realmGet$isOwner());
                            result.realmSet$logoSecundary(LocaisUsuarioRealm.this.realmGet$logoSecundary());
                            result.realmSet$companyColor(LocaisUsuarioRealm.this.realmGet$companyColor());
                            result.realmSet$authType(LocaisUsuarioRealm.this.realmGet$authType());
                        }
                    });
                }

            } catch (RealmPrimaryKeyConstraintException | IllegalStateException e) {
                // Only these two exception types are caught; any other exception from the write
                // reaches the caller.
                e.printStackTrace();
            }
        }
    }

    public void LocaisUsuarioRealm() {}

    /**
     * No lowercasing here, so an id set this way is found by the queries only if it is already
     * lowercase.
     */
    public void setIdLocal(String idLocal) {
        this.realmSet$idLocal(idLocal);
    }

    public void setIdUsuario(String idUsuario) {
        this.realmSet$idUsuario(idUsuario);
    }

    public void setLocalJson(String localJson) {
        this.realmSet$localJson(localJson);
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    /**
     * On a plain instance these accessors read and write the Java fields directly.
     */
    @Override
    public String realmGet$idLocal() {
        return idLocal;
    }

    @Override
    public String realmGet$idUsuario() {
        return idUsuario;
    }

    @Override
    public boolean realmGet$isEnable() {
        return isEnable;
    }

    @Override
    public boolean realmGet$isOwner() {
        return isOwner;
    }

    @Override
    public String realmGet$localJson() {
        return localJson;
    }

    @Override
    public String realmGet$logoSecundary() {
        return logoSecundary;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$authType() {
        return authType;
    }

    @Override
    public String realmGet$companyColor() {
        return companyColor;
    }

    /**
     * Plain field writes; for a managed row, the callers in this class wrap them in a transaction.
     */
    public void realmSet$authType(String authType) {
        this.authType = authType;
    }

    public void realmSet$companyColor(String companyColor) {
        this.companyColor = companyColor;
    }


    public void realmSet$idLocal(String idLocal) {
        this.idLocal = idLocal;
    }

    public void realmSet$idUsuario(String idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void realmSet$isEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void realmSet$isOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public void realmSet$localJson(String localJson) {
        this.localJson = localJson;
    }

    public void realmSet$logoSecundary(String logoSecundary) {
        this.logoSecundary = logoSecundary;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }
}
