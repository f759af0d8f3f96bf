/*
 * Adds dependency wiring, intent-extra reading and view binding to a content-view screen that
 * holds a web view, swipe refresh, loading overlay, header and footer. onCreate injects
 * preferences, endpoint preferences, utilities and a SyncRequestHandler, copies extras into the
 * parent's fields, then inflates the layout so the notifier swap fires onViewChanged.
 * onViewChanged binds the views, makes the header's back icon perform the normal back action and
 * then calls baseInit and init. The nested builder writes each extra under the same key that
 * injectExtras_ reads, so the two must change together.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.contents.ParametersValue;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;
import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VueMotionActivity_ extends ContentViewActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier made current only during onCreate so this activity receives
     * onViewChanged.
     */
    public final OnViewChangedNotifier viewChangedNotifier;
    /**
     * Raw map keyed by Class behind getBean and putBean; unknown classes yield null.
     */
    public final HashMap beans;
    
    public VueMotionActivity_() {
		super();
		viewChangedNotifier = new OnViewChangedNotifier();
	    beans = new HashMap();
    }
  
    @Override
    public final <T> T getBean(final Class<T> beanClass) {
        return (T) this.beans.get(beanClass);
    }

    /**
     * Called from onCreate and setIntent. Each field is overwritten only when its key is present,
     * so an absent key keeps the previous value.
     */
    public final void injectExtras_() {
        final Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("parameter")) {
                // The "parameter" extra is stored in endpoint, and the key names below differ from
                // several field names, for example "nomeExame" into sourceUrl.
                endpoint = extras_.getString("parameter");
            }
            if (extras_.containsKey("urlPdf")) {
                pdfPath = extras_.getString("urlPdf");
            }
            if (extras_.containsKey("action")) {
                openMode = extras_.getString("action");
            }
            if (extras_.containsKey("title")) {
                screenTitle = extras_.getString("title");
            }
            if (extras_.containsKey("path")) {
                actionPath = extras_.getString("path");
            }
            if (extras_.containsKey("userAgent")) {
                userAgent = extras_.getString("userAgent");
            }
            if (extras_.containsKey("nomeExame")) {
                sourceUrl = extras_.getString("nomeExame");
            }
            if (extras_.containsKey("category")) {
                extras_.getString("category");
            }
            if (extras_.containsKey("value")) {
                extraValue = extras_.getString("value");
            }
            if (extras_.containsKey("companyInfo")) {
                company = (CompanyInfo)extras_.getSerializable("companyInfo");
            }
            if (extras_.containsKey("enableSwipeRefresh")) {
                // getBoolean with the key present returns the stored flag; the builder's
                // enableSwipeRefresh writes it.
                refreshEnabled = extras_.getBoolean("enableSwipeRefresh");
            }
            if (extras_.containsKey("screenRotation")) {
                // The "screenRotation" extra fills landscapeLocked.
                landscapeLocked = extras_.getBoolean("screenRotation");
            }
            if (extras_.containsKey("parameterValue")) {
                ParametersValue parameterValue = (ParametersValue)extras_.getSerializable("parameterValue");
            }
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(final int id) {
        return (T)this.findViewById(id);
    }
    
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate so that later registrations do
        // not reach this activity.
        final OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.N;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // The request manager and endpoint preferences are set before super.onCreate and before
        // extras are read.
        requestManager = SyncRequestHandler_.getInstance_(this, null);
        endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
        // util and utils are both taken from Utils_.getInstance_ with the same arguments.
        utils = Utils_.getInstance_(this, null);
        // Extras are copied before super.onCreate, so the parent sees them if its onCreate reads
        // them.
        injectExtras_();
        // Restores the orientation flag only when the activity is re-created.
        if (savedInstanceState != null) {
          fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
        // Triggers onViewChanged through the overridden setContentView.
        this.setContentView(R.layout.actv_vuemotion);
    }

    @Override
    public final <T> void putBean(final Class<T> beanClass, final T bean) {
        beans.put(beanClass, bean);
    }
    
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back after a rotation.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }
    
    @Override
    public final void onViewChanged(final HasViews hasViews) {
        webView = ((WebView)hasViews.internalFindViewById(R.id.wb_imagem));
        headerView = ((AppHeaderView)hasViews.internalFindViewById(R.id.header));
        refreshLayout = ((SwipeRefreshLayoutPlus)hasViews.internalFindViewById(R.id.srl));
        floatingButtonContainer = ((FrameLayout)hasViews.internalFindViewById(R.id.bg_actions));
        loadingOverlay = ((LinearLayout)hasViews.internalFindViewById(R.id.ll_loading_container));
        headerContainer = ((LinearLayout)hasViews.internalFindViewById(R.id.ll_header_container));
        footerContainer = ((LinearLayout)hasViews.internalFindViewById(R.id.ll_footer));
        titleView = ((TextViewPlus)hasViews.internalFindViewById(R.id.tvp_lable_carregando));
        loadingLayout = ((LoadingView)hasViews.internalFindViewById(R.id.viewloading));
        // Null when the layout has no such id; the listener is attached only if the icon exists.
        final View internalFindViewById = hasViews.internalFindViewById(R.id.header_left_icon);
        if (internalFindViewById != null) {
            internalFindViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
		            // Goes through onBackPressed rather than finish, so any back handling in the
		            // parent class still applies.
		            VueMotionActivity_.this.onBackPressed();
                }
            });
        }
        // Runs after every view field is bound.
        baseInit();
        init();
    }
    
    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-runs onViewChanged and re-binds every field.
        viewChangedNotifier.notifyViewChanged(this);
    }
    
    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }
    
    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }
    
    @Override
    public final void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        // After super.setIntent, getIntent returns the new intent, so all extras are re-read from
        // it.
        injectExtras_();
    }

    /**
     * Entry point for callers: chain the extra setters, then start the screen.
     */
    public static VueMotionIntentBuilder intentBuilder(final Context context) {
        return new VueMotionIntentBuilder(context);
    }
    
    public static final class VueMotionIntentBuilder extends ActivityIntentBuilder<VueMotionIntentBuilder>
    {
        public VueMotionIntentBuilder(final Context context) {
            super(context, VueMotionActivity_.class);
        }
        
        public final VueMotionIntentBuilder parameter(final String s) {
            return super.extra("parameter", s);
        }
        
        public final VueMotionIntentBuilder urlPdf(final String s) {
            return super.extra("urlPdf", s);
        }
        
        /**
         * Overrides the inherited action method, so calling it stores an "action" extra that
         * injectExtras_ puts into openMode, in place of the base behaviour.
         */
        @Override
        public final VueMotionIntentBuilder action(final String s) {
            return super.extra("action", s);
        }
        
        public final VueMotionIntentBuilder title(final String s) {
            return super.extra("title", s);
        }
        
        public final VueMotionIntentBuilder path(final String s) {
            return super.extra("path", s);
        }
        
        public final VueMotionIntentBuilder userAgent(final String s) {
            return super.extra("userAgent", s);
        }
        
        public final VueMotionIntentBuilder nomeExame(final String s) {
            return super.extra("nomeExame", s);
        }
        
        /**
         * Overrides the inherited category method; the value goes into a "category" extra.
         */
        @Override
        public final VueMotionIntentBuilder category(final String s) {
            return super.extra("category", s);
        }
        
        public final VueMotionIntentBuilder companyInfo(final CompanyInfo companyInfo) {
            // Read back with getSerializable and cast to CompanyInfo in injectExtras_.
            return super.extra("companyInfo", companyInfo);
        }
        
        public final VueMotionIntentBuilder enableSwipeRefresh(final boolean b) {
            // Stored as a boolean and read back with getBoolean into refreshEnabled.
            return super.extra("enableSwipeRefresh", b);
        }
        
        public final VueMotionIntentBuilder screenRotation(final boolean b) {
            return super.extra("screenRotation", b);
        }
        
        public final VueMotionIntentBuilder parameterValue(final ParametersValue parametersValue) {
            // Stored under "parameterValue", which injectExtras_ reads with getSerializable.
            return super.extra("parameterValue", parametersValue);
        }

    	@Override
    	public final PostActivityStarter startForResult(final int defaultCode) {
        	if (this.context instanceof Activity) {
        		ActivityCompat.startActivityForResult((Activity)this.context, intent, defaultCode, lastOptions);
	        }
        	else {
        		context.startActivity(intent, lastOptions);
	        }
        	return new PostActivityStarter(context);
        }
    }
}
