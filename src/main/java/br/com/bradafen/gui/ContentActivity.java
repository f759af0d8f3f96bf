/*
 * Shows one company's server-driven listing screen. loadList builds a URL from the queryPrefix and
 * query extras and asks the SyncRequestHandler for the page. onConnectionSuccess then builds the
 * header, title row, tab strip or section tabs, pager and floating footer buttons from the
 * ListagemResponseGenericDTO it gets back. The same callback also handles form-cache,
 * authentication, local-login, delete and archive replies; pendingRequest records the last request
 * sent, so a re-authentication reply can repeat it. onConnectionError and onNoConnection turn
 * failures into MensagemActivity_ message screens, and most of those paths also finish this
 * activity.
 */
package br.com.bradafen.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.FormDinamicoRealm;
import br.com.bradafen.forms.ws.FormDinamicoArquivarRequestDTO;
import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.realmobjects.ActionRealm;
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

import io.realm.Realm;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

import app.adapters.ActivityTabPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import crypto.CryptoUtils;
import app.ui.ContentFragment;
import app.ui.ContentListFragment;
import app.ui.FavoritePacientesFragment_;
import app.listeners2.LeftActionsClickListener;
import app.listeners2.PageTabClickListener;
import app.listeners2.PopupDropDownClickListener;
import app.listeners2.RightActionsClickListener;
import popup.ActionPopup;
import app.remote.ArchiveTask;
import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.ContentTabView;
import app.ui.widgets.LoadingView;

/**
 * Every request sets this activity as the service handler first, so all network replies come back
 * through the ConnectionHandler callbacks below.
 */
@EActivity(R.layout.actv_conteudo)
public class ContentActivity extends BaseActivity implements ConnectionHandler {

    /**
     * Shared network handler. Callers must call setHandler(this) before each request, or replies
     * go to whichever handler was set last.
     */
    @Bean
    public SyncRequestHandler service;

    @ViewById
    public ViewPager pager;
    /**
     * A new adapter is built for each full listing response. While filtering, item 0 of the
     * current adapter is reused instead.
     */
    public ActivityTabPagerAdapter pagerAdapter;

    @ViewById
    public LinearLayout sectionTabs;

    @ViewById
    public ButtonPlus tabFirst, tabSecond;

    @ViewById
    public AppHeaderView header;

    @ViewById
    public LinearLayout tabStrip;

    @ViewById
    public RelativeLayout titleLayout;

    @ViewById
    public FrameLayout fabContainer;

    /**
     * loadingView is toggled by showLoading. footerLayout is cleared and refilled when a footer of
     * type "fb" arrives.
     */
    @ViewById
    public LinearLayout loadingView,footerLayout;

    @ViewById
    public TextViewPlus titleView;

    @ViewById
    public LoadingView backgroundView;

    /**
     * Needed from the moment the views are ready. Its id, name and colours feed every request and
     * most of the styling, and init dereferences it directly.
     */
    @Extra
    public CompanyInfo companyInfo;

    /**
     * requestUrl is queryPrefix followed by query. query is replaced by the "queryString" result
     * of the search filter screen.
     */
    @Extra
    public String queryPrefix, query;

    @ViewById
    public SwipeRefreshLayoutPlus swipeRefresh;

    /**
     * The last list URL built by loadList. loadPage reuses it for later pages.
     */
    public String requestUrl;

    /**
     * The last listing applied by a full, non-filtering response. While it is still null,
     * cancelling the search filter closes the screen because there is nothing to show.
     */
    public ListagemResponseGenericDTO listing = null;
    /**
     * Set to true by loadPage, so the next listing reply is appended to the first fragment instead
     * of rebuilding the page. A new filter result sets it back to false.
     */
    public boolean filtering = false;

    // 789: form search request, 645: list request
    public int pendingRequest = 0;
    /**
     * loadList sets this to 1 and loadPage sets it to the requested page. After re-authentication,
     * a value above 1 repeats loadPage rather than loadList.
     */
    public long pageNumber;

    /**
     * Obtained in init and used to cache downloaded dynamic forms together with their hash.
     */
    public Realm realm;

    /**
     * Base64 of the company name, sent with list, form and archive requests. It is set in init and
     * set again before a local-login retry.
     */
    public String encodedName;
    /**
     * Form id from the "initialSearchForm" parameter. It starts as an empty string so the equals
     * checks in the callbacks never run on null, and a non-empty value means the form search is
     * repeated after re-authentication.
     */
    public String initialSearch = "";

    /**
     * Markers stored in pendingRequest so that a plain String reply can be read as a delete result
     * or an archive result.
     */
    public int DELETE_CODE = 95412;
    public int ARCHIVE_CODE = 94613;

    /**
     * Registered in init for the local "refreshListReceiver" action and unregistered in onDestroy.
     * A successful delete sends that same broadcast.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // With no query there is no reload. Otherwise the whole list is fetched again, which
            // resets pageNumber to 1.
            if (query != null) {
                loadList(query);
            }
        }
    };

    /**
     * Supplies the access token, refresh token, PIN and user name and password used by the
     * requests and the local-login retry.
     */
    @Bean
    public EndPointPrefsCripto_ credentials;

    /**
     * The three request-code blocks are independent ifs, so only the block whose code matches
     * acts. Delete and archive only act on RESULT_OK with a non-null attendanceId.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // search filter result
        if (requestCode == 465) {
            if (resultCode == RESULT_OK) {
                // Header, title row, section tabs and pager are hidden before the reload;
                // onConnectionSuccess shows again only the parts the new response contains.
                header.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                sectionTabs.setVisibility(View.GONE);
                pager.setVisibility(View.GONE);
                // Cleared so the reply rebuilds the whole page instead of feeding the current
                // first fragment.
                filtering = false;
                query = data.getStringExtra("queryString");
                try {
                    loadList(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancel with a list already loaded just keeps the current screen.
                if (listing == null) {
                    finish();
                }
            }
        }

        // delete form
        if(requestCode == 5769 && resultCode == RESULT_OK){
            String id = data.getStringExtra("attendanceId");
            if(id != null){
                showLoading(true);
                this.service.setHandler(this);
                // Set before the call so that the String reply in onConnectionSuccess is read as a
                // delete result.
                pendingRequest = DELETE_CODE;
                try {
                this.service.deleteForm(id, companyInfo.getId(), companyInfo.getName(), credentials.getAccess_token(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // archive form
        if(requestCode == 357 && resultCode == RESULT_OK){
            String id = data.getStringExtra("attendanceId");
            // A missing "statusAttendance" extra is treated as false.
            boolean status = data.getBooleanExtra("statusAttendance", false);
            if(id != null){
                showLoading(true);
                this.service.setHandler(this);
                pendingRequest = ARCHIVE_CODE;
                try {
                    FormDinamicoArquivarRequestDTO fddto = new FormDinamicoArquivarRequestDTO();
                    fddto.setId(id);
                    fddto.setStatus(status);
                    // The archive call runs on the AndroidAnnotations BackgroundExecutor. Its
                    // reply still comes back through this activity as handler, with pendingRequest
                    // equal to ARCHIVE_CODE.
                    BackgroundExecutor.execute(new ArchiveTask(this.service, id, companyInfo.getId(), encodedName, fddto, false, credentials.getAccess_token()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onConnectionSuccess(int idAsyncTask, int code, Object response) {
        if(response instanceof FormDinamicoNewResponseDTO){
            FormDinamicoNewResponseDTO ret = (FormDinamicoNewResponseDTO)response;
            // copyToRealmOrUpdate replaces any earlier copy. The stored hash is what searchForm
            // sends back on the next request for this form.
            FormDinamicoRealm fdr = new FormDinamicoRealm(ret.getResult(), ret.getHash(), companyInfo.getId());
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(fdr);
            realm.commitTransaction();
            showLoading(false);
        } else if (response instanceof ListagemResponseGenericDTO && code != 202 && code != 206) {
            ListagemResponseGenericDTO listagem = (ListagemResponseGenericDTO) response;
            // In filtering mode only the first fragment is reloaded, using the title already on
            // screen; the header, tabs and footer stay as they are.
            if (filtering) {
                ContentFragment frag = (ContentFragment) pagerAdapter.getItem(0);
                frag.loadPage(listagem, true, header.titleView.getText().toString(), false, null);
            } else {
                PageNavigationDTO navDTO = listagem.getPageNavigation();
                // With no navigation block, the header is hidden and the screen is tracked under
                // the resource name alone.
                if (navDTO == null) {
                    this.header.setVisibility(View.GONE);
                    this.app.trackScreenRes(R.string.ConteudoActivity);
                } else {
                    this.header.setVisibility(View.VISIBLE);
                    this.header.titleView.setText(navDTO.getTitle());
                    this.header.subtitleView.setText(navDTO.getSubtitle());

                    // Left actions: more than one puts a dots menu on qrButton. A single "back"
                    // action only swaps in the chevron icon, with no listener set here. Any other
                    // single action gets the left label with its icon and listener.
                    if (navDTO.getLeft() != null && navDTO.getLeft().getActions() != null && navDTO.getLeft().getActions().length > 0) {
                        if (navDTO.getLeft().getActions().length > 1) {
                            this.header.qrButton.setText(getString(R.string.icon_dots_v));
                            this.header.qrButton.setOnClickListener(new LeftActionsClickListener(this, navDTO));
                        } else if (navDTO.getLeft().getActions()[0].getName().equalsIgnoreCase("back")) {
                            this.header.leftIcon.setImageResource(R.drawable.ic_chevron_left);
                        } else {
                            ActionDTO action = navDTO.getLeft().getActions()[0];
                            this.header.leftLabel.setText(action.getIcon(this, false));
                            this.header.leftLabel.setOnClickListener(action.getListener(this, null));
                        }
                    }
                    // Right actions also use qrButton, so they overwrite what the left branch put
                    // there. Example: with two left actions and one right action, qrButton ends up
                    // showing the right action's icon and listener.
                    if (navDTO.getRight() != null && navDTO.getRight().getActions() != null && navDTO.getRight().getActions().length > 0) {
                        if (navDTO.getRight().getActions().length > 1) {
                            this.header.qrButton.setText(getString(R.string.icon_dots_v));
                            this.header.qrButton.setOnClickListener(new RightActionsClickListener(this, navDTO));
                        } else {
                            ActionDTO action = navDTO.getRight().getActions()[0];
                            this.header.qrButton.setText(action.getIcon(this, false));
                            this.header.qrButton.setOnClickListener(action.getListener(this, null));
                        }
                    }

                    // Tracked name is the screen string, with "::" and the title added when the
                    // title is non-empty.
                    app.trackScreen(getString(R.string.ConteudoActivity) + ((header.titleView != null && !header.titleView.getText().toString().isEmpty()) ? ("::" + header.titleView.getText().toString()) : ""));
                }

                // A page header item takes over the title area: the navigation title and subtitle
                // are cleared. The first detail value becomes the title and the second becomes the
                // subtitle, and the title row is shown only when there is at least one detail.
                PageHeaderDTO headerDTO = listagem.getPageHeader();
                if (headerDTO != null && headerDTO.getItem() != null) {
                    header.titleView.setText("");
                    header.subtitleView.setText("");
                    titleLayout.setVisibility(View.GONE);
                    if (headerDTO.getItem().getDetails() != null && headerDTO.getItem().getDetails().size() > 0) {
                        this.titleLayout.setVisibility(View.VISIBLE);
                        header.titleView.setText(headerDTO.getItem().getDetails().get(0).getValue());
                        if (headerDTO.getItem().getDetails().size() > 1) {
                            header.subtitleView.setText(headerDTO.getItem().getDetails().get(1).getValue());
                        }
                    }
                    // The default action is bound to a tap on the title row and is not counted.
                    // Example: with three actions and default index 1, the title row runs action
                    // 1, nActions becomes 2, and a popup with all three actions goes on qrButton.
                    // If the default index is not below the action count, a toast is shown and the
                    // count stays as it was.
                    if (headerDTO.getItem().getActions() != null && headerDTO.getItem().getActions().size() > 0) {
                        int nActions = headerDTO.getItem().getActions().size();
                        if (headerDTO.getItem().getActionDefault() != null) {
                            if (headerDTO.getItem().getActions().size() <= (int) headerDTO.getItem().getActionDefault()) {
                                util.showToast(getString(R.string.action_default_notfound), true);
                            } else {
                                titleLayout.setOnClickListener(headerDTO.getItem().getActions().get(headerDTO.getItem().getActionDefault()).getDTO().getListener(this, null));
                                nActions -= 1;
                            }
                        }
                        if (nActions > 1) {
                            ArrayList<ActionDTO> actions = new ArrayList<>();
                            for (ActionRealm actDTO : headerDTO.getItem().getActions()) {
                                actions.add(actDTO.getDTO());
                            }

                            ActionPopup popup = Utils.getActionPopup(this, actions);

                            header.setActionButton(header.qrButton, getString(R.string.icon_dots_v), new PopupDropDownClickListener(popup));
                        } else if (nActions == 1) {
                            // Picks which single action gets the button. Example: with two actions
                            // and default 0, index 1 is used. With one action and no counted
                            // default, index 0 is used.
                            ActionDTO act = headerDTO.getItem().getActions().get(headerDTO.getItem().getActions().size() > 1 && (int) headerDTO.getItem().getActionDefault() == 0 ? 1 : 0).getDTO();
                            header.setActionButton(header.qrButton, act.getIcon(this, false), act.getListener(this, null));
                        }
                    }
                } else {
                    titleLayout.setVisibility(View.GONE);
                }

                if (listagem.getPageContent() != null) {
                    listagem.getPageContent().getTemplate();
                }
                // Stored before the pager is built, so a later cancelled search keeps the screen
                // open.
                listing = listagem;
                if (listagem.getPageContent() != null && listagem.getPageContent().getContentList() != null) {
                    this.pager.setVisibility(View.VISIBLE);
                    // A limit of length − 1 keeps every tab page alive. Example: with three tabs
                    // the limit is 2.
                    this.pager.setOffscreenPageLimit(listagem.getPageContent().getContentList().length - 1);
                    pagerAdapter = new ActivityTabPagerAdapter(this, this.pager);
                    PageContentDTO[] tabContents = listagem.getPageContent().getContentList();
                    // The strip is only made visible for two or more tabs; with a single tab it
                    // keeps whatever visibility it had before.
                    if (tabContents.length > 1) {
                        this.tabStrip.setVisibility(View.VISIBLE);
                    }
                    // Cleared so that tabs from an earlier response do not pile up on reload.
                    this.tabStrip.removeAllViews();
                    for (int i = 0; i < tabContents.length; i++) {
                        Bundle args = new Bundle();
                        args.putString("nomeTab", tabContents[i].getTitle());
                        args.putSerializable("companyInfo", this.companyInfo);
                        pagerAdapter.addTab(args, tabContents[i].getTitle(), ContentListFragment.class);
                        LinearLayout.LayoutParams lParams;
                        // Two or three tabs share the width equally through weight 1. Any other
                        // count uses content width.
                        if (tabContents.length == 2 || tabContents.length == 3) {
                            lParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                        } else {
                            lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                        ContentTabView tab = new ContentTabView(this, companyInfo);
                        // The tab is built in code rather than inflated, so onFinishInflate is
                        // called by hand before its text is set.
                        tab.onFinishInflate();
                        tab.setNome(tabContents[i].getTitle());
                        // The tag holds the tab index for PageTabClickListener.
                        tab.setTag(i);
                        tab.setOnClickListener(new PageTabClickListener(this));

                        // The first tab starts selected, matching the pager's first page.
                        if (i == 0)
                            tab.setTabSelected(true);
                        this.tabStrip.addView(tab, lParams);
                    }
                } else {
                    // Without a content list the page falls back to sections. A null section gives
                    // one list tab; otherwise setupSections gets the section actions.
                    Section pageSections = listagem.getPageSections();

                    this.pager.setVisibility(View.VISIBLE);
                    if (pageSections == null) {
                        this.pager.setOffscreenPageLimit(1);
                        pagerAdapter = new ActivityTabPagerAdapter(this, this.pager);
                        setupSections(null);
                    } else {
                        this.pager.setOffscreenPageLimit(pageSections.getActions().length - 1);
                        pagerAdapter = new ActivityTabPagerAdapter(this, this.pager);
                        setupSections(pageSections.getActions());
                    }
                }

                // Only footers of type "fb" are handled. The footer layout is emptied and the FAB
                // container hidden before the floating button group is built again.
                PageFooterDTO footerDTO = listagem.getPageFooter();
                if (footerDTO != null && footerDTO.getActions() != null && footerDTO.getActions().length > 0) {
                    if (footerDTO.getType().equals("fb")) {
                        footerLayout.removeAllViews();
                        fabContainer.setVisibility(View.GONE);
                        ActionDTO.getFloatingButtonGroup(this, this.footerLayout, footerDTO.getActions(),this.fabContainer, this.companyInfo.getColor(), true, this, companyInfo.getColorBaseFont());
                    }
                }

                // Reads the parameters of the first right-hand action. "initialSearchForm" names a
                // form to open, and "querystring" is overwritten with the current query so that
                // the action carries it.
                PageNavigationDTO pgHeader = listagem.getPageNavigation();
                if (pgHeader != null && pgHeader.getRight() != null
                        && pgHeader.getRight().getActions() != null
                        && pgHeader.getRight().getActions().length >= 1) {
                    String searchTitle = null;

                    for (ParameterDTO param : pgHeader.getRight().getActions()[0]
                            .getParameters()) {
                        if (param.getTitle() != null
                                && param.getTitle().equalsIgnoreCase(
                                "initialSearchForm"))
                            searchTitle = param.getValue();

                        if (param.getTitle() != null
                                && param.getTitle().equalsIgnoreCase(
                                "querystring"))
                            param.setValue(query);
                    }

                    // searchForm sets pendingRequest to 789. initialSearch is kept so that the
                    // same form search can be repeated after re-authentication.
                    if (searchTitle != null) {
                        searchForm(searchTitle);
                        initialSearch = searchTitle;
                    }
                }
            }
            // Runs for both the filtering and the full-page paths.
            this.showLoading(false);
        } else if (response instanceof AutenticacaoResponseGenericDTO) {
            // Saves the new authentication and then repeats the pending request. Example:
            // pendingRequest 645 with pageNumber 3 calls loadPage(3), while pageNumber 1 calls
            // loadList(query).
            FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) response);
            try {
                prefs.setUserId(((AutenticacaoResponseGenericDTO) response).userId);
                prefs.setToken(((AutenticacaoResponseGenericDTO) response).access_token);
                showLoading(false);

                if (pendingRequest == 789 && !initialSearch.equals("")) {
                    searchForm(initialSearch);
                } else if (pendingRequest == 645 && !query.equals("")) {
                    if(pageNumber > 1){
                        loadPage(pageNumber);
                    } else {
                        loadList(query);
                    }
                }
                // Reset only when saving and repeating the request throw nothing.
                FrameworkApp.authFailCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The company token is stored under "CompanyToken" in a preferences file named by user id
        // followed by company id. Then any pending form search or list load is repeated.
        if (response instanceof RegistrarLoginLocalResponseDTO) {
            RegistrarLoginLocalResponseDTO loginResponseDTO = (RegistrarLoginLocalResponseDTO) response;
            if(loginResponseDTO != null){
                try{
                    SharedPreferences prefs = getSharedPreferences(FrameworkApp.currentUser.getUserId()+companyInfo.getId(), 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("CompanyToken", loginResponseDTO.getAccess_token()).commit();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            if (pendingRequest == 789 && !initialSearch.equals("")) {
                searchForm(initialSearch);
            }
            if (pendingRequest == 645 && query != null && !query.equals("")) {
                loadList(query);
            }
            // Resets the counter that limits local-login retries in the 498 branch of
            // onConnectionError.
            FrameworkApp.retryCount = 0;
        }

        // A 202 listing carries a login result. It is saved as a local login, and a success
        // message with the server's text and actions is shown before this activity finishes.
        if (response instanceof ListagemResponseGenericDTO && code == 202) {
            ListagemResponseGenericDTO resDto = (ListagemResponseGenericDTO) response;
            RegistrarLoginLocalResponseDTO loginResponse = new RegistrarLoginLocalResponseDTO();
            try {
                loginResponse.setAccess_token(resDto.getPageResult().getAccess_token());
                loginResponse.setExpires_in(Integer.valueOf(resDto.getPageResult().getExpires_in()));
                loginResponse.setUserId(resDto.getPageResult().getUserId());
                loginResponse.setUserName(resDto.getPageResult().getUserName());
                Utils.saveLoginLocal(loginResponse, this);
            } catch (Exception e){
                e.printStackTrace();
            }

            if (resDto.getActions() != null) {
                // FrameworkApp.clickAction is cleared when there is no access token but there are
                // actions; otherwise MessageActivity.handledFlag is set.
                if ((resDto.access_token == null || resDto.access_token.isEmpty()) && resDto.getActions().length > 0) {
                    FrameworkApp.clickAction = null;
                } else {
                    MessageActivity.handledFlag = true;
                }
            } else {
                MessageActivity.handledFlag = true;
            }
            showLoading(false);

            Intent i = new Intent(this, MensagemActivity_.class);
            i.putExtra("titulo", getString(R.string.msg_sucesso));
            i.putExtra("mensagem", resDto.getPageResult().getMessage());
            i.putExtra("textoEsquerdo", "Abrir e-mail");
            i.putExtra("textoDireito", "Ok");
            i.putExtra("typeMessage", "sucesso");
            i.putExtra("icon", "e042");
            i.putExtra("action_direito", 456);
            i.putExtra("action_esquerdo", 753);
            i.putExtra("actions", resDto.getPageResult().getActions());
            startActivity(i);
            finish();
        }

        // A String reply is read according to pendingRequest. For a delete, only the exact text
        // "true" counts as success, and the activity finishes either way. For an archive, only
        // code 200 shows the server's text and finishes; any other code only hides the loading
        // view.
        if (response instanceof String){
            if(pendingRequest == DELETE_CODE){
                showLoading(false);
                String message = ((String) response);
                if (message.equals("true")){
                    Intent i = new Intent(this, MensagemActivity_.class);
                    i.putExtra("titulo", getString(R.string.msg_sucesso));
                    i.putExtra("mensagem", "Formulário excluído com sucesso");
                    i.putExtra("textoEsquerdo", "");
                    i.putExtra("textoDireito", "Ok");
                    i.putExtra("typeMessage", "sucesso");
                    i.putExtra("icon", "e042");
                    i.putExtra("action_direito", 456);
                    i.putExtra("action_esquerdo", 753);
                    startActivity(i);
                    // Reloads every list registered for this action, including this activity's own
                    // receiver until onDestroy.
                    Intent refreshLocalIntent = new Intent("refreshListReceiver");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(refreshLocalIntent);
                } else {
                    Intent i = new Intent(this, MensagemActivity_.class);
                    i.putExtra("titulo", "Ops");
                    i.putExtra("mensagem", "Erro ao excluir o formulário");
                    i.putExtra("textoEsquerdo", "");
                    i.putExtra("textoDireito", "Ok");
                    i.putExtra("typeMessage", "error");
                    i.putExtra("icon", "e042");
                    i.putExtra("action_direito", 456);
                    i.putExtra("action_esquerdo", 753);
                    startActivity(i);
                }
                finish();
            }

            if(pendingRequest == ARCHIVE_CODE){
                showLoading(false);
                String message = ((String) response);
                if(code == 200){
                    Intent i = new Intent(this, MensagemActivity_.class);
                    i.putExtra("titulo", getString(R.string.msg_sucesso));
                    i.putExtra("mensagem", message);
                    i.putExtra("textoEsquerdo", "");
                    i.putExtra("textoDireito", "Ok");
                    i.putExtra("typeMessage", "sucesso");
                    i.putExtra("icon", "e042");
                    i.putExtra("action_direito", 456);
                    i.putExtra("action_esquerdo", 753);
                    startActivity(i);
                    finish();
                }
            }
        }
    }

    @Override
    public final void onConnectionError(int requestCode, int responseCode, Object response) {
        Intent intent = new Intent(ContentActivity.this, MensagemActivity_.class);
        intent.putExtra("titulo", getString(R.string.msg_erro));
        intent.putExtra("textoEsquerdo", "");
        intent.putExtra("textoDireito", getString(R.string.bt_ok));
        intent.putExtra("typeMessage", "error");
        intent.putExtra("icon", "e954");
        intent.putExtra("action_direito", 456);
        intent.putExtra("action_esquerdo", 321);
        if (responseCode == 400) {

            if (FrameworkApp.authFailCount >= 2) {
                app.logout();
            }
            // The server's message is used when the body parses as GenericResponseDTO; otherwise a
            // fixed text followed by the code is used.
            if (response instanceof GenericResponseDTO) {
                GenericResponseDTO ret = (GenericResponseDTO) response;
                intent.putExtra("mensagem", ret.message);
                if (pendingRequest == 789){
                    return;
                }
            } else {
                intent.putExtra("mensagem", "Falha na autenticação" + responseCode);
                if (pendingRequest == 789){
                    return;
                }
            }
            startActivity(intent);
            showLoading(false);
        } else{
            if (responseCode == 404) {
                intent.putExtra("mensagem", "Falha na operação" + responseCode);
                if (pendingRequest != 789){
                    startActivity(intent);
                }
                showLoading(false);
            } else{
                if (responseCode == 401) {
                    // The count returned by handleAuthRetry decides the outcome. Below 2 the retry
                    // is in progress and the method returns; otherwise the method hides the
                    // loading view and finishes without showing the intent.
                    FrameworkApp.authFailCount = app.handleAuthRetry(this, this.service,
                            FrameworkApp.authFailCount, null);

                    if (FrameworkApp.authFailCount < 2) {
                        return;
                    } else{
                        showLoading(false);
                    }
                } else{
                    if(responseCode == 411){
                        Utils.tratamento411(this, response, service, false);
                        return;
                    } else{
                        // 413 shows the server's message when one is present, then starts the
                        // message screen and finishes.
                        if(responseCode == 413){
                            showLoading(false);
                            if (response instanceof GenericResponseDTO) {
                                GenericResponseDTO ret = (GenericResponseDTO) response;
                                intent.putExtra("mensagem", ret.message);
                            }
                        } else{
                            if(responseCode == 498){
                                // Allows two local-login retries. Example: a third 498 in a row,
                                // with retryCount at 2, logs out and shows the generic error.
                                if(FrameworkApp.retryCount < 2){
                                    try {
                                        this.service.setHandler(this);
                                        this.encodedName = Utils.encodeBase64(companyInfo.getName());
                                        // Accounts using "password" send the encrypted user name
                                        // and password. Other accounts send the encrypted PIN with
                                        // an empty password.
                                        if(companyInfo.getAuthType().equals("password")){
                                            this.service.registerLocalLogin(CryptoUtils.encrypt(prefs.getUsuario()), CryptoUtils.encrypt(prefs.getSenha()), companyInfo.getId(), this.encodedName, credentials.getAccess_token(), credentials.getRefresh_token(), true);
                                        } else{
                                            this.service.registerLocalLogin(CryptoUtils.encrypt(credentials.getPin()), "", companyInfo.getId(), this.encodedName, credentials.getAccess_token(), credentials.getRefresh_token(), true);
                                        }

                                        FrameworkApp.retryCount++;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                } else{
                                    app.logout();
                                    intent.putExtra("mensagem", getString(R.string.msg_erro_generico));
                                    showLoading(false);
                                }
                            } else{
                                // Timeout and IllegalStateException replies get a "server took too
                                // long" text; anything else gets the generic error.
                                intent.putExtra("mensagem", response instanceof SocketTimeoutException || response instanceof IllegalStateException ? "O servidor demorou muito para responder! Por favor, tente novamente!" : getString(R.string.msg_erro_generico));
                                // Outside filtering, the screen is left with a back press before
                                // the message appears. While paging, the current list stays.
                                if (!filtering) {
                                    try {
                                        onBackPressed();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                                startActivity(intent);
                                showLoading(false);
                                return;
                            }
                        }
                        startActivity(intent);
                    }
                }
            }
        }
        finish();
    }

    @Override
    public final void onNoConnection() {
        showLoading(false);
        Intent intent;
        onBackPressed();
        intent = new Intent(this, MensagemActivity_.class);
        intent.putExtra("titulo", getString(R.string.msg_erro));
        intent.putExtra("textoEsquerdo", "");
        intent.putExtra("textoDireito", getString(R.string.bt_ok));
        intent.putExtra("typeMessage", "error");
        intent.putExtra("icon", "e954");
        intent.putExtra("action_direito", 456);
        intent.putExtra("action_esquerdo", 321);
        intent.putExtra("mensagem", getString(R.string.msg_aparelho_sem_conexao));
        startActivity(intent);
    }

    @Override
    public final void onDialogCanceled() {
    }

    @Override
    public final void showLoading(boolean loading) {
        if (loading) {
            if(backgroundView != null) {
                if(!Utils.isColorDark( Utils.parseColor(companyInfo.getColor())) ){
                    titleView.setTextColor(Utils.parseColor(companyInfo.getColorBaseFont()));
                    Utils.loadingBackgroundColor(this, backgroundView, companyInfo.getColor());
                } else{
                    titleView.setTextColor(getResources().getColor(R.color.white));
                }
            }
            this.loadingView.setVisibility(View.VISIBLE);
        } else {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    @Click({R.id.btp_todos, R.id.btp_favoritos})
    public void changeTabs(View view) {
        setSelectedButton(view);
        pager.setCurrentItem(Integer.parseInt((String)view.getTag()));
    }

    /**
     * Null actions give a single list tab and hide the section buttons. More than one action adds
     * a favourites tab whose "tipoObjeto" comes from the first parameter of the second action. An
     * empty or one-element array adds no tab at all.
     */
    public final void setupSections(ActionDTO[] actions) {
        Bundle argsFirstPatients = new Bundle();
        argsFirstPatients.putSerializable("companyInfo", this.companyInfo);
        if (actions == null) {
            sectionTabs.setVisibility(View.GONE);
            pagerAdapter.addTab(argsFirstPatients, getString(R.string.lb_lista_caps), ContentListFragment.class);
        } else if (actions.length > 1) {
            pagerAdapter.addTab(argsFirstPatients, getString(R.string.lb_lista_caps), ContentListFragment.class);
            sectionTabs.setVisibility(View.VISIBLE);
            Bundle argsSecondMeusExames = new Bundle();
            argsSecondMeusExames.putString("tipoObjeto", actions[1].getFirstParameter().getValue());
            pagerAdapter.addTab(argsSecondMeusExames,getString(R.string.lb_favoritos_caps), FavoritePacientesFragment_.class);
            setSelectedButton(tabFirst);
        }
    }

    /**
     * Resets both buttons to the unselected look, then highlights v. v must be a ButtonPlus
     * because of the cast.
     */
    public void setSelectedButton(View v) {
        this.tabFirst.setTextColor(getResources().getColor(R.color.semi_translucid_white));
        this.tabSecond.setTextColor(getResources().getColor(R.color.semi_translucid_white));
        this.tabFirst.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        this.tabSecond.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        v.setBackgroundResource(R.drawable.pager_tab_strip_meus_exames_bg_selected);
        ((ButtonPlus) v).setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Sends the hash of any cached copy of the form, or null if none exists, so the server can
     * tell whether the copy is current. A null formId shows the loading view but sends nothing.
     */
    public final void searchForm(String formId){
        showLoading(true);
        if (formId != null) {
            FormDinamicoRealm fr = FrameworkApp.getRealm(this).where(FormDinamicoRealm.class)
                    .equalTo("formId", formId)
                    .findFirst();
            String hash = null;
            if (fr != null) {
                hash = fr.getHash();
            }
            service.setHandler(this);
            pendingRequest = 789;
            service.getDynamicForm(formId, companyInfo.getId(), hash, encodedName, credentials.getAccess_token());
        }
    }

    /**
     * Sets filtering so the reply is added to the first fragment. It reuses the URL stored by the
     * last loadList.
     */
    public final void loadPage(long page){
        filtering = true;
        try {
            pageNumber = page;
            pendingRequest = 645;
            this.service.fetchPagedIntegration(this.requestUrl, page, this.credentials.getUsuario(), this.credentials.getSenha(), this.companyInfo.getId(), this.credentials.getAccess_token());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @AfterViews
    public final void init() {
        try {
            this.swipeRefresh.setEnabled(false);

            showLoading(false);

            realm = FrameworkApp.getRealm(this);

            encodedName = Utils.encodeBase64(companyInfo.getName());

            swipeRefresh.setColorSchemeColors(Utils.parseColor(companyInfo.getColor()), Utils.parseColor(companyInfo.getColor()));

            loadList(query);
            sectionTabs.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
            tabStrip.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
            header.setBackgroundColor(companyInfo.getColor());
            titleLayout.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("refreshListReceiver"));
    }

    /**
     * Builds the URL as queryPrefix plus query. Example: prefix "p" and query "q" give "pq"; a
     * null or empty query leaves only the prefix. The page counter restarts at 1.
     */
    public final void loadList(String query) {
        showLoading(true);
        this.service.setHandler(this);
        requestUrl = "";
        requestUrl = "".concat(queryPrefix);
        if (query != null && !query.equals("")) {
            requestUrl = requestUrl.concat(query);
        }
        pendingRequest = 645;
        try {
            pageNumber = 1;
            this.service.fetchPagedList(this.requestUrl, this.companyInfo.getId(), this.encodedName, this.credentials.getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // Unregistered first so that no refresh broadcast reaches an activity that is being
        // destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
