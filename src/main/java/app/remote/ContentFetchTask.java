package app.remote;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Removes a file from the user's gallery.
 */
public final class ContentFetchTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String fileId;

    public ContentFetchTask(SyncRequestHandler service, String fileId) {
        super("", 0L, "");
        this.service = service;
        this.fileId = fileId;
    }

    @Override
    public void execute() {
        try {
            service.deleteGallery(fileId);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
