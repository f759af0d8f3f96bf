/*
 * Dispatches Realm persistence work for 28 model classes: copying objects into a realm with
 * optional update, inserting or upserting rows straight into tables, building column info and
 * expected schemas, creating proxies over rows, and naming classes. copyOrUpdate, insert and
 * insertOrUpdate first unwrap a proxy to its model class. An if-else chain on that class then
 * either handles it inline or calls a static method on the class's proxy, and an unmatched class
 * throws getMissingProxyClassException. copyOrUpdate and newInstance set BaseRealm.objectContext
 * before constructing a proxy and clear it afterwards. The cache maps passed down let an object
 * reached twice be written once.
 */
package io.realm;

import br.com.bradafen.forms.FormDinamicoRealm;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm;
import br.com.bradafen.forms.services.FormDinamicoEnvioRealm;
import br.com.bradafen.forms.services.FormDinamicoResponseRealm;
import br.com.bradafen.forms.services.ItemAlarmeRealm;
import br.com.bradafen.forms.services.PhotoRequestRealm;
import br.com.bradafen.forms.services.UseTermsRealm;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.realmobjects.ComboRealm;
import br.com.bradafen.model.realmobjects.ExameEvolutivoRealm;
import br.com.bradafen.model.realmobjects.ExameImagemRealm;
import br.com.bradafen.model.realmobjects.ExameItemRealm;
import br.com.bradafen.model.realmobjects.ExameLocalRealm;
import br.com.bradafen.model.realmobjects.ExameRealm;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.realmobjects.MensagemRealm;
import br.com.bradafen.model.realmobjects.MessagePriorityRealm;
import br.com.bradafen.model.realmobjects.ParameterRealm;
import br.com.bradafen.model.realmobjects.PathRealm;
import br.com.bradafen.model.realmobjects.ProfileUsuarioRealm;
import br.com.bradafen.model.realmobjects.QRCodeRealm;
import br.com.bradafen.model.realmobjects.RealmString;
import br.com.bradafen.model.realmobjects.ValueToSaveRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Info;
import br.com.bradafen.model.ws.Item;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The annotation marks this mediator as a module for the library. RealmProxyMediator supplies
 * checkClass and getMissingProxyClassException, which are used throughout, and each override here
 * covers the same 28 classes as MODEL_CLASSES.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Registry of the 28 handled model classes, returned as is by getModelClasses. A model added
     * here also needs a branch in createColumnInfo, getExpectedObjectSchemaInfoMap, copyOrUpdate,
     * insert, insertOrUpdate, newInstance and getSimpleClassNameImpl; otherwise those methods
     * throw for it or leave it out.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The 28 passed as capacity matches the number of add calls below; it sizes the backing
        // table only and does not cap the set.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(28);
        modelClasses.add(br.com.bradafen.forms.FormDinamicoRealm.class);
        modelClasses.add(br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm.class);
        modelClasses.add(br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm.class);
        modelClasses.add(br.com.bradafen.forms.services.FormDinamicoEnvioRealm.class);
        modelClasses.add(br.com.bradafen.forms.services.FormDinamicoResponseRealm.class);
        modelClasses.add(br.com.bradafen.forms.services.ItemAlarmeRealm.class);
        modelClasses.add(br.com.bradafen.forms.services.PhotoRequestRealm.class);
        modelClasses.add(br.com.bradafen.forms.services.UseTermsRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ActionRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.AppInfoRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ComboRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ExameEvolutivoRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ExameImagemRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ExameItemRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ExameLocalRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ExameRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.LocaisUsuarioRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.MensagemRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.MessagePriorityRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ParameterRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.PathRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ProfileUsuarioRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.QRCodeRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.RealmString.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ValueToSaveRealm.class);
        modelClasses.add(br.com.bradafen.model.ws.Detail.class);
        modelClasses.add(br.com.bradafen.model.ws.Info.class);
        modelClasses.add(br.com.bradafen.model.ws.Item.class);
        // Assigned once, after the last add, as an unmodifiable view, so a caller that tries to
        // add or remove through getModelClasses gets an UnsupportedOperationException.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Returns the managed counterpart of realmObject in realm. A managed object of this same realm
     * comes back unchanged, and a source already in cache comes back as its cached copy. Otherwise
     * a new row is written, or, with update true and a matching primary key, the existing row is
     * overwritten. cache maps source objects to the proxies made for them, so repeated references
     * share one copy, and flags go unchanged to each OsObjectBuilder and delegated copy. Eight
     * classes are written inline here; the other twenty go to the static copyOrUpdate on their
     * proxy.
     */
    @Override
    public final RealmModel copyOrUpdate(Realm realm, RealmModel realmObject, boolean update, HashMap<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((realmObject instanceof RealmObjectProxy) ? realmObject.getClass().getSuperclass() : realmObject.getClass());

        // FormDinamicoRealm is written inline: five String columns, of which formIdCompanyId is
        // the primary key used for the update lookup.
        if (clazz.equals(br.com.bradafen.forms.FormDinamicoRealm.class)) {
            // Column indices come from this realm's schema and are cast to the concrete type that
            // createColumnInfo builds for the same class, so the two methods must agree on that
            // type.
            br_com_bradafen_forms_FormDinamicoRealmRealmProxy.FormDinamicoRealmColumnInfo columnInfo = (br_com_bradafen_forms_FormDinamicoRealmRealmProxy.FormDinamicoRealmColumnInfo) realm.getSchema().getColumnInfo(FormDinamicoRealm.class);
            // The accessor interface is how fields are read from the source, whether it is
            // unmanaged or a proxy over a stored row. The cast succeeds for unmanaged instances
            // only because FormDinamicoRealm itself implements the interface.
            br_com_bradafen_forms_FormDinamicoRealmRealmProxyInterface source = (br_com_bradafen_forms_FormDinamicoRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                // A proxy with no realm attached is not bound to a stored row, so it takes the
                // copy path below like an unmanaged object.
                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                    // The thread test runs before the path test, so an object from another thread
                    // throws even when it belongs to the same file. Nothing has been written at
                    // that point.
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    // A matching path means the object already lives in this realm, so it is
                    // returned as is and update has no effect. A managed object from a different
                    // file on the same thread goes on and is copied into this one.
                    if (otherRealm.getPath().equals(realm.getPath())) {
                        return clazz.cast(realmObject);
                    }
                }
            }
            // Fetched before the cache check because the update path below needs it to bind a
            // proxy to the found row.
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            // A source already copied with this cache returns its earlier copy. An object
            // referenced twice therefore produces one row, and a cycle stops here instead of
            // recursing.
            RealmObjectProxy cachedRealmObject = cache.get(realmObject);
            if (cachedRealmObject != null) {
                return clazz.cast((FormDinamicoRealm) cachedRealmObject);
            }
            br_com_bradafen_forms_FormDinamicoRealmRealmProxy realmObjectCopy = null;
            // Both stay unset unless update is true and a row with the same key is found.
            // canUpdate then picks the overwrite path instead of the insert path.
            boolean canUpdate = false;
            if (update) {
                Table table = realm.getTable(FormDinamicoRealm.class);
                // The key column for this class; the same column is read and written again on both
                // paths below.
                long pkColumnIndex = columnInfo.formIdCompanyIdIndex;
                String primaryKeyValue = source.realmGet$formIdCompanyId();
                long rowIndex;
                // A null key is looked up with findFirstNull, so a stored row whose key is null is
                // matched like any other value.
                if (primaryKeyValue == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, primaryKeyValue);
                }
                // -1 is the not-found result of both find calls. With -1, canUpdate stays false
                // and the insert path runs even though update was requested.
                if (rowIndex != -1L) {
                    try {
                        // The proxy constructor binds itself to whatever the context holds, so the
                        // context is pointed at the found row first. The empty list means no field
                        // is excluded.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, Collections.emptyList());
                        realmObjectCopy = new br_com_bradafen_forms_FormDinamicoRealmRealmProxy();
                        // Cached before the values are written, so any later reference to this
                        // source during the same copy resolves to this proxy.
                        cache.put(realmObject, realmObjectCopy);
                    } finally {
                        // Cleared in finally so that a failure in the constructor does not leave
                        // this row in the context for the next proxy built from it.
                        objectContext.clear();
                    }
                    canUpdate = true;
                }
            }
            // Overwrite path: every column is buffered, including the key, whose value equals the
            // one the row was found by. The values are then written onto the existing row.
            if (canUpdate) {
                Table table = realm.getTable(FormDinamicoRealm.class);
                // maxColumnIndexValue tells the builder how many column slots to reserve, so any
                // index from this column info fits. flags pass through unchanged.
                OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                builder.addString(columnInfo.formIdIndex, source.realmGet$formId());
                builder.addString(columnInfo.formBodyIndex, source.realmGet$formBody());
                builder.addString(columnInfo.appCompanyIdIndex, source.realmGet$appCompanyId());
                builder.addString(columnInfo.hashIndex, source.realmGet$hash());
                builder.addString(columnInfo.formIdCompanyIdIndex, source.realmGet$formIdCompanyId());
                // updateExistingObject applies the buffered values to the object holding the
                // buffered key, found above, rather than adding a row.
                builder.updateExistingObject();
                // Returns the proxy made over the found row; reading it now shows the values just
                // written.
                return clazz.cast(realmObjectCopy);
            }
            RealmObjectProxy cachedCopy = cache.get(realmObject);
            if (cachedCopy != null) {
                return clazz.cast((FormDinamicoRealm) cachedCopy);
            }
            // Insert path, reached when update is false or no row has this key. No lookup is made
            // first, so keeping the key unique is left to createNewObject.
            Table table = realm.getTable(FormDinamicoRealm.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
            builder.addString(columnInfo.formIdIndex, source.realmGet$formId());
            builder.addString(columnInfo.formBodyIndex, source.realmGet$formBody());
            builder.addString(columnInfo.appCompanyIdIndex, source.realmGet$appCompanyId());
            builder.addString(columnInfo.hashIndex, source.realmGet$hash());
            builder.addString(columnInfo.formIdCompanyIdIndex, source.realmGet$formIdCompanyId());
            // createNewObject adds one row holding all buffered values, key included, and returns
            // it as an UncheckedRow for the proxy below.
            UncheckedRow row = builder.createNewObject();
            BaseRealm.RealmObjectContext newObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            // Same set, construct, clear order as on the update path: the proxy takes realm, row
            // and column info from the context when it is built.
            newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(FormDinamicoRealm.class), Collections.emptyList());
            br_com_bradafen_forms_FormDinamicoRealmRealmProxy proxy = new br_com_bradafen_forms_FormDinamicoRealmRealmProxy();
            newObjectContext.clear();
            // The source is cached only after its row exists, mapped to the new proxy, so later
            // references to it in this copy reuse the row.
            cache.put(realmObject, proxy);
            return clazz.cast(proxy);
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm.class)) {
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxy.FormDinamicoEmbarcadoAnswersRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxy.FormDinamicoEmbarcadoAnswersRealmColumnInfo) realm.getSchema().getColumnInfo(FormDinamicoEmbarcadoAnswersRealm.class);
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxyInterface source = (br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.getPath().equals(realm.getPath())) {
                        return clazz.cast(realmObject);
                    }
                }
            }
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            RealmObjectProxy cachedRealmObject = cache.get(realmObject);
            if (cachedRealmObject != null) {
                return clazz.cast((FormDinamicoEmbarcadoAnswersRealm) cachedRealmObject);
            }
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxy realmObjectCopy = null;
            boolean canUpdate = false;
            if (update) {
                Table table = realm.getTable(FormDinamicoEmbarcadoAnswersRealm.class);
                // hashFormParameters is the match key. With update true, two answers carrying the
                // same value end up in one row, and the later copy's values win.
                long pkColumnIndex = columnInfo.hashFormParametersIndex;
                String primaryKeyValue = source.realmGet$hashFormParameters();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex != -1L) {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, Collections.emptyList());
                        realmObjectCopy = new br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxy();
                        cache.put(realmObject, realmObjectCopy);
                    } finally {
                        objectContext.clear();
                    }
                    canUpdate = true;
                }
            }
            if (canUpdate) {
                Table table = realm.getTable(FormDinamicoEmbarcadoAnswersRealm.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                builder.addString(columnInfo.hashFormParametersIndex, source.realmGet$hashFormParameters());
                builder.addString(columnInfo.userIdIndex, source.realmGet$userId());
                builder.addString(columnInfo.companyIdIndex, source.realmGet$companyId());
                builder.addString(columnInfo.formIdIndex, source.realmGet$formId());
                builder.addString(columnInfo.rootParentIdIndex, source.realmGet$rootParentId());
                builder.addString(columnInfo.identifierIndex, source.realmGet$identifier());
                builder.addString(columnInfo.jsonFormDinamicoIndex, source.realmGet$jsonFormDinamico());
                builder.addString(columnInfo.lastUpdateIndex, source.realmGet$lastUpdate());
                builder.addString(columnInfo.serviceIdIndex, source.realmGet$serviceId());
                builder.addString(columnInfo.numeroOrdemIndex, source.realmGet$numeroOrdem());
                builder.addString(columnInfo.statusIndex, source.realmGet$status());
                // autoLocation is the single boolean column of this class; it is buffered with
                // addBoolean while the rest are Strings.
                builder.addBoolean(columnInfo.autoLocationIndex, source.realmGet$autoLocation());
                builder.updateExistingObject();
                return clazz.cast(realmObjectCopy);
            }
            RealmObjectProxy cachedCopy = cache.get(realmObject);
            if (cachedCopy != null) {
                return clazz.cast((FormDinamicoEmbarcadoAnswersRealm) cachedCopy);
            }
            Table table = realm.getTable(FormDinamicoEmbarcadoAnswersRealm.class);
            // The insert path buffers the same twelve values as the overwrite path before creating
            // the row.
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
            builder.addString(columnInfo.hashFormParametersIndex, source.realmGet$hashFormParameters());
            builder.addString(columnInfo.userIdIndex, source.realmGet$userId());
            builder.addString(columnInfo.companyIdIndex, source.realmGet$companyId());
            builder.addString(columnInfo.formIdIndex, source.realmGet$formId());
            builder.addString(columnInfo.rootParentIdIndex, source.realmGet$rootParentId());
            builder.addString(columnInfo.identifierIndex, source.realmGet$identifier());
            builder.addString(columnInfo.jsonFormDinamicoIndex, source.realmGet$jsonFormDinamico());
            builder.addString(columnInfo.lastUpdateIndex, source.realmGet$lastUpdate());
            builder.addString(columnInfo.serviceIdIndex, source.realmGet$serviceId());
            builder.addString(columnInfo.numeroOrdemIndex, source.realmGet$numeroOrdem());
            builder.addString(columnInfo.statusIndex, source.realmGet$status());
            builder.addBoolean(columnInfo.autoLocationIndex, source.realmGet$autoLocation());
            UncheckedRow row = builder.createNewObject();
            BaseRealm.RealmObjectContext newObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(FormDinamicoEmbarcadoAnswersRealm.class), Collections.emptyList());
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxy proxy = new br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxy();
            newObjectContext.clear();
            cache.put(realmObject, proxy);
            return clazz.cast(proxy);
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm.class)) {
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxy.FormDinamicoEmbarcadoRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxy.FormDinamicoEmbarcadoRealmColumnInfo) realm.getSchema().getColumnInfo(FormDinamicoEmbarcadoRealm.class);
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxyInterface source = (br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.getPath().equals(realm.getPath())) {
                        return clazz.cast(realmObject);
                    }
                }
            }
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            RealmObjectProxy cachedRealmObject = cache.get(realmObject);
            if (cachedRealmObject != null) {
                return clazz.cast((FormDinamicoEmbarcadoRealm) cachedRealmObject);
            }
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxy realmObjectCopy = null;
            boolean canUpdate = false;
            if (update) {
                Table table = realm.getTable(FormDinamicoEmbarcadoRealm.class);
                // Example: with update true and rootParentId "R1" already stored, findFirstString
                // returns that row and the copy overwrites it. If "R1" is absent it returns -1 and
                // the insert path below runs.
                long pkColumnIndex = columnInfo.rootParentIdIndex;
                String primaryKeyValue = source.realmGet$rootParentId();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex != -1L) {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, Collections.emptyList());
                        realmObjectCopy = new br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxy();
                        cache.put(realmObject, realmObjectCopy);
                    } finally {
                        objectContext.clear();
                    }
                    canUpdate = true;
                }
            }
            if (canUpdate) {
                Table table = realm.getTable(FormDinamicoEmbarcadoRealm.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                builder.addString(columnInfo.rootParentIdIndex, source.realmGet$rootParentId());
                builder.addString(columnInfo.identifierUniqueIndex, source.realmGet$identifierUnique());
                builder.addString(columnInfo.hashIndex, source.realmGet$hash());
                builder.addString(columnInfo.jsonFormDinamicoIndex, source.realmGet$jsonFormDinamico());
                builder.addString(columnInfo.userIdIndex, source.realmGet$userId());
                builder.addString(columnInfo.companyIdIndex, source.realmGet$companyId());
                builder.addBoolean(columnInfo.autoLocationIndex, source.realmGet$autoLocation());
                builder.updateExistingObject();
                return clazz.cast(realmObjectCopy);
            }
            RealmObjectProxy cachedCopy = cache.get(realmObject);
            if (cachedCopy != null) {
                return clazz.cast((FormDinamicoEmbarcadoRealm) cachedCopy);
            }
            Table table = realm.getTable(FormDinamicoEmbarcadoRealm.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
            builder.addString(columnInfo.rootParentIdIndex, source.realmGet$rootParentId());
            builder.addString(columnInfo.identifierUniqueIndex, source.realmGet$identifierUnique());
            builder.addString(columnInfo.hashIndex, source.realmGet$hash());
            builder.addString(columnInfo.jsonFormDinamicoIndex, source.realmGet$jsonFormDinamico());
            builder.addString(columnInfo.userIdIndex, source.realmGet$userId());
            builder.addString(columnInfo.companyIdIndex, source.realmGet$companyId());
            builder.addBoolean(columnInfo.autoLocationIndex, source.realmGet$autoLocation());
            UncheckedRow row = builder.createNewObject();
            BaseRealm.RealmObjectContext newObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(FormDinamicoEmbarcadoRealm.class), Collections.emptyList());
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxy proxy = new br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxy();
            newObjectContext.clear();
            cache.put(realmObject, proxy);
            return clazz.cast(proxy);
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEnvioRealm.class)) {
            br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxy.FormDinamicoEnvioRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxy.FormDinamicoEnvioRealmColumnInfo) realm.getSchema().getColumnInfo(FormDinamicoEnvioRealm.class);
            br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxyInterface source = (br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.getPath().equals(realm.getPath())) {
                        return clazz.cast(realmObject);
                    }
                }
            }
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            RealmObjectProxy cachedRealmObject = cache.get(realmObject);
            if (cachedRealmObject != null) {
                return clazz.cast((FormDinamicoEnvioRealm) cachedRealmObject);
            }
            RealmObjectProxy cachedCopy = cache.get(realmObject);
            if (cachedCopy != null) {
                return clazz.cast((FormDinamicoEnvioRealm) cachedCopy);
            }
            Table table = realm.getTable(FormDinamicoEnvioRealm.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
            builder.addString(columnInfo.userIdIndex, source.realmGet$userId());
            builder.addString(columnInfo.scheduleIdIndex, source.realmGet$scheduleId());
            // contentId goes through addInteger; userId, scheduleId and contentKey are Strings.
            builder.addInteger(columnInfo.contentIdIndex, source.realmGet$contentId());
            builder.addString(columnInfo.contentKeyIndex, source.realmGet$contentKey());
            UncheckedRow row = builder.createNewObject();
            BaseRealm.RealmObjectContext newObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(FormDinamicoEnvioRealm.class), Collections.emptyList());
            br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxy proxy = new br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxy();
            newObjectContext.clear();
            cache.put(realmObject, proxy);
            // The list is filled after the owner is cached and its proxy exists, because that
            // proxy's managed list is where the items are appended.
            RealmList<PhotoRequestRealm> photoRequestRealmList = source.realmGet$photoRequestRealm();
            // A null source list skips the block, leaving the managed list as the fresh row has
            // it.
            if (photoRequestRealmList != null) {
                RealmList<PhotoRequestRealm> photoRequestRealmCopyList = proxy.realmGet$photoRequestRealm();
                // Cleared first so the managed list ends up with exactly the source items, in
                // source order.
                photoRequestRealmCopyList.clear();
                for (int i = 0; i < photoRequestRealmList.size(); i++) {
                    PhotoRequestRealm photoRequestRealmItem = photoRequestRealmList.get(i);
                    // A PhotoRequestRealm already in cache is linked directly, so the same object
                    // listed twice gives two links to one row.
                    PhotoRequestRealm cachePhotoRequestRealm = (PhotoRequestRealm) cache.get(photoRequestRealmItem);
                    if (cachePhotoRequestRealm == null) {
                        // An uncached item is copied through the PhotoRequestRealm proxy with the
                        // same cache and flags, so its copy joins this copy's bookkeeping. No
                        // update argument is passed.
                        cachePhotoRequestRealm = br_com_bradafen_forms_services_PhotoRequestRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_forms_services_PhotoRequestRealmRealmProxy.PhotoRequestRealmColumnInfo) realm.getSchema().getColumnInfo(PhotoRequestRealm.class), photoRequestRealmItem, cache, flags);
                    }
                    // Appending the managed item stores a link to that item's row in the owner's
                    // list.
                    photoRequestRealmCopyList.add(cachePhotoRequestRealm);
                }
            }
            return clazz.cast(proxy);
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoResponseRealm.class)) {
            br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxy.FormDinamicoResponseRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxy.FormDinamicoResponseRealmColumnInfo) realm.getSchema().getColumnInfo(FormDinamicoResponseRealm.class);
            br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxyInterface source = (br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.getPath().equals(realm.getPath())) {
                        return clazz.cast(realmObject);
                    }
                }
            }
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            RealmObjectProxy cachedRealmObject = cache.get(realmObject);
            if (cachedRealmObject != null) {
                return clazz.cast((FormDinamicoResponseRealm) cachedRealmObject);
            }
            RealmObjectProxy cachedCopy = cache.get(realmObject);
            if (cachedCopy != null) {
                return clazz.cast((FormDinamicoResponseRealm) cachedCopy);
            }
            Table table = realm.getTable(FormDinamicoResponseRealm.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
            builder.addString(columnInfo.idIndex, source.realmGet$id());
            builder.addString(columnInfo.jsonFormDinamicoIndex, source.realmGet$jsonFormDinamico());
            UncheckedRow row = builder.createNewObject();
            BaseRealm.RealmObjectContext newObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(FormDinamicoResponseRealm.class), Collections.emptyList());
            br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxy proxy = new br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxy();
            newObjectContext.clear();
            cache.put(realmObject, proxy);
            return clazz.cast(proxy);
        } else if (clazz.equals(br.com.bradafen.forms.services.ItemAlarmeRealm.class)) {
            br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxy.ItemAlarmeRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxy.ItemAlarmeRealmColumnInfo) realm.getSchema().getColumnInfo(ItemAlarmeRealm.class);
            br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxyInterface source = (br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.getPath().equals(realm.getPath())) {
                        return clazz.cast(realmObject);
                    }
                }
            }
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            RealmObjectProxy cachedRealmObject = cache.get(realmObject);
            if (cachedRealmObject != null) {
                return clazz.cast((ItemAlarmeRealm) cachedRealmObject);
            }
            br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxy realmObjectCopy = null;
            boolean canUpdate = false;
            if (update) {
                Table table = realm.getTable(ItemAlarmeRealm.class);
                long pkColumnIndex = columnInfo.idIndex;
                // The key is numeric, so there is no null branch. The value is widened to long and
                // passed to the native int search; for example, id 7 searches for 7L and gets -1
                // if no alarm has it.
                long primaryKeyValue = source.realmGet$id();
                long rowIndex = Table.nativeFindFirstInt(table.getNativePtr(), pkColumnIndex, primaryKeyValue);
                if (rowIndex != -1L) {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, Collections.emptyList());
                        realmObjectCopy = new br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxy();
                        cache.put(realmObject, realmObjectCopy);
                    } finally {
                        objectContext.clear();
                    }
                    canUpdate = true;
                }
            }
            if (canUpdate) {
                Table table = realm.getTable(ItemAlarmeRealm.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                // Integer fields go through addInteger as longs. A 07:30 alarm, for instance,
                // buffers hour 7 and minute 30 into separate columns.
                builder.addInteger(columnInfo.idIndex, source.realmGet$id());
                builder.addBoolean(columnInfo.activeIndex, source.realmGet$active());
                builder.addString(columnInfo.labelIndex, source.realmGet$label());
                builder.addInteger(columnInfo.hourIndex, source.realmGet$hour());
                builder.addInteger(columnInfo.minuteIndex, source.realmGet$minute());
                builder.addBoolean(columnInfo.vibrateIndex, source.realmGet$vibrate());
                builder.addString(columnInfo.repeatIndex, source.realmGet$repeat());
                builder.addBoolean(columnInfo.challengeDoneIndex, source.realmGet$challengeDone());
                builder.addString(columnInfo.userIdIndex, source.realmGet$userId());
                builder.addString(columnInfo.companyIdIndex, source.realmGet$companyId());
                builder.addBoolean(columnInfo.isRepeatIndex, source.realmGet$isRepeat());
                // day, month and year are three separate integer columns rather than one date
                // value.
                builder.addInteger(columnInfo.dayIndex, source.realmGet$day());
                builder.addInteger(columnInfo.monthIndex, source.realmGet$month());
                builder.addInteger(columnInfo.yearIndex, source.realmGet$year());
                builder.updateExistingObject();
                return clazz.cast(realmObjectCopy);
            }
            RealmObjectProxy cachedCopy = cache.get(realmObject);
            if (cachedCopy != null) {
                return clazz.cast((ItemAlarmeRealm) cachedCopy);
            }
            Table table = realm.getTable(ItemAlarmeRealm.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
            builder.addInteger(columnInfo.idIndex, source.realmGet$id());
            builder.addBoolean(columnInfo.activeIndex, source.realmGet$active());
            builder.addString(columnInfo.labelIndex, source.realmGet$label());
            builder.addInteger(columnInfo.hourIndex, source.realmGet$hour());
            builder.addInteger(columnInfo.minuteIndex, source.realmGet$minute());
            builder.addBoolean(columnInfo.vibrateIndex, source.realmGet$vibrate());
            builder.addString(columnInfo.repeatIndex, source.realmGet$repeat());
            builder.addBoolean(columnInfo.challengeDoneIndex, source.realmGet$challengeDone());
            builder.addString(columnInfo.userIdIndex, source.realmGet$userId());
            builder.addString(columnInfo.companyIdIndex, source.realmGet$companyId());
            builder.addBoolean(columnInfo.isRepeatIndex, source.realmGet$isRepeat());
            builder.addInteger(columnInfo.dayIndex, source.realmGet$day());
            builder.addInteger(columnInfo.monthIndex, source.realmGet$month());
            builder.addInteger(columnInfo.yearIndex, source.realmGet$year());
            UncheckedRow row = builder.createNewObject();
            BaseRealm.RealmObjectContext newObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(ItemAlarmeRealm.class), Collections.emptyList());
            br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxy proxy = new br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxy();
            newObjectContext.clear();
            cache.put(realmObject, proxy);
            return clazz.cast(proxy);
        } else if (clazz.equals(br.com.bradafen.forms.services.PhotoRequestRealm.class)) {
            // PhotoRequestRealm is delegated to its proxy together with this realm's column info;
            // no update argument is passed.
            return clazz.cast(br_com_bradafen_forms_services_PhotoRequestRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_forms_services_PhotoRequestRealmRealmProxy.PhotoRequestRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.forms.services.PhotoRequestRealm.class), (br.com.bradafen.forms.services.PhotoRequestRealm) realmObject, cache, flags));
        } else if (clazz.equals(br.com.bradafen.forms.services.UseTermsRealm.class)) {
            br_com_bradafen_forms_services_UseTermsRealmRealmProxy.UseTermsRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_UseTermsRealmRealmProxy.UseTermsRealmColumnInfo) realm.getSchema().getColumnInfo(UseTermsRealm.class);
            br_com_bradafen_forms_services_UseTermsRealmRealmProxyInterface source = (br_com_bradafen_forms_services_UseTermsRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.getPath().equals(realm.getPath())) {
                        return clazz.cast(realmObject);
                    }
                }
            }
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            RealmObjectProxy cachedRealmObject = cache.get(realmObject);
            if (cachedRealmObject != null) {
                return clazz.cast((UseTermsRealm) cachedRealmObject);
            }
            br_com_bradafen_forms_services_UseTermsRealmRealmProxy realmObjectCopy = null;
            boolean canUpdate = false;
            if (update) {
                Table table = realm.getTable(UseTermsRealm.class);
                // With update true, an incoming record whose id is already stored has the fifteen
                // other columns of that row overwritten.
                long pkColumnIndex = columnInfo.idIndex;
                String primaryKeyValue = source.realmGet$id();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex != -1L) {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, Collections.emptyList());
                        realmObjectCopy = new br_com_bradafen_forms_services_UseTermsRealmRealmProxy();
                        cache.put(realmObject, realmObjectCopy);
                    } finally {
                        objectContext.clear();
                    }
                    canUpdate = true;
                }
            }
            if (canUpdate) {
                Table table = realm.getTable(UseTermsRealm.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                builder.addString(columnInfo.idIndex, source.realmGet$id());
                builder.addString(columnInfo.userIdIndex, source.realmGet$userId());
                builder.addString(columnInfo.appIdIndex, source.realmGet$appId());
                builder.addString(columnInfo.appCompanyIdIndex, source.realmGet$appCompanyId());
                builder.addString(columnInfo.alertLinkTextIndex, source.realmGet$alertLinkText());
                builder.addString(columnInfo.alertCheckTextIndex, source.realmGet$alertCheckText());
                builder.addString(columnInfo.alertTitleTextIndex, source.realmGet$alertTitleText());
                builder.addString(columnInfo.alertAcceptButtonTextIndex, source.realmGet$alertAcceptButtonText());
                builder.addString(columnInfo.alertAcceptLaterButtonTextIndex, source.realmGet$alertAcceptLaterButtonText());
                builder.addBoolean(columnInfo.alertUnusableAppLabelIndex, source.realmGet$alertUnusableAppLabel());
                builder.addString(columnInfo.versionIndex, source.realmGet$version());
                builder.addString(columnInfo.linkIndex, source.realmGet$link());
                builder.addString(columnInfo.alertLevelIndex, source.realmGet$alertLevel());
                builder.addString(columnInfo.acceptAtIndex, source.realmGet$acceptAt());
                builder.addBoolean(columnInfo.acceptIndex, source.realmGet$accept());
                builder.addString(columnInfo.alertIconIndex, source.realmGet$alertIcon());
                builder.updateExistingObject();
                return clazz.cast(realmObjectCopy);
            }
            RealmObjectProxy cachedCopy = cache.get(realmObject);
            if (cachedCopy != null) {
                return clazz.cast((UseTermsRealm) cachedCopy);
            }
            Table table = realm.getTable(UseTermsRealm.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
            builder.addString(columnInfo.idIndex, source.realmGet$id());
            builder.addString(columnInfo.userIdIndex, source.realmGet$userId());
            builder.addString(columnInfo.appIdIndex, source.realmGet$appId());
            builder.addString(columnInfo.appCompanyIdIndex, source.realmGet$appCompanyId());
            builder.addString(columnInfo.alertLinkTextIndex, source.realmGet$alertLinkText());
            builder.addString(columnInfo.alertCheckTextIndex, source.realmGet$alertCheckText());
            builder.addString(columnInfo.alertTitleTextIndex, source.realmGet$alertTitleText());
            builder.addString(columnInfo.alertAcceptButtonTextIndex, source.realmGet$alertAcceptButtonText());
            builder.addString(columnInfo.alertAcceptLaterButtonTextIndex, source.realmGet$alertAcceptLaterButtonText());
            builder.addBoolean(columnInfo.alertUnusableAppLabelIndex, source.realmGet$alertUnusableAppLabel());
            builder.addString(columnInfo.versionIndex, source.realmGet$version());
            builder.addString(columnInfo.linkIndex, source.realmGet$link());
            builder.addString(columnInfo.alertLevelIndex, source.realmGet$alertLevel());
            builder.addString(columnInfo.acceptAtIndex, source.realmGet$acceptAt());
            builder.addBoolean(columnInfo.acceptIndex, source.realmGet$accept());
            builder.addString(columnInfo.alertIconIndex, source.realmGet$alertIcon());
            UncheckedRow row = builder.createNewObject();
            BaseRealm.RealmObjectContext newObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(UseTermsRealm.class), Collections.emptyList());
            br_com_bradafen_forms_services_UseTermsRealmRealmProxy proxy = new br_com_bradafen_forms_services_UseTermsRealmRealmProxy();
            newObjectContext.clear();
            cache.put(realmObject, proxy);
            return clazz.cast(proxy);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ActionRealm.class)) {
            // ActionRealm is delegated with the update flag, so its proxy decides how a matching
            // row is treated.
            return clazz.cast(br_com_bradafen_model_realmobjects_ActionRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_ActionRealmRealmProxy.ActionRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.ActionRealm.class), (br.com.bradafen.model.realmobjects.ActionRealm) realmObject, update, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.AppInfoRealm.class)) {
            // AppInfoRealm is delegated here with update, while insert and insertOrUpdate below
            // write it inline.
            return clazz.cast(br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxy.AppInfoRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.AppInfoRealm.class), (br.com.bradafen.model.realmobjects.AppInfoRealm) realmObject, update, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ComboRealm.class)) {
            br_com_bradafen_model_realmobjects_ComboRealmRealmProxy.ComboRealmColumnInfo columnInfo = (br_com_bradafen_model_realmobjects_ComboRealmRealmProxy.ComboRealmColumnInfo) realm.getSchema().getColumnInfo(ComboRealm.class);
            br_com_bradafen_model_realmobjects_ComboRealmRealmProxyInterface source = (br_com_bradafen_model_realmobjects_ComboRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.getPath().equals(realm.getPath())) {
                        return clazz.cast(realmObject);
                    }
                }
            }
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            RealmObjectProxy cachedRealmObject = cache.get(realmObject);
            if (cachedRealmObject != null) {
                return clazz.cast((ComboRealm) cachedRealmObject);
            }
            br_com_bradafen_model_realmobjects_ComboRealmRealmProxy realmObjectCopy = null;
            boolean canUpdate = false;
            if (update) {
                Table table = realm.getTable(ComboRealm.class);
                long pkColumnIndex = columnInfo.idIndex;
                String primaryKeyValue = source.realmGet$id();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, primaryKeyValue);
                }
                // For example, a ComboRealm with id "c1" that is already stored takes the
                // overwrite path. The returned proxy is bound to that row, so the caller sees one
                // row, not two.
                if (rowIndex != -1L) {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, Collections.emptyList());
                        realmObjectCopy = new br_com_bradafen_model_realmobjects_ComboRealmRealmProxy();
                        cache.put(realmObject, realmObjectCopy);
                    } finally {
                        objectContext.clear();
                    }
                    canUpdate = true;
                }
            }
            if (canUpdate) {
                Table table = realm.getTable(ComboRealm.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                builder.addString(columnInfo.idIndex, source.realmGet$id());
                builder.addString(columnInfo.userIdIndex, source.realmGet$userId());
                builder.addString(columnInfo.companyIdIndex, source.realmGet$companyId());
                builder.addString(columnInfo.hashIndex, source.realmGet$hash());
                builder.addString(columnInfo.comboJsonIndex, source.realmGet$comboJson());
                builder.updateExistingObject();
                return clazz.cast(realmObjectCopy);
            }
            RealmObjectProxy cachedCopy = cache.get(realmObject);
            if (cachedCopy != null) {
                return clazz.cast((ComboRealm) cachedCopy);
            }
            Table table = realm.getTable(ComboRealm.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
            builder.addString(columnInfo.idIndex, source.realmGet$id());
            builder.addString(columnInfo.userIdIndex, source.realmGet$userId());
            builder.addString(columnInfo.companyIdIndex, source.realmGet$companyId());
            builder.addString(columnInfo.hashIndex, source.realmGet$hash());
            builder.addString(columnInfo.comboJsonIndex, source.realmGet$comboJson());
            UncheckedRow row = builder.createNewObject();
            BaseRealm.RealmObjectContext newObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(ComboRealm.class), Collections.emptyList());
            br_com_bradafen_model_realmobjects_ComboRealmRealmProxy proxy = new br_com_bradafen_model_realmobjects_ComboRealmRealmProxy();
            newObjectContext.clear();
            cache.put(realmObject, proxy);
            return clazz.cast(proxy);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameEvolutivoRealm.class)) {
            // ExameEvolutivoRealm, ExameImagemRealm, LocaisUsuarioRealm, MessagePriorityRealm,
            // ParameterRealm, ProfileUsuarioRealm, RealmString, ValueToSaveRealm, Detail and Info
            // are delegated without the update argument.
            return clazz.cast(br_com_bradafen_model_realmobjects_ExameEvolutivoRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_ExameEvolutivoRealmRealmProxy.ExameEvolutivoRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.ExameEvolutivoRealm.class), (br.com.bradafen.model.realmobjects.ExameEvolutivoRealm) realmObject, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameImagemRealm.class)) {
            return clazz.cast(br_com_bradafen_model_realmobjects_ExameImagemRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_ExameImagemRealmRealmProxy.ExameImagemRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.ExameImagemRealm.class), (br.com.bradafen.model.realmobjects.ExameImagemRealm) realmObject, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameItemRealm.class)) {
            // ExameItemRealm, ExameLocalRealm, ExameRealm, MensagemRealm, PathRealm, QRCodeRealm
            // and Item are delegated with update, as are ActionRealm and AppInfoRealm.
            return clazz.cast(br_com_bradafen_model_realmobjects_ExameItemRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_ExameItemRealmRealmProxy.ExameItemRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.ExameItemRealm.class), (br.com.bradafen.model.realmobjects.ExameItemRealm) realmObject, update, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameLocalRealm.class)) {
            // ExameLocalRealm is delegated here but written inline by insert and insertOrUpdate
            // below.
            return clazz.cast(br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxy.ExameLocalRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.ExameLocalRealm.class), (br.com.bradafen.model.realmobjects.ExameLocalRealm) realmObject, update, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameRealm.class)) {
            // ExameRealm is delegated here and in insertOrUpdate; only insert writes it inline,
            // three lists included.
            return clazz.cast(br_com_bradafen_model_realmobjects_ExameRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_ExameRealmRealmProxy.ExameRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.ExameRealm.class), (br.com.bradafen.model.realmobjects.ExameRealm) realmObject, update, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.LocaisUsuarioRealm.class)) {
            return clazz.cast(br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxy.LocaisUsuarioRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.LocaisUsuarioRealm.class), (br.com.bradafen.model.realmobjects.LocaisUsuarioRealm) realmObject, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.MensagemRealm.class)) {
            return clazz.cast(br_com_bradafen_model_realmobjects_MensagemRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_MensagemRealmRealmProxy.MensagemRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.MensagemRealm.class), (br.com.bradafen.model.realmobjects.MensagemRealm) realmObject, update, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.MessagePriorityRealm.class)) {
            return clazz.cast(br_com_bradafen_model_realmobjects_MessagePriorityRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_MessagePriorityRealmRealmProxy.MessagePriorityRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.MessagePriorityRealm.class), (br.com.bradafen.model.realmobjects.MessagePriorityRealm) realmObject, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ParameterRealm.class)) {
            return clazz.cast(br_com_bradafen_model_realmobjects_ParameterRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_ParameterRealmRealmProxy.ParameterRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.ParameterRealm.class), (br.com.bradafen.model.realmobjects.ParameterRealm) realmObject, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.PathRealm.class)) {
            return clazz.cast(br_com_bradafen_model_realmobjects_PathRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_PathRealmRealmProxy.PathRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.PathRealm.class), (br.com.bradafen.model.realmobjects.PathRealm) realmObject, update, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ProfileUsuarioRealm.class)) {
            return clazz.cast(br_com_bradafen_model_realmobjects_ProfileUsuarioRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_ProfileUsuarioRealmRealmProxy.ProfileUsuarioRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.ProfileUsuarioRealm.class), (br.com.bradafen.model.realmobjects.ProfileUsuarioRealm) realmObject, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.QRCodeRealm.class)) {
            return clazz.cast(br_com_bradafen_model_realmobjects_QRCodeRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_QRCodeRealmRealmProxy.QRCodeRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.QRCodeRealm.class), (br.com.bradafen.model.realmobjects.QRCodeRealm) realmObject, update, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.RealmString.class)) {
            return clazz.cast(br_com_bradafen_model_realmobjects_RealmStringRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_RealmStringRealmProxy.RealmStringColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.RealmString.class), (br.com.bradafen.model.realmobjects.RealmString) realmObject, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ValueToSaveRealm.class)) {
            return clazz.cast(br_com_bradafen_model_realmobjects_ValueToSaveRealmRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_realmobjects_ValueToSaveRealmRealmProxy.ValueToSaveRealmColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.realmobjects.ValueToSaveRealm.class), (br.com.bradafen.model.realmobjects.ValueToSaveRealm) realmObject, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.ws.Detail.class)) {
            return clazz.cast(br_com_bradafen_model_ws_DetailRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_ws_DetailRealmProxy.DetailColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.ws.Detail.class), (br.com.bradafen.model.ws.Detail) realmObject, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.ws.Info.class)) {
            return clazz.cast(br_com_bradafen_model_ws_InfoRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_ws_InfoRealmProxy.InfoColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.ws.Info.class), (br.com.bradafen.model.ws.Info) realmObject, cache, flags));
        } else if (clazz.equals(br.com.bradafen.model.ws.Item.class)) {
            // Item is the last class in the chain, so a class that reaches the else is not one of
            // the 28.
            return clazz.cast(br_com_bradafen_model_ws_ItemRealmProxy.copyOrUpdate(realm, (br_com_bradafen_model_ws_ItemRealmProxy.ItemColumnInfo) realm.getSchema().getColumnInfo(br.com.bradafen.model.ws.Item.class), (br.com.bradafen.model.ws.Item) realmObject, update, cache, flags));
        } else {
            // The base mediator builds the exception for clazz, and it is thrown before anything
            // is written in this call.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the column index holder for one class from the schema read out of the file.
     * copyOrUpdate, insert and insertOrUpdate read these holders back through
     * realm.getSchema().getColumnInfo and cast them to the same concrete types, so each branch
     * must build the type those casts expect.
     */
    @Override
    public final ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The base-class check runs before any comparison, so a clazz it rejects never reaches the
        // chain.
        checkClass(clazz);

        // Each ColumnInfo subclass reads its column indices out of schemaInfo, which is how
        // indices such as formIdCompanyIdIndex match the table in this file.
        if (clazz.equals(br.com.bradafen.forms.FormDinamicoRealm.class)) {
            return new br_com_bradafen_forms_FormDinamicoRealmRealmProxy.FormDinamicoRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm.class)) {
            return new br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxy.FormDinamicoEmbarcadoAnswersRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm.class)) {
            return new br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxy.FormDinamicoEmbarcadoRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEnvioRealm.class)) {
            return new br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxy.FormDinamicoEnvioRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoResponseRealm.class)) {
            return new br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxy.FormDinamicoResponseRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.forms.services.ItemAlarmeRealm.class)) {
            return new br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxy.ItemAlarmeRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.forms.services.PhotoRequestRealm.class)) {
            return new br_com_bradafen_forms_services_PhotoRequestRealmRealmProxy.PhotoRequestRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.forms.services.UseTermsRealm.class)) {
            return new br_com_bradafen_forms_services_UseTermsRealmRealmProxy.UseTermsRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ActionRealm.class)) {
            return new br_com_bradafen_model_realmobjects_ActionRealmRealmProxy.ActionRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.AppInfoRealm.class)) {
            return new br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxy.AppInfoRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ComboRealm.class)) {
            return new br_com_bradafen_model_realmobjects_ComboRealmRealmProxy.ComboRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameEvolutivoRealm.class)) {
            return new br_com_bradafen_model_realmobjects_ExameEvolutivoRealmRealmProxy.ExameEvolutivoRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameImagemRealm.class)) {
            return new br_com_bradafen_model_realmobjects_ExameImagemRealmRealmProxy.ExameImagemRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameItemRealm.class)) {
            return new br_com_bradafen_model_realmobjects_ExameItemRealmRealmProxy.ExameItemRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameLocalRealm.class)) {
            return new br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxy.ExameLocalRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameRealm.class)) {
            return new br_com_bradafen_model_realmobjects_ExameRealmRealmProxy.ExameRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.LocaisUsuarioRealm.class)) {
            return new br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxy.LocaisUsuarioRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.MensagemRealm.class)) {
            return new br_com_bradafen_model_realmobjects_MensagemRealmRealmProxy.MensagemRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.MessagePriorityRealm.class)) {
            return new br_com_bradafen_model_realmobjects_MessagePriorityRealmRealmProxy.MessagePriorityRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ParameterRealm.class)) {
            return new br_com_bradafen_model_realmobjects_ParameterRealmRealmProxy.ParameterRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.PathRealm.class)) {
            return new br_com_bradafen_model_realmobjects_PathRealmRealmProxy.PathRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ProfileUsuarioRealm.class)) {
            return new br_com_bradafen_model_realmobjects_ProfileUsuarioRealmRealmProxy.ProfileUsuarioRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.QRCodeRealm.class)) {
            return new br_com_bradafen_model_realmobjects_QRCodeRealmRealmProxy.QRCodeRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.RealmString.class)) {
            return new br_com_bradafen_model_realmobjects_RealmStringRealmProxy.RealmStringColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ValueToSaveRealm.class)) {
            return new br_com_bradafen_model_realmobjects_ValueToSaveRealmRealmProxy.ValueToSaveRealmColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.ws.Detail.class)) {
            return new br_com_bradafen_model_ws_DetailRealmProxy.DetailColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.ws.Info.class)) {
            return new br_com_bradafen_model_ws_InfoRealmProxy.InfoColumnInfo(schemaInfo);
        } else if (clazz.equals(br.com.bradafen.model.ws.Item.class)) {
            return new br_com_bradafen_model_ws_ItemRealmProxy.ItemColumnInfo(schemaInfo);
        } else {
            // Reached only for a class outside the 28, matching the else branches in the other
            // dispatch methods.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collects the object schema the code expects for each of the 28 classes, taken from the
     * static getExpectedObjectSchemaInfo of each proxy.
     */
    @Override
    public final HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Capacity 28 matches the number of put calls. A new map is built on each call, so a
        // caller may change it without affecting later calls.
        HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(28);
        // Each entry pairs a model class with the schema its proxy supplies; the order of the puts
        // has no effect on the HashMap.
        infoMap.put(br.com.bradafen.forms.FormDinamicoRealm.class, br_com_bradafen_forms_FormDinamicoRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm.class, br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm.class, br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.forms.services.FormDinamicoEnvioRealm.class, br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.forms.services.FormDinamicoResponseRealm.class, br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.forms.services.ItemAlarmeRealm.class, br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.forms.services.PhotoRequestRealm.class, br_com_bradafen_forms_services_PhotoRequestRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.forms.services.UseTermsRealm.class, br_com_bradafen_forms_services_UseTermsRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.ActionRealm.class, br_com_bradafen_model_realmobjects_ActionRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.AppInfoRealm.class, br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.ComboRealm.class, br_com_bradafen_model_realmobjects_ComboRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.ExameEvolutivoRealm.class, br_com_bradafen_model_realmobjects_ExameEvolutivoRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.ExameImagemRealm.class, br_com_bradafen_model_realmobjects_ExameImagemRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.ExameItemRealm.class, br_com_bradafen_model_realmobjects_ExameItemRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.ExameLocalRealm.class, br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.ExameRealm.class, br_com_bradafen_model_realmobjects_ExameRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.LocaisUsuarioRealm.class, br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.MensagemRealm.class, br_com_bradafen_model_realmobjects_MensagemRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.MessagePriorityRealm.class, br_com_bradafen_model_realmobjects_MessagePriorityRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.ParameterRealm.class, br_com_bradafen_model_realmobjects_ParameterRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.PathRealm.class, br_com_bradafen_model_realmobjects_PathRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.ProfileUsuarioRealm.class, br_com_bradafen_model_realmobjects_ProfileUsuarioRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.QRCodeRealm.class, br_com_bradafen_model_realmobjects_QRCodeRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.RealmString.class, br_com_bradafen_model_realmobjects_RealmStringRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.realmobjects.ValueToSaveRealm.class, br_com_bradafen_model_realmobjects_ValueToSaveRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.ws.Detail.class, br_com_bradafen_model_ws_DetailRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.ws.Info.class, br_com_bradafen_model_ws_InfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(br.com.bradafen.model.ws.Item.class, br_com_bradafen_model_ws_ItemRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Writes an object and the objects it links to straight into tables without building proxies,
     * recording each written source's row index in cache. Unlike insertOrUpdate it never reuses a
     * row: a key already present throws a duplicate primary key error, and the inline classes
     * without a key get a fresh row. Null Strings are left unset on the new row. Fifteen classes
     * are written inline and thirteen are delegated to the static insert on their proxy.
     */
    @Override
    public final void insert(Realm realm, RealmModel realmObject, HashMap<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((realmObject instanceof RealmObjectProxy) ? realmObject.getClass().getSuperclass() : realmObject.getClass());

        // FormDinamicoRealm: the key formIdCompanyId is checked for a duplicate, then the row is
        // created with it, and the other four Strings are set only when non-null.
        if (clazz.equals(br.com.bradafen.forms.FormDinamicoRealm.class)) {
            br_com_bradafen_forms_FormDinamicoRealmRealmProxyInterface formDinamico = (br_com_bradafen_forms_FormDinamicoRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                // An object already managed by a realm with this path is left as it is: nothing is
                // written and the method returns.
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(FormDinamicoRealm.class);
            // The native table pointer is read once and passed to every setter below.
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_forms_FormDinamicoRealmRealmProxy.FormDinamicoRealmColumnInfo columnInfo = (br_com_bradafen_forms_FormDinamicoRealmRealmProxy.FormDinamicoRealmColumnInfo) realm.getSchema().getColumnInfo(FormDinamicoRealm.class);
            long pkColumnIndex = columnInfo.formIdCompanyIdIndex;
            String primaryKeyValue = formDinamico.realmGet$formIdCompanyId();
            // Duplicate check: any result other than -1 throws with the key before a row exists.
            // For example, inserting key "K" twice throws on the second call and leaves the first
            // row unchanged.
            if ((primaryKeyValue == null ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex) : Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue)) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            // Creating the row with its key sets the key column in the same step, so the setters
            // below skip it.
            long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            // Recorded before the other columns are written, so a link back to this source
            // resolves to this row index.
            cache.put(realmObject, rowIndex);
            String formId = formDinamico.realmGet$formId();
            // A null String is not written, leaving the fresh row's value in place. insertOrUpdate
            // writes nulls instead, because its row may be reused.
            if (formId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.formIdIndex, rowIndex, formId, false);
            }
            String formBody = formDinamico.realmGet$formBody();
            if (formBody != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.formBodyIndex, rowIndex, formBody, false);
            }
            String appCompanyId = formDinamico.realmGet$appCompanyId();
            if (appCompanyId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.appCompanyIdIndex, rowIndex, appCompanyId, false);
            }
            String hash = formDinamico.realmGet$hash();
            if (hash != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.hashIndex, rowIndex, hash, false);
            }
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm.class)) {
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxyInterface answers = (br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(FormDinamicoEmbarcadoAnswersRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxy.FormDinamicoEmbarcadoAnswersRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxy.FormDinamicoEmbarcadoAnswersRealmColumnInfo) realm.getSchema().getColumnInfo(FormDinamicoEmbarcadoAnswersRealm.class);
            long pkColumnIndex = columnInfo.hashFormParametersIndex;
            String primaryKeyValue = answers.realmGet$hashFormParameters();
            // A null hashFormParameters is a key value too: a stored null key makes findFirstNull
            // hit, and a second null insert throws.
            if ((primaryKeyValue == null ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex) : Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue)) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            cache.put(realmObject, rowIndex);
            String userId = answers.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, userId, false);
            }
            String companyId = answers.realmGet$companyId();
            if (companyId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.companyIdIndex, rowIndex, companyId, false);
            }
            String formId = answers.realmGet$formId();
            if (formId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.formIdIndex, rowIndex, formId, false);
            }
            String rootParentId = answers.realmGet$rootParentId();
            if (rootParentId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.rootParentIdIndex, rowIndex, rootParentId, false);
            }
            String identifier = answers.realmGet$identifier();
            if (identifier != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.identifierIndex, rowIndex, identifier, false);
            }
            String jsonFormDinamico = answers.realmGet$jsonFormDinamico();
            if (jsonFormDinamico != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.jsonFormDinamicoIndex, rowIndex, jsonFormDinamico, false);
            }
            String lastUpdate = answers.realmGet$lastUpdate();
            if (lastUpdate != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.lastUpdateIndex, rowIndex, lastUpdate, false);
            }
            String serviceId = answers.realmGet$serviceId();
            if (serviceId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, serviceId, false);
            }
            String numeroOrdem = answers.realmGet$numeroOrdem();
            if (numeroOrdem != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.numeroOrdemIndex, rowIndex, numeroOrdem, false);
            }
            String status = answers.realmGet$status();
            if (status != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, status, false);
            }
            // autoLocation has no null check, unlike the Strings above, and is written on every
            // insert of this class.
            Table.nativeSetBoolean(tableNativePtr, columnInfo.autoLocationIndex, rowIndex, answers.realmGet$autoLocation(), false);
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm.class)) {
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxyInterface embarcado = (br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(FormDinamicoEmbarcadoRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxy.FormDinamicoEmbarcadoRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxy.FormDinamicoEmbarcadoRealmColumnInfo) realm.getSchema().getColumnInfo(FormDinamicoEmbarcadoRealm.class);
            long pkColumnIndex = columnInfo.rootParentIdIndex;
            String primaryKeyValue = embarcado.realmGet$rootParentId();
            if ((primaryKeyValue == null ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex) : Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue)) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            cache.put(realmObject, rowIndex);
            String identifierUnique = embarcado.realmGet$identifierUnique();
            if (identifierUnique != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.identifierUniqueIndex, rowIndex, identifierUnique, false);
            }
            String hash = embarcado.realmGet$hash();
            if (hash != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.hashIndex, rowIndex, hash, false);
            }
            String jsonFormDinamico = embarcado.realmGet$jsonFormDinamico();
            if (jsonFormDinamico != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.jsonFormDinamicoIndex, rowIndex, jsonFormDinamico, false);
            }
            String userId = embarcado.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, userId, false);
            }
            String companyId = embarcado.realmGet$companyId();
            if (companyId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.companyIdIndex, rowIndex, companyId, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.autoLocationIndex, rowIndex, embarcado.realmGet$autoLocation(), false);
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEnvioRealm.class)) {
            br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxyInterface envio = (br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(FormDinamicoEnvioRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxy.FormDinamicoEnvioRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxy.FormDinamicoEnvioRealmColumnInfo) realm.getSchema().getColumnInfo(FormDinamicoEnvioRealm.class);
            long rowIndex = OsObject.createRow(table);
            cache.put(realmObject, rowIndex);
            String userId = envio.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, userId, false);
            }
            String scheduleId = envio.realmGet$scheduleId();
            if (scheduleId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.scheduleIdIndex, rowIndex, scheduleId, false);
            }
            // contentId is written with nativeSetLong without a null check.
            Table.nativeSetLong(tableNativePtr, columnInfo.contentIdIndex, rowIndex, envio.realmGet$contentId(), false);
            String contentKey = envio.realmGet$contentKey();
            if (contentKey != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.contentKeyIndex, rowIndex, contentKey, false);
            }
            // List links: each PhotoRequestRealm is taken from cache or inserted first, and its
            // row index is appended to the list column of the new row.
            RealmList<PhotoRequestRealm> photoRequestRealmList = envio.realmGet$photoRequestRealm();
            if (photoRequestRealmList != null) {
                // OsList wraps the photoRequestRealm list column of the row just created; addRow
                // appends a link to an existing row index.
                OsList photoRequestRealmOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.photoRequestRealmIndex);
                for (PhotoRequestRealm photoRequestRealmItem : photoRequestRealmList) {
                    // The cache is keyed by source object, so an item listed twice is inserted
                    // once and linked twice. For example, [p, q, p] inserts p and q and appends
                    // the indices of p, q and p.
                    Long cacheItemIndex = cache.get(photoRequestRealmItem);
                    if (cacheItemIndex == null) {
                        // The nested insert shares the cache, so the item's row index is found in
                        // the cache by later lists or links that reach the same object.
                        cacheItemIndex = br_com_bradafen_forms_services_PhotoRequestRealmRealmProxy.insert(realm, photoRequestRealmItem, cache);
                    }
                    photoRequestRealmOsList.addRow(cacheItemIndex);
                }
            }
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoResponseRealm.class)) {
            br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxyInterface response = (br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(FormDinamicoResponseRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxy.FormDinamicoResponseRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxy.FormDinamicoResponseRealmColumnInfo) realm.getSchema().getColumnInfo(FormDinamicoResponseRealm.class);
            long rowIndex = OsObject.createRow(table);
            cache.put(realmObject, rowIndex);
            String id = response.realmGet$id();
            if (id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idIndex, rowIndex, id, false);
            }
            String jsonFormDinamico = response.realmGet$jsonFormDinamico();
            if (jsonFormDinamico != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.jsonFormDinamicoIndex, rowIndex, jsonFormDinamico, false);
            }
        } else if (clazz.equals(br.com.bradafen.forms.services.ItemAlarmeRealm.class)) {
            br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxyInterface itemAlarme = (br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(ItemAlarmeRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxy.ItemAlarmeRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxy.ItemAlarmeRealmColumnInfo) realm.getSchema().getColumnInfo(ItemAlarmeRealm.class);
            long pkColumnIndex = columnInfo.idIndex;
            Integer primaryKeyValue = itemAlarme.realmGet$id();
            // For example, with id 7 already stored, nativeFindFirstInt returns that row rather
            // than -1, and the duplicate exception is thrown before a row is created.
            if ((primaryKeyValue != null ? Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, itemAlarme.realmGet$id()) : -1L) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            // The row is created with the id as key. The other thirteen columns follow: integers
            // and booleans unconditionally, Strings only when non-null.
            long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, itemAlarme.realmGet$id());
            cache.put(realmObject, rowIndex);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.activeIndex, rowIndex, itemAlarme.realmGet$active(), false);
            String label = itemAlarme.realmGet$label();
            if (label != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.labelIndex, rowIndex, label, false);
            }
            // hour and minute are written as longs into separate columns; a 07:30 alarm stores 7
            // and 30.
            Table.nativeSetLong(tableNativePtr, columnInfo.hourIndex, rowIndex, itemAlarme.realmGet$hour(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.minuteIndex, rowIndex, itemAlarme.realmGet$minute(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.vibrateIndex, rowIndex, itemAlarme.realmGet$vibrate(), false);
            String repeat = itemAlarme.realmGet$repeat();
            if (repeat != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.repeatIndex, rowIndex, repeat, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.challengeDoneIndex, rowIndex, itemAlarme.realmGet$challengeDone(), false);
            String userId = itemAlarme.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, userId, false);
            }
            String companyId = itemAlarme.realmGet$companyId();
            if (companyId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.companyIdIndex, rowIndex, companyId, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isRepeatIndex, rowIndex, itemAlarme.realmGet$isRepeat(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.dayIndex, rowIndex, itemAlarme.realmGet$day(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.monthIndex, rowIndex, itemAlarme.realmGet$month(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.yearIndex, rowIndex, itemAlarme.realmGet$year(), false);
        } else if (clazz.equals(br.com.bradafen.forms.services.PhotoRequestRealm.class)) {
            // PhotoRequestRealm insert is delegated with the shared cache.
            br_com_bradafen_forms_services_PhotoRequestRealmRealmProxy.insert(realm, (br.com.bradafen.forms.services.PhotoRequestRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.forms.services.UseTermsRealm.class)) {
            br_com_bradafen_forms_services_UseTermsRealmRealmProxyInterface useTerms = (br_com_bradafen_forms_services_UseTermsRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(UseTermsRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_forms_services_UseTermsRealmRealmProxy.UseTermsRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_UseTermsRealmRealmProxy.UseTermsRealmColumnInfo) realm.getSchema().getColumnInfo(UseTermsRealm.class);
            long pkColumnIndex = columnInfo.idIndex;
            String primaryKeyValue = useTerms.realmGet$id();
            if ((primaryKeyValue == null ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex) : Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue)) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            cache.put(realmObject, rowIndex);
            String userId = useTerms.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, userId, false);
            }
            String appId = useTerms.realmGet$appId();
            if (appId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.appIdIndex, rowIndex, appId, false);
            }
            String appCompanyId = useTerms.realmGet$appCompanyId();
            if (appCompanyId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.appCompanyIdIndex, rowIndex, appCompanyId, false);
            }
            String alertLinkText = useTerms.realmGet$alertLinkText();
            if (alertLinkText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.alertLinkTextIndex, rowIndex, alertLinkText, false);
            }
            String alertCheckText = useTerms.realmGet$alertCheckText();
            if (alertCheckText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.alertCheckTextIndex, rowIndex, alertCheckText, false);
            }
            String alertTitleText = useTerms.realmGet$alertTitleText();
            if (alertTitleText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.alertTitleTextIndex, rowIndex, alertTitleText, false);
            }
            String alertAcceptButtonText = useTerms.realmGet$alertAcceptButtonText();
            if (alertAcceptButtonText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.alertAcceptButtonTextIndex, rowIndex, alertAcceptButtonText, false);
            }
            String alertAcceptLaterButtonText = useTerms.realmGet$alertAcceptLaterButtonText();
            if (alertAcceptLaterButtonText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.alertAcceptLaterButtonTextIndex, rowIndex, alertAcceptLaterButtonText, false);
            }
            // alertUnusableAppLabel is a boolean and is written without a null check, between the
            // String columns.
            Table.nativeSetBoolean(tableNativePtr, columnInfo.alertUnusableAppLabelIndex, rowIndex, useTerms.realmGet$alertUnusableAppLabel(), false);
            String version = useTerms.realmGet$version();
            if (version != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, version, false);
            }
            String link = useTerms.realmGet$link();
            if (link != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.linkIndex, rowIndex, link, false);
            }
            String alertLevel = useTerms.realmGet$alertLevel();
            if (alertLevel != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.alertLevelIndex, rowIndex, alertLevel, false);
            }
            String acceptAt = useTerms.realmGet$acceptAt();
            if (acceptAt != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.acceptAtIndex, rowIndex, acceptAt, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.acceptIndex, rowIndex, useTerms.realmGet$accept(), false);
            String alertIcon = useTerms.realmGet$alertIcon();
            if (alertIcon != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.alertIconIndex, rowIndex, alertIcon, false);
            }
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ActionRealm.class)) {
            // ActionRealm insert is delegated. AppInfoRealm below calls the same static insert for
            // its three links.
            br_com_bradafen_model_realmobjects_ActionRealmRealmProxy.insert(realm, (br.com.bradafen.model.realmobjects.ActionRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.AppInfoRealm.class)) {
            br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxyInterface appInfo = (br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(AppInfoRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxy.AppInfoRealmColumnInfo columnInfo = (br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxy.AppInfoRealmColumnInfo) realm.getSchema().getColumnInfo(AppInfoRealm.class);
            long pkColumnIndex = columnInfo.idIndex;
            String primaryKeyValue = appInfo.realmGet$id();
            if ((primaryKeyValue == null ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex) : Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue)) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            cache.put(realmObject, rowIndex);
            String name = appInfo.realmGet$name();
            if (name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, name, false);
            }
            String type = appInfo.realmGet$type();
            if (type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, type, false);
            }
            String labelAddApp = appInfo.realmGet$labelAddApp();
            if (labelAddApp != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.labelAddAppIndex, rowIndex, labelAddApp, false);
            }
            String labelChooseApps = appInfo.realmGet$labelChooseApps();
            if (labelChooseApps != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.labelChooseAppsIndex, rowIndex, labelChooseApps, false);
            }
            // deleteAccountEnabled, enableShare, hasUsername, enable and deviceLogEnable are
            // booleans written unconditionally wherever they fall in the sequence.
            Table.nativeSetBoolean(tableNativePtr, columnInfo.deleteAccountEnabledIndex, rowIndex, appInfo.realmGet$deleteAccountEnabled(), false);
            String urlUseTerm = appInfo.realmGet$urlUseTerm();
            if (urlUseTerm != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.urlUseTermIndex, rowIndex, urlUseTerm, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.enableShareIndex, rowIndex, appInfo.realmGet$enableShare(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.hasUsernameIndex, rowIndex, appInfo.realmGet$hasUsername(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.enableIndex, rowIndex, appInfo.realmGet$enable(), false);
            // Single links: a set ActionRealm first gets a row, from cache or by inserting it,
            // then nativeSetLink points the column at that row. A null link is left unset.
            ActionRealm recoveryPassword = appInfo.realmGet$recoveryPassword();
            if (recoveryPassword != null) {
                // If recoveryPassword and changePassword are the same ActionRealm object, the
                // second lookup finds it in cache and both columns link to one row.
                Long cacheRecoveryPassword = cache.get(recoveryPassword);
                if (cacheRecoveryPassword == null) {
                    // The action is inserted before the link is set because nativeSetLink takes a
                    // row index that must already exist.
                    cacheRecoveryPassword = br_com_bradafen_model_realmobjects_ActionRealmRealmProxy.insert(realm, recoveryPassword, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.recoveryPasswordIndex, rowIndex, cacheRecoveryPassword, false);
            }
            ActionRealm changePassword = appInfo.realmGet$changePassword();
            if (changePassword != null) {
                Long cacheChangePassword = cache.get(changePassword);
                if (cacheChangePassword == null) {
                    cacheChangePassword = br_com_bradafen_model_realmobjects_ActionRealmRealmProxy.insert(realm, changePassword, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.changePasswordIndex, rowIndex, cacheChangePassword, false);
            }
            ActionRealm register = appInfo.realmGet$register();
            if (register != null) {
                Long cacheRegister = cache.get(register);
                if (cacheRegister == null) {
                    cacheRegister = br_com_bradafen_model_realmobjects_ActionRealmRealmProxy.insert(realm, register, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.registerIndex, rowIndex, cacheRegister, false);
            }
            String webSocketUrl = appInfo.realmGet$webSocketUrl();
            if (webSocketUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.webSocketUrlIndex, rowIndex, webSocketUrl, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.deviceLogEnableIndex, rowIndex, appInfo.realmGet$deviceLogEnable(), false);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ComboRealm.class)) {
            br_com_bradafen_model_realmobjects_ComboRealmRealmProxyInterface combo = (br_com_bradafen_model_realmobjects_ComboRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(ComboRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_model_realmobjects_ComboRealmRealmProxy.ComboRealmColumnInfo columnInfo = (br_com_bradafen_model_realmobjects_ComboRealmRealmProxy.ComboRealmColumnInfo) realm.getSchema().getColumnInfo(ComboRealm.class);
            long pkColumnIndex = columnInfo.idIndex;
            String primaryKeyValue = combo.realmGet$id();
            if ((primaryKeyValue == null ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex) : Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue)) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            cache.put(realmObject, rowIndex);
            String userId = combo.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, userId, false);
            }
            String companyId = combo.realmGet$companyId();
            if (companyId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.companyIdIndex, rowIndex, companyId, false);
            }
            String hash = combo.realmGet$hash();
            if (hash != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.hashIndex, rowIndex, hash, false);
            }
            String comboJson = combo.realmGet$comboJson();
            if (comboJson != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.comboJsonIndex, rowIndex, comboJson, false);
            }
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameEvolutivoRealm.class)) {
            // ExameEvolutivoRealm, ExameImagemRealm and ExameItemRealm inserts are delegated with
            // the shared cache.
            br_com_bradafen_model_realmobjects_ExameEvolutivoRealmRealmProxy.insert(realm, (br.com.bradafen.model.realmobjects.ExameEvolutivoRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameImagemRealm.class)) {
            br_com_bradafen_model_realmobjects_ExameImagemRealmRealmProxy.insert(realm, (br.com.bradafen.model.realmobjects.ExameImagemRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameItemRealm.class)) {
            br_com_bradafen_model_realmobjects_ExameItemRealmRealmProxy.insert(realm, (br.com.bradafen.model.realmobjects.ExameItemRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameLocalRealm.class)) {
            br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxyInterface exameLocal = (br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(ExameLocalRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxy.ExameLocalRealmColumnInfo columnInfo = (br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxy.ExameLocalRealmColumnInfo) realm.getSchema().getColumnInfo(ExameLocalRealm.class);
            long pkColumnIndex = columnInfo.IdIndex;
            Long primaryKeyValue = exameLocal.realmGet$Id();
            // A null Id skips the lookup. For example, Id 12 already stored throws, while an
            // unused Id 12 goes on to create the row.
            if ((primaryKeyValue != null ? Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, exameLocal.realmGet$Id()) : -1L) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            // createRowWithPrimaryKey receives the Id read again from the source, the same value
            // that was checked above.
            long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, exameLocal.realmGet$Id());
            cache.put(realmObject, rowIndex);
            String nome = exameLocal.realmGet$Nome();
            if (nome != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.NomeIndex, rowIndex, nome, false);
            }
            String nomeNormalizado = exameLocal.realmGet$NomeNormalizado();
            if (nomeNormalizado != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.NomeNormalizadoIndex, rowIndex, nomeNormalizado, false);
            }
            String descricao = exameLocal.realmGet$Descricao();
            if (descricao != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.DescricaoIndex, rowIndex, descricao, false);
            }
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameRealm.class)) {
            br_com_bradafen_model_realmobjects_ExameRealmRealmProxyInterface exame = (br_com_bradafen_model_realmobjects_ExameRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(ExameRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_model_realmobjects_ExameRealmRealmProxy.ExameRealmColumnInfo columnInfo = (br_com_bradafen_model_realmobjects_ExameRealmRealmProxy.ExameRealmColumnInfo) realm.getSchema().getColumnInfo(ExameRealm.class);
            long pkColumnIndex = columnInfo.IdLocalIndex;
            Long primaryKeyValue = exame.realmGet$IdLocal();
            // The duplicate check mirrors ExameLocalRealm's: lookup only for a non-null IdLocal,
            // throw on a hit.
            if ((primaryKeyValue != null ? Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, exame.realmGet$IdLocal()) : -1L) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, exame.realmGet$IdLocal());
            cache.put(realmObject, rowIndex);
            // Id is an ordinary String column here; the key is IdLocal.
            String id = exame.realmGet$Id();
            if (id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.IdIndex, rowIndex, id, false);
            }
            String codExame = exame.realmGet$CodExame();
            if (codExame != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.CodExameIndex, rowIndex, codExame, false);
            }
            String valor = exame.realmGet$Valor();
            if (valor != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ValorIndex, rowIndex, valor, false);
            }
            String nome = exame.realmGet$Nome();
            if (nome != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.NomeIndex, rowIndex, nome, false);
            }
            String tipo = exame.realmGet$Tipo();
            if (tipo != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.TipoIndex, rowIndex, tipo, false);
            }
            String dtExecucao = exame.realmGet$DtExecucao();
            if (dtExecucao != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.DtExecucaoIndex, rowIndex, dtExecucao, false);
            }
            String dtLiberacao = exame.realmGet$DtLiberacao();
            if (dtLiberacao != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.DtLiberacaoIndex, rowIndex, dtLiberacao, false);
            }
            // Each list is filled the same way: items from cache, or inserted through their proxy,
            // are appended by row index. A null list leaves the column empty.
            RealmList<ExameImagemRealm> lstImagensList = exame.realmGet$LstImagens();
            if (lstImagensList != null) {
                // OsList is bound to the new row's LstImagens column, so the appended indices
                // become links from this exam.
                OsList lstImagensOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.LstImagensIndex);
                for (ExameImagemRealm lstImagensItem : lstImagensList) {
                    Long cacheItemIndex = cache.get(lstImagensItem);
                    if (cacheItemIndex == null) {
                        cacheItemIndex = br_com_bradafen_model_realmobjects_ExameImagemRealmRealmProxy.insert(realm, lstImagensItem, cache);
                    }
                    lstImagensOsList.addRow(cacheItemIndex);
                }
            }
            String laudo = exame.realmGet$Laudo();
            if (laudo != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.LaudoIndex, rowIndex, laudo, false);
            }
            RealmList<ExameItemRealm> lstItensExameList = exame.realmGet$LstItensExame();
            if (lstItensExameList != null) {
                OsList lstItensExameOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.LstItensExameIndex);
                // An ExameItemRealm already in cache, reached earlier through any path that shares
                // this cache, is linked without a second insert.
                for (ExameItemRealm lstItensExameItem : lstItensExameList) {
                    Long cacheItemIndex = cache.get(lstItensExameItem);
                    if (cacheItemIndex == null) {
                        cacheItemIndex = br_com_bradafen_model_realmobjects_ExameItemRealmRealmProxy.insert(realm, lstItensExameItem, cache);
                    }
                    lstItensExameOsList.addRow(cacheItemIndex);
                }
            }
            String vAccessionNumber = exame.realmGet$vAccessionNumber();
            if (vAccessionNumber != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.vAccessionNumberIndex, rowIndex, vAccessionNumber, false);
            }
            String idUsuario = exame.realmGet$IdUsuario();
            if (idUsuario != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.IdUsuarioIndex, rowIndex, idUsuario, false);
            }
            // Actions use the same ActionRealm insert as AppInfoRealm's links, so an action object
            // reached through both is written once when they share a cache.
            RealmList<ActionRealm> actionsList = exame.realmGet$Actions();
            if (actionsList != null) {
                OsList actionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.ActionsIndex);
                for (ActionRealm actionsItem : actionsList) {
                    Long cacheItemIndex = cache.get(actionsItem);
                    if (cacheItemIndex == null) {
                        cacheItemIndex = br_com_bradafen_model_realmobjects_ActionRealmRealmProxy.insert(realm, actionsItem, cache);
                    }
                    actionsOsList.addRow(cacheItemIndex);
                }
            }
            String resultado = exame.realmGet$Resultado();
            if (resultado != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ResultadoIndex, rowIndex, resultado, false);
            }
            String valorReferencia = exame.realmGet$ValorReferencia();
            if (valorReferencia != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ValorReferenciaIndex, rowIndex, valorReferencia, false);
            }
            String dtLiberacaoParaCompartilhamento = exame.realmGet$DtLiberacaoParaCompartilhamento();
            if (dtLiberacaoParaCompartilhamento != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.DtLiberacaoParaCompartilhamentoIndex, rowIndex, dtLiberacaoParaCompartilhamento, false);
            }
            String numProntuario = exame.realmGet$numProntuario();
            if (numProntuario != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.numProntuarioIndex, rowIndex, numProntuario, false);
            }
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.LocaisUsuarioRealm.class)) {
            br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxyInterface locaisUsuario = (br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(LocaisUsuarioRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxy.LocaisUsuarioRealmColumnInfo columnInfo = (br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxy.LocaisUsuarioRealmColumnInfo) realm.getSchema().getColumnInfo(LocaisUsuarioRealm.class);
            long rowIndex = OsObject.createRow(table);
            cache.put(realmObject, rowIndex);
            String idLocal = locaisUsuario.realmGet$idLocal();
            if (idLocal != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idLocalIndex, rowIndex, idLocal, false);
            }
            String idUsuario = locaisUsuario.realmGet$idUsuario();
            if (idUsuario != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idUsuarioIndex, rowIndex, idUsuario, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isEnableIndex, rowIndex, locaisUsuario.realmGet$isEnable(), false);
            String localJson = locaisUsuario.realmGet$localJson();
            if (localJson != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.localJsonIndex, rowIndex, localJson, false);
            }
            String companyColor = locaisUsuario.realmGet$companyColor();
            if (companyColor != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.companyColorIndex, rowIndex, companyColor, false);
            }
            String name = locaisUsuario.realmGet$name();
            if (name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, name, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isOwnerIndex, rowIndex, locaisUsuario.realmGet$isOwner(), false);
            String logoSecundary = locaisUsuario.realmGet$logoSecundary();
            if (logoSecundary != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.logoSecundaryIndex, rowIndex, logoSecundary, false);
            }
            String authType = locaisUsuario.realmGet$authType();
            if (authType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.authTypeIndex, rowIndex, authType, false);
            }
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.MensagemRealm.class)) {
            // MensagemRealm, MessagePriorityRealm and ParameterRealm inserts are delegated with
            // the shared cache.
            br_com_bradafen_model_realmobjects_MensagemRealmRealmProxy.insert(realm, (br.com.bradafen.model.realmobjects.MensagemRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.MessagePriorityRealm.class)) {
            br_com_bradafen_model_realmobjects_MessagePriorityRealmRealmProxy.insert(realm, (br.com.bradafen.model.realmobjects.MessagePriorityRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ParameterRealm.class)) {
            br_com_bradafen_model_realmobjects_ParameterRealmRealmProxy.insert(realm, (br.com.bradafen.model.realmobjects.ParameterRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.PathRealm.class)) {
            br_com_bradafen_model_realmobjects_PathRealmRealmProxyInterface path = (br_com_bradafen_model_realmobjects_PathRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(PathRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_model_realmobjects_PathRealmRealmProxy.PathRealmColumnInfo columnInfo = (br_com_bradafen_model_realmobjects_PathRealmRealmProxy.PathRealmColumnInfo) realm.getSchema().getColumnInfo(PathRealm.class);
            long pkColumnIndex = columnInfo.idIndex;
            String primaryKeyValue = path.realmGet$id();
            if ((primaryKeyValue == null ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex) : Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue)) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            cache.put(realmObject, rowIndex);
            String userId = path.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, userId, false);
            }
            String companyId = path.realmGet$companyId();
            if (companyId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.companyIdIndex, rowIndex, companyId, false);
            }
            String pathJson = path.realmGet$pathJson();
            if (pathJson != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pathJsonIndex, rowIndex, pathJson, false);
            }
            String name = path.realmGet$name();
            if (name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, name, false);
            }
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ProfileUsuarioRealm.class)) {
            // ProfileUsuarioRealm is delegated here but written inline by insertOrUpdate below.
            br_com_bradafen_model_realmobjects_ProfileUsuarioRealmRealmProxy.insert(realm, (br.com.bradafen.model.realmobjects.ProfileUsuarioRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.QRCodeRealm.class)) {
            // QRCodeRealm, RealmString, ValueToSaveRealm, Detail, Info and Item inserts are
            // delegated with the shared cache.
            br_com_bradafen_model_realmobjects_QRCodeRealmRealmProxy.insert(realm, (br.com.bradafen.model.realmobjects.QRCodeRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.RealmString.class)) {
            br_com_bradafen_model_realmobjects_RealmStringRealmProxy.insert(realm, (br.com.bradafen.model.realmobjects.RealmString) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ValueToSaveRealm.class)) {
            br_com_bradafen_model_realmobjects_ValueToSaveRealmRealmProxy.insert(realm, (br.com.bradafen.model.realmobjects.ValueToSaveRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.ws.Detail.class)) {
            br_com_bradafen_model_ws_DetailRealmProxy.insert(realm, (br.com.bradafen.model.ws.Detail) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.ws.Info.class)) {
            br_com_bradafen_model_ws_InfoRealmProxy.insert(realm, (br.com.bradafen.model.ws.Info) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.ws.Item.class)) {
            br_com_bradafen_model_ws_ItemRealmProxy.insert(realm, (br.com.bradafen.model.ws.Item) realmObject, cache);
        } else {
            // Thrown only after no branch matched, so no row has been created in this call.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Like insert, but a row whose key matches is reused and overwritten instead of raising a
     * duplicate error. Every nullable String column and single link is written even when null, so
     * stale values on a reused row are cleared. Inline classes without a key still get a new row
     * on each call. Fourteen classes are written inline and fourteen are delegated to
     * insertOrUpdate on their proxy.
     */
    @Override
    public final void insertOrUpdate(Realm realm, RealmModel realmObject, HashMap<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((realmObject instanceof RealmObjectProxy) ? realmObject.getClass().getSuperclass() : realmObject.getClass());

        // FormDinamicoRealm: find by formIdCompanyId, create only when absent, then write all four
        // other Strings, nulls included.
        if (clazz.equals(br.com.bradafen.forms.FormDinamicoRealm.class)) {
            br_com_bradafen_forms_FormDinamicoRealmRealmProxyInterface formDinamico = (br_com_bradafen_forms_FormDinamicoRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(FormDinamicoRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_forms_FormDinamicoRealmRealmProxy.FormDinamicoRealmColumnInfo columnInfo = (br_com_bradafen_forms_FormDinamicoRealmRealmProxy.FormDinamicoRealmColumnInfo) realm.getSchema().getColumnInfo(FormDinamicoRealm.class);
            long pkColumnIndex = columnInfo.formIdCompanyIdIndex;
            String primaryKeyValue = formDinamico.realmGet$formIdCompanyId();
            long rowIndex;
            // Find-or-create. For example, key "K" stored on row 4 gives rowIndex 4 and the writes
            // below overwrite it; an absent key gives -1 and a new row keyed "K".
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }
            // Cached whether the row was found or created, so links to this source elsewhere in
            // the same call reuse it.
            cache.put(realmObject, rowIndex);
            String formId = formDinamico.realmGet$formId();
            if (formId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.formIdIndex, rowIndex, formId, false);
            } else {
                // An explicit null clears a value left over from an earlier write to a reused row.
                // insert does not need this because its rows are created fresh.
                Table.nativeSetNull(tableNativePtr, columnInfo.formIdIndex, rowIndex, false);
            }
            String formBody = formDinamico.realmGet$formBody();
            if (formBody != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.formBodyIndex, rowIndex, formBody, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.formBodyIndex, rowIndex, false);
            }
            String appCompanyId = formDinamico.realmGet$appCompanyId();
            if (appCompanyId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.appCompanyIdIndex, rowIndex, appCompanyId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.appCompanyIdIndex, rowIndex, false);
            }
            String hash = formDinamico.realmGet$hash();
            if (hash != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.hashIndex, rowIndex, hash, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.hashIndex, rowIndex, false);
            }
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm.class)) {
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxyInterface answers = (br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(FormDinamicoEmbarcadoAnswersRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxy.FormDinamicoEmbarcadoAnswersRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxy.FormDinamicoEmbarcadoAnswersRealmColumnInfo) realm.getSchema().getColumnInfo(FormDinamicoEmbarcadoAnswersRealm.class);
            long pkColumnIndex = columnInfo.hashFormParametersIndex;
            String primaryKeyValue = answers.realmGet$hashFormParameters();
            long rowIndex;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }
            cache.put(realmObject, rowIndex);
            String userId = answers.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, userId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.userIdIndex, rowIndex, false);
            }
            String companyId = answers.realmGet$companyId();
            if (companyId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.companyIdIndex, rowIndex, companyId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.companyIdIndex, rowIndex, false);
            }
            String formId = answers.realmGet$formId();
            if (formId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.formIdIndex, rowIndex, formId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.formIdIndex, rowIndex, false);
            }
            String rootParentId = answers.realmGet$rootParentId();
            if (rootParentId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.rootParentIdIndex, rowIndex, rootParentId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.rootParentIdIndex, rowIndex, false);
            }
            String identifier = answers.realmGet$identifier();
            if (identifier != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.identifierIndex, rowIndex, identifier, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.identifierIndex, rowIndex, false);
            }
            String jsonFormDinamico = answers.realmGet$jsonFormDinamico();
            if (jsonFormDinamico != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.jsonFormDinamicoIndex, rowIndex, jsonFormDinamico, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.jsonFormDinamicoIndex, rowIndex, false);
            }
            String lastUpdate = answers.realmGet$lastUpdate();
            if (lastUpdate != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.lastUpdateIndex, rowIndex, lastUpdate, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.lastUpdateIndex, rowIndex, false);
            }
            String serviceId = answers.realmGet$serviceId();
            if (serviceId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, serviceId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, false);
            }
            String numeroOrdem = answers.realmGet$numeroOrdem();
            if (numeroOrdem != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.numeroOrdemIndex, rowIndex, numeroOrdem, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.numeroOrdemIndex, rowIndex, false);
            }
            String status = answers.realmGet$status();
            if (status != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, status, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.autoLocationIndex, rowIndex, answers.realmGet$autoLocation(), false);
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm.class)) {
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxyInterface embarcado = (br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(FormDinamicoEmbarcadoRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxy.FormDinamicoEmbarcadoRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxy.FormDinamicoEmbarcadoRealmColumnInfo) realm.getSchema().getColumnInfo(FormDinamicoEmbarcadoRealm.class);
            long pkColumnIndex = columnInfo.rootParentIdIndex;
            String primaryKeyValue = embarcado.realmGet$rootParentId();
            long rowIndex;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }
            cache.put(realmObject, rowIndex);
            String identifierUnique = embarcado.realmGet$identifierUnique();
            if (identifierUnique != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.identifierUniqueIndex, rowIndex, identifierUnique, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.identifierUniqueIndex, rowIndex, false);
            }
            String hash = embarcado.realmGet$hash();
            if (hash != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.hashIndex, rowIndex, hash, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.hashIndex, rowIndex, false);
            }
            String jsonFormDinamico = embarcado.realmGet$jsonFormDinamico();
            if (jsonFormDinamico != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.jsonFormDinamicoIndex, rowIndex, jsonFormDinamico, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.jsonFormDinamicoIndex, rowIndex, false);
            }
            String userId = embarcado.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, userId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.userIdIndex, rowIndex, false);
            }
            String companyId = embarcado.realmGet$companyId();
            if (companyId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.companyIdIndex, rowIndex, companyId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.companyIdIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.autoLocationIndex, rowIndex, embarcado.realmGet$autoLocation(), false);
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEnvioRealm.class)) {
            br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxyInterface envio = (br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(FormDinamicoEnvioRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxy.FormDinamicoEnvioRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxy.FormDinamicoEnvioRealmColumnInfo) realm.getSchema().getColumnInfo(FormDinamicoEnvioRealm.class);
            long rowIndex = OsObject.createRow(table);
            cache.put(realmObject, rowIndex);
            String userId = envio.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, userId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.userIdIndex, rowIndex, false);
            }
            String scheduleId = envio.realmGet$scheduleId();
            if (scheduleId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.scheduleIdIndex, rowIndex, scheduleId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.scheduleIdIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.contentIdIndex, rowIndex, envio.realmGet$contentId(), false);
            String contentKey = envio.realmGet$contentKey();
            if (contentKey != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.contentKeyIndex, rowIndex, contentKey, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.contentKeyIndex, rowIndex, false);
            }
            // The OsList wraps the photoRequestRealm list of the row; its current size, compared
            // with the source list, picks between replacing in place and rebuilding.
            OsList photoRequestRealmOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.photoRequestRealmIndex);
            RealmList<PhotoRequestRealm> photoRequestRealmList = envio.realmGet$photoRequestRealm();
            // Unequal sizes or a null source take the else branch. With equal sizes, slot i is
            // overwritten with setRow; for example, two items over two stored links rewrite links
            // 0 and 1.
            if (photoRequestRealmList != null && photoRequestRealmList.size() == photoRequestRealmOsList.size()) {
                // Same size, so the existing rows are replaced in place
                int objectCount = photoRequestRealmList.size();
                for (int i = 0; i < objectCount; i++) {
                    PhotoRequestRealm photoRequestRealmItem = photoRequestRealmList.get(i);
                    Long cacheItemIndex = cache.get(photoRequestRealmItem);
                    if (cacheItemIndex == null) {
                        // Items go through insertOrUpdate on the PhotoRequestRealm proxy, matching
                        // this method's mode, and share the cache.
                        cacheItemIndex = br_com_bradafen_forms_services_PhotoRequestRealmRealmProxy.insertOrUpdate(realm, photoRequestRealmItem, cache);
                    }
                    photoRequestRealmOsList.setRow(i, cacheItemIndex);
                }
            } else {
                // removeAll empties the list. A null source then leaves it empty; a non-null one
                // is appended item by item, in order.
                photoRequestRealmOsList.removeAll();
                if (photoRequestRealmList != null) {
                    for (PhotoRequestRealm photoRequestRealmItem : photoRequestRealmList) {
                        Long cacheItemIndex = cache.get(photoRequestRealmItem);
                        if (cacheItemIndex == null) {
                            cacheItemIndex = br_com_bradafen_forms_services_PhotoRequestRealmRealmProxy.insertOrUpdate(realm, photoRequestRealmItem, cache);
                        }
                        photoRequestRealmOsList.addRow(cacheItemIndex);
                    }
                }
            }
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoResponseRealm.class)) {
            br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxyInterface response = (br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(FormDinamicoResponseRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxy.FormDinamicoResponseRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxy.FormDinamicoResponseRealmColumnInfo) realm.getSchema().getColumnInfo(FormDinamicoResponseRealm.class);
            long rowIndex = OsObject.createRow(table);
            cache.put(realmObject, rowIndex);
            String id = response.realmGet$id();
            if (id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idIndex, rowIndex, id, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.idIndex, rowIndex, false);
            }
            String jsonFormDinamico = response.realmGet$jsonFormDinamico();
            if (jsonFormDinamico != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.jsonFormDinamicoIndex, rowIndex, jsonFormDinamico, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.jsonFormDinamicoIndex, rowIndex, false);
            }
        } else if (clazz.equals(br.com.bradafen.forms.services.ItemAlarmeRealm.class)) {
            br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxyInterface itemAlarme = (br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(ItemAlarmeRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxy.ItemAlarmeRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxy.ItemAlarmeRealmColumnInfo) realm.getSchema().getColumnInfo(ItemAlarmeRealm.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex;
            // Looks up the alarm's id with the native int search; -1 means no row holds it.
            if (Integer.valueOf(itemAlarme.realmGet$id()) != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, itemAlarme.realmGet$id());
            } else {
                rowIndex = -1L;
            }
            // With no match, a row is created keyed by the id; for example, an absent id 7 creates
            // a row keyed 7.
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, itemAlarme.realmGet$id());
            }
            cache.put(realmObject, rowIndex);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.activeIndex, rowIndex, itemAlarme.realmGet$active(), false);
            String label = itemAlarme.realmGet$label();
            if (label != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.labelIndex, rowIndex, label, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.labelIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.hourIndex, rowIndex, itemAlarme.realmGet$hour(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.minuteIndex, rowIndex, itemAlarme.realmGet$minute(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.vibrateIndex, rowIndex, itemAlarme.realmGet$vibrate(), false);
            String repeat = itemAlarme.realmGet$repeat();
            if (repeat != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.repeatIndex, rowIndex, repeat, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.repeatIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.challengeDoneIndex, rowIndex, itemAlarme.realmGet$challengeDone(), false);
            String userId = itemAlarme.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, userId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.userIdIndex, rowIndex, false);
            }
            String companyId = itemAlarme.realmGet$companyId();
            if (companyId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.companyIdIndex, rowIndex, companyId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.companyIdIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isRepeatIndex, rowIndex, itemAlarme.realmGet$isRepeat(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.dayIndex, rowIndex, itemAlarme.realmGet$day(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.monthIndex, rowIndex, itemAlarme.realmGet$month(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.yearIndex, rowIndex, itemAlarme.realmGet$year(), false);
        } else if (clazz.equals(br.com.bradafen.forms.services.PhotoRequestRealm.class)) {
            br_com_bradafen_forms_services_PhotoRequestRealmRealmProxy.insertOrUpdate(realm, (br.com.bradafen.forms.services.PhotoRequestRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.forms.services.UseTermsRealm.class)) {
            br_com_bradafen_forms_services_UseTermsRealmRealmProxyInterface useTerms = (br_com_bradafen_forms_services_UseTermsRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(UseTermsRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_forms_services_UseTermsRealmRealmProxy.UseTermsRealmColumnInfo columnInfo = (br_com_bradafen_forms_services_UseTermsRealmRealmProxy.UseTermsRealmColumnInfo) realm.getSchema().getColumnInfo(UseTermsRealm.class);
            long pkColumnIndex = columnInfo.idIndex;
            String primaryKeyValue = useTerms.realmGet$id();
            long rowIndex;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }
            cache.put(realmObject, rowIndex);
            String userId = useTerms.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, userId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.userIdIndex, rowIndex, false);
            }
            String appId = useTerms.realmGet$appId();
            if (appId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.appIdIndex, rowIndex, appId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.appIdIndex, rowIndex, false);
            }
            String appCompanyId = useTerms.realmGet$appCompanyId();
            if (appCompanyId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.appCompanyIdIndex, rowIndex, appCompanyId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.appCompanyIdIndex, rowIndex, false);
            }
            String alertLinkText = useTerms.realmGet$alertLinkText();
            if (alertLinkText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.alertLinkTextIndex, rowIndex, alertLinkText, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.alertLinkTextIndex, rowIndex, false);
            }
            String alertCheckText = useTerms.realmGet$alertCheckText();
            if (alertCheckText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.alertCheckTextIndex, rowIndex, alertCheckText, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.alertCheckTextIndex, rowIndex, false);
            }
            String alertTitleText = useTerms.realmGet$alertTitleText();
            if (alertTitleText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.alertTitleTextIndex, rowIndex, alertTitleText, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.alertTitleTextIndex, rowIndex, false);
            }
            String alertAcceptButtonText = useTerms.realmGet$alertAcceptButtonText();
            if (alertAcceptButtonText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.alertAcceptButtonTextIndex, rowIndex, alertAcceptButtonText, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.alertAcceptButtonTextIndex, rowIndex, false);
            }
            String alertAcceptLaterButtonText = useTerms.realmGet$alertAcceptLaterButtonText();
            if (alertAcceptLaterButtonText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.alertAcceptLaterButtonTextIndex, rowIndex, alertAcceptLaterButtonText, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.alertAcceptLaterButtonTextIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.alertUnusableAppLabelIndex, rowIndex, useTerms.realmGet$alertUnusableAppLabel(), false);
            String version = useTerms.realmGet$version();
            if (version != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, version, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.versionIndex, rowIndex, false);
            }
            String link = useTerms.realmGet$link();
            if (link != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.linkIndex, rowIndex, link, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.linkIndex, rowIndex, false);
            }
            String alertLevel = useTerms.realmGet$alertLevel();
            if (alertLevel != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.alertLevelIndex, rowIndex, alertLevel, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.alertLevelIndex, rowIndex, false);
            }
            String acceptAt = useTerms.realmGet$acceptAt();
            if (acceptAt != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.acceptAtIndex, rowIndex, acceptAt, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.acceptAtIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.acceptIndex, rowIndex, useTerms.realmGet$accept(), false);
            String alertIcon = useTerms.realmGet$alertIcon();
            if (alertIcon != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.alertIconIndex, rowIndex, alertIcon, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.alertIconIndex, rowIndex, false);
            }
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ActionRealm.class)) {
            // ActionRealm upsert is delegated; AppInfoRealm's links below use the same call.
            br_com_bradafen_model_realmobjects_ActionRealmRealmProxy.insertOrUpdate(realm, (br.com.bradafen.model.realmobjects.ActionRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.AppInfoRealm.class)) {
            br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxyInterface appInfo = (br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(AppInfoRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxy.AppInfoRealmColumnInfo columnInfo = (br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxy.AppInfoRealmColumnInfo) realm.getSchema().getColumnInfo(AppInfoRealm.class);
            long pkColumnIndex = columnInfo.idIndex;
            String primaryKeyValue = appInfo.realmGet$id();
            long rowIndex;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }
            cache.put(realmObject, rowIndex);
            String name = appInfo.realmGet$name();
            if (name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
            }
            String type = appInfo.realmGet$type();
            if (type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, type, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
            }
            String labelAddApp = appInfo.realmGet$labelAddApp();
            if (labelAddApp != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.labelAddAppIndex, rowIndex, labelAddApp, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.labelAddAppIndex, rowIndex, false);
            }
            String labelChooseApps = appInfo.realmGet$labelChooseApps();
            if (labelChooseApps != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.labelChooseAppsIndex, rowIndex, labelChooseApps, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.labelChooseAppsIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.deleteAccountEnabledIndex, rowIndex, appInfo.realmGet$deleteAccountEnabled(), false);
            String urlUseTerm = appInfo.realmGet$urlUseTerm();
            if (urlUseTerm != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.urlUseTermIndex, rowIndex, urlUseTerm, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.urlUseTermIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.enableShareIndex, rowIndex, appInfo.realmGet$enableShare(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.hasUsernameIndex, rowIndex, appInfo.realmGet$hasUsername(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.enableIndex, rowIndex, appInfo.realmGet$enable(), false);
            // A set link upserts its ActionRealm, unless it is cached, and points the column at
            // that row.
            ActionRealm recoveryPassword = appInfo.realmGet$recoveryPassword();
            if (recoveryPassword != null) {
                Long cacheRecoveryPassword = cache.get(recoveryPassword);
                if (cacheRecoveryPassword == null) {
                    cacheRecoveryPassword = br_com_bradafen_model_realmobjects_ActionRealmRealmProxy.insertOrUpdate(realm, recoveryPassword, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.recoveryPasswordIndex, rowIndex, cacheRecoveryPassword, false);
            } else {
                // A null link is cleared with nativeNullifyLink, so a reused row drops a link it
                // held before. The ActionRealm row it pointed to is not removed.
                Table.nativeNullifyLink(tableNativePtr, columnInfo.recoveryPasswordIndex, rowIndex);
            }
            ActionRealm changePassword = appInfo.realmGet$changePassword();
            if (changePassword != null) {
                Long cacheChangePassword = cache.get(changePassword);
                if (cacheChangePassword == null) {
                    cacheChangePassword = br_com_bradafen_model_realmobjects_ActionRealmRealmProxy.insertOrUpdate(realm, changePassword, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.changePasswordIndex, rowIndex, cacheChangePassword, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.changePasswordIndex, rowIndex);
            }
            ActionRealm register = appInfo.realmGet$register();
            if (register != null) {
                Long cacheRegister = cache.get(register);
                if (cacheRegister == null) {
                    cacheRegister = br_com_bradafen_model_realmobjects_ActionRealmRealmProxy.insertOrUpdate(realm, register, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.registerIndex, rowIndex, cacheRegister, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.registerIndex, rowIndex);
            }
            String webSocketUrl = appInfo.realmGet$webSocketUrl();
            if (webSocketUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.webSocketUrlIndex, rowIndex, webSocketUrl, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.webSocketUrlIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.deviceLogEnableIndex, rowIndex, appInfo.realmGet$deviceLogEnable(), false);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ComboRealm.class)) {
            br_com_bradafen_model_realmobjects_ComboRealmRealmProxyInterface combo = (br_com_bradafen_model_realmobjects_ComboRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(ComboRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_model_realmobjects_ComboRealmRealmProxy.ComboRealmColumnInfo columnInfo = (br_com_bradafen_model_realmobjects_ComboRealmRealmProxy.ComboRealmColumnInfo) realm.getSchema().getColumnInfo(ComboRealm.class);
            long pkColumnIndex = columnInfo.idIndex;
            String primaryKeyValue = combo.realmGet$id();
            long rowIndex;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }
            cache.put(realmObject, rowIndex);
            String userId = combo.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, userId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.userIdIndex, rowIndex, false);
            }
            String companyId = combo.realmGet$companyId();
            if (companyId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.companyIdIndex, rowIndex, companyId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.companyIdIndex, rowIndex, false);
            }
            String hash = combo.realmGet$hash();
            if (hash != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.hashIndex, rowIndex, hash, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.hashIndex, rowIndex, false);
            }
            String comboJson = combo.realmGet$comboJson();
            if (comboJson != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.comboJsonIndex, rowIndex, comboJson, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.comboJsonIndex, rowIndex, false);
            }
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameEvolutivoRealm.class)) {
            // ExameEvolutivoRealm, ExameImagemRealm and ExameItemRealm upserts are delegated with
            // the shared cache.
            br_com_bradafen_model_realmobjects_ExameEvolutivoRealmRealmProxy.insertOrUpdate(realm, (br.com.bradafen.model.realmobjects.ExameEvolutivoRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameImagemRealm.class)) {
            br_com_bradafen_model_realmobjects_ExameImagemRealmRealmProxy.insertOrUpdate(realm, (br.com.bradafen.model.realmobjects.ExameImagemRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameItemRealm.class)) {
            br_com_bradafen_model_realmobjects_ExameItemRealmRealmProxy.insertOrUpdate(realm, (br.com.bradafen.model.realmobjects.ExameItemRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameLocalRealm.class)) {
            br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxyInterface exameLocal = (br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(ExameLocalRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxy.ExameLocalRealmColumnInfo columnInfo = (br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxy.ExameLocalRealmColumnInfo) realm.getSchema().getColumnInfo(ExameLocalRealm.class);
            long pkColumnIndex = columnInfo.IdIndex;
            long foundRowIndex;
            // Native int search for the Id; foundRowIndex holds -1 when no row has it.
            if (Long.valueOf(exameLocal.realmGet$Id()) != null) {
                foundRowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, exameLocal.realmGet$Id());
            } else {
                foundRowIndex = -1L;
            }
            // A found row is reused; otherwise a row is created keyed by the boxed Id. For
            // example, an absent Id 12 creates a row keyed 12.
            long rowIndex = foundRowIndex == -1L
                    ? OsObject.createRowWithPrimaryKey(table, pkColumnIndex, Long.valueOf(exameLocal.realmGet$Id())) : foundRowIndex;
            cache.put(realmObject, rowIndex);
            String nome = exameLocal.realmGet$Nome();
            if (nome != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.NomeIndex, rowIndex, nome, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.NomeIndex, rowIndex, false);
            }
            String nomeNormalizado = exameLocal.realmGet$NomeNormalizado();
            if (nomeNormalizado != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.NomeNormalizadoIndex, rowIndex, nomeNormalizado, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.NomeNormalizadoIndex, rowIndex, false);
            }
            String descricao = exameLocal.realmGet$Descricao();
            if (descricao != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.DescricaoIndex, rowIndex, descricao, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.DescricaoIndex, rowIndex, false);
            }
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameRealm.class)) {
            // ExameRealm upsert, lists included, is handed to its proxy here, whereas insert
            // writes it inline.
            br_com_bradafen_model_realmobjects_ExameRealmRealmProxy.insertOrUpdate(realm, (br.com.bradafen.model.realmobjects.ExameRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.LocaisUsuarioRealm.class)) {
            br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxyInterface locaisUsuario = (br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(LocaisUsuarioRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxy.LocaisUsuarioRealmColumnInfo columnInfo = (br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxy.LocaisUsuarioRealmColumnInfo) realm.getSchema().getColumnInfo(LocaisUsuarioRealm.class);
            long rowIndex = OsObject.createRow(table);
            cache.put(realmObject, rowIndex);
            String idLocal = locaisUsuario.realmGet$idLocal();
            if (idLocal != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idLocalIndex, rowIndex, idLocal, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.idLocalIndex, rowIndex, false);
            }
            String idUsuario = locaisUsuario.realmGet$idUsuario();
            if (idUsuario != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idUsuarioIndex, rowIndex, idUsuario, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.idUsuarioIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isEnableIndex, rowIndex, locaisUsuario.realmGet$isEnable(), false);
            String localJson = locaisUsuario.realmGet$localJson();
            if (localJson != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.localJsonIndex, rowIndex, localJson, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.localJsonIndex, rowIndex, false);
            }
            String companyColor = locaisUsuario.realmGet$companyColor();
            if (companyColor != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.companyColorIndex, rowIndex, companyColor, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.companyColorIndex, rowIndex, false);
            }
            String name = locaisUsuario.realmGet$name();
            if (name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isOwnerIndex, rowIndex, locaisUsuario.realmGet$isOwner(), false);
            String logoSecundary = locaisUsuario.realmGet$logoSecundary();
            if (logoSecundary != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.logoSecundaryIndex, rowIndex, logoSecundary, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.logoSecundaryIndex, rowIndex, false);
            }
            String authType = locaisUsuario.realmGet$authType();
            if (authType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.authTypeIndex, rowIndex, authType, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.authTypeIndex, rowIndex, false);
            }
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.MensagemRealm.class)) {
            // MensagemRealm, MessagePriorityRealm and ParameterRealm upserts are delegated with
            // the shared cache.
            br_com_bradafen_model_realmobjects_MensagemRealmRealmProxy.insertOrUpdate(realm, (br.com.bradafen.model.realmobjects.MensagemRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.MessagePriorityRealm.class)) {
            br_com_bradafen_model_realmobjects_MessagePriorityRealmRealmProxy.insertOrUpdate(realm, (br.com.bradafen.model.realmobjects.MessagePriorityRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ParameterRealm.class)) {
            br_com_bradafen_model_realmobjects_ParameterRealmRealmProxy.insertOrUpdate(realm, (br.com.bradafen.model.realmobjects.ParameterRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.PathRealm.class)) {
            br_com_bradafen_model_realmobjects_PathRealmRealmProxyInterface path = (br_com_bradafen_model_realmobjects_PathRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(PathRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_model_realmobjects_PathRealmRealmProxy.PathRealmColumnInfo columnInfo = (br_com_bradafen_model_realmobjects_PathRealmRealmProxy.PathRealmColumnInfo) realm.getSchema().getColumnInfo(PathRealm.class);
            long pkColumnIndex = columnInfo.idIndex;
            String primaryKeyValue = path.realmGet$id();
            long rowIndex;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }
            cache.put(realmObject, rowIndex);
            String userId = path.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, userId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.userIdIndex, rowIndex, false);
            }
            String companyId = path.realmGet$companyId();
            if (companyId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.companyIdIndex, rowIndex, companyId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.companyIdIndex, rowIndex, false);
            }
            String pathJson = path.realmGet$pathJson();
            if (pathJson != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pathJsonIndex, rowIndex, pathJson, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.pathJsonIndex, rowIndex, false);
            }
            String name = path.realmGet$name();
            if (name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
            }
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ProfileUsuarioRealm.class)) {
            br_com_bradafen_model_realmobjects_ProfileUsuarioRealmRealmProxyInterface profileUsuario = (br_com_bradafen_model_realmobjects_ProfileUsuarioRealmRealmProxyInterface) realmObject;
            if (realmObject instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    proxy.realmGet$proxyState().getRow$realm().getIndex();
                    return;
                }
            }
            Table table = realm.getTable(ProfileUsuarioRealm.class);
            long tableNativePtr = table.getNativePtr();
            br_com_bradafen_model_realmobjects_ProfileUsuarioRealmRealmProxy.ProfileUsuarioRealmColumnInfo columnInfo = (br_com_bradafen_model_realmobjects_ProfileUsuarioRealmRealmProxy.ProfileUsuarioRealmColumnInfo) realm.getSchema().getColumnInfo(ProfileUsuarioRealm.class);
            long rowIndex = OsObject.createRow(table);
            cache.put(realmObject, rowIndex);
            String idUsuario = profileUsuario.realmGet$idUsuario();
            if (idUsuario != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idUsuarioIndex, rowIndex, idUsuario, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.idUsuarioIndex, rowIndex, false);
            }
            String profileJson = profileUsuario.realmGet$profileJson();
            if (profileJson != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.profileJsonIndex, rowIndex, profileJson, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.profileJsonIndex, rowIndex, false);
            }
            String userName = profileUsuario.realmGet$userName();
            if (userName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userNameIndex, rowIndex, userName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.userNameIndex, rowIndex, false);
            }
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.QRCodeRealm.class)) {
            // QRCodeRealm, RealmString, ValueToSaveRealm, Detail, Info and Item upserts are
            // delegated with the shared cache.
            br_com_bradafen_model_realmobjects_QRCodeRealmRealmProxy.insertOrUpdate(realm, (br.com.bradafen.model.realmobjects.QRCodeRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.RealmString.class)) {
            br_com_bradafen_model_realmobjects_RealmStringRealmProxy.insertOrUpdate(realm, (br.com.bradafen.model.realmobjects.RealmString) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ValueToSaveRealm.class)) {
            br_com_bradafen_model_realmobjects_ValueToSaveRealmRealmProxy.insertOrUpdate(realm, (br.com.bradafen.model.realmobjects.ValueToSaveRealm) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.ws.Detail.class)) {
            br_com_bradafen_model_ws_DetailRealmProxy.insertOrUpdate(realm, (br.com.bradafen.model.ws.Detail) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.ws.Info.class)) {
            br_com_bradafen_model_ws_InfoRealmProxy.insertOrUpdate(realm, (br.com.bradafen.model.ws.Info) realmObject, cache);
        } else if (clazz.equals(br.com.bradafen.model.ws.Item.class)) {
            br_com_bradafen_model_ws_ItemRealmProxy.insertOrUpdate(realm, (br.com.bradafen.model.ws.Item) realmObject, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Holds no state; the methods work from their arguments, the schema of the realm passed in and
     * the static MODEL_CLASSES.
     */
    public DefaultRealmModuleMediator() {}

    /**
     * Builds the proxy for clazz bound to row. The context is filled first because the proxy
     * constructor takes realm, row, column info and excludeFields from it. It is cleared in
     * finally, even when the class is unknown and the exception is thrown.
     */
    @Override
    public final <E extends RealmModel> E newInstance(Class<E> clazz, BaseRealm realm, Row row, ColumnInfo columnInfo, List<String> excludeFields) {
        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        try {
            // Set inside try, so the finally below clears it on every exit.
            objectContext.set(realm, row, columnInfo, excludeFields);
            // Checked after the context is set but inside try, so a rejected class still leaves
            // the context cleared.
            checkClass(clazz);

            // Each branch builds a bare proxy; the row binding comes from the context, not from
            // constructor arguments.
            if (clazz.equals(br.com.bradafen.forms.FormDinamicoRealm.class)) {
                return clazz.cast(new br_com_bradafen_forms_FormDinamicoRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm.class)) {
                return clazz.cast(new br_com_bradafen_forms_services_FormDinamicoEmbarcadoAnswersRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm.class)) {
                return clazz.cast(new br_com_bradafen_forms_services_FormDinamicoEmbarcadoRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEnvioRealm.class)) {
                return clazz.cast(new br_com_bradafen_forms_services_FormDinamicoEnvioRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoResponseRealm.class)) {
                return clazz.cast(new br_com_bradafen_forms_services_FormDinamicoResponseRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.forms.services.ItemAlarmeRealm.class)) {
                return clazz.cast(new br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.forms.services.PhotoRequestRealm.class)) {
                return clazz.cast(new br_com_bradafen_forms_services_PhotoRequestRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.forms.services.UseTermsRealm.class)) {
                return clazz.cast(new br_com_bradafen_forms_services_UseTermsRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.ActionRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_ActionRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.AppInfoRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.ComboRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_ComboRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameEvolutivoRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_ExameEvolutivoRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameImagemRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_ExameImagemRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameItemRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_ExameItemRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameLocalRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_ExameRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.LocaisUsuarioRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.MensagemRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_MensagemRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.MessagePriorityRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_MessagePriorityRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.ParameterRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_ParameterRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.PathRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_PathRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.ProfileUsuarioRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_ProfileUsuarioRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.QRCodeRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_QRCodeRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.RealmString.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_RealmStringRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.realmobjects.ValueToSaveRealm.class)) {
                return clazz.cast(new br_com_bradafen_model_realmobjects_ValueToSaveRealmRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.ws.Detail.class)) {
                return clazz.cast(new br_com_bradafen_model_ws_DetailRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.ws.Info.class)) {
                return clazz.cast(new br_com_bradafen_model_ws_InfoRealmProxy());
            } else if (clazz.equals(br.com.bradafen.model.ws.Item.class)) {
                return clazz.cast(new br_com_bradafen_model_ws_ItemRealmProxy());
            } else {
                // Thrown inside try, so the finally still clears the context before the exception
                // leaves the method.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Cleared after the proxy is built or the exception is thrown, so a later proxy built
            // through this context cannot pick up this row.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set, not a copy, so every caller sees the same 28 classes.
     */
    @Override
    public final Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Maps each of the 28 classes to its class name without package, for example ExameRealm.class
     * to "ExameRealm". An unknown class throws, as in the other chains.
     */
    @Override
    public final String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        if (clazz.equals(br.com.bradafen.forms.FormDinamicoRealm.class)) {
            return "FormDinamicoRealm";
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm.class)) {
            return "FormDinamicoEmbarcadoAnswersRealm";
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm.class)) {
            return "FormDinamicoEmbarcadoRealm";
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoEnvioRealm.class)) {
            return "FormDinamicoEnvioRealm";
        } else if (clazz.equals(br.com.bradafen.forms.services.FormDinamicoResponseRealm.class)) {
            return "FormDinamicoResponseRealm";
        } else if (clazz.equals(br.com.bradafen.forms.services.ItemAlarmeRealm.class)) {
            return "ItemAlarmeRealm";
        } else if (clazz.equals(br.com.bradafen.forms.services.PhotoRequestRealm.class)) {
            return "PhotoRequestRealm";
        } else if (clazz.equals(br.com.bradafen.forms.services.UseTermsRealm.class)) {
            return "UseTermsRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ActionRealm.class)) {
            return "ActionRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.AppInfoRealm.class)) {
            return "AppInfoRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ComboRealm.class)) {
            return "ComboRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameEvolutivoRealm.class)) {
            return "ExameEvolutivoRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameImagemRealm.class)) {
            return "ExameImagemRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameItemRealm.class)) {
            return "ExameItemRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameLocalRealm.class)) {
            return "ExameLocalRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ExameRealm.class)) {
            return "ExameRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.LocaisUsuarioRealm.class)) {
            return "LocaisUsuarioRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.MensagemRealm.class)) {
            return "MensagemRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.MessagePriorityRealm.class)) {
            return "MessagePriorityRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ParameterRealm.class)) {
            return "ParameterRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.PathRealm.class)) {
            return "PathRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ProfileUsuarioRealm.class)) {
            return "ProfileUsuarioRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.QRCodeRealm.class)) {
            return "QRCodeRealm";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.RealmString.class)) {
            return "RealmString";
        } else if (clazz.equals(br.com.bradafen.model.realmobjects.ValueToSaveRealm.class)) {
            return "ValueToSaveRealm";
        } else if (clazz.equals(br.com.bradafen.model.ws.Detail.class)) {
            return "Detail";
        } else if (clazz.equals(br.com.bradafen.model.ws.Info.class)) {
            return "Info";
        } else if (clazz.equals(br.com.bradafen.model.ws.Item.class)) {
            return "Item";
        } else {
            // Reached only for a class outside the 28.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports true on every call; the answer is fixed and does not depend on any class.
     */
    @Override
    public final boolean transformerApplied() {
        return true;
    }
}
