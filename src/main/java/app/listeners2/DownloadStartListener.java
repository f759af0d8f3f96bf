/*
 * Forwards each download the web view starts to host.utils.DownloadManager, using the application
 * context. Only the URL, content disposition and MIME type are passed on; the user agent and
 * content length are not used.
 */
package app.listeners2;

import android.webkit.DownloadListener;

import br.com.bradafen.gui.ContentViewActivity;

/**
 * Starts downloads requested by the web view.
 */
public final class DownloadStartListener implements DownloadListener {
    public final ContentViewActivity host;

    public DownloadStartListener(ContentViewActivity host) {
        this.host = host;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        host.utils.DownloadManager(host.getApplicationContext(), url, contentDisposition, mimeType);
    }
}
