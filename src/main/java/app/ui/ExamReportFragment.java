package app.ui;

import android.webkit.WebView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.ws.Item;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

/**
 * Tela de detalhe de laudo de exame
 */

@org.androidannotations.annotations.EFragment(R.layout.laudo_exame_2)
public class ExamReportFragment extends androidx.fragment.app.Fragment {

	public String html;

	/* Item a ser exibido */

	public Item item;

	/* Indicador de carga dos dados */

	public boolean loaded = false;

	/* Componente de exibição web */

	@org.androidannotations.annotations.ViewById
	public WebView webView;

	/* Activity superior*/

	public androidx.fragment.app.FragmentActivity activity;

	/* Instâncias necessárias */

	@org.androidannotations.annotations.App
	public FrameworkApp app;

	@org.androidannotations.annotations.Bean
	public Utils_ utils;


	/**
	 * Runs once the views are bound. It enables JavaScript and DOM storage for the report HTML,
	 * and allows pinch zoom without on-screen zoom buttons.
	 */
	@org.androidannotations.annotations.AfterViews
	@android.annotation.SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void initFragment() {
		activity = getActivity();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.setWebChromeClient(new LaudoWebChromeClient(ExamReportFragment.this));

		WebView.setWebContentsDebuggingEnabled(false);

		// an exam that came back before the views were bound
		if (item != null)
			loadReport();
	}

	public void loadReport() {

		// activity is set only in initFragment, so this also waits until the views are bound.
		if (activity == null || !isAdded() || loaded)
			return;

		try {

			// Only &quot; is unescaped. The style block below is looked up in the raw value but
			// removed from this copy.
			String value = item.getValue().replaceAll("&quot;", "\"");
			// corta o bloco style do HTML
			try {
				// 23 is the length of the opening style tag, so posIni lands just after it. If the
				// tag is absent, indexOf gives -1 and posIni becomes 22.
				int posIni = item.getValue().indexOf("<style type='text/css'>");
				posIni = posIni + 23;

				// posFim is found relative to posIni and then made absolute. Only the CSS between
				// the tags is removed. A missing closing tag makes substring throw, which leaves
				// value uncut.
				int posFim = item.getValue().substring(posIni, item.getValue().length()).indexOf("</style>");
				posFim = posIni + posFim;
				value = value.replace(item.getValue().substring(posIni, posFim), "");

			} catch (Exception e) {
			}

			webView.loadDataWithBaseURL(null, value, "text/html", "UTF-8", null);

		} catch (Exception e) {
			// Any failure, such as a null item or value, shows only a generic toast.
			utils.showToast(getResources().getString(R.string.msg_erro_generico), false);
			e.printStackTrace();
		}
	}

}
