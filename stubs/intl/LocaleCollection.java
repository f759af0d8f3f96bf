// Stand-in for Compose ui-text's LocaleList (inlined under a short name): locales, each holding its platform locale.
package intl;

import java.util.ArrayList;

public final class LocaleCollection extends ArrayList<LocaleCollection.Entry> {

    public static final class Entry {
        private final Object platformLocale;

        public Entry(Object platformLocale) {
            this.platformLocale = platformLocale;
        }

        public Object getPlatformLocale() {
            return platformLocale;
        }
    }
}
