// Stands in for Realm's io.realm.RealmQuery over the in-memory store. b = the realm, c = its conditions, d = the class schema.
// d(int) = equalTo("id"), j = notEqualTo("status"), i = max("IdLocal").
package io.realm;

import io.realm.internal.OsResults;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;

import java.util.List;

public class RealmQuery<E> {
    public final a_2 b;
    public final TableQuery c;
    public final RealmObjectSchema d;
    private final Class<E> clazz;
    private final Table table;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.b = realm;
        this.clazz = clazz;
        this.table = realm.cache.table(clazz);
        this.c = new TableQuery(table);
        this.d = new RealmObjectSchema(table);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        b.checkIfValid();
        c.equalTo(field, value, casing != Case.INSENSITIVE);
        return this;
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        b.checkIfValid();
        c.equalTo(field, value, true);
        return this;
    }

    public RealmQuery<E> d(int id) {
        b.checkIfValid();
        c.equalTo("id", id, true);
        return this;
    }

    public RealmQuery<E> j(String status) {
        b.checkIfValid();
        c.notEqualTo("status", status);
        return this;
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        b.checkIfValid();
        c.contains(field, value, casing != Case.INSENSITIVE);
        return this;
    }

    public RealmQuery<E> or() {
        b.checkIfValid();
        c.or();
        return this;
    }

    public RealmResults<E> findAll() {
        b.checkIfValid();
        return new RealmResults<>(b, new OsResults(table, c::find), clazz);
    }

    @SuppressWarnings("unchecked")
    public E findFirst() {
        b.checkIfValid();
        List<Object> rows = c.find();
        return rows.isEmpty() ? null : (E) rows.get(0);
    }

    public long count() {
        b.checkIfValid();
        return c.find().size();
    }

    /** The largest IdLocal of the matching rows, or null when there are none. */
    public Number i() {
        b.checkIfValid();
        Table.field(clazz, "IdLocal");
        Number max = null;
        for (Object row : c.find()) {
            Number value = (Number) Table.get(row, "IdLocal");
            if (value != null && (max == null || value.longValue() > max.longValue())) {
                max = value;
            }
        }
        return max;
    }
}
