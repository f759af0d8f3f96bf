/*
 * Injects the app, encrypted preferences, Utils_ and SyncRequestHandler_ into
 * LocaisConfiguracaoActivity, and copies three intent extras. It then inflates
 * actv_locais_configuracao and, in onViewChanged, binds its views. Unlike a plain view binding,
 * onViewChanged also attaches two click handlers, one calling Utils.getCredencial and one guarding
 * a delete, and only then calls baseInit() and init(). The per-instance notifier is global only
 * while init_ and the parent's onCreate run, so that the registration in init_ reaches this
 * activity.
 */
package br.com.bradafen.gui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;

import app.listeners2.DeleteLocalDialogListener;
import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete activity for LocaisConfiguracaoActivity. It fills fields, extras, view references and click
 * handlers before that class's init() runs.
 */
public final class LocaisConfiguracaoActivity_
  extends LocaisConfiguracaoActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Fired by each setContentView variant. Setting a new content view would therefore reattach both
   * click handlers and rerun baseInit() and init().
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping the notifier makes the registration in init_ target this instance. The previous
    // notifier is restored once the parent's onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Static field, so each creation replaces the UserPrefs_ instance every BaseActivity sees.
    BaseActivity.prefsdeprecated = new UserPrefs_(this);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Views, listeners, baseInit() and init() all come from this call, after the parent's
    // onCreate.
    setContentView(R.layout.actv_locais_configuracao);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = FrameworkApp_.INSTANCE;
    prefs = AppPrefsCripto_.getInstance_(this, null);
    messageUtils = Utils_.getInstance_(this, null);
    // localesService receives the SyncRequestHandler_ instance, while messageUtils holds Utils_.
    localesService = SyncRequestHandler_.getInstance_(this, null);
    messageUtils = Utils_.getInstance_(this, null);
    injectExtras_();
    // Restores the flag that onSaveInstanceState stored before recreation; a first launch has no
    // saved state.
    if (savedInstanceState!= null) {
      fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams lp) {
    super.setContentView(view, lp);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void injectExtras_() {
    // A missing bundle or key leaves the field unchanged, and setIntent repeats this read.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("companyInfo")) {
        companyInfo = ((CompanyInfo) extras_.getSerializable("companyInfo"));
      }
      if (extras_.containsKey("isCompanyOwner")) {
        // The isCompanyOwner extra fills hideOptions.
        hideOptions = extras_.getBoolean("isCompanyOwner");
      }
      if (extras_.containsKey("enablePushNotification")) {
        pushEnabledExtra = extras_.getBoolean("enablePushNotification");
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    savedInstanceState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    TextViewPlus titlePage = ((TextViewPlus) hasViews.internalFindViewById(R.id.pg_titulo));
    // These lookups return null when the layout has no such id. The null checks below then skip
    // the matching click handler.
    credenciais_acesso = ((LinearLayout) hasViews.internalFindViewById(R.id.credenciais_acesso));
    notificationSwitch = ((Switch) hasViews.internalFindViewById(R.id.switch_push));
    headerView = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
    loadingOverlay = ((FrameLayout) hasViews.internalFindViewById(R.id.fl));
    loadingView = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
    optionsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.excluir_local));
    titleView = ((TextViewPlus) hasViews.internalFindViewById(R.id.icon1));
    subtitleView = ((TextViewPlus) hasViews.internalFindViewById(R.id.icon2));
    labelView = ((TextViewPlus) hasViews.internalFindViewById(R.id.icon3));
    loadingIndicator = ((LoadingView) hasViews.internalFindViewById(R.id.viewloading));
    loadingText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
    {
      View view = credenciais_acesso;
      // Without this view no listener is attached, instead of failing with a NullPointerException.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            // LocaisConfiguracaoActivity_.this passes the activity itself, not the anonymous
            // listener.
            Utils.getCredencial(LocaisConfiguracaoActivity_.this);
          }

        }
        );
      }
    }
    {
      View view = optionsContainer;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            LocaisConfiguracaoActivity_ activity = LocaisConfiguracaoActivity_.this;
            // Deleting the place needs a connection; ask for confirmation first
            if (activity.messageUtils.hasInternetConnection()) {
              // Only the positive button carries DeleteLocalDialogListener. The negative button
              // has no listener, so it just closes the dialog and nothing is deleted.
              DeleteLocalDialogListener deleteListener = new DeleteLocalDialogListener(activity);
              AlertDialog.Builder builder = new AlertDialog.Builder(activity);
              builder.setTitle("");
              builder.setMessage(activity.getString(R.string.msg_deseja_excluir))
                  .setPositiveButton(activity.getString(R.string.bt_sim), deleteListener)
                  .setNegativeButton(activity.getString(R.string.bt_nao), null).show();
            } else {
              // With no connection, no dialog is shown; the click only reports an error through
              // Utils.errorMessage.
              Utils.errorMessage(activity, "",
                  activity.getString(R.string.msg_erro),
                  activity.getString(R.string.msg_aparelho_sem_conexao),
                  activity.getString(R.string.bt_ok), "",
                  false);
            }
          }

        }
        );
      }
    }
    // Both listeners are already attached when baseInit() and then init() run.
    baseInit();
    init();
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads extras for the new intent; the three fields keep old values for keys it lacks.
    injectExtras_();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a mismatched view type surfaces as ClassCastException at the caller.
    return ((T) findViewById(id));
  }

  /**
   * Raw map keyed by Class. putBean replaces an earlier bean for the same class, and getBean
   * returns null for a class never stored.
   */
  public final HashMap beans = new HashMap();

  @Override
  public <T> T getBean(Class<T> beanClass) {
    return (T) beans.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans.put(beanClass, bean);
  }

}
