package app.html;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * View that shows an HTML fragment (item details, cards, page headers).
 */
public class HtmlWebView extends WebView {
    public HtmlWebView(Context context) {
        super(context);
    }

    public HtmlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadHtml(String html) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
