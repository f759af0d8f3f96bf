package app.remote;

import com.google.gson.JsonObject;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Posts a message (with attachments) to an attendance's history.
 */
public final class AttendanceMessageRunnable extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final JsonObject body;
    private final String attendanceId;

    public AttendanceMessageRunnable(SyncRequestHandler service, JsonObject body, String attendanceId) {
        super("", 0L, "");
        this.service = service;
        this.body = body;
        this.attendanceId = attendanceId;
    }

    @Override
    public void execute() {
        try {
            service.sendAttendanceHistory(body, attendanceId);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
