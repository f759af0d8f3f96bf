/*
 * Shows one piece of content and then, depending on openMode, renders it in a WebView, hands it to
 * the system DownloadManager or a share helper, prints it, or forwards it to PDFActivity_. init
 * runs once the views are bound: it sets colors, registers this activity as the request handler
 * and the default header, and then calls openContent, or first launches a search form whose result
 * (request code 234) comes back through onActivityResult, which extends endpoint and calls
 * openContent. openContent either acts on sourceUrl at once or calls fetchListing, whose answer
 * arrives in onConnectionSuccess or onConnectionError. Those paths share mutable fields
 * (currentUrl, fileName, fileExtension, downloadFile, pageResponse), so the order in which they
 * are set matters. printStarted links printDocument to onResume, and downloadReceiver links the
 * download starters to onDestroy.
 */
package br.com.bradafen.gui;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.adapters.FilePrintAdapter;
import crypto.CryptoUtils;
import app.listeners2.DownloadCompleteReceiver;
import app.listeners2.DownloadFinishedReceiver;
import app.listeners2.DownloadFolderListener;
import app.listeners2.DownloadStartListener;
import androidx.core.app.NotificationCompat;
import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;
import app.ui.widgets.PageHeaderViewImpl;
import app.ui.widgets.PageHeaderViewLayout;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.model.ws.PageNavigationDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParametersValue;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.io.File;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is bound through the annotation, and implementing ConnectionHandler makes the
 * onConnection* callbacks below the only way listing and login results reach this screen.
 */
@EActivity(R.layout.actv_vuemotion)
public class ContentViewActivity extends BaseActivity implements ConnectionHandler {

    /**
     * Static, so the notification built by showDownloadNotification can be reached without this
     * instance; every call replaces both the manager and the builder.
     */
    public static NotificationManager notificationManager;
    public static NotificationCompat.Builder notificationBuilder;

    /**
     * This reference can be swapped for a new WebView or set to null by SecureWebViewClient and
     * removeError, so code that runs after those callbacks may see null.
     */
    @ViewById(R.id.wb_imagem)
    public WebView webView;

    @ViewById
    public AppHeaderView headerView;

    @Bean
    public SyncRequestHandler requestManager;

    /**
     * Read only by the open-pdf branch of openContent when no endpoint is given; it is handed on
     * through the static BasePdfActivity.pdfPath.
     */
    @Extra
    public String pdfPath;

    @Extra
    public String sourceUrl;

    @Extra
    public String userAgent;

    /**
     * Matched with equals against "open-download", "open-download-share", "open-view", "print" and
     * "open-pdf". openContent dereferences it without a null check whenever endpoint is null, so
     * that path needs it set.
     */
    @Extra
    public String openMode;

    @Extra
    public CompanyInfo company;

    @ViewById
    public FrameLayout floatingButtonContainer;

    @Extra
    public String screenTitle;

    @ViewById
    public LinearLayout headerContainer, footerContainer, loadingOverlay;

    /**
     * When non-null the content is fetched from here instead of taken from sourceUrl;
     * onActivityResult appends the search form's query string to it.
     */
    @Extra
    public String endpoint;

    @Extra
    public String extraValue;
    /**
     * Compared with FrameworkApp.clickAction's path in isActionPathMatched and passed to the
     * header as currentPath.
     */
    @Extra
    public String actionPath;

    @ViewById(R.id.srl)
    public SwipeRefreshLayoutPlus refreshLayout;

    /**
     * Besides unlocking rotation in init, it is forwarded as screenRotation to the PDF screen.
     */
    @Extra
    public boolean landscapeLocked;
    /**
     * Applied at the very end of openContent, so it overrides any refresh listener set before it.
     */
    @Extra
    public boolean refreshEnabled;
    @ViewById
    public TextViewPlus titleView;
    @ViewById
    public LoadingView loadingLayout;

    @Bean
    public EndPointPrefsCripto_ endPointPrefs;

    @Bean
    public Utils_ utils;

    /**
     * Assigned only after header and navigation have been rendered in onConnectionSuccess, so
     * renderNavigation in that same call still passes the previous response (null on the first
     * load) as headerView.pageData.
     */
    public ListagemResponseGenericDTO lastResponse = null;

    /**
     * Holds only the most recently registered download receiver; onDestroy unregisters this one
     * alone.
     */
    public BroadcastReceiver downloadReceiver;

    /**
     * Fallback colors filled in by init from FrameworkApp.loginSplashColors, used when the company
     * has no color of its own.
     */
    public String baseColor;
    public String baseTextColor;

    /**
     * Set to this in init; startDownload, handleOpenDownload and the open-view branch read it, so
     * init must run before them.
     */
    public ContentViewActivity hostActivity;

    /**
     * Target path in the public Downloads folder. openContent builds it from fileName, and
     * onConnectionSuccess rebuilds it from the file title plus a timestamp before printDocument
     * writes into it.
     */
    public File downloadFile;

    /**
     * From openContent it keeps the leading dot (".pdf"), while listing handlers store the bare
     * type ("pdf"); printDocument and the image checks expect the bare form.
     */
    public String fileExtension;

    /**
     * Either a URL or an HTML string. It is reset to "" for every listing response and then
     * refilled from a section or footer value, and the crash recovery in SecureWebViewClient
     * reloads whatever it holds.
     */
    public String currentUrl = "";

    /**
     * Seconds since the epoch at construction, truncated to int. Each instance uses one id, so
     * repeated notifications from the same screen replace each other.
     */
    public int notificationId = (int) (System.currentTimeMillis() / 1000L);

    /**
     * Set only in openContent from sourceUrl. The listing path in onConnectionSuccess uses a local
     * of the same name, so the download handlers and printDocument see this field, which is ""
     * when content came from an endpoint.
     */
    public String fileName = "";

    /**
     * Set by printDocument once PrintManager returns a job; onResume then finishes the screen when
     * the user comes back.
     */
    public boolean printStarted;

    /**
     * Latest listing; the REQUEST_PRINT permission result uses it to choose printDocument over
     * startPrint.
     */
    public ListagemResponseGenericDTO pageResponse = null;

    /**
     * Checked only below Android Q; from Q onward every branch proceeds as if granted.
     */
    public String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Base64 of the company name, computed at the end of init after openContent has already run;
     * the 498 re-login path passes it to registerLocalLogin.
     */
    public String encodedCompanyName;

    /**
     * Dispatches on the extras: a non-null endpoint always wins and triggers a fetch, otherwise
     * currentUrl (from sourceUrl) is used directly according to openMode. It ends by applying
     * refreshEnabled.
     */
    public final void openContent() {

        if (sourceUrl != null) {
            currentUrl = sourceUrl;

            int idx = currentUrl.lastIndexOf(".");
            fileExtension = "";

            if (idx > 0) {
                fileExtension = currentUrl.substring(idx);
            }

            // With an empty content disposition and MIME type, guessFileName derives the name from
            // the last URL segment, for example "report.pdf".
            fileName = URLUtil.guessFileName(currentUrl, "", "");

            // A name that starts with a dot gets fileExtension appended; any other name is used as
            // is under the public Downloads directory.
            downloadFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + (fileName.indexOf(".") == 0 ? fileName + fileExtension : fileName));

            if (loadingLayout != null) {
                // On a dark company color (or baseTextColor when the company has none) the title
                // is white; otherwise the title takes that color and the loading layout is tinted
                // with it.
                if (Utils.isColorDark(Utils.parseColor(company.getColor() != null ? company.getColor() : baseTextColor))) {
                    titleView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    titleView.setTextColor(Utils.parseColor(company.getColor() != null ? company.getColor() : baseTextColor));
                    Utils.loadingBackgroundColor(this, loadingLayout, company.getColor() != null ? company.getColor() : baseTextColor);
                }
            }

            refreshLayout.setOnRefreshListener(() -> {

            });

        }

        // Even when sourceUrl was given, a non-null endpoint skips every openMode branch below and
        // waits for onConnectionSuccess instead.
        if (endpoint != null) {

            showLoading(true);

            // Pulling to refresh repeats the same listing request with the same credentials.
            refreshLayout.setOnRefreshListener(this::fetchListing);

            fetchListing();
        } else {

            // A plain WebViewClient makes links open inside this WebView instead of an external
            // browser; open-view may replace it below.
            webView.setWebViewClient(new WebViewClient());

            // This holds for any non-null openMode. The branches below are separate ifs testing
            // equality, so at most one of them runs.
            if (openMode.toUpperCase() != null) {


                if (openMode.equals("open-download")) {

                    headerView.setVisibility(View.INVISIBLE);

                    boolean perms = true;

                    // Below Q the storage permissions gate the download; if the check fails
                    // nothing else happens here, and the permission result arrives in
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        perms = Utils.checkPermissions(this, storagePermissions);
                    }

                    if (perms) {
                        // A real URL is handed to the DownloadManager. Inline content only gets an
                        // ongoing notification, and the screen closes with RESULT_OK after 5000
                        // ms.
                        if (currentUrl.contains("http://") || currentUrl.contains("https://")) {

                            headerView.setVisibility(View.GONE);

                            webView.setBackgroundColor(Utils.parseColor("#0D000000"));

                            showLoading(true);

                            startDownload(currentUrl);
                        } else {

                            showDownloadNotification(fileName, fileExtension);

                            showLoading(true);

                            // The delayed close is posted on the main looper and always fires,
                            // whether or not anything was saved.
                            new Handler().postDelayed(() -> {

                                ContentViewActivity.this.setResult(Activity.RESULT_OK);
                                ContentViewActivity.this.finish();

                            }, 5000);
                        }
                    }
                }


                // Same permission and URL rules as open-download, but the transfer and the share
                // step are delegated to utils.DownloadManagerShare with ParametersValue.text as
                // the share text.
                if (openMode.equals("open-download-share")) {

                    boolean perms = true;

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        perms = Utils.checkPermissions(this, storagePermissions);
                    }

                    if (perms) {

                        if (currentUrl.contains("http://") || currentUrl.contains("https://")) {

                            showLoading(true);

                           utils.DownloadManagerShare(this, currentUrl, "", "", ParametersValue.text);


                        } else {

                            showDownloadNotification(fileName, fileExtension);

                            new Handler().postDelayed(() -> {

                                ContentViewActivity.this.setResult(Activity.RESULT_OK);
                                ContentViewActivity.this.finish();

                            }, 5000);
                        }
                    }

                }


                if (openMode.equals("open-view")) {

                    webView.getSettings().setJavaScriptEnabled(true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        webView.setWebViewClient(new SecureWebViewClient());

                    } else {

                        webView.setWebChromeClient(new CustomViewChromeClient());

                    }

                    webView.getSettings().setDomStorageEnabled(true);

                    if (userAgent != null && !userAgent.isEmpty()) {
                        webView.getSettings().setUserAgentString(userAgent);
                    }

                    // Direct image URLs get zoom controls, a wide viewport and overview mode so
                    // the picture fits the screen, and the cache is cleared first so a stale image
                    // is not shown.
                    if (currentUrl.endsWith(".png") || currentUrl.endsWith(".jpg") || currentUrl.endsWith(".gif")) {

                        webView.getSettings().setAllowFileAccessFromFileURLs(true);
                        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
                        webView.clearCache(true);
                        webView.getSettings().setLoadsImagesAutomatically(true);
                        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                        webView.getSettings().setBuiltInZoomControls(true);
                        webView.getSettings().setLoadWithOverviewMode(true);
                        webView.getSettings().setUseWideViewPort(true);
                    }

                    // A title whose text is literally "null" is blanked, and the left label
                    // becomes a back arrow that closes the screen.
                    if (headerView.titleView != null && headerView.titleView.getText().equals("null")) {

                        headerView.leftLabel.setText(getResources().getString(R.string.icon_arrow_left));
                        headerView.leftLabel.setVisibility(View.VISIBLE);
                        headerView.leftLabel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });

                        headerView.titleView.setText("");
                    }

                    // Needs hostActivity, which init sets before calling openContent.
                    webView.getSettings().setDatabasePath("/data/data/" + hostActivity.getPackageName() + "/databases/");

                    if (currentUrl.contains("http://") || currentUrl.contains("https://")) {
                        webView.loadUrl(currentUrl);
                    } else {
                        // Without a URL scheme the value is inline HTML
                        webView.loadDataWithBaseURL(null, currentUrl, "text/html", "UTF-8", null);
                    }
                }


                // startPrint never calls PrintManager: it downloads a URL or shows the
                // notification and closes. Real printing happens only through printDocument on the
                // listing path.
                if (openMode != null && openMode.equals("print")) {
                    startPrint();
                }

                // The path is passed through a static field, and this screen finishes whether the
                // launch succeeds or throws. An empty or null pdfPath does nothing and leaves the
                // blank screen open.
                if (openMode.equals("open-pdf")) {

                    if (pdfPath != null && !pdfPath.isEmpty()) {
                        try {
                            BasePdfActivity.pdfPath = pdfPath;

                            new PDFActivity_
                                .IntentBuilder_(this)
                                .screenRotation(landscapeLocked)
                                .titlePdf(screenTitle)
                                .companyInfo(company)
                                .start();

                            finish();

                        } catch (Exception e) {

                            finish();
                        }
                    }
                }
            }
        }

        // Runs on every path, after the listeners above, so a disabled layout ignores them.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshEnabled);
        }

    }

    /**
     * Maps the failed request's status to a dialog. 401, 411 and 498 return early and keep the
     * screen open for a retry; every other branch, including a non-DTO 413 and a status 0 with a
     * non-zero requestId, reaches finish().
     */
    @Override
    public final void onConnectionError(int requestId, int status, Object result) {

        if (status == 400) {
            if (result instanceof GenericResponseDTO) {
                GenericResponseDTO dto = (GenericResponseDTO) result;

                // A 400 with a GenericResponseDTO shows the server's message and passes its
                // actions to the dialog.
                Utils.errorMessage(this, "", getString(R.string.msg_erro), dto.message,
                        getString(R.string.bt_ok), "", false, dto.actions);
            } else {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico),
                        getString(R.string.bt_ok), "", false);
            }
        } else if (status == 404) {
            Utils.errorMessage(this, "", getString(R.string.msg_erro), result.toString(), getString(R.string.bt_ok), "", false);
        } else if (status == 401) {
            // The updated failure count is stored back into the static FrameworkApp.authFailCount;
            // a successful AutenticacaoResponseGenericDTO later resets it to 0.
            FrameworkApp.authFailCount = app.handleAuthRetry(this, requestManager, FrameworkApp.authFailCount, null);
            return;
        } else if (status == 411) {
            Utils.tratamento411(this, result, requestManager, false);
            return;
        } else if (status == 413) {
            if (result instanceof GenericResponseDTO)
                Utils.errorMessage(this, "", getString(R.string.msg_erro), ((GenericResponseDTO) result).message, getString(R.string.bt_ok), "", false);
        } else if (status == 498) {

            // retryCount is static and shared. Counts 0 and 1 trigger a re-login; at 2 the user is
            // logged out. A RegistrarLoginLocalResponseDTO in onConnectionSuccess sets it back to
            // 0.
            if (FrameworkApp.retryCount >= 2) {
                app.logout();
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
            } else {

                // Re-register the local login with the stored credentials
                try {

                    requestManager.setHandler(this);
                    // The preferences file name is the user id concatenated with the company id.
                    SharedPreferences prefs = getSharedPreferences(FrameworkApp.currentUser.getUserId() + company.getId(), Context.MODE_PRIVATE);

                    String usr, pwd;

                    // With the "password" auth type the stored "usuario" and "senha" values are
                    // decrypted. Any other type sends the decrypted "pin" as the user with an
                    // empty password.
                    if (company.getAuthType().equals("password")) {
                        usr = prefs.getString("usuario", "");
                        usr = CryptoUtils.decrypt(usr);

                        pwd = prefs.getString("senha", "");
                        pwd = CryptoUtils.decrypt(pwd);

                        requestManager.registerLocalLogin(usr, pwd, company.getId(), encodedCompanyName, prefs.getString("CompanyToken", ""), prefs.getString("refresh_token", ""), true);
                    } else {
                        usr = prefs.getString("pin", "");
                        usr = CryptoUtils.decrypt(usr);

                        pwd = "";
                        requestManager.registerLocalLogin(usr, pwd, company.getId(), encodedCompanyName, prefs.getString("CompanyToken", ""), prefs.getString("refresh_token", ""), true);
                    }

                    // Incremented only after the request was issued; if decryption or the call
                    // throws, the count stays and the screen remains open.
                    FrameworkApp.retryCount++;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        } else if (result instanceof SocketTimeoutException || result instanceof IllegalStateException) {
            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_demora_servidor), getString(R.string.bt_ok), "", false, null);
        } else if (status > 0 || (status == 0 && requestId == 0)) {
            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false, null);
        }

        finish();

    }

    /**
     * Routes a successful response by its type and status. Listings are rendered, authentication
     * responses trigger a new fetch, and local-login registrations reset retryCount. Any exception
     * shows a generic error but leaves the screen open.
     */
    @Override
    public final void onConnectionSuccess(int requestId, int status, Object result) {

        // Called before any routing, on every success.
        Utils.checkFlagCredenciamentoRecente(false);
        try {
            if (result instanceof ListagemResponseGenericDTO) {

                pageResponse = (ListagemResponseGenericDTO) result;

                // Cleared so that a response without an html or link section or footer leaves no
                // stale URL for crash recovery.
                currentUrl = "";

                if (pageResponse != null && pageResponse.getPageContent() != null) {

                    // Only the first file is used. An empty array throws here and ends in the
                    // generic error at the catch below.
                    if (pageResponse.getPageContent().getFileList() != null && pageResponse.getPageContent().getFileList()[0] != null) {

                        String fileName = "";

                        if (pageResponse.getPageContent().getFileList()[0].getTitle() != null) {

                            // Colons are removed from the title used in the saved file name:
                            // "Report: 01" becomes "Report 01".
                            fileName = pageResponse.getPageContent().getFileList()[0].getTitle().replace(":", "");


                        }

                        // Unlike openContent, this mode test ignores case.
                        if (openMode != null && openMode.equalsIgnoreCase("open-pdf")) {

                            try {
                                // The first file's value becomes the static PDF path, and the
                                // listing's navigation and header are forwarded so the PDF screen
                                // can show them.
                                BasePdfActivity.pdfPath = pageResponse.getPageContent().getFileList()[0].getValue();

                                new PDFActivity_
                                        .IntentBuilder_(this)
                                        .screenRotation(landscapeLocked)
                                        .titlePdf(screenTitle)
                                        .pageNavigationDTO(pageResponse.getPageNavigation())
                                        .pageHeaderDTO(pageResponse.getPageHeader())
                                        .companyInfo(company)
                                        .start();

                                finish();

                            } catch (Exception e) {

                                finish();
                            }

                        } else {

                            if (pageResponse.getPageContent().getFileList()[0].getType() != null && !pageResponse.getPageContent().getFileList()[0].getType().isEmpty()) {
                                String type = pageResponse.getPageContent().getFileList()[0].getType();

                                // The timestamp keeps repeated downloads apart: title "Report",
                                // millis 123 and type "pdf" give "Report123.pdf".
                                downloadFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName + System.currentTimeMillis() + "." + type);
                            } else {
                                downloadFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName + System.currentTimeMillis());
                            }

                            // Both handlers are always called and each tests openMode itself, so
                            // at most one of them acts.
                            handleOpenDownloadShare(pageResponse);

                            handleOpenDownload(pageResponse);

                            // On this path "print" goes through printDocument, which writes
                            // downloadFile and opens the system print dialog.
                            if (openMode != null && openMode.equals("print")) {
                                boolean perms = true;

                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    perms = Utils.checkPermissions(this, storagePermissions);
                                }

                                if (perms) {
                                    printDocument(pageResponse);
                                }

                            }
                        }
                    } else if (pageResponse.getPageContent().getSectionList() != null && pageResponse.getPageContent().getSectionList()[0].getSections() != null) {

                        // The first section of the first section list decides. For "html" its
                        // value is either a URL or an HTML string.
                        if (pageResponse.getPageContent().getSectionList()[0].getSections()[0].getType().equalsIgnoreCase("html")) {

                            currentUrl = pageResponse.getPageContent().getSectionList()[0].getSections()[0].getValue();

                            // An http value is downloaded in every mode except open-view. The
                            // else-if below tests the same type again, so it runs whenever this
                            // condition fails.
                            if (currentUrl.startsWith("http") && openMode != null && !openMode.equalsIgnoreCase("open-view")) {
                                utils.DownloadManager(this, currentUrl, "", "");

                            }
                            else if (pageResponse.getPageContent().getSectionList()[0].getSections()[0].getType().equalsIgnoreCase("html")){

                                String htmlResult = pageResponse.getPageContent().getSectionList()[0].getSections()[0].getValue();

                                // In open-view an http value is loaded as a page with the plain
                                // client; anything else is rendered as an HTML string with
                                // JavaScript enabled.
                                if (currentUrl.startsWith("http") && openMode.equalsIgnoreCase("open-view")){

                                    webView.setWebViewClient(new WebViewClient());

                                    if (userAgent != null && !userAgent.isEmpty()){
                                        webView.getSettings().setUserAgentString(userAgent);
                                    }

                                    webView.loadUrl(currentUrl);

                                }
                                else {
                                    webView.getSettings().setJavaScriptEnabled(true);

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

                                        webView.setWebViewClient(new SecureWebViewClient());

                                    }else {

                                        webView.setWebChromeClient(new CustomViewChromeClient());
                                    }

                                    webView.getSettings().setDomStorageEnabled(true);
                                    webView.loadDataWithBaseURL(null, htmlResult, "text/html", "UTF-8", null);

                                }

                                // The overlay is hidden and the content shown only on this branch;
                                // the download branches leave the overlay as it was.
                                showLoading(false);
                                webView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.VISIBLE);

                                renderNavigation(pageResponse.getPageNavigation());

                            }
                            if (refreshLayout != null){
                                refreshLayout.setRefreshing(false);
                            }
                        }

                        else if (pageResponse.getPageContent().getSectionList()[0].getSections()[0].getType().equalsIgnoreCase("link")) {

                            // A "link" section is always handed to the download helper, whatever
                            // openMode is.
                            currentUrl = pageResponse.getPageContent().getSectionList()[0].getSections()[0].getValue();

                            utils.DownloadManager(this, currentUrl, "", "");

                            if (refreshLayout != null){
                                refreshLayout.setRefreshing(false);
                            }

                        }
                    }
                }

                if (pageResponse != null && pageResponse.getPageFooter() != null) {
                    // The first parameter title of the first footer action chooses the mode:
                    // "html" renders the value as HTML, "url" loads it as a page, and anything
                    // else, or no actions, builds floating buttons. The array indexing throws on
                    // empty actions or parameters.
                    if (pageResponse.getPageFooter().getActions() != null && pageResponse.getPageFooter().getActions()[0].getParameters()[0].getTitle().equals("html")) {
                        webView.setWebViewClient(new WebViewClient());

                        currentUrl = pageResponse.getPageFooter().getActions()[0].getParameters()[0].getValue();

                        webView.loadDataWithBaseURL(null, currentUrl, "text/html", "UTF-8", null);

                        // Any action name other than "open-download" enables JavaScript and stops
                        // the refresh spinner when progress reaches 100.
                        if (!pageResponse.getPageFooter().getActions()[0].getName().equals("open-download")) {
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.setWebChromeClient(new WebChromeClient() {
                                public void onProgressChanged(WebView view, int progress) {
                                    if (progress == 100 && refreshLayout != null) {
                                        refreshLayout.setRefreshing(false);
                                    }
                                }
                            });
                        } else {

                            // The image test looks for the extension anywhere in the value, so an
                            // image is downloaded directly; other content relies on
                            // DownloadStartListener to catch downloads started from the page.
                            if (currentUrl.contains(".jpg") || currentUrl.contains(".jpeg") || currentUrl.contains(".png")) {
                                utils.DownloadManager(this, currentUrl, "", "");

                            } else {
                                webView.setDownloadListener(new DownloadStartListener(this));
                            }
                        }
                    } else if (pageResponse.getPageFooter().getActions() == null || !pageResponse.getPageFooter().getActions()[0].getParameters()[0].getTitle().equals("url")) {

                        // Repeats the null checks and adds a non-empty test before building the
                        // floating button group in the footer with the company's colors.
                        if (pageResponse != null && pageResponse.getPageFooter() != null && pageResponse.getPageFooter().getActions() != null && pageResponse.getPageFooter().getActions().length > 0) {
                            try {
                                footerContainer.setVisibility(View.VISIBLE);
                                ActionDTO.getFloatingButtonGroup(this, footerContainer, pageResponse.getPageFooter().getActions(), floatingButtonContainer, company.getColor(), true, this, company.getColorBaseFont());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        webView.setWebViewClient(new WebViewClient());

                        currentUrl = pageResponse.getPageFooter().getActions()[0].getParameters()[0].getValue();

                        webView.loadUrl(currentUrl);

                        if (!pageResponse.getPageFooter().getActions()[0].getName().equals("open-download")) {

                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.setWebChromeClient(new WebChromeClient() {
                                public void onProgressChanged(WebView view, int progress) {
                                    if (progress == 100 && refreshLayout != null) {
                                        refreshLayout.setRefreshing(false);
                                    }
                                }
                            });
                        } else {

                            if (currentUrl.contains(".jpg") || currentUrl.contains(".jpeg") || currentUrl.contains(".png")) {
                                utils.DownloadManager(this, currentUrl, "", "");
                            } else {

                                // The url footer path uses DownloadFolderListener, whereas the
                                // html footer path uses DownloadStartListener.
                                webView.setDownloadListener(new DownloadFolderListener(this));

                            }
                        }
                    }
                }

                // The header and navigation change only when the response carries them; otherwise
                // the defaults from init stay.
                if (pageResponse != null && pageResponse.getPageHeader() != null) {
                    renderHeader(pageResponse.getPageHeader());
                }

                if (pageResponse != null && pageResponse.getPageNavigation() != null) {
                    renderNavigation(pageResponse.getPageNavigation());
                }

                lastResponse = pageResponse;
            } else if (result instanceof AutenticacaoResponseGenericDTO) {
                try {
                    AutenticacaoResponseGenericDTO autenticacaoDTO = (AutenticacaoResponseGenericDTO) result;
                    // Stores the new authentication and repeats the listing request with the saved
                    // credentials and token, so the listing arrives as a new success callback.
                    FrameworkApp.saveAuthentication(autenticacaoDTO);
                    FrameworkApp.authFailCount = 0;

                    requestManager.fetchList(endpoint, endPointPrefs.getUsuario(), endPointPrefs.getSenha(), company.getId(), endPointPrefs.getAccess_token());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This second chain runs after the rendering above, so a listing with status 202 is
            // first rendered, then handed to app.handleListagemResult, and the screen closes.
            if (result instanceof RegistrarLoginLocalResponseDTO) {
                app.saveRegistrationLocal(result);
                FrameworkApp.retryCount = 0;
            } else if (result instanceof ListagemResponseGenericDTO && status == 202) {
                app.handleListagemResult(result, this, isActionPathMatched());
                showLoading(false);
                finish();
            }

            // A 206 is handed to app.processListagem in addition to any handling above, whatever
            // the result type.
            if (status == 206) {
                app.processListagem(this, result);
            }
        } catch (Exception e) {
            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
            e.printStackTrace();
        }

        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);

    }

    /**
     * Rebuilds the header container. Null hides it; a null template leaves it untouched. Template
     * "A" uses PageHeaderViewLayout and "B" uses PageHeaderViewImpl; any other template leaves the
     * container empty but visible. Exceptions are dropped silently.
     */
    public final void renderHeader(PageHeaderDTO dto) {

        try {
            if (dto == null) {
                headerContainer.setVisibility(View.GONE);
                return;
            }

            if (dto.getTemplate() == null)
                return;

            headerContainer.removeAllViews();

            if (dto.getTemplate().equalsIgnoreCase("B")) {
                PageHeaderViewImpl view = new PageHeaderViewImpl(this);
                // The views are created in code rather than inflated, so onFinishInflate is called
                // by hand before the page header is set.
                view.onFinishInflate();
                view.setPageHeader(dto);
                headerContainer.addView(view);
            }

            if (dto.getTemplate().equalsIgnoreCase("A")) {
                PageHeaderViewLayout view = new PageHeaderViewLayout(this);
                view.onFinishInflate();
                view.setPageHeader(dto);
                headerContainer.addView(view);
            }

            headerContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Queues the URL with the system DownloadManager into public Downloads under the guessed name,
     * with a notification on completion. DownloadCompleteReceiver is registered for the completion
     * broadcast. Any exception is ignored, leaving the loading overlay as it was.
     */
    public final void startDownload(String currentUrl) {

        try {
            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(currentUrl));

            String parsedFileName = URLUtil.guessFileName(currentUrl, "", "");

            req.allowScanningByMediaScanner();

            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, parsedFileName);

            DownloadManager manager = (DownloadManager) hostActivity.getSystemService(DOWNLOAD_SERVICE);

            manager.enqueue(req);

            BroadcastReceiver onComplete = new DownloadCompleteReceiver(this);

            // Kept so onDestroy can unregister it; each call overwrites the previous reference.
            downloadReceiver = onComplete;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * True only when actionPath is non-empty and equals the path of FrameworkApp.clickAction; the
     * 202 branch of onConnectionSuccess passes this to app.handleListagemResult.
     */
    public final boolean isActionPathMatched() {
        if (actionPath != null && !actionPath.isEmpty() && FrameworkApp.clickAction != null && FrameworkApp
                .clickAction.getPath() != null
                && actionPath.equals(FrameworkApp.clickAction.getPath())) {
            return true;
        }

        return false;
    }

    /**
     * Runs after the annotated views are bound. Any exception here closes the screen with a
     * generic error.
     */
    @AfterViews
    public final void init() {

        requestManager.setHandler(this);
        try {
            LoginSplashColorsDTO loginColors = FrameworkApp.loginSplashColors;
            // Without splash colors, fixed defaults are used for the header fallback and loading
            // colors.
            baseColor = loginColors != null ? loginColors.colorBase : "#003a5d";
            baseTextColor = loginColors != null ? loginColors.colorBaseText : "#FFFFFF";

            // Rotation is opened to the user only when landscapeLocked is set, and never on API 26
            // or 27.
            if (landscapeLocked && Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebContentsDebuggingEnabled(false);

            requestManager.setHandler(this);


            // Must be set before openContent, because its branches and startDownload call through
            // hostActivity.
            hostActivity = this;

            // The header container starts hidden, and the navigation bar starts with the screen
            // title and a back chevron until a listing provides its own.
            renderHeader(null);

            renderNavigation(null);

            // The tracked screen name includes the title that renderNavigation(null) has just set.
            app.trackScreen(getString(R.string.LaboratorialLaudo) + "::" + headerView.titleView.getText().toString());

            // When a static initial search form is set, the content is not opened yet: the form
            // starts for result 234, and onActivityResult appends its query string to endpoint and
            // then calls openContent.
            if (ParametersValue.initialSearchForm != null) {

                new LoadFormActivity_
                        .LoadFormActivityIntentBuilder(this)
                        .withFormId(ParametersValue.initialSearchForm)
                        .withCompanyInfo(company)
                        .withFormParameters(ParametersValue.formParameters)
                        .withQueryString(ParametersValue.queryString)
                        .extra("isFromNewMenuPrincipal", false)
                        .withIsPesquisa()
                        .startForResult(234);
            } else {
                openContent();
            }

            if (company != null) {
                // Computed after openContent, so it is available only to later callbacks such as
                // the 498 re-login.
                encodedCompanyName = Utils.encodeBase64(company.getName());
            }

        } catch (Exception e) {
            finish();

            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);

            e.getMessage();
        }
    }

    /**
     * Posts an ongoing notification with an indeterminate progress bar and the text fileName + "."
     * + ext, for example "report.pdf". From O on, channel "1" is created first; creating it again
     * is a no-op.
     */
    public final void showDownloadNotification(final String fileName, final String ext) {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder = new NotificationCompat.Builder(this, "1");
        notificationBuilder.setContentTitle(getString(R.string.msg_download_em_andamento));
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setProgress(0, 0, true);
        notificationBuilder.setContentText(fileName + "." + ext);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Null shows a default bar: screenTitle, or ActionDTO.activityHeaderTitle when it is empty, a
     * back chevron and the company color with no fallback. A real navigation is passed to
     * headerView together with the company, prefs, lastResponse and actionPath.
     */
    public final void renderNavigation(PageNavigationDTO navigation) {
        if (navigation == null) {
            headerView.titleView.setText(screenTitle != null && !screenTitle.isEmpty() ? screenTitle : ActionDTO.activityHeaderTitle);
            headerView.leftIcon.setImageResource(R.drawable.ic_chevron_left);
            headerView.leftIcon.setVisibility(View.VISIBLE);
            headerView.setBackgroundColor(company.getColor());
            return;
        }

        try {
            headerView.company = company;
            headerView.prefs = prefs;
            headerView.pageData = lastResponse;
            headerView.currentPath = actionPath;

            headerView.setBackgroundColor(company.getColor() != null ? company.getColor() : baseColor);
            headerView.setPageNavigation(navigation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only result 234 with RESULT_OK continues. The returned query string is appended to endpoint,
     * so "/list" plus "?a=1" becomes "/list?a=1", and openContent then issues the fetch.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 234 && resultCode == RESULT_OK) {
            try {
                if (endpoint != null) {
                    String query = data.getStringExtra("queryString");
                    endpoint += query;
                    openContent();
                }

            } catch (Exception dateExc) {
                dateExc.printStackTrace();
            }
        }

        // Runs for every result code, including right after openContent started a fetch.
        showLoading(false);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The header bar is shown in portrait and hidden in landscape; other orientations leave it
        // unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                headerView.setVisibility(View.VISIBLE);
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                headerView.setVisibility(View.GONE);
                break;

            case Configuration.ORIENTATION_UNDEFINED:
                break;

            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDialogCanceled() {
    }

    @Override
    public final void onDestroy() {

        showLoading(false);

        if (downloadReceiver != null) {
            // Only the last receiver stored by startDownload or handleOpenDownload is
            // unregistered.
            unregisterReceiver(downloadReceiver);
        }

        super.onDestroy();
    }

    @Override
    public final void onNoConnection() {
    }

    /**
     * onRequestPermissionsResult dispatches on these codes: the first repeats the download, the
     * second repeats printing.
     */
    static final int OPEN_STORAGE_PERMISSION = 64657;
    static final int REQUEST_PRINT = 61764;

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case OPEN_STORAGE_PERMISSION:
                try {
                    // More than one result is required, and only the first grant is checked. With
                    // the two storage permissions, [GRANTED, DENIED] still proceeds.
                    if (grantResults.length > 1
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // The download is queued and the screen closes at once; the system
                        // DownloadManager continues the transfer.
                        startDownload(currentUrl);

                        finish();

                    } else {
                        Utils.errorMessage(this, "settings", getString(R.string.msg_erro), getString(R.string.msg_permissoes_negadas_download), getString(R.string.bt_ok), getString(R.string.bt_permissoes), true);
                        finish();
                    }
                } catch (Exception e) {
                    Utils.errorMessage(this, "settings", getString(R.string.msg_erro), getString(R.string.msg_permissoes_negadas_download), getString(R.string.bt_ok), getString(R.string.bt_permissoes), true);
                    finish();
                }
                break;
            case REQUEST_PRINT:
                try {
                    if (grantResults.length > 1
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // A stored listing goes to printDocument; otherwise the direct-URL path in
                        // startPrint runs.
                        if (pageResponse != null) {
                            printDocument(pageResponse);
                        } else {
                            startPrint();
                        }
                    } else {
                        Utils.errorMessage(this, "settings", getString(R.string.msg_erro), getString(R.string.msg_permissoes_negadas_download), getString(R.string.bt_ok), getString(R.string.bt_permissoes), true);
                        finish();
                    }
                } catch (Exception e) {
                    Utils.errorMessage(this, "settings", getString(R.string.msg_erro), getString(R.string.msg_permissoes_negadas_download), getString(R.string.bt_ok), getString(R.string.bt_permissoes), true);
                    finish();
                }
                break;
        }
    }

    /**
     * Download path for listings. The first file's value is the URL and its type becomes
     * fileExtension. Comparing with the upper-cased literal ignoring case matches "open-download"
     * in any case.
     */
    public final void handleOpenDownload(ListagemResponseGenericDTO response) {
        if (openMode != null && openMode.equalsIgnoreCase("open-download".toUpperCase())) {
            boolean perms = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                perms = Utils.checkPermissions(this, storagePermissions);
            }

            if (perms) {

                String url = response.getPageContent().getFileList()[0].getValue();
                fileExtension = response.getPageContent().getFileList()[0].getType();

                // Same request as startDownload but named from the listing URL and finished by
                // DownloadFinishedReceiver, which also replaces downloadReceiver.
                if (response.getPageContent().getFileList()[0].getValue().contains("http://") || response.getPageContent().getFileList()[0].getValue().contains("https://")) {

                    headerView.setVisibility(View.GONE);

                    showLoading(true);

                    webView.setBackgroundColor(Utils.parseColor("#0D000000"));

                    try {
                        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));

                        String fileName = URLUtil.guessFileName(url, "", "");

                        req.allowScanningByMediaScanner();

                        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                        DownloadManager manager = (DownloadManager) hostActivity.getSystemService(DOWNLOAD_SERVICE);

                        manager.enqueue(req);

                        BroadcastReceiver onComplete = new DownloadFinishedReceiver(this);

                        downloadReceiver = onComplete;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
                        } else {
                            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        }
                        manager.addCompletedDownload("teste", "descricao", false, "", "", 100, true);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else {
                    // Uses the fileName field, not the title-based local name from
                    // onConnectionSuccess, so on an endpoint screen the text is the timestamp plus
                    // the type.
                    showDownloadNotification(fileName + System.currentTimeMillis(), fileExtension);

                    new Handler().postDelayed(() -> {

                        ContentViewActivity.this.setResult(Activity.RESULT_OK);
                        ContentViewActivity.this.finish();

                    }, 5000);
                }
            }
        }
    }

    /**
     * Share path for listings: an http(s) value goes to utils.DownloadManagerShare. Anything else
     * gets the notification and the delayed RESULT_OK close, just as in handleOpenDownload.
     */
    public final void handleOpenDownloadShare(ListagemResponseGenericDTO response) {
        if (openMode != null && openMode.equalsIgnoreCase("open-download-share")) {
            boolean perms = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                perms = Utils.checkPermissions(this, storagePermissions);
            }

            if (perms) {

                String url = response.getPageContent().getFileList()[0].getValue();

                fileExtension = response.getPageContent().getFileList()[0].getType();

                if (response.getPageContent().getFileList()[0].getValue().contains("http://") || response.getPageContent().getFileList()[0].getValue().contains("https://")) {


                    showLoading(true);

                    utils.DownloadManagerShare(this, url, "", "", ParametersValue.text);

                } else {
                    showDownloadNotification(fileName + System.currentTimeMillis(), fileExtension);

                    new Handler().postDelayed(() -> {

                        ContentViewActivity.this.setResult(Activity.RESULT_OK);
                        ContentViewActivity.this.finish();

                    }, 5000);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        // Returning from the system print dialog closes this screen
        if (printStarted) {
            finish();
        }

        super.onResume();
    }

    /**
     * Writes the first file's value into downloadFile through Utils.saveFile, then prints it.
     * downloadFile must already be set, which onConnectionSuccess does just before calling this. A
     * null result shows an error and closes the screen.
     */
    public final void printDocument(ListagemResponseGenericDTO response) {

        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        fileExtension = response.getPageContent().getFileList()[0].getType();

        // The job name is fileName + "." + type, so on an endpoint screen with an empty fileName
        // it becomes ".pdf".
        String jobName = fileName + "." + fileExtension;

        String url = response.getPageContent().getFileList()[0].getValue();

        File result = Utils.saveFile(downloadFile, url, 2, this);

        if (result != null) {
            // The image test is case-sensitive: "PNG" is sent to PrintManager instead of
            // utils.doPhotoPrint.
            if (fileExtension.equals("gif") || fileExtension.equals("png") || fileExtension.equals("jpg") || fileExtension.equals("jpeg")) {
                utils.doPhotoPrint(this, downloadFile, fileName);
            } else {

                try {
                    Object o = printManager.print(jobName, new FilePrintAdapter(downloadFile, jobName), null);

                    // A non-null job means the system print dialog opened; onResume then closes
                    // this screen when the user returns from it.
                    printStarted = o != null;

                    if (!printStarted) {
                        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                        finish();
                    } else {
                        showLoading(false);
                    }
                } catch (Exception e) {
                    Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                    finish();
                }
            }
        } else {
            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
            finish();
        }
    }

    /**
     * Direct-URL counterpart of the print mode: it hides the header and downloads a URL through
     * startDownload, or shows the notification and closes after 5000 ms. Unlike open-download, no
     * loading overlay is shown for a URL.
     */
    public final void startPrint() {
        headerView.setVisibility(View.INVISIBLE);

        boolean perms = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            perms = Utils.checkPermissions(this, storagePermissions);
        }
        if (perms) {
            if (currentUrl.contains("http://") || currentUrl.contains("https://")) {

                headerView.setVisibility(View.GONE);

                webView.setBackgroundColor(Utils.parseColor("#0D000000"));
                startDownload(currentUrl);

            } else {
                showDownloadNotification(fileName, fileExtension);

                showLoading(true);

                new Handler().postDelayed(() -> {

                    ContentViewActivity.this.setResult(Activity.RESULT_OK);
                    ContentViewActivity.this.finish();

                }, 5000);
            }
        }
    }

    /**
     * Sends the listing request with the stored user, password and access token; the answer
     * reaches onConnectionSuccess or onConnectionError because init registered this activity as
     * the handler.
     */
    public final void fetchListing() {
        requestManager.fetchList(endpoint, endPointPrefs.getUsuario(), endPointPrefs.getSenha(), company.getId(), endPointPrefs.getAccess_token());
    }

    /**
     * Installed only on Android O and later, where onRenderProcessGone exists. It stops the
     * refresh spinner, recovers from renderer loss, rewrites http requests and filters SSL errors.
     */
    public final class SecureWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            try {
                // After a crash the WebView is replaced: a fresh copy of the activity layout is
                // inflated only to take its WebView, which is detached, added to refreshLayout and
                // given currentUrl again. The new view gets JavaScript but no client.
                if (detail.didCrash()) {
                    // Rebuild the WebView inside the refresh layout and reload the content
                    if (webView != null) {
                        ((ViewGroup) findViewById(R.id.srl)).removeView(webView);
                        webView.destroy();
                        webView = null;

                        ViewGroup parentLayout = (ViewGroup) LayoutInflater.from(hostActivity).inflate(R.layout.actv_vuemotion, refreshLayout, false);

                        webView = (WebView) parentLayout.findViewById(R.id.wb_imagem);
                        ((ViewGroup) webView.getParent()).removeView(webView);
                        refreshLayout.addView(webView);
                        webView.getSettings().setJavaScriptEnabled(true);

                        if (currentUrl.contains("http://") || currentUrl.contains("https://")) {
                            webView.loadUrl(currentUrl);
                        } else {
                            webView.loadDataWithBaseURL(null, currentUrl, "text/html", "UTF-8", null);
                        }
                    }
                } else {
                    // When the renderer was killed rather than crashed, the WebView is removed and
                    // destroyed without a replacement.
                    if (webView != null) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                        webView.destroy();
                        webView = null;
                    }
                }
            } catch (Exception erro) {
                return false;
            }


            // Returning true tells the system the loss was handled, so the app process is not
            // killed; an exception returns false instead.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Called off the UI thread for every resource the page requests.
            String url = request.getUrl().toString();

            // Plain HTTP requests are fetched over HTTPS instead
            if (url.startsWith("http://")) {
                try {
                    String secureUrl = url.replace("http://", "https://");
                    URL urlConnection = new URL(secureUrl);
                    URLConnection connection = urlConnection.openConnection();

                    // The response carries the HTTPS connection's content type, encoding and
                    // stream. If anything fails, the request falls through to default handling of
                    // the original URL.
                    return new WebResourceResponse(connection.getContentType(), connection.getContentEncoding(), connection.getInputStream());

                } catch (Exception e) {
                    e.getMessage();

                }
            }


            return super.shouldInterceptRequest(view, request);

        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            Boolean check = false;

            // Certificate errors are rejected; the page is kept only for hosts listed in R.array.domains
            TypedArray domains = getResources().obtainTypedArray(R.array.domains);

            if (domains != null && domains.length() > 0) {

                // Each configured domain is compared case-insensitively with the host of the
                // failing URL; a match cancels the request for that resource.
                for (int i = 0; i < domains.length(); i++) {

                    if (domains.getString(i).equalsIgnoreCase(Uri.parse(error.getUrl()).getHost())) {

                        handler.cancel();

                        check = true;
                    }
                }

                // A host not in the list removes and destroys the WebView on the UI thread; an
                // empty list does the same and then defers to the default handling.
                if (!check)
                    runOnUiThread(() -> {
                        removeError();
                    });

            } else {
                runOnUiThread(() -> {
                    removeError();
                });

                super.onReceivedSslError(view, handler, error);

            }
        }
    }

    /**
     * Detaches and destroys the WebView and clears the field; nothing recreates it afterwards, so
     * later loads on this screen find webView null.
     */
    void removeError() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Used only before Android O. Both custom-view callbacks defer to the superclass, and progress
     * is ignored, so the spinner is not stopped by progress on that path.
     */
    public final class CustomViewChromeClient extends WebChromeClient {

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }

    /**
     * True hides the content behind the overlay and colors the loading text by the company color:
     * white on a dark color, otherwise the color itself with a tinted loading layout. False only
     * hides the overlay.
     */
    @Override
    public final void showLoading(boolean b) {
        try {
            if (b) {
                loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
                // This runs before company is read, so with a null company the content is already
                // hidden when the exception is thrown, and the overlay never becomes visible; the
                // exception is only printed.
                refreshLayout.setVisibility(View.GONE);

                if (Utils.isColorDark(Utils.parseColor(company.getColor()))) {
                    titleView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    titleView.setTextColor(Utils.parseColor(company.getColor()));
                    Utils.loadingBackgroundColor(this, loadingLayout, company.getColor());
                }

                loadingOverlay.setVisibility(View.VISIBLE);
            } else {
                loadingOverlay.setVisibility(View.GONE);
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

}
