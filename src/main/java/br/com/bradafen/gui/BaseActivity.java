package br.com.bradafen.gui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.io.File;

import security.IntegrityCheckCallback;

/**
 * Base of the app's screens. The generated subclass (Foo_) sets app, prefs and util before
 * onCreate and calls baseInit() once the views are bound, then init(). A screen without a
 * generated subclass gets them in onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

	/** Legacy plain settings, kept only to migrate an old session (LoginActivity). */
	public static UserPrefs_ prefsdeprecated;

	public FrameworkApp app;
	public AppPrefsCripto_ prefs;
	public Utils_ util;
	public boolean fromScreenOrientationChange;

	/** Unused marker type kept for FrameworkApp.dialogListener. */
	public interface DialogListener {
	}

	/** Target of the Play Integrity listeners (DispatchListener / ResultDispatcher). */
	public static class RootCheckCallback implements IntegrityCheckCallback {
		public BaseActivity outer;

		public RootCheckCallback(BaseActivity outer) {
			this.outer = outer;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (app == null)
			app = FrameworkApp_.instance;
		if (prefs == null)
			prefs = AppPrefsCripto_.getInstance_(this, null);
		if (util == null)
			util = Utils_.getInstance_(this, null);
		if (prefsdeprecated == null)
			prefsdeprecated = new UserPrefs_(this);
		super.onCreate(savedInstanceState);
	}

	/** Runs after the views are bound and before the screen's init(). */
	public void baseInit() {
	}

	/** Shows or hides the screen's loading overlay. */
	public abstract void showLoading(boolean show);

	@Override
	protected void onResume() {
		super.onResume();
		// A device found rooted once is asked about again on every screen until it is not.
		if (prefs != null && !prefs.isRootedVerified())
			invokeOnResumeLambda(this, isDeviceRooted());
	}

	private static boolean isDeviceRooted() {
		String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/system/app/Superuser.apk"};
		for (String path : paths) {
			if (new File(path).exists())
				return true;
		}
		return false;
	}

	public static void invokeOnResumeLambda(BaseActivity activity, Boolean rooted) {
		if (Boolean.TRUE.equals(rooted))
			activity.showRootMessage();
		else
			activity.prefs.setRootedVerified(true);
	}

	/** The app does not run on a rooted device: the message closes it. */
	public void showRootMessage() {
		if (isFinishing())
			return;
		new AlertDialog.Builder(this)
				.setTitle(R.string.lb_aviso)
				.setMessage(R.string.msg_dispositivo_root)
				.setCancelable(false)
				.setPositiveButton(R.string.bt_ok, (dialog, which) -> invokeRootMessageLambda(this, dialog, which))
				.show();
	}

	public static void invokeRootMessageLambda(BaseActivity activity, DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finishAffinity();
	}

	/** Touches on the loading overlay are swallowed so nothing under it reacts. */
	public static boolean invokeOverlayTouchLambda(BaseActivity activity, View view, MotionEvent event) {
		return true;
	}

	/** Ends the session and opens the login; sessionEnded makes the login tell the session expired. */
	public void logout(Object source, boolean sessionEnded) {
		if (sessionEnded)
			app.logout(new IntentParam("isSessaoFinalizada", Boolean.TRUE));
		else
			app.logout();
		finish();
	}

	/** Ends the session after a password change; the login fills in the stored credentials. */
	public void logoutSenhaTrocada(Object source, boolean passwordChanged) {
		app.logout(new IntentParam("logoutSenhaTrocada", passwordChanged));
		finish();
	}

	/** The error popup for a request that could not be made. */
	public void showErrorMessage() {
		Utils.errorMessage(this, "", getString(R.string.msg_erro),
				getString(Utils.hasInternetConnection(this) ? R.string.msg_erro_generico : R.string.msg_aparelho_sem_conexao),
				getString(R.string.bt_ok), "", false);
	}

	public void hideKeyboard() {
		Utils.hideKeyboard(this);
	}
}
