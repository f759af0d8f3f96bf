package app.remote;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Marks one message read (with its position in the list), or a batch of messages received.
 */
public final class MarkReadTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String id;
    private final int position;
    private final ArrayList<String> ids;

    public MarkReadTask(SyncRequestHandler service, String id, int position) {
        super("", 0L, "");
        this.service = service;
        this.id = id;
        this.position = position;
        this.ids = null;
    }

    public MarkReadTask(SyncRequestHandler service, ArrayList<String> ids) {
        super("", 0L, "");
        this.service = service;
        this.id = null;
        this.position = 0;
        this.ids = ids;
    }

    @Override
    public void execute() {
        try {
            if (ids != null) {
                service.confirmReceipt(ids, "");
            } else {
                service.confirmRead(id, position, "");
            }
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
