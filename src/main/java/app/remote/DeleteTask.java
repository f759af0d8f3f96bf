package app.remote;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Deletes the given inbox messages.
 */
public final class DeleteTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final ArrayList<String> ids;

    public DeleteTask(SyncRequestHandler service, ArrayList<String> ids) {
        super("", 0L, "");
        this.service = service;
        this.ids = ids;
    }

    @Override
    public void execute() {
        try {
            service.deleteMessages(ids);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
