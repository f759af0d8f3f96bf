// Stand-in for the bundled mobile-data SDK's StartupManager (absent from this source): asks the SDK worker to start up.
package com.lordatra.smi;

public final class StartupManager {
    private static final StartupManager INSTANCE = new StartupManager();

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public void requestStartup() {
        SmiWorker.getInstance().requestStartup();
    }
}
