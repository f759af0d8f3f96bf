/*
 * Hooks a ViewMapsForm created in code into the AndroidAnnotations view lifecycle. The constructor
 * registers the instance with its own OnViewChangedNotifier and fetches the Utils_ helper.
 * onFinishInflate then inflates the view_maps_form layout into the view once and fires that
 * notifier, which calls onViewChanged to look up the child views, attach click listeners and
 * finally run init(). build is the entry point for code-created instances, because without a
 * layout inflater nothing else calls onFinishInflate.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewMapsForm_
  extends ViewMapsForm
  implements HasViews, OnViewChangedListener
{
  /**
   * Guards onFinishInflate so that a second call neither inflates the layout again nor rebinds the
   * views.
   */
  private boolean alreadyInflated_ = false;
  /**
   * Per-instance notifier; init_ makes it current while registering, and onFinishInflate fires it
   * once the layout exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public ViewMapsForm_(Context paramContext, CompanyInfo paramCompanyInfo, boolean paramBoolean)
  {
    super(paramContext, paramCompanyInfo, paramBoolean);
    init_();
  }
  
  /**
   * This factory is what calls onFinishInflate for code-created instances; a view made with the
   * bare constructor has no children and unbound fields until that call happens.
   */
  public static ViewMapsForm build(Context paramContext, CompanyInfo paramCompanyInfo, boolean paramBoolean)
  {
    ViewMapsForm_ localViewMapsForm_ = new ViewMapsForm_(paramContext, paramCompanyInfo, paramBoolean);
    localViewMapsForm_.onFinishInflate();
    return localViewMapsForm_;
  }
  
  private void init_()
  {
    // Swaps this instance's notifier in as the static current one so the registration below
    // targets it, keeping the previous notifier to restore.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.util = Utils_.getInstance_(getContext(), null);
    // Putting the previous notifier back keeps later registrations by other components off this
    // instance's notifier.
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    // Lets the notifier's listeners look up children of this view through HasViews.
    return findViewById(paramInt);
  }
  
  @Override
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      // Inflates with this view as root, so the layout's children become children of this view.
      inflate(getContext(), br.com.mtmtecnologia.hospitalportugues.clientes.R.layout.view_maps_form, this);
      // Binding must follow inflation; fired earlier, every lookup in onViewChanged would return
      // null.
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // Each lookup returns null if the layout lacks that id; the listener setup below skips null
    // views.
    this.tvDescricaoForm = ((TextView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tv_descricao_form));
    this.tvError = ((TextView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tv_error));
    this.tvIcon = ((TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tv_icon));
    this.tvpAdd = ((TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tvp_add));
    this.tvpLocal = ((TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tvp_local));
    this.tvpLocation = ((EditTextPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tvp_location));
    this.viewLinha = paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.view_linha);
    this.imgAss = ((ImageView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.img_ass));
    this.llContainer = ((LinearLayout)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.ll_container));
    this.llContainerLocation = ((LinearLayout)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.llContainerLocation));
    this.rlRevision = ((RelativeLayout)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.rl_revision));
    this.rlMap = ((RelativeLayout)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.rl_map));
    this.map = ((ImageView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.map));
    this.flRepeat = ((FrameLayout)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.fl_repeat));
    this.btnRemoveChildren = ((TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.btn_remove_children));
    this.btnRepeat = ((RepeatButtonView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.btn_repeat));
    this.rlToRepeat = ((RelativeLayout)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.rl_to_repeat));
    this.llRepeatContainer = ((LinearLayout)paramHasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.ll_repeat_container));
    if (this.tvpAdd != null) {
      this.tvpAdd.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          ViewMapsForm_.this.clearField();
        }
      });
    }
    if (this.imgAss != null) {
      this.imgAss.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          ViewMapsForm_.this.addSignature();
        }
      });
    }
    if (this.btnRepeat != null) {
      this.btnRepeat.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          ViewMapsForm_.this.addRepeatView();
        }
      });
    }
    // init() runs last, after every field above is bound and every listener attached.
    init();
  }
}
