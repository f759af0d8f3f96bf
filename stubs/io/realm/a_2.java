// Stands in for Realm's BaseRealm under its inlined short name: an open instance on the in-memory store of one file.
// g = application context, b = configuration.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class a_2 implements Closeable {
    public static Context g;

    public x_2 b;
    final v_2 cache;
    private final Handler handler;
    final List<RealmChangeListener<Object>> listeners = new CopyOnWriteArrayList<>();
    private boolean closed;
    private boolean inTransaction;
    private Map<Class<?>, List<Object>> undo;

    a_2(v_2 cache) {
        this.cache = cache;
        this.b = cache.c;
        Looper looper = Looper.myLooper();
        this.handler = looper != null ? new Handler(looper) : null;
        cache.opened(this);
    }

    public static boolean deleteRealm(x_2 configuration) {
        v_2 cache = v_2.a(configuration.c, false);
        if (cache != null) {
            synchronized (cache) {
                if (cache.b() > 0) {
                    throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                            + "Remaining open Realms: " + cache.b());
                }
                cache.clear();
            }
        }
        return true;
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + b.c);
        }
        undo = cache.snapshot();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Can't commit a non-existing write transaction");
        }
        inTransaction = false;
        undo = null;
        cache.committed();
    }

    public void cancelTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        cache.restore(undo);
        inTransaction = false;
        undo = null;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public boolean isClosed() {
        return closed;
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return new RealmSchema();
    }

    @Override
    public void close() {
        cache.release(this);
    }

    void doClose() {
        if (inTransaction) {
            cache.restore(undo);
            inTransaction = false;
            undo = null;
        }
        listeners.clear();
        closed = true;
    }

    @SuppressWarnings("unchecked")
    void addListener(RealmChangeListener<?> listener) {
        checkIfValid();
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (handler == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        listeners.add((RealmChangeListener<Object>) listener);
    }

    /** A commit changed the store: the listeners run on this instance's thread. */
    void changed() {
        if (handler != null && !listeners.isEmpty()) {
            handler.post(() -> {
                if (!closed) {
                    for (RealmChangeListener<Object> listener : listeners) {
                        listener.onChange(this);
                    }
                }
            });
        }
    }

    void checkWrite() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
