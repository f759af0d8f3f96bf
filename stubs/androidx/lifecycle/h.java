// Stand-in for the inlined Lifecycle (androidx.lifecycle.h) and its Event enum a_2.
package androidx.lifecycle;

public abstract class h {
    public enum a_2 { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY }
}
