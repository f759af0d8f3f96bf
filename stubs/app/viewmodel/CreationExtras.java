// Stand-in for lifecycle-viewmodel 2.5's CreationExtras (the 2.3 library in the build has none): keyed extras handed to a view-model factory.
package app.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CreationExtras {

    public final Map<Object, Object> extras = new LinkedHashMap<>();

    public static final class Empty extends CreationExtras {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
