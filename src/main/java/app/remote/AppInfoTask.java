package app.remote;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Adds a company to the user's list (account/appcompany).
 */
public final class AppInfoTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String companyId;
    private final Context context;

    public AppInfoTask(SyncRequestHandler service, String companyId, Context context) {
        super("", 0L, "");
        this.service = service;
        this.companyId = companyId;
        this.context = context;
    }

    @Override
    public void execute() {
        try {
            service.addLocaleToUser(companyId, context);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
