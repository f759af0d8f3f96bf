/*
 * Subclass that AndroidAnnotations generates for ViewSelecionarProcedimentos; it inflates the
 * bibs2 layout into the view once, fills the view fields, wires the click and item-click listeners
 * to the base class methods, and then calls init. Each constructor injects util and registers the
 * instance with its own notifier; the first onFinishInflate inflates and fires that notifier,
 * which runs onViewChanged. build does the inflation step for views created in code rather than
 * from XML.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewSelecionarProcedimentos_
		extends ViewSelecionarProcedimentos implements HasViews, OnViewChangedListener {

	/**
	 * onFinishInflate can run both from build and from the framework, so this guard keeps the
	 * layout from being inflated twice.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ViewSelecionarProcedimentos_(Context context) {
		super(context);
		init_();
	}

	public ViewSelecionarProcedimentos_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static ViewSelecionarProcedimentos build(Context context) {
		ViewSelecionarProcedimentos_ instance = new ViewSelecionarProcedimentos_(context);
		instance.onFinishInflate();
		return instance;
	}

	public static ViewSelecionarProcedimentos build(Context context, AttributeSet attrs) {
		ViewSelecionarProcedimentos_ instance = new ViewSelecionarProcedimentos_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	private void init_() {
		// Swaps in this instance's notifier so the registration lands on it, then restores the
		// previous one so an enclosing view's notifier is left as it was.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		util = Utils_.getInstance_(getContext(), null);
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
			inflate(getContext(), R.layout.bibs2, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Fields are taken from the inflated layout; tab_todos and tab_selecionados map to
		// tabTodos and tabSelecionados.
		linear = (LinearLayout) hasViews.internalFindViewById(R.id.linear);
		list = (ListView) hasViews.internalFindViewById(R.id.list);
		noResults = (TextView) hasViews.internalFindViewById(R.id.noResults);
		textPath = (TextView) hasViews.internalFindViewById(R.id.textPath);
		llTextPath = (LinearLayout) hasViews.internalFindViewById(R.id.llTextPath);
		tv_pesquisa = (SearchView) hasViews.internalFindViewById(R.id.tv_pesquisa);
		tabTodos = (RadioButton) hasViews.internalFindViewById(R.id.tab_todos);
		tabSelecionados = (RadioButton) hasViews.internalFindViewById(R.id.tab_selecionados);
		View view_bt_ok = hasViews.internalFindViewById(R.id.bt_ok);
		View view_bt_cancelar = hasViews.internalFindViewById(R.id.bt_cancelar);
		View view_bt_pesquisar = hasViews.internalFindViewById(R.id.bt_pesquisar);
		// A view id that the layout lacks simply leaves that handler unwired.
		if (llTextPath != null) {
			llTextPath.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					onClickBackText();
				}
			});
		}
		if (view_bt_ok != null) {
			view_bt_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					onClickOk();
				}
			});
		}
		if (view_bt_cancelar != null) {
			view_bt_cancelar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					onClickCancelar();
				}
			});
		}
		if (view_bt_pesquisar != null) {
			view_bt_pesquisar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					pesquisar();
				}
			});
		}
		if (list != null) {
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// The clicked row is fetched from whichever adapter the list holds at that
					// moment and passed as a ToolsData.
					onItemClickLista((ToolsData) adapterView.getAdapter().getItem(position));
				}
			});
		}
		// Runs last because init uses list, noResults, tv_pesquisa and the tabs, which must
		// already be assigned.
		init();
	}
}
