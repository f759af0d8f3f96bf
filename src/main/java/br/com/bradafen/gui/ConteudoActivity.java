/*
 * Loads a page of server-driven or cached content and draws its navigation bar, header, search
 * bar, tabbed pager and floating footer buttons. init picks one path from the intent extras and
 * the static action: an offline listing from the local database, a search form opened first, a
 * hand-off to another screen, a barcode scan, a stored or fetched form, or a page request through
 * the injected connector. Every request (loadPage, loadNextPage, loadForm, refreshContent) sets
 * the requestCode field before it goes out. Replies come back through onConnectionSuccess and
 * onConnectionError, which branch on the result type, the response code and that saved
 * requestCode. Tab groups are kept as copies in groupsPerTab, so the debounced search can filter
 * locally and later restore the unfiltered lists.
 */
package br.com.bradafen.gui;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;

import app.adapters.ActivityTabPagerAdapter;
import app.remote.ContentRequestTask;
import app.remote.SyncRequestHandler;
import app.ui.ContentFragment;
import app.ui.ContentListFragment;
import app.ui.FavoritePatientsFragment2;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;
import app.ui.widgets.PageHeaderViewImpl;
import app.ui.widgets.PageHeaderViewLayout;
import app.ui.widgets.SearchBarView;
import app.util.DelegatingListener;
import helpers.ViewFinder;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import java.text.Normalizer;
import com.google.gson.JsonObject;
import io.realm.Realm;
import io.realm.RealmList;
import br.com.bradafen.gui.LoadFormActivity_.LoadFormActivityIntentBuilder;
import br.com.bradafen.gui.VueMotionActivity_.VueMotionIntentBuilder;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.FormDinamicoActivity;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.FormDinamicoRealm;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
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
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.realmobjects.ParameterRealm;
import br.com.bradafen.model.realmobjects.PathRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListaResponseDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.model.ws.PageFooterDTO;
import br.com.bradafen.model.ws.PageNavigationDTO;
import br.com.bradafen.model.ws.PageResultDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.realm.RealmQuery;

import java.io.EOFException;
import java.io.File;
import java.net.SocketTimeoutException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.actv_conteudo)
public class ConteudoActivity extends BaseActivity implements ConnectionHandler {

    /**
     * Shared by all instances; set when a non-URL file download starts in onConnectionSuccess and
     * read again by the delayed download runnable.
     */
    public static NotificationManager notificationManager;
    public static NotificationCompat.Builder notificationBuilder;
    /**
     * Static, so one instance's extra is visible to every later instance; init and loadPage set it
     * back to null after reading its path, so later screens do not reuse it.
     */
    @Extra
    public static ActionDTO action;
    @ViewById
    public LoadingView loadingView;
    @ViewById
    public FrameLayout footerContainer;
    /**
     * Holds the button created last by the tab-building loop in buildContentTabs, which is the one
     * selectTab highlights on the first pass.
     */
    public Button lastTabButton;
    @Extra
    public CompanyInfo companyInfo;
    @Extra
    public String listAction;
    @Extra
    public boolean useQueryString;
    @Extra
    public boolean isOnline;
    @Extra
    public boolean forceRefresh;
    @Extra
    public String currentPath;
    @Extra
    public String formParameters;
    @Extra
    public boolean fromNewMenu;
    @Bean
    public EndPointPrefsCripto_ endPointPrefs;
    /**
     * Static flag set when a full, non-paginated listing reply is drawn and cleared on a 411
     * error; the 202 branch of onConnectionSuccess uses it to decide whether to refresh the
     * visible tab's screen.
     */
    public static boolean contentLoaded;
    /**
     * Base64 of the company name, filled in init only when the name is non-empty, otherwise null;
     * sent with dynamic-form and delete requests.
     */
    public String encodedName;
    /**
     * Built by loadPage as currentPath, then "|?|", then the query; refreshContent and reloadPage
     * resend it, and loadNextPage trims it to the bare path.
     */
    public String requestUrl;
    @ViewById
    public LinearLayout floatingButtonsLayout;
    public static Typeface mainFont;
    public static Typeface iconFont;
    public ActivityTabPagerAdapter pagerAdapter;
    /**
     * Self reference set in init, used as the context for dialogs and intents, including those
     * built inside anonymous runnables.
     */
    public ConteudoActivity activity;
    /**
     * Raw static list of screens registered through pushActivity; onActivityResult finishes and
     * removes the last entry after a successful form result.
     */
    public static ArrayList activityStack;
    @Bean
    public SyncRequestHandler connector;
    /**
     * Raw query last given to loadPage, which may be a String or a parsed JSON element;
     * onActivityResult replaces it with the form result, and loadNextPage parses it to build the
     * paging body.
     */
    public Object queryStringData;

    @ViewById
    public LinearLayout tabsLayout;
    @ViewById
    public LinearLayout loadingLayout;
    @ViewById
    public LinearLayout contentTabs;
    @ViewById
    public LinearLayout headerContainer;
    @ViewById
    public LinearLayout emptyView;
    @Extra
    public String queryString;
    @Extra
    public String formId;
    @Extra
    public String actionConfirmation;
    @Extra
    public String barcodeType;
    @Extra
    public String extraTitle;
    @ViewById
    public TextViewPlus titleView;
    @ViewById
    public TextViewPlus messageView;
    @ViewById
    public AppHeaderView navigationView;
    @ViewById
    public SearchBarView searchView;
    @ViewById
    public SwipeRefreshLayoutPlus refreshLayout;
    @ViewById
    public CustomViewPager viewPager;
    @ViewById
    public ButtonPlus firstButton;
    @ViewById
    public ButtonPlus secondButton;
    /**
     * Page index taken from the last full reply's content; 0 makes a 404 reply show the empty view
     * in place and makes refreshContent reload via reloadPage.
     */
    public int currentPage;
    /**
     * Becomes true after the first reply of either kind; onBackPressed pops historyStack only when
     * it is set.
     */
    public boolean historyEnabled = false;
    /**
     * Seconds since the epoch, truncated to int, so each instance gets its own notification id for
     * its download notification.
     */
    public int notificationId = (int) (System.currentTimeMillis() / 1000);
    @Extra
    public boolean fromForm = false;
    public ListagemResponseGenericDTO listing;
    public ListagemResponseGenericDTO initialListing = null;
    /**
     * True while a following page is being fetched; replies are then appended to the current list
     * tab and 404 or error replies do not close the screen.
     */
    public boolean isPaginating = false;
    /**
     * Code of the last outgoing request; loadPage and refreshContent set 645, loadForm sets 465 or
     * 789, and the 401 path may set 3253. The reply handlers compare against these values to
     * choose a retry.
     */
    public int requestCode = 0;
    /**
     * Page last requested; reset to 1 by loadPage and refreshContent, and above 1 makes a
     * re-authentication retry continue paging instead of reloading.
     */
    public long pageNumberLong;
    /**
     * Static and only ever grows; every non-null query sent by loadPage is appended.
     */
    public static ArrayList<String> visitedQueries = new ArrayList<>();
    /**
     * Form id to request again, with code 789, after re-authentication or local login registration
     * succeeds.
     */
    public String lastSearchForm = "";
    public Gson gson = new Gson();
    public static ArrayList<String> historyStack = new ArrayList<>();
    /**
     * Strength is set to PRIMARY in init, so comparisons made with it ignore accents and case.
     */
    public Collator collator = Collator.getInstance(new Locale("pt", "BR"));
    /**
     * Registered while the activity is being constructed, as the Activity Result API requires
     * registration before the activity is started; startBarcodeScan launches it.
     */
    public ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(), new DelegatingListener(this, 5));
    public Button selectedTab;
    /**
     * Index of the tab the user picked; search filtering writes into this tab's content entry, and
     * a pull-to-refresh rebuild reopens this page.
     */
    public int selectedTabIndex = 0;
    /**
     * Set by refreshContent before reloading, read by reloadPage and buildContentTabs, and cleared
     * at the end of setupViewPager once the tabs are rebuilt.
     */
    public boolean pullToRefresh;
    /**
     * Result of the last inline download, written by the delayed runnable in onConnectionSuccess
     * before it picks the success or error dialog.
     */
    public boolean downloadSucceeded;
    /**
     * Type of the first file in the last content reply; it is also used as the extension in the
     * download notification text.
     */
    public String fileType;

    @AfterViews
    public final void init() {
        // Later steps read companyInfo's id and colors without null checks, so an empty instance
        // stands in when the extra is missing.
        if (companyInfo == null) {
            companyInfo = new CompanyInfo();
        }

        collator.setStrength(Collator.PRIMARY);
        // The loading overlay is shown before any branch below runs; most branches hide it again
        // when a reply arrives or a delayed runnable fires.
        showLoading(true);
        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // loadPage and loadForm also set the handler, so this call only matters for replies that
        // arrive without going through them.
        if (action != null) {
            connector.setHandler(this);
        }

        if (activityStack == null) {
            activityStack = new ArrayList<>();
        }

        // Disables the swipe gesture; refreshes run only through refreshContent, which sets the
        // spinner state itself.
        refreshLayout.setEnabled(false);

        endPointPrefs.getAccess_token();

        // Guarded so that an empty or missing company name leaves encodedName null instead of
        // encoding an empty string.
        if (companyInfo != null && companyInfo.getName() != null && !companyInfo.getName().isEmpty()) {
            encodedName = Utils.encodeBase64(companyInfo.getName());
        }

        // Both typefaces are built from asset files named by string resources and stored in static
        // fields shared with other screens.
        mainFont = Typeface.createFromAsset(getAssets(),
                "fonts/" + getString(R.string.font_name) + ".ttf");

        iconFont = Typeface.createFromAsset(getAssets(),
                "fonts/" + getString(R.string.font_icons_name) + ".ttf");

        activity = this;

        // A light company color is used for the title text and the loading background; a dark or
        // missing color falls back to a white title and leaves the loading background unchanged.
        if (loadingView != null) {
            if (companyInfo != null && companyInfo.getColor() != null && !Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {
                titleView.setTextColor(Utils.parseColor(companyInfo.getColor()));
                Utils.loadingBackgroundColor(this, loadingView, companyInfo.getColor());
            } else {
                titleView.setTextColor(getResources().getColor(R.color.white));
            }
        }

        try {
            // The refresh spinner takes the main menu's current company color. Any exception, for
            // example an unparsable color, is ignored, leaving the default spinner colors.
            if (NewMenuPrincipalActivity.currentCompany != null && NewMenuPrincipalActivity.currentCompany.getColor() != null) {
                String color = "";
                if (NewMenuPrincipalActivity.currentCompany.getColor() != null) {
                    color = NewMenuPrincipalActivity.currentCompany.getColor();
                } else {
                    color = NewMenuPrincipalActivity.currentCompany.getColorBase();
                }
                refreshLayout.setColorSchemeColors(
                        Utils.parseColor(color),
                        Utils.parseColor(color)
                );
            }
        } catch (Exception e1) {

        }
        // An offline or cached listing is tried first; when loadListing draws one it returns true
        // and init stops here, without registering the refresh receiver at the end.
        if (listAction != null && !listAction.isEmpty()) {
            if (loadListing()) {
                return;
            }

        }
        // The action arrives as a static extra; when it is flagged as running in the background, a
        // later branch loads the stored credential query instead.
        if (action != null && !ActionDTO.isInBackground) {

            String initialSearchForm = "";
            String querystring = "";

            if (action.getParameters() != null) {
                // A parameter matches by name or by title; when several match, the last one wins
                // because each assignment overwrites the earlier value.
                for (ParameterDTO parameterDTO : action.getParameters()) {
                    if (parameterDTO.getName() != null && parameterDTO.getName().equals("formParameters") ||
                            (parameterDTO.getTitle() != null && parameterDTO.getTitle().equals("formParameters"))) {
                        formParameters = parameterDTO.getValue();
                    }
                    if (parameterDTO.getName() != null && parameterDTO.getName().equals("initialSearchForm") ||
                            (parameterDTO.getTitle() != null && parameterDTO.getTitle().equals("initialSearchForm"))) {
                        initialSearchForm = parameterDTO.getValue();
                    }
                    if (parameterDTO.getName() != null && parameterDTO.getName().equals("querystring") ||
                            (parameterDTO.getTitle() != null && parameterDTO.getTitle().equals("querystring"))) {
                        querystring = parameterDTO.getValue();
                    }
                }
            }

            // Antes de entrar no modo como se fosse um menu, verifica se é formulario de pesquisa para abrir diretamente ele
            if (initialSearchForm != null && !initialSearchForm.isEmpty()) {
                // Opens the search form for result under request code 465; onActivityResult then
                // sends the form answers through loadPage, while this screen stays underneath.
                LoadFormActivityIntentBuilder formBuilder = new LoadFormActivityIntentBuilder(this);
                formBuilder.withFormId(initialSearchForm).
                        withCompanyInfo(companyInfo).
                        withFormParameters(formParameters).
                        withQueryString(querystring).
                        withServiceId(extraTitle).
                        withActionPath(action.getPath()).
                        withIsPesquisa().
                        extra("isFromNewMenuPrincipal", fromNewMenu).
                        startForResult(465);
                // This screen stays open under the form, so its loading overlay is hidden after
                // five seconds rather than on a reply.
                new Handler(Looper.myLooper()).postDelayed(new HideLoadingRunnable((ConteudoActivity_) this), 5000);

            } else {
                // With a confirmation string, nothing is loaded here: the string is split into a
                // message and button labels, the action details are stored statically, and the
                // screen closes before showing a confirmation dialog.
                if (actionConfirmation != null) {
                    String mensagem = "";
                    String txtYes = "";
                    String txtNo = "";
                    for (int i = 0; action.getParameters() != null && i < action.getParameters().length; i++) {
                        if (actionConfirmation != null && "actionConfirmation".equals(action.getParameters()[i].getTitle())) {

                            // Worked example for "msg=Sure?&btnYes=Yes&btnNo=No": title is
                            // "=Sure?" giving message "Sure?", the text after the last "=" is
                            // "No", and the segment "&btnYes=Yes" gives "Yes". A string without
                            // "&btnYes=" or "&btnNo=" makes substring throw, and that exception is
                            // not caught here.
                            String title = actionConfirmation.substring(actionConfirmation.indexOf("="), actionConfirmation.indexOf("&btnYes="));
                            int indexTagMessage = actionConfirmation.lastIndexOf("=");
                            String message = actionConfirmation.substring(indexTagMessage, actionConfirmation.length());
                            mensagem = title.split("=")[1];

                            String lblNo = message.split("=")[1];
                            txtNo = lblNo;

                            String btnSim = actionConfirmation.substring(actionConfirmation.indexOf("&btnYes="), actionConfirmation.indexOf("&btnNo="));
                            String lblYes = btnSim.split("&btnYes=")[1];
                            txtYes = lblYes;
                        } else {
                            // Parameters whose title is not "actionConfirmation" copy the action's
                            // path, name, title, company and query into static ActionDTO fields,
                            // which outlive this screen after finish().
                            ActionDTO.activityPath = action.getPath();
                            ActionDTO.activityFormIdParameter = initialSearchForm;
                            ActionDTO.contexto = activity;
                            ActionDTO.activityCompanyInfo = companyInfo;
                            ActionDTO.activityActionConfirmation = actionConfirmation;
                            ActionDTO.activityName = action.getName();
                            // The last parameter titled "querystring" or "url" (ignoring case)
                            // becomes both the stored query and the stored first parameter.
                            for (ParameterDTO param : action.getParameters()) {
                                if (param.getTitle() != null && (param.getTitle().equalsIgnoreCase("querystring") || param.getTitle().equalsIgnoreCase("url"))) {
                                    ActionDTO.activityQuery = param.getValue();
                                    ActionDTO.activityFirstParameter = param;
                                }
                            }
                            ActionDTO.activityTitle = action.getTitle();
                            ActionDTO.activityCompanyInfo = companyInfo;
                        }
                    }

                    // If no parameter had the "actionConfirmation" title, the message and both
                    // labels stay empty strings when the dialog is shown.
                    finish();
                    Utils.confimationMessage(activity, "confirm_action", "", mensagem, txtYes, companyInfo, txtNo, true, false, null, null, "");
                } else {
                    // Without a confirmation, the action is handed to the VueMotion screen, and
                    // this screen finishes once the intent is started.
                    if (action.getParameters() != null) {
                        for (ParameterDTO parameterDTO1 : action.getParameters()) {
                            if (parameterDTO1.getTitle() != null && parameterDTO1.getTitle().equalsIgnoreCase("querystring")) {
                                ActionDTO.activityQuery = parameterDTO1.getValue();

                            }
                        }
                    }

                    // Worked example: path "x/y" with an untitled first parameter whose value is
                    // "10" gives the parameter "integration/x/y|?|10"; a null first parameter
                    // gives "integration/x/y|?|".
                    if (action.getPath() != null && !action.getPath().equals("")) {
                        if (action.getFirstParameter() == null || action.getFirstParameter().getTitle() == null || action.getFirstParameter().getTitle().equals("")) {
                            String id = action.getFirstParameter() != null ? action.getFirstParameter().getValue() : "";
                            new VueMotionIntentBuilder(activity).nomeExame(navigationView.titleView.getText().toString())
                                    .parameter("integration/" + action.getPath() + "|?|" + id).action(action.getName())
                                    .companyInfo(companyInfo).start();
                        } else {
                            // With a non-empty first-parameter title other than "querystring", no
                            // screen is started and this one still finishes below.
                            if (action.getFirstParameter().getTitle().equalsIgnoreCase("querystring")) {
                                String url = "";
                                if (action.getFirstParameter().getTitle().equalsIgnoreCase("querystring")) {
                                    url = action.getFirstParameter().getValue();
                                }
                                new VueMotionIntentBuilder(activity).nomeExame(navigationView.titleView.getText().toString())
                                        .parameter("integration/" + action.getPath() + "|?|" + url).action(action.getName())
                                        .companyInfo(companyInfo).start();
                            }
                        }
                    } else if (action.getFirstParameter() != null) {
                        new VueMotionIntentBuilder(activity).nomeExame(action.getFirstParameter().getValue())
                                .action(action.getName()).category(action.getFirstParameter().getTitle())
                                .companyInfo(companyInfo).start();
                    } else {
                        // With neither a path nor parameters, the action's own value and title
                        // fill the same fields.
                        new VueMotionIntentBuilder(activity).nomeExame(action.getValue())
                                .action(action.getName()).category(action.getTitle())
                                .companyInfo(companyInfo).start();
                    }
                }

                // The static action is cleared so that the next instance does not repeat this
                // hand-off.
                action = null;
                finish();
            }
        } else if (action != null && ActionDTO.isInBackground) {
            // A background action loads the credential query kept in the endpoint preferences,
            // then clears the shared action.
            loadPage(endPointPrefs.getQueryStringCredencialAuth());
            action = null;
        } else if (useQueryString) {
            loadPage(queryString);
        } else if (barcodeType != null && !barcodeType.isEmpty()) {
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startBarcodeScan();
                } else {
                    // The camera is requested under code 0.
                    // onRequestPermissionsResult starts the scan only if it comes back granted.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // A form already stored locally under this id opens without a request; otherwise
                // it is fetched with code 465, and the id is kept so a re-authentication retry can
                // fetch it again.
                if (formId != null) {
                    RealmQuery query = FrameworkApp.getRealm(this).where(FormDinamicoRealm.class);
                    query.equalTo("formId", formId);
                    FormDinamicoRealm formulario = (FormDinamicoRealm) query.findFirst();
                    if (formulario != null) {
                        openFormScreen(formulario.getForm());
                    } else {
                        loadForm(formId, true);
                        lastSearchForm = formId;
                    }
                } else {
                    loadPage(queryString);
                }

                // Tints the tab strip and the navigation bar with the company color once the
                // request or form is under way.
                if (companyInfo != null && companyInfo.getColor() != null) {
                    tabsLayout.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
                    navigationView.setBackgroundColor(companyInfo.getColor());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // The receiver lets a local broadcast named "refreshListReceiver" reload this page;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("refreshListReceiver"));
    }

    /**
     * Builds the scanner options from barcodeType, which must be non-null. "barcode" limits
     * scanning to 1D formats, "qrcode" to QR codes, and any other value passes null, which the
     * scanner library treats as all formats. It also selects camera 0, disables the beep, asks for
     * the scanned image and sets the prompt. Any exception during setup or launch is swallowed, so
     * no scan starts and the screen stays open.
     */
    public final void startBarcodeScan() {
        try {
            ScanOptions options = new ScanOptions();
            if (barcodeType.equalsIgnoreCase("barcode")) {
                options.setDesiredBarcodeFormats(ScanOptions.ONE_D_CODE_TYPES);
            } else if (barcodeType.equalsIgnoreCase("qrcode")) {
                options.setDesiredBarcodeFormats(Arrays.asList("QR_CODE"));
            } else {
                options.setDesiredBarcodeFormats((java.util.Collection<String>) null);
            }

            options.addExtra("SCAN_CAMERA_ID", 0);
            options.addExtra("BEEP_ENABLED", false);
            options.addExtra("BARCODE_IMAGE_ENABLED", true);
            options.addExtra("PROMPT_MESSAGE", "Aponte para o código de barras");

            barcodeLauncher.launch(options);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Draws a listing without a network request and returns whether it did. For
     * "OPEN_LIST_OFFLINE_FORM" it takes the JSON page template stored under "FormListOffline" and
     * replaces its group list with one group built from the current user's saved form answers for
     * this company. Any other listAction is looked up as a cached path in the local database. A
     * null result or any exception returns false, and init then goes on with its action handling.
     */
    public final boolean loadListing() {
        ListagemResponseGenericDTO serviceDTO = null;
        boolean loaded;
        try {
            loaded = true;
            if (listAction != null && listAction.equals("OPEN_LIST_OFFLINE_FORM")) {
                String response = ViewFinder.readString(this, "FormListOffline");
                serviceDTO = new Gson().fromJson(response, ListagemResponseGenericDTO.class);
                FormDinamicoEmbarcadoAnswersRealm formularios = new FormDinamicoEmbarcadoAnswersRealm();
                Realm mRealm = FrameworkApp.getRealm(this);
                List<FormDinamicoEmbarcadoAnswersRealm> lista = formularios.getFormularioLista(mRealm, FrameworkApp.currentUser.getUserId(), companyInfo.getId(), false);

                Group group = new Group();
                group.setTemplate("C");
                group.setTitle("");
                ArrayList<Item> listItems = new ArrayList<>();

                // Each saved answer becomes one item with a single HTML detail (last update as h4,
                // title as h3) and two actions: delete at order 1 and open at order 0. Each action
                // has one "querystring" parameter with no value set.
                for (FormDinamicoEmbarcadoAnswersRealm item : lista) {
                    FormDinamicoDTO dto = item.getDTO().getResult();
                    Item listItem = new Item();
                    RealmList<Detail> listDetails = new RealmList<Detail>();
                    Detail detail = new Detail();
                    detail.setOrder(0);
                    detail.setValue("<h4>" + dto.getLastUpdate() + "</h4><br><h3>" + dto.getTitle() + "</h3>");
                    listDetails.add(detail);
                    listItem.setDetails(listDetails);

                    RealmList<ActionRealm> actionsList = new RealmList<>();
                    ActionRealm actionRealmOPEN = new ActionRealm();
                    actionRealmOPEN.setName("open-frm-submissionform-add");
                    actionRealmOPEN.setOfflineId("OPEN_FORM_ANSWER");
                    actionRealmOPEN.setPermissionLevel(2);
                    actionRealmOPEN.setIcon("E934");
                    actionRealmOPEN.setOrder(0);

                    RealmList<ParameterRealm> param1List = new RealmList<>();
                    ParameterRealm param1 = new ParameterRealm();
                    param1.setTitle("querystring");
                    param1List.add(param1);
                    actionRealmOPEN.setParameters(param1List);


                    ActionRealm actionRealmDELETE = new ActionRealm();
                    actionRealmDELETE.setName("delete-offline-form-answer");
                    actionRealmDELETE.setPermissionLevel(2);
                    actionRealmDELETE.setIcon("E937");
                    actionRealmDELETE.setOrder(1);

                    RealmList<ParameterRealm> param2List = new RealmList<>();
                    ParameterRealm param2 = new ParameterRealm();
                    param2.setTitle("querystring");
                    param2List.add(param2);
                    actionRealmDELETE.setParameters(param2List);
                    actionsList.add(actionRealmDELETE);

                    actionsList.add(actionRealmOPEN);
                    listItem.setActions(actionsList);
                    listItems.add(listItem);

                    item.getDTO().getResult();
                }

                group.setItemsList(listItems.toArray(new Item[listItems.size()]));


                // The template's page content is kept and only its groups are swapped for the
                // single template "C" group built above.
                PageContentDTO newExample = serviceDTO.getPageContent();

                newExample.setGroupList(new Group[]{group});

            } else {
                PathRealm pathRealm = new PathRealm();
                ListaResponseDTO result = pathRealm.getPathById(FrameworkApp.getRealm(this), companyInfo.getId(), listAction, FrameworkApp.currentUser.getUserId());
                if (result != null) {
                    serviceDTO = result.getContent();
                }
            }

            // Both the initial listing and the working listing point at the same object here;
            // search filtering later changes its group lists in place.
            if (serviceDTO != null) {
                initialListing = serviceDTO;
                listing = serviceDTO;
                if (serviceDTO.getPageNavigation() != null) {
                    showNavigation(serviceDTO.getPageNavigation());
                }
                if (serviceDTO.getPageHeader() != null) {
                    showHeader(serviceDTO.getPageHeader());
                }
                if (serviceDTO.getPageSearch() != null) {
                    setupSearch(serviceDTO.getPageSearch());
                }

                // Tabs are built only when the listing has page content; sections alone do not
                // create a pager.
                if (serviceDTO.getPageContent() != null) {
                    setupViewPager(serviceDTO.getPageSections(), serviceDTO.getPageContent());
                }
                if (serviceDTO.getPageFooter() != null) {
                    PageFooterDTO tabMenu = serviceDTO.getPageFooter();
                    if (tabMenu != null) {
                        if (tabMenu.getActions() != null && tabMenu.getActions().length > 0) {
                            try {
                                floatingButtonsLayout.setVisibility(View.VISIBLE);
                                ActionDTO.getFloatingButtonGroup(this, floatingButtonsLayout, tabMenu.getActions(), footerContainer, companyInfo.getColor(), true, this, companyInfo.getColorBaseFont());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // A 404 result with no content shows the server's message, parsed as HTML, in the
                // empty view instead of a list.
                if (serviceDTO.getPageResult() != null && serviceDTO.getPageResult().getCode() == 404 && serviceDTO.getPageContent() == null) {
                    try {
                        if (serviceDTO.getPageResult().getMessage() != null) {
                            messageView.setText(Html.fromHtml(serviceDTO.getPageResult().getMessage()));
                        }
                        messageView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With no cached listing and no connection, a message screen replaces this one;
                // with a connection, false lets init request the page online.
                if (!Utils.hasInternetConnection(this)) {
                    Intent intent = new Intent(this, MensagemActivity_.class);
                    intent.putExtra("titulo", getString(R.string.msg_erro));
                    intent.putExtra("mensagem", getString(R.string.msg_tela_not_found));
                    intent.putExtra("textoDireito", "Ok");
                    intent.putExtra("typeMessage", "error");
                    intent.putExtra("icon", "e954");
                    intent.putExtra("action_direito", 456);
                    startActivity(intent);
                    finish();
                }
                loaded = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // The loading overlay and spinner are cleared whenever no exception occurred, on both the
        // true and the false outcome.
        try {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            showLoading(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loaded;
    }

    @Override
    public final void onDialogCanceled() {

    }

    /**
     * Online screens reset to page 1 under code 645; an offline listing instead schedules a
     * runnable on the main thread. The first page, or an offline screen, goes through reloadPage,
     * whose pullToRefresh branch calls loadPage; later pages resend requestUrl on a background
     * task. Any exception is printed, and the spinner may stay on.
     */
    public final void refreshContent() {
        try {

            pullToRefresh = true;
            if (listAction != null && !listAction.isEmpty() && companyInfo.getEnableOffline()) {
                new Handler().postAtTime(new androidx.activity.h(this, 4), 500);
            } else {
                pageNumberLong = 1;
                requestCode = 645;
                if (currentPage == 0 || !isOnline) {
                    reloadPage();
                } else {
                    BackgroundExecutor.execute(new ContentRequestTask(connector, requestUrl, endPointPrefs.getUsuario(),
                            endPointPrefs.getSenha(), companyInfo.getId(), endPointPrefs.getAccess_token()));
                }

                isPaginating = false;
                refreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onConnectionSuccess(int requestCode, int responseCode, Object result) {
        // Every reply is dispatched on its runtime type, and for listings also on the response
        // code; the checks after this chain (204, 206, request code 95412) run for every reply.
        Utils.checkFlagCredenciamentoRecente(isPaginating);
        // A fetched dynamic form is stored, together with its hash, in the local database,
        // replacing any earlier copy; loadForm later sends that hash with the next request for the
        // same form.
        if (result instanceof FormDinamicoNewResponseDTO) {
            FormDinamicoNewResponseDTO response = (FormDinamicoNewResponseDTO) result;

            FormDinamicoRealm formulario = new FormDinamicoRealm(response.getResult(), response.getHash(), companyInfo.getId());
            Realm mRealm = FrameworkApp.getRealm(this);
            if (!mRealm.isClosed()) {
                mRealm.beginTransaction();
                mRealm.copyToRealmOrUpdate(formulario);
                mRealm.commitTransaction();
            }
            if (formId != null) {
                openFormScreen(response.getResult());
            }

            showLoading(false);

        } else if (result instanceof ListagemResponseGenericDTO && (responseCode != 202 && responseCode != 206)) {
            ListagemResponseGenericDTO response = (ListagemResponseGenericDTO) result;
            PageResultDTO pageResult = response.getPageResult();
            // Navigation is redrawn from every such reply; a null navigation hides the bar.
            showNavigation(response.getPageNavigation());
            // A reply that carries an access token is also stored as a local login.
            if (pageResult != null && pageResult.getAccess_token() != null) {
                Utils.saveLoginLocal(response, this);
            }

            listing = response;

            // On the first page, a 404 shows the header and the server's message in the empty
            // view; on a later page it shows an error dialog and closes the screen.
            if (pageResult != null && pageResult.getCode() == 404 && !isPaginating) {
                if (currentPage == 0) {
                    try {
                        showHeader(response.getPageHeader());

                        if (response.getPageResult().getMessage() != null) {
                            messageView.setText(Html.fromHtml(pageResult.getMessage()));
                        }
                        messageView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.errorMessage(this, "", getString(R.string.msg_erro), pageResult.getMessage(), getString(R.string.bt_ok), "", false, null);
                    finish();
                }
            } else {
                // While paginating, the reply is passed to the current tab only if that tab is a
                // ContentListFragment; nothing else on the screen is rebuilt.
                if (isPaginating) {
                    if (pagerAdapter.getItem(pagerAdapter.getCurrentTab()) instanceof ContentListFragment) {
                        ((ContentListFragment) pagerAdapter.getItem(pagerAdapter.getCurrentTab())).loadPage(response, true, navigationView.titleView.getText().toString(), false, null);
                    }
                } else {
                    showHeader(response.getPageHeader());
                    setupSearch(response.getPageSearch());

                    contentLoaded = true;
                    PageContentDTO content = response.getPageContent();
                    if (content != null) {
                        content.getTemplate();

                        // currentPage then controls the 404 handling and the refreshContent path
                        // for the next replies.
                        currentPage = (int) content.getCurrentPage();

                        // Only the first entry of the file list is downloaded, and only when it
                        // has a non-empty value.
                        if (content.getFileList() != null && content.getFileList().length > 0 && content.getFileList()[0].getValue() != null
                                && !content.getFileList()[0].getValue().isEmpty()) {

                            String name = content.getFileList()[0].getTitle();
                            File f;

                            if (content.getFileList()[0].getType() != null && !content.getFileList()[0].getType().isEmpty()) {
                                String extensao = content.getFileList()[0].getType();
                                // Worked example: title "a/b", type "pdf" and current millis 123
                                // give "a_b123.pdf" in the public Downloads folder; without a type
                                // no extension is added.
                                f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), singleFileName(name + System.currentTimeMillis() + "." + extensao));
                            } else {
                                f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), singleFileName(name + System.currentTimeMillis()));
                            }

                            boolean enabled = true;
                            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

                            // Storage permissions are checked only below Android Q; from Q on the
                            // download goes ahead without the check.
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                                enabled = Utils.checkPermissions(this, permissions);
                            }

                            if (enabled) {
                                String url = content.getFileList()[0].getValue();
                                fileType = content.getFileList()[0].getType();
                                // Values with an http or https scheme are passed to the download
                                // manager helper; other values are fetched by a runnable after an
                                // ongoing, indeterminate notification is posted.
                                if (content.getFileList()[0].getValue().contains("http://") || content.getFileList()[0].getValue().contains("https://")) {
                                    util.DownloadManager(this, url, "", "");
                                } else {
                                    String fileName = name + System.currentTimeMillis();
                                    String ext = fileType;

                                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                                    notificationBuilder = new NotificationCompat.Builder(this, "1");

                                    notificationBuilder.setContentTitle(getString(R.string.msg_download_em_andamento));
                                    notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);

                                    notificationBuilder.setOnlyAlertOnce(true);
                                    notificationBuilder.setOngoing(true);

                                    notificationBuilder.setProgress(0, 0, true);

                                    notificationBuilder.setContentText(fileName + "." + ext);

                                    File finalF = f;

                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                        // Android O and later need channel "1" to exist before the
                                        // builder's notification can be shown; creating a channel
                                        // that already exists is harmless.
                                        NotificationChannel channel = new NotificationChannel(
                                                "1",
                                                getString(R.string.app_name),
                                                NotificationManager.IMPORTANCE_DEFAULT);
                                        notificationManager.createNotificationChannel(channel);
                                    }
                                    notificationManager.notify(notificationId, notificationBuilder.build());

                                    // Five seconds later the file is written to f; the screen
                                    // shows a success or error dialog and then closes on either
                                    // result.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadSucceeded = util.downloadFile(getApplicationContext(), url, finalF, notificationManager, notificationId, 2, "open-download", "", ConteudoActivity.this);
                                            if (downloadSucceeded) {
                                                showLoading(false);
                                                Utils.successMessage(activity, "download_folder", getString(R.string.msg_sucesso), getString(R.string.msg_success_download), getString(R.string.bt_open_folder), getString(R.string.bt_ok), false, null);
                                            } else {
                                                Utils.errorMessage(activity, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false, null);
                                            }
                                            finish();
                                        }
                                    }, 5000);
                                }
                            }
                        }
                    }
                    // The listing used for navigation data is replaced only after showNavigation
                    // ran above, so the navigation view was given the previous value.
                    this.initialListing = response;
                    setupViewPager(response.getPageSections(), content);
                    // Antes de entrar no modo como se fosse um menu, verifica se é formulario de pesquisa para abrir diretamente ele
                    PageNavigationDTO navigation = response.getPageNavigation();
                    if (navigation != null && navigation.getRight() != null) {
                        if (navigation.getRight().getActions() != null && navigation.getRight().getActions().length >= 1) {
                            String initialSearchForm = null;
                            ActionDTO actionDTO = navigation.getRight().getActions()[0];
                            if (actionDTO.getParameters() != null) {
                                for (ParameterDTO parameterDTO : actionDTO.getParameters()) {
                                    if (parameterDTO.getTitle() != null && parameterDTO.getTitle().equalsIgnoreCase("initialSearchForm")) {
                                        initialSearchForm = parameterDTO.getValue();
                                    }
                                    if (parameterDTO.getTitle() != null && parameterDTO.getTitle().equalsIgnoreCase("querystring") && actionDTO.getName().equalsIgnoreCase("open-search")) {
                                        parameterDTO.setValue(queryString);
                                    }
                                }
                            }
                            if (initialSearchForm != null) {
                                loadForm(initialSearchForm, true);
                                lastSearchForm = initialSearchForm;
                            }
                        }
                    }
                }
            }

            // Footer actions become floating buttons for both full and paginated replies.
            PageFooterDTO tabMenu = response.getPageFooter();
            if (tabMenu != null) {
                if (tabMenu.getActions() != null && tabMenu.getActions().length > 0) {
                    try {
                        floatingButtonsLayout.setVisibility(View.VISIBLE);
                        ActionDTO.getFloatingButtonGroup(this, floatingButtonsLayout, tabMenu.getActions(), footerContainer, companyInfo.getColor(), true, this, companyInfo.getColorBaseFont());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (result instanceof ListagemResponseGenericDTO && responseCode == 202) {
            // The last argument is true only when currentPath equals the path of the app's last
            // clicked action.
            app.handleListagemResult(result, this,
                    currentPath != null && !currentPath.isEmpty() && FrameworkApp.clickAction != null
                            && FrameworkApp.clickAction.getPath() != null && currentPath.equals(FrameworkApp.clickAction.getPath()));

            // If content was drawn earlier, the screen that owns the current list fragment is
            // refreshed before this one closes.
            if (contentLoaded) {
                refreshLayout.setRefreshing(true);
                try {
                    if (ContentListFragment.fragmentStack.get(ContentListFragment.currentTabIndex).getActivity() != null) {
                        if (ContentListFragment.fragmentStack.get(ContentListFragment.currentTabIndex).getActivity() instanceof ConteudoActivity) {
                            ((ConteudoActivity) ContentListFragment.fragmentStack.get(ContentListFragment.currentTabIndex).getActivity()).refreshContent();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The result code goes back to the caller: 456 when the paging preference is set, 6
            // otherwise. onActivityResult here reads 456 as "continue paging" and 6 plus the
            // refresh extra as "refresh".
            setResult(!prefs.isPaginacao() ? 6 : 456);
            finish();

        } else if (result instanceof AutenticacaoResponseGenericDTO) {
            try {
                FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) result);
                FrameworkApp.authFailCount = 0;

                showLoading(false);

                if (requestCode == 789 && !lastSearchForm.equals("")) {
                    loadForm(lastSearchForm, false);
                } else if (this.requestCode == 645 && pageNumberLong > 1) {
                    loadNextPage(pageNumberLong);
                } else if (this.requestCode == 645 || this.requestCode == 3253) {
                    loadPage(queryString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (result instanceof RegistrarLoginLocalResponseDTO) {
            // A local login registration resets the retry counter and repeats a form or page
            // request; any other request code just hides the loading overlay.
            app.saveRegistrationLocal(result);
            FrameworkApp.retryCount = 0;
            if (this.requestCode == 789 && !lastSearchForm.equals("")) {
                loadForm(lastSearchForm, false);
            } else if (this.requestCode == 645) {
                loadPage(queryString);
            } else {
                showLoading(false);
            }
        }

        if (responseCode == 204) {
            showLoading(false);
        }

        if (responseCode == 206) {
            // 206 listings skip the main listing branch above and are processed by the application
            // instead.
            FrameworkApp.processListagem(this, result);
        }

        ActionDTO action = ContentListActivity.action;
        // The method parameter is compared here, not the field; 95412 is set on the connector by
        // the delete request in onActivityResult, and its result must be a String, "true" meaning
        // success.
        if (requestCode == 95412) {
            showLoading(false);
            if (((String) result).equals("true")) {
                Utils.successMessage(this, "", getString(R.string.msg_sucesso), getString(R.string.msg_form_excluido_sucesso), getString(R.string.bt_ok), "", false, null);

            } else {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_form_excluido_erro), getString(R.string.bt_ok), "", false, null);
            }
            finish();
        }

        showLoading(false);

        // From here on a back press also pops the shared history stack.
        historyEnabled = true;
    }

    /**
     * Replaces both slash kinds so a server-supplied title cannot create subfolders; for example
     * "x/y\z" becomes "x_y_z".
     */
    private static String singleFileName(String fileName) {
        return fileName.replace('/', '_').replace('\\', '_');
    }

    /**
     * Builds requestUrl from currentPath and the query, then sends it. The parameter shadows the
     * field, and only a String argument updates the field. Worked examples: path "api/list" and
     * query "id=5" give "api/list|?|id=5"; a path ending in "gallery/" or forceRefresh drops the
     * separator; a query with an http(s) scheme is appended as is. With fromForm set, no query is
     * added to the URL, because the query travels as the JSON body.
     */
    public final void loadPage(Object queryString) {
        if (queryString instanceof String) {
            this.queryString = (String) queryString;
        }

        queryStringData = queryString;

        showLoading(true);

        // The static action's path replaces currentPath once, and the action is then cleared for
        // later screens.
        if (action != null) {
            currentPath = action.getPath();
            action = null;
        }


        connector.setHandler(this);
        requestUrl = "";

        if (currentPath != null) {
            requestUrl += currentPath;
        }

        if (this.queryString != null && !this.queryString.equals("") && !this.queryString.contains("http://") && !this.queryString.contains("https://")) {
            if (!requestUrl.endsWith("gallery/") && (!fromForm) && !forceRefresh) {
                requestUrl += "|?|";
            }
            if (!fromForm) {
                requestUrl += this.queryString;
            }
        } else {
            if (this.queryString != null && !fromForm) {
                requestUrl += this.queryString;
            }
        }

        // Paging restarts at page 1 under code 645, so a re-authentication retry reloads this
        // page.
        requestCode = 645;
        try {
            pageNumberLong = 1;
            if (this.queryString != null) {
                visitedQueries.add(this.queryString);
            }
            // Online screens send the request on a background executor; otherwise the connector is
            // called directly on this thread.
            if (isOnline) {
                BackgroundExecutor.execute(new ContentRequestTask(connector, requestUrl, endPointPrefs.getUsuario(),
                        endPointPrefs.getSenha(), companyInfo.getId(), endPointPrefs.getAccess_token()));
            } else {
                if (fromForm) {
                    // A null form query is replaced by "|?|" before being parsed as the JSON body;
                    // the static form result is cleared after sending.
                    if (queryString == null) {
                        queryString = "|?|";
                    }
                    JsonParser parser = new JsonParser();
                    connector.sendIntegrationForm(requestUrl, parser.parse(queryString.toString()), endPointPrefs.getUsuario(), endPointPrefs.getSenha(),
                            companyInfo.getId(), endPointPrefs.getAccess_token());

                    FormDinamicoActivity.queryStringResultado = null;
                } else {
                    connector.fetchIntegrationList(requestUrl, endPointPrefs.getUsuario(), endPointPrefs.getSenha(), forceRefresh,
                            companyInfo.getId(), endPointPrefs.getAccess_token());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void showLoading(boolean visible) {
        if (visible) {
            if (companyInfo != null && companyInfo.getColor() != null && !Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {
                titleView.setTextColor(Utils.parseColor(companyInfo.getColor()));
                Utils.loadingBackgroundColor(this, loadingView, companyInfo.getColor());
            } else {
                titleView.setTextColor(getResources().getColor(R.color.white));
            }
            loadingLayout.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
            loadingView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Template "B" adds a PageHeaderViewImpl and "A" a PageHeaderViewLayout; any other template
     * leaves the container emptied, and a null header hides it.
     */
    public final void showHeader(PageHeaderDTO header) {
        if (header != null) {
            if (header.getTemplate() != null) {
                headerContainer.removeAllViews();

                if (header.getTemplate().equalsIgnoreCase("B")) {
                    PageHeaderViewImpl viewImpl = new PageHeaderViewImpl(this);
                    viewImpl.onFinishInflate();
                    viewImpl.setPageHeader(header);
                    headerContainer.addView(viewImpl);
                }

                if (header.getTemplate().equalsIgnoreCase("A")) {
                    PageHeaderViewLayout view = new PageHeaderViewLayout(this);
                    view.onFinishInflate();
                    view.setPageHeader(header);
                    headerContainer.addView(view);
                }
            }
        } else {
            headerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A null navigation hides the bar and records the screen under its plain name. Otherwise the
     * bar receives the company, prefs, listing and path, and the screen is recorded as "<screen
     * name>::<title>" when the title is non-empty.
     */
    public final void showNavigation(PageNavigationDTO navigation) {
        if (navigation == null) {
            navigationView.setVisibility(View.GONE);
            app.trackScreenRes(R.string.ConteudoActivity);
        } else {
            navigationView.company = companyInfo;
            navigationView.prefs = prefs;
            navigationView.pageData = initialListing;
            navigationView.currentPath = currentPath;
            navigationView.setPageNavigation(navigation);

            app.trackScreen(
                    getString(R.string.ConteudoActivity) +
                            (navigationView.titleView != null && !navigationView.titleView.getText().toString().isEmpty()
                                    ? ("::" + navigationView.titleView.getText().toString())
                                    : "")
            );
        }
    }

    /**
     * Adds a screen that a later successful form result in onActivityResult will finish and remove
     * from the end of the list.
     */
    public static void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new ArrayList<>();
        }
        activityStack.add(activity);
    }

    /**
     * The clicked button's tag must be a numeric string; it is used as the pager page index.
     */
    @Click({R.id.btp_todos, R.id.btp_favoritos})
    public void changeTabs(View view) {
        System.gc();
        viewPager.setCurrentItem(Integer.parseInt((String) view.getTag()));
    }

    /**
     * Sends the locally stored hash of the form, if any, with the request. openScreen picks code
     * 465, which opens the form when it arrives; false picks 789, used for a silent refetch. A
     * null id does nothing and leaves the loading overlay shown.
     */
    public final void loadForm(String formId, boolean openScreen) {
        showLoading(true);
        if (formId != null) {
            RealmQuery query = FrameworkApp.getRealm(this).where(FormDinamicoRealm.class);
            query.equalTo("formId", formId);
            FormDinamicoRealm formularioRealm = (FormDinamicoRealm) query.findFirst();
            String hash = null;
            if (formularioRealm != null) {
                hash = formularioRealm.getHash();
            }
            connector.setHandler(this);
            requestCode = openScreen ? 465 : 789;
            connector.getDynamicForm(formId, companyInfo.getId(), hash, encodedName, endPointPrefs.getAccess_token());
        }
    }

    /**
     * One Group array per tab, in tab order, copied through a Gson round trip so that search
     * filtering never changes the arrays kept here.
     */
    public ArrayList groupsPerTab = new ArrayList<>();

    /**
     * Latest text typed into the search field; a non-empty value makes buildContentTabs reapply
     * the filter after a rebuild.
     */
    public String searchText = "";

    /**
     * Rebuilds the pager tabs in one of three layouts. Without section actions and with a content
     * list: one tab button and one ContentFragment per entry, with tags "0", "1", "2" for three
     * entries. Without actions or content list: a single list tab. With actions: a list tab plus a
     * favorites tab. Group snapshots are taken only when the listing has a search section.
     */
    public final void buildContentTabs(ActionDTO[] actions, PageContentDTO contentSection) {
        groupsPerTab.clear();

        Bundle bundle = new Bundle();
        bundle.putSerializable("companyInfo", companyInfo);
        bundle.putString("TAG", "conteudoFragment");
        bundle.putInt("position", 0);

        // Old tab buttons, pages and adapter tabs are removed first, so a refresh does not stack
        // new tabs on the old ones.
        if (actions == null) {
            if (contentTabs.getChildCount() > 0) {
                contentTabs.removeAllViews();
                pagerAdapter.viewPager.removeAllViews();
                pagerAdapter.tabs.clear();
            }


            if (contentSection != null && contentSection.getContentList() != null) {
                if (contentSection.getContentList().length > 0) {
                    contentTabs.setVisibility(View.VISIBLE);
                    contentTabs.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1.0f;

                    for (int i = 0; i < contentSection.getContentList().length; i++) {
                        Bundle bundleCount = new Bundle();
                        bundleCount.putSerializable("companyInfo", companyInfo);
                        bundleCount.putString("TAG", "conteudoFragment");
                        bundleCount.putInt("position", i);
                        lastTabButton = new Button(this);
                        lastTabButton.setId(i);
                        lastTabButton.setTag(String.valueOf(i));
                        lastTabButton.setText(contentSection.getContentList()[i].getTitle());
                        lastTabButton.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
                        lastTabButton.setTextColor(getResources().getColor(R.color.white));
                        lastTabButton.setOnClickListener(tabClickListener);
                        lastTabButton.setLayoutParams(params);
                        lastTabButton.setTextColor(Utils.parseColor(companyInfo.getColorBaseFont() != null ? companyInfo.getColorBaseFont() : "#FFF"));
                        contentTabs.addView(lastTabButton);

                        if (listing != null && listing.getPageSearch() != null && listing.getPageContent() != null && listing.getPageContent().getContentList() != null) {
                            String json = gson.toJson(listing.getPageContent().getContentList()[i].getGroupList());
                            groupsPerTab.add(gson.fromJson(json, Group[].class));
                        }

                        // Only the first button is highlighted on creation; later tabs get a
                        // firstTab=false flag in their arguments.
                        if (i == 0) {
                            selectTab(0, lastTabButton);
                        } else {
                            bundleCount.putBoolean("firstTab", false);
                        }

                        if (!searchText.isEmpty()) {
                            bundleCount.putBoolean("isPullToRefresh", pullToRefresh);
                        }

                        pagerAdapter.addTab(bundleCount, getString(R.string.lb_lista_caps), ContentFragment.class);
                    }
                    // An active search is applied again to the rebuilt tabs.
                    if (!searchText.isEmpty()) {
                        filterGroups();
                    }
                } else {
                    tabsLayout.setVisibility(View.GONE);
                    pagerAdapter.addTab(bundle, getString(R.string.lb_lista_caps), ContentFragment.class);
                }
            } else {
                if (listing != null && listing.getPageSearch() != null && listing.getPageContent() != null) {
                    String json = gson.toJson(listing.getPageContent().getGroupList());
                    groupsPerTab.add(gson.fromJson(json, Group[].class));
                }
                tabsLayout.setVisibility(View.GONE);

                if (!searchText.isEmpty()) {
                    filterGroups();
                    bundle.putBoolean("isPullToRefresh", pullToRefresh);
                }

                pagerAdapter.addTab(bundle, getString(R.string.lb_lista_caps), ContentFragment.class);
            }
        } else {

            if (actions.length > 0) {
                pagerAdapter.addTab(bundle, getString(R.string.lb_lista_caps), ContentFragment.class);

                tabsLayout.setVisibility(View.VISIBLE);
                tabsLayout.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
                // The favorites tab's object type comes from the first section action's first
                // parameter, which must exist.
                bundle.putString("tipoObjeto", actions[0].getFirstParameter().getValue());
                bundle.putString("TAG", "conteudoFragmentFavorito");
                pagerAdapter.addTab(bundle, getString(R.string.lb_favoritos_caps), FavoritePatientsFragment2.class);

                Group[] contentGroupList = null;
                selectTab(0, null);

                // Groups come from the first content entry, or from the page's own list when there
                // are no entries; item arrays are cloned so the snapshot does not share them with
                // the listing.
                if (listing != null && listing.getPageSearch() != null && listing.getPageContent() != null) {
                    if (listing.getPageContent().getContentList() != null && listing.getPageContent().getContentList().length > 0) {
                        contentGroupList = listing.getPageContent().getContentList()[0].getGroupList();
                    } else if (listing.getPageContent().getGroupList() != null && listing.getPageContent().getGroupList().length > 0) {
                        contentGroupList = listing.getPageContent().getGroupList();
                    }
                    if (contentGroupList != null && contentGroupList.length > 0) {
                        ArrayList<Group> groups1 = new ArrayList<>();

                        for (int j = 0; j < contentGroupList.length; j++) {
                            Group group = contentGroupList[j];
                            String json = gson.toJson(group);
                            Group group1 = gson.fromJson(json, Group.class);
                            group1.setItemsList(group.getItemsList().clone());
                            groups1.add(group1);
                        }
                        Group[] groups = new Group[groups1.size()];
                        groupsPerTab.add(groups1.toArray(groups));
                    }
                }
            }
        }

        // After a pull-to-refresh rebuild, the pager returns to the tab the user had selected.
        if (pullToRefresh && selectedTabIndex > -1) {
            viewPager.setCurrentItem(selectedTabIndex);
        }
    }

    /**
     * Runs on the UI thread so that filterGroups, which runs in the background, can call it. Only
     * a ContentListFragment tab is reloaded with the listing, together with the search section's
     * no-result message if any.
     */
    @UiThread
    public void refreshPager() {
        System.gc();
        if (pagerAdapter.getItem(pagerAdapter.getCurrentTab()) instanceof ContentListFragment) {
            String noResultMessage = null;
            if (listing.getPageSearch() != null && listing.getPageSearch().getNoResultMessage() != null) {
                noResultMessage = listing.getPageSearch().getNoResultMessage();
            }
            ((ContentListFragment) pagerAdapter.getItem(pagerAdapter.getCurrentTab())).loadPage(listing, true, navigationView.titleView.getText().toString(), true, noResultMessage);
        }
    }

    /**
     * Highlights the tapped tab, moves the pager to the index in its tag and remembers it for
     * filtering and refresh; exceptions are printed and ignored.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                selectedTab = (Button) v;
                final int position = Integer.parseInt(v.getTag().toString());
                selectedTabIndex = position;
                selectTab(position, v);

                System.gc();

                viewPager.setCurrentItem(position);

                selectedTab.setTextColor(Utils.parseColor(companyInfo.getColorBaseFont() != null ? companyInfo
                        .getColorBaseFont() : "#FFF"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * When called from refreshContent, pullToRefresh is already true, so the page is reloaded
     * through loadPage with the stored query. Otherwise the same URL is fetched again. A null
     * requestUrl closes the screen.
     */
    public final void reloadPage() throws Exception {
        if (requestUrl != null) {
            if (pullToRefresh) {
                loadPage(queryStringData);
            } else {
                connector.fetchIntegrationList(requestUrl, endPointPrefs.getUsuario(), endPointPrefs.getSenha(), forceRefresh, companyInfo.getId(), endPointPrefs.getAccess_token());
            }
        } else {
            finish();
        }
    }

    /**
     * Created with the constructing thread's looper, which is the main thread for an activity, so
     * the search runnable runs there.
     */
    public Handler searchHandler = new Handler();
    // Debounced search: filters locally for offline searches, otherwise restores the tab's groups
    public Runnable searchRunnable = new Runnable() {

        @Override
        public void run() {
            // Only an "offline" search with text filters locally; clearing the text or any other
            // search type restores the saved groups for the selected tab.
            if (listing != null && listing.getPageSearch().getSearchType() != null
                    && listing.getPageSearch().getSearchType().equalsIgnoreCase("offline")
                    && searchText.length() > 0) {
                filterGroups();
            } else {
                applyGroupsToTab();
            }
        }
    };

    /**
     * Requests page number page as a JSON body. queryStringData is parsed as JSON, or converted
     * from query-string form, and "pageNumber" is added as a string. If requestUrl holds a "?",
     * the key=value pairs after the last "?" are merged into the body and the URL is cut at its
     * first "|". A pair without "=" throws and aborts the request. The page and URL are also saved
     * in prefs, so a 456 result can resume from them.
     */
    public final void loadNextPage(long page) {
        isPaginating = true;

        try {
            prefs.setPaginaAtual(page);
            prefs.setUrlAtual(requestUrl);
            pageNumberLong = page;
            requestCode = 645;

            if (queryStringData == null) {
                queryStringData = new JsonObject();

            }
            JsonElement json = null;

            try {
                json = new JsonParser().parse(queryStringData.toString()).getAsJsonObject();
                json.getAsJsonObject().addProperty("pageNumber", String.valueOf(pageNumberLong));
            } catch (Exception e) {
                json = Utils.queryStringToJson(queryStringData.toString());
                json.getAsJsonObject().addProperty("pageNumber", String.valueOf(pageNumberLong));
            }

            if (requestUrl != null && requestUrl.contains("?")) {
                String[] parameters = requestUrl.substring(requestUrl.lastIndexOf("?")).replace("?", "").split("&");
                requestUrl = requestUrl.substring(0, requestUrl.indexOf("|"));

                for (String param : parameters) {
                    if (!param.equals("|")) {
                        String key = param.substring(0, param.indexOf("="));
                        String value = param.substring(param.indexOf("=") + 1);
                        try {
                            json.getAsJsonObject().addProperty(key, value);
                        } catch (Exception e) {
                        }
                    }
                }
            }


            connector.sendIntegrationForm(requestUrl, json, endPointPrefs.getUsuario(), endPointPrefs.getSenha(),
                    companyInfo.getId(), endPointPrefs.getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Colors fall back to the company's base color when the search section gives none. Each text
     * change cancels the pending search and reposts it one second later, so typing "ana" quickly
     * runs a single search one second after the last key. A null section hides the bar.
     */
    public final void setupSearch(PageSearchDTO searchInfo) {
        if (searchInfo != null) {
            try {
                if (searchInfo.getBackground() != null && !searchInfo.getBackground().isEmpty()) {
                    searchView.background.setBackgroundColor(Utils.parseColor(searchInfo.getBackground()));
                } else {
                    searchView.background.setBackgroundColor(Utils.parseColor(companyInfo.getColorBase()));
                }

                if (searchInfo.getColor() != null && !searchInfo.getColor().isEmpty()) {
                    searchView.firstLabel.setTextColor(Utils.parseColor(searchInfo.getColor()));
                } else {
                    searchView.firstLabel.setTextColor(Utils.parseColor(companyInfo.getColorBase()));
                }

                if (searchInfo.getColor() != null && !searchInfo.getColor().isEmpty()) {
                    searchView.secondLabel.setTextColor(Utils.parseColor(searchInfo.getColor()));
                } else {
                    searchView.secondLabel.setTextColor(Utils.parseColor(companyInfo.getColorBase()));
                }

                searchView.secondLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchView.searchField.setText("");
                    }
                });

                if (searchInfo.getHint() != null && !searchInfo.getHint().isEmpty()) {
                    searchView.searchField.setHint(searchInfo.getHint());
                }

                searchView.searchField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        searchText = s.toString();
                        searchHandler.removeCallbacks(searchRunnable);
                        searchHandler.postDelayed(searchRunnable, 1000);
                    }
                });

                searchView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            searchView.setVisibility(View.GONE);
        }

    }

    /**
     * The form opens in search mode under code 465, so its result arrives in onActivityResult's
     * 465 branch.
     */
    public final void openFormScreen(FormDinamicoDTO form) {
        FormDinamicoActivity_.intent(this).queryString(queryString).formulario(form).companyInfo(companyInfo).isPesquisa(true).startForResult(465);
    }

    /**
     * Any returned intent supplies the refresh flag and takes the form's static query result as
     * the new query data. Result 456 resumes paging from the saved page and URL. A successful 465
     * hides the chrome, may finish the last stacked screen, and reloads this page with the form
     * answers as body; a cancelled 465 closes the screen.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean refresh = false;

        ActionDTO.context = this;

        if (data != null) {
            refresh = data.getBooleanExtra("refresh", false);
            queryStringData = FormDinamicoActivity.queryStringResultado;
        }

        if (resultCode == 456) {
            requestUrl = prefs.getUrlAtual();
            loadNextPage(prefs.getPaginaAtual());
        }

        if (requestCode == 465) {
            if (resultCode == RESULT_OK) {
                navigationView.setVisibility(View.GONE);
                tabsLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                isPaginating = false;
                try {
                    if (action != null) {
                        // For authentication actions, the current query is saved per user and
                        // company before the path is taken from the action.
                        if (ActionDTO.isAuthAction) {
                            saveCredentialQuery();
                        }

                        currentPath = action.getPath();

                        // The last stacked screen is closed unless the path contains
                        // "VALIDARCLIENTE".
                        if (!currentPath.contains("VALIDARCLIENTE") && activityStack != null && activityStack.size() > 0) {
                            ((Activity) activityStack.get(activityStack.size() - 1)).finish();
                            activityStack.remove(activityStack.size() - 1);
                        }
                    }
                    fromForm = true;
                    loadPage(queryStringData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 0) {
                action = null;
                finish();
            }
        }

        boolean refreshed;
        // A refresh runs for result 6 with the refresh flag, for a 789 request with the flag, or
        // always when forceRefresh was passed.
        if ((resultCode == 6 && refresh) || (requestCode == 789 && refresh) || forceRefresh) {
            refreshLayout.setRefreshing(true);
            refreshContent();
            refreshed = true;
        } else {
            refreshed = false;
        }
        // Without an earlier refresh, result 668 or any non-cancel, non-465 result with the flag
        // refreshes when online; offline it closes the screen.
        if ((resultCode == 668 && !refreshed && refresh) ||
                (requestCode != 465 && !refreshed && resultCode != 0 && refresh)) {
            if (util.hasInternetConnection()) {
                refreshLayout.setRefreshing(true);
                refreshContent();
            } else {
                finish();
            }
        }

        // A form-list screen returned an attendance to delete; the delete request is tagged 95412,
        // and its reply is handled in onConnectionSuccess. data must be non-null here.
        if (requestCode == 5769 && resultCode == RESULT_OK) {

            String attendanceId = data.getStringExtra("attendanceId");
            boolean isFormsAndNps = data.getBooleanExtra("isFormsAndNps", false);

            if (attendanceId != null) {
                showLoading(true);
                connector.setHandler(this);
                ActionDTO currentListAction = ContentListActivity.action;
                connector.setRequestCode(95412);
                try {
                    connector.deleteForm(attendanceId, companyInfo.getId(), encodedName, endPointPrefs.getAccess_token(), isFormsAndNps);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * If the first left navigation action is named "home", its listener runs instead of the normal
     * back action. Missing listing parts make the lookup throw, which leaves isHome false. An
     * "open-goto" activity name first reopens the main menu with CLEAR_TOP and is then cleared.
     * Every exception is swallowed.
     */
    @Override
    public final void onBackPressed() {
        boolean isHome = false;
        ActionDTO homeAction = null;
        try {
            isHome = listing.getPageNavigation().getLeft().getActions()[0].getName().equalsIgnoreCase("home");
            homeAction = listing.getPageNavigation().getLeft().getActions()[0];
        } catch (Exception e) {
        }

        try {
            if (ActionDTO.activityName != null && ActionDTO.activityName.equals("open-goto")) {
                ActionDTO.activityName = null;
                Intent i = new Intent(activity, NewMenuPrincipalActivity_.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }
            if (isHome && homeAction != null) {
                homeAction.getListener(this, null).onClick(null);
            } else {
                // Both branches call the normal back handling; the shared history stack is popped
                // only after a reply has enabled history.
                if (historyEnabled) {
                    if (historyStack.size() > 0) {
                        historyStack.remove(historyStack.size() - 1);
                    }
                    super.onBackPressed();
                } else {
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final void onConnectionError(int requestCode, int responseCode, Object reason) {
        if (responseCode != 401 && (responseCode != 411)) {
            showLoading(false);
        }
        historyEnabled = true;
        if (reason instanceof EOFException) {
            return;
        } else if (responseCode == 400) {
            if (FrameworkApp.authFailCount >= 2) {
                app.logout();
            }

            if (reason instanceof GenericResponseDTO) {
                GenericResponseDTO generic = (GenericResponseDTO) reason;
                if (requestCode == 789) {
                    return;
                }
                Utils.errorMessage(this, "", getString(R.string.msg_erro), generic.message, getString(R.string.bt_ok), "", false, generic.actions);
            } else {
                if (requestCode == 789) {
                    return;
                }
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false, new ActionDTO[0]);

            }

        } else if (responseCode == 404) {
            // 404 shows the reason in a dialog and closes the screen, except when the saved code
            // is 789 or 465, where it returns silently.
            if (this.requestCode != 789 && this.requestCode != 465 && responseCode > 0) {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), reason.toString(), getString(R.string.bt_ok), "", false, null);
                if (this.requestCode == 465) {
                    return;
                }
            } else {
                return;
            }
        } else if (responseCode == 401) {
            // A 401 while not logged in, with fewer than two failures, sets code 3253 so the
            // re-authentication reply reloads the page. While the updated failure count stays
            // below two the screen waits for that reply.
            if (FrameworkApp.authFailCount < 2 && !prefs.isLogado()) {
                this.requestCode = 3253;
            }
            if ((FrameworkApp.authFailCount = app.handleAuthRetry(this, connector, FrameworkApp.authFailCount, null)) < 2) {
                return;
            }
        } else {
            // 411 is passed to a shared handler together with the paging flag; drawn content is
            // marked as stale.
            if (responseCode == 411) {
                contentLoaded = false;
                prefs.setPaginacao(isPaginating);
                Utils.tratamento411(this, reason, connector, isPaginating);
                return;
            }
            if (responseCode == 500) {
                showLoading(false);
            } else {
                // Timeouts and IllegalStateException get a slow-server message. Other positive
                // codes, or code 0 with request code 0, get a generic one. Outside paging the
                // screen then goes back before finish runs.
                if (reason instanceof SocketTimeoutException || reason instanceof IllegalStateException) {
                    Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_demora_servidor), getString(R.string.bt_ok), "", false, null);
                } else if (responseCode > 0 || (responseCode == 0 && requestCode == 0)) {
                    Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false, null);
                }
                if (!isPaginating) {
                    try {
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        finish();
    }

    /**
     * Reloads with the current query when the local "refreshListReceiver" broadcast arrives; a
     * null query is ignored.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (queryString != null) {
                loadPage(queryString);
            }
        }
    };

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Goes back first and then shows the no-connection dialog, using this screen as its context.
     */
    @Override
    public final void onNoConnection() {
        showLoading(false);
        onBackPressed();
        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false, null);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0: {
                // Requires the camera permission requested in init to be granted. A denial
                // or an interrupted request with empty results closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startBarcodeScan();
                } else {
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Restores a copy of the selected tab's saved groups into its content entry, or into the
     * page's own group list when there are no entries. When no snapshot exists for that index, the
     * pager is just reloaded.
     */
    public final void applyGroupsToTab() {
        if (groupsPerTab.size() > selectedTabIndex) {
            if (listing != null && listing.getPageContent() != null && listing.getPageContent().getContentList() != null) {
                listing.getPageContent().getContentList()[selectedTabIndex].setGroupList(((Group[]) groupsPerTab.get(selectedTabIndex)).clone());
            } else if (listing != null && listing.getPageContent() != null) {
                listing.getPageContent().setGroupList((Group[]) ((Group[]) groupsPerTab.get(selectedTabIndex)).clone());
            }
        }
        refreshPager();
    }

    /**
     * Stores the current query under "queryStringCredencialAuth" in a preferences file named from
     * the current user id and company id; commit writes it synchronously.
     */
    public final void saveCredentialQuery(){
        SharedPreferences.Editor editor = getSharedPreferences(FrameworkApp.currentUser.getUserId() + companyInfo.getId(),
                Context.MODE_PRIVATE).edit();
        editor.putString("queryStringCredencialAuth", queryString);
        editor.commit();
    }

    /**
     * Runs on a background thread and hands the result to refreshPager, which runs on the UI
     * thread. A group whose title contains the text is kept whole. Otherwise it is kept with only
     * the items that have a matching detail; details starting with "http" are skipped. Any
     * exception stops the filter silently.
     */
    @Background
    public void filterGroups() {
        try {
            // Worked example: "Ana Júlia" becomes "ana júlia", NFD splits the accented u into u
            // plus a combining mark, and stripping leaves "anajulia".
            String search = searchView.searchField.getText().toString();

            ArrayList<Group> groups1 = new ArrayList<>();

            // The query, titles and details are all normalized before being stripped to ASCII
            // letters and digits; all are lower-cased.
            search = Normalizer.normalize(search.toLowerCase(), Normalizer.Form.NFD).replaceAll("[^a-zA-Z0-9]", "");

            // The snapshot is read for the pager's current page, but the filtered groups are
            // written to selectedTabIndex below; both must refer to the same tab.
            Group[] groups = ((Group[]) groupsPerTab.get(viewPager.getCurrentItem())).clone();

            for (Group group : groups) {
                String title = Normalizer.normalize(group.getTitle() != null ? group.getTitle().toLowerCase() : "", Normalizer.Form.NFD).
                        replaceAll("[^a-zA-Z0-9]", "");

                String text = Normalizer.normalize(search.toLowerCase(), Normalizer.Form.NFD);
                // contains already covers startsWith; an empty search text matches every title, so
                // all groups are kept.
                if (title.startsWith(text) || title.contains(text)) {
                    Group group1 = group.clone();
                    groups1.add(group1);
                } else {
                    if (group.getItemsList() != null && group.getItemsList().length > 0) {
                        ArrayList<Item> itemList = new ArrayList<>();
                        boolean itemMatched = false;
                        for (Item item : group.getItemsList()) {
                            boolean itemMatchedValue = false;
                            if (item != null && item.getDetails() != null && item.getDetails().size() > 0) {
                                for (Detail detail : item.getDetails()) {
                                    if (!detail.getValue().startsWith("http")) {
                                        String value = Normalizer.normalize(detail.getValue().toLowerCase(), Normalizer.Form.NFD).
                                                replaceAll("[^a-zA-Z0-9]", "");

                                        if (value.startsWith(text) || value.contains(text)) {
                                            if (!itemList.contains(item)) {
                                                itemList.add(item);
                                            }
                                            itemMatchedValue = true;
                                        }
                                    }
                                }
                            }
                            if (itemMatchedValue) {
                                itemMatched = true;
                            }
                        }
                        if (itemMatched) {
                            Group group1 = group.clone();
                            group1.setItemsList(itemList);

                            groups1.add(group1);
                        }
                    }
                }

            }
            // The filtered groups replace the working listing's groups; the snapshot in
            // groupsPerTab is kept for applyGroupsToTab.
            if (listing.getPageContent().getContentList() != null) {
                listing.getPageContent().getContentList()[selectedTabIndex].setGroupList(groups1);
            } else {
                listing.getPageContent().setGroupList(groups1);
            }

            refreshPager();
        } catch (Exception e) {

        }
    }

    /**
     * Resets every button in both tab layouts to the unselected background; each child must be a
     * Button or the cast throws. The chosen tab gets the selected background and the company font
     * color, defaulting to "#FFF". With no view given, child position of tabsLayout is used, so it
     * must exist.
     */
    public final void selectTab(int position, View viewTab) {
        for (int i = 0; i < contentTabs.getChildCount(); i++) {
            Button btnTag = (Button) contentTabs.getChildAt(i);
            btnTag.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        }

        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            Button btnTag = (Button) tabsLayout.getChildAt(i);
            btnTag.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        }

        if (viewTab != null) {
            viewTab.setBackgroundResource(R.drawable.pager_tab_strip_meus_exames_bg_selected);
            Button tabSelected = (Button)viewTab;
            tabSelected.setTextColor(getResources().getColor(android.R.color.white));
            tabSelected.setTextColor(Utils.parseColor(companyInfo.getColorBaseFont() != null ? companyInfo
                    .getColorBaseFont() : "#FFF"));
        } else {
            Button tabSelected = (Button) tabsLayout.getChildAt(position);
            tabSelected.setBackgroundResource(R.drawable.pager_tab_strip_meus_exames_bg_selected);
            tabSelected.setTextColor(getResources().getColor(android.R.color.white));
            tabSelected.setTextColor(Utils.parseColor(companyInfo.getColorBaseFont() != null ? companyInfo
                    .getColorBaseFont() : "#FFF"));
        }
    }

    /**
     * With sections, the offscreen limit is one less than the number of actions (two actions give
     * one); without sections it is the number of content entries or 1. A new adapter is created
     * before buildContentTabs. Exceptions during the build are printed, and pullToRefresh is
     * cleared afterwards.
     */
    public final void setupViewPager(Section sections, PageContentDTO pageContent) {
        viewPager.setVisibility(View.VISIBLE);
        if (sections != null) {
            try {
                viewPager.setOffscreenPageLimit(sections.getActions().length - 1);
                pagerAdapter = new ActivityTabPagerAdapter(this, viewPager);
                buildContentTabs(sections.getActions(), pageContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            viewPager.setOffscreenPageLimit(pageContent != null && pageContent.getContentList() != null && pageContent.getContentList().length > 0 ? pageContent.getContentList().length : 1);
            try {
                pagerAdapter = new ActivityTabPagerAdapter(this, viewPager);
                buildContentTabs(null, pageContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pullToRefresh = false;
    }
}
