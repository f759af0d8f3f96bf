/*
 * Subclass that AndroidAnnotations generates for ViewSimpleHeaderPaciente; it inflates
 * simple_header_paciente into the view once, assigns the five view fields and then calls init. The
 * constructors inject util and register with the instance's own notifier, and the first
 * onFinishInflate, run by build or by the framework, inflates and fires it.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bradafen.framework.utils.Utils_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewSimpleHeaderPaciente_
		extends ViewSimpleHeaderPaciente implements HasViews, OnViewChangedListener {

	/**
	 * Prevents a second inflation when onFinishInflate runs again.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ViewSimpleHeaderPaciente_(Context context) {
		super(context);
		init_();
	}

	public ViewSimpleHeaderPaciente_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static ViewSimpleHeaderPaciente build(Context context) {
		ViewSimpleHeaderPaciente_ instance = new ViewSimpleHeaderPaciente_(context);
		instance.onFinishInflate();
		return instance;
	}

	public static ViewSimpleHeaderPaciente build(Context context, AttributeSet attrs) {
		ViewSimpleHeaderPaciente_ instance = new ViewSimpleHeaderPaciente_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	/**
	 * Registration goes to this instance's notifier; the previous one is put back so an enclosing
	 * view is unaffected.
	 */
	private void init_() {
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
			inflate(getContext(), R.layout.simple_header_paciente, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Views are taken from the just-inflated layout by their Paciente_ ids.
		idade = (TextView) hasViews.internalFindViewById(R.id.Paciente_idade);
		nome = (TextView) hasViews.internalFindViewById(R.id.Paciente_nome);
		numProntuario = (TextView) hasViews.internalFindViewById(R.id.Paciente_numProntuario);
		icSexo = (ImageView) hasViews.internalFindViewById(R.id.Paciente_ic_sexo);
		favorito = (CheckBox) hasViews.internalFindViewById(R.id.Paciente_fav);
		// Called after the fields are set; the bind methods also depend on them, so they work only
		// after inflation.
		init();
	}
}
