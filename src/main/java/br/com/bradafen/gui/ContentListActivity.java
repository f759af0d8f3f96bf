/*
 * Loads a listing from a remote integration endpoint and builds the whole screen from the
 * response: navigation bar, header, search bar, tab strip, content pager and floating buttons.
 * init either opens a form activity and waits for its result, or calls loadContent directly.
 * loadContent and the other request methods go through integrationService, which reports back
 * through the ConnectionHandler callbacks onConnectionSuccess and onConnectionError. The shared
 * fields pendingRequest, retryCount and isRetrying tell those callbacks which request a response
 * answers and how to resume it after re-authentication. Results from child activities start
 * delete, archive or reload requests, and a local "refreshListReceiver" broadcast reloads the
 * list.
 */
package br.com.bradafen.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.FormDinamicoRealm;
import br.com.bradafen.forms.ws.FormDinamicoArquivarRequestDTO;
import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.views.CustomViewPager;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.PageSearchDTO;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.model.ws.PageFooterDTO;
import br.com.bradafen.model.ws.PageNavigationDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.adapters.ActivityTabPagerAdapter;
import app.listeners2.ClearTextClickListener;
import app.listeners2.PageSearchClickListener;
import app.listeners2.PageSearchTextWatcher;
import app.listeners2.TabClickListener;
import app.remote.ArchiveTask;
import app.remote.ContentFetchTask;
import app.remote.SyncRequestHandler;
import app.ui.ContentFragment;
import app.ui.ContentListFragment;
import app.ui.FavoritePacientesFragment_;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.ContentTabView;
import app.ui.widgets.LoadingView;
import app.ui.widgets.PageHeaderViewImpl;
import app.ui.widgets.PageHeaderViewLayout;
import app.ui.widgets.SearchBarView;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import crypto.CryptoUtils;

@EActivity(R.layout.actv_conteudo)
public class ContentListActivity extends BaseActivity implements ConnectionHandler {

    /**
     * Every network request goes through this bean, and each request site calls setHandler(this)
     * first so the ConnectionHandler callbacks reach this activity.
     */
    @Bean
    public SyncRequestHandler integrationService;

    @ViewById
    public TextViewPlus loadingText;

    @ViewById
    public LinearLayout loadingContainer;

    @ViewById
    public LinearLayout tabStrip;

    @ViewById
    public FrameLayout fabContainer;

    /**
     * Hosts one page per tab; its adapter is rebuilt from each full listing response.
     */
    @ViewById
    public CustomViewPager contentPager;

    @ViewById
    public LoadingView loadingView;

    /**
     * Pull-to-refresh control; init disables it, and refreshContent always clears its spinner
     * straight away, whether or not a request is sent.
     */
    @ViewById
    public SwipeRefreshLayoutPlus refreshLayout;

    /**
     * Together with secondTabButton, these form the fixed two-button tab bar that
     * setSelectedButton restyles and changeTabs switches between.
     */
    @ViewById
    public ButtonPlus firstTabButton;

    @ViewById
    public ButtonPlus secondTabButton;

    @ViewById
    public LinearLayout headerContainer;

    @ViewById
    public LinearLayout floatingButtonContainer;

    @ViewById
    public LinearLayout tabsContainer;

    @ViewById
    public AppHeaderView pageNavigationView;

    @ViewById
    public SearchBarView pageSearchView;

    /**
     * Static, so one value is shared by every instance. init reads it to choose the form-first
     * path, and loadContent turns its path into contentPath and then clears it, so only the first
     * load uses it.
     */
    @Extra
    public static ActionDTO action;

    /**
     * Base path of the listing request; loadContent builds requestUrl from it plus the query
     * string.
     */
    @Extra
    public String contentPath;

    @Extra
    public String formParameters;

    /**
     * Appended verbatim to contentPath. A form result replaces it, and both the refresh broadcast
     * and a completed authentication reload with it.
     */
    @Extra
    public String queryString;

    /**
     * Read without null checks in nearly every method (color, id, name, auth type), so the
     * activity needs it as an extra.
     */
    @Extra
    public CompanyInfo companyInfo;

    /**
     * When true, loadContent runs the request as a ContentFetchTask on BackgroundExecutor under
     * pendingRequest 7486 instead of a paged list request.
     */
    @Extra
    public boolean isGallery;

    /**
     * Source of the access token, refresh token, user, password and PIN sent with requests and
     * re-logins.
     */
    @Bean
    public EndPointPrefsCripto_ endPointPrefs;

    /**
     * Last URL built by loadContent; refreshContent and reauthenticate resend it unchanged.
     */
    public String requestUrl;
    /**
     * Base64 of the company name, sent with every request; set in init and again before a 498
     * re-login.
     */
    public String encodedCompanyName;

    /**
     * Recreated on each full listing response, so it is null until the first listing has been
     * rendered.
     */
    public ActivityTabPagerAdapter pagerAdapter;

    /**
     * Set at the end of both connection callbacks; until then onBackPressed ignores the back key.
     */
    public boolean loaded = false;

    /**
     * Last fully rendered listing. filterContentByTitle mutates and returns it, and a cancelled
     * form result finishes the activity when it is still null.
     */
    public ListagemResponseGenericDTO cachedListing = null;

    /**
     * Static, shared by all instances. Request codes 741 and 735 reload its last entry, and each
     * accepted back press removes the last entry.
     */
    public static ArrayList<String> formHistory = new ArrayList<>();

    /**
     * When true, a listing response only reloads the first pager fragment instead of rebuilding
     * the screen, and a generic error does not navigate back.
     */
    public boolean isRetrying = false;

    /**
     * An int field, so it starts at 0 and the first page is selected after each render unless a
     * 65412 result stores the current tab.
     */
    public int savedPagerPosition;

    /**
     * Tag of the latest request, read by the callbacks: 645 listing, 7486 gallery, 789 form, 95412
     * delete, 94613 archive, and 3253 set after a 401.
     */
    public int pendingRequest = 0;

    /**
     * loadContent and refreshContent set it to 1. After a successful authentication, a value above
     * 1 makes the activity call reauthenticate again with it instead of loadContent.
     */
    public long retryCount;

    /**
     * Set from the right navigation action of a listing so a later authentication can reload that
     * form. The local variable of the same name in init does not write this field.
     */
    public String initialSearchForm = "";

    /**
     * Registered only on the non-form path of init and unregistered in onDestroy. Delete and
     * gallery successes send this broadcast so open listings reload.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Without a stored query string the broadcast is ignored.
            if (queryString != null) {
                loadContent(queryString);
            }
        }

    };

    /**
     * Rebuilds the fixed tabs for a listing that has no content list. With null sections it adds
     * one ContentFragment tab and hides the tab bar. With more than one section it adds a
     * ContentFragment tab and a FavoritePacientesFragment_ tab and highlights the first button.
     * With zero or one section it adds no tab. For example, two sections give two pages, and the
     * second page gets "tipoObjeto" from the first parameter of sections[1].
     */
    public void setupTabs(ActionDTO[] sections)
    {
        // Only the first tab's arguments carry companyInfo; the second tab gets its own bundle
        // holding just "tipoObjeto".
        Bundle b = new Bundle();
        b.putSerializable("companyInfo", companyInfo);

        // Clears any existing pages and tabs so repeated calls do not stack tabs on the same
        // adapter.
        if (pagerAdapter != null) {
            pagerAdapter.viewPager.removeAllViews();
            pagerAdapter.tabs.clear();
        }

        if (sections == null) {
            tabsContainer.setVisibility(View.GONE);

            pagerAdapter.addTab(b, getString(R.string.lb_lista_caps), ContentFragment.class);
            return;
        }

        if(sections.length > 1){

            pagerAdapter.addTab(b, getString(R.string.lb_lista_caps), ContentFragment.class);
            tabsContainer.setVisibility(View.VISIBLE);

            Bundle favoriteBundle = new Bundle();

            favoriteBundle.putString("tipoObjeto", sections[1].getFirstParameter().getValue());
            pagerAdapter.addTab(favoriteBundle, getString(R.string.lb_favoritos_caps), FavoritePacientesFragment_.class);

            setSelectedButton(firstTabButton);
        }

    }

    /**
     * Runs once after injection and takes one of two paths. With a static action it starts the
     * form activity and defers loading to onActivityResult. Otherwise it styles the screen, loads
     * the list and registers the refresh receiver.
     */
    @AfterViews
    public void init()
    {
        integrationService.setHandler(this);

        if (action != null){
            encodedCompanyName = Utils.encodeBase64(companyInfo.getName());

            ParameterDTO [] params = action.getParameters();

            String initialSearchForm = "";
            String querystring = "";

            // A parameter matches when either its name or its title equals the key. Later matches
            // overwrite earlier ones, and keys that are never found stay as empty strings.
            for (ParameterDTO p : params) {
                if ((p.getName() != null && p.getName().equals("formParameters")) || (p.getTitle() != null && p.getTitle().equals("formParameters"))) {
                    this.formParameters = p.getValue();
                }

                if ((p.getName() != null && p.getName().equals("initialSearchForm")) || (p.getTitle() != null && p.getTitle().equals("initialSearchForm"))) {
                    initialSearchForm = p.getValue();
                }

                if ((p.getName() != null && p.getName().equals("querystring")) || (p.getTitle() != null && p.getTitle().equals("querystring"))) {
                    querystring = p.getValue();
                }
            }

            // Request code 465 is handled in onActivityResult. OK loads the list with the returned
            // queryString, and cancel finishes the activity when no listing is cached.
            new LoadFormActivity_.LoadFormActivityIntentBuilder(this)
                .withFormId(initialSearchForm)
                .withCompanyInfo(companyInfo)
                .withFormParameters(this.formParameters)
                .withQueryString(querystring)
                .startForResult(465);


        }
        else {
            try {
                // Any exception in this block skips every later step inside it, but the receiver
                // registration below still runs because it sits outside the try.
                refreshLayout.setEnabled(false);
                showLoading(false);

                encodedCompanyName = Utils.encodeBase64(companyInfo.getName());

                // The same parsed company color is passed twice, so the refresh spinner shows a
                // single color.
                refreshLayout.setColorSchemeColors(Utils.parseColor(companyInfo.getColor()), Utils.parseColor(companyInfo.getColor()));

                loadContent(queryString);

                tabsContainer.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
                tabStrip.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
                pageNavigationView.setBackgroundColor(companyInfo.getColor());
            }catch(Exception e){
                e.printStackTrace();
            }

            LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("refreshListReceiver"));

        }

    }

    /**
     * Builds requestUrl and sends the listing request; the response arrives in
     * onConnectionSuccess. Example: an action path "x" with querystring "?a=1" gives
     * "integration/x?a=1", so the query string must carry its own separator.
     */
    public void loadContent(String querystring)
    {
        showLoading(true);

        // The static action takes precedence over the contentPath extra, and clearing it makes
        // every later reload use the stored contentPath.
        if(action != null){
            contentPath = "integration/" + action.getPath();
            action = null;
        }

        showLoading(true);
        integrationService.setHandler(this);
        requestUrl = "";
        requestUrl = requestUrl.concat(contentPath);

        if(querystring != null && !querystring.equals("")){
            requestUrl += querystring;
        }

        try {
            // Resetting to 1 makes a later successful authentication call loadContent rather than
            // reauthenticate.
            retryCount = 1;

            if(isGallery) {
                pendingRequest = 7486;

                BackgroundExecutor.execute(new ContentFetchTask(integrationService, requestUrl));
            }
            else {
                // pendingRequest 645 lets the authentication branches in onConnectionSuccess
                // resume this load after a token renewal.
                pendingRequest = 645;

                integrationService.fetchPagedList(requestUrl, companyInfo.getId(), encodedCompanyName, endPointPrefs.getAccess_token());
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Each block below is a separate if, so one result can match more than one. For example,
     * resultCode 6 triggers a refresh whatever the request code was.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        //form
        if(requestCode == 465 && resultCode == RESULT_OK) {
            // Hides the old screen until the new listing arrives. isRetrying is cleared so that
            // listing is rendered in full rather than fed only to the first fragment.
            pageNavigationView.setVisibility(View.GONE);
            tabsContainer.setVisibility(View.GONE);
            contentPager.setVisibility(View.GONE);

            this.isRetrying = false;
            this.queryString = data.getStringExtra("queryString");

            try {
                loadContent(queryString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 465 && resultCode == RESULT_CANCELED) {
            // A cancelled form with no listing on screen leaves nothing to show.
            if (cachedListing == null)
                finish();
        }

        // Deletes the returned item. pendingRequest 95412 routes the String reply to the delete
        // branch of onConnectionSuccess, which shows a message and finishes.
        if (requestCode == 5769 && resultCode == RESULT_OK) {
            final String attendanceId = data.getStringExtra("attendanceId");
            final boolean isFormsAndNps = data.getBooleanExtra("isFormsAndNps", false);

            if (attendanceId != null) {
                showLoading(true);
                integrationService.setHandler(this);
                pendingRequest = 95412;
                try {
                    integrationService.deleteForm(attendanceId, companyInfo.getId(), encodedCompanyName, endPointPrefs.getAccess_token(), isFormsAndNps);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Archives the item with the returned status in the background. The String reply under
        // 94613 shows a success message and finishes only on HTTP 200.
        if (requestCode == 357 && resultCode == RESULT_OK) {
            final String attendanceId = data.getStringExtra("attendanceId");
            final boolean statusAttendance = data.getBooleanExtra("statusAttendance", false);
            final boolean isFormsAndNps = data.getBooleanExtra("isFormsAndNps", false);

            if (attendanceId != null) {
                showLoading(true);
                integrationService.setHandler(this);
                pendingRequest = 94613;
                try {
                    final FormDinamicoArquivarRequestDTO request = new FormDinamicoArquivarRequestDTO();
                    request.setId(attendanceId);
                    request.setStatus(statusAttendance);

                    BackgroundExecutor.execute(new ArchiveTask(integrationService, attendanceId, companyInfo.getId(), encodedCompanyName, request, isFormsAndNps, endPointPrefs.getAccess_token()));
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reloads the last formHistory URL and marks this activity's own result OK for its caller.
        // An empty formHistory throws an index exception, which the catch prints.
        if(requestCode == 741 && resultCode == RESULT_OK){
            try {
                showLoading(true);
                integrationService.setHandler(this);
                integrationService.fetchPagedList(formHistory.get(formHistory.size()-1), companyInfo.getId(), encodedCompanyName, endPointPrefs.getAccess_token());
                this.setResult(RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same handling as request code 741.
        if(requestCode == 735 && resultCode == RESULT_OK){
            try {
                showLoading(true);
                integrationService.setHandler(this);
                integrationService.fetchPagedList(formHistory.get(formHistory.size()-1), companyInfo.getId(), encodedCompanyName, endPointPrefs.getAccess_token());
                this.setResult(RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // resultCode 6 from any child, or any result for request code 789, triggers a
        // pull-to-refresh reload.
        if(resultCode == 6 || requestCode == 789)
        {
            refreshLayout.setRefreshing(true);
            refreshContent();
        }

        // Stores the current tab first, so the pager returns to it after the refreshed listing is
        // rendered.
        if(requestCode == 65412){
            savedPagerPosition = pagerAdapter.getCurrentTab();
            refreshLayout.setRefreshing(true);
            refreshContent();
        }

    }

    /**
     * Dispatches on the runtime type of data and on httpStatus. The first group is an if/else-if
     * chain, while the String, 202, gallery and 206 blocks after it are independent ifs and can
     * run as well. loaded is always set at the end.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onConnectionSuccess(int status, int httpStatus, Object data)
    {
        Utils.checkFlagCredenciamentoRecente(this.isRetrying);

        // Stores the downloaded dynamic form. copyToRealmOrUpdate replaces a stored object with
        // the same primary key, and Realm writes must sit inside begin/commit. loadFormById later
        // reads the saved hash back.
        if (data instanceof FormDinamicoNewResponseDTO) {
            FormDinamicoNewResponseDTO dto = (FormDinamicoNewResponseDTO) data;

            FormDinamicoRealm form = new FormDinamicoRealm(dto.getResult(), dto.getHash(), companyInfo.getId());

            Realm r = FrameworkApp.getRealm(this);
            r.beginTransaction();
            r.copyToRealmOrUpdate(form);
            r.commitTransaction();

            showLoading(false);
        } else if (data instanceof ListagemResponseGenericDTO && httpStatus != 202 && httpStatus != 206) {
            final ListagemResponseGenericDTO dto = (ListagemResponseGenericDTO) data;
            Utils.saveLoginLocal(dto, this);

            // On a retry the screen is kept and only page 0 is reloaded with the new data and the
            // current title. This needs pagerAdapter from an earlier render.
            if (this.isRetrying) {
                ContentListFragment f = (ContentListFragment) this.pagerAdapter.getItem(0);
                f.loadPage(dto, true, pageNavigationView.titleView.getText().toString(), false, null);
            } else {
                PageNavigationDTO navigation = dto.getPageNavigation();

                // Without navigation the bar is hidden. Otherwise the screen name is tracked with
                // "::" and the title appended when the title is non-empty, e.g. name plus
                // "::Exams".
                if (navigation == null) {
                    pageNavigationView.setVisibility(View.GONE);
                    this.app.trackScreenRes(R.string.ConteudoActivity);
                } else {
                    pageNavigationView.company = companyInfo;
                    pageNavigationView.prefs = prefs;
                    // cachedListing is updated only further down, so the navigation view receives
                    // the previous listing, or null on the first load.
                    pageNavigationView.pageData = cachedListing;
                    pageNavigationView.currentPath = this.contentPath;
                    pageNavigationView.setPageNavigation(navigation);
                    this.app.trackScreen(getString(R.string.ConteudoActivity) + ( (pageNavigationView.titleView != null && !pageNavigationView.titleView.getText().toString().isEmpty()) ? ( "::" + pageNavigationView.titleView.getText().toString()) : ""));
                }

                PageHeaderDTO header = dto.getPageHeader();

                // Cleared on every render so headers do not accumulate. Template "A" or "B" picks
                // the view, compared case-insensitively; any other template adds nothing.
                headerContainer.removeAllViews();

                if(header != null)
                {
                    if(header.getTemplate() != null){
                        if(header.getTemplate().equalsIgnoreCase("B"))
                        {
                            PageHeaderViewImpl headerView = new PageHeaderViewImpl(this);
                            // The view is created with new rather than inflated, and
                            // onFinishInflate is called directly before the header data is
                            // applied.
                            headerView.onFinishInflate();
                            headerView.setPageHeader(header);
                            headerContainer.addView(headerView);
                        }

                        if(header.getTemplate().equalsIgnoreCase("A"))
                        {
                            PageHeaderViewLayout headerView = new PageHeaderViewLayout(this);
                            headerView.onFinishInflate();
                            headerView.setPageHeader(header);
                            headerContainer.addView(headerView);
                        }
                    }
                }
                else{
                    headerContainer.setVisibility(View.GONE);
                }

                PageSearchDTO pageSearch = dto.getPageSearch();

                // Each style is applied only when its value is non-empty. A click listener on
                // firstLabel is added only when searchType is set and is not "auto". If anything
                // throws, the remaining steps are skipped, including making the bar visible.
                if (pageSearch != null) {
                    try {
                        if (pageSearch.getBackground() != null && !pageSearch.getBackground().isEmpty())
                        {
                            pageSearchView.background.setBackgroundColor(Utils.parseColor(pageSearch.getBackground()));
                        }

                        if (pageSearch.getColor() != null && !pageSearch.getColor().isEmpty())
                        {
                            pageSearchView.firstLabel.setTextColor(Utils.parseColor(pageSearch.getColor()));
                        }

                        if (pageSearch.getSearchType() != null && !pageSearch.getSearchType().equalsIgnoreCase("auto")) {
                            pageSearchView.firstLabel.setOnClickListener(new PageSearchClickListener(this, pageSearch));
                        }

                        if (pageSearch.getColor() != null && !pageSearch.getColor().isEmpty())
                        {
                            pageSearchView.secondLabel.setTextColor(Utils.parseColor(pageSearch.getColor()));
                        }

                        pageSearchView.secondLabel.setOnClickListener(new ClearTextClickListener(this));

                        if (pageSearch.getHint() != null && !pageSearch.getHint().isEmpty())
                        {
                            pageSearchView.searchField.setHint(pageSearch.getHint());
                        }

                        pageSearchView.searchField.addTextChangedListener(new PageSearchTextWatcher(this, pageSearch));
                        pageSearchView.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    pageSearchView.setVisibility(View.GONE);
                }

                if(dto.getPageContent() != null)
                {
                    dto.getPageContent().getTemplate();
                }

                // Stored before the pager is built, since filterContentByTitle reads this same
                // object.
                this.cachedListing = dto;

                // One ContentFragment tab per content entry, and the offscreen limit keeps every
                // other page alive; e.g. three entries give a limit of 2. The tab strip is shown
                // and cleared only when there is more than one entry.
                if (dto.getPageContent() != null && dto.getPageContent().getContentList() != null) {
                    contentPager.setVisibility(View.VISIBLE);

                    contentPager.setOffscreenPageLimit(dto.getPageContent().getContentList().length - 1);

                    this.pagerAdapter = new ActivityTabPagerAdapter(this, contentPager);

                    if (dto.getPageContent().getContentList().length > 1) {
                        tabStrip.setVisibility(View.VISIBLE);
                        tabStrip.removeAllViews();
                    }

                    for (int i = 0; i < dto.getPageContent().getContentList().length; i++)
                    {
                        Bundle b = new Bundle();
                        b.putString("nomeTab", dto.getPageContent().getContentList()[i].getTitle());
                        b.putSerializable("companyInfo", companyInfo);
                        b.putInt("position", i);

                        pagerAdapter.addTab(b, dto.getPageContent().getContentList()[i].getTitle(), ContentFragment.class);

                        LinearLayout.LayoutParams params;

                        // Two or three tabs share the strip width equally (zero width, weight 1).
                        // Any other count gives each tab its natural width, e.g. four tabs use
                        // WRAP_CONTENT.
                        if(dto.getPageContent().getContentList().length == 2 || dto.getPageContent().getContentList().length == 3) {
                            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        }
                        else{
                            params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        }

                        ContentTabView v = new ContentTabView(this, companyInfo);
                        v.onFinishInflate();
                        v.setNome(dto.getPageContent().getContentList()[i].getTitle());
                        // The Integer index tag and the TabClickListener built with this activity
                        // accompany each tab view; the first tab starts selected.
                        v.setTag(i);

                        v.setOnClickListener(new TabClickListener(this));

                        if (i == 0) {
                            v.setTabSelected(true);
                        }

                        tabStrip.addView(v, params);
                    }
                } else {
                    // Without a content list, the tabs come from pageSections through setupTabs. A
                    // null section object gives a single tab with an offscreen limit of 1.
                    Section pageSections = dto.getPageSections();

                    contentPager.setVisibility(View.VISIBLE);

                    if (pageSections == null) {
                        contentPager.setOffscreenPageLimit(1);
                        this.pagerAdapter = new ActivityTabPagerAdapter(this, contentPager);
                        setupTabs(null);
                    } else {
                        contentPager.setOffscreenPageLimit(pageSections.getActions().length - 1);
                        this.pagerAdapter = new ActivityTabPagerAdapter(this, contentPager);
                        setupTabs(pageSections.getActions());
                    }
                }

                PageFooterDTO footerDTO = dto.getPageFooter();

                // Only a footer of type "fb" with at least one action builds the floating button
                // group; the container is cleared first so repeated renders do not duplicate
                // buttons.
                if (footerDTO != null && footerDTO.getActions() != null && footerDTO.getActions().length > 0 && footerDTO.getType().equals("fb")) {
                    floatingButtonContainer.removeAllViews();
                    fabContainer.setVisibility(View.GONE);

                    ActionDTO.getFloatingButtonGroup(this, floatingButtonContainer, footerDTO.getActions(), fabContainer, companyInfo.getColor(), true, this, companyInfo.getColorBaseFont());
                }

                // Only the first right-hand action is inspected. Its "querystring" parameter,
                // matched by title case-insensitively, is overwritten with the current
                // queryString, and an "initialSearchForm" parameter loads that form and is stored
                // for reuse after re-authentication.
                final PageNavigationDTO pageNavigation = dto.getPageNavigation();
                if (pageNavigation != null && pageNavigation.getRight() != null && pageNavigation.getRight().getActions() != null
                        && pageNavigation.getRight().getActions().length >= 1) {
                    final ActionDTO action = pageNavigation.getRight().getActions()[0];
                    ParameterDTO [] parameters = action.getParameters();

                    String initialSearchForm = null;

                    for (final ParameterDTO p : parameters) {
                        if (p.getTitle() != null && p.getTitle().equalsIgnoreCase("initialSearchForm")) {
                            initialSearchForm = p.getValue();
                        }

                        if (p.getTitle() != null && p.getTitle().equalsIgnoreCase("querystring")) {
                            p.setValue(queryString);
                        }
                    }

                    if (initialSearchForm != null) {
                        loadFormById(initialSearchForm);
                        this.initialSearchForm = initialSearchForm;
                    }
                }

                FrameworkApp.termsFlag = false;

                // Negative positions skip restoring; the default 0 selects the first page.
                if (savedPagerPosition > -1) {
                    contentPager.setCurrentItem(savedPagerPosition);
                }
            }

            showLoading(false);
        }
        else if (data instanceof AutenticacaoResponseGenericDTO) {
            try {
                FrameworkApp.authFailCount = 0;
                FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) data);

                showLoading(false);

                if(pendingRequest == 789 && !initialSearchForm.equals("")){
                    loadFormById(initialSearchForm);
                }
                else if(pendingRequest == 645 && this.queryString != null && !queryString.equals("")){
                    if(retryCount > 1)
                        reauthenticate(retryCount);
                    else
                        loadContent(this.queryString);
                }
                else if(pendingRequest == 3253 || pendingRequest == 645 && this.queryString == null || queryString.equals(""))
                    loadContent(this.queryString);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reply to the registerLocalLogin sent on HTTP 498. After saving it, the same form or list
        // request is resumed as after authentication.
        if(data instanceof RegistrarLoginLocalResponseDTO){
            this.app.saveRegistrationLocal(data);

            if(pendingRequest == 789 && !initialSearchForm.equals("")){
                loadFormById(initialSearchForm);
            }

            if(pendingRequest == 645 && queryString != null && !queryString.equals("")){
                loadContent(queryString);
            }
        }

        // A 202 listing is handed to the app, flagged as coming from the clicked action when
        // contentPath equals FrameworkApp.clickAction's path; this activity then closes.
        if (data instanceof ListagemResponseGenericDTO && httpStatus == 202) {
            final boolean fromAction = contentPath != null && !contentPath.isEmpty() && FrameworkApp.clickAction != null && FrameworkApp.clickAction.getPath() != null && contentPath.equals(FrameworkApp.clickAction.getPath());
            this.app.handleListagemResult(data, this, fromAction);
            showLoading(false);
            finish();
        }

        if (data instanceof String) {
            if (pendingRequest == 95412) {
                showLoading(false);
                // Only the exact reply "true" counts as a successful delete; the broadcast makes
                // the open listings reload, and this activity finishes either way.
                if (((String) data).equals("true")) {
                    Utils.successMessage(this, "", getString(R.string.msg_sucesso), getString(R.string.msg_form_excluido_sucesso), getString(R.string.bt_ok), "", false, null);
                    final Intent intent = new Intent("refreshListReceiver");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                } else {
                    Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_form_excluido_erro), getString(R.string.bt_ok), "", false, null);
                }

                finish();
            }

            if (pendingRequest == 94613) {
                showLoading(false);

                final String response = (String) data;
                // Only HTTP 200 shows the message and finishes; other statuses just hide the
                // overlay and keep the activity open.
                if (httpStatus == 200) {
                    Utils.successMessage(this, "", getString(R.string.msg_sucesso), response, getString(R.string.bt_ok), "", false, null);
                    finish();
                }
            }
        }

        // Matches any data type when the gallery request returns 200.
        if (httpStatus == 200 && pendingRequest == 7486) {
            showLoading(false);
            Utils.successMessage(this, "", getString(R.string.msg_sucesso), "Arquivo removido da galeria", getString(R.string.bt_ok), "", true, null);
            final Intent intent = new Intent("refreshListReceiver");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }

        // Runs for any data type with HTTP 206, after the listing branch above has skipped it.
        if (httpStatus == 206) {
            app.processListagem(this, data);
        }

        this.loaded = true;
    }

    /**
     * When showing, the container is made visible even if loadingView is missing. A light company
     * color tints the text and the loading background, while a dark one gets white text.
     * companyInfo must be set before this is called with true.
     */
    @Override
    public void showLoading(boolean value) {
        if (value) {
            if (loadingView != null) {
                loadingContainer.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
                loadingView.setVisibility(View.VISIBLE);

                final int colorAux = Utils.parseColor(companyInfo.getColor());
                if (!Utils.isColorDark(colorAux)) {
                    loadingText.setTextColor(Utils.parseColor(companyInfo.getColor()));
                    Utils.loadingBackgroundColor(this, loadingView, companyInfo.getColor());
                } else {
                    loadingText.setTextColor(getResources().getColor(R.color.white));
                }

            }
            loadingContainer.setVisibility(View.VISIBLE);
        } else {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the overlay, steps back (which only acts once loaded is true), shows the no-connection
     * error and then closes this activity.
     */
    @Override
    public void onNoConnection() {
        showLoading(false);
        onBackPressed();
        Utils.errorMessage(this, "", getString(R.string.msg_erro),
                getString(R.string.msg_aparelho_sem_conexao),
                getString(R.string.bt_ok), "", false);
        finish();
    }

    @Override
    public void onDialogCanceled() {

    }

    @Click({R.id.btp_todos, R.id.btp_favoritos})
    public void changeTabs(View view) {
        setSelectedButton(view);
        // The clicked button's tag must be a String holding the page index, e.g. "1" selects the
        // second page; any other tag type fails the cast.
        contentPager.setCurrentItem(Integer.parseInt((String) view.getTag()));
    }

    /**
     * Resets both fixed buttons to the unselected style before marking the chosen one. The chosen
     * view must be a ButtonPlus because of the cast.
     */
    public void setSelectedButton(View selectedButton) {
        firstTabButton.setTextColor(getResources().getColor(R.color.semi_translucid_white));
        secondTabButton.setTextColor(getResources().getColor(R.color.semi_translucid_white));

        firstTabButton.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        secondTabButton.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);

        selectedButton.setBackgroundResource(R.drawable.pager_tab_strip_meus_exames_bg_selected);

        ((ButtonPlus) selectedButton).setTextColor(getResources().getColor(android.R.color.white));
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Looks up a stored form by formId and sends its hash with the request, or null when none is
     * stored. The reply is saved in the first branch of onConnectionSuccess. A null formId shows
     * the overlay and sends nothing.
     */
    public void loadFormById(String formId)
    {
        showLoading(true);

        if(formId != null)
        {
            String hash = null;

            RealmQuery<FormDinamicoRealm> q = FrameworkApp.getRealm(this).where(FormDinamicoRealm.class);
            q.equalTo("formId", formId);

            FormDinamicoRealm form = q.findFirst();

            if(form != null){
                hash = form.getHash();
            }

            integrationService.setHandler(this);
            // pendingRequest 789 also lets a later authentication reload this form. A status of
            // 789 in onConnectionError suppresses the 400 and 404 messages.
            pendingRequest = 789;

            integrationService.getDynamicForm(formId, companyInfo.getId(), hash, encodedCompanyName, endPointPrefs.getAccess_token());
        }

    }

    /**
     * Resends requestUrl with the stored user and password under mode. It sets isRetrying so the
     * resulting listing only reloads the first fragment, and sets retryCount to mode so
     * authentication repeats this call when mode is above 1.
     */
    public void reauthenticate(long mode)
    {
        isRetrying = true;

        try {
            retryCount = mode;
            pendingRequest = 645;

            integrationService.setHandler(this);
            integrationService.fetchPagedIntegration(requestUrl, mode, endPointPrefs.getUsuario(), endPointPrefs.getSenha(), companyInfo.getId(), endPointPrefs.getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the group list of each entry whose title matches case-insensitively, or its section
     * list when it has no groups, into the top-level page content, and returns the cached object
     * itself. Later matches overwrite earlier ones, and with no match the listing is returned
     * unchanged. It returns null when nothing is cached, there is no page content, or an exception
     * such as a null title is caught.
     */
    public ListagemResponseGenericDTO filterContentByTitle(String tabTitle){
        try{
            if(cachedListing != null && cachedListing.getPageContent() != null){
                for(PageContentDTO c : cachedListing.getPageContent().getContentList()) {
                    if (c.getTitle().equalsIgnoreCase(tabTitle)) {

                        if (c.getGroupList() != null && c.getGroupList().length > 0) {
                            cachedListing.getPageContent().setGroupList(c.getGroupList());
                        }
                        else if (c.getSectionList() != null && c.getSectionList().length > 0) {
                            cachedListing.getPageContent().setSectionList(c.getSectionList());
                        }
                    }
                }

                return cachedListing;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * When offline mode is off, resends the last requestUrl as a listing request with
     * pendingRequest 645 and retryCount 1; isRetrying keeps its value, so after reauthenticate
     * only the first fragment reloads. When offline mode is on, it only stops the spinner.
     */
    public void refreshContent() {
        try {
            if (!companyInfo.getEnableOffline()) {
                retryCount = 1;
                pendingRequest = 645;

                refreshLayout.setRefreshing(false);

                integrationService.fetchPagedList(requestUrl, companyInfo.getId(), encodedCompanyName, endPointPrefs.getAccess_token());
            } else {
                refreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {

        // Back presses are ignored until the first callback sets loaded. Each accepted press drops
        // the newest formHistory entry, which is shared by all instances.
        if (loaded) {
            if(formHistory.size() > 0){
                formHistory.remove(formHistory.size()-1);
            }

            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);

        super.onDestroy();
    }

    /**
     * loaded is set first so back navigation works after any error. Statuses 400, 404, 413, 401
     * with two or more failures, and 498 after logout reach finish() at the end. 411, 401 below
     * two failures, 498 with a re-login sent, status 789 on 400, and any other status return early
     * and keep the activity open.
     */
    @Override
    public void onConnectionError(int status, int httpStatus, Object data)
    {
        loaded = true;

        if (httpStatus == 400) {
            // The session is dropped after two or more failed authentications, but the error
            // message is still shown.
            if (FrameworkApp.authFailCount >= 2) {
                app.logout();
            }

            showLoading(false);
            if (data instanceof GenericResponseDTO) {
                final GenericResponseDTO respGen = (GenericResponseDTO) data;

                // A failure with status 789 returns here without a message and without finishing.
                if (status == 789)
                    return;

                Utils.errorMessage(this, "", getString(R.string.msg_erro), respGen.message,
                        getString(R.string.bt_ok), "", false, respGen.actions);
            }
            else {
                if (status == 789)
                    return;

                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.falha_autenticacao),
                        getString(R.string.bt_ok), "", false);
            }
        }
        else if (httpStatus == 404) {
            if (status != 789) {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), "Falha na operação", getString(R.string.bt_ok), "", false);
            }

            showLoading(false);
        }
        else if (httpStatus == 401) {
            // Marking 3253 makes a later successful authentication reload the list. The retry
            // count returned by handleAuthRetry decides whether to wait (below 2) or close the
            // activity.
            if (FrameworkApp.authFailCount < 2 && !prefs.isLogado()) {
                pendingRequest = 3253;
            }

            FrameworkApp.authFailCount = app.handleAuthRetry(this, integrationService, FrameworkApp.authFailCount, null);
            if (FrameworkApp.authFailCount < 2)
                return;
        }
        else if (httpStatus == 411) {
            // Utils.tratamento411 handles this status entirely, and the activity stays open.
            Utils.tratamento411(this, data, integrationService, isRetrying);
            return;
        }
        else if (httpStatus == 413) {
            showLoading(false);

            // Only a GenericResponseDTO carries a message to show; other payloads close the
            // activity silently.
            if (data instanceof GenericResponseDTO) {
                final GenericResponseDTO respGen = (GenericResponseDTO) data;
                Utils.errorMessage(this, "", getString(R.string.msg_erro), respGen.message, getString(R.string.bt_ok), "", false);
            }
        }
        else if (httpStatus == 498) {
            // expired token: authenticate again with the stored credentials
            if (FrameworkApp.authFailCount < 2) {
                // A "password" auth type sends the encrypted user and password, and any other type
                // sends the encrypted PIN with an empty second value. Null credentials become ""
                // before encryption. The reply comes back as RegistrarLoginLocalResponseDTO.
                try {
                    integrationService.setHandler(this);
                    encodedCompanyName = Utils.encodeBase64(companyInfo.getName());

                    if (companyInfo.getAuthType().equals("password")) {
                        integrationService.registerLocalLogin(CryptoUtils.encrypt(endPointPrefs.getUsuario() != null ? endPointPrefs.getUsuario() : ""),
                                CryptoUtils.encrypt(endPointPrefs.getSenha() != null ? endPointPrefs.getSenha() : ""), companyInfo.getId(), encodedCompanyName,
                                endPointPrefs.getAccess_token(), endPointPrefs.getRefresh_token(), true);
                    } else {
                        integrationService.registerLocalLogin(CryptoUtils.encrypt(endPointPrefs.getPin() != null ? endPointPrefs.getPin() : ""), "", companyInfo.getId(), encodedCompanyName,
                                endPointPrefs.getAccess_token(), endPointPrefs.getRefresh_token(), true);
                    }

                    // The count rises only if the call did not throw. Starting from 0, two 498
                    // responses send two re-logins, and the third logs out.
                    FrameworkApp.authFailCount++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // Reached once two re-logins have been attempted: the session is dropped and a generic
            // error is shown before the activity closes.
            app.logout();
            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
            showLoading(false);
        }
        else {
            // Timeouts and IllegalStateException get the slow-server message, and everything else
            // gets the generic one. Outside a retry the activity also steps back, and it returns
            // before finish().
            if (data instanceof SocketTimeoutException || data instanceof IllegalStateException) {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_demora_servidor),
                        getString(R.string.bt_ok), "", false);
            }
            else {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico),
                        getString(R.string.bt_ok), "", false);
            }

            if (!this.isRetrying) {
                try {
                    onBackPressed();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            showLoading(false);
            return;
        }

        // Reached by the 400, 404 and 413 branches, by a 401 with two or more failures, and by a
        // 498 after logout.
        finish();
    }

}
