// Stand-in for the bundled mobile-data SDK's RequestMode (absent from this source): how a request is sent.
package com.lordatra.dexpack;

public enum RequestMode {
    PRIMARY, SECONDARY, TERTIARY, QUATERNARY, JSON_BODY, UPLOAD;
}
