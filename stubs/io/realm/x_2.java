// Stands in for Realm's RealmConfiguration under its inlined short name: c = the file path.
// Its Builder is x_2.a_2: c = schema version, d = migration, a() = build.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.Objects;

public class x_2 {
    public final String c;
    private final long schemaVersion;
    private final Object migration;

    x_2(String path, long schemaVersion, Object migration) {
        this.c = path;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof x_2)) {
            return false;
        }
        x_2 other = (x_2) o;
        return c.equals(other.c) && schemaVersion == other.schemaVersion && Objects.equals(migration, other.migration);
    }

    @Override
    public int hashCode() {
        return Objects.hash(c, schemaVersion, migration);
    }

    public static class a_2 {
        private final File directory;
        public long c;
        public Object d;

        public a_2(Context context) {
            if (context == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = context.getFilesDir();
        }

        public x_2 a() {
            return new x_2(new File(directory, "default.realm").getAbsolutePath(), c, d);
        }
    }
}
