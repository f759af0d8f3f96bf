package app.remote;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Removes this device's push registration.
 */
public final class RegisterTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String registrationId;
    private final String appCompanyName;

    public RegisterTask(SyncRequestHandler service, String registrationId, String appCompanyName) {
        super("", 0L, "");
        this.service = service;
        this.registrationId = registrationId;
        this.appCompanyName = appCompanyName;
    }

    @Override
    public void execute() {
        try {
            service.unregisterPush(registrationId, appCompanyName);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
