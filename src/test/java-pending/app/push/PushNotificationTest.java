package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push arrives as Firebase hands it to the app's messaging service (an intent whose extras are the
 * message), becomes the notification the service posts, and tapping it opens the screen the
 * receiver chooses with the message's action pending.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        AppPrefsCripto_.getInstance_(app).setUserId("42");
    }

    private void receive(Bundle message) {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(message);
        Robolectric.buildService(PushMessageService.class, push).create().startCommand(0, 1);
    }

    private static Bundle message(String uk) {
        Bundle message = new Bundle();
        message.putString("from", "123456");
        message.putString("uk", uk);
        message.putString("title", "Resultado de exame");
        message.putString("body", "Seu exame está disponível.");
        message.putString("appCompanyId", "7");
        message.putString("appCompanyName", "Unidade Centro");
        message.putString("ac", "[{\"name\":\"open\",\"path\":\"exames\",\"parameters\":[{\"title\":\"id\",\"value\":\"9\"}]}]");
        return message;
    }

    @Test
    public void pushBecomesNotificationAndTapOpensTheApp() throws Exception {
        receive(message("42"));

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Resultado de exame", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Seu exame está disponível.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals("open", FrameworkApp.pendingAction.getName());
        assertEquals("7", FrameworkApp.lastScreen);
    }

    @Test
    public void messageForAnotherUserIsDroppedAndDismissOpensNothing() throws Exception {
        receive(message("99"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        receive(message("42"));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
