/*
 * Fragment that builds one chart row per history item: loadCharts runs in the background, creating
 * a ChartItemInflated for each item and handing it to addChartItem, which runs on the UI thread
 * and attaches it to container. The loaded flag keeps rows from being built twice for one
 * instance.
 */
package app.ui;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.exam.ChartItemInflated;
import app.exam.ChartItemView;
import app.exam.ExamItemView;

@org.androidannotations.annotations.EFragment(R.layout.fragment_laudo_graficos)
public class ChartsFragment extends androidx.fragment.app.Fragment {

    /* Itens do histórico */

	public HistoryItem[] items;

	/* Filtro de itens a serem exibidos */

	public String filter;

	/* Container onde irá ficar os itens dos laudos */

	@org.androidannotations.annotations.ViewById public LinearLayout container;

	/* Indicador de carga dos dados */

	public boolean loaded = false;

	/* Instâncias necessárias */

	@org.androidannotations.annotations.App
	public FrameworkApp app;

	/** Adicionando os itens no UI Thread */
	@org.androidannotations.annotations.UiThread
	public void addChartItem(ChartItemView chartItem, HistoryItem item) {
		// container is nulled when the view is destroyed, so rows that arrive after that are
		// dropped.
		if (container == null) return;
		if (filter != null && !filter.equals("")) chartItem.showChart(item, filter);
		else {
			try {
				ExamItemView itemView = new ExamItemView(chartItem.context);
				itemView.onFinishInflate();
				itemView.showItem(item);
				chartItem.chartContainer.addView(itemView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		container.addView(chartItem);
	}

	@org.androidannotations.annotations.Background
	public void loadCharts() {

		try {

			// Returns when the fragment is detached or rows were already built; a null items array
			// leaves loaded false, so a later call can still load.
			if (!isAdded() || loaded) return;

			if (items != null) {
                /* Item no histórico */
				for (HistoryItem item : items) {
					FragmentActivity activity = getActivity();
					ChartItemInflated chartItem = new ChartItemInflated(activity);
					chartItem.onFinishInflate();

					addChartItem(chartItem, item);
				}

				loaded = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
