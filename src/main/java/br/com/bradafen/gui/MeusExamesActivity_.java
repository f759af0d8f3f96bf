/*
 * Sets up an exams screen on MyExamsActivity with two tab buttons over a ViewPager. onCreate
 * installs its notifier, fills the shared prefs, app, crypto prefs and utils, reads patientId and
 * searchQuery from the intent, restores the orientation flag and inflates actv_meus_exames.
 * onViewChanged binds the toolbar, tab buttons, pager and title bar. It makes the left header icon
 * close the screen, sends both tab clicks to changeTabs, and keeps the selected button and toolbar
 * in step with pager page changes before calling baseInit and init. loadTabs is rerouted so the
 * superclass version runs as a task posted to the UI thread.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.ui.widgets.AppHeaderView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class MeusExamesActivity_
    extends MyExamsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Replaces the static prefsdeprecated on BaseActivity, so all code reading it sees this
        // activity's UserPrefs_.
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        injectExtras_();
        // Restores the flag only when re-created from saved state. onSaveInstanceState writes it
        // under the same key.
        if (savedInstanceState!= null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        // The fields and extras above are set before super.onCreate, so the superclass setup
        // already sees patientId, searchQuery, app, prefs and util.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.actv_meus_exames);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public final void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // An absent key leaves patientId unchanged. The same holds for searchQuery below.
            if (extras_.containsKey("extra_id_paciente")) {
                patientId = extras_.getString("extra_id_paciente");
            }
            if (extras_.containsKey("extra_nome_paciente")) {
                extras_.getString("extra_nome_paciente");
            }
            if (extras_.containsKey("extra_desc_paciente")) {
                extras_.getString("extra_desc_paciente");
            }
            if (extras_.containsKey("filterID")) {
                Integer filterId = (Integer) extras_.getSerializable("filterID");
            }
            if (extras_.containsKey("name")) {
                extras_.getString("name");
            }
            if (extras_.containsKey("dateStart")) {
                extras_.getString("dateStart");
            }
            if (extras_.containsKey("dateEnd")) {
                extras_.getString("dateEnd");
            }
            if (extras_.containsKey("cardID")) {
                extras_.getString("cardID");
            }
            if (extras_.containsKey("PrimeiraRequisicao")) {
                extras_.getBoolean("PrimeiraRequisicao");
            }
            if (extras_.containsKey("query")) {
                searchQuery = extras_.getString("query");
            }
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        toolbar = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
        listTabButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.btp_todos));
        favoritesTabButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.btp_favoritos));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPagerExames));
        header = ((RelativeLayout) hasViews.internalFindViewById(R.id.barra_titulo));
        ImageView ivBarraPager = ((ImageView) hasViews.internalFindViewById(R.id.iv_barra_pager));
        View headerLeftIcon = hasViews.internalFindViewById(R.id.header_left_icon);
        View imgAjuda = hasViews.internalFindViewById(R.id.header_right_text_icon);
        // Each listener is attached only if its view exists in the inflated layout, so a layout
        // without that id causes no crash.
        if (headerLeftIcon!= null) {
            headerLeftIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeusExamesActivity_.this.finish();
                }

            });
        }
        if (listTabButton!= null) {
            // Both tab buttons pass the clicked view to changeTabs, so a single handler serves
            // either tab.
            listTabButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeusExamesActivity_.this.changeTabs(view);
                }

            });
        }
        if (favoritesTabButton!= null) {
            favoritesTabButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeusExamesActivity_.this.changeTabs(view);
                }

            });
        }
        if (imgAjuda!= null) {
            imgAjuda.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The help icon takes no action here.
                }

            });
        }
        ViewPager mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPagerExames));
        // The page listener is added only when the pager is present in the layout.
        if (mViewPager!= null) {
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


                @Override
                public void onPageScrollStateChanged(int index) {
                }

                @Override
                public void onPageScrolled(int args, float index, int pageOffsetPixels) {
                }

                @Override
                public void onPageSelected(int index) {
                    // Maps the page index to its tab button: 0 gives listTabButton, 1 gives
                    // favoritesTabButton, and any other index falls back to listTabButton. For
                    // example, swiping to page 1 selects the favorites button and then refreshes
                    // the toolbar.
                    ButtonPlus button = (index == 0)?listTabButton:(index == 1)?favoritesTabButton:listTabButton;
                    MeusExamesActivity_.this.setSelectedButton(button);
                    MeusExamesActivity_.this.setupToolbar();
                }

            });
        }
        // baseInit and init run after all views and listeners above are in place.
        baseInit();
        init();
    }

    @Override
    public final <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public final void loadTabs() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The qualified super call reaches MyExamsActivity's loadTabs. A plain loadTabs
                // call would re-enter this override and keep posting.
                MeusExamesActivity_.super.loadTabs();
            }
        }
        , 0L);
    }

}
