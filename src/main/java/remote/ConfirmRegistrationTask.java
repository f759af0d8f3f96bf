package remote;

import app.remote.SyncRequestHandler;

import br.com.bradafen.model.ws.CadastroConfirmRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Confirms a new account with the code the user typed.
 */
public final class ConfirmRegistrationTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final CadastroConfirmRequestDTO request;

    public ConfirmRegistrationTask(SyncRequestHandler service, CadastroConfirmRequestDTO request) {
        super("", 0L, "");
        this.service = service;
        this.request = request;
    }

    @Override
    public void execute() {
        try {
            service.confirmAccount(request);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
