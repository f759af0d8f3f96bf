/*
 * Binds PageHeaderView's view fields to the inflated title2 layout using AndroidAnnotations'
 * notifier mechanism. The constructor registers this view as a listener on its own notifier.
 * onFinishInflate inflates the layout once and fires that notifier, and onViewChanged then looks
 * up each child by id. Until this happens, the inherited view fields are null, so setPageHeader
 * must not be called before inflation has finished.
 */
package app.ui.widgets;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PageHeaderViewLayout
  extends PageHeaderView
  implements HasViews, OnViewChangedListener
{
  /**
   * Guards against inflating title2 a second time if onFinishInflate runs again.
   */
  public boolean alreadyInflated_ = false;
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public PageHeaderViewLayout(Context context)
  {
    super(context);
    init_();
  }
  
  private void init_()
  {
    // The static current notifier is swapped for this instance's one so that registration lands
    // there, then the previous notifier is restored so other views are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public final <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  @Override
  public final void onFinishInflate()
  {
    // Inflation and view binding run before super.onFinishInflate, so the fields are set by the
    // time the parent's hook runs.
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      inflate(getContext(), R.layout.title2, this);
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    // Each field is looked up by its id in title2. A missing id leaves that field null; setActionS
    // checks actionIcon for null before using it.
    this.backgroundImage = ((ImageView)hasViews.internalFindViewById(R.id.background_image));
    this.logoImage = ((ImageView)hasViews.internalFindViewById(R.id.logo));
    this.htmlDetail = ((HtmlDetailView)hasViews.internalFindViewById(R.id.view_html_detail));
    this.actionIcon = ((TextViewPlus)hasViews.internalFindViewById(R.id.ico_action));
    this.alphaLayout = ((FrameLayout)hasViews.internalFindViewById(R.id.fl_alpha));
  }
}
