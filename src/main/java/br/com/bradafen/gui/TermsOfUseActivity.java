/*
 * Displays the page passed in the url extra in a JavaScript-enabled WebView under a header themed
 * from loginSplashColors. Any download the page starts is handed to the system DownloadManager,
 * with the page's cookies and user agent. The file goes into the public Downloads folder. Below
 * API 29, storage permissions are checked first. Request code 644 connects that check to
 * onRequestPermissionsResult, which starts the pending download.
 */
package br.com.bradafen.gui;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.ui.widgets.AppHeaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_termo_de_uso)
public class TermsOfUseActivity extends BaseActivity {

    @ViewById
    public AppHeaderView header;

    @ViewById
    public TextViewPlus subtitleView;

    @ViewById
    public WebView webView;

    /**
     * Does nothing; this screen has no loading overlay.
     */
    @Override
    public final void showLoading(boolean b) {

    }

    @Extra
    public String url;

    @AfterViews
    public final void init() {
        app.trackScreenRes(R.string.TermosDeUso);

        // Theming runs only when splash colors exist. A failure is printed and skipped, so the
        // page still loads.
        if (FrameworkApp.loginSplashColors != null) {
            try {
                View rl = header.findViewById(R.id.rl_back);
                rl.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                header.titleView.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBaseText));
                header.footerView.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBaseText));
                header.qrButton.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBaseText));
                header.leftLabel.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBaseText));
                header.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        header.titleView.setText(getString(R.string.termo_de_uso));

        subtitleView.setVisibility(View.GONE);
        header.leftIcon.setVisibility(View.GONE);
        header.leftLabel.setVisibility(View.VISIBLE);
        header.leftLabel.setText(getString(R.string.icon_chevron_thin_left));
        // The back label is the only navigation control; the left icon is hidden.
        header.leftLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header.leftIcon.setVisibility(View.GONE);

        // A plain WebViewClient keeps link navigation inside this WebView instead of an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // This call is static, so it turns off web contents debugging for every WebView in the
        // process.
        WebView.setWebContentsDebuggingEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The parameters are saved in fields because downloadFile may run later, from the
                // permission callback.
                TermsOfUseActivity.this.downloadUrl = url;
                TermsOfUseActivity.this.userAgent = userAgent;
                TermsOfUseActivity.this.contentDisposition = contentDisposition;
                TermsOfUseActivity.this.mimeType = mimetype;

                boolean hasPermissions = true;
                // Only below API 29 does the download wait on storage permissions. The same code
                // 644 is matched in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT < 29) {
                    hasPermissions = Utils.checkPermissions(TermsOfUseActivity.this, storagePermissions, 644);
                }
                if (hasPermissions) {
                    downloadFile();
                }
            }
        });
        webView.loadUrl(url);
    }

    /**
     * These fields hold only the latest download; a new one overwrites a pending one.
     */
    public String downloadUrl;
    public String userAgent;
    public String contentDisposition;
    public String mimeType;

    public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Forwards the WebView's cookie for the URL and the page's user agent, so the system download
     * carries the same session. The guessed file name is used both as the title and as the target
     * name in Downloads.
     */
    public final void downloadFile() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setMimeType(mimeType);
        String cookies = CookieManager.getInstance().getCookie(downloadUrl);
        request.addRequestHeader("cookie", cookies);
        request.addRequestHeader("User-Agent", userAgent);
        request.setDescription("Baixando arquivo...");
        request.setTitle(URLUtil.guessFileName(downloadUrl, contentDisposition, mimeType));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(downloadUrl, contentDisposition, mimeType));
        DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        dManager.enqueue(request);
        Toast.makeText(getApplicationContext(), "Baixando arquivo", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 644) {
            // Only the first entry, the write permission, decides whether the download starts; a
            // denial drops it silently.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadFile();
            }
        }
    }
}
