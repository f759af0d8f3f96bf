// Stand-in for the bundled mobile-data SDK's RequestSender (absent from this source): posts the SDK's analytics and keeps the last status code.
package com.lordatra.dexpack;

import android.content.Context;

public final class RequestSender {
    private RequestSender() {
    }

    public static void postRequest(Context context, String url, String body, boolean afd, RequestType type) throws Exception {
        HttpRequestSender.postRequest(context, url, body, afd, RequestMode.PRIMARY);
    }

    public static int getLastResultCode() {
        return HttpRequestSender.getLastResultCode();
    }
}
