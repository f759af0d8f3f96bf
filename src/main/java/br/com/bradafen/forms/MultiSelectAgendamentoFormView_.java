/*
 * Creates MultiSelectAgendamentoFormView in code with a company, a combo item string and an
 * enabled flag. After the superclass constructor, init_ registers for view binding and fills the
 * task, prefs and utils helpers; build then calls onFinishInflate, which inflates
 * multi_select_form once, binds the view fields and only then calls init. With no (Context,
 * AttributeSet) constructor, it cannot be inflated from XML.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;

import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiSelectAgendamentoFormView_
        extends MultiSelectAgendamentoFormView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The superclass constructor runs before init_, so task, prefs and utils are still null while
     * it runs.
     */
    public MultiSelectAgendamentoFormView_(Context context, CompanyInfo companyColor, String itensCombo, boolean isEnable) {
        super(context, companyColor, itensCombo, isEnable);
        init_();
    }

    public static MultiSelectAgendamentoFormView build(Context context, CompanyInfo companyColor, String itensCombo, boolean isEnable) {
        MultiSelectAgendamentoFormView_ instance = new MultiSelectAgendamentoFormView_(context, companyColor, itensCombo, isEnable);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        task = SyncRequestHandler_.getInstance_(getContext(), null);
        prefs = AppPrefsCripto_.getInstance_(getContext(), null);
        utils = Utils_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Guards the one-time inflation, which also triggers init through onViewChanged.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.multi_select_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvDescricaoForm = hasViews.internalFindViewById(R.id.tv_descricao_form);
        tvError = hasViews.internalFindViewById(R.id.tv_error);
        llCheckboxContainer = hasViews.internalFindViewById(R.id.ll_checkbox_container);
        cslListaExtensa = hasViews.internalFindViewById(R.id.csl_lista_extensa);
        // This id comes from the Material library's resources, not the app's R class.
        chipGroup = hasViews.internalFindViewById(com.google.android.material.R.id.chip_group);
        mShimmerViewContainer = hasViews.internalFindViewById(R.id.mShimmerViewContainer);
        tvSearch = hasViews.internalFindViewById(R.id.tv_search);
        viewLinha = hasViews.internalFindViewById(R.id.view_linha);

        // init runs only after every field above is assigned, so it can use them; it runs once
        // because this callback fires only on the first inflation.
        init();
    }
}
