package app.remote;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Loads a company content page.
 */
public final class ContentRequestTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String url;
    private final String user;
    private final String password;
    private final String companyId;
    private final String token;

    public ContentRequestTask(SyncRequestHandler service, String url, String user, String password, String companyId, String token) {
        super("", 0L, "");
        this.service = service;
        this.url = url;
        this.user = user;
        this.password = password;
        this.companyId = companyId;
        this.token = token;
    }

    @Override
    public void execute() {
        try {
            service.fetchList(url, user, password, companyId, token);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
