/*
 * Sets up a screen with a header, a search bar and a pager that is switched either by two tab
 * buttons or by a strip of ContentTabView tabs. Before super.onCreate it fills the app,
 * preference, utility and sync-service fields, reads the launch extras and restores the
 * fromScreenOrientationChange flag. Inflating the layout fires onViewChanged, which binds the view
 * fields, wires the tab, back and page-change listeners and then calls baseInit and init in that
 * order. IntentBuilder_ writes some of the same extra keys that injectExtras_ reads, so a caller
 * can start this screen with a company, a path, a query or the gallery flag.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.views.CustomViewPager;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;
import app.ui.widgets.SearchBarView;
import app.ui.widgets.ContentTabView;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AtendimentoActivity_
    extends br.com.bradafen.gui.ContentListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static int INITIAL_INDEX = 0;
    /**
     * Keeps one bean per class: putBean replaces an earlier entry under the same class, and
     * getBean returns null for a class never put.
     */
    public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Returns a builder bound to this class; its with... methods add extras and its start methods
     * launch the screen.
     */
    public static AtendimentoActivity_.IntentBuilder_ intent(Context context) {
        return new AtendimentoActivity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The static prefsdeprecated is replaced on every creation, so code reading it sees the
        // instance made by the latest onCreate that assigned it.
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Dependencies are assigned and extras read before super.onCreate, so they are in place
        // when the base class's onCreate runs.
        this.app = FrameworkApp_.instance;
        this.prefs = AppPrefsCripto_.getInstance_(this, null);
        this.util = Utils_.getInstance_(this, null);
        this.integrationService = SyncRequestHandler_.getInstance_(this, null);
        this.endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
        injectExtras_();
        // On first launch bundle is null and the field keeps its default; after recreation it gets
        // the value written by onSaveInstanceState.
        if (bundle!= null) {
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout goes through the setContentView override and so triggers
        // onViewChanged after super.onCreate.
        setContentView(R.layout.actv_conteudo);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    /**
     * Keys missing from the extras leave fields unchanged, which matters when setIntent calls this
     * again for a new intent.
     */
    public void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("isOpen")) {
                extras_.getBoolean("isOpen");
            }
            if (extras_.containsKey("deleteGallery")) {
                // The "deleteGallery" extra sets isGallery; the builder's deleteGallery() only
                // ever writes true.
                isGallery = extras_.getBoolean("deleteGallery");
            }
            if (extras_.containsKey("path")) {
                contentPath = ((String) extras_.getString("path"));
            }
            if (extras_.containsKey("formParameters")) {
                formParameters = ((String) extras_.getString("formParameters"));
            }
            if (extras_.containsKey("query")) {
                queryString = ((String) extras_.getString("query"));
            }
            if (extras_.containsKey("actionSearch")) {
                // action is a static field of ContentListActivity, so the search action from this
                // intent is shared with every other instance that reads it.
                ContentListActivity.action = ((ActionDTO) extras_.getSerializable("actionSearch"));
            }
            if (extras_.containsKey("companyInfo")) {
                companyInfo = ((CompanyInfo) extras_.getSerializable("companyInfo"));
            }
        }
    }

    @Override
    public<T extends View >T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Pairs with the restore in onCreate; the flag is written as currently held.
        savedInstanceState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All view fields are assigned before the listeners are wired and before baseInit and init
        // run at the end.
        pageNavigationView = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
        refreshLayout = ((SwipeRefreshLayoutPlus) hasViews.internalFindViewById(R.id.srl));
        contentPager = ((CustomViewPager) hasViews.internalFindViewById(R.id.viewPager));
        firstTabButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.btp_todos));
        secondTabButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.btp_favoritos));
        tabsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_tab_list));
        loadingContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
        floatingButtonContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_footer));
        tabStrip = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_sub_tab_list));
        LinearLayout linearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.actions_container));
        headerContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_header_container));
        pageSearchView = ((SearchBarView) hasViews.internalFindViewById(R.id.search_bar));
        fabContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.bg_actions));
        loadingText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
        TextViewPlus actionPageTitle = ((TextViewPlus) hasViews.internalFindViewById(R.id.group_action));
        loadingView = ((LoadingView) hasViews.internalFindViewById(R.id.viewloading));
        TextView separatorView = ((TextView) hasViews.internalFindViewById(R.id.tv_separador));
        View backButtonView = ((View) hasViews.internalFindViewById(R.id.header_left_icon));
        // Both tab buttons call the same changeTabs, passing the clicked button.
        if (firstTabButton!= null) {
            firstTabButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AtendimentoActivity_.this.changeTabs(view);
                }

            }
            );
        }
        if (secondTabButton!= null) {
            secondTabButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AtendimentoActivity_.this.changeTabs(view);
                }

            }
            );
        }
        // The header's left icon behaves like the system back action.
        if (backButtonView!= null) {
            backButtonView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AtendimentoActivity_.this.onBackPressed();
                }

            }
            );
        }
        // Looks up the same view as contentPager, this time as a ViewPager, to attach the page
        // listener.
        ViewPager pager_0 = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        if (pager_0 != null) {
            pager_0 .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


                @Override
                public void onPageScrollStateChanged(int position) {
                }

                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {
                }

                // With the tab strip visible, the strip needs a child at every page index, and
                // every child must be a ContentTabView. Otherwise the cast fails, or tab_0 is null.
                @Override
                public void onPageSelected(int position) {
                    View tab_0;
                    if (AtendimentoActivity_.this.tabStrip.getVisibility() == View.VISIBLE) {
                        tab_0 = AtendimentoActivity_.this.tabStrip.getChildAt(position);
                        for (int i = 0; (i<AtendimentoActivity_.this.tabStrip.getChildCount()); i ++) {
                            View sibblingTab_ = AtendimentoActivity_.this.tabStrip.getChildAt(i);
                            ((ContentTabView) sibblingTab_).setTabSelected(false);
                        }
                        ((ContentTabView) tab_0).setTabSelected(true);
                    } else {
                        // The condition amounts to position == 1: page 1 highlights the second tab
                        // button, and any other page, such as 0 or 2, highlights the first.
                        AtendimentoActivity_.this.setSelectedButton(((position!= 0)&&(position == 1))?AtendimentoActivity_.this.secondTabButton:AtendimentoActivity_.this.firstTabButton);
                    }
                    // Stores the adapter's current tab rather than position, so pagerAdapter must
                    // be set before the first page is selected.
                    AtendimentoActivity_.this.savedPagerPosition = AtendimentoActivity_.this.pagerAdapter.getCurrentTab();
                }

            }
            );
        }
        // baseInit runs before init, and both run only after every view field is bound.
        baseInit();
        init();
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras of the new intent; views already built are not rebuilt.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static final class IntentBuilder_
        extends ActivityIntentBuilder<AtendimentoActivity_.IntentBuilder_>
    {

        /**
         * The intent targets this class, so starting it opens this screen.
         */
        public IntentBuilder_(Context context) {
            super(context, AtendimentoActivity_.class);
        }

        /**
         * Each with... method returns the builder for chaining; its key must match the one read in
         * injectExtras_.
         */
        public AtendimentoActivity_.IntentBuilder_ withCompanyInfo(CompanyInfo companyInfo) {
            return super.extra("companyInfo", companyInfo);
        }

        public AtendimentoActivity_.IntentBuilder_ deleteGallery() {
            return super.extra("deleteGallery", true);
        }

        public AtendimentoActivity_.IntentBuilder_ withPath(String path) {
            return super.extra("path", path);
        }

        public AtendimentoActivity_.IntentBuilder_ withQuery(String query) {
            return super.extra("query", query);
        }

        /**
         * An Activity context starts through ActivityCompat with requestCode. Any other context
         * falls back to startActivity, so requestCode is ignored and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity((intent), (lastOptions));
            }
            // Both paths return a PostActivityStarter bound to the same context.
            return new PostActivityStarter(context);
        }

    }

}
