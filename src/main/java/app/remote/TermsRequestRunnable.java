package app.remote;

import br.com.bradafen.model.TermsOfUseRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Records that the user accepted the terms of use.
 */
public final class TermsRequestRunnable extends BackgroundExecutor.Task {
    private final SyncRequestHandler service;
    private final TermsOfUseRequestDTO request;

    public TermsRequestRunnable(SyncRequestHandler service, TermsOfUseRequestDTO request) {
        super("", 0L, "");
        this.service = service;
        this.request = request;
    }

    @Override
    public void execute() {
        try {
            service.acceptTerms(request);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
