/*
 * Builds the offline-forms list screen on top of ListaOffLineFormsActivity. It injects shared
 * objects and intent extras into the parent's fields, inflates actv_offline_forms, binds its
 * views, and then hands control to baseInit() and init(). The calls run in this order: onCreate,
 * init_, the parent's onCreate, setContentView, and finally onViewChanged through this instance's
 * notifier. As a result, extras and injected objects exist before the parent's onCreate runs,
 * while view fields are filled only afterwards. The nested builder writes the same extra keys that
 * injectExtras_ reads.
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
import androidx.recyclerview.widget.RecyclerView;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.chip.ChipGroup;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListaOffLineFormsActivity_
  extends ListaOffLineFormsActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Collects the listeners registered while it is the global notifier. Each setContentView variant
   * fires it, so replacing the content view later would rebind every view and run baseInit() and
   * init() again.
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The global notifier is swapped for this instance's one so that registerOnViewChangedListener
    // in init_ lands here. The previous notifier is put back as soon as the parent's onCreate
    // returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // prefsdeprecated is static. Every creation of this screen therefore replaces the UserPrefs_
    // instance that all BaseActivity code sees, and the new instance is built on this activity.
    BaseActivity.prefsdeprecated = new UserPrefs_(this);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating here triggers onViewChanged, so view fields are still null while the parent's
    // onCreate runs.
    setContentView(R.layout.actv_offline_forms);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = FrameworkApp_.instance;
    ((BaseActivity) this).prefs = AppPrefsCripto_.getInstance_(this, null);
    prefs = EndPointPrefsCripto_.getInstance_(this, null);
    util = Utils_.getInstance_(this, null);
    SyncRequestHandler_.getInstance_(this, null);
    injectExtras_();
    // Only a recreated activity has saved state. Example: if the flag was true when
    // onSaveInstanceState ran before a rotation, it is true again here, before the parent's
    // onCreate.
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
    // With no extras, or with a key absent, the matching field keeps its earlier value; this
    // matters when setIntent calls this method again. Bundle.getString yields null and getBoolean
    // yields false when the key holds another type.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("companyColor")) {
        extras_.getString("companyColor");
      }
      if (extras_.containsKey("subType")) {
        extras_.getString("subType");
      }
      if (extras_.containsKey("identifier")) {
        extras_.getString("identifier");
      }
      if (extras_.containsKey("searchType")) {
        extraMode = extras_.getString("searchType");
      }
      if (extras_.containsKey("searchMinQtd")) {
        extras_.getString("searchMinQtd");
      }
      if (extras_.containsKey("searchParameterName")) {
        extras_.getString("searchParameterName");
      }
      if (extras_.containsKey("offlineId")) {
        extras_.getString("offlineId");
      }
      if (extras_.containsKey("syncScreenTitle")) {
        syncTitle = extras_.getString("syncScreenTitle");
      }
      if (extras_.containsKey("queryString")) {
        token = extras_.getString("queryString");
      }
      if (extras_.containsKey("companyInfo")) {
        // A value under this key that is not a CompanyInfo throws ClassCastException here.
        company = ((CompanyInfo) extras_.getSerializable("companyInfo"));
      }
      if (extras_.containsKey("isAutomatic")) {
        // withIsAutomatic always writes true, so through the builder this key is either absent or
        // true.
        autoSync = extras_.getBoolean("isAutomatic");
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
    // Each lookup returns null when the layout has no view with that id. A view of another type
    // throws ClassCastException at the cast.
    formsList = ((RecyclerView) hasViews.internalFindViewById(R.id.recycleview));
    ChipGroup chipGroup = ((ChipGroup) hasViews.internalFindViewById(com.google.android.material.R.id.chip_group));
    searchField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_pesquisa));
    titleView = ((TextViewPlus) hasViews.internalFindViewById(R.id.bt_clear));
    emptyMessage = ((TextViewPlus) hasViews.internalFindViewById(R.id.tv_semresult));
    subtitleView = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_title));
    header = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
    swipeRefresh = ((SwipeRefreshLayoutPlus) hasViews.internalFindViewById(R.id.srl));
    loadingView = ((LoadingView) hasViews.internalFindViewById(R.id.viewloading));
    loadingContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
    loadingText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
    lastSyncText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_data_hora_ultima_sincronizacao));
    // baseInit() runs before init(), and both run after every view field above is assigned.
    baseInit();
    init();
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads extras so the fields follow the new intent; keys missing from it keep their old
    // values.
    injectExtras_();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the type is checked only where the caller assigns the result.
    return ((T) findViewById(id));
  }

  /**
   * Raw map keyed by Class. putBean replaces any bean already stored for that class, and getBean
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

  public static ListaOffLineFormsActivity_ .ListaOffLineFormsActivityIntentBuilder newIntentBuilder(Context context) {
    return new ListaOffLineFormsActivity_ .ListaOffLineFormsActivityIntentBuilder(context);
  }


  public static final class ListaOffLineFormsActivityIntentBuilder
    extends ActivityIntentBuilder<ListaOffLineFormsActivity_ .ListaOffLineFormsActivityIntentBuilder>
  {


    public ListaOffLineFormsActivityIntentBuilder(Context context) {
      super(context, ListaOffLineFormsActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Only an Activity can receive a result. Other contexts fall back to a plain start, and
      // requestCode is then ignored.
      if (context instanceof Activity) {
        Activity activity = ((Activity) context);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }

    public br.com.bradafen.gui.ListaOffLineFormsActivity_ .ListaOffLineFormsActivityIntentBuilder withCompanyInfo(CompanyInfo value) {
      return super.extra("companyInfo", value);
    }

    public br.com.bradafen.gui.ListaOffLineFormsActivity_ .ListaOffLineFormsActivityIntentBuilder withSyncScreenTitle(String value) {
      return super.extra("syncScreenTitle", value);
    }

    public br.com.bradafen.gui.ListaOffLineFormsActivity_ .ListaOffLineFormsActivityIntentBuilder withIsAutomatic() {
      return super.extra("isAutomatic", true);
    }
  }

}
