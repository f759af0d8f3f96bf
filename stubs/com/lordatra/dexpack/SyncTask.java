// Stand-in for the bundled mobile-data SDK's SyncTask (not in this source).
package com.lordatra.dexpack;

public class SyncTask {
}
