/*
 * AndroidAnnotations-generated subclass of ImageFormViewV2 that inflates the image_form layout
 * into the view, injects the grid, both text views and the repeat button, and supplies the prefs
 * bean. Create it through build, which calls onFinishInflate so the views exist before bind is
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

public final class ImageFormViewV2_ extends ImageFormViewV2
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so the layout is added only once, even if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImageFormViewV2_(Context context, String companyColor) {
        super(context, companyColor);
        init_();
    }

    public static ImageFormViewV2 build(Context context, String companyColor) {
        ImageFormViewV2_ instance = new ImageFormViewV2_(context, companyColor);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this view's notifier while registering, then restores the previous one, so the
        // view-changed callback is tied only to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // prefs is injected in the constructor, so it is ready before any bind call builds photo
        // links.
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
            // Fires onViewChanged after inflation, which fills the @ViewById fields.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gvImgGrid = ((GridView) hasViews.internalFindViewById(R.id.gv_img_grid));
        tvDescricaoForm = ((TextView) hasViews.internalFindViewById(R.id.tv_descricao_form));
        tvError = ((TextView) hasViews.internalFindViewById(R.id.tv_error));
        btnRepeat = ((RepeatButtonView) hasViews.internalFindViewById(R.id.btn_repeat));
        if (btnRepeat != null) {
            // Wires the repeat button to addNewImage, as the @Click annotation on that method
            // declares.
            btnRepeat.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImageFormViewV2_.this.addNewImage();
                }

            });
        }
    }

}
