/*
 * Runs as a Kotlin coroutine body that builds an attachment entry for the message screen. The
 * entry's name comes from filePath while its bytes come from uri through the content resolver, so
 * both must refer to the same file. create makes a fresh copy bound to a completion, and invoke
 * runs that copy's body at once, since the body never suspends.
 */
package app.listeners2;

import android.net.Uri;
import android.util.Base64;

import br.com.bradafen.gui.AttendanceHistoryMessageActivity;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * Coroutine body that turns a picked file into a JSON entry {name, base64} and appends it to
 * activity.messageAttachments. On any exception nothing is added, and the job still completes with Unit.
 */
@DebugMetadata(c = "br.com.bradafen.gui.AttendanceHistoryMessageActivity$updateFiles$1", f = "AttendanceHistoryMessageActivity.kt", l = {}, m = "invokeSuspend")
public final class UpdateFilesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String filePath;

    public final AttendanceHistoryMessageActivity activity;

    public final Uri uri;


    public UpdateFilesJob(String filePath, AttendanceHistoryMessageActivity activity, Uri uri, Continuation<? super UpdateFilesJob> continuation) {
        super(2, (Continuation) continuation);
        this.filePath = filePath;
        this.activity = activity;
        this.uri = uri;
    }


    @Override
    public final Object invokeSuspend(Object obj) {

        // Rethrows if the coroutine was resumed with a failure, before any work starts.
        ResultKt.throwOnFailure(obj);

        try {

            JsonObject object = new JsonObject();

            StringBuilder builder = new StringBuilder();

            String fileName = new File(filePath).getName();
            // Only the last dot splits base from extension, so report.final.pdf keeps report.final
            // as its base.
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex != -1) {
                fileName = fileName.substring(0, dotIndex);
            }
            builder.append(fileName);

            // The stamp is 16 digits, or 17 once milliseconds reach three digits, because SS pads
            // but never truncates. It separates repeated picks of one file unless they land in the
            // same millisecond.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSS");
            String currentDate = sdf.format(Calendar.getInstance().getTime());
            builder.append(currentDate);

            builder.append('.');

            fileName = new File(filePath).getName();
            // A name without a dot gets an empty extension, so scan becomes scan, the digits and a
            // trailing dot.
            builder.append(StringsKt.substringAfterLast(fileName, '.', ""));

            object.addProperty("name", builder.toString());

            // If the resolver returns null, the next line throws and the catch leaves the
            // attachment list unchanged.
            InputStream inputStream = activity.getContentResolver().openInputStream(uri);
            // available() only sets the starting capacity, with 8 KiB as the floor; the loop
            // copies until read returns -1.
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(8 * 1024, inputStream.available()));
            byte[] buffer = new byte[8 * 1024];

            int bytes;
            while ((bytes = inputStream.read(buffer)) >= 0) {
                out.write(buffer, 0, bytes);
            }

            byte[] array = out.toByteArray();
            // Base64.DEFAULT inserts line breaks, and the whole file is held in memory both as raw
            // bytes and as encoded text.
            object.addProperty("base64", Base64.encodeToString(array, Base64.DEFAULT));

            activity.messageAttachments.add(object);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // Each coroutine start gets its own instance with the same file path, activity and uri.
        return (Continuation<Unit>) (Continuation) new UpdateFilesJob(filePath, activity, uri, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the fresh instance's body directly, with Unit as its resume value.
        return ((UpdateFilesJob) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
