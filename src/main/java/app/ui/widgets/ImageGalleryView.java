/*
 * Shows one exam either as a list of images or as its report, using two WebViews of which only one
 * is visible at a time; messageView appears whenever there is nothing to show. It is also the
 * ConnectionHandler for its own sign-in calls. Successful sign-in responses are saved to the
 * preferences, and then logUserId redraws the images. Error responses are routed by status code to
 * a toast, a message, a helper or a fresh sign-in. retryCount stops repeated sign-ins, and the app
 * logs out once it reaches two.
 */
package app.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.ExamGalleryActivity;
import br.com.bradafen.model.ExameDTO;
import br.com.bradafen.model.ExameImagemDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;
import app.remote.SyncRequestHandler;
import crypto.CryptoUtils;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.actv_galeria_imagens2)
public class ImageGalleryView extends LinearLayout implements ConnectionHandler
{
	@App
	public FrameworkApp app;

	@Bean
	public Utils_ utils;

	@Bean
	public AppPrefsCripto_ appPrefs;

	@Bean
	public EndPointPrefsCripto_ endPointPrefs;

	@Bean
	public SyncRequestHandler authService;


	@ViewById
	public SwipeRefreshLayoutPlus refreshLayout;


	@ViewById
	public TextViewPlus messageView;

	/**
	 * One counter shared by the 401 and 498 paths. It goes up only when the sign-in call is issued
	 * without throwing, and it is compared against 2 before each new attempt.
	 */
	public int retryCount;

	/**
	 * Kept from the constructor. initialize casts it to ExamGalleryActivity and the 411 path casts
	 * it to Activity, so the view must be hosted by such an activity.
	 */
	public Context context;

	/* Laudo e imagens do exame */
	public WebView reportView;

	public WebView imagesView;

	/**
	 * Shows the images of the screen's exam, each with its description, or the no-result message
	 * when the exam has none.
	 */
	public final void initialize()
	{
		// The cast throws ClassCastException when the view sits in any other Context.
		ExameDTO exam = ((ExamGalleryActivity) context).exam;
		reportView.setVisibility(View.GONE);
		imagesView.setVisibility(View.VISIBLE);

		StringBuilder html = new StringBuilder();
		// A null exam or a null image list leaves html empty. For two images the body gets two
		// paragraphs, each an img tag scaled to the width, a line break and the description.
		if (exam != null && exam.LstImagens != null)
			for (ExameImagemDTO imagem : exam.LstImagens)
				html.append("<p><img style=\"max-width:100%\" src=\"").append(imagem.Url).append("\"/><br/>").append(imagem.Descricao).append("</p>");

		// An empty builder is what switches on the no-result message, and the empty page still
		// loads so that earlier content is replaced.
		messageView.setVisibility(html.length() == 0 ? View.VISIBLE : View.GONE);
		imagesView.loadDataWithBaseURL(null, "<html><body>" + html + "</body></html>", "text/html", "UTF-8", null);
	}

	/* Shows the exam's report in place of the images */
	public final void showReport(ExameDTO exam)
	{
		imagesView.setVisibility(View.GONE);
		reportView.setVisibility(View.VISIBLE);
		// exam itself must not be null. A null or empty Laudo shows the message and loads an empty
		// page in its place.
		messageView.setVisibility(exam.Laudo == null || exam.Laudo.isEmpty() ? View.VISIBLE : View.GONE);
		reportView.loadDataWithBaseURL(null, exam.Laudo == null ? "" : exam.Laudo, "text/html", "UTF-8", null);
	}

	public ImageGalleryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;


	}

	@Override
	public final void onConnectionSuccess(int requestType, int statusCode, Object response)
	{
		// refreshLayout is injected after inflation, so a response that arrives earlier would find
		// it null.
		if(refreshLayout != null)
			refreshLayout.setRefreshing(false);

		// A null response ends handling here with a generic error toast.
		if(response == null)
		{
			utils.showToast(getResources().getString(R.string.msg_erro_generico), false);
			return;
		}

		//tratar diferentes requests...
		if(response instanceof AutenticacaoResponseGenericDTO)
		{
			// The authentication is saved before the preferences. If setUserId or setToken throws,
			// the exception is only printed and logUserId is skipped.
			FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) response);
			try
			{
				appPrefs.setUserId(((AutenticacaoResponseGenericDTO) response).userId);
				appPrefs.setToken(((AutenticacaoResponseGenericDTO) response).access_token);
				logUserId();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		// Checked separately and not as an else, so the endpoint token is stored and the view is
		// redrawn for this response type as well.
		if(response instanceof RegistrarLoginLocalResponseDTO)
		{
			RegistrarLoginLocalResponseDTO registerResponse = (RegistrarLoginLocalResponseDTO) response;
			try
			{
				endPointPrefs.setAccess_token(registerResponse.getAccess_token());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Outside the try, so the images are redrawn even when storing the token failed.
			logUserId();

		}
	}

	/**
	 * Reads the current user's id through FrameworkApp.currentUser, which must be set, and then
	 * rebuilds the image page.
	 */
	public final void logUserId()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(FrameworkApp.currentUser.getUserId());

		// signed in again: show the exam's images once more
		initialize();
	}

	@Override
	public final void onConnectionError(int requestType, int statusCode, Object response)
	{
		if(refreshLayout != null)
			refreshLayout.setRefreshing(false);

		// 500 and any unlisted code end in a toast, while 401 and 498 try a new sign-in whose
		// result comes back through onConnectionSuccess or here.
		if(statusCode == 500)
			utils.showToast(getResources().getString(R.string.msg_erro_500), false);
		else if(statusCode == 401)
		{
			// Example: the first 401 issues a login and sets the count to 1, and the second sets
			// it to 2. The third 401, or a later 498, logs out and shows the generic error dialog.
			if(retryCount >= 2)
			{
				app.logout();
				Utils.errorMessage(context, "", context.getString(R.string.msg_erro), context.getString(R.string.msg_erro_generico), context.getString(R.string.bt_ok), "", false);
				return;
			}

			try
			{
				authService.setHandler(this);
				// The stored user name and password are decrypted and sent with the "password"
				// grant, together with the mnemonic and refresh token from appPrefs.
				authService.login(	CryptoUtils.decrypt(appPrefs.getUsuario()),
						CryptoUtils.decrypt(appPrefs.getSenha()),
						"password",
						appPrefs.getMnemonico(),
						appPrefs.getRefresh_token());

				retryCount++;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (statusCode == 404 && response != null)
		{
			messageView.setVisibility(View.VISIBLE);
			GenericResponseDTO responseDTO = (GenericResponseDTO) response;
			messageView.setText(responseDTO.message);
		}
		else if(statusCode == 411)
		{
			// A 411 is handed entirely to Utils.tratamento411 along with authService.
			Utils.tratamento411((Activity) context, response, authService, false);
		}
		else if(statusCode == 498) //endPoint
		{
			if(retryCount >= 2)
			{
				app.logout();
				Utils.errorMessage(context, "", context.getString(R.string.msg_erro), context.getString(R.string.msg_erro_generico), context.getString(R.string.bt_ok), "", false);
				return;
			}

			try
			{
				// Unlike the 401 path, these credentials come from endPointPrefs and are encrypted
				// before they are sent. The result comes back here as a
				// RegistrarLoginLocalResponseDTO.
				authService.setHandler(this);
				// signs in again to the institution with its stored credentials
				authService.registerLocalLogin(CryptoUtils.encrypt(endPointPrefs.getUsuario()), CryptoUtils.encrypt(endPointPrefs.getSenha()),
						endPointPrefs.getCompanyId(), null, "", endPointPrefs.getRefresh_token(), true);
				retryCount++;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			String message;

			// The server's own text is used when ResponseDTO.hasMessageText accepts the response;
			// otherwise the generic error string is shown.
			message =  ResponseDTO.hasMessageText(response) ?
					((ResponseDTO) response).Retorno.getValor()
					:
					getResources().getString(R.string.msg_erro_generico);

			utils.showToast(message, false);
		}
	}

	@Override
	public final void onDialogCanceled()
	{
		// Cancelling a dialog needs no action in this view.
		return;
	}

	@Override
	public final void onNoConnection()
	{
		if(refreshLayout != null)
			refreshLayout.setRefreshing(false);

		// Stops the refresh spinner, warns that the device is offline and closes any open progress
		// dialog through utils.
		utils.showToast(getResources().getString(R.string.msg_aparelho_sem_conexao), false);
		utils.removeDialog();
	}
}
