// Stand-in for Compose ui-text's Android platform locale (inlined under a short name): wraps a java.util.Locale.
package intl;

import java.util.Locale;

public final class AndroidLocale {

    private final Locale value;

    public AndroidLocale(Locale value) {
        this.value = value;
    }

    public Locale getValue() {
        return value;
    }
}
