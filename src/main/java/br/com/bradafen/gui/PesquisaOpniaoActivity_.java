/*
 * Builds a content screen on ContentActivity with two main tab buttons, a sub tab strip and a
 * ViewPager. onCreate injects preferences, utilities, a sync request handler and endpoint
 * credentials before the base onCreate runs. It also copies the path, query and companyInfo extras
 * into queryPrefix, query and companyInfo. Inflating actv_conteudo calls onViewChanged, which
 * binds thirteen view fields and wires the two tab buttons to changeTabs and the header's left
 * icon to onBackPressed. It also keeps the tab highlight in step with page swipes, then calls
 * baseInit and init.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;
import app.ui.widgets.ContentTabView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PesquisaOpniaoActivity_
    extends ContentActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives listener registrations while it is the current notifier in onCreate, and later
     * reports each setContentView to them.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean; a class never put returns null.
     */
    public final HashMap<Class<?> , Object> beans_ = new HashMap();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the registration in init_ lands on it; the previous one
        // is reinstated after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so the view fields are bound only from here on.
        setContentView(R.layout.actv_conteudo);
    }

    private void init_(Bundle savedInstanceState) {
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        service = new SyncRequestHandler_(this, null);
        credentials = EndPointPrefsCripto_.getInstance_(this, null);
        // Read before super.onCreate, so queryPrefix, query and companyInfo are already set when
        // the base class starts.
        injectExtras_();
        // Null on a fresh start; after recreation the saved orientation flag is restored.
        if (savedInstanceState!= null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the new intent; a key it lacks leaves the earlier value in place.
        injectExtras_();
    }

    @Override
    public final <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public final <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Key must match the one read back in init_.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        header = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
        swipeRefresh = ((SwipeRefreshLayoutPlus) hasViews.internalFindViewById(R.id.srl));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        tabFirst = ((ButtonPlus) hasViews.internalFindViewById(R.id.btp_todos));
        tabSecond = ((ButtonPlus) hasViews.internalFindViewById(R.id.btp_favoritos));
        sectionTabs = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_tab_list));
        // loadingView receives the loading container layout, while the LoadingView widget is
        // stored in backgroundView and the loading label in titleView.
        loadingView = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
        footerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_footer));
        tabStrip = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_sub_tab_list));
        titleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.barra_titulo));
        fabContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.bg_actions));
        titleView = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
        backgroundView = ((LoadingView) hasViews.internalFindViewById(R.id.viewloading));
        View view_header_left_icon = hasViews.internalFindViewById(R.id.header_left_icon);
        // Listeners are attached only for buttons present in the layout; a missing id yields null
        // and is skipped.
        if (tabFirst!= null) {
            tabFirst.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The clicked view is passed on, so changeTabs receives which of the two
                    // buttons was pressed.
                    PesquisaOpniaoActivity_.this.changeTabs(view);
                }

            }
            );
        }
        if (tabSecond!= null) {
            tabSecond.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PesquisaOpniaoActivity_.this.changeTabs(view);
                }

            }
            );
        }
        if (view_header_left_icon!= null) {
            view_header_left_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The header's left icon behaves like the system back action.
                    PesquisaOpniaoActivity_.this.onBackPressed();
                }

            }
            );
        }
        if (pager!= null) {
            // Only onPageSelected does any work; the scroll and scroll-state callbacks are left
            // empty.
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


                @Override
                public void onPageSelected(int position) {
                    ContentActivity activity = PesquisaOpniaoActivity_.this;
                    // Marks the selected sub tab, or else the matching main tab button
                    if (activity.tabStrip.getVisibility() == View.VISIBLE) {
                        // Every child of tabStrip must be a ContentTabView, with one child for each page
                        // position.
                        View selectedTab = activity.tabStrip.getChildAt(position);
                        // Clears all tabs first, so afterwards only the tab at position is marked
                        // selected.
                        for (int index = 0; index < activity.tabStrip.getChildCount(); index++) {
                            ((ContentTabView) activity.tabStrip.getChildAt(index)).setTabSelected(false);
                        }
                        ((ContentTabView) selectedTab).setTabSelected(true);
                    } else {
                        // Position 1 highlights tabSecond; 0 and any other position fall back to
                        // tabFirst, so position 2 highlights tabFirst.
                        activity.setSelectedButton(position != 0 && position == 1 ? activity.tabSecond : activity.tabFirst);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

            }
            );
        }
        // Runs after all bindings and listeners, once for each content-view change.
        baseInit();
        init();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type must match the view, or a ClassCastException is
        // thrown at the assignment.
        return ((T) findViewById(id));
    }

    public final void injectExtras_() {
        // getExtras returns null for an intent without extras, which skips every assignment below.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("isOpen")) {
                extras_.getBoolean("isOpen");
            }
            if (extras_.containsKey("path")) {
                // The path extra is stored as queryPrefix, and each key is read only when present.
                queryPrefix = extras_.getString("path");
            }
            if (extras_.containsKey("formParameters")) {
                extras_.getString("formParameters");
            }
            if (extras_.containsKey("query")) {
                query = extras_.getString("query");
            }
            if (extras_.containsKey("companyInfo")) {
                // The sender must store a CompanyInfo under this key, or the cast throws
                // ClassCastException.
                companyInfo = ((CompanyInfo) extras_.getSerializable("companyInfo"));
            }
        }
    }

}
