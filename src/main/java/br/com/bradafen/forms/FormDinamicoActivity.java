/*
 * Runs a multi-page dynamic form. The form DTO comes from LoadFormActivity.currentForm or from the
 * formulario extra. init splits it into one SubFormFragment per child, plus an optional revision
 * page. A FormPageController tracks the visible page, and a PageIndicator draws numbered steps
 * with progress lines. The next and previous buttons validate the current page before swapping
 * fragments. Confirming either stores the answer in Realm with a pending or unfinished status
 * (offline path), or writes every answer into the static queryStringResultado JSON and hands the
 * form to formRetornoInterface. Child views open other screens through startActvForResult, which
 * remembers the requester so onActivityResult can route the data back. Much of the state is static
 * (current instance, result JSON, location, progress dialog, combo-loading flag), so it is shared
 * with nested sub-form activities started from here.
 */
package br.com.bradafen.forms;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.fragments.SubFormFragment;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.forms.services.FormRetornoInterface;
import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.AudioRequestDTO;
import br.com.bradafen.forms.ws.FileRequestDTO;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;
import br.com.bradafen.forms.ws.FormViewsCallback;
import br.com.bradafen.forms.ws.LocationDTO;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.gui.LoadFormActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.realmobjects.ProfileUsuarioRealm;
import br.com.bradafen.model.ws.AttachmentsDTO;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.Gson;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.widgets.AppHeaderView;
import app.ui.widgets.IndicatorLayoutListener;
import app.ui.widgets.InjectedPageIndicatorItem;
import app.ui.widgets.LoadingView;
import app.ui.widgets.PageIndicator;
import app.ui.widgets.PageIndicatorItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_form_dinamico)
public class FormDinamicoActivity extends BaseActivity implements FormViewsCallback {

    public static final String EXTRA_FORM_ID = "br.com.example.paciente.forms.extra_form_id";

    @Bean
    public AppPrefsCripto prefs;

    public Utils util;

    @ViewById
    public ButtonPlus btConfirmar, btAnterior, btProximo, btAdicionar;

    @ViewById
    public AppHeaderView header;

    @ViewById
    public FrameLayout fragSubform;

    @ViewById
    public LinearLayout llTabList, llPageIndicator;

    @ViewById(R.id.rl_page_control)
    public RelativeLayout rlPageControl;

    @ViewById(R.id.your_state_progress_bar_id)
    public PageIndicator stateProgressBar;

    @ViewById
    public HorizontalScrollView svPageIndicator;

    /**
     * One indicator per page, in the same order as subforms, including the revision page when
     * present. drawPageIndicators reads their descriptions as the step titles.
     */
    public ArrayList<PageIndicatorView> pageIndicators;

    /**
     * Request code for targets that startActvForResult does not map to anything else.
     * onActivityResult forwards its data only when the result is RESULT_OK.
     */
    private final int REQUEST_IMG = 100;

    /**
     * Request code used for FileUploadFormView targets. As with REQUEST_IMG, its data is forwarded
     * only on RESULT_OK.
     */
    private final int REQUEST_FILE = 220;

    /**
     * Page fragments in display order. After loadForm they are handed to formPageController, which
     * decides which one is shown.
     */
    public ArrayList<SubFormFragment> subforms;

    /**
     * Every field of every page in one flat list. It feeds the revision page and the JSON built in
     * confirmar. While it is null or empty, confirmar does nothing beyond making the button
     * unclickable.
     */
    public ArrayList<SubFormDTO> allFields;

    public AlertDialog dialog_offline;

    public FormPageController formPageController;

    /**
     * Starts true and is cleared by setHeader when editing a form that is not a draft. When false,
     * the header shows cancel instead of save-draft, and the cancel dialog keeps its default
     * texts.
     */
    private boolean enableSalvarRascunho = true;

    /**
     * Private preferences file whose name is the current user id followed by the company id. It is
     * opened in init.
     */
    public static SharedPreferences sharedPref;
    public static String modulo;
    public static String formId;
    public static String identifierUnique;
    public static String dtCreated;
    public static String formRootParentId;
    public String path = "";
    public String[] queryStringParams;
    /**
     * Static pointer to the latest instance. init sets it only when it receives a form through
     * LoadFormActivity.currentForm, and getFormAtual returns it.
     */
    public static FormDinamicoActivity formDinamicoActivity;

    public static ArrayList<Media> midiasParaRemocao = new ArrayList<>();

    /**
     * Runs once after view injection. In order, it adopts a pending form, styles the buttons,
     * resolves the current user, parses queryString, builds the pages, optionally seeds the
     * location and prepares the progress dialog. Any exception shows the generic error dialog.
     * LoadFormActivity.currentForm is cleared outside the try, so the handoff is consumed exactly
     * once either way.
     */
    @AfterViews
    public void init() {

        // When the app field was not set, fall back to the application singleton.
        if (app == null) {
            app = FrameworkApp.instance;
        }

        try {

            // Informational dialog shown when editing an answer saved offline, before the form is
            // built.
            if (showInfEditOfflineForm) {
                Utils.infoMessage(this, "", null, getString(R.string.msg_info_edit_offline_form),
                        getString(R.string.bt_ok), "",
                        false, false);
            }

            // A form handed over through the static field takes precedence over the formulario
            // extra.
            if (LoadFormActivity.currentForm != null) {
                formDinamicoActivity = this;
                formulario = LoadFormActivity.currentForm;
            }

            // Button styling applies only when the company defines a primary color. Text uses
            // colorBaseFont, falling back to "#FFF", and each button gets a background drawable
            // built from the primary color.
            if (companyInfo.getColor() != null) {
                String colorBaseFont = "#FFF";
                if (companyInfo.getColorBaseFont() != null) {
                    colorBaseFont = companyInfo.getColorBaseFont();
                }
                btConfirmar.setTextColor(Utils.parseColor(colorBaseFont));
                btAnterior.setTextColor(Utils.parseColor(colorBaseFont));
                btProximo.setTextColor(Utils.parseColor(colorBaseFont));
                btAdicionar.setTextColor(Utils.parseColor(colorBaseFont));

                btConfirmar.setBackground(Utils.getBackgroundDrawable(companyInfo.getColor()));
                btConfirmar.setAllCaps(false);

                btAnterior.setBackground(Utils.getBackgroundDrawable(companyInfo.getColor()));
                btAnterior.setAllCaps(false);

                btProximo.setBackground(Utils.getBackgroundDrawable(companyInfo.getColor()));
                btProximo.setAllCaps(false);

                btAdicionar.setBackground(Utils.getBackgroundDrawable(companyInfo.getColor()));
                btAdicionar.setAllCaps(false);
            }

            // With no cached user, the first stored profile for the saved user id becomes the
            // current user. The next line needs its id to name the preferences file.
            if (FrameworkApp.currentUser == null) {
                ArrayList<DadosUsuarioResponseDTO> pRealms = getCarregarProfile();
                if (pRealms.size() > 0) {
                    FrameworkApp.currentUser = pRealms.get(0);
                }
            }
            sharedPref = getSharedPreferences(FrameworkApp.currentUser.getUserId() + companyInfo.getId(), Context.MODE_PRIVATE);
            sharedPref.getString("CompanyToken", "");

            // The tracked screen name is the FormDinamico string plus "::" and the title, or just
            // the base string when the title is empty.
            if (formulario != null && formulario.getTitle() != null) {
                app.trackScreen(getString(R.string.FormDinamico)
                        + (!formulario.getTitle().isEmpty() ? "::" + formulario.getTitle() : ""));
                setHeader();
            }


            // path takes the text before "?", or the whole string when it holds neither "?" nor
            // "=". For "a/b?x=1" path becomes "a/b", and for "x=1" it stays "". All "?" are then
            // removed and the rest is split on "&", so "?x=1&y=2" gives ["x=1","y=2"]. These pairs
            // are passed to every page in loadForm.
            if (queryString != null && !queryString.isEmpty()) {

                if (!queryString.contains("?") && !queryString.contains("=")) {
                    path = queryString;
                } else if (queryString.contains("?")) {
                    if (!queryString.substring(0, queryString.indexOf("?")).isEmpty()) {
                        path = queryString.substring(0, queryString.indexOf("?"));
                    }
                }

                queryString = queryString.replace("?", "");
                queryStringParams = queryString.split("\\&");

                // The order number is the text after "NumeroOrdem=" (12 characters) up to the next
                // "&" or the end. For "a=1&NumeroOrdem=55&b=2" and for "a=1&NumeroOrdem=55" it is
                // "55".
                try {
                    if (queryString.contains("NumeroOrdem"))
                        formulario.setNumeroOrdem(queryString
                                .substring(queryString.indexOf("NumeroOrdem=") + 12).split("\\&")[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Without a form there is nothing to show: the activity reports RESULT_CANCELED and
            // finishes.
            if (formulario != null) {
                loadForm();

                // Auto-location uses two sources. The last known location fills the form
                // immediately when one exists. The registered listener waits for a fresh fix and
                // then overwrites it.
                if (formulario.isAutoLocation() && formulario.getLocation() == null) {
                    final LocationListener ll = new LocationListener() {
                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onProviderDisabled(String provider) {

                        }

                        @Override
                        public void onLocationChanged(Location location) {
                            // The first fix is stored in the static location, which
                            // onRequestPermissionsResult prefers over a new lookup. The listener
                            // then unregisters itself, so only that one fix is used.
                            FormDinamicoActivity.location = location;
                            LocationManager lManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            lManager.removeUpdates(this);
                            if (location != null) {
                                if (formulario != null) {
                                    formulario.setLocation(new LocationDTO());
                                    formulario.getLocation().setLat("" + location.getLatitude());
                                    formulario.getLocation().setLon("" + location.getLongitude());
                                }
                            }
                        }
                    };
                    Utils.getLocation(this, ll);
                    Location location = Utils.getLastKnownLocation(this);
                    if (location != null) {
                        formulario.setLocation(new LocationDTO());
                        formulario.getLocation().setLat("" + location.getLatitude());
                        formulario.getLocation().setLon("" + location.getLongitude());

                        new Gson().toJson(formulario.getLocation());
                    }
                }
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }

            utils.removeDialog();

            if (formulario != null) {
                // The confirm button uses the form's own label, or the default send string when
                // the form has none or is missing.
                btConfirmar.setText(formulario.getOkButtonLabel() != null ? formulario.getOkButtonLabel() : getString(R.string.bt_enviar));
            } else {
                btConfirmar.setText(getString(R.string.bt_enviar));
            }
            btConfirmar.setAllCaps(false);

            // The dialog is static, so it is created only when no instance has one yet, or after
            // hideDialogo cleared it.
            if (dialog == null) {
                dialog = new ProgressDialog(this);
                dialog.setTitle(getString(R.string.app_name));
                dialog.setMessage(getString(R.string.enviando));
                dialog.setCancelable(false);
            }

            // Light company colors get a tinted loading background and a label in that color. Dark
            // colors keep the layout defaults here; showLoading turns the label white for them.
            if (viewloading != null && !Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {
                Utils.loadingBackgroundColor(this, viewloading, companyInfo.getColor());
                tvpLableCarregando.setTextColor(Utils.parseColor(companyInfo.getColor()));
            }
            // Submissions in callFormFinalize go through this static reference to the
            // LoadFormActivity instance.
            formRetornoInterface = LoadFormActivity.instance;

        } catch (Exception e) {
            e.printStackTrace();
            Utils.errorMessage(this, "", getString(R.string.msg_erro),
                    getString(R.string.msg_erro_generico), getString(R.string.ok), "", false);

        }
        LoadFormActivity.currentForm = null;
    }

    /**
     * Reads the profiles for the stored user id from Realm and caches the first one as
     * FrameworkApp.currentUser. Any exception is printed, and the empty list created up front is
     * returned.
     */
    private ArrayList<DadosUsuarioResponseDTO> getCarregarProfile() {
        ArrayList<DadosUsuarioResponseDTO> result = new ArrayList<>();
        try {
            result = new ProfileUsuarioRealm().getProfileById(initRealm() ,prefs.getUserId());
            if (result.size() > 0) {
                FrameworkApp.currentUser = result.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Rebuilds the step bar from scratch. It collects the page titles, clears the old items,
     * configures a dashed company-colored paint for completed progress and a gray dotted paint for
     * the rest, and adds one numbered item per page with only the first active. Both loadForm and
     * gotoFirstPage call it, so each call resets the bar to page 1.
     */
    private void drawPageIndicators() {
        int size = pageIndicators.size();
        String[] list = new String[size];
        int i = 0;
        for (PageIndicatorView view : pageIndicators) {
            String str = view.tvDesc.getText().toString();
            list[i++] = str;
        }

        stateProgressBar.company = companyInfo;
        stateProgressBar.scrollView = svPageIndicator;
        stateProgressBar.itemContainer.removeAllViews();

        // linha tracejada na cor da empresa
        int lineColor = Utils.parseColor(stateProgressBar.company.getColor());
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(10.0F);
        linePaint.setColor(lineColor);
        // A 10px stroke with 10px dashes and 10px gaps.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10.0F, 10.0F}, 0.0F));
        stateProgressBar.selectedLinePaint = linePaint;

        // linha pontilhada cinza
        int dotColor = Utils.parseColor("#666666");
        int dotWidth = (int) stateProgressBar.getContext().getResources().getDimension(R.dimen.indicator_line_width);
        stateProgressBar.linePaint = new Paint(Paint.STRIKE_THRU_TEXT_FLAG);
        stateProgressBar.linePaint.setStyle(Paint.Style.STROKE);
        stateProgressBar.linePaint.setStrokeCap(Paint.Cap.ROUND);
        stateProgressBar.linePaint.setStrokeMiter(1.0F);
        stateProgressBar.linePaint.setStrokeJoin(Paint.Join.ROUND);
        stateProgressBar.linePaint.setStrokeWidth(dotWidth);
        stateProgressBar.linePaint.setColor(dotColor);
        stateProgressBar.linePaint.setStyle(Paint.Style.STROKE);
        // Near-zero dashes every 20px combined with round caps draw as a row of round dots, one
        // stroke width across.
        stateProgressBar.linePaint.setPathEffect(new DashPathEffect(new float[]{0.01F, 20.0F}, 0.0F));

        int number = 1;
        // Items are numbered from 1 in page order. With three pages they read "1", "2", "3", and
        // only "1" starts active.
        for (int index = 0; index < size; index++) {
            InjectedPageIndicatorItem item = new InjectedPageIndicatorItem(stateProgressBar.context, companyInfo.getColor());
            item.onFinishInflate();
            item.titleView.setText(list[index]);
            item.numberView.setText("" + number);
            item.circleView.setTextColor(Utils.parseColor(companyInfo.getColor()));
            item.titleView.setTextColor(Utils.parseColor(companyInfo.getColor()));
            if (number == 1) {
                item.setActive();
            } else {
                item.setInactive();
            }
            stateProgressBar.itemContainer.addView(item);
            number++;
        }
        stateProgressBar.cursorView.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        // Line positions depend on measured item sizes, so that drawing is handed to a listener
        // that runs after layout.
        stateProgressBar.getViewTreeObserver().addOnGlobalLayoutListener(new IndicatorLayoutListener(stateProgressBar));
    }

    public static FormDinamicoActivity getFormAtual() {
        return formDinamicoActivity;
    }

    /**
     * Only the part after the first "?" is parsed. Pairs are split on "&" and then "=", both sides
     * are URL-decoded as UTF-8, and repeated keys collect their values in order. For "p?a=1&a=2&b"
     * the result is {a:[1,2], b:[""]}. A URL without "?" yields an empty map.
     */
    public static Map<String, List<String>> getUrlParameters(String url) {
        Map<String, List<String>> params = new HashMap<>();
        try {
            String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {
                String[] pairs = urlParts[1].split("&");
                for (String pair : pairs) {
                    String[] keyValue = pair.split("=");
                    String key = URLDecoder.decode(keyValue[0], "UTF-8");
                    String value = "";
                    if (keyValue.length > 1) {
                        value = URLDecoder.decode(keyValue[1], "UTF-8");
                    }
                    List<String> values = params.get(key);
                    if (values == null) {
                        values = new ArrayList<>();
                        params.put(key, values);
                    }
                    values.add(value);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Each child of the form becomes a fragment, contributes its fields to allFields, and gets an
     * indicator titled with its title and numbered by its order. If an exception interrupts the
     * loop, the pages built so far are kept. With no pages at all, no controller is created and no
     * fragment is shown.
     */
    private void loadForm() {
        subforms = new ArrayList<SubFormFragment>();
        pageIndicators = new ArrayList<PageIndicatorView>();
        allFields = new ArrayList<SubFormDTO>();

        try {
            for (SubFormDTO dto : formulario.getChildren()) {
                SubFormFragment sub = new SubFormFragment();
                sub.setFields(this, dto, queryStringParams, attendanceId, companyInfo.getId(), companyInfo, isSubFormRevision, isAgendamento);
                sub.setSubFormValues(dto);
                subforms.add(sub);
                if (dto.getChildren() != null)
                    allFields.addAll(dto.getChildren());

                PageIndicatorView pageIndicatorView = PageIndicatorView_.build(this, companyInfo);
                pageIndicatorView.setDescription(dto.getTitle());
                pageIndicatorView.setNumber(dto.getOrder());
                pageIndicators.add(pageIndicatorView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (subforms.size() > 0) {
            // The revision page is appended last and built from allFields. Its indicator takes the
            // next number, so three pages get a fourth step labeled with the confirmation string.
            if (formulario.isScreenRevision()) {
                SubFormFragment sub = new SubFormFragment();
                sub.setRevisionFields(this, allFields);
                subforms.add(sub);
                PageIndicatorView pageIndicatorView = PageIndicatorView_.build(this, companyInfo);
                pageIndicatorView.setDescription(getString(R.string.label_confirmacao));
                pageIndicatorView.setNumber(pageIndicators.size() + 1);
                pageIndicators.add(pageIndicatorView);
            }

            if (formulario.isHasStepsHeader()) {
                svPageIndicator.setVisibility(View.VISIBLE);
            } else {
                svPageIndicator.setVisibility(View.GONE);
            }

            // The controller must exist before setPageControls, which asks it whether previous and
            // next pages exist. Indicators are drawn only after the list, including the revision
            // page, is complete.
            formPageController = new FormPageController(subforms);
            drawPageIndicators();
            setPageControls();

            FragmentManager frg = getSupportFragmentManager();
            FragmentTransaction ft = frg.beginTransaction();
            SubFormFragment mPage = formPageController.getCurrentPage();
            // The first page is placed with replace and no back-stack entry. Back presses on it
            // therefore reach onBackPressed, which shows the cancel dialog.
            ft.replace(R.id.frag_subform, mPage);
            ft.commit();
        }
    }

    /**
     * Returns false as soon as any field has validation errors and is also required and visible.
     * Errors on optional or hidden fields do not count. With no pages it returns true.
     * salvarFormOfflineResult uses the result to choose the stored status.
     */
    private boolean validateBeforeSave() {
        boolean result = true;
        int itemSize = formPageController.mSubForms.size();
        if (itemSize > 0) {
            for (SubFormDTO subForm : formulario.getChildren()) {
                for (SubFormDTO field : subForm.getChildren()) {
                    ArrayList<String> errorList = field.getRuleConfig().validate(field, subForm, getApplicationContext(), false);
                    if (!errorList.isEmpty()) {
                        if (field.getRuleConfig().checkRequired(field, subForm) && field.getRuleConfig().checkVisible(field, subForm)) {
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * In sub-form mode, next and add are always shown and confirm is hidden. A revision sub-form
     * hides the whole control bar instead. In a normal form, next appears on every page but the
     * last, and confirm only on the last.
     */
    private void setPageControls() {
        btAnterior.setVisibility(formPageController.hasPreviousPage() ? View.VISIBLE : View.GONE);

        if (isSubForm) {
            btProximo.setVisibility(View.VISIBLE);
            btConfirmar.setVisibility(View.GONE);
            btAdicionar.setVisibility(View.VISIBLE);
            if (isSubFormRevision) {
                rlPageControl.setVisibility(View.GONE);
            } else {
                btAdicionar.setText(getString(R.string.btn_adicionar));
            }
        } else {
            btAdicionar.setVisibility(View.GONE);
            if (formPageController.hasNextPage()) {
                btProximo.setVisibility(View.VISIBLE);
                btConfirmar.setVisibility(View.GONE);
                btProximo.setEnabled(true);
            } else {
                btProximo.setVisibility(View.GONE);
                btConfirmar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Ignored while a combo is loading. Only the current page is validated here. On success, the
     * offline condition picks either a local save or building the JSON and finalizing.
     */
    @Click(R.id.bt_confirmar)
    public void confirmar() {
        if (isComboLoading) {
            return;
        }

        // Marking the button unclickable prevents a second submit while this one runs. It is
        // restored when validation fails or in callFormFinalize.
        btConfirmar.setClickable(false);

        if (allFields != null && allFields.size() > 0) {
            queryStringResultado = new JSONObject();
            SubFormFragment mPage = formPageController.getCurrentPage();
            if (!mPage.validateFields()) {
                btConfirmar.setClickable(true);
                showLoading(false);
            } else {
                // The answer is saved locally when the company allows offline use and the device
                // has no connection, or when an offline answer is being edited. A success message
                // is shown and result code 668 is returned.
                if ((companyInfo.getEnableOffline() && !util.hasInternetConnection())
                        || (companyInfo.getEnableOffline() && offlineFormEdition)) {
                    showLoading(false);
                    salvarFormOfflineResult(false, 668);
                } else {
                    companyInfo.getEnableOffline();
                    // One JSON entry is built per field identifier, skipping fields whose first
                    // value is null or empty. Because of the opt check, the first field with an
                    // identifier keeps it and later duplicates are ignored. A value equal to the
                    // "select" placeholder is stored as "".
                    for (SubFormDTO dto : allFields) {
                        if (dto.getValue() != null && dto.getValue().length > 0 && dto.getValue()[0] != null && !dto.getValue()[0].isEmpty()) {
                            try {
                                if (dto.getValue()[0].equals(getResources()
                                        .getString(R.string.lb_selecione))) {
                                    queryStringResultado.put(dto.getIdentifier(), "");
                                } else if (queryStringResultado.opt(dto.getIdentifier()) == null) {
                                    String value = "";
                                    // For File, Image, Audio, Signature and Sketch fields, a
                                    // repetition limit above one produces a JSON array with one
                                    // base64 string per value. Otherwise the values are joined by
                                    // commas and encoded as a single Uri.
                                    if (dto.getType().equals("File") || dto.getType().equals("Image") || dto.getType().equals("Audio") || dto.getType().equals("Signature") || dto.getType().equals("Sketch")) {
                                        if (dto.getMaxRepetition() > 1 || dto.getMinRepetition() > 1) {
                                            JSONArray jaMultiploFile = new JSONArray();
                                            if (dto.getType().equals("Audio")) {
                                                for (String s : dto.getValue()) {
                                                    AudioRequestDTO audioRequestDTO = new AudioRequestDTO(Uri.parse(s), true);
                                                    jaMultiploFile.put(audioRequestDTO.getBase64());
                                                }
                                                queryStringResultado.put(dto.getIdentifier(), jaMultiploFile);
                                            } else {
                                                for (String s : dto.getValue()) {
                                                    FileRequestDTO request = new FileRequestDTO(Uri.parse(s));
                                                    jaMultiploFile.put(request.encodeImageToBase64(this, isPesquisa));
                                                }
                                                queryStringResultado.put(dto.getIdentifier(), jaMultiploFile);
                                            }
                                        } else {
                                            for (String s : dto.getValue()) {
                                                if (!value.endsWith(",") && !value.isEmpty()) {
                                                    value += ",";
                                                }
                                                value += s;
                                            }
                                            if (dto.getType().equals("Audio")) {
                                                AudioRequestDTO audioRequestDTO = new AudioRequestDTO(Uri.parse(value), true);
                                                queryStringResultado.put(dto.getIdentifier(), audioRequestDTO.getBase64());
                                            } else {
                                                FileRequestDTO request = new FileRequestDTO(Uri.parse(value));
                                                queryStringResultado.put(dto.getIdentifier(), request.encodeImageToBase64(this, isPesquisa));
                                            }

                                        }
                                    } else {
                                        // Other field types store their values joined by commas:
                                        // ["a","b"] becomes "a,b". No comma is added when the text
                                        // already ends with one, so ["a,","b"] also becomes "a,b".
                                        for (String s : dto.getValue()) {
                                            if (!value.endsWith(",") && !value.isEmpty()) {
                                                value += ",";
                                            }
                                            value += s;
                                        }
                                        queryStringResultado.put(dto.getIdentifier(), value);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Each page's children are replaced by those whose ruleConfig exists and
                        // whose visible behavior is not "Never". This runs once per field in
                        // allFields, but filtering an already filtered list gives the same result.
                        // It also changes the form that is sent afterwards.
                        try {
                            for (SubFormDTO sub : formulario.getChildren()) {
                                ArrayList<SubFormDTO> mList = new ArrayList<SubFormDTO>();
                                for (SubFormDTO subFormDTO : sub.getChildren()) {
                                    if (subFormDTO.getRuleConfig() != null &&
                                            !subFormDTO.getRuleConfig().getVisibleBehavior().equalsIgnoreCase("Never")) {
                                        mList.add(subFormDTO);
                                    }
                                }
                                sub.setChildren(mList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // The position is sent as one string, for example "[-23.5,-46.6]".
                        if (formulario.getLocation() != null && formulario.getLocation().getLat() != null && formulario.getLocation().getLon() != null) {
                            String auto = "[" + formulario.getLocation().getLat() + "," + formulario.getLocation().getLon() + "]";
                            queryStringResultado.put("locationAuto", auto);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // This condition is the exact complement of the offline test above, so each
                // confirm takes exactly one of the two paths: save locally or finalize.
                if (!companyInfo.getEnableOffline() || (util.hasInternetConnection() && !offlineFormEdition)) {
                    callFormFinalize();
                }
            }
        }
    }

    /**
     * First registers a receiver so a "remove_loading" broadcast can hide the overlay, and
     * re-enables all buttons. It then branches by mode: attendance forms (when not a survey) are
     * sent with the draft flag, surveys return RESULT_OK and close, sub-forms return the form to
     * the parent, and all others are sent without the draft flag. The draft flag is reset at the
     * end in every case.
     */
    private void callFormFinalize() {
        try {
            registerBroadCastReceiver();

            btAdicionar.setClickable(true);
            btAnterior.setClickable(true);
            btProximo.setClickable(true);
            btConfirmar.setClickable(true);

            btAdicionar.setEnabled(true);
            btAnterior.setEnabled(true);
            btProximo.setEnabled(true);
            btConfirmar.setEnabled(true);

            if (isAtendimento && !isPesquisa) {
                // Storage permissions are checked only below Android 10. From Android 10 onward
                // the send proceeds without that check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    permissoes = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ?
                            Utils.checkPermissions(this, permissoes) : true;
                    btConfirmar.setClickable(true);
                } else {
                    hasPermission = true;
                }

                if (hasPermission) {
                    showLoading(true);
                    formRetornoInterface
                            .enviarForm(formulario, serviceId, this, isEdit, formulario.getModulo() != null ? formulario.getModulo() : "",
                                    isRascunhoSubmission);

                    // RESULT_OK is set as soon as the send is handed off. The activity stays open;
                    // onResume closes it once isSuccess has been set.
                    setResult(RESULT_OK);
                    LoadFormActivity.currentForm = null;

                } else {
                    showLoading(false);
                }
            } else if (isPesquisa) {
                Intent resultDataIntent = new Intent();
                setResult(RESULT_OK, resultDataIntent);
                btConfirmar.setClickable(true);
                showLoading(false);
                finish();
            } else if (isSubForm) {
                closeSubForm();
            } else {
                // The cadastro and non-cadastro branches make the same call.
                if (!isCadastro) {
                    formRetornoInterface.enviarForm(formulario, serviceId, this, isEdit, formulario.getModulo(), false);
                } else {
                    formRetornoInterface.enviarForm(formulario, serviceId, this, isEdit, formulario.getModulo(), false);
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
            showLoading(false);
        }
        isRascunhoSubmission = false;
    }

    /**
     * Hands the whole filled form back to the parent activity as the "subFormulario" extra. The
     * parent started this one with request 888, which routes the result to its stored SubFormView
     * target.
     */
    private void closeSubForm() {
        Intent intentResult = new Intent();
        intentResult.putExtra("subFormulario", formulario);
        setResult(RESULT_OK, intentResult);
        finish();

    }

    /**
     * Validates only the current page before returning the sub-form. The button is disabled
     * meanwhile and re-enabled only when validation fails.
     */
    @Click(R.id.bt_adicionar)
    public void adicionar() {
        btAdicionar.setEnabled(false);
        SubFormFragment mPage = formPageController.getCurrentPage();
        if (!mPage.validateFields()) {
            btAdicionar.setEnabled(true);
        } else {
            closeSubForm();
        }
    }

    /**
     * After validation, the next fragment is added on top of the container with a back-stack
     * entry, rather than replacing the old one. The step bar is then updated: the page just left
     * is marked complete and a progress line is drawn up to the new page.
     */
    @Click(R.id.bt_proximo)
    public void proxPagina() {
        if (isComboLoading) {
            return;
        }
        Utils.hideKeyboard(this);
        // Disabled while validating to block double taps. setPageControls re-enables it when more
        // pages remain; on the last page it is hidden instead.
        btProximo.setEnabled(false);
        SubFormFragment mPage = formPageController.getCurrentPage();
        if (!mPage.validateFields()) {
            btProximo.setEnabled(true);
        } else {
            if (Utils.isLollipop()) {
                TransitionManager.beginDelayedTransition(fragSubform);
            }
            if (formPageController != null && formPageController.hasNextPage()) {
                FragmentManager frm = getSupportFragmentManager();
                FragmentTransaction ft = frm.beginTransaction();
                mPage = formPageController.goToNextPage();
                ft.add(R.id.frag_subform, mPage);
                ft.addToBackStack(null);
                ft.commit();
                stateProgressBar.selectItem(formPageController.mPage);

                // marca a página anterior como concluída
                PageIndicatorItem completedItem = (PageIndicatorItem) stateProgressBar.itemContainer.getChildAt(formPageController.mPage - 1);
                completedItem.circleView.setTextColor(Color.parseColor(PageIndicatorItem.activeColor));
                completedItem.circleView.setText("\ue929");
                completedItem.numberView.setVisibility(View.INVISIBLE);
                completedItem.titleView.setTextColor(Color.parseColor(PageIndicatorItem.activeColor));

                // desenha a linha de progresso até a página atual
                PageIndicator progressBar = stateProgressBar;
                int currentPage = formPageController.mPage;
                try {
                    // The line runs from the center of the first item to the center of the current
                    // one. With 100px items and the current item's right edge at 300, startX is 50
                    // and endX is 250.
                    int startX = progressBar.itemContainer.getChildAt(0).getWidth() / 2;
                    int endX = progressBar.itemContainer.getChildAt(currentPage).getRight()
                            - progressBar.itemContainer.getChildAt(currentPage).getWidth() / 2;
                    for (int index = 0; index <= currentPage; index++) {
                        if (progressBar.itemContainer.getChildAt(index) instanceof PageIndicatorItem) {
                            int halfWidth = progressBar.itemContainer.getChildAt(index).getMeasuredWidth() / 2;
                        }
                    }
                    int centerY = progressBar.itemContainer.getHeight() / 2;
                    progressBar.itemContainer.getChildCount();
                    PageIndicator.IndicatorLine progressLine = PageIndicator.currentLine =
                            progressBar.new IndicatorLine(progressBar.context, centerY, startX, endX, progressBar.selectedLinePaint);
                    // Inserting before the last child keeps that child drawn above the new line.
                    // An exception from unmeasured views is caught, so navigation still completes.
                    progressBar.lineContainer.addView(progressLine, progressBar.lineContainer.getChildCount() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setPageControls();
            }
        }
    }

    /**
     * The previous page fragment replaces the current one. commitAllowingStateLoss lets this
     * succeed even after the state is saved. Its fields are revalidated and their visibility
     * rechecked. In the step bar, the page just left is set inactive and the cursor moves back.
     * isComboLoading is cleared either way, which unblocks next and confirm.
     */
    @Click(R.id.bt_anterior)
    public void antPagina() {
        Utils.hideKeyboard(this);
        if (formPageController != null && formPageController.hasPreviousPage()) {
            FragmentManager frm = getSupportFragmentManager();
            FragmentTransaction ft = frm.beginTransaction();
            SubFormFragment mPage = formPageController.goToPreviousPage();
            mPage.revalidateVisibilityOnReturn();
            ft.replace(R.id.frag_subform, mPage);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
            mPage.validateFields();
            stateProgressBar.selectItem(formPageController.mPage);
            ((PageIndicatorItem) stateProgressBar.itemContainer.getChildAt(formPageController.mPage + 1)).setInactive();
            stateProgressBar.moveIndicator(formPageController.mPage);
            setPageControls();
        }
        isComboLoading = false;
    }

    /**
     * Jumps back to the first page, but only when not already there. After the fragment swap and
     * the controller cleanup for the given list, the step bar is redrawn, so every later step
     * shows as inactive again.
     */
    public void gotoFirstPage(ArrayList<String> list) {
        if (formPageController != null && formPageController.hasPreviousPage()) {
            FragmentManager frm = getSupportFragmentManager();
            FragmentTransaction ft = frm.beginTransaction();
            SubFormFragment mPage = formPageController.goToFirstPage();
            ft.replace(R.id.frag_subform, mPage);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
            formPageController.cleanComponentsConnection(list);
            stateProgressBar.moveIndicator(formPageController.mPage);
            drawPageIndicators();
            setPageControls();
        }
        isComboLoading = false;
    }

    public boolean hasPermission;
    public String[] permissoes;

    /**
     * Dismisses the shared static dialog and, unless the activity is finishing, shows a new
     * cancelable indeterminate one with the given title and message. Exceptions are swallowed
     * silently.
     */
    @UiThread
    public void showDialogo(String mensagem, String titulo) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (!isFinishing()) {
                dialog = ProgressDialog.show(this, titulo,
                        mensagem, true, true);
            }
            dialog.setTitle(titulo);
            dialog.setMessage(mensagem);
            dialog.setCancelable(true);

            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Dismisses and nulls the static dialog, so the next init creates a fresh one.
     */
    @UiThread
    public void hideDialogo() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindViewInterface(ViewMapsForm view) {
        this.view = view;
    }

    /**
     * Fetches a Realm from the application for this context and stores it in the field. Callers
     * use the returned instance directly.
     */
    public Realm initRealm() {
        return realm = FrameworkApp.getRealm(this);
    }

    private Realm realm;

    /**
     * Hides the soft keyboard for the window that holds the given view, using that view's window
     * token.
     */
    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The first matching instanceof check picks the request code: 666 drawing, 777 signature, 888
     * QR code, 741 selection lists, 999 maps, REQUEST_FILE uploads, and REQUEST_IMG for everything
     * else. The requester is remembered in mActivityResultTarget, so routing in onActivityResult
     * depends on that field rather than only on the code.
     */
    @Override
    public void startActvForResult(Intent it, ActivityResultTarget AR) {
        if (AR instanceof DesenhoFormViewV2) {
            startActivityForResult(it, 666);
        } else if (AR instanceof AssignatureFormViewV2) {
            startActivityForResult(it, 777);
        } else if (AR instanceof QrCodeFormView) {
            startActivityForResult(it, 888);
        } else if (AR instanceof SimpleSelectListFormView
                || AR instanceof SimpleSelectExtensiveListFormView
                || AR instanceof SimpleSelectFormView
                || AR instanceof MultiSelectFormView
                || AR instanceof MultiSelectAgendamentoFormView) {
            startActivityForResult(it, 741);
        } else {
            if (AR instanceof ViewMapsForm) {
                startActivityForResult(it, 999);
            } else if (AR instanceof SubFormView) {
                // A SubFormView opens a nested instance of this activity with the sub-form DTO and
                // the parent's context. The method returns early, so the target is set here, and
                // only when the intent carries extras.
                if (it != null && it.getExtras() != null) {
                    mActivityResultTarget = AR;
                    // This overwrites the flag on the current activity too, not only on the
                    // launched one.
                    isSubFormRevision = it.getBooleanExtra("isSubFormRevision", false);
                    FormDinamicoDTO form = (FormDinamicoDTO) it.getSerializableExtra("subFormulario");
                    FormDinamicoActivity_.intent(FormDinamicoActivity.this)
                            .serviceId(serviceId)
                            .formulario(form)
                            .isSubForm(true)
                            .attendanceId(attendanceId)
                            .companyInfo(companyInfo)
                            .isSubFormRevision(isSubFormRevision)
                            .extra("isFromNewMenuPrincipal", isFromNewMenuPrincipal)
                            .isEdit(isEdit)
                            .startForResult(888);
                }
                return;
            } else if (AR instanceof FileUploadFormView) {
                startActivityForResult(it, REQUEST_FILE);
            } else {
                startActivityForResult(it, REQUEST_IMG);
            }
        }
        mActivityResultTarget = AR;
    }

    /**
     * Image and file results are forwarded only on RESULT_OK. Code 300 (the GPS settings screen)
     * triggers a location fetch unless it was cancelled. The drawing, signature, maps and 888
     * codes are forwarded whatever their result code, so data may be null. A cancelled 578 result
     * drops the form and closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_IMG && resultCode == RESULT_OK) || (requestCode == REQUEST_FILE && resultCode == RESULT_OK)) {
            try {
                mActivityResultTarget.actvResult(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 300 && resultCode != RESULT_CANCELED && view != null) { //Maps (GPS)
            view.getUserLocation(true);
        } else if (requestCode == 666 || requestCode == 777 || requestCode == 999 || requestCode == 888 || resultCode == 741) {
            if (mActivityResultTarget != null) {
                mActivityResultTarget.actvResult(data);
            }
        }

        if (requestCode == 578 && resultCode != RESULT_OK) {
            if (resultCode == RESULT_CANCELED) {
                formulario = null;
                finish();
            }
        }
    }

    /**
     * A single slot: the most recent requester receives the next result.
     */
    private ActivityResultTarget mActivityResultTarget;

    /**
     * The map view registered through bindViewInterface. It receives GPS settings results and
     * location permission results.
     */
    public ViewMapsForm view;

    @ViewById
    public LoadingView viewloading;

    @ViewById
    public TextViewPlus tvpLableCarregando;

    @ViewById
    public LinearLayout llLoadingContainer;

    /**
     * Recolors the loading label for the company color, then shows or hides the overlay. The empty
     * click listener makes the container consume taps, so controls behind the visible overlay
     * cannot be pressed.
     */
    @Override
    public void showLoading(boolean b) {
        try {
            if (!Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {
                tvpLableCarregando.setTextColor(Utils.parseColor(companyInfo.getColor()));
                Utils.loadingBackgroundColor(this, viewloading, companyInfo.getColor());
            } else {
                tvpLableCarregando.setTextColor(getResources().getColor(R.color.white));
            }
            if (b) {
                llLoadingContainer.setVisibility(View.VISIBLE);
                viewloading.setVisibility(View.VISIBLE);
            } else {
                llLoadingContainer.setVisibility(View.GONE);
                viewloading.setVisibility(View.GONE);
            }

            llLoadingContainer.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For request 100, a location already captured is passed straight to the map view. Otherwise
     * the view fetches a new one, with true when the first permission was granted (result 0) and
     * false when it was not.
     */
    @Override public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                if (view != null) {
                    if (location != null) {
                        view.setUserLocation(location);
                    } else if (grantResults.length > 0 && grantResults[0] == 0) {
                        view.getUserLocation(true);
                    } else {
                        view.getUserLocation(false);
                    }
                }
            }
        }
    }

    /**
     * Back walks one page at a time. On the first page it opens the cancel dialog. Before any
     * pages exist it falls back to the default behavior.
     */
    @Override
    public void onBackPressed() {
        if (formPageController != null) {
            if (formPageController.hasPreviousPage()) {
                hideKeyboard();
                antPagina();
                return;
            }
            cancelar();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adiciona uma barra com o título, e opções de cancelar e salvar rascunho
     */
    public void setHeader() {
        // Editing a form that was already submitted (not a draft) turns off draft saving for the
        // rest of this screen.
        if (isEdit && !isRascunho) {
            enableSalvarRascunho = false;
        }

        header.titleView.setText(formulario != null ? formulario.getShortTitle() : "Formulário");

        // A revision sub-form leaves the header label without a cancel text; the label is still
        // made visible below.
        if (!isSubFormRevision) {
            header.qrLabel.setText(getString(R.string.bt_cancelar));
        }

        // Adicionar botao para salvar rascunho
        if (!isSubFormRevision && formulario.isAllowRascunho() && enableSalvarRascunho) {
            // When drafts are allowed, the header action reads the form's own draft text, or the
            // save string when it has none, and opens the save-draft confirmation.
            if (formulario.getBtnRascunhoText() != null && !formulario.getBtnRascunhoText().isEmpty()) {
                header.qrLabel.setText(formulario.getBtnRascunhoText());
            } else {
                header.qrLabel.setText(getString(R.string.bt_salvar));
            }
            header.qrLabel.setOnClickListener(this::saveDraftFromHeader);
        } else {
            header.qrLabel.setOnClickListener(this::cancelFromHeader);
        }

        header.qrLabel.setVisibility(View.VISIBLE);

        // Header text uses colorBaseFont, with the same "#FFF" fallback as the buttons. The
        // background uses the company's primary color.
        String color;
        if (companyInfo.getColorBaseFont() != null) {
            color = companyInfo.getColorBaseFont();
        } else {
            color = "#FFF";
        }
        header.setBackgroundColor(companyInfo.getColor());
        header.qrLabel.setTextColor(Utils.parseColor(color));
        header.titleView.setTextColor(Utils.parseColor(color));
        header.subtitleView.setTextColor(Utils.parseColor(color));

        header.leftIcon.setVisibility(View.GONE);
        header.leftLabel.setText(getResources().getString(
                R.string.icon_arrow_left));
        header.leftLabel.setVisibility(View.VISIBLE);
        // The back arrow goes through cancelar too, so leaving the form always passes through a
        // confirmation dialog.
        header.leftLabel.setOnClickListener(this::cancelFromHeaderRoot);

        header.footerView.setTextColor(Utils.parseColor(color));
        header.leftLabel.setTextColor(Utils.parseColor(color));
    }

    public static final String OPEN_ANSWER_OFFLINE_FORM = "OPEN_FORM_ANSWER";

    public static final String OPEN_LIST_OFFLINE_FORM = "OPEN_LIST_OFFLINE_FORM";

    public static final String SYNC_SINGLE_ANSWER_OFFLINE_FORM = "SYNC_SINGLE_FORM_ANSWER";

    public static final String SYNC_ALL_ANSWER_OFFLINE_FORM = "SYNC_ALL_FORM_ANSWER";

    public static final String REPEAT_BUTTOM = "repeat_buttom";

    /**
     * Stored by salvarFormOfflineResult when validateBeforeSave passes.
     */
    public static final String STATUS_FORM_OFFLINE_PENDENTE = "Sincronização pendente";

    /**
     * Stored by salvarFormOfflineResult when a required and visible field still fails validation.
     */
    public static final String STATUS_FORM_OFFLINE_NOT_FINALIZADO = "Não finalizado";

    public static final String STATUS_FORM_OFFLINE_ERRO_AO_SINCRONIZAR = "Erro ao sincronizar";


    public BroadcastReceiver receiver;

    /**
     * Static flag checked in onResume. When it is set, the form closes as soon as it returns to
     * the foreground, and the flag is cleared.
     */
    public static boolean isSuccess;
    public static boolean active;

    public boolean exibirMensagemSalvamento;
    /**
     * Static, so it is shared with nested sub-form screens. While true, next and confirm ignore
     * taps. antPagina and gotoFirstPage clear it.
     */
    public static boolean isComboLoading;


    @Extra
    public static boolean isFromNewMenuPrincipal;


    /**
     * The loading overlay is hidden on every resume unless the screen is closing because of
     * isSuccess.
     */
    @Override public void onResume() {
        if (isSuccess){
            finish();
            isSuccess = false;
        } else {
            showLoading(false);
            if (exibirMensagemSalvamento) {
                exibirMensagemSalvamento = false;
            }
        }
        super.onResume();
    }

    /**
     * Any previous receiver is unregistered before a new one replaces it, so repeated submits do
     * not stack receivers. The receiver only hides the loading overlay.
     */
    public void registerBroadCastReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("remove_loading");

            if (receiver != null) {
                unregisterReceiver(receiver);
            }

            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    showLoading(false);
                }
            };

            if (Build.VERSION.SDK_INT >= 26) {
                registerReceiver(receiver, filter, 4);
            } else {
                registerReceiver(receiver, filter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the static attachments. Unregistering throws when no receiver was registered, and
     * that exception is swallowed so destruction continues.
     */
    @Override public void onDestroy() {
        try {
            attachmentsDTO = null;
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * A revision sub-form closes without asking. A top-level form with offline enabled gets a
     * three-button dialog: save offline, exit, or stay. All other cases get a two-button
     * exit-or-stay dialog, reworded as a leave-without-saving warning when drafts are allowed.
     */
    private void cancelar() {
        if (isSubFormRevision) {
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if ((companyInfo.getEnableOffline() && !isSubForm)) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View viewMsg = inflater
                        .inflate(R.layout.dialog_cancel_form, null);
                // Saving from this dialog stores the answer offline without the success message
                // and returns result 668.
                viewMsg.findViewById(R.id.btn01).setOnClickListener(this::confirmOfflineSave);
                viewMsg.findViewById(R.id.btn02).setOnClickListener(this::exitFormAfterCancel);
                viewMsg.findViewById(R.id.btn03).setOnClickListener(this::dismissOfflineDialog);
                builder.setCancelable(false);
                dialog_offline = builder.setView(viewMsg).show();
            } else {
                LayoutInflater inflater = LayoutInflater.from(this);
                View viewMsg = inflater.inflate(R.layout.dialog_cancel_form_online, null);
                if (!isSubFormRevision) {
                    if (formulario.isAllowRascunho() && enableSalvarRascunho) {
                        ((TextViewPlus) viewMsg.findViewById(R.id.message)).setText(R.string.msg_sair_rascunho);
                        ((TextViewPlus) viewMsg.findViewById(R.id.title)).setText(R.string.msg_deseja_sair);
                        ((TextViewPlus) viewMsg.findViewById(R.id.btn01)).setText(R.string.lb_sair);
                        ((TextViewPlus) viewMsg.findViewById(R.id.btn01)).setTextColor(getResources().getColor(R.color.color_red, getTheme()));
                        ((TextViewPlus) viewMsg.findViewById(R.id.btn02)).setText(R.string.bt_permanecer);
                    }
                }
                dialog_offline = builder.setView(viewMsg).show();

                viewMsg.findViewById(R.id.btn01).setOnClickListener(this::exitWithoutSaving);
                viewMsg.findViewById(R.id.btn02).setOnClickListener(this::dismissOnlineDialog);
            }
        }
    }

    /**
     * Asks for confirmation before saving a draft, labeling the button with the form's draft text
     * when it has one. Confirming sets isRascunhoSubmission and runs confirmar, so a draft goes
     * through the same validation and send path as a normal submit.
     */
    private void salvarRascunho() {
        if (isSubFormRevision) {
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View viewMsg = inflater.inflate(R.layout.dialog_salvar_rascunho, null);

            if (formulario.getBtnRascunhoText() != null && !formulario.getBtnRascunhoText().isEmpty()) {
                ((TextViewPlus) viewMsg.findViewById(R.id.btn01)).setText(formulario.getBtnRascunhoText());
            } else {
                ((TextViewPlus) viewMsg.findViewById(R.id.btn01)).setText(getString(R.string.bt_salvar));
            }

            dialog_offline = builder.setView(viewMsg).show();

            viewMsg.findViewById(R.id.btn01).setOnClickListener(this::confirmSaveDraft);

            viewMsg.findViewById(R.id.btn02).setOnClickListener(this::dismissDraftDialog);
        }
    }

    @Extra
    public String valuesToEdit;

    /**
     * Dereferenced throughout, for colors, the offline switch and ids, so every launch must supply
     * it.
     */
    @Extra
    public CompanyInfo companyInfo;

    @Extra
    public String actionPath;

    /**
     * May be replaced in init by the form handed over from LoadFormActivity. confirmar filters its
     * children before the form is sent.
     */
    @Extra
    public FormDinamicoDTO formulario;

    @Extra("isCadastro")
    public boolean isCadastro;

    @Extra("serviceId")
    public String serviceId;

    @Extra
    public String attendanceId;

    @Extra
    public boolean isEdit;

    /**
     * Parsed in init into path and queryStringParams. On exit without saving it is returned with a
     * leading "?".
     */
    @Extra
    public String queryString;

    @Extra
    public String hashFormParameters;

    @Extra
    public boolean isSubForm;

    @Extra
    public boolean isSubFormRevision;

    @Extra
    public boolean isAtendimento;

    @Extra("isRegistroAmostra")
    public boolean isRegistroAmostra;

    @Extra
    public boolean isAgendamento;
    @Extra
    public boolean isPesquisa;

    @Extra
    public String unidadeExameAgendado;

    /**
     * When the company allows offline use, this forces confirm to save locally even with a
     * connection.
     */
    @Extra
    public boolean offlineFormEdition;

    @Extra
    public boolean showInfEditOfflineForm;

    @Extra
    public boolean isRascunho;

    @Extra
    public ArrayList<String> listaHtmlCheckins;

    /**
     * Set only by the draft confirmation and reset at the end of callFormFinalize. It tells
     * enviarForm that the submission is a draft.
     */
    public boolean isRascunhoSubmission;

    public static FormRetornoInterface formRetornoInterface;

    /**
     * Static result JSON, recreated empty on each confirm that has fields and filled with one
     * entry per answered field.
     */
    public static JSONObject queryStringResultado = new JSONObject();

    /**
     * Static last fix, shared between the auto-location listener and the permission callback.
     */
    public static Location location = null;

    public static AttachmentsDTO attachmentsDTO;

    public static boolean isPublished;

    public FrameworkApp app;

    public static ProgressDialog dialog;

    @Bean
    public Utils utils;

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    /**
     * Each static helper in this block forwards the view to one private click handler. Code
     * holding an activity reference can trigger these actions without access to the private
     * methods.
     */
    public static void headerBackClick(FormDinamicoActivity activity, View view) {
        activity.cancelFromHeaderRoot(view);
    }

    public static void cancelarSairForm(FormDinamicoActivity activity, View view) {
        activity.exitFormAfterCancel(view);
    }

    public static void dismissRascunhoDialog(FormDinamicoActivity activity, View view) {
        activity.dismissDraftDialog(view);
    }

    public static void cancelarSalvarOffline(FormDinamicoActivity activity, View view) {
        activity.confirmOfflineSave(view);
    }

    public static void headerCancelarClick(FormDinamicoActivity activity, View view) {
        activity.cancelFromHeader(view);
    }

    public static void dismissCancelOnlineDialog(FormDinamicoActivity activity, View view) {
        activity.dismissOnlineDialog(view);
    }

    public static void cancelarSairDialog(FormDinamicoActivity activity, View view) {
        activity.exitWithoutSaving(view);
    }

    public static void confirmarRascunhoClick(FormDinamicoActivity activity, View view) {
        activity.confirmSaveDraft(view);
    }

    public static void headerSalvarRascunhoClick(FormDinamicoActivity activity, View view) {
        activity.saveDraftFromHeader(view);
    }

    public static void dismissCancelDialog(FormDinamicoActivity activity, View view) {
        activity.dismissOfflineDialog(view);
    }

    /**
     * dialog_offline holds whichever dialog cancelar or salvarRascunho showed last. These handlers
     * dismiss that dialog and then act on it.
     */
    private void exitFormAfterCancel(View view) {
        dialog_offline.dismiss();
        finish();
    }

    private void dismissDraftDialog(View view) {
        dialog_offline.dismiss();
    }

    /**
     * Closes the confirmation and submits as a draft through the normal confirm flow.
     */
    private void confirmSaveDraft(View view) {
        dialog_offline.dismiss();
        isRascunhoSubmission = true;
        confirmar();
    }

    private void saveDraftFromHeader(View view) {
        salvarRascunho();
    }

    private void dismissOnlineDialog(View view) {
        dialog_offline.dismiss();
    }

    /**
     * Saves the current answers locally without the success message, then closes with result 668.
     */
    private void confirmOfflineSave(View view) {
        dialog_offline.dismiss();
        showLoading(false);
        salvarFormOfflineResult(true, 668);
    }

    private void dismissOfflineDialog(View view) {
        dialog_offline.dismiss();
    }

    private void cancelFromHeader(View view) {
        cancelar();
    }

    private void cancelFromHeaderRoot(View view) {
        cancelar();
    }

    /**
     * Clears both the handoff and the form, then reports RESULT_CANCELED. Unless the form was
     * opened from the new main menu, the result also carries the query string with "?" in front,
     * so "a=1" is returned as "?a=1".
     */
    private void exitWithoutSaving(View view) {
        Intent resultDataIntent = new Intent();
        LoadFormActivity.currentForm = null;
        formulario = null;
        if (isFromNewMenuPrincipal) {
            setResult(RESULT_CANCELED);
        } else {
            resultDataIntent.putExtra("queryString", "?" + queryString);
            setResult(RESULT_CANCELED, resultDataIntent);
        }
        dialog_offline.dismiss();
        finish();
    }

    /**
     * Wraps the form in a response DTO and stores it in Realm as JSON. The record is stamped with
     * a "dd/MM/yyyy HH:mm:ss" timestamp and carries form, parent, user, company and service keys.
     * Its status depends on validateBeforeSave. msg false shows the success message. The activity
     * always finishes with the given result code and a "refresh" flag.
     */
    private void salvarFormOfflineResult(boolean msg, int resultCode) {
        SimpleDateFormat formato = new SimpleDateFormat(
                "dd/MM/yyyy HH:mm:ss");
        Calendar date = Calendar.getInstance();
        String lastUpdate = formato.format(date.getTime()); //inclui hora e data da criacao, último envio

        FormDinamicoNewResponseDTO responseDTO = new FormDinamicoNewResponseDTO();

        formulario.setLastUpdate(lastUpdate);
        formulario.setUrlIntegration(actionPath);

        responseDTO.setResult(formulario);
        responseDTO.setAutoLocation(formulario.isAutoLocation());
        if (formulario.getLocation() != null) {
            responseDTO.setLocation(formulario.getLocation());
        }

        FormDinamicoEmbarcadoAnswersRealm formDinamicoEmbarcadoAnswersRealm = new FormDinamicoEmbarcadoAnswersRealm();
        formDinamicoEmbarcadoAnswersRealm.realmSet$jsonFormDinamico(new Gson().toJson(responseDTO));
        // Answers still missing required and visible fields are stored as unfinished instead of
        // pending sync.
        formDinamicoEmbarcadoAnswersRealm.realmSet$status(validateBeforeSave() ? STATUS_FORM_OFFLINE_PENDENTE : STATUS_FORM_OFFLINE_NOT_FINALIZADO);
        formDinamicoEmbarcadoAnswersRealm.realmSet$formId(formulario.getId());
        formDinamicoEmbarcadoAnswersRealm.realmSet$rootParentId(formulario.getRootParent());
        formDinamicoEmbarcadoAnswersRealm.realmSet$identifier(formulario.getIdentifierUnique());
        formDinamicoEmbarcadoAnswersRealm.realmSet$hashFormParameters(hashFormParameters);
        DadosUsuarioResponseDTO currentUser = null;
        try{
            currentUser = FrameworkApp.currentUser;
        } catch (Exception e) {
        }

        formDinamicoEmbarcadoAnswersRealm.realmSet$userId(currentUser.getUserId());

        formDinamicoEmbarcadoAnswersRealm.realmSet$companyId(companyInfo.getId());
        formDinamicoEmbarcadoAnswersRealm.realmSet$serviceId(serviceId);
        formDinamicoEmbarcadoAnswersRealm.realmSet$lastUpdate(lastUpdate);
        formDinamicoEmbarcadoAnswersRealm.realmSet$numeroOrdem(formulario.getNumeroOrdem());
        // Persisted through newOrUpdate on the Realm returned by initRealm, after all fields are
        // set.
        formDinamicoEmbarcadoAnswersRealm.newOrUpdate(initRealm());

        showLoading(false);

        if (!msg) {
            Utils.successMessage(this, "", getString(R.string.msg_sucesso),
                    getString(R.string.msg_salvar_form_offline),
                    getString(R.string.bt_ok), "", false, null);
        }
        Intent resultDataIntent = new Intent();
        resultDataIntent.putExtra("refresh", true);
        setResult(resultCode, resultDataIntent);
        finish();
    }
}
