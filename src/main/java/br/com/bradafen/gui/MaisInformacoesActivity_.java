/*
 * Builds the more-information screen on top of MoreInfoActivity. onCreate assigns the shared
 * dependencies and copies the "companyName" extra into title, all before the parent's onCreate.
 * Setting the layout then triggers onViewChanged, which binds the header and subtitle views and
 * makes the header's left icon close the screen. It then calls baseInit and init, in that order.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MaisInformacoesActivity_
  extends MoreInfoActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  public final HashMap<Class<?>, Object> beans_ = new HashMap<>();
  
  /**
   * Runs from onCreate and again from setIntent; when "companyName" is absent, title keeps its
   * previous value.
   */
  public final void injectExtras_()
  {
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      if (localBundle.containsKey("companyName")) {
        title = localBundle.getString("companyName");
      }
      if (localBundle.containsKey("bgColor")) {
        localBundle.getString("bgColor");
      }
    }
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // Makes this notifier current so this activity and anything registered during the parent's
    // onCreate attach to it. The previous notifier is restored afterwards.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    prefsdeprecated = new UserPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = FrameworkApp_.instance;
    prefs = AppPrefsCripto_.getInstance_(this, null);
    util = Utils_.getInstance_(this, null);
    service = SyncRequestHandler_.getInstance_(this, null);
    injectExtras_();
    // Reads back the flag saved by onSaveInstanceState; it is skipped on a fresh start, when
    // paramBundle is null.
    if (paramBundle != null) {
      fromScreenOrientationChange = paramBundle.getBoolean("fromScreenOrientationChange");
    }
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Fires onViewChanged, so the views are bound at the end of onCreate.
    setContentView(R.layout.actv_mais_informacoes);
  }
  
  @Override
  public final void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
  }
  
  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    TextViewPlus localTextViewPlus = (TextViewPlus)paramHasViews.internalFindViewById(R.id.field_title);
    LinearLayout localActionList = (LinearLayout)paramHasViews.internalFindViewById(R.id.ll_action_list);
    LinearLayout localLinearLayout = (LinearLayout)paramHasViews.internalFindViewById(R.id.ll_field_list);
    toolbar = ((AppHeaderView)paramHasViews.internalFindViewById(R.id.header));
    footerText = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.header_subtitle));
    // The left header icon acts as back and finishes this activity. If the layout lacks it, no
    // listener is set.
    View localView = paramHasViews.internalFindViewById(R.id.header_left_icon);
    if (localView != null) {
      localView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          MaisInformacoesActivity_.this.finish();
        }
      });
    }
    // Runs only after toolbar and footerText are bound; baseInit always precedes init.
    baseInit();
    init();
  }
  
  @Override
  public final <T> T getBean(Class<T> paramClass)
  {
    return (T)beans_.get(paramClass);
  }
  
  @Override
  public final <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }
  
  @Override
  public final <T> void putBean(Class<T> paramClass, T paramT)
  {
    beans_.put(paramClass, paramT);
  }
  
  @Override
  public final void setContentView(int paramInt)
  {
    // Notifies after the parent has set the view, so every new layout rebinds the views and runs
    // init again.
    super.setContentView(paramInt);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public final void setIntent(Intent paramIntent)
  {
    // A new intent runs injectExtras_ again, so a fresh "companyName" replaces title.
    super.setIntent(paramIntent);
    injectExtras_();
  }
}
