/*
 * Runs LabGraphView.showHistory as a background task, and passes any Throwable it throws to the
 * current thread's default uncaught exception handler.
 */
package app.ui;

import org.androidannotations.api.BackgroundExecutor;

public final class ShowHistoryTask extends BackgroundExecutor.Task {

    public final LabGraphView graphView;

    public final String label;

    public ShowHistoryTask(final LabGraphView labGraphView, final String str) {
        // The task is created with an empty id, no delay and an empty serial.
        super("", 0L, "");
        this.graphView = labGraphView;
        this.label = str;
    }

    @Override // org.androidannotations.api.BackgroundExecutor.Task
    public final void execute() {
        try {
            LabGraphView.showHistory(this.graphView, this.label);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
