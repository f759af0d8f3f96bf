/*
 * Runs one of fifteen small tasks chosen by the int given at construction, casting the Object to
 * the target that task needs. Cases 0 to 14 each handle one target, and any other value runs the
 * default loop over a z9.f_2 instance. That loop scans the entries in d_3 under the object's lock
 * and removes the longest-idle entry once the thresholds in fields b and a are passed. Otherwise
 * it waits for a computed time, until it finds no entries at all. The other cases update screens,
 * queue form uploads of the zip packaged by b_2 case 6, request a push token and advance a
 * carousel.
 */
package androidx.activity;

import android.app.ActivityOptions;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.adapters.genericadapters.indicators.WCViewPagerIndicator;
import br.com.bradafen.forms.SimpleSelectFormView;
import br.com.bradafen.forms.TextFormView;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.ConteudoActivity;
import br.com.bradafen.gui.ContentViewActivity;
import br.com.bradafen.gui.LoadFormActivity;
import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.SplashActivity;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.iid.FirebaseInstanceId;

import g7.a_2$b;

import java.io.File;
import java.util.ArrayDeque;

import org.androidannotations.api.BackgroundExecutor;

import remote.SendFormTask;
import remote.SendSchedulingTask;
import app.remote.SyncRequestHandler;
import remote.UpdateFormTask;

import app.ui.ContentListFragment;
import app.ui.MessageListFragment;
import app.ui.ProfileFragment;
import app.ui.RequestSearchSheet;

import app.util.DispatchListener;

import app.ui.widgets.CarouselHolder;

import z9.e_2;

public final class h implements Runnable {
    /**
     * Selects the case in run(). Values 0 to 14 are handled explicitly; any other value runs the
     * default branch.
     */
    public final int a;
    /**
     * The target cast in run(). Its type must match the case chosen by a.
     */
    public final Object b;

    public h(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void run() {
        final int type = this.a;
        switch (type) {
            default: {
                final z9.f_2 pool = (z9.f_2) this.b;
                // Each pass decides a wait. A wait of -1 ends the loop, 0 means an entry was just
                // removed and the scan repeats at once, and a positive value is slept before the
                // next scan.
                while (true) {
                    final long nanos = System.nanoTime();
                    long waitNanos;
                    compute: {
                        e_2 longestIdle;
                        synchronized (pool) {
                            // Starts at Long.MIN_VALUE so that the scan picks up the first idle
                            // entry it finds.
                            long longestIdleNanos = Long.MIN_VALUE;
                            longestIdle = null;
                            int idleCount = 0;
                            int inUseCount = 0;
                            for (e_2 connection : (ArrayDeque<e_2>) pool.d_3) {
                                // Entries for which pool.b(entry, nanos) is positive are counted
                                // as in use and skipped. The rest are idle, and an entry's idle
                                // time is nanos minus its q field.
                                if (pool.b(connection, nanos) > 0) {
                                    ++inUseCount;
                                    continue;
                                }
                                ++idleCount;
                                final long idleNanos = nanos - connection.q;
                                if (idleNanos > longestIdleNanos) {
                                    longestIdle = connection;
                                    longestIdleNanos = idleNanos;
                                }
                            }
                            waitNanos = pool.b;
                            // Nothing is removed while the longest idle time is below field b and
                            // the idle count is at most field a. With idle entries, the wait is b
                            // minus the longest idle time: a b of 300,000,000,000 ns with
                            // 120,000,000,000 ns idle gives 180,000,000,000 ns. With only in-use
                            // entries the full b is waited. With no entries at all, f is cleared
                            // and -1 ends the loop.
                            if (longestIdleNanos < waitNanos && idleCount <= pool.a) {
                                if (idleCount > 0) {
                                    waitNanos -= longestIdleNanos;
                                    break compute;
                                }
                                if (inUseCount > 0) {
                                    break compute;
                                }
                                pool.f = false;
                                waitNanos = -1L;
                                break compute;
                            }
                            // Otherwise the longest-idle entry is removed while the lock is held.
                            // x9.d.e is then called on its e field after the lock is released, and
                            // a wait of 0 makes the loop rescan immediately.
                            pool.d_3.remove(longestIdle);
                        }
                        x9.d.e(longestIdle.e);
                        waitNanos = 0L;
                    }
                    if (waitNanos == -1L) {
                        return;
                    }
                    if (waitNanos > 0L) {
                        // Splits the wait into the two parts Object.wait(millis, nanos) takes. For
                        // example, 2,500,000 ns gives 2 ms and a remainder of 500,000 ns.
                        final long millis = waitNanos / 1000000L;
                        final long remainder = waitNanos - 1000000L * millis;
                        synchronized (pool) {
                            try {
                                // Waiting releases the lock, so a notify from another thread ends
                                // the wait early. An interrupt is ignored, and the scan simply
                                // repeats.
                                pool.wait(millis, (int) remainder);
                            }
                            catch (InterruptedException ex) {}
                        }
                    }
                }
            }
            case 14: {
                final g7.a_2 outer = ((a_2$b) this.b).this$0;
                // Clears b on the enclosing g7.a_2 instance before calling its a().
                outer.b = false;
                outer.a();
                return;
            }
            case 13: {
                final CarouselHolder carouselHolder = (CarouselHolder) this.b;
                // The page wraps to 0 once it reaches the adapter's getCount().
                if (carouselHolder.currentPage > carouselHolder.indicator.getViewPager().getAdapter().getCount() - 1) {
                    carouselHolder.currentPage = 0;
                }
                final WCViewPagerIndicator indicator = carouselHolder.indicator;
                final int page = carouselHolder.currentPage;
                indicator.viewPager.setCurrentItem(page, true);
                indicator.setSelectedindicator(page);
                // Schedules the next step after delayUnit times delayCount, then increments
                // currentPage. With 3 pages, the pages shown run 0, 1, 2, 0.
                carouselHolder.handler.postDelayed(carouselHolder.runnable, carouselHolder.delayUnit * carouselHolder.delayCount);
                ++carouselHolder.currentPage;
                return;
            }
            case 12: {
                final ProfileFragment profileFragment = (ProfileFragment) this.b;
                // Copies the app-wide current user into the fragment. When that user is null,
                // nothing on screen changes.
                final DadosUsuarioResponseDTO userData = FrameworkApp.currentUser;
                profileFragment.userData = userData;
                if (userData != null) {
                    try {
                        // An empty surname or the literal "{{SURNAME}}" is cleared, and only the
                        // name is shown. Otherwise the view shows the name, a space and the
                        // surname, so name "N" with surname "S" becomes "N S". Any exception here,
                        // such as one from a null surname, is printed, and the photo step still
                        // runs.
                        if (userData.getSurname().equals("") || profileFragment.userData.getSurname().equals("{{SURNAME}}")) {
                            profileFragment.userData.setSurname("");
                            final String name = profileFragment.userData.getName();
                            final String email = profileFragment.userData.getEmail();
                            final TextView profileName = profileFragment.binding.tvpNome;
                            if (profileName != null) {
                                profileName.setText(name);
                            }
                            final TextView profileEmail = profileFragment.binding.tvpEmail;
                            if (profileEmail != null) {
                                profileEmail.setText(email);
                            }
                        }
                        else {
                            DadosUsuarioResponseDTO userData3 = profileFragment.userData;
                            String surname;
                            if (userData3 != null) {
                                surname = userData3.getSurname();
                            }
                            else {
                                surname = "";
                            }
                            userData3 = profileFragment.userData;
                            String name2;
                            if (userData3 != null) {
                                name2 = userData3.getName();
                            }
                            else {
                                name2 = "";
                            }
                            userData3 = profileFragment.userData;
                            String str;
                            if (userData3 != null) {
                                str = userData3.getEmail();
                            }
                            else {
                                str = "";
                            }
                            final TextView profileName2 = profileFragment.binding.tvpNome;
                            if (profileName2 != null) {
                                profileName2.setText(name2 + " " + surname);
                            }
                            final TextView profileEmail2 = profileFragment.binding.tvpEmail;
                            if (profileEmail2 != null) {
                                profileEmail2.setText(str);
                            }
                        }
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                    try {
                        // Loads the first photo's link only when the array is non-empty and its
                        // first element and that element's link are non-null. Disk and memory
                        // caches are both bypassed, so the image is fetched again on each run.
                        // Failures are swallowed without output.
                        if (profileFragment.userData.getPhotos() != null) {
                            if (profileFragment.userData.getPhotos().length != 0) {
                                if (profileFragment.userData.getPhotos()[0] != null) {
                                    if (profileFragment.userData.getPhotos()[0].getLink() != null) {
                                        final String link = profileFragment.userData.getPhotos()[0].getLink();
                                        final DrawableTypeRequest<String> request = Glide.with(profileFragment.getContext()).load(link);
                                        request.diskCacheStrategy(DiskCacheStrategy.NONE);
                                        request.skipMemoryCache(true);
                                        // add_foto is the placeholder.
                                        request.placeholder(R.drawable.add_foto);
                                        request.into(profileFragment.binding.imageConta);
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception ex3) {}
                }
                return;
            }
            case 11: {
                final MessageListFragment messageListFragment = (MessageListFragment) this.b;
                // Passes the current avatar to the loader and stores whatever it returns back in
                // the shared FrameworkApp.userAvatar.
                FrameworkApp.userAvatar = FrameworkApp.avatarLoader.load(messageListFragment.getActivity(), messageListFragment.service, FrameworkApp.userAvatar, null);
                return;
            }
            case 10: {
                final ContentListFragment contentListFragment = (ContentListFragment) this.b;
                // Sets the empty-content text, then hides the view (8 is View.GONE).
                contentListFragment.messageView.setText(R.string.msg_nenhum_conteudo);
                contentListFragment.messageView.setVisibility(8);
                return;
            }
            case 9: {
                final RequestSearchSheet requestSearchSheet = (RequestSearchSheet) this.b;
                // Filters only while a current company is set. On success the list is made visible
                // (0 is View.VISIBLE); after an exception it is left as it was.
                if (NewMenuPrincipalActivity.currentCompany != null) {
                    try {
                        requestSearchSheet.filterRequests();
                        requestSearchSheet.bindings.recyclerView.setVisibility(0);
                    }
                    catch (Exception ex4) {
                        ex4.printStackTrace();
                    }
                }
                return;
            }
            case 8: {
                final ContentViewActivity contentViewActivity = (ContentViewActivity) this.b;
                final boolean downloaded;
                // Makes the same download call as b_2 case 7, passing "" when extraValue is null
                // or empty.
                if (contentViewActivity.extraValue != null && !contentViewActivity.extraValue.isEmpty()) {
                    final Utils utils = contentViewActivity.utils;
                    final Context applicationContext = contentViewActivity.getApplicationContext();
                    final String currentUrl = contentViewActivity.currentUrl;
                    final File downloadFile = contentViewActivity.downloadFile;
                    final NotificationManager notificationManager = ContentViewActivity.notificationManager;
                    final int intValue = contentViewActivity.notificationId;
                    final String upperCase2 = contentViewActivity.openMode.toUpperCase();
                    final String extraValue = contentViewActivity.extraValue;
                    downloaded = utils.downloadFile(applicationContext, currentUrl, downloadFile, notificationManager, intValue, 2, upperCase2, extraValue, contentViewActivity);
                }
                else {
                    downloaded = contentViewActivity.utils.downloadFile(contentViewActivity.getApplicationContext(), contentViewActivity.currentUrl, contentViewActivity.downloadFile, ContentViewActivity.notificationManager, contentViewActivity.notificationId, 2, contentViewActivity.openMode.toUpperCase(), "", contentViewActivity);
                }
                // Unlike b_2 case 7, showLoading(false) runs only on success, before the layout is
                // hidden. The activity finishes whether or not the download succeeded.
                if (downloaded) {
                    contentViewActivity.showLoading(false);
                    contentViewActivity.loadingLayout.setVisibility(8);
                    contentViewActivity.webView.setBackgroundColor(Utils.parseColor("#0D000000"));
                }
                else {
                    Utils.errorMessage(contentViewActivity.hostActivity, "", contentViewActivity.getString(R.string.msg_erro), contentViewActivity.getString(R.string.msg_erro_generico), contentViewActivity.getString(R.string.bt_ok), "", false);
                }
                contentViewActivity.finish();
                return;
            }
            case 7: {
                final SplashActivity splashActivity = (SplashActivity) this.b;
                final Intent intent = new Intent(splashActivity, LoginActivity_.class);
                try {
                    // Starts the next screen with a shared-element transition on the logo view
                    // named "logo". If building the options or starting the activity throws, for
                    // example when the logo is not an ImageView, the activity is started again
                    // without animation.
                    final ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(splashActivity, (ImageView) splashActivity.bindings.logo, "logo");
                    splashActivity.startActivity(intent, options.toBundle());
                    return;
                }
                catch (Exception ex5) {
                    splashActivity.startActivity(intent);
                    return;
                }
            }
            case 6: {
                final NewMenuPrincipalActivity menuPrincipalActivity = (NewMenuPrincipalActivity) this.b;
                try {
                    // The request code 6179 is set both in the static lastRequestCode and on
                    // apiService before any token request is made.
                    NewMenuPrincipalActivity.lastRequestCode = 6179;
                    menuPrincipalActivity.apiService.setRequestCode(6179);
                    // A token lookup runs only when prefs.isRespondeuNotificacoes() is false, or
                    // when the stored push-registration user id differs from the current user id.
                    // Its result goes to a DispatchListener with tag 3. Exceptions are swallowed.
                    if (!menuPrincipalActivity.prefs.isRespondeuNotificacoes() || !menuPrincipalActivity.prefs.getUserIdRegPush().equals(menuPrincipalActivity.prefs.getUserId())) {
                        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new DispatchListener(menuPrincipalActivity, 3));
                    }
                }
                catch (Exception ex) {
                    ex.getMessage();
                }
                return;
            }
            case 5: {
                final LoadFormActivity loadFormActivity = (LoadFormActivity) this.b;
                // Sets request code 222 and this activity as handler on the connector before any
                // task is queued.
                loadFormActivity.connector.setRequestCode(222);
                loadFormActivity.connector.setHandler(loadFormActivity);
                boolean b = true;
                // Repeats the storage permission check from b_2 case 6. From API 29 up the check
                // is skipped and the upload goes ahead.
                if (Build.VERSION.SDK_INT < 29) {
                    b = Utils.checkPermissions(loadFormActivity, loadFormActivity.storagePermissions);
                }
                if (b) {
                    final String accessToken = loadFormActivity.cryptoPrefs.getAccess_token();
                    // isEdit picks UpdateFormTask, which also takes attendanceId. Otherwise
                    // isScheduling picks SendSchedulingTask, which takes no draft flag, and every
                    // other form uses SendFormTask. Each task gets the zip path saved in
                    // tempFilePath and the access token read above, and runs on
                    // BackgroundExecutor.
                    if (loadFormActivity.isEdit) {
                        // requestState becomes 3 unless backBlocked is set. In the edit branch
                        // this happens before the task is queued; in the other branches it happens
                        // after.
                        if (!loadFormActivity.backBlocked) {
                            loadFormActivity.requestState = 3;
                        }
                        final SyncRequestHandler connector = loadFormActivity.connector;
                        final String tempFilePath = loadFormActivity.tempFilePath;
                        final String id = loadFormActivity.companyInfo.getId();
                        final String encodedName = loadFormActivity.encodedName;
                        final String attendanceId = loadFormActivity.attendanceId;
                        final String modulo = loadFormActivity.requestDto.getModulo();
                        final boolean isDraft = loadFormActivity.isDraft;
                        BackgroundExecutor.execute(new UpdateFormTask(connector, tempFilePath, id, encodedName, attendanceId, modulo, accessToken, isDraft));
                    }
                    else {
                        if (loadFormActivity.isScheduling) {
                            final SyncRequestHandler connector2 = loadFormActivity.connector;
                            final String tempFilePath1 = loadFormActivity.tempFilePath;
                            final String id2 = loadFormActivity.companyInfo.getId();
                            final String encodedName2 = loadFormActivity.encodedName;
                            final String modulo2 = loadFormActivity.requestDto.getModulo();
                            BackgroundExecutor.execute(new SendSchedulingTask(connector2, tempFilePath1, id2, encodedName2, modulo2, accessToken));
                        }
                        else {
                            final SyncRequestHandler connector3 = loadFormActivity.connector;
                            final String tempFilePath2 = loadFormActivity.tempFilePath;
                            final String id3 = loadFormActivity.companyInfo.getId();
                            final String encodedName3 = loadFormActivity.encodedName;
                            final String modulo3 = loadFormActivity.requestDto.getModulo();
                            final boolean isDraft2 = loadFormActivity.isDraft;
                            BackgroundExecutor.execute(new SendFormTask(connector3, tempFilePath2, id3, encodedName3, modulo3, accessToken, isDraft2));
                        }
                        if (!loadFormActivity.backBlocked) {
                            loadFormActivity.requestState = 3;
                        }
                    }
                }
                return;
            }
            case 4: {
                final ConteudoActivity contentActivity = (ConteudoActivity) this.b;
                contentActivity.loadListing();
                return;
            }
            case 3:
                Utils.runDeferred((Context) this.b);
                return;
            case 2:
                TextFormView.resetTextColors((TextFormView) this.b);
                return;
            case 1:
                SimpleSelectFormView.resetBorder((SimpleSelectFormView) this.b);
                return;
            case 0: {
                final ComponentActivity_f_2 executor = (ComponentActivity_f_2) this.b;
                // Runs the pending runnable, then clears it, so a repeated post does nothing until
                // b is set again. If run() throws, b is not cleared.
                final Runnable pending = executor.b;
                if (pending != null) {
                    pending.run();
                    executor.b = null;
                }
                return;
            }
        }
    }
}
