// Stand-in for the bundled mobile-data SDK's RequestType (absent from this source): what a request carries.
package com.lordatra.dexpack;

public enum RequestType {
    ANALYTICS;
}
