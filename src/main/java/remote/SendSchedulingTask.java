package remote;

import app.remote.SyncRequestHandler;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Sends a filled scheduling (neo) form.
 */
public final class SendSchedulingTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String zipPath;
    private final String companyId;
    private final String companyName;
    private final String modulo;
    private final String token;

    public SendSchedulingTask(SyncRequestHandler service, String zipPath, String companyId, String companyName, String modulo, String token) {
        super("", 0L, "");
        this.service = service;
        this.zipPath = zipPath;
        this.companyId = companyId;
        this.companyName = companyName;
        this.modulo = modulo;
        this.token = token;
    }

    @Override
    public void execute() {
        try {
            service.uploadPictureNeo(zipPath, companyId, companyName, modulo, token);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
