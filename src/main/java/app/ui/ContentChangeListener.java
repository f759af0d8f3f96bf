package app.ui;

import io.realm.RealmChangeListener;

/**
 * No-op Realm change listener held by each ContentListFragment.
 */
public final class ContentChangeListener implements RealmChangeListener {
    public ContentChangeListener() {
    }

    // Realm changes need no handling here
    @Override
    public final void onChange(Object element) {

    }
}
