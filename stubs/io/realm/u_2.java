// Stands in for io.realm.Realm as the app's getRealm builds it (the inlined name u_2): P = Realm.init.
package io.realm;

import android.content.Context;

public class u_2 extends Realm {

    public u_2(v_2 cache) {
        super(cache);
    }

    public static synchronized void P(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        a_2.g = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
