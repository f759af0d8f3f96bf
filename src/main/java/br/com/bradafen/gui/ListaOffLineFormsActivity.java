/*
 * Shows the current user's stored offline form answers for one company in a list, lets the user
 * reopen or delete each one, and drives sync runs through LoadFormActivity. init styles the header
 * and list, then calls loadForms, which reads the answers from Realm and hands them to
 * setupAdapter; onResume reloads them the same way. startSync launches LoadFormActivity for a
 * result, either to send all answers (487) or to download screens (789). onActivityResult then
 * turns the outcome into a reload, a summary screen or a reset of the sync state. The static flags
 * are shared by every instance, and in this class they are read and reset only when the summary is
 * built.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OfflineFormAdapter;
import app.listeners2.OffLineFormDeleteListener;
import app.listeners2.OffLineFormsSearchWatcher;
import app.listeners2.OfflineFormsCloseListener;
import app.listeners2.OfflineFormsOpenListener;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations binds the layout and generates the ListaOffLineFormsActivity_ subclass, which
 * the listeners and the launch code depend on; every ConnectionHandler callback here has an empty
 * body.
 */
@EActivity(R.layout.actv_offline_forms)
public class ListaOffLineFormsActivity extends BaseActivity implements ConnectionHandler {

    @ViewById
    public RecyclerView formsList;
    @ViewById
    public EditTextPlus searchField;
    @ViewById
    public TextViewPlus titleView;
    @ViewById
    public TextViewPlus emptyMessage;
    @ViewById
    public TextViewPlus subtitleView;
    @ViewById
    public AppHeaderView header;
    /**
     * Read by OfflineFormsRefreshListener; this class never reads it itself.
     */
    @Extra
    public String extraMode;
    @ViewById
    public SwipeRefreshLayoutPlus swipeRefresh;
    @ViewById
    public LoadingView loadingView;
    @ViewById
    public LinearLayout loadingContainer;
    @ViewById
    public TextViewPlus loadingText;
    @ViewById
    public TextViewPlus lastSyncText;

    @Bean
    public EndPointPrefsCripto_ prefs;

    /**
     * Header title; when the extra is absent, defaultTitle is shown instead.
     */
    @Extra
    public String syncTitle;
    /**
     * Passed to LoadFormActivity as the query string for both kinds of sync request.
     */
    @Extra
    public String token;
    /**
     * Supplies the id used to filter stored answers and the base color for the header and adapter;
     * init dereferences it unconditionally, so it must be non-null.
     */
    @Extra
    public CompanyInfo company;
    /**
     * When true, init starts a sync right after the list has loaded.
     */
    @Extra
    public boolean autoSync;

    /**
     * Backing list given to the adapter. The click handlers index into it by the row's tag, so it
     * has to stay the same list the current adapter was built from; loadForms keeps this true by
     * rebuilding the adapter after each reload.
     */
    public List<FormDinamicoEmbarcadoAnswersRealm> forms;
    public String defaultTitle = "Sincronização";

    /**
     * Outcome flags that onActivityResult reads to pick a green or red icon for each step in the
     * sync summary. After the summary is shown they return to: answers sent, forms and screens not
     * refreshed.
     */
    public static boolean formsRefreshed = false;
    public static boolean answersSent = true;
    public static boolean screensRefreshed = false;

    /**
     * Set when startSync launches a run, and cleared when onActivityResult receives a non-OK
     * result.
     */
    public static boolean syncing = false;

    public ListaOffLineFormsActivity() {
        Handler handler = new Handler();
    }

    /**
     * Replaces forms with the current user's stored answers for this company and rebuilds the
     * adapter. It then hides the loading overlay and stops the refresh spinner. If the current
     * user or company is missing, the call throws inside the try, the error is printed, and the
     * previous list and overlay stay as they were.
     */
    public final void loadForms() {

        try {
            FormDinamicoEmbarcadoAnswersRealm formAnswer = new FormDinamicoEmbarcadoAnswersRealm();
            io.realm.u_2 realm = FrameworkApp.getRealm(ListaOffLineFormsActivity.this);
            DadosUsuarioResponseDTO us = null;
            try {
                us = FrameworkApp.currentUser;
            } catch (Exception ex) {
            }
            forms = formAnswer.getFormularioLista(realm, us.getUserId(), company.getId(), false);


            setupAdapter();


            // An empty result shows the no-content message, while a null result skips it; both
            // still hide the overlay below.
            if (forms != null && forms.size() == 0) {
                emptyMessage.setText(getString(R.string.msg_nenhum_conteudo));
                emptyMessage.setVisibility(View.VISIBLE);

                showLoading(false);
            }


            if(swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }

            showLoading(false);

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Builds a new adapter over the current forms with an open handler, a delete handler and the
     * company base color, and installs it in place of any earlier adapter.
     */
    public final void setupAdapter() {


        OfflineFormAdapter adapter = new OfflineFormAdapter(ListaOffLineFormsActivity.this,
                forms, new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    // The row view's tag holds the row's position in forms. A tag that is not an
                    // Integer, or a stale index, throws, and the error is only printed.
                    int tag = (int) view.getTag();
                    String mOfflineId = forms.get(tag).realmGet$serviceId();
                    String mInitialHashForm = forms.get(tag).realmGet$hashFormParameters();
                    String mInitialUrl = forms.get(tag).getDTO().getResult().getUrlIntegration();


                    // Only answers with a stored form hash can be reopened; clicking any other row
                    // does nothing.
                    if (mInitialHashForm != null && !mInitialHashForm.isEmpty()) {

                        // Request code 875 makes onActivityResult reload the list when the
                        // reopened form returns RESULT_OK.
                        new LoadFormActivity_.LoadFormActivityIntentBuilder(ListaOffLineFormsActivity.this)
                                .withCompanyInfo(company)
                                .withOfflineId("OPEN_FORM_ANSWER")
                                .withFormId(mInitialHashForm)
                                .withIsEdit(false)
                                .withAttendanceId("")
                                .withOfflineFormEdition()
                                .withActionPath(mInitialUrl)
                                .withServiceId(mOfflineId)
                                .withHashFormParameters(mInitialHashForm)
                                .startForResult(875);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    int tag = (int) view.getTag();

                    String message = getString(R.string.msg_deseja_deletar_form_offline);
                    // The listener receives the row position and runs only when the user picks
                    // Sim. The dialog cannot be cancelled, so Não is the only other way to close
                    // it.
                    OffLineFormDeleteListener listener = new OffLineFormDeleteListener(ListaOffLineFormsActivity.this, tag);

                    AlertDialog.Builder builder = new AlertDialog.Builder(ListaOffLineFormsActivity.this);
                    builder.setTitle("Aviso");
                    builder.setCancelable(false);
                    builder.setMessage(message).setPositiveButton("Sim", listener)
                            .setNegativeButton("Não", null).show();


                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        }, company.getColorBase());

        formsList.setAdapter(adapter);
    }

    /**
     * Runs once the views are bound. It styles the header, sets up the list, loads the forms,
     * wires the search and refresh handlers, shows the last sync time and, if asked, starts a
     * sync.
     */
    @AfterViews
    public final void init() {

        app.trackScreen(getString(R.string.Sincronizacao));

        header.titleView.setText(syncTitle != null ? syncTitle : defaultTitle);
        header.qrLabel.setVisibility(View.GONE);
        header.qrButton.setText(getString(R.string.icon_sincronizar));
        header.qrButton.setVisibility(View.VISIBLE);
        // The cast holds because the generated subclass is the class actually started, and the
        // listeners require that type.
        ListaOffLineFormsActivity_ activity = (ListaOffLineFormsActivity_) this;
        header.qrButton.setOnClickListener(new OfflineFormsOpenListener(activity));

        // Header text defaults to white unless the current menu company supplies a font color.
        String color = "#FFF";

        if (NewMenuPrincipalActivity.currentCompany != null && NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null) {
            color = NewMenuPrincipalActivity.currentCompany.getColorBaseFont();
        }
        header.setBackgroundColor(company.getColorBase());
        header.footerView.setTextColor(Utils.parseColor(color));
        header.leftLabel.setTextColor(Utils.parseColor(color));
        header.qrLabel.setTextColor(Utils.parseColor(color));
        header.titleView.setTextColor(Utils.parseColor(color));
        header.subtitleView.setTextColor(Utils.parseColor(color));
        header.qrButton.setTextColor(Utils.parseColor(color));
        header.leftIcon.setVisibility(View.GONE);
        header.leftLabel.setText(getResources().getString(R.string.icon_arrow_left));
        header.leftLabel.setVisibility(View.VISIBLE);
        header.leftLabel.setOnClickListener(new OfflineFormsCloseListener(activity));

        // The overlay stays up until loadForms hides it a few lines below.
        showLoading(true);

        if (company != null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Utils.parseColor(company.getColorBase()));

            shape.setCornerRadius(60F);

            Paint paint = new Paint();
            String colorRed = "#F40000";
            paint.setColor(Utils.parseColor(colorRed));

            Canvas canvas = new Canvas();
            canvas.drawCircle(1, 1, 1, paint);
            shape.draw(canvas);

        }

        // Turns off the pull-to-refresh gesture; the spinner colors and listener are still
        // configured below.
        swipeRefresh.setEnabled(false);


        subtitleView.setText(defaultTitle);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        formsList.setLayoutManager(mLayoutManager);
        formsList.setHasFixedSize(true);
        new ArrayList<>();
        // Starts with an empty list, so the adapter and handlers have one even if loadForms fails.
        forms = new ArrayList<>();



        loadForms();

        searchField.addTextChangedListener(new OffLineFormsSearchWatcher(activity));


        if(NewMenuPrincipalActivity.currentCompany != null && NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null){
            String color2 = NewMenuPrincipalActivity.currentCompany.getColorBaseFont();
        }

        // If there is no current menu company, this block throws, and the catch skips both the
        // color scheme and the refresh listener.
        try {
            swipeRefresh.setRefreshing(false);
            String mColorScheme = null;
            // Prefers the company's own color and falls back to its base color.
            if (NewMenuPrincipalActivity.currentCompany.getColor() != null) {
                mColorScheme = NewMenuPrincipalActivity.currentCompany.getColor();
            } else {
                mColorScheme = NewMenuPrincipalActivity.currentCompany.getColorBase();
            }
            swipeRefresh.setColorSchemeColors(Utils.parseColor(mColorScheme), Utils.parseColor(mColorScheme));
            swipeRefresh.setOnRefreshListener(new OfflineFormsRefreshListener((ListaOffLineFormsActivity_) this));
        } catch (Exception ex) {
        }

        updateLastSyncLabel();
        if (autoSync) {
            startSync();
        }

    }

    /**
     * Without an internet connection, it only shows an error dialog. Otherwise it marks syncing
     * and launches LoadFormActivity: with stored answers it sends all of them (request 487), and
     * with none it downloads the offline screens (789).
     */
    public final void startSync() {
        boolean hasInternetConnection = util.hasInternetConnection();

        if(!hasInternetConnection){
            Utils.errorMessage(this, "",
                    getString(R.string.msg_erro),
                    getString(R.string.msg_aparelho_sem_conexao),
                    getString(R.string.bt_ok), "", false);

        } else {

            header.qrButton.setEnabled(false);

            syncing = true;
            if (forms != null && forms.size() > 0) {
                try {

                    new LoadFormActivity_.LoadFormActivityIntentBuilder(ListaOffLineFormsActivity.this)
                            .withFormId("")
                            .withOfflineId("SYNC_ALL_FORM_ANSWER")
                            .withCompanyInfo(company)
                            .withIsFormOfflineSync()
                            .withQueryString(token)
                            .withMsgLoading(getString(R.string.msg_enviando_respostas, 0, 0))
                            .startForResult(487);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                try {

                    new LoadFormActivity_.LoadFormActivityIntentBuilder(ListaOffLineFormsActivity.this)
                            .withCompanyInfo(company)
                            .withSyncTelasOffline()
                            .withQueryString(token)
                            .withMsgLoading(getString(R.string.msg_baixando_telas))
                            .startForResult(789);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs on every path as soon as the launch call returns, so the button is enabled again
        // right away, not when the sync finishes.
        header.qrButton.setEnabled(true);
    }

    /**
     * Reloads the list so that answers edited, sent or deleted in other screens appear when this
     * screen returns to the foreground.
     */
    @Override
    public final void onResume() {
        super.onResume();
        loadForms();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }

    @Override
    public final void onNoConnection() {

    }

    @Override
    public final void onConnectionSuccess(int serviceId, int requestId, Object response) {

    }

    @Override
    public final void onConnectionError(int serviceId, int requestId, Object response) {

    }

    @Override
    public final void onDialogCanceled() {

    }

    /**
     * Shows or hides the loading overlay and locks the search field while the overlay is visible.
     * The company color tints the loader only when that color is light; a dark or missing color
     * leaves white text.
     */
    @Override
    public final void showLoading(boolean show) {
        if (show) {
            searchField.setEnabled(false);
            if (NewMenuPrincipalActivity.currentCompany != null && NewMenuPrincipalActivity.currentCompany.getColor() != null && !Utils.isColorDark(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColor()))) {
                loadingText.setTextColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColor()));
                Utils.loadingBackgroundColor(this, loadingView, NewMenuPrincipalActivity.currentCompany.getColor());
            } else {
                loadingText.setTextColor(getResources().getColor(R.color.white));
            }
            loadingContainer.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
            loadingView.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.VISIBLE);
        } else {
            loadingContainer.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            searchField.setEnabled(true);
        }
    }


    /**
     * RESULT_OK reloads the list only for request 875. A non-OK result with a positive code other
     * than 668 stamps the last sync time, opens MensagemActivity with a summary and resets the
     * flags. Any other code clears syncing and re-enables the sync button. For example, code 5
     * gives error true and shows the summary, while code 0 gives error false, is not 6, and
     * returns.
     */
    @Override
    public final void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != 875) {
                return;
            }
        } else {
            boolean error = resultCode > 0 && resultCode != 668;

            if ((requestCode != 875 && error) || (requestCode != 487 && error)) {
                syncing = false;

                // The timestamp uses dd/MM/yyyy HH:mm:ss and is read back by updateLastSyncLabel
                // just below.
                final String dateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());


                if (!dateTime.isEmpty()) {
                    prefs.setDataHoraUltimaSincFormsOffline(dateTime);
                }

                updateLastSyncLabel();

                String colorAnswers = "#f75252";
                String iconAnswers = "&#xe107;";
                String colorForms = "#f75252";
                String iconForms = "&#xe107;";
                String colorScreens = "#f75252";
                String iconScreens = "&#xe107;";

                // Each step starts red and turns green only when its flag is set.
                if(answersSent){
                    colorAnswers = "#70ff70";
                    iconAnswers = "&#xe116;";
                }

                if(screensRefreshed){
                    colorScreens = "#70ff70";
                    iconScreens = "&#xe116;";
                }

                if(formsRefreshed){
                    colorForms = "#70ff70";
                    iconForms = "&#xe116;";
                }

                // The summary is passed as HTML markup in the mensagem extra.
                String mensagem = "<p class='icon-small text-default' style='color:#2494d8'>Resultado da sincronização</p> <br><br>" +
                        "<h2 >"+"Envio de respostas"+" &nbsp;<h2>"+"<i class='icon-small text-default' style='color:"+colorAnswers+"'>"+iconAnswers+"</i></b>" +
                        "<br>"+"<h2 >"+"Atualização de formulários"+" &nbsp;<h2>"+"<i class='icon-small text-default' style='color:"+colorForms+"'>"+iconForms+"</i></b>" +
                        "<br>"+"<h2 >"+" Atualização de telas"+" &nbsp;<h3>"+"<i class='icon-small text-default' style='color:"+colorScreens+"'>"+iconScreens+"</i></b>";




                Intent intent = new Intent(this, MensagemActivity_.class);
                intent.putExtra("mensagem", mensagem);
                intent.putExtra("textoDireito", "Fechar");
                intent.putExtra("typeMessage", "info");
                intent.putExtra("icon", "e956");
                intent.putExtra("action_direito", 456);
                startActivity(intent);

                answersSent = true;
                screensRefreshed = false;
                formsRefreshed = false;
                return;
            }

            if (resultCode != 6) {
                syncing = false;
                header.qrButton.setEnabled(true);
                return;
            }
        }

        loadForms();
    }

    /**
     * Shows the stored last sync time after its label, or hides the line when no time is stored.
     */
    public final void updateLastSyncLabel() {
        String lastSync = prefs.getDataHoraUltimaSincFormsOffline();
        if (lastSync != null && !lastSync.isEmpty()) {
            lastSyncText.setText(getString(R.string.lb_ultima_sincronizacao) + " " + lastSync);
            lastSyncText.setVisibility(View.VISIBLE);
        } else {
            lastSyncText.setVisibility(View.GONE);
        }
    }
}
