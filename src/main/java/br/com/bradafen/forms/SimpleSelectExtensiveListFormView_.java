/*
 * Generated subclass that wires up SimpleSelectExtensiveListFormView the same way: beans are
 * injected in the constructor, the simple_select_form layout is inflated once, and child views are
 * looked up when the notifier fires. Besides the selector views, it also finds an error label, a
 * search label, a loading image, a chip group, a select frame and a shimmer container, then calls
 * init() once they are set. build() creates it from code with a CompanyInfo rather than a color
 * string.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimpleSelectExtensiveListFormView_
    extends SimpleSelectExtensiveListFormView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating, so a second onFinishInflate call skips inflation and only reaches the
     * parent's method.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SimpleSelectExtensiveListFormView_(Context context, CompanyInfo company, String app_company_id, boolean isAgendamento) {
        super(context, company, app_company_id, isAgendamento);
        init_();
    }

    public static SimpleSelectExtensiveListFormView build(Context context, CompanyInfo company, String app_company_id, boolean isAgendamento) {
        SimpleSelectExtensiveListFormView_ instance = new SimpleSelectExtensiveListFormView_(context, company, app_company_id, isAgendamento);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.simple_select_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is saved here and restored at the end, so the registration below
        // applies only to this view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Context context = getContext();
        // The task field receives a SyncRequestHandler instance, so requests and replies for this
        // view go through it.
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
        tvDescricaoForm = ((TextView) hasViews.internalFindViewById(R.id.tv_descricao_form));
        tvError = ((TextView) hasViews.internalFindViewById(R.id.tv_error));
        sSelector = ((Spinner) hasViews.internalFindViewById(R.id.s_selector));
        viewLinha = hasViews.internalFindViewById(R.id.view_linha);
        rl = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl));
        tvArrow = ((TextView) hasViews.internalFindViewById(R.id.tv_arrow));
        tvSearch = ((TextView) hasViews.internalFindViewById(R.id.tv_search));
        imgLoading = ((ImageView) hasViews.internalFindViewById(R.id.img_loading));
        // The chip group is looked up by an id from the Material library's R class rather than the
        // app's.
        chipGroup = ((FrameLayout) hasViews.internalFindViewById(com.google.android.material.R.id.chip_group));
        flSelect = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_select));
        mShimmerViewContainer = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.mShimmerViewContainer));
        // Called after every field above is assigned, so init() can use any of these views.
        init();
    }

}
