package remote;

import app.remote.SyncRequestHandler;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Loads a scheduling (neo) form.
 */
public final class DynamicFormQueryTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String formId;
    private final String companyId;
    private final String companyName;
    private final String token;
    private final String query;

    public DynamicFormQueryTask(SyncRequestHandler service, String formId, String companyId, String companyName, String token, String query) {
        super("", 0L, "");
        this.service = service;
        this.formId = formId;
        this.companyId = companyId;
        this.companyName = companyName;
        this.token = token;
        this.query = query;
    }

    @Override
    public void execute() {
        try {
            service.loadDynamicForm(formId, companyId, "", companyName, token, query);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
