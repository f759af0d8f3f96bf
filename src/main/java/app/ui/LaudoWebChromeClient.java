/*
 * When the WebView reports 100% progress, builds a screen name from a localized label, adds "::"
 * and the owner's html text when that text is non-empty, passes it to the app's trackScreen and
 * marks the owner fragment as loaded.
 */
package app.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class LaudoWebChromeClient extends WebChromeClient {

    public final ExamReportFragment owner;

    @Override
    public void onProgressChanged(WebView webView, int progressValue) {

        if (progressValue == 100) {
            String html = "";

            if (!owner.html.isEmpty()) {
                html = "::" + owner.html;
            }

            String title = owner.getContext().getString(R.string.LaboratorialLaudo) + html;

            owner.app.trackScreen(title);
            owner.loaded = true;
        }
    }

    public LaudoWebChromeClient(ExamReportFragment fragment) {
        owner = fragment;
    }
}
