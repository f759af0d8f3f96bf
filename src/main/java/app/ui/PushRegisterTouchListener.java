/*
 * Toggles push notifications from a touch on the profile's push switch. On touch-down it checks
 * connectivity and shows a loading overlay tinted from the splash base colour. It then either
 * registers the stored push token through userService or queues a RegisterTask that turns push
 * off. Returning false leaves the touch to the switch's own handling, while true consumes it.
 * Offline paths open an error message screen, and once the overlay is showing they also hide it
 * and call togglePushNotifications.
 */
package app.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import app.remote.RegisterTask;
import app.remote.SyncRequestHandler;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.BackgroundExecutor;

public final class PushRegisterTouchListener implements View.OnTouchListener {
    public final ProfileFragment owner;

    public PushRegisterTouchListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ProfileFragment fragment = owner;
        // The switch is read before it flips, so an unchecked switch means the user is turning
        // push on.
        boolean enablePush = false;

        // 0 is MotionEvent.ACTION_DOWN; move and up events return false at once, so the request
        // starts only once per press.
        if (event.getAction() != 0) {
            return false;
        }
        // When offline at the first check, only the error screen opens; no overlay has been shown
        // yet and the switch stays enabled.
        if (!fragment.utils.hasInternetConnection()) {
            Intent intent = new Intent(fragment.getContext(), MensagemActivity_.class);
            intent.putExtra("titulo", fragment.getString(R.string.msg_erro));
            intent.putExtra("textoEsquerdo", "");
            intent.putExtra("textoDireito", fragment.getString(R.string.bt_ok));
            intent.putExtra("typeMessage", "error");
            intent.putExtra("icon", "e954");
            intent.putExtra("action_direito", 456);
            intent.putExtra("action_esquerdo", 321);
            intent.putExtra("mensagem", fragment.getString(R.string.msg_aparelho_sem_conexao));
            fragment.startActivity(intent);
            return false;
        }
        if (!fragment.binding.switchPush.isChecked()) {
            enablePush = true;
        }

        // The switch is disabled and the overlay shown before any request, so further taps cannot
        // start a second request; MenuClickListener and SettingsClickListener entries also check
        // this overlay.
        fragment.setLoading(true);
        fragment.binding.switchPush.setEnabled(false);
        fragment.binding.fl.setBackgroundColor(fragment.getResources().getColor(R.color.loading_background_color));
        // The loading overlay shows while the request is made.
        fragment.binding.fl.setVisibility(View.VISIBLE);

        LoginSplashColorsDTO loginSplashColorsDTO = FrameworkApp.loginSplashColors;
        // A fixed base colour is used when the splash colours have not been loaded.
        String str = loginSplashColorsDTO != null
                ? loginSplashColorsDTO.colorBase
                : "#003a5d";

        // For example, with a light base colour that colour goes to loadingBackgroundColor and
        // also tints the loading label; with a dark one "#FFFFFF" goes to loadingBackgroundColor
        // and the label turns white.
        if (!Utils.isColorDark(Utils.parseColor(str))) {
            Utils.loadingBackgroundColor(fragment.getContext(), null, str);
            fragment.binding.tvpLableCarregando.setTextColor(Utils.parseColor(str));
        } else {
            Utils.loadingBackgroundColor(fragment.getContext(), null, "#FFFFFF");
            fragment.binding.tvpLableCarregando.setTextColor(fragment.getContext().getResources().getColor(R.color.white));
        }
        // Turning push on needs a stored token. With an empty one the overlay is cleared and true
        // consumes the touch, so the switch does not flip.
        if (enablePush && fragment.prefs.getFirebaseMessageToken().equals("")) {
            fragment.setLoading(false);
            fragment.binding.switchPush.setEnabled(true);
            fragment.binding.fl.setVisibility(View.GONE);
            return true;
        }
        try {
            if (enablePush) {
                // The earlier check passed, so this branch only catches a connection lost during
                // the steps above.
                if (!fragment.utils.hasInternetConnection()) {
                    // The overlay is hidden before the error screen opens, and the
                    // switch is toggled again to undo the change.
                    fragment.binding.fl.setVisibility(View.GONE);
                    Intent mensagemIntent = new Intent(fragment.getContext(), MensagemActivity_.class);
                    mensagemIntent.putExtra("titulo", fragment.getString(R.string.msg_erro));
                    mensagemIntent.putExtra("textoEsquerdo", "");
                    mensagemIntent.putExtra("textoDireito", fragment.getString(R.string.bt_ok));
                    mensagemIntent.putExtra("typeMessage", "error");
                    mensagemIntent.putExtra("icon", "e954");
                    mensagemIntent.putExtra("action_direito", 456);
                    mensagemIntent.putExtra("mensagem", fragment.getString(R.string.msg_aparelho_sem_conexao));
                    fragment.startActivity(mensagemIntent);
                    fragment.togglePushNotifications();
                } else {
                    SyncRequestHandler syncRequestHandler = fragment.userService;
                    syncRequestHandler.setHandler(fragment);
                    RegisterUserRequestDTO request = new RegisterUserRequestDTO();
                    request.setHandle(fragment.prefs.getFirebaseMessageToken());
                    // Each enable request carries platform id 4, one fixed tag, the fixed version
                    // string and the stored token as its handle.
                    request.setPlatformId(4);
                    request.setTags(new String[]{"hospitalPortugues"});
                    request.setVersion("5.0.8.17");
                    request.setEnablePushNotification(true);
                    // The enable request is sent through userService directly, while the disable
                    // path queues its work on BackgroundExecutor.
                    syncRequestHandler.registerPushUser(request, fragment.appNameBase64);
                }
            } else if (fragment.utils.hasInternetConnection()) {
                RegisterUserRequestDTO request = new RegisterUserRequestDTO();
                request.setAppCompanyId(NewMenuPrincipalActivity.currentCompany.getId());
                request.setPlatformId(4);
                request.setEnablePushNotification(false);
                SyncRequestHandler syncRequestHandler = fragment.userService;
                String registrationId = fragment.prefs.getRegistrationId();
                String appNameBase64 = fragment.appNameBase64;
                // Disabling sends the stored registration id and the app name in a background
                // RegisterTask.
                BackgroundExecutor.execute(new RegisterTask(syncRequestHandler, registrationId, appNameBase64));
            } else {
                fragment.binding.fl.setVisibility(View.GONE);
                Intent mensagemIntent = new Intent(fragment.getContext(), MensagemActivity_.class);
                mensagemIntent.putExtra("titulo", fragment.getString(R.string.msg_erro));
                mensagemIntent.putExtra("textoEsquerdo", "");
                mensagemIntent.putExtra("textoDireito", fragment.getString(R.string.bt_ok));
                mensagemIntent.putExtra("typeMessage", "error");
                mensagemIntent.putExtra("icon", "e954");
                mensagemIntent.putExtra("action_direito", 456);
                mensagemIntent.putExtra("mensagem", fragment.getString(R.string.msg_aparelho_sem_conexao));
                fragment.startActivity(mensagemIntent);
                fragment.togglePushNotifications();
            }
            return false;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }
}
