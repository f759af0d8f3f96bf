package app.ui;

import android.content.Context;
import android.widget.LinearLayout;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.BackgroundExecutor;

@org.androidannotations.annotations.EViewGroup(R.layout.fragment_laudo_graficos)
public class ChartListView extends LinearLayout {

	/* Itens do histórico */

	public HistoryItem[] items;

	/* Filtro de itens a serem exibidos */

	public String filter;

	/* Container onde irá ficar os itens dos laudos */

	@org.androidannotations.annotations.ViewById
	public LinearLayout container;

	/* Indicador de carga dos dados */

	public boolean loaded = false;

	/* Instâncias necessárias */

	@org.androidannotations.annotations.App
	public FrameworkApp app;

	public ChartListView(Context context) {
		super(context);
	}

	/* Montagem, em segundo plano, dos itens que irão aparecer na view */

	public final void loadItems(HistoryItem[] items, String filter, String title) {
		// Stored before the task is scheduled, so the background work and ChartItemAddRunnable see
		// this filter.
		this.items = items;
		this.filter = filter;

		// Works only when this view is a LabGraphView. Any other instance throws
		// ClassCastException.
		LabGraphView chart = (LabGraphView) this;

		ShowHistoryTask task = new ShowHistoryTask(chart, title);
		// Returns at once; the items are built in the background.
		BackgroundExecutor.execute(task);
	}

}
