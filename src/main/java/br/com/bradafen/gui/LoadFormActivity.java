/*
 * Hosts a loading screen that fetches a dynamic form and opens the form screen, submits a filled
 * form with its attachments, and synchronizes offline answers, screens, forms and combo lists.
 * Network replies arrive through the ConnectionHandler callbacks. The requestState field tells
 * onConnectionSuccess and onConnectionError which step issued the call, so each step sets it
 * before starting its task. Offline sync is a chain: pending answers are sent one at a time, then
 * syncScreens, syncForms and syncCombos run in that order, each storing its results in Realm, and
 * the combo step finishes the screen with result 3426. Static fields such as currentForm, instance
 * and retryPending are shared with other screens and outlive a single instance.
 */
package br.com.bradafen.gui;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.b_2;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.FormDinamicoActivity;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm;
import br.com.bradafen.forms.services.FormRetornoInterface;
import br.com.bradafen.forms.ws.AssinaturaRequestDTO;
import br.com.bradafen.forms.ws.AudioRequestDTO;
import br.com.bradafen.forms.ws.DesenhoRequestDTO;
import br.com.bradafen.forms.ws.FileRequestDTO;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;
import br.com.bradafen.forms.ws.FormDinamicoRequestDTO;
import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.FormMessageReturn;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.realmobjects.ComboRealm;
import br.com.bradafen.model.realmobjects.PathRealm;
import br.com.bradafen.model.ws.AttachmentsDTO;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.ListaResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

import remote.ComboSyncTask;
import remote.DynamicFormQueryTask;
import remote.FormAttachmentsTask;
import remote.FormSyncTask;
import remote.PhotoUploadTask;
import remote.ScreenSyncTask;
import app.remote.SyncRequestHandler;
import app.ui.widgets.LoadingView;

/**
 * loadForm and sendOfflineAnswer register this activity as the connector's handler, so task
 * replies land in onConnectionSuccess, onConnectionError or onNoConnection; enviarForm is the
 * FormRetornoInterface entry point used to submit a filled form.
 */
@EActivity(R.layout.actv_load_form)
public class LoadFormActivity extends BaseActivity implements ConnectionHandler, FormRetornoInterface {

    @ViewById
    public LinearLayout loadingContainer;
    @ViewById
    public LoadingView loadingView;
    @ViewById
    public TextViewPlus loadingText;
    @ViewById
    public LinearLayout loadingMessageContainer;
    /**
     * serviceId is only forwarded to the form screen, because enviarForm uses its own parameter of
     * the same name for the request.
     */
    @Extra
    public String serviceId;
    /**
     * When true, a fetched form first downloads its attachments in state 294 before opening;
     * enviarForm overwrites it with its own argument.
     */
    @Extra
    public boolean isEdit;
    /**
     * attendanceId keys the attachment fetch and the photo uploads, and becomes the request id, or
     * an empty id when null.
     */
    @Extra
    public String attendanceId;
    @Extra
    public String formName;
    /**
     * Supplies the company id, name and color used by every request and by showLoading; init calls
     * showLoading before loadForm's null fallback runs, so it must arrive as an extra.
     */
    @Extra
    public CompanyInfo companyInfo;
    @Extra
    public boolean isSearch;
    @Extra
    public boolean isScheduling;
    /**
     * loadForm resets a lone "?" to null; a non-empty queryStringOverride replaces this value when
     * the form screen is opened.
     */
    @Extra
    public String queryString;
    @Extra
    public String queryStringOverride;
    @Extra
    public String actionPath;
    /**
     * Only SYNC_SINGLE_FORM_ANSWER or SYNC_ALL_FORM_ANSWER let loadForm go on without a formName;
     * it is also passed to the stored answer lookup.
     */
    @Extra
    public String syncMode;
    @Bean
    public SyncRequestHandler connector;
    @Bean
    public EndPointPrefsCripto_ cryptoPrefs;
    /**
     * When set, loadForm skips the form lookup and starts the sync chain at syncScreens.
     */
    @Extra
    public boolean fromSync;
    @ViewById
    public TextViewPlus titleText;
    @Extra
    public boolean backBlocked;
    /**
     * Key of a stored offline answer; loadForm uses it to find a saved answer to reopen, and it is
     * forwarded to the form screen.
     */
    @Extra
    public String hashFormParameters;
    @Extra
    public boolean offlineEdition;

    @Extra
    public boolean fromMainMenu;

    /**
     * isRascunho is the extra forwarded to the form screen; isDraft is set by enviarForm from its
     * call and chooses the draft success message in state 3.
     */
    @Extra
    public boolean isRascunho;

    public boolean isDraft;

    /**
     * Rebuilt by each enviarForm call; the success case for state 3 reads the draft message from
     * its form.
     */
    public FormDinamicoRequestDTO requestDto;
    /**
     * Photos gathered by enviarForm for uploadPhoto; the request itself is given an empty photo
     * list.
     */
    public ArrayList<PhotoRequestDTO> photos;

    /**
     * Step marker read by both connection callbacks: uploadPhoto sets 2 or 3, the edit attachment
     * fetch sets 294, syncScreens 584, syncForms 3574, syncCombos 511, an offline answer send 487,
     * and the 401 retry 401401.
     */
    public int requestState;

    /**
     * Static and shared: set from an online form reply or from stored offline data, and cleared by
     * sendOfflineAnswer after it hands an answer to enviarForm.
     */
    public static FormDinamicoDTO currentForm;
    /**
     * photoIndex is the position in photos being uploaded and is reset to 0 by enviarForm;
     * uploadPhoto compares it with photoCount to decide whether the reply ends the batch.
     */
    public int photoIndex;
    public int photoCount;
    /**
     * Static pointer to this activity, published by loadForm once the loading view is bound.
     */
    public static LoadFormActivity instance;
    /**
     * Local file removed on any connection error and after the final successful upload.
     */
    public String tempFilePath;
    /**
     * Closing message kept from enviarForm, shown in state 3 when neither a server message nor a
     * draft message applies.
     */
    public String finalMessage;

    /**
     * Text shown under the spinner by showLoading; each sync step replaces it before showing the
     * loader.
     */
    @Extra
    public String loadingMessage;

    /**
     * Static flag for the offline send loop: false gives the head answer one more attempt after an
     * error, true drops a failed head; a successful send sets it back to false.
     */
    public static boolean retryPending;

    /**
     * Stored-answer key of the answer being sent; deleteSentAnswer removes that record, and an
     * empty value means there is nothing to delete.
     */
    public String pendingParams;

    /**
     * Copied into the submit request only when non-empty.
     */
    @Extra
    public String checkin;

    /**
     * Base64 of the company name, computed in loadForm and passed to the form fetch, attachment,
     * photo, form sync and combo sync calls.
     */
    public String encodedName;

    /**
     * Stored hashes for the sync step in progress; syncForms and syncCombos each replace it and
     * turn null into an empty map before their task starts.
     */
    public HashMap<String, String> hashes = new HashMap<String, String>();

    public Realm realm;

    /**
     * True when loadForm reopened a stored answer instead of a blank form; forwarded to the form
     * screen.
     */
    public boolean showInfEditOfflineForm;

    public ArrayList<AudioRequestDTO> audios;
    public ArrayList<AssinaturaRequestDTO> signatures;
    public ArrayList<DesenhoRequestDTO> drawings;
    public ArrayList<FileRequestDTO> files;
    /**
     * Set only when enviarForm's caller is a FormDinamicoActivity; the error paths use it to clear
     * fields or flag the save message.
     */
    public FormDinamicoActivity formActivity;

    /**
     * pendingParams starts empty, so deleteSentAnswer does nothing until an offline answer is
     * being sent.
     */
    public LoadFormActivity() {
        pendingParams = "";
    }

    /**
     * Handles a failed request in two passes: first a dialog or auth handling chosen by errorCode,
     * which the sync states 584, 3574, 487 and 511 suppress; then a follow-up chosen by
     * requestState, so a failed sync step still advances the chain. Outside state 487 it
     * broadcasts remove_loading and closes the screen for any error other than 401.
     */
    @Override
    public final void onConnectionError(int requestCode, int errorCode, final Object arg) {
        Utils.checkFlagCredenciamentoRecente(false);
        // Any pending temporary file is dropped first, whatever the error.
        if (tempFilePath != null && !tempFilePath.isEmpty()) deleteLocalFile(tempFilePath);

        // A 400 outside the sync states shows the server message and closes; with requestCode 789
        // no dialog is shown in this branch.
        if (errorCode == 400 && requestState != 584 && requestState != 3574 && requestState != 487
                && requestState != 511) {

            // Two or more earlier auth failures end the session before the error is reported.
            if (FrameworkApp.authFailCount >= 2) {
                app.logout();
            }


            if (arg instanceof GenericResponseDTO) {
                GenericResponseDTO dto = (GenericResponseDTO) arg;

                if (dto != null) {
                    // Fields listed by the server are cleared on the form screen, which returns to
                    // its first page.
                    if (dto.fieldsToClear != null && dto.fieldsToClear.size() > 0) {
                        formActivity.gotoFirstPage(dto.fieldsToClear);
                    }
                }

                if (requestCode != 789) {

                    Utils.errorMessage(LoadFormActivity.this,
                            "",
                            getString(R.string.msg_erro),
                            dto.message,
                            getString(R.string.bt_ok),
                            "",
                            false,
                            dto.actions);
                    finish();
                }
            } else {
                if (requestCode != 789) {
                    Utils.errorMessage(LoadFormActivity.this, "",
                            getString(R.string.msg_erro),
                            getString(R.string.msg_erro_generico),
                            getString(R.string.bt_ok), "",
                            false, new ActionDTO[]{});
                    finish();
                }
            }

        } else if (errorCode == 401) {
            // Marks the auth retry so the default success case can report result 401401 after
            // re-authenticating.
            requestState = 401401;

            // handleAuthRetry returns the updated failure count; at two or more the form screen is
            // told to show its save message and this screen closes.
            FrameworkApp.authFailCount = app.handleAuthRetry(this, connector, FrameworkApp.authFailCount, null);
            if (FrameworkApp.authFailCount >= 2) {
                if (formActivity != null)
                    formActivity.exibirMensagemSalvamento = true;
                finish();
            }
        } else if (errorCode == 411) {
            Utils.tratamento411(LoadFormActivity.this, arg, connector, false);
        } else if (requestState != 584 && requestState != 3574 && requestState != 487
                && requestState != 511) {
            // Other codes outside the sync states show a dialog only for a GenericResponseDTO or
            // requestCode 789; 789 gets the form-not-found text, the rest get the server message
            // and actions.
            if (arg instanceof GenericResponseDTO || requestCode == 789) {
                if (formActivity != null)
                    formActivity.exibirMensagemSalvamento = true;

                if (requestCode == 789) {

                    if (arg instanceof GenericResponseDTO) {
                        Utils.errorMessage(LoadFormActivity.this, "",
                                getString(R.string.msg_erro),
                                getString(R.string.msg_erro_formulario_not_found),
                                getString(R.string.bt_ok), "",
                                false, ((GenericResponseDTO)arg).actions);
                    } else {
                        Utils.errorMessage(LoadFormActivity.this, "",
                                getString(R.string.msg_erro),
                                getString(R.string.msg_erro_formulario_not_found),
                                getString(R.string.bt_ok), "",
                                false,  null);
                    }

                } else {
                    GenericResponseDTO dto = (GenericResponseDTO) arg;
                    Utils.errorMessage(LoadFormActivity.this,
                            "",
                            getString(R.string.msg_erro),
                            dto.message,
                            getString(R.string.bt_ok),
                            "",
                            false,
                            dto.actions);
                }
            }
        }

        // A failed combo sync still ends the chain with result 3426, marking forms as not
        // refreshed.
        if (requestState == 511) {
            ListaOffLineFormsActivity.formsRefreshed = false;
            setResult(3426);
            finish();
        }

        // A failed form download moves on to the combo sync.
        if (requestState == 3574) {
            ListaOffLineFormsActivity.formsRefreshed = false;
            syncCombos();
        }

        // A failed screen download moves on to the form sync.
        if (requestState == 584) {
            ListaOffLineFormsActivity.screensRefreshed = false;
            syncForms();
        }
        if (requestState == 487) {
            // The failed answer is marked "Erro ao sincronizar" in Realm. Example with queue [A,
            // B]: A fails with retryPending false, so the flag turns true and A is sent again; if
            // it fails again, A is dropped, pendingCount drops and B is sent, or syncScreens runs
            // once the queue is empty.
            if (pendingAnswers != null && pendingAnswers.size() > 0) {
                FrameworkApp.getRealm(LoadFormActivity.this).executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        FormDinamicoEmbarcadoAnswersRealm answer = new FormDinamicoEmbarcadoAnswersRealm();
                        answer = answer.getFormByFormId(realm, pendingAnswers.get(0).realmGet$formId(),
                                FrameworkApp.currentUser.getUserId(), companyInfo.getId(), null);
                        if (answer != null) {
                            answer.realmSet$status("Erro ao sincronizar");
                        }
                    }

                });

                if (retryPending == true) {
                    if (pendingAnswers != null)
                        pendingAnswers.remove(0);

                    pendingCount--;
                    if (pendingAnswers.size() <= 0)
                        syncScreens();
                    else
                        sendNextAnswer();

                } else {
                    ListaOffLineFormsActivity.answersSent = false;
                    retryPending = true;
                    sendNextAnswer();
                }
            }
            // This branch neither broadcasts nor finishes; the send loop keeps the screen open.
            setResult(RESULT_OK);
        } else {
            // Other states tell listeners to drop their loading overlay before the screen closes.
            try {
                Intent it = new Intent();
                it.setAction("remove_loading");
                sendBroadcast(it);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A 401 does not close the screen here; the 401 branch above decides that.
            if (errorCode != 401)
                finish();

        }
    }

    @Override
    public final void onDialogCanceled() {

    }

    /**
     * Without network the form screen's loader is hidden, a toast is shown, and this screen closes
     * whatever step was running.
     */
    @Override
    public final void onNoConnection() {
        if (formActivity != null)
            formActivity.showLoading(false);

        Toast.makeText(LoadFormActivity.this,
                getString(R.string.msg_aparelho_sem_conexao), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * A form reply is recognised by its type whatever requestState holds; every other reply is
     * routed by requestState. Each sync case stores its data and starts the next step, so the
     * order screens, forms, combos comes from these cases.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void onConnectionSuccess(int requestCode, int resultCode, final Object arg) {

        if (arg instanceof FormDinamicoNewResponseDTO) {
            FormDinamicoNewResponseDTO dto = (FormDinamicoNewResponseDTO) arg;

            // Kept in the static currentForm; with isScheduling the attendance id is attached to
            // it.
            currentForm = dto.getResult();
            currentForm.setAutoLocation(dto.getResult().isAutoLocation());

            if (isScheduling)
                currentForm.setAttendanceId(attendanceId);

            // In edit mode the attachments are fetched first, and case 294 opens the form once
            // they arrive.
            if (isEdit) {
                showLoading(true);
                requestState = 294;
                BackgroundExecutor.execute(new FormAttachmentsTask(connector, companyInfo.getId(), encodedName,
                        attendanceId));
            } else {
                openForm();
                showLoading(false);
            }
        } else {
            switch (requestState) {
                // Example with photoCount 3: uploads at indexes 0 and 1 run in state 2, each
                // success advancing photoIndex and starting the next; index 2 runs in state 3,
                // whose success completes the submission.
                case 2:
                    photoIndex++;
                    if (photoIndex < photoCount) {
                        uploadPhoto();
                    }
                    break;
                case 5:
                    uploadPhoto();
                    break;
                case 3:
                    try {
                        Intent it = new Intent();
                        it.setAction("remove_loading");
                        sendBroadcast(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String message = "";
                    ActionDTO[] actions = null;

                    // Success text priority: the message returned by the server, then the form's
                    // draft message when saving a draft, then finalMessage, then a generic text;
                    // server actions go with any of the first three.
                    if (arg != null && arg instanceof FormMessageReturn) {
                        FormMessageReturn messageReturn = (FormMessageReturn) arg;
                        message = messageReturn.getReturnMessage();

                        if (messageReturn.getActions() != null)
                            actions = messageReturn.getActions();
                    }

                    deleteLocalFile(tempFilePath);

                    if (message != null && !message.isEmpty()) {
                        Utils.successMessage(LoadFormActivity.this,
                                "",
                                getString(R.string.msg_sucesso),
                                message,
                                getString(R.string.bt_ok),
                                "",
                                false,
                                actions,
                                null);
                    } else if (isDraft && requestDto.getForm().getMsgSalvarRascunho() != null
                            && !requestDto.getForm().getMsgSalvarRascunho().isEmpty()) {
                        String messageRas = requestDto.getForm().getMsgSalvarRascunho();
                        Utils.successMessage(LoadFormActivity.this,
                                "",
                                getString(R.string.msg_sucesso),
                                messageRas,
                                getString(R.string.bt_ok),
                                "",
                                false,
                                actions,
                                null);
                    } else if (finalMessage != null && !finalMessage.isEmpty()) {
                        Utils.successMessage(LoadFormActivity.this,
                                "",
                                getString(R.string.msg_sucesso),
                                finalMessage,
                                getString(R.string.bt_ok),
                                "",
                                false,
                                actions,
                                null);
                    } else {
                        Utils.successMessage(LoadFormActivity.this,
                                "",
                                getString(R.string.msg_sucesso),
                                getString(R.string.msg_form_enviado_sucesso),
                                getString(R.string.bt_ok),
                                "",
                                false,
                                null);
                    }

                    // Clears the form screen's current form, reports result 6, flags success and
                    // deletes the stored answer when this was an offline send, then closes.
                    showLoading(false);
                    FormDinamicoActivity.getFormAtual().formulario = null;
                    setResult(6, new Intent());
                    FormDinamicoActivity.isSuccess = true;
                    deleteSentAnswer();
                    finish();

                    break;
                case 294:
                    // Attachments are handed to FormDinamicoActivity statically before it opens;
                    // any other reply only hides the loader.
                    if (arg instanceof AttachmentsDTO) {
                        FormDinamicoActivity.attachmentsDTO = (AttachmentsDTO) arg;
                        openForm();
                    }
                    showLoading(false);
                    break;
                case 584:

                    // Stored paths for the user and company are replaced only when the list has
                    // entries, so an empty list keeps the old ones; a reply that is not a list
                    // stops the chain here.
                    if (arg instanceof ArrayList<?>) {

                        ArrayList<ListaResponseDTO> listCombos = (ArrayList<ListaResponseDTO>) arg;

                        Gson gson = new Gson();

                        if (listCombos != null && listCombos.size() > 0) {
                            PathRealm paths = new PathRealm();
                            paths.deleteAll(FrameworkApp.getRealm(LoadFormActivity.this), prefs
                                    .getUserId(), companyInfo.getId());

                            for (ListaResponseDTO lista : listCombos) {

                                String json = gson.toJson(lista);
                                paths.insertOrUpdate(FrameworkApp.getRealm(LoadFormActivity.this),
                                        json, lista.getId(), prefs.getUserId(), companyInfo.getName(), companyInfo.getId());
                            }
                        }

                        ListaOffLineFormsActivity.screensRefreshed = true;
                        syncForms();
                    }
                    break;
                case 3574:

                    if (arg instanceof ArrayList<?>) {

                        try {
                            // Each form with a result is stored through saveForm; an exception
                            // stops the loop, but the combo sync still starts.
                            ArrayList<FormDinamicoNewResponseDTO> listaForms = (ArrayList<FormDinamicoNewResponseDTO>) arg;

                            if (listaForms != null && listaForms.size() > 0) {
                                for (FormDinamicoNewResponseDTO dto : listaForms) {

                                    if (dto.getResult() != null)
                                        saveForm(dto);
                                }
                            }

                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ListaOffLineFormsActivity.formsRefreshed = true;
                    syncCombos();
                    break;
                case 487:
                    // The head answer succeeded: count it, delete its stored copy by
                    // pendingParams, drop it and send the next. Example with pendingCount 2: after
                    // the first success it is 1 and the next answer goes; after the second it is
                    // 0, the queue is empty so sendNextAnswer does nothing, and screen sync
                    // starts.
                    pendingCount--;
                    retryPending = false;
                    deleteSentAnswer();

                    if (pendingAnswers.size() > 0) {
                        pendingAnswers.remove(0);
                    }

                    sendNextAnswer();
                    if (pendingCount == 0) {
                        ListaOffLineFormsActivity.answersSent = true;
                        loadingMessage = getString(R.string.msg_baixando_telas);
                        showLoading(true);
                        syncScreens();
                    }

                    break;
                case 511:
                    if (arg instanceof ArrayList<?>) {

                        try {
                            // Only lists with content are stored, each under its own hash set on
                            // the reused ComboRealm before insertOrUpdate; any outcome ends the
                            // chain with result 3426.
                            ArrayList<ListaResponseDTO> listCombos = (ArrayList<ListaResponseDTO>) arg;

                            Gson gson = new Gson();
                            ComboRealm combo = new ComboRealm();

                            if (listCombos != null && listCombos.size() > 0) {

                                for (ListaResponseDTO lista : listCombos) {

                                    if (lista.getContent() != null) {
                                        String json = gson.toJson(lista);
                                        combo.realmSet$hash(lista.getHash());
                                        combo.insertOrUpdate(
                                                FrameworkApp.getRealm(LoadFormActivity.this), json,
                                                lista.getId(), prefs.getUserId(), companyInfo.getId(), lista.getHash());
                                    }
                                }
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ListaOffLineFormsActivity.formsRefreshed = true;
                    setResult(3426);
                    finish();
                    break;
                default:
                    try {
                        // An authentication reply is saved either way; outside an auth retry the
                        // screen just closes, during one it reports 401401.
                        if (arg instanceof AutenticacaoResponseGenericDTO && requestState != 401401) {
                            FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) arg);
                            showLoading(false);
                            finish();
                        } else if (requestState == 401401 && arg instanceof AutenticacaoResponseGenericDTO) {
                            FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) arg);
                            setResult(401401);
                            finish();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        NotificationManager notificationManager = ContentViewActivity.notificationManager;
    }

    /***
     * Obtem o hash dos combos.
     */
    public final void syncCombos() {
        // Sends the stored combo hashes for this user and company through ComboSyncTask, with a
        // missing map sent as empty; the reply arrives as state 511, which stores combos and
        // finishes the screen.
        try {
            ComboRealm combo = new ComboRealm();
            hashes = combo.getHashs(FrameworkApp.getRealm(LoadFormActivity.this),
                    prefs.getUserId(), companyInfo.getId());
            if (hashes == null)
                hashes = new HashMap<>();

            requestState = 511;
            BackgroundExecutor.execute(new ComboSyncTask(connector, companyInfo.getId(), hashes, encodedName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * Obtem o hash dos formularios.
     */
    public final void syncForms() {
        // Hashes are looked up under the logged-in user id, or the device id when nobody is logged
        // in; the reply arrives as state 3574, which stores the forms and moves on to syncCombos.
        try {
            String userId = "";

            if (prefs.isLogado()) {
                userId = prefs.getUserId();
            } else {
                userId = app.buildDeviceInfo().getDeviceId();
            }

            FormDinamicoEmbarcadoRealm form = new FormDinamicoEmbarcadoRealm();
            hashes = form.getHashs(FrameworkApp.getRealm(LoadFormActivity.this), userId,
                    companyInfo.getId());
            if (hashes == null)
                hashes = new HashMap<>();

            loadingMessage = getString(R.string.msg_baixando_forms);
            showLoading(true);

            requestState = 3574;

            BackgroundExecutor.execute(new FormSyncTask(connector, companyInfo.getId(), hashes, encodedName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolors the title on every call: white for a dark company color, otherwise black, with the
     * spinner background recolored too. It then shows or hides the container and spinner; the
     * message row appears only when loadingMessage is non-empty.
     */
    @Override
    public final void showLoading(boolean showLoading) {
        // Carrega o texto do titulo do tema...
        if (Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {
            titleText.setTextColor(getResources().getColor(R.color.white));
        } else {

            // Carrega o texto do titulo do tema...
            titleText.setTextColor(Utils.isColorDark(Utils.parseColor(companyInfo.getColor())) ? getResources().getColor(R.color.white)
                    : getResources().getColor(R.color.black));

            Utils.loadingBackgroundColor(this, loadingView, companyInfo.getColor());
        }

        if (showLoading) {
            loadingContainer.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            if (loadingMessage != null && !loadingMessage.isEmpty()) {
                loadingMessageContainer.setVisibility(View.VISIBLE);
                loadingText.setText(loadingMessage);
            } else {
                loadingMessageContainer.setVisibility(View.GONE);
            }

        } else {
            loadingContainer.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            loadingMessageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stores one form reply as JSON in Realm under the current user and company through
     * newOrUpdate. identifierUnique falls back to the result's value when the reply lacks one;
     * rootParentId prefers the result's root parent and otherwise uses the reply's.
     */
    public final void saveForm(FormDinamicoNewResponseDTO dto) {

        Gson gson = new Gson();

        FormDinamicoEmbarcadoRealm form = new FormDinamicoEmbarcadoRealm();
        form.realmSet$jsonFormDinamico(gson.toJson(dto));
        form.realmSet$identifierUnique(dto.getIdentifierUnique() == null ? dto.getResult()
                .getIdentifierUnique() : dto.getIdentifierUnique());
        form.realmSet$hash(dto.getHash());
        form.realmSet$rootParentId((dto.getResult() != null && dto.getResult().getRootParent() != null ? dto
                .getResult().getRootParent() : dto.getRootParentId()));
        form.realmSet$userId(prefs.getUserId());
        form.realmSet$autoLocation(dto.isAutoLocation());
        form.realmSet$companyId(companyInfo.getId());
        form.newOrUpdate(FrameworkApp.getRealm(LoadFormActivity.this));
    }

    /**
     * Walks every row of a subform's values and, for image, audio, signature, sketch and file
     * cells, adds attachment DTOs to the given lists and rewrites the cell value to their names.
     * Value arrays keep the list length, so skipped entries stay null: three images whose second
     * ends with repeat_buttom give [name0, null, name2] and two photos. Any exception ends the
     * whole walk, keeping what was already collected.
     */
    public final void collectAttachments(SubFormDTO children, ArrayList<PhotoRequestDTO> photos,
                            ArrayList<AudioRequestDTO> audios,
                            ArrayList<AssinaturaRequestDTO> signatures,
                            ArrayList<DesenhoRequestDTO> drawings, ArrayList<FileRequestDTO> files) {
        try {
            if (children.getSubformValues() != null && children.getSubformValues().size() > 0) {
                for (int i = 0; i < children.getSubformValues().size(); i++) {
                    for (int j = 0; j < children.getSubformValues().get(i).size(); j++) {
                        SubFormDTO subchildren = children.getSubformValues().get(i).get(j);
                        if (subchildren != null) {

                            if (subchildren.getType().equals("Image")) {

                                // acertar photos
                                if (subchildren.getListaImages() != null
                                        && subchildren.getListaImages().size() > 0) {
                                    String[] value = new String[subchildren.getListaImages()
                                            .size()];
                                    for (int i2 = 0; i2 < subchildren.getListaImages().size(); i2++) {

                                        if (subchildren.getListaImages().get(i2) != null) {
                                            PhotoRequestDTO photo = new PhotoRequestDTO(
                                                    Uri.parse(subchildren.getListaImages().get(
                                                            i2)));

                                            if (!photo.getName().endsWith("repeat_buttom")) {
                                                photos.add(photo);
                                                value[i2] = photo.getName();
                                            }
                                        }

                                    }

                                    subchildren.setValue(value);
                                }
                            } else if (subchildren.getType().equals("Audio")) {
                                if (subchildren.getListaAudios() != null
                                        && subchildren.getListaAudios().size() > 0) {
                                    String[] value = new String[subchildren.getListaAudios()
                                            .size()];
                                    for (int i3 = 0; i3 < subchildren.getListaAudios().size(); i3++) {

                                        if (subchildren.getListaAudios().get(i3) != null) {
                                            AudioRequestDTO audio = new AudioRequestDTO(
                                                    Uri.parse(subchildren.getListaAudios().get(
                                                            i3)), true);

                                            if (!audio.getName().endsWith("repeat_buttom")) {
                                                value[i3] = audio.getName();
                                                audios.add(audio);
                                            }
                                        }

                                    }

                                    subchildren.setValue(value);
                                }
                            } else if (subchildren.getType().equals("Signature")) {

                                if (subchildren.getListaAssinaturas() != null
                                        && subchildren.getListaAssinaturas().size() > 0) {
                                    String[] value = new String[subchildren.getListaAssinaturas()
                                            .size()];
                                    for (int i4 = 0; i4 < subchildren.getListaAssinaturas()
                                            .size(); i4++) {
                                        if (subchildren.getListaAssinaturas().get(i4) != null) {
                                            AssinaturaRequestDTO signature = new AssinaturaRequestDTO(
                                                    subchildren.getListaAssinaturas().get(i4),
                                                    subchildren.getValue()[0], true);

                                            if (!signature.getName().endsWith("repeat_buttom")) {
                                                value[i4] = signature.getName();
                                                signatures.add(signature);
                                            }
                                        }

                                    }

                                    subchildren.setValue(value);
                                }
                            } else if (subchildren.getType().equals("Sketch")) {

                                if (subchildren.getListaDesenhos() != null
                                        && subchildren.getListaDesenhos().size() > 0) {
                                    String[] value = new String[subchildren.getListaDesenhos()
                                            .size()];
                                    for (int i5 = 0; i5 < subchildren.getListaDesenhos().size(); i5++) {
                                        if (subchildren.getListaDesenhos().get(i5) != null) {
                                            String url = subchildren.getListaDesenhos().get(i5)
                                                    .replace("file://", "");
                                            DesenhoRequestDTO drawing = new DesenhoRequestDTO(
                                                    url, true);

                                            if (!drawing.getName().endsWith("repeat_buttom")) {
                                                drawings.add(drawing);
                                                value[i5] = drawing.getName();
                                            }
                                        }

                                    }
                                    subchildren.setValue(value);
                                }
                            } else if (subchildren.getType().equals("DateTime")
                                    && subchildren.getDateTimeType().equals("Time")) {
                                if (subchildren.getType().equals("SimpleSelect")
                                        && subchildren.getIdentifier().equalsIgnoreCase(
                                        "Unidade")) {
                                    try {
                                        String rigthOrder = subchildren.getRuleConfig()
                                                .getVisibleRuleSet()[0].getComponentOrderRight();
                                        if (!rigthOrder.equalsIgnoreCase(subchildren.getValue()[0])) {
                                            subchildren.setValue(null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                            } else if (subchildren.getType().equals("DateTime")
                                    && subchildren.getDateTimeType().equals("Date")) {

                                if (subchildren.getIdentifier().equalsIgnoreCase("Menstruacao")
                                        && subchildren.getType().equals("SimpleSelect")
                                        && subchildren.getIdentifier().equalsIgnoreCase(
                                        "Sexo")) {
                                    try {
                                        if (subchildren.getValue() != null && subchildren.getValue()[0] != null
                                                && subchildren.getValue()[0].equalsIgnoreCase("Masculino")) {
                                            subchildren.setValue(null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }

                            } else if (subchildren.getType().equals("File")) {

                                if (subchildren.getListaFiles() != null
                                        && subchildren.getListaFiles().size() > 0) {
                                    String[] value = new String[subchildren.getListaFiles()
                                            .size()];
                                    for (int i6 = 0; i6 < subchildren.getListaFiles().size(); i6++) {

                                        if (subchildren.getListaFiles().get(i6) != null) {
                                            FileRequestDTO file = new FileRequestDTO(Uri
                                                    .parse(subchildren.getListaFiles().get(i6)));
                                            // File cells are encoded to Base64 before their name
                                            // is checked.
                                            file.encodeImageToBase64(LoadFormActivity.this,
                                                    isSearch);
                                            if (!file.getName().endsWith("repeat_buttom")) {
                                                files.add(file);
                                                value[i6] = file.getName();
                                            }
                                        }

                                    }

                                    subchildren.setValue(value);
                                }
                            }

                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 30 the path becomes a file URI directly; from 30 on Utils.getAbsoluteFile resolves
     * it. A missing file is ignored and any error is only logged, so callers may pass paths that
     * no longer exist.
     */
    public final void deleteLocalFile(String fileuri) {
        try {
            File file;
            if (Build.VERSION.SDK_INT < 30) {
                file = new File(URI.create("file://" + fileuri));
            } else {
                file = Utils.getAbsoluteFile(fileuri, LoadFormActivity.this);
            }
            if (file != null && file.exists())
                file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loader first; offline-enabled companies wait one second before loadForm through a
     * LoadFormRunnable posted on this thread's looper. The cast holds because AndroidAnnotations
     * launches the generated LoadFormActivity_ subclass.
     */
    @AfterViews
    public final void init() {

        showLoading(true);

        if (companyInfo.getEnableOffline()) {
            new Handler(Looper.myLooper()).postDelayed(new LoadFormRunnable((LoadFormActivity_) this), 1000);
        } else {
            loadForm();
        }
    }

    /**
     * Chooses one of three paths: fromSync goes straight to syncScreens; a formName loads a form,
     * from Realm for offline companies or otherwise from the server with request code 111; no
     * formName is allowed only for the two answer sync modes, which load pending answers and start
     * sending them.
     */
    public final void loadForm() {
        if (companyInfo == null)
            companyInfo = new CompanyInfo();
        connector.setHandler(this);

        if (loadingView != null && companyInfo != null && companyInfo.getColor() != null) {
            if (!Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {

                // Carrega o texto do titulo do tema...
                titleText.setTextColor(Utils.isColorDark(Utils.parseColor(companyInfo.getColor())) ? getResources().getColor(R.color.white)
                        : getResources().getColor(R.color.black));

                Utils.loadingBackgroundColor(this, loadingView, companyInfo.getColor());
            } else {
                titleText.setTextColor(getResources().getColor(R.color.white));
            }
        }

        // A bare "?" counts as no query.
        if (queryString != null && queryString.equals("?")) {
            queryString = null;
        }

        encodedName = Utils.encodeBase64(companyInfo.getName());

        if (loadingView != null) {
            instance = this;
        }

        if (fromSync) {
            showLoading(true);
            syncScreens();
        } else {
            if (formName != null && !formName.isEmpty()) {

                realm = FrameworkApp.getRealm(LoadFormActivity.this);

                showLoading(true);

                // Form names are looked up lowercased, both in Realm and online.
                String centerName = formName.toLowerCase();
                if (centerName != null) {

                    Realm realm = FrameworkApp.getRealm(LoadFormActivity.this);

                    try {

                        // A stored answer for hashFormParameters wins over the stored blank form
                        // and sets showInfEditOfflineForm; otherwise the form saved under the
                        // lowercased name is used.
                        if (companyInfo.getEnableOffline()) {

                            currentForm = null;
                            FormDinamicoEmbarcadoAnswersRealm formAnswer = new
                                    FormDinamicoEmbarcadoAnswersRealm();
                            formAnswer = formAnswer.getFormByFormId(realm, hashFormParameters, FrameworkApp.currentUser.getUserId(), companyInfo.getId(), syncMode);

                            if (formAnswer != null && formAnswer.getDTO() != null) {
                                currentForm = formAnswer.getDTO().getResult();
                                showInfEditOfflineForm = true;
                            } else {
                                FormDinamicoNewResponseDTO offlineForm = FormDinamicoEmbarcadoRealm.getFormulario(
                                        realm, centerName, prefs.getUserId(), companyInfo.getId());
                                if (offlineForm != null && offlineForm.getResult() != null) {
                                    currentForm = offlineForm.getResult();
                                }
                            }
                        }

                        // currentForm is static. For offline companies it is cleared above before
                        // the lookups, so only a form found here counts.
                        if (currentForm != null
                                && companyInfo.getEnableOffline()) {
                            openForm();
                            showLoading(false);
                        } else {
                            connector.setHandler(this);
                            connector.setRequestCode(111);

                            // Scheduling runs DynamicFormQueryTask in the background with
                            // queryString; other cases call getDynamicForm with an empty third
                            // argument.
                            if (isScheduling) {
                                BackgroundExecutor.execute(new DynamicFormQueryTask(connector, centerName,
                                        companyInfo.getId(), encodedName, cryptoPrefs.getAccess_token(), queryString));
                            } else {
                                connector.getDynamicForm(centerName, companyInfo.getId(), "",
                                        encodedName, cryptoPrefs.getAccess_token());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {

                // Without a formName, anything other than the two answer sync modes cancels with a
                // toast.
                if (syncMode == null
                        || (!syncMode.equals("SYNC_SINGLE_FORM_ANSWER") && !syncMode
                        .equals("SYNC_ALL_FORM_ANSWER"))) {
                    Toast.makeText(LoadFormActivity.this,
                            getString(R.string.msg_erro_form_pesquisa), Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                    return;
                }

                showLoading(false);
                if (syncMode != null
                        && (syncMode.equals("SYNC_SINGLE_FORM_ANSWER") || syncMode
                        .equals("SYNC_ALL_FORM_ANSWER"))) {

                    FormDinamicoEmbarcadoAnswersRealm formAnswer = new
                            FormDinamicoEmbarcadoAnswersRealm();
                    Realm realm = FrameworkApp.getRealm(LoadFormActivity.this);
                    // Pending answers for the user and company are loaded; totalCount keeps an
                    // earlier nonzero value, and the progress text counts against it. With no
                    // answers the chain skips to syncScreens.
                    pendingAnswers = formAnswer.getFormularioLista(
                            realm, FrameworkApp.currentUser.getUserId(),
                            companyInfo.getId(), true);

                    pendingCount = pendingAnswers.size();

                    if (totalCount == 0)
                        totalCount = pendingAnswers.size();

                    if (totalCount == 0)
                        syncScreens();
                    else
                        sendNextAnswer();
                }
            }
        }
    }

    /**
     * Deletes the stored answer keyed by pendingParams for the current user and company; it does
     * nothing when pendingParams is empty, and errors are only logged.
     */
    public final void deleteSentAnswer() {
        try {

            if (pendingParams != null && !pendingParams.isEmpty()) {
                FormDinamicoEmbarcadoAnswersRealm formAnswer = new
                        FormDinamicoEmbarcadoAnswersRealm();

                formAnswer.deleteById(FrameworkApp.getRealm(LoadFormActivity.this),
                        pendingParams, FrameworkApp.currentUser.getUserId(),
                        companyInfo.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the form screen with request code 564 and every context flag; onActivityResult
     * forwards its result and closes this screen.
     */
    public final void openForm() {
        FormDinamicoActivity_.intent(LoadFormActivity.this).serviceId(serviceId).isAtendimento(true)
                .isPesquisa(isSearch).attendanceId(attendanceId).companyInfo(companyInfo)
                .queryString(queryStringOverride != null && !queryStringOverride.isEmpty() ? queryStringOverride : queryString)
                .actionPath(actionPath).isAgendamento(isScheduling).isEdit(isEdit).isRascunho(isRascunho)
                .offlineFormEdition(offlineEdition).hashFormParameters(hashFormParameters).showInfEditOfflineForm(showInfEditOfflineForm).extra("isFromNewMenuPrincipal", fromMainMenu)
                .startForResult(564);
    }

    public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Prepares a submission: deep-copies the form through Gson so edits stay off the caller's
     * object, then rewrites each page's components while gathering photos, audios, signatures,
     * drawings and files, and sets the non-empty lists on requestDto. It then fills in user, form
     * and location data and starts the send thread. sendOfflineAnswer calls it with isEdit and
     * isRascunho false.
     */
    @Override
    public final void enviarForm(FormDinamicoDTO form, String serviceId, Activity activity, boolean isEdit, String modulo, boolean isRascunho) {
        ArrayList<SubFormDTO> outraLista = new ArrayList<SubFormDTO>();
        requestDto = new FormDinamicoRequestDTO();
        audios = new ArrayList<AudioRequestDTO>();
        signatures = new ArrayList<AssinaturaRequestDTO>();
        drawings = new ArrayList<DesenhoRequestDTO>();
        photos = new ArrayList<PhotoRequestDTO>();
        files = new ArrayList<FileRequestDTO>();
        // isDraft comes from this call, not from the isRascunho extra.
        this.isDraft = isRascunho;

        Gson gson = new Gson();
        String jsonFormulario = gson.toJson(form);
        FormDinamicoDTO formulario = (FormDinamicoDTO) gson.fromJson(jsonFormulario, FormDinamicoDTO.class);

        // Attachment lists are created once and grow across pages; each page has its own try, so a
        // failure skips only the rest of that page.
        for (SubFormDTO children : formulario.getChildren()) {

            outraLista = children.getChildren();

            try {


                for (SubFormDTO subchildren : outraLista) {

                    // Options are dropped from the copy before it is sent.
                    if (subchildren.getOptions() != null) {
                        subchildren.setOptions(null);
                    }

                    // acertar photos
                    if (subchildren.getType().equals("Image")) {

                        if (subchildren.getListaImages() != null
                                && subchildren.getListaImages().size() > 0) {
                            String[] value = new String[subchildren.getListaImages().size()];
                            for (int i = 0; i < subchildren.getListaImages().size(); i++) {

                                if (subchildren.getListaImages().get(i) != null) {
                                    PhotoRequestDTO photo = new PhotoRequestDTO(Uri.parse(subchildren.getListaImages().get(
                                            i)));

                                    if (!photo.getName().endsWith("repeat_buttom")) {
                                        // In edit mode the name is cut from the existing value,
                                        // from img_ through .jpg inclusive, matched
                                        // case-insensitively: "dir/IMG_7.JPG?v=1" gives
                                        // "IMG_7.JPG". The value at the same index must exist and
                                        // contain both markers, or the page's catch takes over.
                                        if (isEdit) {

                                            value[i] = subchildren.getValue()[i].substring(subchildren.getValue()[i].toLowerCase().indexOf("img_"),
                                                    subchildren.getValue()[i].toLowerCase().indexOf(".jpg") + 4);
                                            photo.setName(value[i]);
                                        } else
                                            value[i] = photo.getName();

                                        photos.add(photo);
                                    }
                                }

                            }

                            subchildren.setValue(value);
                        }
                    } else if (subchildren.getType().equals("SimpleSelect")) {
                        // A select still showing the placeholder text is sent with an empty value
                        // and label.
                        if (subchildren.getValue() != null && subchildren.getValue().length > 0 && subchildren.getValue()[0] != null && subchildren.getValue()[0].equals(getResources().getString(R.string.lb_selecione))) {
                            subchildren.setValue(new String[]{""});
                            subchildren.setLabel(new String[]{""});
                        }
                    } else if (subchildren.getType().equals("Audio")) {
                        if (subchildren.getListaAudios() != null
                                && subchildren.getListaAudios().size() > 0) {
                            String[] value = new String[subchildren.getListaAudios().size()];
                            for (int i = 0; i < subchildren.getListaAudios().size(); i++) {

                                if (subchildren.getListaAudios().get(i) != null) {
                                    AudioRequestDTO audio = new AudioRequestDTO(Uri.parse(subchildren.getListaAudios().get(
                                            i)), true);

                                    if (!audio.getName().endsWith("repeat_buttom")) {
                                        value[i] = audio.getName();
                                        audios.add(audio);
                                    }
                                }

                            }

                            subchildren.setValue(value);
                        }
                    } else if (subchildren.getType().equals("Signature")) {

                        if (subchildren.getListaAssinaturas() != null
                                && subchildren.getListaAssinaturas().size() > 0) {
                            String[] value = new String[subchildren.getListaAssinaturas().size()];
                            for (int i = 0; i < subchildren.getListaAssinaturas().size(); i++) {
                                if (subchildren.getListaAssinaturas().get(i) != null) {
                                    AssinaturaRequestDTO signature = new AssinaturaRequestDTO(
                                            subchildren.getListaAssinaturas().get(i),
                                            subchildren.getValue()[0], true);

                                    if (!signature.getName().endsWith("repeat_buttom")) {
                                        // Edit mode keeps the existing name from signature_
                                        // through .png, as in the image case.
                                        if (isEdit) {
                                            value[i] = subchildren.getValue()[i].substring(subchildren.getValue()[i].toLowerCase().indexOf("signature_"),
                                                    subchildren.getValue()[i].toLowerCase().indexOf(".png") + 4);
                                            signature.setName(value[i]);
                                        } else
                                            value[i] = signature.getName();

                                        signatures.add(signature);
                                    }
                                }

                            }

                            subchildren.setValue(value);
                        }
                    } else if (subchildren.getType().equals("Sketch")) {

                        if (subchildren.getListaDesenhos() != null
                                && subchildren.getListaDesenhos().size() > 0) {
                            String[] value = new String[subchildren.getListaDesenhos().size()];
                            for (int i = 0; i < subchildren.getListaDesenhos().size(); i++) {
                                if (subchildren.getListaDesenhos().get(i) != null) {
                                    DesenhoRequestDTO drawing = new DesenhoRequestDTO(
                                            subchildren.getListaDesenhos().get(i), true);

                                    if (!drawing.getName().endsWith("repeat_buttom")) {
                                        // Edit mode keeps the existing name from draw_ through
                                        // .png.
                                        if (isEdit) {
                                            value[i] = subchildren.getValue()[i].substring(subchildren.getValue()[i].toLowerCase().indexOf("draw_"),
                                                    subchildren.getValue()[i].toLowerCase().indexOf(".png") + 4);
                                            drawing.setName(value[i]);
                                        } else
                                            value[i] = drawing.getName();

                                        drawings.add(drawing);
                                    }
                                }

                            }

                            subchildren.setValue(value);
                        }
                    } else if (subchildren.getType().equals("DateTime")
                            && subchildren.getDateTimeType().equals("Time")) {

                        // A time component is cleared when the first Unidade select on the same
                        // page does not match the componentOrderRight of the time's first visible
                        // rule; only that first select is checked.
                        for (SubFormDTO subchild : outraLista) {
                            if (subchild.getType().equals("SimpleSelect")
                                    && subchild
                                    .getIdentifier()
                                    .equalsIgnoreCase(
                                            "Unidade")) {
                                try {
                                    String rigthOrder = subchildren.getRuleConfig()
                                            .getVisibleRuleSet()[0].getComponentOrderRight();
                                    if (!rigthOrder.equalsIgnoreCase(subchild.getValue()[0])) {
                                        subchildren.setValue(null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }

                    } else if (subchildren.getType().equals("DateTime") && subchildren.getDateTimeType().equals("Date")) {

                        // A date named Menstruacao is cleared when the first Sexo select on the
                        // page holds Masculino; the loop stops at that select either way.
                        if (subchildren.getIdentifier().equalsIgnoreCase("Menstruacao")) {
                            for (SubFormDTO subchild : outraLista) {
                                if (subchild.getType().equals("SimpleSelect")
                                        && subchild
                                        .getIdentifier()
                                        .equalsIgnoreCase(
                                                "Sexo")) {
                                    try {
                                        if (subchild.getValue() != null && subchild.getValue()[0] != null
                                                && subchild.getValue()[0].equalsIgnoreCase("Masculino")) {
                                            subchildren.setValue(null);
                                            break;
                                        } else {
                                            break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            }
                        }

                    } else if (subchildren.getType().equals("SubForm")) {
                        // Subform rows go through collectAttachments, and then options are removed
                        // from the subform's child templates.
                        if (subchildren.getSubformValues() != null
                                && subchildren.getSubformValues().size() > 0) {
                            collectAttachments(subchildren, photos, audios, signatures, drawings,
                                    files);
                        }

                        try {
                            for (SubFormDTO childSub : subchildren.getChildren()) {
                                if (childSub != null) {

                                    if (childSub.getOptions() != null) {
                                        childSub.setOptions(null);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (subchildren.getType().equals("File")) {

                        if (subchildren.getListaFiles() != null
                                && subchildren.getListaFiles().size() > 0) {
                            String[] value = new String[subchildren.getListaFiles().size()];
                            for (int i = 0; i < subchildren.getListaFiles().size(); i++) {

                                if (subchildren.getListaFiles().get(i) != null) {
                                    FileRequestDTO file = new FileRequestDTO(Uri
                                            .parse(subchildren.getListaFiles().get(i)));

                                    file.encodeImageToBase64(LoadFormActivity.this,
                                            isSearch);

                                    if (file.getLink() != null && file.getLink().startsWith("content://"))
                                        file.setLink("");

                                    if (file.getName() != null && !file.getName().endsWith("repeat_buttom")) {
                                        value[i] = file.getName();
                                        files.add(file);
                                    } else if (file.getLink() != null && !file.getLink().startsWith("content://"))
                                        value[i] = file.getLink();
                                }
                            }

                            subchildren.setValue(value);
                        }
                    }

                    // For these types each current value is inserted at the front of
                    // childrenValues, which reverses their order: values [a, b] with
                    // childrenValues [c] become [b, a, c], and that becomes the new value.
                    if ((subchildren.getType().equals("FreeText")
                            || subchildren.getType().equals("DateTime")
                            || subchildren.getType().equals("Location") || subchildren.getType().equals("QrCode"))
                            && subchildren.getChildrenValues() != null
                            && subchildren.getChildrenValues().size() > 0) {
                        for (String value : subchildren.getValue()) {
                            subchildren.getChildrenValues().add(0, value);
                        }

                        subchildren.setValue(subchildren.getChildrenValues().toArray(
                                new String[subchildren.getChildrenValues().size()]));
                    }

                    // An initial answer mentioning ItemsList is sent with an empty value.
                    if (subchildren.getInitialAnswer() != null && subchildren.getInitialAnswer().contains("ItemsList"))
                        subchildren.setValue(new String[]{});
                }


                // Lists are set only when non-empty and again after each page, so the request ends
                // up with the totals gathered from all pages.
                if (audios != null && audios.size() > 0)
                    requestDto.setAudios(audios);

                if (signatures != null && signatures.size() > 0) {
                    requestDto.setSignatures(signatures);
                }

                if (drawings != null && drawings.size() > 0)
                    requestDto.setDrawings(drawings);

                if (files != null && files.size() > 0)
                    requestDto.setFiles(files);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // formActivity only changes for a FormDinamicoActivity caller; offline sends pass this
        // activity and keep the previous one.
        if (activity instanceof FormDinamicoActivity)
            formActivity = (FormDinamicoActivity) activity;

        FrameworkApp.clickAction = null;

        showLoading(true);

        // photoIndex restarts at 0 for the upload sequence; finalMessage only changes when the
        // form has one, so an earlier value can remain.
        photoIndex = 0;

        if (formulario.getFinalMessage() != null && !formulario.getFinalMessage().isEmpty())
            finalMessage = formulario.getFinalMessage();

        this.isEdit = isEdit;

        if (checkin != null && !checkin.isEmpty())
            requestDto.setCheckin(checkin);

        requestDto.setServiceId(serviceId);
        requestDto.setUserId(FrameworkApp.getCurrentUserId());
        try {
            DadosUsuarioResponseDTO dto = FrameworkApp.currentUser;
            if (dto != null) {
                // The user name is the name and surname joined by a space; the email falls back to
                // empty when the prefs lookup fails.
                requestDto.setUserName(dto.getName() + " " + dto.getSurname());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String userEmail = "";
        try {
            userEmail = FrameworkApp.appPrefs.getUsername();
        } catch (Exception ignored) {
        }
        requestDto.setUserEmail(userEmail);

        requestDto.setFormId(formulario.getId());
        requestDto.setFormRootParentId(formulario.getRootParent());
        requestDto.setForm(formulario);
        // The request id is attendanceId or empty; photos go separately through uploadPhoto, so
        // the request carries an empty photo list.
        requestDto.setId(attendanceId != null ? attendanceId : "");
        requestDto.setPhotos(new ArrayList<PhotoRequestDTO>());
        requestDto.setModulo(modulo);
        requestDto.setAutoLocation(formulario.isAutoLocation());

        if (formulario.getLocation() != null)
            requestDto.setLocation(formulario.getLocation());

        // The send runs on a new thread built from b_2 with this activity and 6, after every
        // request field above is set.
        Thread thread = new Thread(new b_2(LoadFormActivity.this, 6));
        thread.start();
    }

    /**
     * Sends photos[photoIndex] after setting requestState, so the reply knows whether more follow:
     * 2 while photoCount - 1 > photoIndex, otherwise 3. A photo whose link ends in /photo is not
     * uploaded; its success is simulated with a null reply.
     */
    public final void uploadPhoto() {
        requestState = (photoCount - 1 > photoIndex ? 2 : 3);

        PhotoRequestDTO photo = photos.get(photoIndex);

        if (!photo.getLink().endsWith("/photo"))
            BackgroundExecutor.execute(new PhotoUploadTask(connector, photo, attendanceId, companyInfo.getId(),
                    encodedName, cryptoPrefs.getAccess_token()));
        else
            onConnectionSuccess(0, 0, null);
    }

    /**
     * pendingCount is how many answers remain to be sent; totalCount is the batch size used in the
     * progress text.
     */
    public int pendingCount;
    public int totalCount;

    /**
     * Queue of stored answers; index 0 is the one being sent, removed on success or on a second
     * failure.
     */
    public List<FormDinamicoEmbarcadoAnswersRealm> pendingAnswers;

    /**
     * Sends the head of the queue, if there is one, after setting the progress text. Example:
     * totalCount 5 and pendingCount 4 give the arguments 2 and 5. An empty queue does nothing and
     * leaves the caller to continue the chain.
     */
    public final void sendNextAnswer() {
        if (pendingAnswers != null && pendingAnswers.size() > 0 && pendingAnswers.get(0) != null) {
            loadingMessage = getString(R.string.msg_enviando_respostas, (totalCount
                    - pendingCount + 1), totalCount);
            sendOfflineAnswer(pendingAnswers.get(0));
        }
    }

    /**
     * Sends a stored answer by one of two routes. With an integration URL it is flattened into a
     * JSON object keyed by component identifier and posted through sendIntegrationForm; without
     * one it goes through enviarForm like an online submission. Both routes set pendingParams, and
     * state 487 when they send, so the reply can delete or mark the stored answer.
     */
    public final void sendOfflineAnswer(FormDinamicoEmbarcadoAnswersRealm offlineAnswer) {

        try {
            if (offlineAnswer.getDTO() != null) {
                FormDinamicoDTO formulario = offlineAnswer.getDTO().getResult();

                if (formulario != null) {

                    String url = formulario.getUrlIntegration();

                    if (url != null) {
                        showLoading(true);
                        JsonObject jsonObject = new JsonObject();
                        ArrayList<SubFormDTO> listaCompomente = new ArrayList<>();

                        // Components of all pages are flattened into one list.
                        for (SubFormDTO radio : formulario.getChildren()) {
                            if (radio.getChildren() != null)
                                listaCompomente.addAll(radio.getChildren());
                        }

                        for (SubFormDTO children : listaCompomente) {

                            if (children.getValue() != null && children.getValue().length > 0
                                    && children.getValue()[0] != null
                                    && !children.getValue()[0].isEmpty()) {
                                try {
                                    String value = "";

                                    // Placeholder selections are sent as an empty string;
                                    // otherwise only the first component with a given identifier
                                    // is kept, with its values joined by commas: [a, b, c] gives
                                    // "a,b,c". File components send the Base64 produced from that
                                    // joined string's URI instead.
                                    if (!children
                                            .getValue()[0]
                                            .equals(getResources()
                                                    .getString(R.string.lb_selecione))) {
                                        if (jsonObject.get(children.getIdentifier()) == null) {
                                            for (String item : children.getValue()) {
                                                value += (value.endsWith(",") || value.isEmpty() ? "" : ",") + item;
                                            }
                                            if (children.getType().equals("File")) {
                                                FileRequestDTO file = new FileRequestDTO(Uri
                                                        .parse(value));

                                                value = file.encodeImageToBase64(LoadFormActivity.this,
                                                        isSearch);

                                                jsonObject.addProperty(children.getIdentifier(), value);
                                            } else
                                                jsonObject.addProperty(children.getIdentifier(), value);
                                        }
                                    } else {
                                        jsonObject.addProperty(children.getIdentifier(), value);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            // Each page then keeps only components that have a rule config whose
                            // visible behavior is not Never; this runs inside the component loop,
                            // and after the first pass it changes nothing more.
                            try {
                                for (SubFormDTO radio : formulario.getChildren()) {

                                    ArrayList<SubFormDTO> listaValida = new ArrayList<>();

                                    for (SubFormDTO children2 : radio.getChildren()) {
                                        if (children2.getRuleConfig() != null
                                                && !children2.getRuleConfig().getVisibleBehavior()
                                                .equalsIgnoreCase("Never"))
                                            listaValida.add(children2);
                                    }

                                    radio.setChildren(listaValida);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        String serviceId = formulario.getUrlIntegration();

                        connector.setHandler(this);

                        // The integration URL also serves as the request path; a missing one
                        // becomes empty.
                        String path = serviceId != null ? "".concat(serviceId) : "";

                        {
                            try {

                                // State and key are set before the request, so the reply reaches
                                // case 487 with the right stored answer.
                                requestState = 487;
                                pendingParams = offlineAnswer.realmGet$hashFormParameters();
                                connector.sendIntegrationForm(path, jsonObject,
                                        cryptoPrefs.getUsuario(),
                                        cryptoPrefs.getSenha(),
                                        companyInfo.getId(),
                                        cryptoPrefs.getAccess_token());

                                setResult(RESULT_OK);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        String[] permissionsAll = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        boolean storagePermissionGranted = false;

                        // Below Android Q the storage permission is checked; from Q on it is taken
                        // as granted. Without it the loader is hidden and
                        // ListaOffLineFormsActivity.syncing is cleared, leaving the answer at the
                        // head of the queue; onRequestPermissionsResult resends it.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                            storagePermissionGranted = Utils.checkPermissions(this, permissionsAll);
                        else
                            storagePermissionGranted = true;

                        pendingParams = offlineAnswer.realmGet$hashFormParameters();
                        if (storagePermissionGranted) {
                            // Mandar formulario em modo online...
                            requestState = 487;
                            // Sent as a new, non-draft submission using the stored service id and
                            // the form's module; currentForm is cleared afterwards.
                            enviarForm(formulario, offlineAnswer.realmGet$serviceId(),
                                    LoadFormActivity.this,
                                    false, formulario.getModulo(), false);
                            setResult(RESULT_OK);
                            currentForm = null;
                        } else {
                            showLoading(false);
                            ListaOffLineFormsActivity.syncing = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the download chain: shows the screen download message, sets state 584 and
     * requests the screens with the access token; case 584 stores them and calls syncForms.
     */
    public final void syncScreens() {
        loadingMessage = getString(R.string.msg_baixando_telas);
        showLoading(true);

        requestState = 584;

        BackgroundExecutor.execute(new ScreenSyncTask(connector, companyInfo.getId(), cryptoPrefs.getAccess_token()));
    }

    /**
     * A cancel from any child is forwarded and closes this screen; the form screen's result under
     * 564 is forwarded as is, so both can run for a cancelled 564.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED, data);
            finish();
        }

        if (requestCode == 564) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Back is ignored while backBlocked is set.
     */
    @Override
    public final void onBackPressed() {
        if (!backBlocked)
            super.onBackPressed();
    }

    /**
     * Resends the head answer whatever was granted; sendOfflineAnswer checks the permission again
     * itself.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sendOfflineAnswer(pendingAnswers.get(0));
    }
}
