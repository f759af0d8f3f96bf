/*
 * Binds PageHeaderView2 to its layout through AndroidAnnotations' view-change notifier. The
 * constructor registers the view on its own OnViewChangedNotifier. onFinishInflate inflates
 * pageheader_template_b into the view once and fires that notifier, whose callback onViewChanged
 * looks up each child by id and fills the inherited @ViewById fields. Those fields stay null until
 * this has happened.
 */
package app.ui.widgets;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PageHeaderViewImpl
  extends PageHeaderView2
  implements HasViews, OnViewChangedListener
{
  /**
   * Guards onFinishInflate so the layout is inflated and bound only once, even if the method runs
   * again.
   */
  public boolean viewsInflated = false;
  public final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
  
  public PageHeaderViewImpl(Context context)
  {
    super(context);
    // registerOnViewChangedListener is static and adds to whichever notifier is current. This
    // instance's notifier is swapped in, the view registered, and the previous notifier restored.
    OnViewChangedNotifier onViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
  }
  
  @Override
  public final <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  @Override
  public final void onFinishInflate()
  {
    if (!this.viewsInflated)
    {
      this.viewsInflated = true;
      inflate(getContext(), R.layout.pageheader_template_b, this);
      this.viewChangedNotifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  @Override
  public final void onViewChanged(HasViews views)
  {
    this.backgroundImage = ((ImageView)views.internalFindViewById(R.id.background_image));
    this.logo = ((ImageView)views.internalFindViewById(R.id.logo));
    this.htmlView = ((HtmlDetailView)views.internalFindViewById(R.id.view_html_detail));
    this.actionIcon = ((TextViewPlus)views.internalFindViewById(R.id.ico_action));
    this.actionsContainer = ((LinearLayout)views.internalFindViewById(R.id.actions_container));
    this.frameContainer = ((FrameLayout)views.internalFindViewById(R.id.fl_container));
  }
}
