// Stands in for Realm's io.realm.internal.OsSharedRealm: an open handle on a configuration's store.
package io.realm.internal;

import io.realm.x_2;

public final class OsSharedRealm {
    private final x_2 configuration;
    private boolean closed;

    private OsSharedRealm(x_2 configuration) {
        this.configuration = configuration;
    }

    public static OsSharedRealm getInstance(x_2 configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A configuration is required.");
        }
        return new OsSharedRealm(configuration);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
