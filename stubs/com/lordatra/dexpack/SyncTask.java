// Stand-in for the bundled mobile-data SDK's SyncTask (absent from this source): runs SessionManager.startSync with the SDK's start arguments on its own thread.
package com.lordatra.dexpack;

import android.content.Context;

import java.util.List;

public final class SyncTask extends Thread {
    private final String clientId;
    private final Context context;
    private final String playerId;
    private final int updates;
    private final boolean refresh;
    private final List<String> urls;
    private final List<String> linkUrls;

    public SyncTask(String clientId, Context context, String playerId, int updates, boolean refresh, List<String> urls, List<String> linkUrls) {
        this.clientId = clientId;
        this.context = context;
        this.playerId = playerId;
        this.updates = updates;
        this.refresh = refresh;
        this.urls = urls;
        this.linkUrls = linkUrls;
    }

    @Override
    public void run() {
        SessionManager.startSync(clientId, context, playerId, updates, refresh, urls, linkUrls);
    }
}
