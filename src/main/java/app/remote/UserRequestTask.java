package app.remote;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Deletes the user's account.
 */
public final class UserRequestTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String userId;

    public UserRequestTask(SyncRequestHandler service, String userId) {
        super("", 0L, "");
        this.service = service;
        this.userId = userId;
    }

    @Override
    public void execute() {
        try {
            service.deleteAccount(userId);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
