package remote;

import app.remote.SyncRequestHandler;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Sends a filled form (zipped answers).
 */
public final class SendFormTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String zipPath;
    private final String companyId;
    private final String companyName;
    private final String modulo;
    private final String token;
    private final boolean isDraft;

    public SendFormTask(SyncRequestHandler service, String zipPath, String companyId, String companyName, String modulo, String token, boolean isDraft) {
        super("", 0L, "");
        this.service = service;
        this.zipPath = zipPath;
        this.companyId = companyId;
        this.companyName = companyName;
        this.modulo = modulo;
        this.token = token;
        this.isDraft = isDraft;
    }

    @Override
    public void execute() {
        try {
            service.uploadForm(zipPath, companyId, companyName, modulo, token, isDraft);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
