// Stand-in for the bundled mobile-data SDK's dmicus4 (absent from this source): the SDK worker under a short name: whether it is active.
package com.lordatra.smi;

public final class dmicus4 {
    private static final dmicus4 INSTANCE = new dmicus4();
    private boolean active;

    public static dmicus4 getInstance() {
        return INSTANCE;
    }

    public synchronized void setActive(boolean active) {
        this.active = active;
    }
}
