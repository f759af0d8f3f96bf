/*
 * Builds a multi-select form view in code and connects its injected helpers and child views. The
 * constructor's init_ injects a sync request handler, encrypted preferences and utilities, and
 * registers this view as a listener on its own notifier. build then triggers onFinishInflate,
 * which inflates the multi_select_form layout into this view and fires the notifier. That leads to
 * onViewChanged, which binds the child view fields and finally calls init, so init always runs
 * after injection and binding.
 */
package br.com.bradafen.forms;

import app.remote.SyncRequestHandler_;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.ChipGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiSelectFormView_ extends MultiSelectFormView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * onFinishInflate is called here because a view created with new is not inflated from XML, so
     * nothing else would inflate the layout or bind the fields.
     */
    public static MultiSelectFormView build(Context context, CompanyInfo formData, String sessionKey, boolean mostrarSearch) {
        MultiSelectFormView_ instance = new MultiSelectFormView_(context, formData, sessionKey, mostrarSearch);
        instance.onFinishInflate();
        return instance;
    }

    public MultiSelectFormView_(Context context, CompanyInfo formData, String sessionKey, boolean mostrarSearch) {
        super(context, formData, sessionKey, mostrarSearch);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs only after the layout is inflated into this view, and init is called last so it
        // sees every field already assigned.
        tvDescricaoForm = hasViews.internalFindViewById(R.id.tv_descricao_form);
        tvError = hasViews.internalFindViewById(R.id.tv_error);
        llCheckboxContainer = hasViews.internalFindViewById(R.id.ll_checkbox_container);
        cslListaExtensa = hasViews.internalFindViewById(R.id.csl_lista_extensa);
        chipGroup = hasViews.internalFindViewById(com.google.android.material.R.id.chip_group);
        mShimmerViewContainer = hasViews.internalFindViewById(R.id.mShimmerViewContainer);
        tvSearch = hasViews.internalFindViewById(R.id.tv_search);
        viewLinha = hasViews.internalFindViewById(R.id.view_linha);
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a repeated onFinishInflate from inflating the layout twice and rebinding
        // the views, while the super call still runs every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.multi_select_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is static, so it is swapped in only long enough to register this instance,
        // then restored so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Context context = getContext();
        this.task = SyncRequestHandler_.getInstance_(context, null);
        this.prefs = AppPrefsCripto_.getInstance_(getContext(), null);
        this.utils = Utils_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

}
