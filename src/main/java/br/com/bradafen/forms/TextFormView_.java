/*
 * Builds a TextFormView that inflates simple_text_form into itself and fills its view fields from
 * that layout. It also attaches click handlers for the clear icon and the repeat button, then
 * calls init. It sets task to a SyncRequestHandler_ instance before any view exists. It also runs
 * the parent's updateAfterTextChanged through UiThreadExecutor. Callers get instances from build,
 * which inflates immediately, so every field is assigned before the view is used.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TextFormView_ extends TextFormView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TextFormView_(Context context, String companyID, boolean showUIDisableSwitchEditValue, boolean showSufix, String maskOverride, boolean errorAdvancedEnabled) {
        super(context, companyID, showUIDisableSwitchEditValue, showSufix, maskOverride, errorAdvancedEnabled);
        init_();
    }

    public static TextFormView build(Context context, String companyID, boolean showUIDisableSwitchEditValue, boolean showSufix, String maskOverride, boolean errorAdvancedEnabled) {
        TextFormView_ instance = new TextFormView_(context, companyID, showUIDisableSwitchEditValue, showSufix, maskOverride, errorAdvancedEnabled);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Context context_ = getContext();
        // task is assigned in init_, so it is already set before inflation and before init runs
        // from onViewChanged.
        task = SyncRequestHandler_.getInstance_(context_, null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Inflation happens only on the first call; later calls skip straight to the parent's
        // onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            View.inflate(getContext(), R.layout.simple_text_form, this);
            // This triggers onViewChanged, which needs the views that inflate just created.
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
        // Each field is looked up by id in the inflated layout. tvIconClear and btnRepeat are
        // null-checked below because the layout may lack them.
        tvDescricaoForm = ((TextViewPlus) hasViews.internalFindViewById(R.id.tv_descricao_form));
        tvError = ((TextViewPlus) hasViews.internalFindViewById(R.id.tv_error));
        etText = ((EditText) hasViews.internalFindViewById(R.id.et_text));
        tvIcon = ((TextViewPlus) hasViews.internalFindViewById(R.id.tv_icon));
        tvIconClear = ((TextViewPlus) hasViews.internalFindViewById(R.id.tv_icon_clear));
        btnRemoveChildren = ((TextViewPlus) hasViews.internalFindViewById(R.id.btn_remove_children));
        viewLinha = hasViews.internalFindViewById(R.id.view_linha);
        tilSenha = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_senha));
        llRepeatContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_repeat_container));
        flRepeat = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_repeat));
        mShimmerViewContainer = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.mShimmerViewContainer));
        btnRepeat = ((RepeatButtonView) hasViews.internalFindViewById(R.id.btn_repeat));
        if (tvIconClear != null) {
            // Tapping the clear icon runs clearField.
            tvIconClear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearField();
                }
            });
        }
        if (btnRepeat != null) {
            // Tapping the repeat button runs addRepeatView.
            btnRepeat.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    addRepeatView();
                }
            });
        }
        // init runs last, after every view field and click handler is in place, so it can rely on
        // all of them.
        init();
    }

    @Override
    public void updateAfterTextChanged() {
        // The parent's logic is handed to UiThreadExecutor with a zero delay, so it runs on the UI
        // thread whichever thread calls this method.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // TextFormView_.super calls the parent's implementation, not this override, which
                // avoids posting the task again and again.
                TextFormView_.super.updateAfterTextChanged();
            }
        }, 0L);
    }
}
