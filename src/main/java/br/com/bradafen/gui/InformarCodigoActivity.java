/*
 * Screen where the user enters a code received during sign-up or login. `init` reads the email,
 * message, flow flag and request DTOs from the launching intent, and registers the activity as the
 * service's handler. Remote results then come back through the ConnectionHandler callbacks, which
 * branch on the response object's type. A successful code confirmation either returns result 100
 * (auth flow) or starts registration. A successful registration opens the activation popup. Code
 * resends are started from `onActivityResult`.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;

import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.InfoDevice;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.model.DeviceDTO;
import br.com.bradafen.model.ws.CadastroConfirmRequestDTO;
import br.com.bradafen.model.ws.CadastroConfirmResponseDTO;
import br.com.bradafen.model.ws.CadastroFinalResponseDTO;
import br.com.bradafen.model.ws.CadastroVerifyRequestDTO;
import br.com.bradafen.model.ws.CadastroVerifyResponseDTO;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EActivity(R.layout.actv_informar_codigo)
public class InformarCodigoActivity extends BaseActivity implements ConnectionHandler {

    @ViewById
    public TextViewPlus messageText;

    @ViewById
    public AppHeaderView header;

    @ViewById
    public EditTextPlus codeInput;

    @Bean
    public SyncRequestHandler service;

    public String userEmail;

    public String message;

    /**
     * Chooses what a successful confirmation does: true returns to the caller, false continues to
     * registration.
     */
    public boolean authRequest;

    public CadastroVerifyRequestDTO verifyRequest;

    /**
     * Filled by the resend response; on a 403 its message is preferred over the original one.
     */
    public CadastroVerifyResponseDTO verifyResponse;

    public CadastroConfirmRequestDTO confirmRequest;

    /**
     * Starts as the intent's `cadastroFinalRequestDTO` extra and is sent to `registerUser` after
     * confirmation; the registration response then replaces it.
     */
    public CadastroFinalResponseDTO finalResponse;

    @AfterViews
    public final void init() {
        header.titleView.setText(getString(R.string.InformarCodigo));

        // Without this, service results would not reach the callbacks below.
        service.setHandler(this);

        // Dereferenced directly, so the screen must be launched with extras.
        BaseBundle extras = getIntent().getExtras();
        extras.getString("telefone");
        userEmail = extras.getString("email");
        message = extras.getString("mensagem");
        authRequest = extras.getBoolean("isAuthRequest", false);

        // Any of these extras may be absent and left null; the resend path substitutes an empty
        // request for a null `verifyRequest`.
        verifyRequest =  (CadastroVerifyRequestDTO)getIntent().getSerializableExtra("cadastroVerifyRequestDTO");
        confirmRequest =  (CadastroConfirmRequestDTO)getIntent().getSerializableExtra("cadastroConfirmRequestDTO");
        finalResponse =  (CadastroFinalResponseDTO)getIntent().getSerializableExtra("cadastroFinalRequestDTO");


        messageText.setText(message);
    }

    // region ===== Handlers retorno das chamadas remotas =====

    @Override
    public final void onConnectionSuccess(int requestId, int statusCode, Object object) {
        // The progress dialog is dismissed before any response type is inspected.
        util.removeDialog();

        if (object instanceof CadastroConfirmResponseDTO) {
            CadastroConfirmResponseDTO response = (CadastroConfirmResponseDTO) object;

            if (statusCode == 200) {
                // Validou código de acesso da ativação ou do login.
               if (authRequest) {
                   // Result code 100 tells the launching activity that the code was accepted.
                   setResult(100);
                   finish();

               } else {
                   util.showDialog("Cadastrando...");
                   // The registration result arrives back in this method as a
                   // `CadastroFinalResponseDTO`.
                   service.registerUser(finalResponse);
               }
            }
            // Returning here keeps a confirm response away from the type checks below.
            return;
        }

        if (object instanceof CadastroVerifyResponseDTO)
        {
            verifyResponse=(CadastroVerifyResponseDTO)object;
            if (statusCode == 200) {
                util.showToast("Código reenviado com sucesso", false);
            }
        }

        if (object instanceof CadastroFinalResponseDTO) {
            finalResponse = (CadastroFinalResponseDTO) object;

            if (statusCode == 200) {
                Intent popupAtivacao = new Intent(this, PopupAtivacaoActivity_.class);
                popupAtivacao.putExtra("email", userEmail);
                startActivity(popupAtivacao);
                // Finishing removes this screen, so going back from the popup does not land here
                // again.
                finish();
            }
        }
    }

    @Override
    public final void onConnectionError(int requestId, int statusCode, Object object) {
        util.removeDialog();

        switch (statusCode) {
            case 412: { // Precondition Failed
                // A 412 is treated as a rejected code and opens the invalid-code screen.
                app.startActivityWithParams(this, CodigoInvalidoActivity_.class);
                break;
            }

            case 403: { // Forbidden
                util.showToast("Código reenviado com sucesso", false);
                // When the error object is a `CadastroFinalResponseDTO`, the text comes from the
                // last resend response, or else from the original intent message. Otherwise it
                // comes from the error's own `ResponseDTO` message.
                messageText.setText((object instanceof  CadastroFinalResponseDTO)?(verifyResponse != null ? verifyResponse.getMessage() : message):((ResponseDTO)object).message);
                break;
            }

            default: {
                try {
                    // A null object shows nothing; an object that is not a `ResponseDTO` fails the
                    // cast and falls to the generic error toast.
                    ResponseDTO response = (ResponseDTO) object;
                    if (response != null) {
                        util.showToast(response.message, false);
                    }
                } catch (Exception ex) {
                    util.showToast(getString(R.string.msg_erro_generico), false);
                }

                break;
            }
        }
    }

    @Override
    public final void onDialogCanceled() {

    }

    @Override
    public final void onNoConnection() {
        util.showToast(getString(R.string.msg_aparelho_sem_conexao), false);
        util.removeDialog();
    }

    @Override
    public final void showLoading(boolean show) {

    }

    //endregion

    // Monta os dados do aparelho a partir das informações do framework.
    public final DeviceDTO buildDevice() {
        // Copies brand, model, OS, OS version, device id and IP into the model used by the web
        // service DTOs.
        InfoDevice deviceInfo = FrameworkApp.buildDeviceInfo();

        DeviceDTO device = new DeviceDTO();
        device.setBrand(deviceInfo.getBrand());
        device.setModel(deviceInfo.getModel());
        device.setOs(deviceInfo.getOs());
        device.setOsVersion(deviceInfo.getOsVersion());
        device.setId(deviceInfo.getDeviceId());
        device.setIp(deviceInfo.getIpAddress());

        return device;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Resends only when request 0 returned `RESULT_OK` with `isAceitoReenvio` equal to "S";
        // any other result is ignored.
        if(requestCode==0 && resultCode== Activity.RESULT_OK && data.hasExtra("isAceitoReenvio") && data.getStringExtra("isAceitoReenvio").equals("S")){
            util.showDialog("Reenviando código...");
            // The reply arrives as a `CadastroVerifyResponseDTO` in `onConnectionSuccess`.
            service.verifyAccount(verifyRequest ==null? new CadastroVerifyRequestDTO():verifyRequest);
        }
    }
}
