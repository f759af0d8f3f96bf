/*
 * Shows the report of one exam. It requests the exam's listing from the integration endpoint and
 * fills the first pager tab with the first section item. It styles the toolbar and header from the
 * company colours and from the response, and adds chart and evolution tabs when the response
 * carries history. init must run first, because it registers the activity as the request handler
 * and builds the pager whose page 0 the success callback reads. Replies arrive in
 * onConnectionSuccess or onConnectionError; after a re-login or authentication reply, the exam
 * request is sent again from selectedExame when pendingRequest holds its marker.
 */
package br.com.bradafen.gui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ExameDTO;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageNavigationDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.bradafen.gui.views.CustomViewPager;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.adapters.ActivityTabPagerAdapter;
import crypto.CryptoUtils;
import okhttp3.Call;
import app.remote.SyncRequestHandler;
import app.ui.ChartsFragment;
import app.ui.ChartsFragment_;
import app.ui.EvolutionReportFragment;
import app.ui.ExamReportFragment;
import app.ui.ExamReportFragment_;
import app.ui.LaudoEvolutivoFragment;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_laudo_exames)
public class LaudoExamesActivity extends BaseActivity implements ConnectionHandler {

    /**
     * Fallback action for the request; requestExam replaces it with the exam's own "open-exame"
     * action whenever an exam is given.
     */
    @Extra
    public ActionDTO action;
    /**
     * Supplies the company id sent with every request, the colours used for styling, and the auth
     * type that picks the re-login path on status 498.
     */
    @Extra
    public CompanyInfo companyInfo;
    /**
     * Sends the listing and login requests; init registers this activity as its handler, so every
     * reply comes back through the ConnectionHandler callbacks below.
     */
    @Bean
    public SyncRequestHandler examService;
    @ViewById
    public AppHeaderView toolbar;
    @ViewById
    public SwipeRefreshLayoutPlus swipeRefresh;
    @ViewById
    public ButtonPlus tabFirst;
    @ViewById
    public ButtonPlus tabSecond;
    @ViewById
    public ButtonPlus tabThird;
    @ViewById
    public CustomViewPager viewPager;
    @ViewById
    public RelativeLayout headerLayout;
    @ViewById
    public TextViewPlus detailText;
    @ViewById
    public LinearLayout loadingLayout;
    @ViewById
    public LoadingView resultHeader;
    @ViewById
    public LinearLayout detailLayout;
    @ViewById
    public FrameLayout loadingOverlay;
    @ViewById
    public TextViewPlus loadingText;
    @ViewById
    public LinearLayout colorBar;
    @ViewById
    public LinearLayout footerLayout;
    /**
     * Built in setupPager with one tab; onConnectionSuccess reads page 0 and may add pages 1 and
     * 2, so it must exist before any reply arrives.
     */
    public ActivityTabPagerAdapter pagerAdapter;
    @ViewById
    public FrameLayout footerContainer;
    /**
     * Keeps the last non-empty page-header colour across responses, so a later header without a
     * colour still uses the earlier one.
     */
    public String color;
    /**
     * Added straight into the pager container by setupPager; the success callback fills the
     * adapter's page 0 instead.
     */
    public ExamReportFragment_ examFragment;
    /**
     * After a response with footer actions, holds the URL built from the last action in the loop.
     */
    public String lastUrl;
    @App
    public FrameworkApp app;
    @Extra
    public ExameDTO exame;
    /**
     * Together with pendingRequest, lets a login or authentication reply send the exam request
     * again with the same exam.
     */
    public ExameDTO selectedExame;
    /**
     * Set to 321 only when an exam is requested; both re-login branches of onConnectionSuccess
     * compare against that value.
     */
    public int pendingRequest;

    @Bean
    public EndPointPrefsCripto_ endPointPrefs;

    /**
     * Builds the listing URL and hands it with encrypted credentials and the endpoint token to
     * examService; the result comes back asynchronously through the callbacks. If both arguments
     * are null, nothing is sent.
     */
    public final void requestExam(ExameDTO currentExame, ActionDTO action) {
        if (currentExame != null) {
            this.selectedExame = currentExame;
            // Marks the exam request as pending so that a successful re-login can repeat it.
            this.pendingRequest = 321;
            // The exam's own action wins over the argument; if the exam has no "open-exame"
            // action, this yields null and no request is made.
            action = currentExame.getAction("open-exame");
        }

        if (action != null) {
            // For example, path "laudo" with first parameter value "42" gives the base URL +
            // "integration/laudo|?|42"; without a parameter, the "|?|" part is left out.
            String url = this.prefs.getBaseUrl() + "integration/" + action.getPath();

            if (action.getFirstParameter() != null) {
                url += "|?|" + action.getFirstParameter().getValue();
            }
            try {
                // Empty strings are sent when no user or password is stored, so the request still
                // goes out without credentials.
                String pin = "";
                String senha = "";

                if(this.prefs.getUsuario() != null && !this.prefs.getUsuario().isEmpty())
                    pin = CryptoUtils.encrypt(this.prefs.getUsuario());

                if(this.prefs.getSenha() != null && !this.prefs.getSenha().isEmpty())
                    senha = CryptoUtils.encrypt(this.prefs.getSenha());

                // Any exception while encrypting or sending is only printed, so the screen stays
                // in its loading state with no reply.
                examService.fetchList(url, pin, senha, companyInfo.getId(), endPointPrefs.getAccess_token());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setupPager() {
        // Keeping two off-screen pages keeps all three possible tabs alive, so fragments filled
        // from a reply are not destroyed when the user swipes.
        this.viewPager.setOffscreenPageLimit(2);
        this.pagerAdapter = new ActivityTabPagerAdapter(this, this.viewPager);

        // First tab shows the exam report
        Bundle bundle = new Bundle();
        // The page-0 fragment gets the exam through its arguments under the key "exame".
        bundle.putSerializable("exame", exame);

        pagerAdapter.addTab(bundle, getString(R.string.lb_laudo), ExamReportFragment_.class);

        // This fragment is committed into the pager container under the tag "EXAM", apart from the
        // adapter's own page 0.
        this.examFragment = new ExamReportFragment_();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.view_pager_laudo, examFragment, "EXAM");
        fragmentTransaction.commit();
    }


    /**
     * Order matters: the pager must exist before requestExam, since the reply casts the adapter's
     * page 0. Any exception stops the later steps, for example the header and colour-bar
     * colouring.
     */
    @AfterViews
    public final void init() {
        this.examService.setHandler(this);

        try {
            // Pull-to-refresh is turned off; its indicator is only reset in the callbacks.
            this.swipeRefresh.setEnabled(false);
            this.swipeRefresh.setColorSchemeColors(Utils.parseColor(this.companyInfo.getColor()),
                    Utils.parseColor(this.companyInfo.getColor()));

            this.examService.setHandler(this);
            this.headerLayout.setVisibility(View.GONE);
            // The overlay is dimmed to 60 % opacity and stays until a listing reply or a 400 error
            // hides it.
            this.loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
            this.loadingOverlay.setAlpha(0.6f);

            showLoading(true);

            setupPager();

            setSelectedButton(this.tabFirst);
            requestExam(exame, action);
            this.toolbar.setBackgroundColor(companyInfo.getColor());
            this.headerLayout.setBackgroundColor(Utils.parseColor(this.companyInfo.getColor()));
            this.colorBar.setBackgroundColor(Utils.parseColor(this.companyInfo.getColor()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tab button's tag must hold its page index as a numeric string; any other tag makes
     * parseInt throw.
     */
    @Click({R.id.btn_tab_exam, R.id.btn_tab_graphic, R.id.btn_tab_evolution})
    public void changeTabs(View view) {
        setSelectedButton(view);
        this.viewPager.setCurrentItem(Integer.parseInt((String) view.getTag()));
    }

    /**
     * Resets all three tabs to the unselected text and background, then highlights only the given
     * view; the view must be a ButtonPlus or the cast fails.
     */
    public void setSelectedButton(View view) {
        this.tabFirst.setTextColor(this.getResources().getColor(R.color.semi_translucid_white));
        this.tabThird.setTextColor(this.getResources().getColor(R.color.semi_translucid_white));
        this.tabSecond.setTextColor(this.getResources().getColor(R.color.semi_translucid_white));

        this.tabFirst.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        this.tabThird.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        this.tabSecond.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);

        view.setBackgroundResource(R.drawable.pager_tab_strip_meus_exames_bg_selected);
        ((ButtonPlus) view).setTextColor(this.getResources().getColor(android.R.color.white));
    }

    /**
     * Stops the refresh indicator, tells the user the device is offline and dismisses any dialog;
     * no request is repeated.
     */
    @Override
    public final void onNoConnection() {
        swipeRefresh.setRefreshing(false);
        util.showToast(this.getResources().getString(R.string.msg_aparelho_sem_conexao), false);
        util.removeDialog();
    }

    @Override
    public final void onConnectionSuccess(int requestCode, int statusCode, Object obj) {
        Utils.checkFlagCredenciamentoRecente(false);
        swipeRefresh.setRefreshing(false);

        if (obj == null || !(obj instanceof ListagemResponseGenericDTO)) {
            if (obj instanceof RegistrarLoginLocalResponseDTO) {
                RegistrarLoginLocalResponseDTO loginResponse = (RegistrarLoginLocalResponseDTO) obj;

                if (loginResponse != null) {
                    try {
                        // Tokens are stored per user and company, in a preferences file named by
                        // joining the user id and the company id.
                        SharedPreferences pref = getSharedPreferences(FrameworkApp.currentUser.getUserId() + companyInfo.getId(), 0);
                        SharedPreferences.Editor prefEditor = pref.edit();
                        prefEditor.putString("CompanyToken", loginResponse.getAccess_token());
                        prefEditor.commit();
                        // requestExam sends the endpoint token: keep it in step
                        endPointPrefs.setAccess_token(loginResponse.getAccess_token());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Repeats the exam request after a successful re-login; passing null makes
                // requestExam take the action from selectedExame.
                if(this.pendingRequest == 321) {
                    requestExam(this.selectedExame, null);
                }

                // Clears the 498 retry count, so later token expiries get their two retries again.
                FrameworkApp.retryCount = 0;
            } else if(obj instanceof AutenticacaoResponseGenericDTO) {
                try {
                    FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) obj);

                    showLoading(false);

                    if(this.pendingRequest == 321)
                        requestExam(this.selectedExame, null);

                    // Resets the counter that onConnectionError checks before logging out on
                    // status 400.
                    FrameworkApp.authFailCount = 0;
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            try {
                ListagemResponseGenericDTO response = (ListagemResponseGenericDTO) obj;

                // A listing whose page result is not 200 is routed to onConnectionError with the
                // server message as obj, so a 404 shows that message. The return also leaves the
                // overlay shown.
                if (response.getPageResult() != null && response.getPageResult().getCode() != HttpURLConnection.HTTP_OK) {
                    onConnectionError(requestCode, response.getPageResult().getCode(), response.getPageResult().getMessage());
                    return;
                }
                else {
                    this.headerLayout.setVisibility(View.VISIBLE);

                    // Get exam report
                    Item item = response.getPageContent().getSectionList()[0].getSections()[0];

                    ExamReportFragment fragment = (ExamReportFragment) this.pagerAdapter.getItem(0);
                    // Reads the toolbar title before applyNavigation runs, so the fragment gets
                    // the title shown before this reply.
                    fragment.html = toolbar.titleView.getText().toString();

                    // The item is handed over at once; a fragment whose views are not bound yet
                    // loads it when they are (initFragment).
                    fragment.item = item;
                    if (fragment.activity != null && fragment.isAdded()) {
                        fragment.loadReport();
                    }

                    // Navigation is applied before the footer loop, so each footer action's screen
                    // name comes from the new title.
                    applyNavigation(response.getPageNavigation());

                    applyPageHeader(response.getPageHeader());

                    if (response.getPageFooter() != null) {
                        if (response.getPageFooter().getActions() != null) {
                            if (response.getPageFooter().getActions().length > 0) {
                                try {
                                    footerLayout.setVisibility(View.VISIBLE);
                                    ActionDTO.getFloatingButtonGroup(this, footerLayout, response.getPageFooter().getActions(), footerContainer, companyInfo.getColor(), true, this, this.companyInfo.getColorBaseFont());
                                    for (ActionDTO action : response.getPageFooter().getActions()) {
                                        action.setScreenName(toolbar.titleView.getText().toString());
                                        // Overwritten on each pass; for two footer actions,
                                        // lastUrl keeps the URL of the second one, with its first
                                        // parameter value appended after "|?|".
                                        lastUrl = this.prefs.getBaseUrl() + "integration/" + action.getPath();
                                        if (action.getParameters() != null) {
                                            lastUrl += "|?|" + action.getParameters()[0].getValue();
                                            action.getIcon(this, false);
                                            action.getTitle();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // History adds pages 1 and 2 and shows all three tab buttons; without history,
                    // only the report page exists.
                    if(response.getPageContent().getHistoryList() != null && response.getPageContent().getHistoryList().length > 0) {
                        // Add tabs and populate them
                        pagerAdapter.addTab(null, getString(R.string.lb_graficos), ChartsFragment_.class);
                        pagerAdapter.addTab(null, getString(R.string.lb_evolutivo), LaudoEvolutivoFragment.class);

                        this.tabFirst.setVisibility(View.VISIBLE);
                        this.tabSecond.setVisibility(View.VISIBLE);
                        this.tabThird.setVisibility(View.VISIBLE);

                        HistoryItem[] historyItems = response.getPageContent().getHistoryList();

                        // The casts depend on the adapter's page order: index 1 is the charts tab
                        // and index 2 the evolution tab just added.
                        ChartsFragment graphFragment = (ChartsFragment) pagerAdapter.getItem(1);
                        String template = response.getPageContent().getTemplate();
                        graphFragment.items = historyItems;
                        // The template string from the page content is passed to the charts as
                        // their filter.
                        graphFragment.filter = template;

                        EvolutionReportFragment evolutionFragment = (EvolutionReportFragment) pagerAdapter.getItem(2);
                        evolutionFragment.historyItems = historyItems;
                    }
                }
            } catch (Exception ex) {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                finish();

                ex.printStackTrace();
            }

            // Runs after the catch too, so the overlay and loading view are hidden even when the
            // reply could not be shown.
            loadingOverlay.setVisibility(View.GONE);
            showLoading(false);
        }
    }

    @Override
    public final void onConnectionError(int requestCode, int statusCode, Object obj) {
        this.swipeRefresh.setRefreshing(false);

        this.showLoading(false);

        try {
            this.util.removeDialog();
            // Once authFailCount has reached 2, a 400 also logs the user out before the error is
            // shown.
            if (statusCode == 400) {
                // Bad Request = 400,
                if(FrameworkApp.authFailCount >= 2) {
                    app.logout();
                }

                loadingOverlay.setVisibility(View.GONE);
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                finish();
                return;
            } else if (statusCode == 401) {
                // Unauthorized = 401,
                FrameworkApp.authFailCount = app.handleAuthRetry(this, examService, FrameworkApp.authFailCount, null);
            } else if (statusCode == 404) {
                // Not Found = 404,
                Utils.errorMessage(this, "", getString(R.string.msg_erro), (String) obj, getString(R.string.bt_ok), "", false);
                finish();
                return;
            } else if (statusCode == 411) {
                // Length Required = 411
                Utils.tratamento411(this, obj, examService, false);
            } else if (statusCode == 498) {
                // Allows two re-login attempts. For example, three 498s in a row raise retryCount
                // from 0 to 1, then 1 to 2, and the third logs out, unless a login reply has reset
                // the count in between.
                if(FrameworkApp.retryCount >= 2) {
                    app.logout();
                    Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.falha_autenticacao), getString(R.string.bt_ok), "", false);
                }
                else {
                    try {
                        this.examService.setHandler(this);

                        SharedPreferences pref = this.getSharedPreferences(
                                FrameworkApp.currentUser.getUserId() + companyInfo.getId(), 0);

                        // A null auth type throws into the inner catch, which prints it and skips
                        // the counter increment below.
                        if(this.companyInfo.getAuthType().equals("password")) {
                            this.examService.registerLocalLogin(CryptoUtils.encrypt(pref.getString("usuario", "")),
                                    CryptoUtils.encrypt(pref.getString("senha", "")), companyInfo.getId(), null,
                                    "", pref.getString("refresh_token", ""), true);
                        }
                        else if(this.companyInfo.getAuthType().equals("action")) {
                            // For the "action" auth type, the company's auth action is run at once
                            // by calling its click listener with an item of type "authAction".
                            Item actionItem = new Item();
                            actionItem.setType("authAction");

                            ActionDTO actionRequest = this.companyInfo.getAuthAction();
                            View.OnClickListener listener = actionRequest.getListener(this, actionItem);
                            listener.onClick(null);
                        }
                        else {
                            // Any other auth type logs in again with only the stored pin and the
                            // refresh token.
                            this.examService.registerLocalLogin(CryptoUtils.encrypt(pref.getString("pin", "")), "", companyInfo.getId(), null,
                                    "", pref.getString("refresh_token", ""), true);
                        }

                        // Counted only when the re-login call did not throw; a login reply resets
                        // it to 0.
                        FrameworkApp.retryCount++;
                    }
                    catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }

                return;
            }

            // Other status codes are not reported to the user
            return;
        } catch (Exception ex) {
            // Failures while handling the status fall through to a generic error message
        }

        // Only reached when handling the status threw; timeouts and illegal-state failures get the
        // slow-server message, and anything else gets the generic one.
        if (obj instanceof SocketTimeoutException || obj instanceof IllegalStateException) {
            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_demora_servidor), getString(R.string.bt_ok), "", false);
        } else {
            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
        }
    }

    @Override
    public final void showLoading(boolean loading) {
        if (loading) {
            if (Utils.isColorDark(Utils.parseColor(this.companyInfo.getColor()))) {
                loadingText.setTextColor(getResources().getColor(R.color.white));
            } else {
                loadingText.setTextColor(Utils.parseColor(this.companyInfo.getColor()));
                Utils.loadingBackgroundColor(this, this.resultHeader, this.companyInfo.getColor());
            }

            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The header is hidden unless the page header has at least one detail. Then only the first
     * detail's value is shown, tinted with the stored colour when there is one.
     */
    public final void applyPageHeader(PageHeaderDTO pageHeader) {
        if(pageHeader == null || pageHeader.getItem() == null) {
            headerLayout.setVisibility(View.GONE);
        }
        else {
            headerLayout.setVisibility(View.GONE);

            if (pageHeader.getColor() != null && !pageHeader.getColor().isEmpty())
                color = pageHeader.getColor();

            if(pageHeader.getItem().getDetails() != null && pageHeader.getItem().getDetails().size() > 0) {
                headerLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);

                detailText.setText(((Detail) pageHeader.getItem().getDetails().get(0)).getValue());

                if(color != null && !color.isEmpty())
                    detailText.setTextColor(Utils.parseColor(color));
            }
        }
    }

    /**
     * Styles the toolbar from the page navigation: the title falls back to a default string, and
     * the text colours, background and left-side actions come from the response when present.
     */
    public final void applyNavigation(final PageNavigationDTO navigation) {
        if(navigation == null || navigation.getTitle() == null)
            this.toolbar.titleView.setText(this.getString(R.string.title_resultado_exames));
        else
            this.toolbar.titleView.setText(navigation.getTitle());

        if(navigation == null)
            return;


        if(navigation.getLeft() != null && navigation.getLeft().getActions() != null) {
            // The left label is visible only when the first left action is named "back", ignoring
            // case.
            if(navigation.getLeft().getActions()[0].getName().equalsIgnoreCase("back"))
                this.toolbar.leftLabel.setVisibility(View.VISIBLE);
            else
                this.toolbar.leftLabel.setVisibility(View.GONE);
        }

        this.toolbar.leftLabel.setText(this.getResources().getString(R.string.icon_home));
        this.toolbar.titleView.setText(navigation.getTitle());
        this.toolbar.subtitleView.setText(navigation.getSubtitle());

        // The background string is passed on as given, the same way init passes the company
        // colour.
        if(navigation.getBackground() != null && !navigation.getBackground().isEmpty())
            this.toolbar.setBackgroundColor(navigation.getBackground());

        if(navigation.getColor() != null && !navigation.getColor().isEmpty()) {
            this.toolbar.leftLabel.setTextColor(Utils.parseColor(navigation.getColor()));
            this.toolbar.footerView.setTextColor(Utils.parseColor(navigation.getColor()));
            this.toolbar.qrButton.setTextColor(Utils.parseColor(navigation.getColor()));
            this.toolbar.qrLabel.setTextColor(Utils.parseColor(navigation.getColor()));
            this.toolbar.titleView.setTextColor(Utils.parseColor(navigation.getColor()));
            this.toolbar.subtitleView.setTextColor(Utils.parseColor(navigation.getColor()));
        }

        if(navigation.getLeft() != null && navigation.getLeft().getActions() != null && navigation.getLeft().getActions().length > 0) {
            // With several left actions, the right button shows a vertical-dots icon and opens a
            // popup listing all of them, anchored below that button.
            if(navigation.getLeft().getActions().length > 1) {
                this.toolbar.qrButton.setText(this.getString(R.string.icon_dots_v));
                this.toolbar.qrButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        PopupWindow popup = Utils.getActionPopup(LaudoExamesActivity.this, Arrays.asList(navigation.getLeft().getActions()));

                        popup.showAsDropDown(toolbar.qrButton);
                    }
                });
            }
            else {
                // With one action: a null colour always gives the chevron. An empty colour gives
                // the chevron only when the action is "back"; for example, "menu" with an empty
                // colour still shows the action's icon and listener.
                if (navigation.getColor() != null && (!navigation.getColor().isEmpty() || !navigation.getLeft().getActions()[0].getName().equalsIgnoreCase("back"))) {
                    ActionDTO action = navigation.getLeft().getActions()[0];

                    this.toolbar.leftIcon.setVisibility(View.GONE);
                    this.toolbar.leftLabel.setVisibility(View.VISIBLE);
                    this.toolbar.leftLabel.setText(action.getIcon(this, false));
                    this.toolbar.leftLabel.setTextColor(Utils.parseColor(navigation.getColor()));
                    this.toolbar.leftLabel.setOnClickListener(action.getListener(this, null));
                } else {
                    this.toolbar.leftLabel.setVisibility(View.GONE);
                    this.toolbar.leftIcon.setImageResource(R.drawable.ic_chevron_left);
                }
            }
        }
    }

    /**
     * Cancels every running and queued call of the request service, so no request for this screen
     * goes on after the user leaves.
     */
    @Override
    public final void onBackPressed() {
        if (examService != null) {
            // Cancel the running and the queued requests before leaving the screen
            for (Call call : examService.dispatcher.runningCalls()) {
                call.cancel();
            }
            for (Call call : examService.dispatcher.queuedCalls()) {
                call.cancel();
            }
        }
        super.onBackPressed();

    }

    @Override
    public final void onDialogCanceled() {

    }
}
