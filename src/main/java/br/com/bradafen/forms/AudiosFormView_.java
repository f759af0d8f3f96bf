/*
 * Adds the view wiring to AudiosFormView: build constructs the instance and calls onFinishInflate,
 * which inflates image_form into the view once and fires the notifier; onViewChanged then looks up
 * the grid, title and error views and routes taps on iv_delete to clearField. The bind methods
 * depend on those views, so they must come after build. init_ swaps in this instance's notifier
 * while registering, loads prefs, then restores the previous notifier.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class AudiosFormView_ extends AudiosFormView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time when onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AudiosFormView_(Context context, String companyColor) {
        super(context, companyColor);
        init_();
    }

    public static AudiosFormView build(Context context, String companyColor) {
        AudiosFormView_ instance = new AudiosFormView_(context, companyColor);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The swap makes the registration below attach to this view's own notifier rather than to
        // whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        prefs = AppPrefsCripto_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.image_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gvImgGrid = (GridView) hasViews.internalFindViewById(R.id.gv_img_grid);
        tvDescricaoForm = (TextView) hasViews.internalFindViewById(R.id.tv_descricao_form);
        tvError = (TextView) hasViews.internalFindViewById(R.id.tv_error);
        View view_delete = hasViews.internalFindViewById(R.id.iv_delete);
        if (view_delete != null) {
            view_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearField();
                }
            });
        }
    }

}
