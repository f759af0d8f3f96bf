/*
 * Returns ComponentActivity.c(activity) from a(), for the activity given at construction.
 */
package androidx.activity;

public final class c_2 implements a9.a_2 {
    public final ComponentActivity a;

    public c_2(final ComponentActivity a) {
        this.a = a;
    }

    @Override
    public final Object a() {
        return ComponentActivity.c(this.a);
    }
}
