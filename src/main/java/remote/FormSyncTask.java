package remote;

import app.remote.SyncRequestHandler;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Downloads the offline forms whose hash changed.
 */
public final class FormSyncTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String companyId;
    private final Map<String, String> hashes;
    private final String companyName;

    public FormSyncTask(SyncRequestHandler service, String companyId, Map<String, String> hashes, String companyName) {
        super("", 0L, "");
        this.service = service;
        this.companyId = companyId;
        this.hashes = hashes;
        this.companyName = companyName;
    }

    @Override
    public void execute() {
        try {
            service.syncForms(companyId, hashes, companyName);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
