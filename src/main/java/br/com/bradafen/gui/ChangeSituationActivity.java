/*
 * Lets the user pick a new situation for a process, named by the processId extra, from a list the
 * server returns. init styles the screen from the CompanyInfo extra, shows the loading overlay and
 * starts a background SituationProcessTask. Replies come back through the ConnectionHandler
 * methods here, because situationService was given this activity as its handler.
 * onConnectionSuccess fills situationSpinner from the list, or closes with RESULT_OK for any other
 * reply. onConnectionError shows error screens and, on 498, logs in again with stored credentials,
 * counting attempts in retryCount. The spinner and close listeners are handed this activity, so
 * they can reach its public fields.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.Option;
import br.com.bradafen.forms.ws.FormChangeSituationResponseDTO;
import br.com.bradafen.forms.ws.FormChangeSituationResultResponseDTO;
import br.com.bradafen.forms.ws.FormDinamicoArquivarRequestDTO;
import br.com.bradafen.forms.ws.SituationDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.TrocarSenhaResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;
import app.adapters.OptionAdapter;
import app.listeners2.ChangeSituationCloseListener;
import app.listeners2.ChangeSituationFormSelectionListener;
import app.listeners2.ChangeSituationOptionListener;
import app.listeners2.ResetSelectionRunnable;
import remote.SituationProcessTask;
import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;
import crypto.CryptoUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.actv_change_situation)
public class ChangeSituationActivity extends BaseActivity implements ConnectionHandler {

    /**
     * A null extra becomes an empty string in init before it is sent.
     */
    @Extra
    public String processId;

    @Extra
    public String titleText;

    /**
     * init and showLoading read colors, id, name and auth type from it without a null check, so
     * this extra must be supplied.
     */
    @Extra
    public CompanyInfo companyInfo;

    @Extra
    public String extraText;

    @ViewById
    public RelativeLayout rootLayout;

    @ViewById
    public EditTextPlus inputField;

    @ViewById
    public Spinner optionSpinner;

    @ViewById
    public Spinner situationSpinner;

    @Bean
    public SyncRequestHandler situationService;

    @ViewById
    public AppHeaderView header;

    @ViewById
    public ButtonPlus buttonPrimary;

    @ViewById
    public ButtonPlus buttonSecondary;

    @ViewById
    public RelativeLayout containerLayout;

    @ViewById
    public TextViewPlus loadingText;

    @ViewById
    public TextViewPlus descriptionText;

    @ViewById
    public TextViewPlus situationText;

    @ViewById
    public TextViewPlus dateText;

    @ViewById
    public TextViewPlus statusText;

    @ViewById
    public TextViewPlus footerText;

    @ViewById
    public FrameLayout loadingOverlay;

    @ViewById
    public LinearLayout loadingContainer;

    @Bean
    public EndPointPrefsCripto_ preferences;

    /**
     * Built in init and sent both with the situation request and with a 498 re-login.
     */
    public  String encodedCompanyName;
    public String selectedSituation;
    public String selectedOption;

    /**
     * Set to zero in init, passed through handleAuthRetry on 401 and raised on each 498 re-login;
     * at two or more, a 498 logs the user out.
     */
    public int retryCount;

    @ViewById
    public LoadingView loadingView;

    @ViewById
    public View topBar;

    @ViewById
    public View middleBar;

    @ViewById
    public View bottomBar;

    /**
     * Holds the placeholder entry at index 0, so its list positions match the spinner positions.
     */
    public FormChangeSituationResultResponseDTO situationResult;

    @AfterViews
    public final void init() {
        // The overlay goes up first and stays until a reply calls showLoading(false).
        showLoading(true);
        app.trackScreenRes(R.string.change_situation);
        retryCount = 0;
        header.titleView.setText(titleText);
        header.setBackgroundColor(companyInfo.getColor());
        header.leftIcon.setImageResource(R.drawable.ic_chevron_left);
        header.leftIcon.setVisibility(View.GONE);
        header.footerView.setVisibility(View.GONE);
        header.leftLabel.setVisibility(View.VISIBLE);
        header.leftLabel.setText(getString(R.string.icon_chevron_thin_left));
        header.qrButton.setVisibility(View.GONE);
        // Falls back to white when the company has no base font color; this one color is used for
        // the button text, the header text and the back label.
        String colorStr = companyInfo.getColorBaseFont() != null ? companyInfo.getColorBaseFont() : "#FFF";
        int color = Utils.parseColor(colorStr);
        buttonSecondary.setTextColor(color);
        buttonPrimary.setTextColor(color);
        header.leftLabel.setVisibility(View.VISIBLE);
        header.leftIcon.setVisibility(View.GONE);
        header.leftLabel.setText(getResources().getString(R.string.icon_arrow_left));
        header.leftLabel.setTextColor(color);
        header.leftLabel.setOnClickListener(new ChangeSituationCloseListener((ChangeSituationctivity_) this));
        header.titleView.setTextColor(color);
        header.subtitleView.setTextColor(color);
        encodedCompanyName = Utils.encodeBase64(companyInfo.getName());
        // Must be set before the task starts, or the replies have no handler to reach.
        situationService.setHandler(this);
        if(processId == null)
            processId = "";
        FormDinamicoArquivarRequestDTO dto = new FormDinamicoArquivarRequestDTO();
        dto.setId(processId);
        // Loads the available situations in the background
        BackgroundExecutor.execute(new SituationProcessTask(situationService, processId, companyInfo.getId(), encodedCompanyName, preferences.getAccess_token()));
        // Listeners are attached now, but the adapter is only set when the list arrives in
        // onConnectionSuccess.
        situationSpinner.setOnItemSelectedListener(new ChangeSituationFormSelectionListener((ChangeSituationctivity_) this));
        optionSpinner.setOnItemSelectedListener(new ChangeSituationOptionListener((ChangeSituationctivity_) this));
        topBar.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        middleBar.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        bottomBar.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        buttonPrimary.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        buttonSecondary.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        descriptionText.setTextColor(Utils.parseColor(companyInfo.getColor()));
        situationText.setTextColor(Utils.parseColor(companyInfo.getColor()));
        dateText.setTextColor(Utils.parseColor(companyInfo.getColor()));
        statusText.setTextColor(Utils.parseColor(companyInfo.getColor()));
        footerText.setTextColor(Utils.parseColor(companyInfo.getColor()));
        // The rounded drawable replaces the flat button backgrounds set just above, and both
        // buttons share this one GradientDrawable instance.
        try {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Utils.parseColor(companyInfo.getColor()));
            shape.setCornerRadius(60f);
            buttonPrimary.setBackground(shape);
            buttonSecondary.setBackground(shape);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on 200 with a non-null body. A situation list fills the spinner. A company login
     * reply is kept. Any other body type is taken as a completed change: it shows the success
     * message and closes with RESULT_OK.
     */
    @Override
    public final void onConnectionSuccess(int requestCode, int returnCode, Object object) {
        // Any other return code, or a null body, does nothing here, and the overlay stays visible.
        if (returnCode == 200) {
            if (object != null) {
                if (object instanceof FormChangeSituationResultResponseDTO) {
                    situationResult = (FormChangeSituationResultResponseDTO) object;
                    // Placeholder entry shown first in the spinner
                    FormChangeSituationResponseDTO primeiroItem = new FormChangeSituationResponseDTO();
                    SituationDTO situation = new SituationDTO();
                    // An empty id and the select label make the first row a non-choice.
                    situation.setId("");
                    situation.setDescription(getResources().getString(R.string.lb_selecione));
                    primeiroItem.setSituation(situation);
                    // The insert changes the response list itself, so situationResult and the
                    // spinner keep the same order; three situations from the server become four
                    // rows, with the placeholder at row 0.
                    situationResult.getResult().add(0, primeiroItem);
                    try {
                        ArrayList<Option> options = new ArrayList<Option>();
                        // Each Option takes its text and id from the item's situation, and its
                        // value is always "situation".
                        for (FormChangeSituationResponseDTO item : situationResult.getResult()) {
                            Option option = new Option();
                            option.setValue("situation");
                            option.setText(item.getSituation().getDescription());
                            option.setId(item.getSituation().getId());
                            options.add(option);
                        }
                        OptionAdapter adapter = new OptionAdapter(this, options);
                        situationSpinner.setAdapter(adapter);
                        Handler handler = new Handler();
                        handler.postAtTime(new ResetSelectionRunnable(this), 1000);
                        showLoading(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (object instanceof RegistrarLoginLocalResponseDTO) {
                    // The company login sent on a 498: its token is kept, and the request can go again.
                    app.saveRegistrationLocal(object);
                    showLoading(false);
                } else {
                    showLoading(false);
                    Intent intent = new Intent(this, MensagemActivity_.class);
                    // The caller sees RESULT_OK once the success message is shown and the screen
                    // finishes.
                    Utils.successMessage(ChangeSituationActivity.this, "", getString(R.string.msg_sucesso), "Situação alterada com sucesso!", getString(R.string.bt_ok), "", false, null);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public final void showLoading(boolean operation) {
        // The overlay and its container are shown and the primary button is made unclickable while
        // a request is out; false reverses all three.
        if (operation) {
            loadingContainer.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.VISIBLE);
            if (loadingView != null) {
                Utils.loadingBackgroundColor(ChangeSituationActivity.this, loadingView, companyInfo.getColor().equals("") ? "" : companyInfo.getColor());
            }
            loadingText.setTextColor(Utils.parseColor(companyInfo.getColor()));
            loadingOverlay.setVisibility(View.VISIBLE);
            buttonPrimary.setClickable(false);
        } else {
            loadingContainer.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            buttonPrimary.setClickable(true);
        }
    }

    @Override
    public final void onDialogCanceled() {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code closes the screen; other results stop after the super call.
        int  RESULT_FINISH = 576;
        if (requestCode == RESULT_FINISH) {
            finish();
        }
    }

    @Override
    public final void onNoConnection() {
        // Opens the message screen with an error title, one OK button and the no-connection text;
        // the overlay is not hidden here.
        Intent intent = new Intent(this, MensagemActivity_.class);
        intent.putExtra("titulo", getString(R.string.msg_erro));
        intent.putExtra("typeMessage", "error");
        intent.putExtra("icon", "e954");
        intent.putExtra("mensagem", getString(R.string.msg_aparelho_sem_conexao));
        intent.putExtra("textoEsquerdo", "");
        intent.putExtra("textoDireito", getString(R.string.bt_ok));
        intent.putExtra("action_direito", 456);
        startActivity(intent);
    }

    @Override
    public final void onConnectionError(int requestCode, int returnCode, Object object) {
        // The intent is prepared up front but is only started in the 411 branch and in the 498
        // logout case.
        Intent intent = new Intent(this, MensagemActivity_.class);
        intent.putExtra("titulo", getString(R.string.msg_erro));
        intent.putExtra("textoEsquerdo", "");
        intent.putExtra("textoDireito", getString(R.string.bt_ok));
        intent.putExtra("typeMessage", "error");
        intent.putExtra("icon", "e954");
        intent.putExtra("action_direito", 456);
        // A 400 shows a message only for request code 4657: the server's message and actions when
        // the body is a GenericResponseDTO, and the generic error text otherwise.
        if (returnCode == 400) {
            if (object instanceof GenericResponseDTO) {
                ResponseDTO dto = (GenericResponseDTO) object;
                if (requestCode == 4657) {
                    Utils.errorMessage(ChangeSituationActivity.this, "", getString(R.string.msg_erro), dto.message, getString(R.string.bt_ok), "", false, dto.actions);
                }
            } else {
                if (requestCode == 4657) {
                    Utils.errorMessage(ChangeSituationActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                }
            }
        }
        // This chain does not continue the 400 check, so a 400 also reaches the final else below
        // and blanks the stored company credentials.
        if (returnCode == 401) {
            // The app decides whether to retry and returns the updated counter.
            retryCount = app.handleAuthRetry(this, situationService, retryCount, getString(R.string.login_local_falha));
        } else if (returnCode == 411) {
            // The server's message is used when the body is a TrocarSenhaResponseDTO; otherwise a
            // fixed invalid-token text is shown.
            if (object instanceof TrocarSenhaResponseDTO) {
                intent.putExtra("mensagem", ((TrocarSenhaResponseDTO) object).message);
            } else {
                intent.putExtra("mensagem", "Token inválido");
            }
            startActivity(intent);
            showLoading(false);
        } else if (returnCode == 498) {
            // retryCount starts at 0, so the first two 498 replies each send a login and raise it
            // to 1 and then 2; the third logs out and returns before any login.
            if (retryCount >= 2) {
                app.logout();
                intent.putExtra("mensagem", getString(R.string.login_local_falha));
                startActivity(intent);
                return;
            }
            // Log in again with the stored credentials
            try {
                situationService.setHandler(this);
                // Preferences file named by the user id followed by the company id; it holds the
                // company token, refresh token and PIN read below.
                SharedPreferences sharedPreferences = this.getSharedPreferences(FrameworkApp.currentUser.getUserId() + companyInfo.getId(), MODE_PRIVATE);
                // Password companies log in again with the decrypted user and password from prefs;
                // other companies send the decrypted stored PIN with an empty password.
                if (companyInfo.getAuthType().equals("password")) {
                    situationService.registerLocalLogin(CryptoUtils.decrypt(prefs.getUsuario()), CryptoUtils.decrypt(prefs.getSenha()), companyInfo.getId(), encodedCompanyName, sharedPreferences.getString("CompanyToken", ""), sharedPreferences.getString("refresh_token", ""), true);
                } else {
                    situationService.registerLocalLogin(CryptoUtils.decrypt(sharedPreferences.getString("pin", "")), "", companyInfo.getId(), encodedCompanyName, sharedPreferences.getString("CompanyToken", ""), sharedPreferences.getString("refresh_token", ""), true);
                }
                // Counted only when the login call above did not throw.
                retryCount++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Every other code, 400 included, blanks the stored company token, PIN, user,
                // password and company id in the same per-user, per-company file.
                SharedPreferences prefs = this.getSharedPreferences(FrameworkApp.currentUser.getUserId() + companyInfo.getId(), MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("CompanyToken", "");
                editor.putString("pin", "");
                editor.putString("usuario", "");
                editor.putString("senha", "");
                editor.putString("companyId", "");
                // commit writes synchronously, so the blanked values are on disk before the
                // overlay is hidden.
                editor.commit();
                showLoading(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
