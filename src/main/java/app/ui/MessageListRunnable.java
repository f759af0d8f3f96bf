/*
 * Each run queues a SyncTask for the fragment's service on the background executor.
 */
package app.ui;

import app.remote.SyncTask;
import org.androidannotations.api.BackgroundExecutor;

public final class MessageListRunnable implements Runnable {
  public final MessageListFragment fragment;

  public MessageListRunnable(MessageListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    BackgroundExecutor.execute(new SyncTask(fragment.service));
  }
}
