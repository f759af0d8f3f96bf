package br.com.bradafen.gui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.prefs.AppPrefsCripto_;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Boots the app as the device would: the manifest's Application is up, the BaseUrl setting points
 * at the backend stand-in on the loopback, and the manifest's launcher activity is opened and
 * left to run its delay until it opens the login screen.
 */
final class AppStart {

    static BackendServer backend;

    static Activity toLogin() throws Exception {
        endEarlierRequests();
        // the stored settings live as long as the process: start signed out, as a fresh install
        FrameworkApp.instance.logout();
        // nor a push's pending action or site an earlier test left in the statics (a new process has none)
        FrameworkApp.pendingAction = null;
        FrameworkApp.lastScreen = null;
        // the local store is new each test: no hash of a profile it no longer holds (else the menu gets a 204)
        AppPrefsCripto_ prefs = AppPrefsCripto_.getInstance_(RuntimeEnvironment.getApplication());
        prefs.setHashProfile("");
        // nor the site an earlier test chose (a fresh install takes the account's first)
        prefs.setIdLastLocale("");
        // nor a push registration an earlier test made (the menu's start registers the device again)
        prefs.setRegistrationId("");
        prefs.setRespondeuNotificacoes(false);
        prefs.setAceitouReceberNotificacoes(false);
        backend = BackendServer.start();
        prefs.setBaseUrl(backend.baseUrl());
        return launch();
    }

    /**
     * Ends a test: the requests it left running end and their answers reach its screens (an
     * answer arriving later would reach the next test's set-up), then the backend stops.
     */
    static void stop() throws InterruptedException {
        endEarlierRequests();
        backend.stop();
    }

    /**
     * Requests an earlier test left running end first, and their answers reach that test's screens
     * before this test begins (an answer failing there is that test's, not this one's).
     */
    static void endEarlierRequests() throws InterruptedException {
        ThreadPoolExecutor background = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        long end = System.currentTimeMillis() + 15000;
        do {
            while ((background.getActiveCount() > 0 || !background.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            for (int i = 0; i < 100; i++) {
                try {
                    shadowOf(Looper.getMainLooper()).idle();
                    break;
                } catch (RuntimeException earlierTestsScreen) {
                    // the next answer
                }
            }
            // an answer may have sent the next request
        } while ((background.getActiveCount() > 0 || !background.getQueue().isEmpty()) && System.currentTimeMillis() < end);
    }

    /** Opens the manifest's launcher activity, waits out its delay and opens the screen it starts. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity next = open(next(splash, null));
        idle();
        return next;
    }

    /** Opens the activity the intent names, as the system would. */
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start a screen (of the named class, when one is named) and returns its intent. */
    static Intent next(Activity from, String className) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent it;
            while ((it = shadowOf(from).getNextStartedActivity()) != null) {
                if (className == null || it.getComponent() != null && it.getComponent().getClassName().equals(className)) {
                    found[0] = it;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Requests run on background threads and answer on the main looper: run it until done. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
        }
    }

    static void idle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether some text view of the screen shows the text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
