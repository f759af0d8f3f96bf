// Stands in for Realm's io.realm.internal.core.QueryDescriptor: a sort by one field.
package io.realm.internal.core;

import io.realm.Sort;
import io.realm.g0_2;
import io.realm.internal.Table;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class QueryDescriptor {
    private final String field;
    private final Sort sort;

    private QueryDescriptor(String field, Sort sort) {
        this.field = field;
        this.sort = sort;
    }

    public static QueryDescriptor getInstanceForSort(g0_2 schema, Table table, String field, Sort sort) {
        Table.field(table.clazz, field);
        return new QueryDescriptor(field, sort);
    }

    /** A sorted copy of the rows: text in Portuguese alphabetical order, nulls first when ascending. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<Object> apply(List<Object> rows) {
        final Collator collator = Collator.getInstance(new Locale("pt", "BR"));
        Comparator<Object> byValue = (x, y) -> {
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            if (x instanceof String && y instanceof String) {
                return collator.compare(x, y);
            }
            return ((Comparable) x).compareTo(y);
        };
        Comparator<Object> byField = (r1, r2) -> byValue.compare(Table.get(r1, field), Table.get(r2, field));
        List<Object> sorted = new ArrayList<>(rows);
        sorted.sort(sort == Sort.DESCENDING ? byField.reversed() : byField);
        return sorted;
    }
}
