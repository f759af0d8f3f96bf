// Stand-in for lifecycle-viewmodel 2.5's ViewModelProvider (inlined under a short name): its Factory, which also creates from CreationExtras (the 2.3 library in the build has no such method).
package androidx.lifecycle;

import app.viewmodel.MutableCreationExtras;

public final class h0_2 {

    private h0_2() {
    }

    public interface b_2 {
        ViewModel a(Class cls);

        ViewModel b(Class cls, MutableCreationExtras extras);
    }
}
