package app.remote;

import br.com.bradafen.forms.ws.FormDinamicoArquivarRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Archives (or restores) a sent form.
 */
public final class ArchiveTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String attendanceId;
    private final String companyId;
    private final String companyName;
    private final FormDinamicoArquivarRequestDTO request;
    private final boolean isFormsAndNps;
    private final String token;

    public ArchiveTask(SyncRequestHandler service, String attendanceId, String companyId, String companyName, FormDinamicoArquivarRequestDTO request, boolean isFormsAndNps, String token) {
        super("", 0L, "");
        this.service = service;
        this.attendanceId = attendanceId;
        this.companyId = companyId;
        this.companyName = companyName;
        this.request = request;
        this.isFormsAndNps = isFormsAndNps;
        this.token = token;
    }

    @Override
    public void execute() {
        try {
            service.archiveForm(attendanceId, companyId, companyName, request, isFormsAndNps, token);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
