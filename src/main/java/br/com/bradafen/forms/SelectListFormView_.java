/*
 * Generated subclass that wires up SelectListFormView: the constructor injects the task,
 * preferences and Utils beans, and build() or onFinishInflate() inflates the layout and looks up
 * the four child views. init_() installs this view's notifier only while it registers as listener,
 * then puts the previous notifier back. As a result, onViewChanged() is called with this view when
 * inflation notifies it.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectListFormView_
    extends SelectListFormView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflate, so a second onFinishInflate call does not add the layout's
     * children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelectListFormView_(Context context, String company_color, String app_company_id, boolean isAgendamento) {
        super(context, company_color, app_company_id, isAgendamento);
        init_();
    }

    /**
     * Used when the view is created from code, where no XML inflation calls onFinishInflate, so it
     * is called here to fill the child views before use.
     */
    public static SelectListFormView build(Context context, String company_color, String app_company_id, boolean isAgendamento) {
        SelectListFormView_ instance = new SelectListFormView_(context, company_color, app_company_id, isAgendamento);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.select_list_form_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Context context = getContext();
        // The task field receives a SyncRequestHandler instance, so requests and their replies go
        // through it.
        task = SyncRequestHandler_.getInstance_(context, null);
        prefs = AppPrefsCripto_.getInstance_(getContext(), null);
        utils = Utils_.getInstance_(getContext(), null);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation; bind() uses these views, so it must be called only after this has
        // run.
        sSelector = ((Spinner) hasViews.internalFindViewById(R.id.s_selector));
        viewLinha = hasViews.internalFindViewById(R.id.view_linha);
        tvArrow = ((TextView) hasViews.internalFindViewById(R.id.tv_arrow));
        tvDescricaoForm = ((TextView) hasViews.internalFindViewById(R.id.tv_descricao_form));
    }

}
