/*
 * Handles the reply to a push-notification registration request sent through SyncRequestHandler,
 * with this activity registered as its handler. On success it stores the registration id, the
 * acceptance flag and an encrypted copy of the user name in prefs, then opens the main menu.
 * Errors are shown as dialogs chosen by status code, and the back button is disabled.
 */
package br.com.bradafen.gui;

import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.RegisterUserPushResponseDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import crypto.CryptoUtils;
import net.JsonObject2;
import app.remote.SyncRequestHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.actv_notificacao_popup)
public class NotificationPopupActivity extends BaseActivity implements ConnectionHandler {
	
	public boolean aceitou = false;
	
	@Bean
	public SyncRequestHandler connectionManager;
	public String APP_DATE = null;
	
	@AfterViews
	public final void init() {
		
		connectionManager.setHandler(this);
		
		APP_DATE = getString(R.string.app_name);
		// Overwrites the plain app name set on the line above with its Base64 form.
		APP_DATE = Utils.encodeBase64(getString(R.string.app_name));
	}

	/**
	 * The empty override keeps the back button from leaving the popup.
	 */
	@Override
	public final void onBackPressed() {
		
	}

	@Override
	public final void showLoading(boolean show) {
	}


	@Override
	public final void onConnectionError(int requestCode, int status, Object data) {
		util.removeDialog();
		switch (status) {
			case 400: {
				
				try {
					// For 400 the body is JSON and its "message" field is shown; a null body gets
					// the generic error instead.
					String message = (String) data;
					
					if(message != null){
						JsonObject2 error = new JsonObject2(message);
						
						Utils.errorMessage(this, "", getString(R.string.msg_erro), error.getString("message"), getString(R.string.bt_ok), "", false);
						
					}else {
						Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			}
			case 401:
				Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_sessao_expirada), getString(R.string.bt_ok), "", false);
				// 401 means the session expired, so the user is logged out after the dialog is
				// requested.
				app.logout();
				break;
			default:
				Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);
		}
	}


	@Override
	public final void onConnectionSuccess(int requestCode, int status, Object data) {

		// Only 200 and 201 save the registration; other statuses go straight to the status 0 check
		// and the dialog removal.
		if (status == 200 || status == 201) {
			
			if(data instanceof RegisterUserPushResponseDTO){
				RegisterUserPushResponseDTO dto = (RegisterUserPushResponseDTO) data;
				
				prefs.setRegistrationId(dto.getRegistrationId());
				prefs.setAceitouReceberNotificacoes(aceitou);
				
			}
			try {
				// Marks the user as registered by storing the encrypted user name; encryption
				// failures are ignored.
				prefs.setUserRegisteredForPushNotification(CryptoUtils.encrypt(prefs.getUsuario()));
			} catch (Exception e) {
			}
		    
			app.startActivityWithParams(this, NewMenuPrincipalActivity_.class);
		}
	
		// Status 0 arrives through the success callback but shows the notification popup error
		// message.
		if(status == 0){
			Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_popup_notificacoes), getString(R.string.bt_ok), "", false);
		}
		
		util.removeDialog();
	}


	@Override
	public final void onDialogCanceled() {
		
	}


	@Override
	public final void onNoConnection() {
		util.removeDialog();
		Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);
	}

}
