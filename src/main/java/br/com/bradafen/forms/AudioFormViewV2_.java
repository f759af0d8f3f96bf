/*
 * Finishes the view by inflating its layout, filling in the prefs bean and looking up the child
 * views. The constructor runs init_, which registers this object with its own notifier for the
 * duration of the call and loads prefs. build then calls onFinishInflate, which inflates the
 * layout once and notifies, so onViewChanged assigns the views and ties the repeat button to
 * addNewImage.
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

public final class AudioFormViewV2_ extends AudioFormViewV2
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps inflation to one pass when onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    public AudioFormViewV2_(Context context, String color) {
        super(context, color);
        init_();
    }

    public static AudioFormViewV2 build(Context context, String color) {
        AudioFormViewV2_ instance = new AudioFormViewV2_(context, color);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The previous notifier is put back afterwards, so only this instance's notifier holds the
        // listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        prefs = AppPrefsCripto_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.image_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        gvImgGrid = ((GridView) hasViews.internalFindViewById(R.id.gv_img_grid));
        tvDescricaoForm = ((TextView) hasViews.internalFindViewById(R.id.tv_descricao_form));
        tvError = ((TextView) hasViews.internalFindViewById(R.id.tv_error));
        btnRepeat = ((RepeatButtonView) hasViews.internalFindViewById(R.id.btn_repeat));
        {
            // The repeat button is wired only when the layout contains it.
            if (btnRepeat!= null) {
                btnRepeat.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        addNewImage();
                    }

                }
                );
            }
        }
    }

}
