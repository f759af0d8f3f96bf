/*
 * Subclass of AlarmeActivity that supplies its dependencies, intent extras and view references,
 * then calls its setup hooks. onCreate injects the app, preference, utility and sync objects and
 * the extras before the base onCreate runs. setContentView then triggers onViewChanged, which
 * binds the views and runs baseInit and init. AlarmeActivityIntentBuilder writes the companyInfo
 * and syncScreenTitle extras that injectExtras_ reads back.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.remote.SyncRequestHandler;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlarmeActivity_ extends AlarmeActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects view-change listeners while onCreate installs it as the current notifier, and each
     * setContentView override fires it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AlarmeActivity_.AlarmeActivityIntentBuilder intent(Context context) {
        return new AlarmeActivity_.AlarmeActivityIntentBuilder(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier so that the static registration below goes to it; the
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = FrameworkApp_.instance;
        this.prefs = AppPrefsCripto_.getInstance_(this, null);
        this.util = Utils_.getInstance_(this, null);
        SyncRequestHandler.newInstance(this);
        // Extras and saved state are read before super.onCreate, so the base class already sees
        // title, company and fromScreenOrientationChange.
        this.injectExtras_();
        if (savedInstanceState != null) {
            // Restores the flag that onSaveInstanceState writes under the same key.
            this.fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }

        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged through the notifier, so baseInit and init run
        // only once the views exist.
        this.setContentView(R.layout.actv_alarme);
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("fromScreenOrientationChange", this.fromScreenOrientationChange);
    }

    /**
     * Assigns the view fields from the inflated layout, and an id absent from the layout leaves
     * its field null. baseInit and init run last, after every field is bound, and they run again
     * on each setContentView call.
     */
    public void onViewChanged(HasViews hasViews) {
        this.alarmsList = hasViews.internalFindViewById(R.id.recycleview);
        hasViews.internalFindViewById(com.google.android.material.R.id.chip_group);
        this.searchField = hasViews.internalFindViewById(R.id.et_pesquisa);
        hasViews.internalFindViewById(R.id.bt_clear);
        this.emptyMessage = hasViews.internalFindViewById(R.id.tv_semresult);
        this.subtitleText = hasViews.internalFindViewById(R.id.tvp_title);
        this.toolbar = hasViews.internalFindViewById(R.id.header);
        this.refreshLayout = hasViews.internalFindViewById(R.id.srl);
        this.loadingIndicator = hasViews.internalFindViewById(R.id.viewloading);
        this.loadingOverlay = hasViews.internalFindViewById(R.id.ll_loading_container);
        this.loadingText = hasViews.internalFindViewById(R.id.tvp_lable_carregando);
        hasViews.internalFindViewById(R.id.tvp_data_hora_ultima_sincronizacao);
        this.baseInit();
        this.init();
    }

    /**
     * Only syncScreenTitle and companyInfo are kept, in title and company; a missing key leaves
     * its field unchanged, and a null bundle skips all of them.
     */
    public void injectExtras_() {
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
                extras_.getString("searchType");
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
                this.title = extras_.getString("syncScreenTitle");
            }

            if (extras_.containsKey("companyInfo")) {
                // The cast throws ClassCastException if a value of another type is stored under
                // companyInfo.
                this.company = (CompanyInfo) extras_.getSerializable("companyInfo");
            }
        }

    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        this.injectExtras_();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Bean registry keyed by class; getBean returns null for a class never put and casts without a
     * check.
     */
    public final HashMap<Class<?>, Object> beans = new HashMap<>();

    @Override
    public <T> void putBean(Class<T> type, T bean) {
        beans.put(type, bean);
    }

    @Override
    public <T> T getBean(Class<T> type) {
        return (T) beans.get(type);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    /**
     * Builds intents for AlarmeActivity_ using the extra keys that injectExtras_ expects.
     */
    public static final class AlarmeActivityIntentBuilder extends ActivityIntentBuilder<AlarmeActivityIntentBuilder> {

        public AlarmeActivityIntentBuilder(Context context) {
            super(context, AlarmeActivity_.class);
        }

        public AlarmeActivity_.AlarmeActivityIntentBuilder companyInfo(CompanyInfo companyInfo) {
            return (AlarmeActivityIntentBuilder) super.extra("companyInfo", companyInfo);
        }

        public AlarmeActivity_.AlarmeActivityIntentBuilder title(String syncScreenTitle) {
            return (AlarmeActivityIntentBuilder) super.extra("syncScreenTitle", syncScreenTitle);
        }

        /**
         * With an Activity context, the result returns to that activity under requestCode. Any
         * other context starts the activity plainly, ignoring requestCode, and no result is
         * delivered.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (this.context instanceof Activity) {
                androidx.core.app.ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
                return new PostActivityStarter(this.context);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
                return new PostActivityStarter(this.context);
            }
        }
    }
}
