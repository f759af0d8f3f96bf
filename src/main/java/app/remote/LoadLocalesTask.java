package app.remote;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Removes a company from the user's list.
 */
public final class LoadLocalesTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String companyId;

    public LoadLocalesTask(SyncRequestHandler service, String companyId) {
        super("", 0L, "");
        this.service = service;
        this.companyId = companyId;
    }

    @Override
    public void execute() {
        try {
            service.removeLocale(companyId);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
