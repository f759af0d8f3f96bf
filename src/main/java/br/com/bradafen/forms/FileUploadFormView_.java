/*
 * Subclass that inflates the upload layout, fills the view fields by id and wires the repeat
 * button to addNewImage. build constructs an instance and calls onFinishInflate at once, so the
 * views exist before bind is called.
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

public final class FileUploadFormView_
    extends FileUploadFormView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and the views bound only once, even when it
     * is called again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds this instance's listeners so notifyViewChanged reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FileUploadFormView_(Context context, String companyColor) {
        super(context, companyColor);
        init_();
    }

    /**
     * Calls onFinishInflate itself because the view is created in code rather than from XML, so
     * the views are ready when build returns.
     */
    public static FileUploadFormView build(Context context, String companyColor) {
        FileUploadFormView_ instance = new FileUploadFormView_(context, companyColor);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The notifier is swapped in only while registering: this view joins its own notifier, and
        // the previous one is then restored for other objects.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        prefs = AppPrefsCripto_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating into this view and then notifying fills the view fields before the base
            // onFinishInflate runs.
            inflate(getContext(), R.layout.file_upload_form, this);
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
        // Routes repeat button clicks to addNewImage.
        if (btnRepeat!= null) {
            btnRepeat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FileUploadFormView_.this.addNewImage();
                }

            });
        }
    }

}
