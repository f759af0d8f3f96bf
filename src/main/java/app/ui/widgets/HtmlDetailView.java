/*
 * A LinearLayout built from the view_html_detail layout that gives callers its main container and
 * an HtmlWebView field.
 */
package app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.html.HtmlWebView;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * webView is not injected; getHTMLView returns null until something assigns the field.
 */
@EViewGroup(R.layout.view_html_detail)
public class HtmlDetailView extends LinearLayout
{
	/**
	 * Filled by AndroidAnnotations with the view of the same id once the layout is inflated, so it
	 * is null inside the constructor.
	 */
	@ViewById
	public LinearLayout mainContainer;

	public HtmlWebView webView;

	public HtmlDetailView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HtmlWebView getHTMLView()
	{
		return this.webView;

	}
}
