// Stands in for Realm's io.realm.RealmObjectSchema as a query holds it: i(field, types) gives the field's column descriptor.
package io.realm;

import io.realm.internal.Table;

import java.lang.reflect.Field;
import java.util.List;

import l8.c_2;

public class RealmObjectSchema {
    private final Table table;

    RealmObjectSchema(Table table) {
        this.table = table;
    }

    public c_2 i(String fieldName, RealmFieldType... types) {
        List<Field> fields = Table.fields(table.clazz);
        Field field = Table.field(table.clazz, fieldName);
        for (RealmFieldType type : types) {
            if (type == RealmFieldType.INTEGER && !isInteger(field.getType())) {
                throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' in class '"
                        + table.clazz.getSimpleName() + "' is of invalid type '" + field.getType().getSimpleName() + "'.");
            }
        }
        return new c_2(new long[]{fields.indexOf(field)}, new long[]{0L});
    }

    private static boolean isInteger(Class<?> type) {
        return type == long.class || type == int.class || type == short.class || type == byte.class
                || type == Long.class || type == Integer.class || type == Short.class || type == Byte.class;
    }
}
