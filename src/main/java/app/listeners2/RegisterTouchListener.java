/*
 * Toggles push registration for the company on LocaisConfiguracaoActivity as soon as the
 * notification switch is pressed, before the switch changes. With a connection it locks the switch
 * and shows a dimmed overlay. To enable push, it registers the Firebase token through the
 * activity's locales service. To disable push, it runs a RegisterTask on the background executor.
 * Both paths first record a pending request code and the Base64-encoded company name on the
 * activity.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import app.remote.RegisterTask;
import app.remote.SyncRequestHandler;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.LocaisConfiguracaoActivity_;
import br.com.bradafen.gui.LocaisConfiguracaoActivity;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.BackgroundExecutor;

public final class RegisterTouchListener implements View.OnTouchListener {
    public final LocaisConfiguracaoActivity activity;

    public RegisterTouchListener(LocaisConfiguracaoActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        LocaisConfiguracaoActivity activity = this.activity;

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && activity.messageUtils.hasInternetConnection()) {
            // The switch has not flipped yet on ACTION_DOWN, so the wanted state is the opposite
            // of isChecked: touching an unchecked switch means enable.
            boolean notificationEnabled = !activity.notificationSwitch.isChecked();
            activity.showLoading(true);
            activity.notificationSwitch.setEnabled(false);
            activity.loadingOverlay.setBackgroundColor(activity.getResources().getColor(R.color.loading_background_color));
            activity.loadingOverlay.setAlpha(0.6F);
            activity.loadingOverlay.setVisibility(View.VISIBLE);

            // Enabling push notifications requires a Firebase token
            if (notificationEnabled && activity.prefs.getFirebaseMessageToken().equals("")) {
                // Without a token, the lock set above is undone and true reports the press as
                // consumed.
                activity.loadingOverlay.setVisibility(View.GONE);
                activity.notificationSwitch.setEnabled(true);
                activity.showLoading(false);
                return true;
            }

            try {
                if (notificationEnabled) {
                    if (activity.messageUtils.hasInternetConnection()) {
                        // The activity is set as the service's handler before the request is sent.
                        activity.localesService.setHandler(activity);
                        RegisterUserRequestDTO req = new RegisterUserRequestDTO();
                        req.setHandle(activity.prefs.getFirebaseMessageToken());
                        req.setPlatformId(4);
                        req.setTags(new String[]{"hospitalPortugues"});
                        req.setVersion("5.0.8.17");
                        req.setEnablePushNotification(true);
                        // The company name is Base64-encoded and kept on the activity as
                        // pendingMessage, which is passed along with the request.
                        activity.pendingMessage = Utils.encodeBase64(activity.companyName);
                        LocaisConfiguracaoActivity.pendingRequest = 8845;
                        activity.showLoading(true);
                        activity.localesService.registerPushUser(req, activity.pendingMessage);
                        // Returns false, so the switch still receives the touch.
                        return false;
                    }
                } else if (activity.messageUtils.hasInternetConnection()) {
                    RegisterUserRequestDTO req = new RegisterUserRequestDTO();
                    req.setAppCompanyId(activity.companyInfo.getId());
                    req.setPlatformId(4);
                    req.setEnablePushNotification(false);
                    activity.pendingMessage = Utils.encodeBase64(activity.companyName);
                    LocaisConfiguracaoActivity.pendingRequest = 7162;
                    activity.showLoading(true);
                    SyncRequestHandler localesService = activity.localesService;
                    String registrationId = activity.prefs.getRegistrationId();
                    String pendingMessage = activity.pendingMessage;
                    // The request runs off the main thread on AndroidAnnotations' background
                    // executor, with the stored registration id and the encoded company name.
                    BackgroundExecutor.execute(new RegisterTask(localesService, registrationId, pendingMessage));
                    return false;
                }

                // This is reached only when the inner connection check fails after the first one
                // passed; the overlay is hidden and an error dialog is shown.
                activity.loadingOverlay.setVisibility(View.GONE);
                Utils.errorMessage(activity, "", activity.getString(R.string.msg_erro), activity.getString(R.string.msg_aparelho_sem_conexao), activity.getString(R.string.bt_ok), "", false);
                activity.showLoading(false);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // Events other than a press, and presses with no connection, are passed on untouched.
        return false;
    }
}
