package app.remote;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Loads one page of the inbox: page (1 on), page size, company id (empty for all) and the text searched.
 */
public final class FetchMessagesTask extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final String offset;
    private final String limit;
    private final String companyId;
    private final String content;

    public FetchMessagesTask(SyncRequestHandler service, String offset, String limit, String companyId, String content) {
        super("", 0L, "");
        this.service = service;
        this.offset = offset;
        this.limit = limit;
        this.companyId = companyId;
        this.content = content;
    }

    @Override
    public void execute() {
        try {
            service.loadMessages(offset, limit, companyId, content, null, "");
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
