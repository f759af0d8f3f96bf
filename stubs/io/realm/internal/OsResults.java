// Stands in for Realm's io.realm.internal.OsResults: the live rows of a query (re-run after each change of the store).
package io.realm.internal;

import io.realm.RealmObject;
import io.realm.internal.core.QueryDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Supplier;

public class OsResults {
    public final Table c;
    private final Supplier<List<Object>> source;
    private List<Object> rows;
    private long loadedAt;

    public OsResults(Table table, Supplier<List<Object>> source) {
        this.c = table;
        this.source = source;
    }

    /** The same rows sorted by the descriptor. */
    public OsResults h(QueryDescriptor sort) {
        return new OsResults(c, () -> sort.apply(source.get()));
    }

    /** Loads the rows. */
    public void f() {
        rows();
    }

    /** Deletes every row of these results from the store. */
    public void c() {
        for (Object row : new ArrayList<>(rows())) {
            ((RealmObject) row).deleteFromRealm();
        }
    }

    public synchronized List<Object> rows() {
        long version = c.version();
        if (rows == null || loadedAt != version) {
            rows = source.get();
            loadedAt = version;
        }
        return rows;
    }

    /** Iterates over the rows as they were when the iterator was made. */
    public abstract static class a_2<T> implements Iterator<T> {
        private final List<Object> snapshot;
        private int position;

        protected a_2(OsResults results) {
            snapshot = new ArrayList<>(results.rows());
        }

        @Override
        public boolean hasNext() {
            return position < snapshot.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return (T) snapshot.get(position++);
        }
    }
}
