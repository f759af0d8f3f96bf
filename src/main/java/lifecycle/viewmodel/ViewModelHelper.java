/*
 * Wraps a lifecycle owner, which must also be a ViewModelStoreOwner, into a b_2 built from that
 * owner and its ViewModelStore.
 */
package lifecycle.viewmodel;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.LifecycleOwner;

import lifecycle.viewmodel.b_2;

public abstract class ViewModelHelper {
    public static b_2 createViewModel(LifecycleOwner fragmentOrActivity) {
        ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) fragmentOrActivity;
        return new b_2(fragmentOrActivity, storeOwner.getViewModelStore());
    }
}
