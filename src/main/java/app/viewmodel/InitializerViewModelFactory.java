package app.viewmodel;

import androidx.lifecycle.f0_2;
import androidx.lifecycle.h0_2;

import java.util.Objects;

public final class InitializerViewModelFactory implements h0_2.b_2 {
    public final InitializerEntry<?>[] initializers;

    /**
     * Scans every entry without stopping, so a later entry for the same class overrides an earlier
     * one. A match whose initializer returns something that is not an f0_2 leaves null and ends in
     * the IllegalArgumentException below. Classes match exactly, never by subtype.
     */
    @Override
    public final f0_2 b(Class cls, MutableCreationExtras mutableCreationExtras) {
        f0_2 viewModel = null;
        for (InitializerEntry initializerEntry : this.initializers) {
            if (Objects.equals(initializerEntry.clazz, cls)) {
                Object obj = initializerEntry.initializer.invoke(mutableCreationExtras);
                if (obj instanceof f0_2) {
                    viewModel = (f0_2) obj;
                } else {
                    viewModel = null;
                }
            }
        }
        if (viewModel != null) {
            return viewModel;
        }
        StringBuilder stringBuilder = new StringBuilder("No initializer set for given class ");
        stringBuilder.append(cls.getName());
        throw new IllegalArgumentException(stringBuilder.toString());
    }

    public InitializerViewModelFactory(InitializerEntry<?>... initializerEntryArr) {
        this.initializers = initializerEntryArr;
    }

    /**
     * Always throws, so instances can only be created through b with extras.
     */
    @Override
    public final f0_2 a(Class cls) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }
}
