// Stands in for Realm's SchemaConnector under its inlined short name (wraps a RealmSchema for sort descriptors).
package io.realm;

public class g0_2 {
    final RealmSchema schema;

    public g0_2(RealmSchema schema) {
        this.schema = schema;
    }
}
