/*
 * Turns a tap or swipe on a push notification into app navigation. onReceive reads the extras set
 * on the notification's PendingIntents and returns early on a dismissal; on a tap it cancels the
 * notification and starts the activity chosen by createLaunchIntent. createLaunchIntent picks the
 * menu or login screen from isAppInForeground, and stores the action parsed by parseAction in
 * FrameworkApp.pendingAction and the company id in FrameworkApp.lastScreen. The launched screens
 * can read these shared static fields.
 */
package app.push;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;
import br.com.bradafen.gui.AppIdProvider;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import org.androidannotations.annotations.EReceiver;

@EReceiver
public class PushClickReceiver extends BroadcastReceiver implements ConnectionHandler {

	/**
	 * Kept from onReceive so isAppInForeground and createLaunchIntent can reach system services
	 * outside the callback.
	 */
	public Context context;
	public String companyIdPush;

	/**
	 * Exceptions from anything in the body are caught and dropped, so a bad payload never brings
	 * the receiver down.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		try {

			// Taps carry 1 and dismissals carry 2; an intent with no such extra also falls to the
			// default 2 and is treated as a dismissal.
			if (intent.getIntExtra("NotificationClick", 2)==2) {
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
				return;
			}

			boolean isMensagem = intent.getBooleanExtra("isMensagem", false);
			// Must be read before createLaunchIntent, which copies companyIdPush into
			// FrameworkApp.lastScreen.
			companyIdPush = intent.getStringExtra("appCompanyIdPush");
			boolean atualizar = intent.getBooleanExtra("isMensagem", false);
			Bundle bundle = intent.getBundleExtra("data");
			Intent launchIntent = this.createLaunchIntent(bundle);

			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);

			// Pending video-call actions take no extra step here
			if(FrameworkApp.pendingAction !=null && FrameworkApp.pendingAction.getName().equalsIgnoreCase("open-video-call") && NewMenuPrincipalActivity.sessionReady){
			}else if(FrameworkApp.pendingAction !=null && FrameworkApp.pendingAction.getName().equalsIgnoreCase("open-video-call")){
				boolean isNotHoneyComb = AppIdProvider.isNotHoneyComb;
			}


			if (launchIntent != null) {

				// NEW_TASK is needed because the activity is started from a receiver context, not
				// from an activity; CLEAR_TOP returns to an existing instance of the target
				// screen.
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			context.startActivity(launchIntent);


		}catch (Exception ex){
			ex.getMessage();
		}
	}
	/**
	 * Rebuilds the action held in the "ac" payload key of the RemoteMessage stored under "data".
	 * For example, ac = [{"name":"open-video-call","parameters":[{"title":"t","value":"v"}]}]
	 * gives an ActionDTO named "open-video-call" with one ParameterDTO("t","v") and path "". The
	 * result is null when "ac" is absent, when the parameters array is empty, or when a
	 * JSONException is thrown. Other exceptions, such as a missing bundle entry, propagate to the
	 * caller.
	 */
	public static ActionDTO parseAction(Bundle data) {


		RemoteMessage resultado = (RemoteMessage) data.get("data");

		try {

			JSONObject obj = new JSONObject(resultado.getData());

			if (obj.has("ac")) {

				// The "ac" value is a JSON string holding an array; only its first element is
				// used.
				JSONArray jsonArray = new JSONArray((String) resultado.getData().get("ac"));

				JSONArray jsonParameters = jsonArray.getJSONObject(0).getJSONArray("parameters");

				ParameterDTO[] parameters = null;

				if (jsonParameters.length() > 0) {
					parameters = new ParameterDTO[jsonParameters.length()];
					for (int i = 0; i < jsonParameters.length(); i++) {

						String valueTitle = "";

						// getString throws when "title" is missing, so the whole parse then
						// returns null.
						valueTitle = jsonParameters.getJSONObject(i).getString("title");

						parameters[i] = new ParameterDTO(valueTitle != null ? valueTitle : "", jsonParameters.getJSONObject(i).getString("value"));
					}

					ActionDTO actionDTO = new ActionDTO(jsonArray.getJSONObject(0).getString("name"), parameters,
							null,
							jsonArray.getJSONObject(0).has("path") ? jsonArray.getJSONObject(0).getString("path") : "",
							"title",
							0,
							"",
							0,0);

					return actionDTO;
				}
			}

		} catch (JSONException jsonEx) {
			jsonEx.printStackTrace();
		}

		return null;
	}

	/**
	 * The ConnectionHandler callbacks do nothing in this receiver.
	 */
	@Override
	public final void onNoConnection() {

	}

	@Override
	public final void onConnectionSuccess(int actionId, int statusCode, Object response) {

	}

	@Override
	public final void onConnectionError(int actionId, int statusCode, Object response) {

	}

	@Override
	public final void onDialogCanceled() {

	}
	/**
	 * Returns true if any task has a base activity ending in "LoginActivity_" or a top activity
	 * ending in "NewMenuPrincipalActivity_". Since Android 5.0, getRunningTasks only reports the
	 * caller's own tasks.
	 */
	public final boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
		boolean isTelaAberta = false;
		for (int i = 0; i< taskInfo.size(); i++){
			String baseActivity = taskInfo.get(i).baseActivity.toShortString();
			int idtask = taskInfo.get(i).id;
			if (taskInfo.get(i).baseActivity.getClassName().endsWith("LoginActivity_")){
				isTelaAberta = true;
			}
			if (taskInfo.get(i).topActivity.getClassName().endsWith("NewMenuPrincipalActivity_")){
				isTelaAberta = true;
			}
		}


		return isTelaAberta;
	}
	/**
	 * If parseAction throws, the exception is caught before the assignment, so
	 * FrameworkApp.pendingAction keeps its previous value.
	 */
	public final Intent createLaunchIntent(Bundle extras) {
		Intent launchIntent = null;
		try {

			if (isAppInForeground()){
				launchIntent = new Intent(context, NewMenuPrincipalActivity_.class);

			} else{
				launchIntent = new Intent(context, LoginActivity_.class);
			}

			FrameworkApp.pendingAction = parseAction(extras);
			FrameworkApp.lastScreen = companyIdPush;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return launchIntent;
	}
}
