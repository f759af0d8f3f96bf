/*
 * Subclass of DesenhoFormViewV2 that supplies its layout, views and preferences through
 * AndroidAnnotations. The constructor calls init_, which injects prefs and registers this view
 * with its own change notifier. build then calls onFinishInflate, which inflates the image_form
 * layout once and tells the notifier, so onViewChanged fills the view fields and wires the repeat
 * button to addNewImage. Instances made through build therefore have all views set before bind is
 * called.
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

public final class DesenhoFormViewV2_
    extends DesenhoFormViewV2
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time when onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DesenhoFormViewV2_(Context context, String con) {
        super(context, con);
        init_();
    }

    public static DesenhoFormViewV2 build(Context context, String con) {
        DesenhoFormViewV2_ instance = new DesenhoFormViewV2_(context, con);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The view's own notifier is swapped in only while registering, then the previous one is
        // restored, so other views being set up are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        prefs = AppPrefsCripto_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View>
    T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates the layout and triggers the view lookup.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.image_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Looks up each view by id and sets the matching field; the repeat button's click listener is
     * attached only when that view exists.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        gvImgGrid = ((GridView) hasViews.internalFindViewById(R.id.gv_img_grid));
        tvDescricaoForm = ((TextView) hasViews.internalFindViewById(R.id.tv_descricao_form));
        tvError = ((TextView) hasViews.internalFindViewById(R.id.tv_error));
        btnRepeat = ((RepeatButtonView) hasViews.internalFindViewById(R.id.btn_repeat));
        if (btnRepeat!= null) {
            btnRepeat.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    DesenhoFormViewV2_.this.addNewImage();
                }

            }
            );
        }
    }

}
