// Stand-in for androidx.loader's LoaderManagerImpl (inlined under a short name; the real one is package-private): the loader manager of an owner, kept in the owner's view-model store.
package lifecycle.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

public final class b_2 {

    public final LifecycleOwner owner;
    public final ViewModelStore store;

    public b_2(LifecycleOwner owner, ViewModelStore store) {
        this.owner = owner;
        this.store = store;
    }
}
