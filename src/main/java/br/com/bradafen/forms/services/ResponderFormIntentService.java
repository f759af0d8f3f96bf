/*
 * Uploads the photos of a submitted dynamic form from an IntentService, driven by
 * ConnectionHandler callbacks. An action method stores the form's ids and photo list in fields.
 * enviarForm Base64-encodes each photo and registers this service as the task's handler, and
 * enviarImagem prepares the photo at indexImagemEnviada. onConnectionSuccess advances that index,
 * while the error and no-connection callbacks retry the current photo after a delay, all reading
 * the shared requestStageCode.
 */
package br.com.bradafen.forms.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.forms.ws.FormDinamicoEnvioResponseDTO;
import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import io.realm.Realm;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;

import androidx.core.app.NotificationCompat;

import app.remote.RemoteApiTasks;

@EIntentService
public class ResponderFormIntentService extends IntentService implements ConnectionHandler {

    @Bean
    public RemoteApiTasks task;

	@Bean
	public Utils utils;

    public ArrayList<PhotoRequestDTO> photoList;
    public String scheduleId;
    public long contentId;
    public String contentKey;
    public String userId;
    public int indexImagemEnviada;
    public int numTotalImagens;
	private FormDinamicoDTO formDinamicoDTO;

    private static final int REQUEST_CODE_PASSO_IMAGENS = 2;
    private static final int REQUEST_CODE_TERCEIRO_PASSO = 3;
    private static final int REQUEST_CODE_AMOSTRA = 4;
    public int requestStageCode;
	public String serviceId;

    /**
     * Error retries stop once numTentativas reaches 100, and a success resets it to 0. Waits are
     * in milliseconds: 5 s after an error and 20 s after no connection.
     */
    private static final int NUM_LIMITE_TENTATIVAS = 100;
    private static final int TEMPO_ESPERA_ERRO = 5000;
    private static final int TEMPO_ESPERA_FALHA_CONEXAO = 20000;

    public int numTentativas;

	public Realm realm;

	private NotificationManager mNotifyManager;
	private static final int NOTIFICATION_ID = 100;


	/**
	 * Posts or replaces notification 100 on channel "1", creating the channel first on API 26 and
	 * later. finished=true makes the notification ongoing and not auto-cancelled, with an
	 * indeterminate progress bar.
	 */
	private void notificarProgresso(Context context, String progresso, boolean finished){
		mNotifyManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "1");
		mBuilder.setSmallIcon(R.drawable.notification_icon);
		mBuilder.setContentTitle(getString(R.string.lb_envio_formulario));
		mBuilder.setContentText(progresso);
		mBuilder.setOngoing(finished);
		mBuilder.setAutoCancel(!finished);

		if(Build.VERSION.SDK_INT >= 26){
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel("1", getString(R.string.app_name), importance);
			mNotifyManager.createNotificationChannel(channel);
		}

		if(finished){
			mBuilder.setProgress(0, 0, true);
		}

		//Issue the notification
		mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	@ServiceAction
    public void actionEnviarFormRealm(ArrayList<PhotoRequestDTO> photoList){
        Utils.log(Log.DEBUG, "Envio de form recuperado. contentId: " + contentId);
        this.photoList = photoList;
        this.numTentativas = 0;
        this.scheduleId = scheduleId;
        this.contentId = contentId;
        this.contentKey = contentKey;
        this.userId = userId;
        enviarForm();
    }

	@ServiceAction
	public void actionEnviarForm(FormDinamicoEnvioResponseDTO formDinamicoEnvioResponseDTO, ArrayList<PhotoRequestDTO> photoList, String serviceId ,FormDinamicoDTO formDinamicoDTO) {
		this.photoList = photoList;
		this.formDinamicoDTO = formDinamicoDTO;
		this.numTentativas = 0;
		this.indexImagemEnviada = 0;
		this.serviceId = serviceId;

		try {
			this.scheduleId = formDinamicoEnvioResponseDTO.getSchedule().getId();
			this.contentId = formDinamicoEnvioResponseDTO.getPhoto().getId();
			this.contentKey = formDinamicoEnvioResponseDTO.getPhoto().getContentKey();
			this.userId = formDinamicoEnvioResponseDTO.getUserId();
			enviarForm();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ResponderFormIntentService() {
		super("OldResponderFormIntentService");
	}

	@Override
	public void onHandleIntent(Intent intent) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void enviarForm() {

		// Every photo is encoded before counting starts, so its Base64 data is ready before the
		// first upload step.
		for (PhotoRequestDTO dto : photoList) {
			dto.encodeImageToBase64(this);
		}

		// ENVIAR IMAGENS
		this.numTotalImagens = photoList.size();

		// Routes the task's results to the ConnectionHandler callbacks below.
		task.setHandler(this);

		if (this.numTotalImagens > 0) {
			try {
				enviarImagem();
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}

	private void enviarImagem() {
		// Sets the image stage that the callbacks check before retrying or advancing. index must
		// stay below photoList.size().
		int index = indexImagemEnviada;
		this.requestStageCode = REQUEST_CODE_PASSO_IMAGENS;

		// preenchendo contentId
		photoList.get(index).setContentId(contentId);

	}


	@Override
	public void onConnectionSuccess(int statusCode, int responseCode,
			Object responseData) {
		// sucesso! :)
		numTentativas = 0;

		// With 3 photos the index goes 0, 1, 2. After the third success it becomes 3, equal to the
		// total, and nothing more is prepared.
		if (this.requestStageCode == REQUEST_CODE_PASSO_IMAGENS) {
			this.indexImagemEnviada++;
			if (this.indexImagemEnviada < this.numTotalImagens)
				enviarImagem();
		}
	}

	@Override
	public void onConnectionError(int statusCode, int responseCode, Object msgErro) {
		// The pre-increment counts this error first, so after 99 earlier errors the count hits 100
		// and no retry is scheduled. A 404 response is never retried.
		if (++numTentativas < NUM_LIMITE_TENTATIVAS) {
			if (responseCode != HttpURLConnection.HTTP_NOT_FOUND) {
				// new Handler() binds to the Looper of the thread running this callback, and the
				// retry runs there.
				Handler handler = new Handler();

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						if (requestStageCode == REQUEST_CODE_PASSO_IMAGENS) {
							enviarImagem();
						}
					}
				}, TEMPO_ESPERA_ERRO);
			}
        }
    }

	@Override
	public void onNoConnection() {
		// No attempt limit applies here: each no-connection callback schedules another try.
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

                if (requestStageCode == REQUEST_CODE_PASSO_IMAGENS) {
                    enviarImagem();
                }
			}
		}, TEMPO_ESPERA_FALHA_CONEXAO);
	}

	@Override
	public void onDialogCanceled() {
	}
}
