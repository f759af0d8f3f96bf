package app.viewmodel;

import a9.l_2;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.f0_2;

public final class InitializerEntry<T extends f0_2> {
    public final Class<T> clazz;
    public final l_2<CreationExtras, T> initializer;

    public InitializerEntry(Class cls, a0_2.d dVar) {
        this.clazz = cls;
        // The generic types are not checked here. The factory's instanceof test checks the result
        // instead.
        this.initializer = (l_2<CreationExtras, T>) (l_2) dVar;
    }
}
