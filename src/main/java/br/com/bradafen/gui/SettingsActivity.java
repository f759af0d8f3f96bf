/*
 * Shows the signed-in user's name, email and photo, and a switch for push notifications. init logs
 * out when no user id is stored, shows FrameworkApp.currentUser at once and asks profileService
 * for newer data. onConnectionSuccess stores a new DadosUsuarioResponseDTO globally and redraws
 * it, or applies a NotificacoesResponseDTO to the switch and prefs. notificationsEnabled mirrors
 * the switch, and onConnectionError resets both to acceptedNotifications, the stored choice.
 * profileChangedFlag keeps an "S" from a returning screen so onBackPressed can pass it back to the
 * caller.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Base64;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.NotificacoesResponseDTO;
import br.com.bradafen.model.ws.contents.ProfileUsuarioResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;
import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_configuracoes)
public class SettingsActivity extends BaseActivity implements ConnectionHandler {

    public DadosUsuarioResponseDTO userData;

    @ViewById
    public TextViewPlus messageText;

    @ViewById
    public Switch notificationSwitch;

    @ViewById
    public TextViewPlus nameText;

    @ViewById
    public TextViewPlus emailText;

    @ViewById
    public ImageView thumbView;

    @ViewById
    public ImageView photoView;

    /**
     * Starts as an empty string rather than null because onBackPressed calls equals on it.
     */
    public String profileChangedFlag = "";

    /**
     * Compared against the switch's new state by NotificationToggleListener; it changes when a
     * reply arrives, not when the user taps.
     */
    public boolean notificationsEnabled;

    public boolean acceptedNotifications;

    @Bean
    public SyncRequestHandler profileService;

    @ViewById
    public AppHeaderView header;

    @AfterViews
    public final void init() {
        String currentUser = prefs.getUserId();
        // logout is called, but init still goes on with the rest of the setup.
        if(currentUser == null || currentUser.equals("")){
            app.logout();
        }
        String title = getString(R.string.menu_configuracoes);
        header.titleView.setText(title);
        profileService.setHandler(this);
        // The cached user is drawn at once, and the getUserData reply redraws it through
        // onConnectionSuccess.
        userData = FrameworkApp.currentUser;
        loadProfile();
        if(userData != null){
            profileService.getUserData(prefs.getUserId(), prefs.getHashProfile());
        }
        messageText.setVisibility(View.GONE);
        acceptedNotifications = prefs.isAceitouReceberNotificacoes();
        notificationsEnabled = acceptedNotifications;
        notificationSwitch.setChecked(acceptedNotifications);
        // The listener is attached after setChecked, so setting the initial state does not fire
        // it.
        notificationSwitch.setOnCheckedChangeListener(new NotificationToggleListener((ConfiguracoesActivity_) this));
    }

    /**
     * Shows the profile currently held in userData.
     */
    public final void loadProfile() {
        if(userData != null){
            nameText.setText(userData.getName());
            emailText.setText(userData.getEmail());
            // Any failure while reading or decoding the photo is swallowed, and photoView keeps
            // its previous image.
            try {
                if (userData.getPhotos() != null || userData.getPhotos()[0] != null || userData.getPhotos()[0].getBase64() != null) {
                    // Strip the 23-character data URI prefix before decoding
                    StringBuilder photoSB = new StringBuilder(userData.getPhotos()[0].getBase64());
                    photoSB.delete(0, 23);
                    String base64 = photoSB.toString();
                    if (base64 != null && !base64.equals("")) {
                        Bitmap bitmap = Utils.getBitmapComOrientacaoCorreta(Base64.decode(base64), 200, 200);
                        photoView.setImageBitmap(bitmap);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 0 with RESULT_OK and an isPerfilAlterado extra; "S" reloads
        // the user data and keeps the flag for onBackPressed.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (data.hasExtra("isPerfilAlterado")) {
                    profileChangedFlag = data.getStringExtra("isPerfilAlterado");
                    if (profileChangedFlag.equals("S")) {
                        profileService.getUserData(prefs.getUserId(), prefs.getHashProfile());
                    }
                }
            }
        }
    }

    /**
     * Also bound as the click handler for the view with this resource id, so that view and the
     * back key both return the flag to the caller.
     */
    @Click(2131296808)
    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        if (profileChangedFlag.equals("S")) {
            intent.putExtra("isPerfilAlterado", "S");
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onConnectionError(int requestCode, int returnCode, Object object) {
        // The switch goes back to the last stored choice before any message is shown, so a failed
        // change leaves the stored state in place.
        util.removeDialog();
        notificationsEnabled = acceptedNotifications;
        notificationSwitch.setChecked(acceptedNotifications);
        // A 400 logs out only once FrameworkApp.authFailCount reaches 2, and the message branches
        // below still run.
        if (returnCode == 400 && FrameworkApp.authFailCount >= 2) {
            app.logout();
        }
        if (returnCode == 401) {
            util.showToast(getString(R.string.msg_login_automatico), false);
            app.logout();
        } else {
            if (object instanceof NotificacoesResponseDTO) {
                NotificacoesResponseDTO page = (NotificacoesResponseDTO) object;
                if (page != null && page.getMessage() != null && !page.getMessage().equals("")) {
                    util.showToast(page.getMessage(), false);
                } else {
                    util.showToast(getString(R.string.msg_erro_generico), false);
                }
            } else {
                // For other bodies, the text in Retorno is shown when present, and the generic
                // error text otherwise.
                if (ResponseDTO.hasMessageText(object)) {
                    util.showToast(((ResponseDTO) object).Retorno.getValor(), false);
                } else {
                    util.showToast(getString(R.string.msg_erro_generico), false);
                }
            }
        }
    }

    @Override
    public final void onConnectionSuccess(int requestCode, int returnCode, Object object) {
        util.removeDialog();
        // The profile wrapper is unwrapped first, so its result goes through the same type checks
        // as a plain reply.
        if (object instanceof ProfileUsuarioResponseDTO)
            object = ((ProfileUsuarioResponseDTO) object).getResult();
        if (object instanceof NotificacoesResponseDTO) {
            NotificacoesResponseDTO page = (NotificacoesResponseDTO) object;
            // A non-null registration id means notifications are on; the id is stored with the
            // accepted flag.
            if (page.getRegistrationId() != null) {
                notificationSwitch.setChecked(true);
                notificationsEnabled = true;
                prefs.setAceitouReceberNotificacoes(true);
                prefs.setRegistrationId(page.getRegistrationId());
            } else {
                notificationSwitch.setChecked(false);
                notificationsEnabled = false;
                prefs.setAceitouReceberNotificacoes(false);
            }
        } else if (object instanceof DadosUsuarioResponseDTO) {
            // User data is applied only on 200; it replaces both the global current user and the
            // local copy before the redraw.
            if (returnCode == 200) {
                FrameworkApp.currentUser = (DadosUsuarioResponseDTO) object;
                userData = (DadosUsuarioResponseDTO) object;
                loadProfile();
            }
        }
    }

    @Override
    public final void onDialogCanceled() {

    }

    @Override
    public final void onNoConnection() {
        util.showToast(getString(R.string.msg_aparelho_sem_conexao), false);
        util.removeDialog();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void showLoading(boolean operation) {

    }
}
