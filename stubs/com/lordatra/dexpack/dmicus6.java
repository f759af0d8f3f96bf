// Stand-in for the bundled mobile-data SDK's dmicus6 (absent from this source): one pending flag task of dmicus8.
package com.lordatra.dexpack;

public final class dmicus6 {
    private final byte kind;

    public dmicus6(byte kind) {
        this.kind = kind;
    }
}
