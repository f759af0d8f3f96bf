// Stand-in for the bundled mobile-data SDK's SessionState (absent from this source): whether a session was restored from the preferences.
package com.lordatra.dexpack;

public final class SessionState {
    private static final SessionState INSTANCE = new SessionState();
    private boolean restored;

    public static SessionState getInstance() {
        return INSTANCE;
    }

    public synchronized void setRestored(boolean restored) {
        this.restored = restored;
    }
}
