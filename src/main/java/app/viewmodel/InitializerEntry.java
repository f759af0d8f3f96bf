/*
 * Pairs a ViewModel class with the function that builds it from CreationExtras;
 * InitializerViewModelFactory invokes it on an exact class match.
 */
package app.viewmodel;

import kotlin.jvm.functions.Function1;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.ViewModel;

public final class InitializerEntry<T extends ViewModel> {
    public final Class<T> clazz;
    public final Function1<CreationExtras, T> initializer;

    public InitializerEntry(Class cls, a0_2.d dVar) {
        this.clazz = cls;
        this.initializer = (Function1<CreationExtras, T>) (Function1) dVar;
    }
}
