/*
 * Builds a SwitchFormView that inflates switch_form_view into itself and assigns swSwitch from
 * that layout. Callers get instances from build, which inflates right away, so swSwitch is set
 * before bind uses it.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;

import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.SwitchPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SwitchFormView_ extends SwitchFormView implements HasViews, OnViewChangedListener {

    /**
     * Guards inflation so the layout is added only once, even though onFinishInflate can run from
     * build and again from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SwitchFormView_(Context context, CompanyInfo companyInfo, String area) {
        super(context, companyInfo, area);
        init_();
    }

    /**
     * Calling onFinishInflate here means the returned view already holds its child views;
     * otherwise swSwitch stays null until inflation happens.
     */
    public static SwitchFormView build(Context context, CompanyInfo companyInfo, String area) {
        SwitchFormView_ instance = new SwitchFormView_(context, companyInfo, area);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this view's own notifier current only long enough to register itself, then
        // restores the previous notifier so other views' registrations are untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            View.inflate(getContext(), R.layout.switch_form_view, this);
            // notifyViewChanged calls back into onViewChanged, so it must follow inflate, when the
            // child views exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swSwitch = ((SwitchPlus) hasViews.internalFindViewById(R.id.sw_switch));
    }
}
