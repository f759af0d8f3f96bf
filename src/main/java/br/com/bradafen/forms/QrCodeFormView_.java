/*
 * Subclass of QrCodeFormView that inflates qrcode_view_form into itself, binds its view fields and
 * wires two click handlers. build() constructs the instance and calls onFinishInflate to do the
 * inflation once. The per-instance notifier then calls onViewChanged, which looks up each view by
 * id. The parent's addRepeatOnBind and addRepeatView use build() to make children, so every child
 * has these fields and listeners before bind is called.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QrCodeFormView_
  extends QrCodeFormView
  implements HasViews, OnViewChangedListener
{

  /**
   * Guards against adding the layout's children a second time when onFinishInflate is called
   * again.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public QrCodeFormView_(Context context, String companyColor, boolean isChildren) {
    super(context, companyColor, isChildren);
    init_();
  }

  public static QrCodeFormView build(Context context, String companyColor, boolean isChildren) {
    QrCodeFormView_ instance = new QrCodeFormView_(context, companyColor, isChildren);
    instance.onFinishInflate();
    return instance;
  }

  private void init_() {
    // Swaps this instance's notifier in as the static current one just while registering, then
    // restores the previous one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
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
      inflate(getContext(), R.layout.qrcode_view_form, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    et_numero_ficha = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_numero_ficha));
    tvDescricaoForm = ((TextView) hasViews.internalFindViewById(R.id.tv_descricao_form));
    tv_error = ((TextViewPlus) hasViews.internalFindViewById(R.id.tv_error));
    viewLinha = hasViews.internalFindViewById(R.id.view_linha);
    tvpCodigoBarras = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_codigo_barras));
    tvpValueReview = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_value_review));
    rlToRepeat = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_to_repeat));
    llRepeatContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_repeat_container));
    flRepeat = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_repeat));
    // The remove listener on btnRemoveChildren is set by the parent that builds the child, not
    // here.
    btnRemoveChildren = ((TextViewPlus) hasViews.internalFindViewById(R.id.btn_remove_children));
    btnRepeat = ((RepeatButtonView) hasViews.internalFindViewById(R.id.btn_repeat));
    // Listeners are attached only to views the layout actually contains. The icon tap calls
    // startBarcodeScan and the repeat button calls addRepeatView, both on this instance.
    if (tvpCodigoBarras != null) {
      tvpCodigoBarras.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          QrCodeFormView_.this.startBarcodeScan();
        }

      });
    }
    if (btnRepeat != null) {
      btnRepeat.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          QrCodeFormView_.this.addRepeatView();
        }

      });
    }
  }

}
