package remote;

import app.remote.SyncRequestHandler;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Loads the media already attached to an attendance.
 */
public final class FormAttachmentsTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String companyId;
    private final String companyName;
    private final String attendanceId;

    public FormAttachmentsTask(SyncRequestHandler service, String companyId, String companyName, String attendanceId) {
        super("", 0L, "");
        this.service = service;
        this.companyId = companyId;
        this.companyName = companyName;
        this.attendanceId = attendanceId;
    }

    @Override
    public void execute() {
        try {
            service.loadAttachments(companyId, companyName, attendanceId);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
