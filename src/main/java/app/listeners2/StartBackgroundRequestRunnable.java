/*
 * Starts a user request off the main thread. It points the activity's shared apiService at the
 * activity as its handler with a fixed request code, then queues a UserRequestTask on
 * BackgroundExecutor. Handler and code are set before queueing, because the task may start at
 * once.
 */
package app.listeners2;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.gui.NewMenuPrincipalActivity;

import app.remote.SyncRequestHandler;
import app.remote.UserRequestTask;

import org.androidannotations.api.BackgroundExecutor;

public final class StartBackgroundRequestRunnable implements Runnable 
{
	public final NewMenuPrincipalActivity activity;

	public StartBackgroundRequestRunnable(NewMenuPrincipalActivity activity) {
		this.activity = activity;
	}

@Override
public void run() {
	
	activity.apiService.setHandler(activity);
	activity.apiService.setRequestCode(9143);
	
	SyncRequestHandler apiService = activity.apiService;
	// FrameworkApp.currentUser must already be set when run is called.
	String userId = FrameworkApp.currentUser.getUserId();
	BackgroundExecutor.execute(new UserRequestTask(apiService, userId));
}
}
