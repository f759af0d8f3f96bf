// Stands in for Realm's FieldDescriptor, inlined under l8.c_2: d() = column indices, e() = table pointers.
package l8;

public class c_2 {
    private final long[] columns;
    private final long[] tables;

    public c_2(long[] columns, long[] tables) {
        this.columns = columns;
        this.tables = tables;
    }

    public long[] d() {
        return columns;
    }

    public long[] e() {
        return tables;
    }
}
