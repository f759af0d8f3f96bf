/*
 * Shows a government single sign-on login page in a WebView and hands the resulting authorization
 * code back to the caller. init themes the toolbar, configures the WebView and clears cookies when
 * the login flag in prefs is off, then calls loadAuthUrl. loadAuthUrl builds the authorize query
 * with a fresh nonce and the URL-encoded base URL from prefs as redirect_uri. AuthWebViewClient
 * toggles the loading overlay per page and watches for navigation back to the base URL's host.
 * When that URL carries "code=", the code is stored in authCode and finishAuth returns it as the
 * "code" extra with RESULT_OK.
 */
package br.com.bradafen.gui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.listeners2.GovBrAuthCancelListener;
import app.listeners2.GovBrAuthFinishListener;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activ_govbr_auth)
public class GovBrAuthActivity extends BaseActivity {

    /**
     * Picks the text color in two steps: loginSplashColors.colorBaseText, else white, then
     * companyInfo's base font color when present. A dark pick such as "#000000" gives a white
     * title and leaves the indicator untinted. A light pick colors the title and also tints
     * loadingIndicator.
     */
    @Override
    public final void showLoading(boolean state) {
        if (state) {
            String textColor = FrameworkApp.loginSplashColors != null ? FrameworkApp.loginSplashColors.colorBaseText : "#FFFFFF";
            textColor = companyInfo != null && companyInfo.getColorBaseFont() != null ? companyInfo.getColorBaseFont() : textColor;
            int textColorInt = Utils.parseColor(textColor);
            if (Utils.isColorDark(textColorInt)) {
                titleText.setTextColor(getResources().getColor(R.color.white));
            } else {
                titleText.setTextColor(Utils.parseColor(textColor));
                Utils.loadingBackgroundColor(this, loadingIndicator, textColor);
            }
            loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
            loadingIndicator.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.VISIBLE);
            // Returning here keeps the hide branch below from running after the overlay was shown.
            return;
        }
        loadingOverlay.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Only the part up to and including '?' is kept; loadAuthUrl replaces the query on every call.
     */
    @SuppressLint("NewApi")
    public String authUrl = "https://sso.staging.acesso.gov.br/authorize?";

    /**
     * Regenerated on every loadAuthUrl call, so a restarted flow sends a new value.
     */
    public String nonce;
    /**
     * Set by AuthWebViewClient from the redirect URL and read by finishAuth.
     */
    public String authCode;

    @ViewById
    public AppHeaderView toolbar;

    @ViewById
    public TextViewPlus titleText;

    @ViewById
    public WebView webView;

    @ViewById
    public LinearLayout loadingOverlay;

    @ViewById
    public LoadingView loadingIndicator;

    /**
     * Optional extra; every use checks it for null before reading colors.
     */
    @Extra
    public CompanyInfo companyInfo;

    /**
     * Runs once the injected views exist, so the WebView and toolbar fields are non-null here. The
     * page load is the last step, after the client, settings and cookies are in place.
     */
    @AfterViews
    public final void init() {
        if (forcePortrait) {
            int i = Build.VERSION.SDK_INT;
            // SCREEN_ORIENTATION_USER is requested on every API level except 26 and 27; there the
            // current orientation is left as is.
            if (i != 26 && i != 27) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }

        // A failure while theming the toolbar is printed and skipped, so the WebView setup below
        // still runs.
        try {

            toolbar.leftIcon.setImageResource(R.drawable.ic_chevron_left);

            // The cast only succeeds when the activity was started as the generated
            // GovBrAuthActivity_ subclass, which is how AndroidAnnotations instantiates it.
            toolbar.leftIcon.setOnClickListener(new GovBrAuthFinishListener((GovBrAuthActivity_) this));

            String defaultColor = FrameworkApp.loginSplashColors != null ? FrameworkApp.loginSplashColors.colorBase : "#003a5d";
            // The company's getColor() replaces the default only when its base font color is
            // non-null.
            defaultColor = companyInfo != null && companyInfo.getColorBaseFont() != null ? companyInfo.getColor() : defaultColor;
            toolbar.setBackgroundColor(defaultColor);

            toolbar.leftLabel.setText(getResources().getString(R.string.icon_arrow_left));
            toolbar.leftLabel.setVisibility(View.VISIBLE);

            toolbar.leftLabel.setOnClickListener(new GovBrAuthCancelListener((GovBrAuthActivity_) this));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Must be set before loadAuthUrl so the first page already drives the loading overlay and
        // redirect handling.
        webView.setWebViewClient(new AuthWebViewClient());
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Remote debugging of web contents is turned on only for debuggable builds.
        if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // With the login flag off, all cookies are dropped and flushed, so the login page does not
        // see an earlier session.
        if (!prefs.isAuthGovbrActive()) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().removeSessionCookies(null);
            CookieManager.getInstance().flush();
        }

        loadAuthUrl();

    }

    @Extra
    public boolean forcePortrait;

    /**
     * The nonce masks a random long with Long.MAX_VALUE to clear the sign bit. For example, -5
     * becomes 9223372036854775803, written in decimal.
     */
    public final void loadAuthUrl() {

        // Unpredictable nonce for the authorization request
        nonce = String.valueOf(new SecureRandom().nextLong() & Long.MAX_VALUE);

        String clientIdEncode = null;

        try {

            clientIdEncode = URLEncoder.encode(prefs.getBaseUrl(), StandardCharsets.UTF_8.toString());
            // Cutting at indexOf('?') + 1 keeps repeated calls from piling up query parameters. If
            // encoding threw, authUrl would keep its previous value.
            authUrl = authUrl.substring(0, authUrl.indexOf('?') + 1) + "response_type=code&client_id=&scope=openid+email+phone+profile&redirect_uri=" + clientIdEncode + "&nonce=" + nonce;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        webView.loadUrl(authUrl);
    }

    /**
     * Shows the overlay when any page starts and hides it when that page finishes.
     */
    public final class AuthWebViewClient extends WebViewClient {

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);

            showLoading(true);

        }

        @Override
        public final void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

            showLoading(false);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Redirects to the expected host (the backend the app uses, which is also the
            // redirect_uri sent) are handled here. Any other host is loaded into the same WebView.
            if (request.getUrl().getHost().equals(URI.create(prefs.getBaseUrl()).getHost())) {

                // The check matches "code=" anywhere in the URL string, not only as a query
                // parameter.
                if (request.getUrl().toString().contains("code=")) {

                    showLoading(true);

                    String text = request.getUrl().toString();

                    // Extract the authorization code from the redirect URL
                    authCode = text.substring(text.indexOf("code") + 5).replace("/#/", "").replace("#", "").replace("/login", "").replace("login", "");

                    int tamanho = authCode.length();

                    finishAuth();

                } else {

                    // A return to the backend host without a code restarts authorization with a
                    // new nonce.
                    loadAuthUrl();

                    showLoading(false);
                }


                // Returning false lets the WebView continue loading the backend URL itself.
                return false;

            } else {

                // Other hosts are loaded explicitly. The result then comes from the String
                // overload, which this class does not override.
                view.loadUrl(request.getUrl().toString());

                return shouldOverrideUrlLoading(view, request.getUrl().toString());

            }

        }
    }

    /**
     * The caller receives the code under the "code" extra; the activity closes right after.
     */
    public void finishAuth() {

        Intent returnIntent = new Intent();

        returnIntent.putExtra("code", authCode);

        setResult(RESULT_OK, returnIntent);

        finish();

    }

}
