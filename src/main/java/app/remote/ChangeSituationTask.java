package app.remote;

import br.com.bradafen.forms.ws.FormChangeSituationRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Changes the situation of an attendance.
 */
public final class ChangeSituationTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String attendanceId;
    private final String companyId;
    private final String companyName;
    private final FormChangeSituationRequestDTO request;
    private final String token;

    public ChangeSituationTask(SyncRequestHandler service, String attendanceId, String companyId, String companyName, FormChangeSituationRequestDTO request, String token) {
        super("", 0L, "");
        this.service = service;
        this.attendanceId = attendanceId;
        this.companyId = companyId;
        this.companyName = companyName;
        this.request = request;
        this.token = token;
    }

    @Override
    public void execute() {
        try {
            service.changeAttendanceSituation(attendanceId, companyId, companyName, request, token);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
