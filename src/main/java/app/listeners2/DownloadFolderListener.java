/*
 * Passes each web view download to the host's utils.DownloadManager with the application context.
 * It forwards the URL, content disposition and MIME type, and drops the user agent and length.
 */
package app.listeners2;

import android.webkit.DownloadListener;

import br.com.bradafen.gui.ContentViewActivity;

/**
 * Starts downloads requested by the web view.
 */
public final class DownloadFolderListener implements DownloadListener {
    public final ContentViewActivity host;

    public DownloadFolderListener(ContentViewActivity host) {
        this.host = host;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        host.utils.DownloadManager(host.getApplicationContext(), url, contentDisposition, mimeType);
    }
}
