package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.h0_2;

import java.util.Objects;

public final class InitializerViewModelFactory implements h0_2.b_2 {
    public final InitializerEntry<?>[] initializers;

    /**
     * Scans every entry without stopping, so a later entry for the same class overrides an earlier
     * one. A match whose initializer returns something that is not a ViewModel leaves null and ends in
     * the IllegalArgumentException below. Classes match exactly, never by subtype.
     */
    @Override
    public final ViewModel b(Class cls, MutableCreationExtras mutableCreationExtras) {
        ViewModel viewModel = null;
        for (InitializerEntry initializerEntry : this.initializers) {
            if (Objects.equals(initializerEntry.clazz, cls)) {
                Object obj = initializerEntry.initializer.invoke(mutableCreationExtras);
                if (obj instanceof ViewModel) {
                    viewModel = (ViewModel) obj;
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
    public final ViewModel a(Class cls) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }
}
