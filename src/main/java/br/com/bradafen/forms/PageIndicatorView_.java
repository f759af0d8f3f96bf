/*
 * Subclass of PageIndicatorView that inflates page_indicator_view into itself and binds the five
 * view fields. build() creates the instance and calls onFinishInflate directly, because a view
 * constructed in code is not passed through a layout inflater's finishing step. That call inflates
 * the layout once, and the notifier then invokes onViewChanged to look up each view by id.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PageIndicatorView_
  extends PageIndicatorView
  implements HasViews, OnViewChangedListener
{

  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public PageIndicatorView_(Context context, CompanyInfo companyInfo) {
    super(context, companyInfo);
    init_();
  }

  public static PageIndicatorView build(Context context, CompanyInfo companyInfo) {
    PageIndicatorView_ instance = new PageIndicatorView_(context, companyInfo);
    // Without this call the fields stay null, and every setter in PageIndicatorView would throw
    // NullPointerException.
    instance.onFinishInflate();
    return instance;
  }

  private void init_() {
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
    // Repeated calls skip inflation but still reach the parent's onFinishInflate.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.page_indicator_view, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    tvDesc = ((TextView) hasViews.internalFindViewById(R.id.tv_desc));
    tvPageNumber = ((TextView) hasViews.internalFindViewById(R.id.tv_page_number));
    ivLineLeft = ((ImageView) hasViews.internalFindViewById(R.id.iv_line_left));
    ivLineRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_line_right));
    ivCircle = ((ImageView) hasViews.internalFindViewById(R.id.iv_circle));
  }

}
