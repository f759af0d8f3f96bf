/*
 * CreationExtras whose map starts as a copy of another's entries, by default
 * CreationExtras.Empty.INSTANCE.
 */
package app.viewmodel;

public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras() {
        this(CreationExtras.Empty.INSTANCE);
    }

    public MutableCreationExtras(CreationExtras creationExtras) {
        super();
        extras.putAll(creationExtras.extras);
    }
}
