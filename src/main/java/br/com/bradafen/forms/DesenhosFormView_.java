/*
 * Generated subclass that wires DesenhosFormView together. The constructor injects prefs while
 * registering itself for view callbacks. build then triggers inflation, and onViewChanged assigns
 * the grid, the text views and the delete click. init_ must register before onFinishInflate sends
 * its notification, or the view fields would stay null.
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
public final class DesenhosFormView_
    extends DesenhosFormView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DesenhosFormView_(Context context, String companyColor) {
        super(context, companyColor);
        init_();
    }

    /**
     * onFinishInflate is called by hand because a view constructed in code is not inflated by the
     * framework, which would otherwise call it.
     */
    public static DesenhosFormView build(Context context, String companyColor) {
        DesenhosFormView_ instance = new DesenhosFormView_(context, companyColor);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * This instance's notifier is current only while it registers, and the previous notifier is
     * then restored, so registration stays scoped to this view.
     */
    private void init_() {
        //Here we prepare our view to make use of dependency injection if we can.
    	OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        prefs = AppPrefsCripto_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        // The flag inflates image_form only once, even if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            View.inflate(getContext(), R.layout.image_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gvImgGrid = ((GridView) hasViews.internalFindViewById(R.id.gv_img_grid));
        tvDescricaoForm = ((TextView) hasViews.internalFindViewById(R.id.tv_descricao_form));
        tvError = ((TextView) hasViews.internalFindViewById(R.id.tv_error));
        // The delete icon is optional; when present, its click calls clearField.
        View view_iv_delete = hasViews.internalFindViewById(R.id.iv_delete);
        if (view_iv_delete!= null) {
            view_iv_delete.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DesenhosFormView_.this.clearField();
                }

            }
            );
        }

    }

}
