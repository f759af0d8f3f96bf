package remote;

import app.remote.SyncRequestHandler;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Downloads the company pages kept for offline use.
 */
public final class ScreenSyncTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String companyId;
    private final String token;

    public ScreenSyncTask(SyncRequestHandler service, String companyId, String token) {
        super("", 0L, "");
        this.service = service;
        this.companyId = companyId;
        this.token = token;
    }

    @Override
    public void execute() {
        try {
            service.syncScreen(companyId, token);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
