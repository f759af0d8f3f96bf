package app.remote;

import br.com.bradafen.model.RegisterUserRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Turns a company's push notifications on or off.
 */
public final class RegisterPushTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final RegisterUserRequestDTO request;

    public RegisterPushTask(SyncRequestHandler service, RegisterUserRequestDTO request) {
        super("", 0L, "");
        this.service = service;
        this.request = request;
    }

    @Override
    public void execute() {
        try {
            service.updateLocalPushRegistration(request, "");
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
