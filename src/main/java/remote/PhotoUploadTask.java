package remote;

import app.remote.SyncRequestHandler;

import br.com.bradafen.forms.ws.PhotoRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Sends a photo of an attendance.
 */
public final class PhotoUploadTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final PhotoRequestDTO photo;
    private final String attendanceId;
    private final String companyId;
    private final String companyName;
    private final String token;

    public PhotoUploadTask(SyncRequestHandler service, PhotoRequestDTO photo, String attendanceId, String companyId, String companyName, String token) {
        super("", 0L, "");
        this.service = service;
        this.photo = photo;
        this.attendanceId = attendanceId;
        this.companyId = companyId;
        this.companyName = companyName;
        this.token = token;
    }

    @Override
    public void execute() {
        try {
            service.registerSampleImage(photo, attendanceId, companyId, companyName, token);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
