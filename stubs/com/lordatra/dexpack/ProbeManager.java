// Stand-in for the bundled mobile-data SDK's ProbeManager (absent from this source): the SDK's network probes, which can be paused.
package com.lordatra.dexpack;

public final class ProbeManager {
    private static final ProbeManager INSTANCE = new ProbeManager();
    private boolean paused;

    public static ProbeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void pause() {
        paused = true;
    }
}
