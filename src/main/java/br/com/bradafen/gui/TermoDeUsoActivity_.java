/*
 * Adds dependency wiring, intent-extra reading and view binding to the terms-of-use screen, then
 * hands control to baseInit and init. onCreate makes this instance's notifier current so that
 * registerOnViewChangedListener attaches the activity to it, then restores the previous notifier.
 * Any later setContentView fires onViewChanged, which binds the web view, header and buttons. The
 * terms URL comes from the "urlTermosDeUso" extra, read at creation and again whenever setIntent
 * replaces the intent. A nested builder starts the screen with that URL and a request code.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.ui.widgets.AppHeaderView;
import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TermoDeUsoActivity_ extends TermsOfUseActivity implements BeanHolder, HasViews, OnViewChangedListener {
    public static final int defaultCode;
    /**
     * Per-instance notifier; onViewChanged only reaches listeners registered while this notifier
     * was the current one in onCreate.
     */
    public final OnViewChangedNotifier viewChangedNotifier;
    /**
     * Raw map keyed by Class that backs getBean and putBean; a class that was never put yields
     * null.
     */
    public final HashMap beans;
    
    static {
        defaultCode = 0;
    }
    
    public TermoDeUsoActivity_() {
		super();
		viewChangedNotifier = new OnViewChangedNotifier();
	    beans = new HashMap();
    }
    
    @Override
    public final <T> T getBean(final Class<T> beanClass) {
        // Unchecked cast: the bean stored under the class is returned as that type, or null when
        // none was stored.
        return (T) this.beans.get(beanClass);
    }
    
    public final void injectExtras_() {
        // getExtras returns null when the intent carries no extras, so every key lookup sits
        // behind this check.
        final Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("companyInfo")) {
                CompanyInfo companyInfo = (CompanyInfo)extras_.getSerializable("companyInfo");
            }
            // The url field is only overwritten when the key is present, so an intent without it
            // keeps the earlier value.
            if (extras_.containsKey("urlTermosDeUso")) {
                url = extras_.getString("urlTermosDeUso");
            }
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(final int id) {
        // Unchecked cast; if the layout holds a different view type under the id, the
        // ClassCastException surfaces where the result is assigned.
        return (T)this.findViewById(id);
    }
    
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before; it is put back after
        // super.onCreate so later registrations do not land on this activity's notifier.
        final OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Static field shared by all activities; each onCreate replaces it with a fresh instance
        // bound to this context.
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Dependencies are assigned before super.onCreate, so they are already set if the parent's
        // onCreate reads them.
        app = FrameworkApp_.N;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        injectExtras_();
        // The orientation flag is only restored on re-creation; on first launch the field keeps
        // its default.
        if (savedInstanceState != null) {
          fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
        // Goes through the overridden setContentView, which calls notifyViewChanged and so
        // onViewChanged, binding views after super.onCreate has run.
        this.setContentView(R.layout.actv_termo_de_uso);
    }

    @Override
    public final <T> void putBean(final Class<T> beanClass, final T bean) {
        beans.put(beanClass, bean);
    }
    
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back after a rotation.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }
    
    @Override
    public final void onViewChanged(final HasViews hasViews) {
        webView = ((WebView)hasViews.internalFindViewById(R.id.webViewTermosDeUso));
        header = ((AppHeaderView)hasViews.internalFindViewById(R.id.header));
        subtitleView = ((TextViewPlus)hasViews.internalFindViewById(R.id.header_subtitle));
        // Lookups return null when the layout lacks an id, so each listener below is attached only
        // to a view that exists.
        final View internalFindViewById = hasViews.internalFindViewById(R.id.header_left_icon);
        final View internalFindViewById2 = hasViews.internalFindViewById(R.id.bt_aceito);
        final View internalFindViewById3 = hasViews.internalFindViewById(R.id.bt_nao_aceito);
        // The header's left icon behaves exactly like the decline button below.
        if (internalFindViewById != null) {
            internalFindViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    // Rejecting the terms clears the stored acceptance and password
		            final TermoDeUsoActivity_ activity = TermoDeUsoActivity_.this;
		            activity.prefs.setAceitouTermoDeUso(false);
		            activity.prefs.setSenha("");
		            activity.finish();
                }
            });
        }
        if (internalFindViewById2 != null) {
            // This handler only finishes the activity; it writes no preference.
            internalFindViewById2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
		            TermoDeUsoActivity_.this.finish();
                }
            });
        }
        if (internalFindViewById3 != null) {
            internalFindViewById3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
		            final TermoDeUsoActivity_ activity = TermoDeUsoActivity_.this;
		            activity.prefs.setAceitouTermoDeUso(false);
		            activity.prefs.setSenha("");
		            activity.finish();
                }
            });
        }
        // Runs after every view field above is assigned, baseInit before init.
        baseInit();
        init();
    }
    
    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Calls onViewChanged on every listener registered with this notifier, which is this
        // activity.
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
        // After super.setIntent, getIntent returns the new intent, so the url is re-read from it.
        injectExtras_();
    }
    
    public static final class TermoDeUsoActivityIntentBuilder extends ActivityIntentBuilder<TermoDeUsoActivityIntentBuilder>
    {
        public TermoDeUsoActivityIntentBuilder(final Context context) {
            super(context, TermoDeUsoActivity_.class);
        }
        
        public final TermoDeUsoActivityIntentBuilder urlTermosDeUso(final String s) {
            return super.extra("urlTermosDeUso", s);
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
