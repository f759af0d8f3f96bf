/*
 * Subclass of NPSFormView that builds itself from the nps_form_view layout and fills the parent's
 * view fields. build() constructs an instance and calls onFinishInflate, which inflates the layout
 * into this view once and then fires the per-instance notifier. That notifier's only listener is
 * this view, registered in init_, and its onViewChanged looks up each child by id and assigns the
 * matching field. The fields stay null until that first onFinishInflate call, so code that touches
 * them must run after build() or after inflation.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import br.com.bradafen.widgets.AutocompleteTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.flexbox.FlexboxLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NPSFormView_
  extends NPSFormView
  implements HasViews, OnViewChangedListener
{

  /**
   * Guards against inflating the layout twice, which would attach a second copy of the children
   * under this view.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public NPSFormView_(Context context, String color) {
    super(context, color);
    init_();
  }

  public static NPSFormView build(Context context, String color) {
    NPSFormView_ instance = new NPSFormView_(context, color);
    instance.onFinishInflate();
    return instance;
  }

  private void init_() {
    // The current notifier is static, so this instance's notifier is swapped in only long enough
    // to register this view as its listener. The previous notifier is then restored, so other
    // views are not affected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to whatever type the caller expects; a mismatch surfaces as a
    // ClassCastException at the explicit cast in onViewChanged.
    return (T) findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.nps_form_view, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    tvDescricaoForm = ((TextView) hasViews.internalFindViewById(R.id.tv_descricao_form));
    tvError = ((TextView) hasViews.internalFindViewById(R.id.tv_error));
    sSelector = ((Spinner) hasViews.internalFindViewById(R.id.s_selector));
    rgRadioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_radio_group));
    swSwitch = ((Switch) hasViews.internalFindViewById(R.id.sw_switch));
    etAutocomplete = ((AutocompleteTextPlus) hasViews.internalFindViewById(R.id.et_autocomplete));
    viewLinha = hasViews.internalFindViewById(R.id.view_linha);
    llSeek = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_seek));
    rl = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl));
    tvArrow = ((TextView) hasViews.internalFindViewById(R.id.tv_arrow));
    valueSlider = ((TextViewPlus) hasViews.internalFindViewById(R.id.value_slider));
    llCheckboxContainer = ((FlexboxLayout) hasViews.internalFindViewById(R.id.ll_checkbox_container));
  }

}
