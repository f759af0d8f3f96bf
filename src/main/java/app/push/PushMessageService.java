/*
 * Receives Firebase data messages and either shows a notification or broadcasts an unread-badge
 * count. onMessageReceived first opens the user session and the locations store, which
 * showNotification later needs to find a company logo. A message with a user key ("uk") that
 * differs from the stored user id is dropped. A message carrying "badge" becomes a notification
 * when the app is in the background, or a badge broadcast when it is in front; any other message
 * becomes a notification. Each notification's tap and dismiss intents go to PushClickReceiver,
 * which receives the RemoteMessage in the "data" bundle.
 */
package app.push;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.realm.u_2;

import java.util.List;

import org.androidannotations.annotations.EService;

import androidx.core.app.NotificationCompat;

@EService

public class PushMessageService extends FirebaseMessagingService {

	/**
	 * Assigned in onMessageReceived and passed to the logo lookup in showNotification.
	 */
	public u_2 userSession;
	public LocaisUsuarioRealm localesRealm;

	/**
	 * The content intent sends NotificationClick 1, so the receiver opens the app; the delete
	 * intent sends 2, so the receiver only cancels. The request codes are the current time and its
	 * negation. Being different, the two PendingIntents do not replace each other under
	 * FLAG_CANCEL_CURRENT.
	 */
	public final void showNotification(String message, String title, Bundle extras, String companyId, String companyName, Boolean atualiza, String userCode) {
		Intent intent = new Intent(this, PushClickReceiver.class);
		intent.putExtra("NotificationClick",1);
		intent.putExtra("data", extras);
		intent.putExtra("appCompanyIdPush", companyId);
		intent.putExtra("appCompanyName", companyName);
		if(atualiza){
			intent.putExtra("isMensagem",true);
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Intent deleteIntent = new Intent(this, PushClickReceiver.class);
		deleteIntent.putExtra("data", extras);
		if(atualiza){
			intent.putExtra("isMensagem",true);
		}
		deleteIntent.putExtra("NotificationClick",2);
		PendingIntent pDeleteIntent = PendingIntent.getBroadcast(this, -(int) System.currentTimeMillis(), deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		Bitmap icon = null;

		// Only a non-empty company id gets a lookup; an empty id falls back to the launcher icon.
		if (companyId!=null && !companyId.isEmpty()){


			String[] fileName = {null};

			try {
				fileName = localesRealm.getSecundaryLogoById(userSession, companyId, userCode);
			}catch (Exception ex){
				ex.printStackTrace();
			}
			try {
				if (fileName != null) {
					// A logo that is not a URL is stored as Base64 image data
					if (fileName[0]!=null && !fileName[0].startsWith("http")) {
						// Flag 0 is Base64.DEFAULT. Data that cannot be decoded throws or yields a
						// null bitmap, and both cases end at the launcher-icon fallback below.
						byte[] resultadoimagem = Base64.decode(fileName[0].getBytes(), 0);
						icon = BitmapFactory.decodeByteArray(
								resultadoimagem,
								0,
								resultadoimagem.length);
					}
				}
			}catch (Exception ex){
				ex.printStackTrace();
			}
			if (icon == null) {
				icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
			}

		}
		else {

			icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		}


		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1");
		builder.setLargeIcon(icon);
		builder.setSmallIcon(R.drawable.ic_notification);
		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setAutoCancel(true);
		builder.setSound(defaultSoundUri);

		NotificationCompat.BigTextStyle messageStyle = new NotificationCompat.BigTextStyle();

		messageStyle.bigText(message);

		builder.setStyle(messageStyle);


		builder.setContentIntent(pendingIntent);
		builder.setDeleteIntent(pDeleteIntent);

		NotificationManager oNotic = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Channel "1" must exist on Android 8.0 and later before notify, or the notification is
		// not shown. Creating an existing channel again has no effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

			int importance = NotificationManager.IMPORTANCE_DEFAULT;

			NotificationChannel channel = new NotificationChannel("1", getString(R.string.app_name), importance);
			oNotic.createNotificationChannel(channel);
		}

		// The time-based id gives each message its own notification instead of replacing the last
		// one.
		oNotic.notify((int) System.currentTimeMillis(), builder.build());

	}

	@Override
	public final void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);

				// Both must be set before showNotification runs, since it reads them for the logo
				// lookup.
				userSession = FrameworkApp.getRealm(this);
				localesRealm = new LocaisUsuarioRealm();

				Bundle extras1 = new Bundle();
				// The whole RemoteMessage is passed as a parcelable; PushClickReceiver.parseAction
				// reads it back under the same "data" key.
				extras1.putParcelable("data",remoteMessage);


				String userCode = new AppPrefsCripto(this).getUserId();


				// When "uk" is absent the message is handled for any user; when present it must
				// equal the stored user id.
				if (remoteMessage.getData().get("uk") != null) {
					if (!remoteMessage.getData().get("uk").equals(userCode)) {
						return;
					}
					else{

						if (remoteMessage.getData().get("badge") !=null) {
							try {
								// In the background the badge message becomes a notification with
								// no company, so it shows the launcher icon.
								if (!isAppInForeground()) {
									showNotification((String) remoteMessage.getData().get("body"),
											(String) remoteMessage.getData().get("title"), extras1,
											"",
											"",
											true, userCode
									);
									return;
								}

								// A non-numeric badge throws NumberFormatException, which the
								// outer catch logs. For example, "3" broadcasts total 3, while "0"
								// or a negative value sends nothing.
								int iInBox = Integer.valueOf((String) remoteMessage.getData().get("badge"));
								try {
									if (iInBox > 0) {
										Intent intBadge = new Intent();
										intBadge.putExtra("total", iInBox);
										intBadge.setAction("com.push_badge.action");

										sendBroadcast(intBadge);
									}
								}catch (Exception ex){
									ex.printStackTrace();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						else{
							showNotification((String)remoteMessage.getData().get("body"),
									(String)remoteMessage.getData().get("title"),extras1,
									(String)remoteMessage.getData().get("appCompanyId"),
									(String)remoteMessage.getData().get("appCompanyName"),
									false,userCode);
						}
					}
				}
				else{

					if (remoteMessage.getData().get("badge") != null) {
						try {
							if (!isAppInForeground()) {

								showNotification((String) remoteMessage.getData().get("body"),
										(String) remoteMessage.getData().get("title"), extras1,
										"",
										"",
										true, userCode
								);
								return;
							}

							int iInBox =  Integer.valueOf((String) remoteMessage.getData().get("badge"));
							try {
								if (iInBox > 0) {
									Intent intBadge = new Intent();
									intBadge.putExtra("total", iInBox);
									intBadge.setAction("com.push_badge.action");

									sendBroadcast(intBadge);
								}
							}catch (Exception ex){
								ex.printStackTrace();
							}
						}catch (Exception ex){
							ex.printStackTrace();
						}
					}
					else{
						showNotification((String)remoteMessage.getData().get("body"),
								(String)remoteMessage.getData().get("title"),extras1,
								(String)remoteMessage.getData().get("appCompanyId"),
								(String)remoteMessage.getData().get("appCompanyName"),
								false,userCode);
					}
					return;
				}
	}

	/**
	 * Matches the suffix "MenuPrincipalActivity_", so a top activity of NewMenuPrincipalActivity_
	 * also counts. Otherwise it checks the same way as PushClickReceiver.isAppInForeground.
	 */
	public final boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
		boolean isTelaAberta = false;
		for (int i = 0; i< taskInfo.size(); i++){
			String baseActivity = taskInfo.get(i).baseActivity.toShortString();
			int idtask = taskInfo.get(i).id;
			if (taskInfo.get(i).baseActivity.getClassName().endsWith("LoginActivity_")){
				isTelaAberta = true;
			}
			if (taskInfo.get(i).topActivity.getClassName().endsWith("MenuPrincipalActivity_")){
				isTelaAberta = true;
			}
		}


		return isTelaAberta;
	}

	/**
	 * The new token is passed only to the superclass and not stored here.
	 */
	@Override
	public final void onNewToken(String token) {
		super.onNewToken(token);

	}
}
