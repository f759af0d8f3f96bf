/*
 * Builds a select form view in code and then fills its child-view fields from the
 * simple_select_form layout. Construction runs init_, which registers this view with its own
 * OnViewChangedNotifier and sets task, prefs and utils from their getInstance_ accessors. build()
 * then calls onFinishInflate, which inflates the layout into this view once and fires the
 * notifier. That lands in onViewChanged, which looks up each child into the inherited fields and
 * calls init(). So init() runs only after the three helpers and all view fields are assigned.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.widgets.AutocompleteTextPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexboxLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimpleSelectFormView_
    extends SimpleSelectFormView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation and notification to a single run even if onFinishInflate is called more than
     * once, for example by build() and again later.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Owned by this instance; it holds only this view as listener, so notifyViewChanged reaches
     * only onViewChanged here.
     */
    private OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public SimpleSelectFormView_(Context context, CompanyInfo companyInfo, String companyColor, boolean isRevision) {
        super(context, companyInfo, companyColor, isRevision);
        init_();
    }

    /**
     * A view made with new is not inflated from XML, so nothing else calls onFinishInflate;
     * without this call every child-view field stays null and init() never runs.
     */
    public static SimpleSelectFormView build(Context context, CompanyInfo companyInfo, String companyColor, boolean isRevision) {
        SimpleSelectFormView_ instance = new SimpleSelectFormView_(context, companyInfo, companyColor, isRevision);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs this instance's notifier as the current one so the registration on the next
        // line attaches to it; the earlier notifier is restored at the end so enclosing code keeps
        // its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Context context_ = this.getContext();
            this.task = SyncRequestHandler_.getInstance_(context_, null);

            this.prefs = AppPrefsCripto_.getInstance_(getContext(), null);
            this.utils = Utils_.getInstance_(getContext(), null);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as parent and attaches the result, so the finders below
            // search this view's own subtree.
            inflate(getContext(), R.layout.simple_select_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llCheckboxContainer = ((FlexboxLayout) hasViews.internalFindViewById(R.id.ll_checkbox_container));
        tvDescricaoForm = ((TextView) hasViews.internalFindViewById(R.id.tv_descricao_form));
        tvError = ((TextView) hasViews.internalFindViewById(R.id.tv_error));
        sSelector = ((Spinner) hasViews.internalFindViewById(R.id.s_selector));
        rgRadioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_radio_group));
        etAutocomplete = ((AutocompleteTextPlus) hasViews.internalFindViewById(R.id.et_autocomplete));
        viewLinha = hasViews.internalFindViewById(R.id.view_linha);
        llSeek = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_seek));
        rl = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl));
        tvArrow = ((TextView) hasViews.internalFindViewById(R.id.tv_arrow));
        tvSearch = ((TextView) hasViews.internalFindViewById(R.id.tv_search));
        imgLoading = ((ImageView) hasViews.internalFindViewById(R.id.img_loading));
        // This id comes from the Material library's R class rather than the app's, unlike every
        // other lookup here.
        chipGroup = ((FrameLayout) hasViews.internalFindViewById(com.google.android.material.R.id.chip_group));
        flSelect = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_select));
        mShimmerViewContainer = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.mShimmerViewContainer));
        // Called last so init() can rely on every field above being assigned.
        init();
    }

}
