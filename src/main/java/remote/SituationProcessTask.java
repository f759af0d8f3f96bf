package remote;

import app.remote.SyncRequestHandler;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Loads the situations an attendance can move to.
 */
public final class SituationProcessTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String attendanceId;
    private final String companyId;
    private final String companyName;
    private final String token;

    public SituationProcessTask(SyncRequestHandler service, String attendanceId, String companyId, String companyName, String token) {
        super("", 0L, "");
        this.service = service;
        this.attendanceId = attendanceId;
        this.companyId = companyId;
        this.companyName = companyName;
        this.token = token;
    }

    @Override
    public void execute() {
        try {
            service.loadChangeSituation(attendanceId, companyId, companyName, token);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
