package services;

import app.remote.SyncRequestHandler;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Signs in with a Gov.br authorization code.
 */
public final class AuthCodeTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String code;

    public AuthCodeTask(SyncRequestHandler service, String code) {
        super("", 0L, "");
        this.service = service;
        this.code = code;
    }

    @Override
    public void execute() {
        try {
            service.authenticateGovBr(code);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
