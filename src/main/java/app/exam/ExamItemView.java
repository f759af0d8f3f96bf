/*
 * Row view that shows one exam history item: its name, an optional reference range, an optional
 * HTML reference text and a list of measured results. The constructor registers the view with its
 * own notifier. onFinishInflate inflates the evolution layout once and fires that notifier, and
 * onViewChanged then looks up the six child views, so showItem can run only after inflation.
 * showItem hides each optional part when the item has no data for it.
 */
package app.exam;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.Arrays;

import app.adapters.HistoryAdapter;
import utils.ListViewUtils;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExamItemView extends LinearLayout implements HasViews, OnViewChangedListener {
    public boolean _alreadyInflated = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    @ViewById
    public ListView measurementList;
    @ViewById
    public TextViewPlus nameView;
    @ViewById
    public TextViewPlus referenceLabel;
    @ViewById
    public TextViewPlus referenceRangeView;
    @ViewById
    public WebView referenceWeb;
    @ViewById
    public TextViewPlus limitsLabel;

    public final void showItem(HistoryItem item) {
        try {
            this.nameView.setText(item.getName());
            // The range is shown unless both limits are exactly zero. Min 0 with max 5.5 is still
            // shown, written with two decimals in the default locale as 0.00 and 5.50.
            boolean existRefValues = item.getMinrefvalue() != 0 || item.getMaxrefvalue() != 0;
            if (existRefValues) {
                this.limitsLabel.setVisibility(View.VISIBLE);
                this.referenceRangeView.setVisibility(View.VISIBLE);
                this.referenceRangeView.setText(getContext().getString(R.string.lb_valores_ref, String.format("%.2f", Float.valueOf(item.getMinrefvalue())), String.format("%.2f", Float.valueOf(item.getMaxrefvalue()))));
            } else {
                this.limitsLabel.setVisibility(View.GONE);
                this.referenceRangeView.setVisibility(View.GONE);
            }
            // Null and empty references both hide the label and the web view together.
            if (item.getReference() == null || item.getReference().isEmpty()) {
                this.referenceLabel.setVisibility(View.GONE);
                this.referenceWeb.setVisibility(View.GONE);
            } else {
                this.referenceLabel.setVisibility(View.VISIBLE);
                this.referenceWeb.setVisibility(View.VISIBLE);
                this.referenceWeb.getSettings().setJavaScriptEnabled(true);
                this.referenceWeb.getSettings().setDomStorageEnabled(true);
                // Colour 0 is fully transparent, so the row background shows behind the HTML.
                this.referenceWeb.setBackgroundColor(0);
                WebView.setWebContentsDebuggingEnabled(false);
                // The reference HTML is wrapped in a body with zero margins that uses the app font
                // at 13px. The font is loaded from the assets fonts folder under the font_name
                // string.
                this.referenceWeb.loadDataWithBaseURL("", "<style type=\"text/css\">@font-face {font-family: CustomFont;font-size: 13px;src: url(\"file:///android_asset/fonts/" + getContext().getString(R.string.font_name) + ".ttf\")}body {font-family: CustomFont;}</style><body style=\"margin: 0; padding: 0\">" + item.getReference() + "</body>", "text/html", "UTF-8", null);
            }
            HistoryAdapter adapter = new HistoryAdapter(getContext(), Arrays.asList(item.getResultList()));
            // The list is handed to ListViewUtils.adjustHeight only after its adapter holds the
            // item's results.
            this.measurementList.setAdapter(adapter);
            ListViewUtils.adjustHeight(this.measurementList);
        } catch (Exception e) {
            // Any failure, such as a view that was never inflated, ends showItem quietly and
            // leaves the views partly updated.
            e.getMessage();
        }
    }

    public ExamItemView(Context context) {
        super(context);
        // Registering while this view's notifier is current ties onViewChanged to it; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        AppPrefsCripto_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        // The flag stops a second onFinishInflate from inflating the layout again and adding
        // duplicate children.
        if (!this._alreadyInflated) {
            this._alreadyInflated = true;
            inflate(getContext(), R.layout.item_resultado_exame_evolutivo, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.nameView = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_nome_item_exame);
        this.referenceRangeView = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_valor_referencia);
        this.limitsLabel = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_label_limites);
        this.referenceLabel = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_label_referencia);
        this.measurementList = (ListView) hasViews.internalFindViewById(R.id.lv_lista_medicoes);
        this.referenceWeb = (WebView) hasViews.internalFindViewById(R.id.wb_referencia);
    }
}
