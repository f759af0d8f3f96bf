/*
 * Wires the annotated base view: the constructor injects prefs, and onFinishInflate inflates the
 * image_form layout once. onViewChanged then fills the grid, text and button fields and routes
 * repeat clicks to addNewImage. Instances should come from build, which calls onFinishInflate,
 * because the view fields stay null until inflation and bind uses them.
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

public final class AssignatureFormViewV2_ extends AssignatureFormViewV2
    implements HasViews, OnViewChangedListener {


    /**
     * Keeps the layout from being inflated twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AssignatureFormViewV2_(Context context, String companyColor) {
        super(context, companyColor);
        init_();
    }

    public static AssignatureFormViewV2 build(Context context, String companyColor) {
        AssignatureFormViewV2_ instance = new AssignatureFormViewV2_(context, companyColor);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in this view's own notifier while registering, so this view listens only to its own
     * notifier, then restores the previous one. prefs is ready before bind runs.
     */
    private void init_() {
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
            // Triggers onViewChanged, which fills the view fields from the inflated layout.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gvImgGrid = ((GridView) hasViews.internalFindViewById(R.id.gv_img_grid));
        tvDescricaoForm = ((TextView) hasViews.internalFindViewById(R.id.tv_descricao_form));
        tvError = ((TextView) hasViews.internalFindViewById(R.id.tv_error));
        btnRepeat = hasViews.internalFindViewById(R.id.btn_repeat);
        // The click listener is attached only when the layout contains btn_repeat.
        if (btnRepeat != null) {
            btnRepeat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    addNewImage();
                }

            });
        }
    }

}
