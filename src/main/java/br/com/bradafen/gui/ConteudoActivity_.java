/*
 * Subclass of ConteudoActivity that sets up its dependencies, intent extras and views before the
 * parent class code runs. onCreate installs a private notifier and assigns the preference, utility
 * and sync-handler fields. It then copies the extras into fields, restores the orientation flag
 * and calls the parent onCreate. Inflating the layout fires onViewChanged, which binds views,
 * attaches click and page listeners and then calls baseInit and init. refreshPager is handed to
 * the UI thread and filterGroups to a background thread, and ConteudoActivityIntentBuilder writes
 * extras under the keys injectExtras_ reads back.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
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

import app.ui.ContentListFragment;
import app.ui.FavoritePacientesFragment;
import app.ui.ProfileFragment;
import androidx.core.app.ActivityCompat;
import app.listeners2.ConteudoRefreshRunnable;
import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;
import app.ui.widgets.SearchBarView;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Acts as its own bean container and as the view source that the notifier passes to onViewChanged.
 */
public final class ConteudoActivity_ extends ConteudoActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds this activity as a listener, because it is registered while onCreate has this notifier
     * installed; each setContentView overload fires it once the views exist.
     */
    public final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class, so a second putBean with the same class replaces
     * the earlier bean.
     */
    public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

    public static final int initialIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the registration below is recorded in
        // it; the previous notifier is saved here and put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // These fields are assigned before super.onCreate so they are already set when the
        // parent's onCreate runs.
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.N;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        connector = SyncRequestHandler_.getInstance_(this, null);
        endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
        // Extras are copied before the parent's onCreate for the same reason; a key absent from
        // the intent leaves its field at its current value.
        injectExtras_();
        // Only a recreated activity has saved state, so on a fresh start the flag keeps its
        // default; the value read back is the one onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        // The earlier notifier is restored before inflation, but viewChangedNotifier_ still fires
        // because setContentView calls it directly.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here goes through the overridden setContentView, which calls onViewChanged
        // and, through it, baseInit and init.
        setContentView(R.layout.actv_conteudo);
    }

    /**
     * Entry point for callers that start this screen from a Context; the builder targets
     * ConteudoActivity_ so the setup in onCreate runs.
     */
    public static ConteudoActivity_.ConteudoActivityIntentBuilder newIntentBuilder(Context context) {
        return new ConteudoActivity_.ConteudoActivityIntentBuilder(context);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; returns null when no bean was stored for the class.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Copies each known extra onto a parent field and runs again from setIntent. Some keys fill
     * fields with other names, e.g. 'hashFormParameters' fills extraTitle, 'offlineId' fills
     * listAction and 'isAgendamento' fills forceRefresh.
     */
    public void injectExtras_() {
        // getExtras returns null for an intent that has no extras, which is why the block below is
        // guarded.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("query")) {
                queryString = extras_.getString("query");
            }
            if (extras_.containsKey("searchFormId")) {
                formId = extras_.getString("searchFormId");
            }
            if (extras_.containsKey("userDefaultSearch")) {
                extras_.getString("userDefaultSearch");
            }
            if (extras_.containsKey("actionConfirmation")) {
                actionConfirmation = extras_.getString("actionConfirmation");
            }
            if (extras_.containsKey("typeOfReader")) {
                barcodeType = extras_.getString("typeOfReader");
            }
            if (extras_.containsKey("hashFormParameters")) {
                extraTitle = extras_.getString("hashFormParameters");
            }
            if (extras_.containsKey("actionSearch")) {
                // Casts the Serializable that withActionSearch stored; a value of any other type
                // under this key would throw ClassCastException.
                action = (ActionDTO) extras_.getSerializable("actionSearch");
            }
            ActionDTO storedAction;
            if (extras_.containsKey("storedAction")) {
                storedAction = (ActionDTO) extras_.getSerializable("storedAction");
            }
            if (extras_.containsKey("companyInfo")) {
                companyInfo = (CompanyInfo) extras_.getSerializable("companyInfo");
            }
            if (extras_.containsKey("offlineId")) {
                listAction = extras_.getString("offlineId");
            }
            if (extras_.containsKey("isOpenDownload")) {
                extras_.getBoolean("isOpenDownload");
            }
            if (extras_.containsKey("actionOpenQrCode")) {
                // The builder's flag methods only ever store true, so these booleans become true
                // when the flag was set and otherwise keep their prior value.
                useQueryString = extras_.getBoolean("actionOpenQrCode");
            }
            if (extras_.containsKey("notIsItegration")) {
                isOnline = extras_.getBoolean("notIsItegration");
            }
            if (extras_.containsKey("isAgendamento")) {
                forceRefresh = extras_.getBoolean("isAgendamento");
            }
            if (extras_.containsKey("isOpenSearch")) {
                fromForm = extras_.getBoolean("isOpenSearch");
            }

            if (extras_.containsKey("path")) {
                currentPath = extras_.getString("path");
            }
            if (extras_.containsKey("formParameters")) {
                formParameters = extras_.getString("formParameters");
            }
            if (extras_.containsKey("isFromNewMenuPrincipal")) {
                fromNewMenu = extras_.getBoolean("isFromNewMenuPrincipal");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        messageView = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_no_result);
        navigationView = (AppHeaderView) hasViews.internalFindViewById(R.id.header);
        searchView = (SearchBarView) hasViews.internalFindViewById(R.id.search_bar);
        refreshLayout = (SwipeRefreshLayoutPlus) hasViews.internalFindViewById(R.id.srl);
        viewPager = (CustomViewPager) hasViews.internalFindViewById(R.id.viewPager);
        firstButton = (ButtonPlus) hasViews.internalFindViewById(R.id.btp_todos);
        this.secondButton = (ButtonPlus) hasViews.internalFindViewById(R.id.btp_favoritos);
        tabsLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_tab_list);
        loadingLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container);
        contentTabs = (LinearLayout) hasViews.internalFindViewById(R.id.ll_tab_list_graph);
        headerContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_header_container);
        emptyView = (LinearLayout) hasViews.internalFindViewById(R.id.frag_content);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) hasViews.internalFindViewById(R.id.layout_content);
        titleView = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando);
        loadingView = (LoadingView) hasViews.internalFindViewById(R.id.viewloading);
        footerContainer = (FrameLayout) hasViews.internalFindViewById(R.id.bg_actions);
        floatingButtonsLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_footer);
        View view = hasViews.internalFindViewById(R.id.header_left_icon);

        // A listener is attached only if the view exists in the inflated layout; both tab buttons
        // call changeTabs, passing the clicked view.
        View view_firstButton = firstButton;
        if (view_firstButton != null) {
            view_firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeTabs(view);
                }
            });
        }

        View view_secondButton = this.secondButton;
        if (view_secondButton != null) {
            view_secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeTabs(view);
                }
            });
        }

        // The header's left icon behaves like the system back button.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // Looked up again as a plain ViewPager to add the page listener; it is the same view
        // already bound to viewPager above.
        ViewPager viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int i) {
                }

                public void onPageScrolled(int i, float v, int i2) {
                }

                // Highlights child n of contentTabs for page n, stores n and then lazily sets up
                // that page's list. Example: swiping to page 1 selects child 1 and sets
                // selectedTabIndex to 1 before reloadOnUiThread reads it.
                public void onPageSelected(int currentIndex) {
                    selectTab(currentIndex, contentTabs.getChildAt(currentIndex));
                    selectedTabIndex = currentIndex;
                    reloadOnUiThread();
                    // When a search page exists, search text of three or more characters reruns
                    // the search 100 ms later through ConteudoRefreshRunnable, while shorter text
                    // only reapplies the groups to the tab. For example, 'ab' applies the groups
                    // and 'abc' schedules the refresh.
                    if (listing != null && listing.getPageSearch() != null) {
                        if (!searchText.isEmpty() && searchText.length() > 2)
                            new Handler().postDelayed(
                                    new ConteudoRefreshRunnable(ConteudoActivity_.this), 100L
                            );
                        else applyGroupsToTab();
                    }
                }
            });
        }

        // Runs only after every view and listener above has been bound.
        baseInit();
        init();
    }

    /**
     * Posts to the UI thread, with no delay, the one-time setup of the page at selectedTabIndex.
     */
    public final void reloadOnUiThread() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run(){
                // Sets up the selected tab's list the first time it is shown
                if (!(pagerAdapter.getItem(selectedTabIndex) instanceof FavoritePacientesFragment)) {
                    // Any page that is not a FavoritePacientesFragment must be a
                    // ContentListFragment or the cast throws; setting refreshed before
                    // setupFragment makes a later selection of the same page skip the setup.
                    if (!((ContentListFragment) pagerAdapter.getItem(selectedTabIndex)).refreshed) {
                        ((ContentListFragment) pagerAdapter.getItem(selectedTabIndex)).refreshed = true;
                        ((ContentListFragment) pagerAdapter.getItem(selectedTabIndex)).setupFragment();
                    }
                }
            }
        }, 0L);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void refreshPager() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConteudoActivity_.super.refreshPager();
            }
        }, 0L);
    }

    @Override
    public void filterGroups() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public final void execute() {
                try {
                    ConteudoActivity_.super.filterGroups();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Fluent builder whose with... methods store extras under the same strings that injectExtras_
     * checks; methods taking no argument always store true.
     */
    public static final class ConteudoActivityIntentBuilder extends ActivityIntentBuilder<ConteudoActivityIntentBuilder> {

        /**
         * Set only by the ProfileFragment constructor; when present, startForResult launches
         * through the fragment so the result is delivered to it.
         */
        public Fragment fragment_;

        public ConteudoActivityIntentBuilder(Context context) {
            super(context, ConteudoActivity_.class);
        }

        public ConteudoActivityIntentBuilder(ProfileFragment fragment) {
            super(fragment.getActivity(), ConteudoActivity_.class);
            fragment_ = fragment;
        }

        public ConteudoActivityIntentBuilder withQuery(String query) {
            return super.extra("query", query);
        }

        public ConteudoActivityIntentBuilder withSearchFormId(String searchFormId) {
            return super.extra("searchFormId", searchFormId);
        }

        public ConteudoActivityIntentBuilder withUserDefaultSearch(String userDefaultSearch) {
            return super.extra("userDefaultSearch", userDefaultSearch);
        }

        public ConteudoActivityIntentBuilder withActionConfirmation(String actionConfirmation) {
            return super.extra("actionConfirmation", actionConfirmation);
        }

        public ConteudoActivityIntentBuilder withTypeOfReader(String typeOfReader) {
            return super.extra("typeOfReader", typeOfReader);
        }

        public ConteudoActivityIntentBuilder withHashFormParameters(String hashFormParameters) {
            return super.extra("hashFormParameters", hashFormParameters);
        }

        public ConteudoActivityIntentBuilder withActionSearch(ActionDTO actionSearch) {
            return super.extra("actionSearch", actionSearch);
        }

        public ConteudoActivityIntentBuilder withCompanyInfo(CompanyInfo companyInfo) {
            return super.extra("companyInfo", companyInfo);
        }

        public ConteudoActivityIntentBuilder withOfflineId(String offlineId) {
            return super.extra("offlineId", offlineId);
        }

        public ConteudoActivityIntentBuilder withOpenDownload() {
            return super.extra("isOpenDownload", true);
        }

        public ConteudoActivityIntentBuilder withOpenQrCode() {
            return super.extra("actionOpenQrCode", true);
        }

        public ConteudoActivityIntentBuilder withNotIntegration() {
            return super.extra("notIsItegration", true);
        }

        public ConteudoActivityIntentBuilder withAgendamento() {
            return super.extra("isAgendamento", true);
        }

        public ConteudoActivityIntentBuilder withOpenSearch() {
            return super.extra("isOpenSearch", true);
        }

        public ConteudoActivityIntentBuilder withOpenNeo() {
            return super.extra("isOpenNeo", true);
        }


        public ConteudoActivityIntentBuilder withPath(String path) {
            return super.extra("path", path);
        }

        public ConteudoActivityIntentBuilder withFormParameters(String formParameters) {
            return super.extra("formParameters", formParameters);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            }
            else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                }
                else {
                    ((Context) context).startActivity(intent, lastOptions);
                }
            }
            // Returned so callers can chain a transition after the start.
            return new PostActivityStarter(context);
        }
    }

}
