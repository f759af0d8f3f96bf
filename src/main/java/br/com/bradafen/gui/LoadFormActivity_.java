/*
 * Prepares the form-loading screen on top of LoadFormActivity. It injects shared objects and
 * intent extras into the parent's fields, inflates actv_load_form, and binds its loading views
 * before baseInit() and init() run. Creation runs onCreate, then init_, then the parent's
 * onCreate, then setContentView, whose notifier callback does the view binding. The nested builder
 * is the typed way to open the screen. Several builder keys land in fields with other names:
 * formId in formName, formParameters in queryStringOverride, offlineId in syncMode,
 * isFormOfflineSync in backBlocked, isAgendamento in isScheduling, syncTelasOffline in fromSync
 * and isPesquisa in isSearch.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.LoadingView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadFormActivity_
  extends LoadFormActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Holds the listener registered in init_. Every setContentView variant fires it, so swapping the
   * content view again rebinds the views and reruns baseInit() and init().
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Making this notifier global for the span of init_ and the parent's onCreate ensures that the
    // registration in init_ attaches this activity to its own notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Static field: each new LoadFormActivity_ replaces the UserPrefs_ instance shared by all
    // BaseActivity code.
    BaseActivity.prefsdeprecated = new UserPrefs_(this);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the parent's onCreate. Views are bound only from here on, so the parent's
    // onCreate must not touch the view fields.
    setContentView(R.layout.actv_load_form);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = FrameworkApp_.INSTANCE;
    // prefs gets the AppPrefsCripto_ instance and cryptoPrefs the EndPointPrefsCripto_ one. These
    // and connector all exist before the parent's onCreate, which may therefore use them.
    prefs = AppPrefsCripto_.getInstance_(this, null);
    util = Utils_.getInstance_(this, null);
    connector = SyncRequestHandler_.getInstance_(this, null);
    cryptoPrefs = EndPointPrefsCripto_.getInstance_(this, null);
    injectExtras_();
    // Present only when the activity is being recreated. The flag then gets back the value written
    // by onSaveInstanceState; on a first launch it keeps its default.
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
    // A missing extras bundle, or a missing key, leaves the matching field unchanged. Because
    // setIntent calls this again, fields not named in a new intent keep the values from the old
    // one.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("formId")) {
        // The extra is named formId, but it fills formName.
        formName = extras_.getString("formId");
      }
      if (extras_.containsKey("serviceId")) {
        serviceId = extras_.getString("serviceId");
      }
      if (extras_.containsKey("valuesToEdit")) {
        extras_.getString("valuesToEdit");
      }
      if (extras_.containsKey("attendanceId")) {
        attendanceId = extras_.getString("attendanceId");
      }
      if (extras_.containsKey("isRascunho")) {
        // For boolean keys, getBoolean returns false if the key holds a non-boolean value.
        isRascunho = extras_.getBoolean("isRascunho");
      }
      if (extras_.containsKey("queryString")) {
        queryString = extras_.getString("queryString");
      }
      if (extras_.containsKey("actionPath")) {
        actionPath = extras_.getString("actionPath");
      }
      if (extras_.containsKey("checkin")) {
        checkin = extras_.getString("checkin");
      }
      if (extras_.containsKey("formParameters")) {
        // queryString and formParameters are separate keys: the first fills queryString and this
        // one fills queryStringOverride.
        queryStringOverride = extras_.getString("formParameters");
      }
      if (extras_.containsKey("hashFormParameters")) {
        hashFormParameters = extras_.getString("hashFormParameters");
      }
      if (extras_.containsKey("formAnswers")) {
        extras_.getString("formAnswers");
      }
      if (extras_.containsKey("offlineId")) {
        // The offlineId extra fills syncMode.
        syncMode = extras_.getString("offlineId");
      }
      if (extras_.containsKey("isFromNewMenuPrincipal")) {
        fromMainMenu = extras_.getBoolean("isFromNewMenuPrincipal");
      }
      if (extras_.containsKey("offlineFormEdition")) {
        offlineEdition = extras_.getBoolean("offlineFormEdition");
      }
      if (extras_.containsKey("isEdit")) {
        isEdit = extras_.getBoolean("isEdit");
      }
      if (extras_.containsKey("isFormOfflineSync")) {
        // The isFormOfflineSync extra fills backBlocked. The builder only ever writes true, so the
        // field is either left unchanged or set to true.
        backBlocked = extras_.getBoolean("isFormOfflineSync");
      }
      if (extras_.containsKey("isAgendamento")) {
        isScheduling = extras_.getBoolean("isAgendamento");
      }
      if (extras_.containsKey("msgLoading")) {
        loadingMessage = extras_.getString("msgLoading");
      }
      if (extras_.containsKey("hasChangeStatus")) {
        ActionDTO hasChangeStatus = ((ActionDTO) extras_.getSerializable("hasChangeStatus"));
      }
      if (extras_.containsKey("companyInfo")) {
        // Any object under this key that is not a CompanyInfo throws ClassCastException.
        companyInfo = ((CompanyInfo) extras_.getSerializable("companyInfo"));
      }
      if (extras_.containsKey("syncTelasOffline")) {
        fromSync = extras_.getBoolean("syncTelasOffline");
      }
      if (extras_.containsKey("isPesquisa")) {
        isSearch = extras_.getBoolean("isPesquisa");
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
    // findViewById returns null when the inflated layout lacks the id, so these fields can be null
    // if the layout changes.
    loadingContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
    titleText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
    loadingText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_msg_loading));
    loadingMessageContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_msg_loading));
    loadingView = ((LoadingView) hasViews.internalFindViewById(R.id.viewloading));
    // Views are assigned first, then baseInit() runs before init().
    baseInit();
    init();
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Replacing the intent re-reads extras; keys absent from the new intent leave their fields as
    // they were.
    injectExtras_();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so a wrong view type fails only at the caller's assignment.
    return ((T) findViewById(id));
  }

  /**
   * Raw HashMap from Class to bean. getBean returns null for an unknown class, and putBean
   * overwrites an earlier bean of the same class.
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

  public static LoadFormActivity_ .LoadFormActivityIntentBuilder newIntentBuilder(Context context) {
    return new LoadFormActivity_ .LoadFormActivityIntentBuilder(context);
  }


  public static final class LoadFormActivityIntentBuilder
    extends ActivityIntentBuilder<LoadFormActivity_ .LoadFormActivityIntentBuilder>
  {


    public LoadFormActivityIntentBuilder(Context context) {
      super(context, LoadFormActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // With an Activity context, the result comes back to that activity with requestCode. Any
      // other context uses startActivity, and no result is delivered.
      if (context instanceof Activity) {
        Activity activity = ((Activity) context);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }

    /**
     * Stored under formId, which injectExtras_ copies into formName.
     */
    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withFormId(String value) {
      return super.extra("formId", value);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withServiceId(String value) {
      return super.extra("serviceId", value);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withAttendanceId(String value) {
      return super.extra("attendanceId", value);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withIsRascunho(boolean value) {
      // Unlike the flag-only methods below, this one can also write false.
      return super.extra("isRascunho", value);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withQueryString(String value) {
      return super.extra("queryString", value);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withActionPath(String value) {
      return super.extra("actionPath", value);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withCheckin(String value) {
      return super.extra("checkin", value);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withFormParameters(String value) {
      // injectExtras_ copies this value into queryStringOverride, not queryString.
      return super.extra("formParameters", value);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withHashFormParameters(String value) {
      return super.extra("hashFormParameters", value);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withFormAnswers(String value) {
      return super.extra("formAnswers", value);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withOfflineId(String value) {
      // injectExtras_ copies this value into syncMode.
      return super.extra("offlineId", value);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withOfflineFormEdition() {
      // Flag-only: it writes true, and leaving it out keeps offlineEdition unchanged.
      return super.extra("offlineFormEdition", true);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withIsEdit(boolean value) {
      return super.extra("isEdit", value);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withIsFormOfflineSync() {
      // Sets backBlocked to true on the started screen.
      return super.extra("isFormOfflineSync", true);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withIsAgendamento() {
      // Sets isScheduling to true on the started screen.
      return super.extra("isAgendamento", true);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withMsgLoading(String value) {
      return super.extra("msgLoading", value);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withHasChangeStatus(ActionDTO value) {
      // injectExtras_ reads this key with getSerializable and a cast to ActionDTO.
      return super.extra("hasChangeStatus", value);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withCompanyInfo(CompanyInfo value) {
      return super.extra("companyInfo", value);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withSyncTelasOffline() {
      // Sets fromSync to true on the started screen.
      return super.extra("syncTelasOffline", true);
    }

    public br.com.bradafen.gui.LoadFormActivity_ .LoadFormActivityIntentBuilder withIsPesquisa() {
      // Sets isSearch to true on the started screen.
      return super.extra("isPesquisa", true);
    }
  }

}
