package app.remote;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Counts the unread messages (status 1) for the badge.
 */
public final class SyncTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;

    public SyncTask(SyncRequestHandler service) {
        super("", 0L, "");
        this.service = service;

    }

    @Override
    public void execute() {
        try {
            service.loadUnreadMessages("1", "1", null, null, "1", "");
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
