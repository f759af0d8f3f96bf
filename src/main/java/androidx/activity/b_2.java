/*
 * Packs one small task into a Runnable that can be posted and run later. The int given at
 * construction selects a branch of run(), and the Object is cast to the target type that branch
 * expects. Branches act on an activity's options menu, a stored hover-exit event, lifecycle event
 * dispatch, an alarm service, packaging a form into a zip file, a content download, a message
 * view, an auto-scrolling list, and a profile loading state. The form branch sets tempFilePath and
 * then posts h with 5, which reads that path, so packaging always comes before that step.
 */
package androidx.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.MotionEvent;

import androidx.compose.ui.platform.AndroidComposeView;
import androidx.lifecycle.v_2;

import br.com.bradafen.forms.ws.FormDinamicoRequestDTO;
import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.AlarmService;
import br.com.bradafen.gui.ContentViewActivity;
import br.com.bradafen.gui.LoadFormActivity;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.ui.ContentListFragment;
import app.ui.GroupView;
import app.ui.ProfileFragment;

public final class b_2 implements Runnable {
    /**
     * Selects the branch of run(). Values 0 to 9 each have their own case, and any other value
     * falls to the default, which casts b to ProfileFragment.
     */
    public final int a;
    /**
     * The target of the task. Its runtime type must match the branch picked by a, or the cast in
     * run() throws ClassCastException.
     */
    public final Object b;

    public b_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void run() {
        AlarmService alarmService;
        // Used only by case 6, where it receives the path or name of the JSON file written there.
        // It keeps this initial value if writing fails.
        String string = "";
        switch (this.a) {
            case 0:
                ((ComponentActivity) this.b).invalidateOptionsMenu();
                return;
            case 1: {
                AndroidComposeView composeView = (AndroidComposeView) this.b;
                // Resets s to false and takes the event stored in r. Only an event whose masked
                // action is 10 (ACTION_HOVER_EXIT) is passed to C; any other action throws
                // IllegalStateException.
                composeView.s = false;
                final MotionEvent motionEvent = composeView.r;
                final boolean b = motionEvent.getActionMasked() == 10;
                if (b) {
                    composeView.C(motionEvent);
                    return;
                }
                throw new IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.".toString());
            }
            case 2:
                ((androidx.emoji2.text.l_2.b_2) this.b).c();
                return;
            case 3: {
                final v_2 lifecycleOwner = (v_2) this.b;
                // When field b is 0, this sets c and dispatches ON_PAUSE through f. Then, when a
                // is 0 and c is set, it dispatches ON_STOP and sets d. The second check follows
                // the first, so one run with both a and b at 0 emits ON_PAUSE and then ON_STOP.
                if (lifecycleOwner.b == 0) {
                    lifecycleOwner.c = true;
                    lifecycleOwner.f.f(androidx.lifecycle.h.a_2.ON_PAUSE);
                }
                if (lifecycleOwner.a == 0 && lifecycleOwner.c) {
                    lifecycleOwner.f.f(androidx.lifecycle.h.a_2.ON_STOP);
                    lifecycleOwner.d = true;
                    return;
                }
                return;
            }
            case 4: {
                final Context appContext = (Context) this.b;
                androidx.profileinstaller.c_2.b(appContext, new l.b_2(2), androidx.profileinstaller.c_2.a, false);
                return;
            }
            case 5:
                alarmService = (AlarmService) this.b;
                // Sets ringing before calling onDestroy() directly, so the teardown code runs with
                // the flag already true.
                alarmService.ringing = true;
                alarmService.onDestroy();
                return;
            case 6: {
                final LoadFormActivity target = (LoadFormActivity) this.b;
                // Photos are handled only when the list is non-null and non-empty. photoCount
                // records the list size, and every photo ends up appended to the request DTO's
                // photo list.
                if (target.photos != null && target.photos.size() > 0) {
                    target.photoCount = target.photos.size();
                    final Iterator<PhotoRequestDTO> iterator = target.photos.iterator();
                    while (iterator.hasNext()) {
                        final PhotoRequestDTO photoRequestDTO = iterator.next();
                        photoRequestDTO.setId(target.attendanceId);
                        // Each photo first gets attendanceId as its id. Links that don't start
                        // with "http" are encoded to Base64 using the activity. The others have
                        // their id and Base64 emptied and their link flag set.
                        if (!photoRequestDTO.getLink().startsWith("http")) {
                            photoRequestDTO.encodeImageToBase64(target);
                        }
                        else {
                            photoRequestDTO.setId("");
                            photoRequestDTO.setBase64("");
                            photoRequestDTO.setLink(true);
                        }
                        target.requestDto.getPhotos().add(photoRequestDTO);
                    }
                }
                boolean granted = true;
                // Below API 29 the storage permissions must be granted; from 29 up, granted stays
                // true. When it is false, the JSON and zip steps are skipped, but the follow-up
                // runnable is still posted.
                if (Build.VERSION.SDK_INT < 29) {
                    granted = Utils.checkPermissions(target, target.storagePermissions);
                }
                if (granted) {
                    final String[] array = new String[1];
                    final FormDinamicoRequestDTO o = target.requestDto;
                    final Gson create = new Gson();
                    // Serializes the whole request DTO, including the photos added above, into one
                    // JSON string.
                    String s = create.toJson(o);
                    if (!s.startsWith("{") && !s.endsWith("}")) {
                        s = create.toJson(o);
                    }
                    try {
                        // Below API 30 the JSON is written by absolute path under getFilesDir(),
                        // and string keeps the full path. From 30 up it is written through
                        // openFileOutput, and string keeps only the file name. The zip step uses
                        // the matching way to open each: FileInputStream for a path and
                        // openFileInput for a name.
                        if (Build.VERSION.SDK_INT < 30) {
                            final File file = new File(target.getFilesDir() + File.separator + UUID.randomUUID() + ".json");
                            file.createNewFile();
                            final FileOutputStream fileOutputStream = new FileOutputStream(file);
                            fileOutputStream.write(s.getBytes());
                            fileOutputStream.close();
                            string = file.getAbsolutePath();
                        }
                        else {
                            final File absoluteFile = Utils.getAbsoluteFile(UUID.randomUUID() + ".json", target);
                            absoluteFile.createNewFile();
                            final FileOutputStream openFileOutput = target.openFileOutput(absoluteFile.getName(), 0);
                            openFileOutput.write(s.getBytes());
                            openFileOutput.close();
                            string = absoluteFile.getName();
                        }
                    }
                    catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    catch (IOException ex2) {
                        ex2.printStackTrace();
                    }
                    array[0] = string;
                    try {
                        // Copies the single JSON file into a new zip in 2048-byte chunks; the loop
                        // bound of 1 matches the one-element array. The entry is named after the
                        // text that follows the last '/', so "/data/files/ab12.json" becomes
                        // "ab12.json". A bare name is kept whole because lastIndexOf returns -1.
                        final byte[] array2 = new byte[2048];
                        ZipOutputStream to;
                        if (Build.VERSION.SDK_INT >= 30) {
                            final String tempFilePath = UUID.randomUUID() + ".zip";
                            // tempFilePath is stored on the activity before the zip is written.
                            // The h runnable posted below sends that file.
                            target.tempFilePath = tempFilePath;
                            final FileOutputStream openFileOutput2 = target.openFileOutput(tempFilePath, 0);
                            to = new ZipOutputStream(new BufferedOutputStream(openFileOutput2));
                            for (int i2 = 0; i2 < 1; ++i2) {
                                final String str = array[i2];
                                final FileInputStream openFileInput = target.openFileInput(str);
                                final BufferedInputStream bufferedInputStream = new BufferedInputStream(openFileInput, 2048);
                                to.putNextEntry(new ZipEntry(str.substring(str.lastIndexOf("/") + 1)));
                                while (true) {
                                    final int read = bufferedInputStream.read(array2, 0, 2048);
                                    if (read == -1) {
                                        break;
                                    }
                                    to.write(array2, 0, read);
                                }
                                bufferedInputStream.close();
                                // The source JSON is deleted only after its bytes have been copied
                                // into the zip.
                                target.deleteLocalFile(str);
                            }
                        }
                        else {
                            // Below API 30 the zip gets a full path under getFilesDir() instead of
                            // a bare name.
                            final String tempFilePath2 = target.getFilesDir() + File.separator + UUID.randomUUID() + ".zip";
                            target.tempFilePath = tempFilePath2;
                            final FileOutputStream fileOutputStream2 = new FileOutputStream(tempFilePath2);
                            to = new ZipOutputStream(new BufferedOutputStream(fileOutputStream2));
                            for (int j = 0; j < 1; ++j) {
                                final String s2 = array[j];
                                final FileInputStream fileInputStream = new FileInputStream(s2);
                                final BufferedInputStream bufferedInputStream2 = new BufferedInputStream(fileInputStream, 2048);
                                to.putNextEntry(new ZipEntry(s2.substring(s2.lastIndexOf("/") + 1)));
                                while (true) {
                                    final int read2 = bufferedInputStream2.read(array2, 0, 2048);
                                    if (read2 == -1) {
                                        break;
                                    }
                                    to.write(array2, 0, read2);
                                }
                                bufferedInputStream2.close();
                                target.deleteLocalFile(s2);
                            }
                        }
                        to.close();
                    }
                    catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                }
                // Always posted, whatever the permission or I/O outcome. This runs the upload step
                // in h case 5 on the UI thread once packaging has finished.
                target.runOnUiThread(new h(target, 5));
                return;
            }
            case 7: {
                final ContentViewActivity target7 = (ContentViewActivity) this.b;
                final boolean downloaded;
                // A non-empty extraValue is passed to downloadFile as it is; when it is null or
                // empty, "" is passed instead. Both calls pass 2 and the upper-cased openMode.
                if (target7.extraValue != null && !target7.extraValue.isEmpty()) {
                    final Utils utils = target7.utils;
                    final Context applicationContext7 = target7.getApplicationContext();
                    final String currentUrl = target7.currentUrl;
                    final File downloadFile = target7.downloadFile;
                    final NotificationManager notificationManager = ContentViewActivity.notificationManager;
                    final int intValue2 = target7.notificationId;
                    final String upperCase2 = target7.openMode.toUpperCase();
                    final String extraValue = target7.extraValue;
                    downloaded = utils.downloadFile(applicationContext7, currentUrl, downloadFile, notificationManager, intValue2, 2, upperCase2, extraValue, target7);
                }
                else {
                    downloaded = target7.utils.downloadFile(target7.getApplicationContext(), target7.currentUrl, target7.downloadFile, ContentViewActivity.notificationManager, target7.notificationId, 2, target7.openMode.toUpperCase(), "", target7);
                }
                // On success the loading layout is hidden (8 is View.GONE) and the web view
                // background is recolored; on failure an error dialog is shown. In both cases the
                // activity finishes, and showLoading(false) runs after finish().
                if (downloaded) {
                    target7.loadingLayout.setVisibility(8);
                    target7.webView.setBackgroundColor(Utils.parseColor("#0D000000"));
                }
                else {
                    Utils.errorMessage(target7.hostActivity, "", target7.getString(R.string.msg_erro), target7.getString(R.string.msg_erro_generico), target7.getString(R.string.bt_ok), "", false);
                }
                target7.finish();
                target7.showLoading(false);
                return;
            }
            case 8:
                ((ContentListFragment) this.b).messageView.setVisibility(8);
                return;
            case 9: {
                final GroupView target8 = (GroupView) this.b;
                // Wraps lastPosition to 0 once it exceeds the adapter's item count. For example,
                // with 4 items a lastPosition of 5 resets to 0.
                if (target8.lastPosition > target8.recyclerView.getAdapter().getItemCount()) {
                    target8.lastPosition = 0;
                }
                target8.recyclerView.smoothScrollToPosition(target8.lastPosition);
                target8.recyclerView.scrollToPosition(target8.lastPosition);
                // Re-posts scrollRunnable with a 2000 ms delay and then increments lastPosition,
                // so each run scrolls one step further and schedules the next one.
                target8.handler.postDelayed(target8.scrollRunnable, 2000L);
                ++target8.lastPosition;
                return;
            }
            default: {
                // Reached for any a outside 0 to 9.
                final ProfileFragment profileFragment = (ProfileFragment) this.b;
                profileFragment.setLoading(false);
            }
        }
    }
}
