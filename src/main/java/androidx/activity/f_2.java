/*
 * Delivers a result value for a request code to a registry. The code is mapped to a key through
 * registry.b, and a code with no key is ignored. The value then goes either to the key's
 * registered callback or into g, after the key is removed from h_2.
 */
package androidx.activity;

public final class f_2 implements Runnable {
    public final ComponentActivity$b c;
    public final int a;
    public final c.a_2.a_3 b;

    public f_2(ComponentActivity$b registry, int index, c.a_2.a_3 result) {
        this.c = registry;
        this.a = index;
        this.b = result;
    }

    @Override
    public final void run() {
        final androidx.activity.result.f_2 registry = this.c;
        final int index = this.a;
        final Object value = this.b.a;
        final String s = (String) registry.b.get(index);
        if (s == null) {
            return;
        }
        final androidx.activity.result.f_2.a_2 holder = (androidx.activity.result.f_2.a_2) registry.f.get(s);
        if (holder != null) {
            final androidx.activity.result.b_2 callback = holder.a;
            if (callback != null) {
                // The callback fires only if the key is actually removed from e, so a second
                // delivery for the same key is dropped. A holder without a callback, or a missing
                // holder, leads to the g path below.
                if (registry.e.remove(s)) {
                    callback.a(value);
                }
                return;
            }
        }
        registry.h_2.remove(s);
        registry.g.put(s, value);
    }
}
