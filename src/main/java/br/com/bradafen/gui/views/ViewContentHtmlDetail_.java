/*
 * Builds an HtmlDetailView from view_html_detail. The first onFinishInflate inflates the layout
 * and fires this view's notifier. onViewChanged then finds ll_container, creates an HtmlWebView in
 * code and adds it there.
 */
package br.com.bradafen.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.html.HtmlWebView;

import app.ui.widgets.HtmlDetailView;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewContentHtmlDetail_ extends HtmlDetailView
        implements HasViews, OnViewChangedListener {

    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public ViewContentHtmlDetail_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // Swapping in this view's notifier scopes the registration to it, and the previous
        // notifier is restored right after.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_html_detail, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainContainer = hasViews.internalFindViewById(R.id.ll_container);
        // A new web view is created on each onViewChanged call; the inflate flag limits that to
        // once per instance through onFinishInflate.
        webView = new HtmlWebView(getContext());

        // One params object, with full width and height wrapping content, is given to both this
        // view and the web view, so the two share it.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        setLayoutParams(lp);
        webView.setLayoutParams(lp);

        mainContainer.addView(webView);
    }
}
