package remote;

import app.remote.SyncRequestHandler;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Sends the new answers of a form sent before.
 */
public final class UpdateFormTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String zipPath;
    private final String companyId;
    private final String companyName;
    private final String attendanceId;
    private final String modulo;
    private final String token;
    private final boolean isDraft;

    public UpdateFormTask(SyncRequestHandler service, String zipPath, String companyId, String companyName, String attendanceId, String modulo, String token, boolean isDraft) {
        super("", 0L, "");
        this.service = service;
        this.zipPath = zipPath;
        this.companyId = companyId;
        this.companyName = companyName;
        this.attendanceId = attendanceId;
        this.modulo = modulo;
        this.token = token;
        this.isDraft = isDraft;
    }

    @Override
    public void execute() {
        try {
            service.uploadFormUpdate(zipPath, companyId, companyName, attendanceId, modulo, token, isDraft);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
