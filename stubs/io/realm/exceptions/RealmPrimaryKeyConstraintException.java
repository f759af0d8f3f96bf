// Stands in for Realm's RealmPrimaryKeyConstraintException (a new row whose key is already stored).
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
