package app.remote;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Loads the user's gallery.
 */
public final class GalleryLoadTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;

    public GalleryLoadTask(SyncRequestHandler service) {
        super("", 0L, "");
        this.service = service;

    }

    @Override
    public void execute() {
        try {
            service.loadGalleryUsers();
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
