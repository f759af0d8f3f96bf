package services;

import app.remote.SyncRequestHandler;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Signs in with an Azure AD (SAML) user id.
 */
public final class PasswordLoginTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String code;

    public PasswordLoginTask(SyncRequestHandler service, String code) {
        super("", 0L, "");
        this.service = service;
        this.code = code;
    }

    @Override
    public void execute() {
        try {
            service.authenticateSaml(code);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
