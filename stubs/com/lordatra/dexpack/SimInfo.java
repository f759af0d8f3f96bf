// Stand-in for the bundled mobile-data SDK's SimInfo (absent from this source): what is known of the SIM: operator codes, number, session key and SIM key.
package com.lordatra.dexpack;

public final class SimInfo {
    public final String first;
    public final String second;
    public final String msisdn;
    public final String sessionTokenKey;
    private final String key;

    public SimInfo(String first, String second, String msisdn, String sessionTokenKey, String key) {
        this.first = first;
        this.second = second;
        this.msisdn = msisdn;
        this.sessionTokenKey = sessionTokenKey;
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
