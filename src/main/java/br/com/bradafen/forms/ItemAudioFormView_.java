/*
 * A deprecated audio-item view that subclasses ItemAudioFormView, inflates the item_audio_form
 * layout into itself and binds the inherited fields. Its lifecycle matches the V2 item: init_ in
 * the constructor sets app and prefs and registers this view with its own notifier. build() or the
 * framework then calls onFinishInflate, which inflates once and fires onViewChanged. onViewChanged
 * fills the fields, attaches two click handlers (the recording icon to action(), the delete image
 * to delete(view)) and ends with init(). Unlike the V2 item, it binds no repeat button.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;

@Deprecated
public final class ItemAudioFormView_ extends ItemAudioFormView implements HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Keeps inflation and binding to the first onFinishInflate call.
     */
    private boolean alreadyInflated_ = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    private void init_() {
        // This notifier is made current only while this view registers, then the previous one is
        // restored.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These are set before inflation, so init() finds them ready.
        app = br.com.bradafen.FrameworkApp_.getInstance();
        prefs = br.com.bradafen.model.prefs.AppPrefsCripto_.getInstance_(getContext(), null);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public ItemAudioFormView_(Context context, String descr, GridView gv, AudiosFormView parent) {
        super(context, descr, gv, parent);
        init_();
    }

    /**
     * Inflation happens only in onFinishInflate, so the factory calls it before returning a usable
     * view.
     */
    public static ItemAudioFormView build(Context context, String descr, GridView gv, AudiosFormView parent) {
        ItemAudioFormView_ instance = new ItemAudioFormView_(context, descr, gv, parent);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // On a second call nothing is inflated again and no listeners are re-added.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_audio_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field may be null if its id is missing from the layout; the two listener blocks
        // guard for that.
        ivDelete = (ImageView) hasViews.internalFindViewById(R.id.iv_delete);
        imgWave = (ImageView) hasViews.internalFindViewById(R.id.img_wave);
        tvItemAudioDesc = (TextView) hasViews.internalFindViewById(R.id.tv_item_audio_desc);
        tvItemTimer = (TextView) hasViews.internalFindViewById(R.id.tv_item_timer);
        tvError = (TextView) hasViews.internalFindViewById(R.id.tv_error);
        tvDescricaoForm = (TextView) hasViews.internalFindViewById(R.id.tv_descricao_form);
        tvpIconGravacao = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_icon_gravacao);
        tvpIconGravacaoAndamento = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_icon_gravacao_andamento);
        flItemImgDesc = (FrameLayout) hasViews.internalFindViewById(R.id.fl_item_img_desc);
        flRepeat = (FrameLayout) hasViews.internalFindViewById(R.id.fl_repeat);
        card = (CardView) hasViews.internalFindViewById(R.id.card);
        {
            View view = tvpIconGravacao;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ItemAudioFormView_.this.action();
                    }
                });
            }
        }
        {
            View view = ivDelete;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The clicked view, which is ivDelete, is passed on to delete.
                        ItemAudioFormView_.this.delete(view);
                    }
                });
            }
        }
        // Called last, so it can rely on bound views and listeners.
        init();
    }
}
