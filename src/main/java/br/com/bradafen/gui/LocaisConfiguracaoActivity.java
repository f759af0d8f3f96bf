/*
 * Shows the settings screen for one linked institution: its colors, an optional credentials
 * section and a push-notification switch, and it takes the results of requests sent through the
 * shared SyncRequestHandler. Because every request reports to the same success callback, the
 * static pendingRequest code must be set before each request so that the result is routed to the
 * right branch. Changing push settings sets code 6541, which may fetch the user's locales again
 * (code 8422) and then updates the switch. An authentication response sets code 9874; a successful
 * 9874 deletes the stored institution, clears its saved credentials and closes the screen. Errors
 * are handled by status: 401 goes to the app's retry logic, 498 logs in again up to two times, and
 * most other statuses show a message and close the screen.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.RegisterUserPushResponseDTO;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListaLocaisResponseDTO;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

import crypto.CryptoUtils;
import io.realm.u_2;
import app.listeners2.LocaisConfigCloseClickListener;
import app.listeners2.LocaisConfigSaveClickListener;
import app.listeners2.LocaisConnectionToggleListener;
import app.listeners2.RegisterTouchListener;
import app.remote.LoadLocalesTask;
import app.remote.RegisterPushTask;
import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

@EActivity(R.layout.actv_locais_configuracao)
public class LocaisConfiguracaoActivity extends BaseActivity implements ConnectionHandler
{
    @ViewById
    public LoadingView loadingIndicator;

    @ViewById
    public TextViewPlus loadingText;

    @ViewById
    public LinearLayout optionsContainer;

    @ViewById
    public LinearLayout loadingView;

    @ViewById
    public FrameLayout loadingOverlay;

    @ViewById
    public AppHeaderView headerView;

    @ViewById
    public Switch notificationSwitch;

    @ViewById
    public TextViewPlus titleView;

    @ViewById
    public TextViewPlus subtitleView;

    @ViewById
    public TextViewPlus labelView;

    @Bean
    public Utils_ messageUtils;

    @Bean
    public SyncRequestHandler localesService;

    public u_2 realm;

    @ViewById(R.id.credenciais_acesso)
    public LinearLayout credenciais_acesso;

    /**
     * Static, so one code is shared by every instance of this screen; onConnectionSuccess reads it
     * instead of requestCode to decide what a response belongs to.
     */
    public static int pendingRequest;

    @Extra
    public CompanyInfo companyInfo;

    @Extra
    public boolean pushEnabledExtra;

    /**
     * Read in init from the "PREFENCIAS_MENU" preferences; when it is null or empty, the 6541
     * branch skips fetching the locales again.
     */
    public String savedUserId;

    /**
     * Sent with each push registration, shown by refreshPushState, and returned to the caller by
     * onBackPressed.
     */
    public boolean pushEnabled;

    @Extra
    public boolean hideOptions;

    public String companyName;

    /**
     * Counts re-login attempts after a 498 response; it is reset in init and after each
     * authentication response.
     */
    public int retryCount;

    public String pendingMessage;

    @AfterViews
    public final void init()
    {
        app.trackScreenRes(R.string.ConfigurarEndpoint);

        retryCount = 0;
        // Routes the handler's callbacks to this screen; without it, results would go to whatever
        // handler was set last.
        localesService.setHandler(this);
        headerView.titleView.setText(companyInfo.getName());
        headerView.rightIcon.setOnClickListener(new LocaisConfigSaveClickListener((LocaisConfiguracaoActivity_) this));

        // Text and header are tinted only when the company has a non-empty color; otherwise the
        // layout's default colors stay.
        if (this.companyInfo.getColor() != null && !this.companyInfo.getColor().equals(""))
        {
            this.titleView.setTextColor(Utils.parseColor(this.companyInfo.getColor()));
            this.subtitleView.setTextColor(Utils.parseColor(this.companyInfo.getColor()));
            this.labelView.setTextColor(Utils.parseColor(this.companyInfo.getColor()));
            headerView.setBackgroundColor(this.companyInfo.getColor());
        }

        // Header text falls back to white ("#FFF") when the company has no base font color.
        final String font = this.companyInfo != null && this.companyInfo.getColorBaseFont() != null ? this.companyInfo.getColorBaseFont() : "#FFF";
        headerView.leftLabel.setVisibility(View.VISIBLE);
        headerView.rightIcon.setVisibility(View.GONE);
        headerView.leftLabel.setText(getResources().getString(R.string.icon_arrow_left));
        headerView.leftLabel.setTextColor(Utils.parseColor(font));
        headerView.titleView.setTextColor(Utils.parseColor(font));
        headerView.subtitleView.setTextColor(Utils.parseColor(font));
        headerView.leftLabel.setOnClickListener(new LocaisConfigCloseClickListener((LocaisConfiguracaoActivity_) this));

        RegisterUserRequestDTO registerUserRequestDTO = new RegisterUserRequestDTO();
        companyName = this.companyInfo.getName();
        if (hideOptions)
        {
            optionsContainer.setVisibility(View.GONE);
        }

        // Hides the credentials section when the company's auth type is "none".
        if (this.companyInfo.getAuthType().equals("none") && !this.companyInfo.getAuthType().equals(""))
        {
            credenciais_acesso.setVisibility(View.GONE);
        }

        // The extra can only turn the switch on; when it is false, the switch keeps its layout
        // state.
        if(pushEnabledExtra)
        {
            notificationSwitch.setChecked(true);
        }

        // Tints the switch to match whatever state it ended up in above.
        if (notificationSwitch.isChecked())
        {
            setSwitchColor(true);
        }
        else
        {
            setSwitchColor(false);
        }

        SharedPreferences shared = null;

        try
        {
            shared = getSharedPreferences("PREFENCIAS_MENU", MODE_PRIVATE);
            // The key is the current user id; a missing key gives "", and an exception leaves
            // savedUserId null.
            savedUserId = shared.getString(prefs.getUserId(), "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Attached after the setChecked call above, so the initial state set from the extra does
        // not fire the toggle listener.
        notificationSwitch.setOnCheckedChangeListener(new LocaisConnectionToggleListener(((LocaisConfiguracaoActivity_) this)));
        notificationSwitch.setOnTouchListener(new RegisterTouchListener((LocaisConfiguracaoActivity_) this));
    }

    @Override
    public final void onConnectionSuccess(int requestCode, int httpStatus, Object response)
    {
        // Only status 200 goes through the pendingRequest dispatch; status 204 only refreshes the
        // switch, and every call ends by hiding the loading overlay.
        if(httpStatus == 200)
        {
            // For code 7162, push is turned off and registration is sent again with pushEnabled
            // false.
            if(pendingRequest == 7162)
            {
                pushEnabled = false;

                registerPush();
            }
            else if(pendingRequest == 8845)
            {
                // Other response types are ignored here; the registration id is stored after the
                // new registration request has been started.
                if(response instanceof RegisterUserPushResponseDTO)
                {
                    pushEnabled = true;

                    registerPush();

                    RegisterUserPushResponseDTO pushData = (RegisterUserPushResponseDTO) response;

                    prefs.setRegistrationId(pushData.getRegistrationId());
                }
            }
            else if(pendingRequest == 6541)
            {
                // pendingRequest is set to 8422 before the call so that the locales list is
                // handled by the 8422 branch; refreshPushState runs in either case.
                if (savedUserId != null && !savedUserId.equals(""))
                {
                    pendingRequest = 8422;

                    showLoading(true);

                    localesService.getUserLocales(this, null, "");
                }

                refreshPushState();
            }
            else if(pendingRequest == 8422)
            {
                // Only the entry whose company id equals this company's id gets the current
                // pushEnabled flag; the switch is refreshed once for each match.
                if (response instanceof ArrayList)
                {
                    ArrayList<ListaLocaisResponseDTO> locais = (ArrayList<ListaLocaisResponseDTO>) response;

                    for ( ListaLocaisResponseDTO local : locais)
                    {
                        ListagemLocaisUsuarioResponseDTO empresa = local.getAppCompany();

                        if (empresa.getId().equals(companyInfo.getId()))
                        {
                            empresa.setEnablePushNotification(pushEnabled);

                            refreshPushState();
                        }
                    }
                }
            }
            else if(pendingRequest == 9874)
            {
                // For code 9874, the local record of this company for the current user is removed,
                // and nothing else happens unless deleteLocal reports success.
                LocaisUsuarioRealm realmManager = new LocaisUsuarioRealm();

                realm = FrameworkApp.getRealm(this);

                if (realmManager.deleteLocal(realm, companyInfo.getId(), FrameworkApp.currentUser.getUserId()))
                {
                    try
                    {
                        // Result code 6846 is set before finish so that the calling screen learns
                        // that the institution was removed.
                        setResult(6846);

                        // Credentials are kept in a preferences file named user id plus company
                        // id, e.g. user "u1" and company "c9" give "u1c9"; commit writes both
                        // blank values synchronously.
                        SharedPreferences shared = getSharedPreferences(FrameworkApp.currentUser.getUserId() + companyInfo.getId(), MODE_PRIVATE);

                        SharedPreferences.Editor editor = shared.edit();

                        editor.putString("usuario", "");

                        editor.putString("senha", "");

                        editor.commit();

                        Utils.successMessage(this, "", getString(R.string.msg_sucesso), getString(R.string.msg_instituicao_removida_sucesso), getString(R.string.bt_ok), "", false, null);

                        finish();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else
            {
                // Any other code is treated as a login result: the authentication is saved, then
                // code 9874 is set before LoadLocalesTask runs for this company, so its result
                // reaches the deletion branch.
                if (response instanceof AutenticacaoResponseGenericDTO)
                {
                    try
                    {
                        AutenticacaoResponseGenericDTO loginData = (AutenticacaoResponseGenericDTO) response;

                        FrameworkApp.saveAuthentication(loginData);

                        pendingRequest = 9874;

                        showLoading(true);

                        SyncRequestHandler handler = localesService;

                        BackgroundExecutor.execute(new LoadLocalesTask(handler, companyInfo.getId()));

                        retryCount = 0;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                if (response instanceof RegistrarLoginLocalResponseDTO)
                {
                    try
                    {
                        // This step always fails; the error is only logged.
                        throw new NullPointerException();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A 204 does not change pushEnabled; it only redraws the switch and shows the matching
        // toast.
        if(httpStatus == 204)
        {
            refreshPushState();
        }

        showLoading(false);
    }

    /**
     * Shows or hides the overlay and loading view together; when shown, the styling depends on how
     * dark the company color is.
     */
    @Override
    public final void showLoading(boolean visible)
    {
        if(visible)
        {
            loadingOverlay.setVisibility(View.VISIBLE);
            loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));

            // On a light company color, the text and indicator use that color; on a dark one, the
            // text is white and the indicator is left as it is.
            if(!Utils.isColorDark(Utils.parseColor(companyInfo.getColor())))
            {
                loadingText.setTextColor(Utils.parseColor(companyInfo.getColor()));

                Utils.loadingBackgroundColor(this, loadingIndicator, companyInfo.getColor());
            }
            else
            {
                loadingText.setTextColor(getResources().getColor(R.color.white));
            }
        }
        else
        {
            loadingOverlay.setVisibility(View.GONE);
        }

        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onConnectionError(int requestCode, int httpStatus, Object response)
    {
        // The overlay is hidden and the switch re-enabled before any status handling, so the user
        // can act again whatever the outcome.
        showLoading(false);

        notificationSwitch.setEnabled(true);

        // A 400 logs out only once authFailCount reaches 2; since 400 is neither 401 nor 498, it
        // also falls into the final branch, which shows the generic error and closes the screen.
        if(httpStatus == 400)
        {
            if(FrameworkApp.authFailCount >= 2)
            {
                app.logout();
            }
        }

        if(httpStatus == 401)
        {
            // The app decides how to retry and returns the updated counter, which is stored for
            // the next error.
            retryCount = app.handleAuthRetry(this, localesService, retryCount, getString(R.string.msg_login_automatico));
        }
        else if (httpStatus == 498)
        {
            // retryCount 0 or 1 triggers another login; the third 498 in a row, with retryCount at
            // 2, logs out and shows the automatic-login message.
            if(retryCount >= 2)
            {
                app.logout();

                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_login_automatico), getString(R.string.bt_ok), "", false);
            }
            else
            {
                try
                {
                    localesService.setHandler(this);

                    SharedPreferences shared = getSharedPreferences((FrameworkApp.currentUser.getUserId() + companyInfo.getId()), MODE_PRIVATE);

                    // Password companies send the encoded stored user and password; other
                    // companies send the encoded saved pin with an empty second value, and both
                    // pass the stored refresh token.
                    if (companyInfo.getAuthType().equals("password"))
                    {
                        localesService.registerLocalLogin(CryptoUtils.encode(prefs.getUsuario()), CryptoUtils.encode(prefs.getSenha()), companyInfo.getId(), companyName, "", shared.getString("refresh_token", ""), true);
                    }
                    else
                    {
                        localesService.registerLocalLogin(CryptoUtils.encode(shared.getString("pin", "")), "", companyInfo.getId(), companyName, "", shared.getString("refresh_token", ""), true);
                    }

                    // The counter only grows when the login call did not throw, so a failed
                    // attempt is not counted.
                    retryCount += 1;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            if(httpStatus == 500)
            {
                // A 500 casts the response to GenericResponseDTO and shows its server message;
                // every status that reaches this branch then closes the screen.
                Utils.errorMessage(this, "", getString(R.string.msg_erro), ((GenericResponseDTO)response).message, getString(R.string.bt_ok), "", false);
            }
            else
            {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
            }

            finish();
        }
    }

    @Override
    public final void onNoConnection()
    {
        // With no connection, the overlay is hidden, an error message is shown and the screen
        // closes.
        showLoading(false);

        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);

        finish();
    }

    @Override
    public final void onDialogCanceled()
    {
    }

    /**
     * On, the thumb and track both take the company color; off, the thumb is light grey and the
     * track black, both applied with MULTIPLY over the existing drawables.
     */
    public final void setSwitchColor(boolean state)
    {
        int thumbColor;
        int trackColor;

        if(state)
        {
            thumbColor = Utils.parseColor(companyInfo.getColor());
            trackColor = thumbColor;
        }
        else
        {
            thumbColor = Color.argb(255, 236, 236, 236);
            trackColor = Color.argb(255, 0, 0, 0);
        }

        try
        {
            notificationSwitch.getThumbDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
            notificationSwitch.getTrackDrawable().setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Starts the push registration in the background with the current pushEnabled value;
     * pendingRequest is set to 6541 first so that the success callback takes the follow-up branch.
     */
    public final void registerPush()
    {
        showLoading(true);

        RegisterUserRequestDTO request = new RegisterUserRequestDTO();
        request.setAppCompanyId(companyInfo.getId());
        request.setEnablePushNotification(pushEnabled);

        pendingRequest = 6541;

        BackgroundExecutor.execute(new RegisterPushTask(localesService, request));
    }

    /**
     * The switch, its tint and the toast all follow pushEnabled; setChecked here also calls the
     * checked-change listener attached in init.
     */
    public final void refreshPushState()
    {
        try
        {
            if (!pushEnabled)
            {
                notificationSwitch.setChecked(false);

                setSwitchColor(false);

                messageUtils.showToast(getString(R.string.msg_notificoes_desabilitadas), false);
            }
            else
            {
                notificationSwitch.setChecked(true);

                setSwitchColor(true);

                messageUtils.showToast(getString(R.string.msg_notificoes_habilitadas), false);
            }

            notificationSwitch.setEnabled(true);
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Returns the company id and, only when push is on, a "push" extra; the receiver must treat a
     * missing "push" as false.
     */
    @Override
    public final void onBackPressed()
    {
        Intent intentResult = new Intent();

        if(pushEnabled) intentResult.putExtra("push", pushEnabled);

        intentResult.putExtra("id", companyInfo.getId());

        setResult(RESULT_OK, intentResult);

        finish();
    }
}
