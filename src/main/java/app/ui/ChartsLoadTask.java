/*
 * Background task that runs the fragment's base chart loading on the executor thread and passes
 * any throwable to the default uncaught-exception handler.
 */
package app.ui;

import org.androidannotations.api.BackgroundExecutor;

public final class ChartsLoadTask
    extends BackgroundExecutor.Task {
  public final ChartsFragment_ fragment;

  public ChartsLoadTask(ChartsFragment_ fragment) {
    super("", 0L, "");
    this.fragment = fragment;
  }

  @Override
  public final void execute() {
    try {
      ChartsFragment_.loadChartsNow(fragment);
    } catch (Throwable throwable) {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
    }
  }
}
