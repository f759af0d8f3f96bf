/*
 * A view for one audio item in a form, built as a subclass of ItemAudioFormViewV2 that inflates
 * the item_audio_form layout into itself and fills the inherited view fields. The constructor runs
 * init_, which sets app and prefs and registers this object with its own notifier. build() then
 * calls onFinishInflate, which inflates the layout once and fires the notifier. That triggers
 * onViewChanged, which looks up each child, wires the recording icon to action() and calls init()
 * last, so init() sees bound views and set beans.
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

import org.androidannotations.api.view.HasViews;

public final class ItemAudioFormViewV2_ extends ItemAudioFormViewV2 implements HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Makes onFinishInflate inflate and bind only once, even if it is called both by build() and
     * by the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Belongs to this instance: init_ registers this view on it, and onFinishInflate fires it
     * after inflation to reach onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    private void init_() {
        // replaceNotifier makes this instance's notifier the current one, so the static
        // registration below attaches here; the previous notifier is restored at the end so other
        // views keep theirs.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The beans are set in the constructor, before any inflation, so init() can use them when
        // onViewChanged calls it.
        app = br.com.bradafen.FrameworkApp_.getInstance();
        prefs = br.com.bradafen.model.prefs.AppPrefsCripto_.getInstance_(getContext(), null);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public ItemAudioFormViewV2_(Context context, String title, GridView gridView, AudioFormViewV2 formViewV2) {
        super(context, title, gridView, formViewV2);
        init_();
    }

    /**
     * The constructor never inflates, so this factory calls onFinishInflate itself; without that
     * call every view field stays null.
     */
    public static ItemAudioFormViewV2 build(Context context, String title, GridView gridView, AudioFormViewV2 formViewV2) {
        ItemAudioFormViewV2_ instance = new ItemAudioFormViewV2_(context, title, gridView, formViewV2);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if a caller asks for the wrong type, the ClassCastException is raised at
        // the caller's assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), br.com.mtmtecnologia.hospitalportugues.clientes.R.layout.item_audio_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, including repeat calls that skip the
        // bind.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the inflated layout, which is why the
        // listener block below checks for null.
        ivDelete = (ImageView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.iv_delete);
        imgWave = (ImageView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.img_wave);
        tvItemAudioDesc = (TextView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tv_item_audio_desc);
        tvItemTimer = (TextView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tv_item_timer);
        tvError = (TextView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tv_error);
        tvDescricaoForm = (TextView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tv_descricao_form);
        tvpIconGravacao = (TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tvp_icon_gravacao);
        tvpIconGravacaoAndamento = (TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tvp_icon_gravacao_andamento);
        flItemImgDesc = (FrameLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.fl_item_img_desc);
        flRepeat = (FrameLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.fl_repeat);
        card = (CardView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.card);
        btnRepeat = (RepeatButtonView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.btn_repeat);
        {
            View view = tvpIconGravacao;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Clicks are routed through the outer instance, so any override of
                        // action() applies.
                        ItemAudioFormViewV2_.this.action();
                    }
                });
            }
        }
        // Runs only after all fields and the click listener are in place.
        init();
    }
}
