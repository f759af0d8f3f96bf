// Stands in for Realm's io.realm.internal.TableQuery: the conditions of a query over one table, evaluated in memory.
// Conditions are joined with AND; or() starts a new alternative, so AND binds tighter than OR, as in Realm.
package io.realm.internal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class TableQuery {
    private final Table table;
    private final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

    public TableQuery(Table table) {
        this.table = table;
        alternatives.add(new ArrayList<>());
    }

    /** isNull on the field at the given column. */
    public void f(long[] columns, long[] tables) {
        final String name = column(columns);
        add(row -> Table.get(row, name) == null);
    }

    /** equalTo(value) on the field at the given column; a null value matches a null field. */
    public void b(Long value, long[] columns, long[] tables) {
        equalTo(column(columns), value, true);
    }

    public void equalTo(final String field, final Object value, final boolean caseSensitive) {
        Table.field(table.clazz, field);
        add(row -> same(Table.get(row, field), value, caseSensitive));
    }

    public void notEqualTo(final String field, final Object value) {
        Table.field(table.clazz, field);
        add(row -> !same(Table.get(row, field), value, true));
    }

    public void contains(final String field, final String value, final boolean caseSensitive) {
        Table.field(table.clazz, field);
        add(row -> {
            Object stored = Table.get(row, field);
            if (!(stored instanceof String) || value == null) {
                return false;
            }
            return caseSensitive ? ((String) stored).contains(value)
                    : ((String) stored).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
        });
    }

    public void or() {
        if (alternatives.get(alternatives.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        alternatives.add(new ArrayList<>());
    }

    /** The matching rows, in table order. */
    public List<Object> find() {
        List<Object> rows;
        synchronized (table.lock) {
            rows = new ArrayList<>(table.rows());
        }
        List<Object> found = new ArrayList<>();
        for (Object row : rows) {
            if (matches(row)) {
                found.add(row);
            }
        }
        return found;
    }

    private boolean matches(Object row) {
        for (List<Predicate<Object>> all : alternatives) {
            boolean ok = true;
            for (Predicate<Object> condition : all) {
                if (!condition.test(row)) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                return true;
            }
        }
        return false;
    }

    private void add(Predicate<Object> condition) {
        alternatives.get(alternatives.size() - 1).add(condition);
    }

    private String column(long[] columns) {
        List<Field> fields = Table.fields(table.clazz);
        return fields.get((int) columns[columns.length - 1]).getName();
    }

    private static boolean same(Object stored, Object value, boolean caseSensitive) {
        if (stored == null || value == null) {
            return stored == value;
        }
        if (stored instanceof Number && value instanceof Number) {
            if (stored instanceof Double || stored instanceof Float || value instanceof Double || value instanceof Float) {
                return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
            }
            return ((Number) stored).longValue() == ((Number) value).longValue();
        }
        if (!caseSensitive && stored instanceof String && value instanceof String) {
            return ((String) stored).equalsIgnoreCase((String) value);
        }
        return Objects.equals(stored, value);
    }
}
