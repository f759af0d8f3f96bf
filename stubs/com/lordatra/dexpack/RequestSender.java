// Stand-in for the bundled mobile-data SDK's RequestSender (not in this source).
package com.lordatra.dexpack;

public class RequestSender {
}
