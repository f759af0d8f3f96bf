package app.remote;

import br.com.bradafen.model.ws.EsqueciSenhaRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Asks for a password recovery e-mail.
 */
public final class EsqueciSenhaTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final EsqueciSenhaRequestDTO request;

    public EsqueciSenhaTask(SyncRequestHandler service, EsqueciSenhaRequestDTO request) {
        super("", 0L, "");
        this.service = service;
        this.request = request;
    }

    @Override
    public void execute() {
        try {
            service.recoverPassword(request, "");
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
