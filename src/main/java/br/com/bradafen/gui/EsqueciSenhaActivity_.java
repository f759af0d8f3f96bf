/*
 * Lets a user ask for a password recovery by e-mail. onCreate fills in the app instance, encrypted
 * prefs, utilities and the request handler, restores the orientation-change flag, and then sets
 * the layout. That triggers onViewChanged, which binds the views and wires the buttons, then runs
 * baseInit and init. Cancel and the header icon finish the screen, and the no-e-mail label goes to
 * actionNoEmail. The send button checks for a connection, validates the address, shows the loading
 * state and runs an EsqueciSenhaTask on BackgroundExecutor so the request leaves the UI thread.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.remote.EsqueciSenhaTask;
import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.EsqueciSenhaRequestDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EsqueciSenhaActivity_ extends EsqueciSenhaActivity implements BeanHolder, HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // prefsdeprecated is static, so every BaseActivity sees the instance created here.
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // This handler is passed to each EsqueciSenhaTask created by the send button.
        forgotPasswordService = SyncRequestHandler_.getInstance_(this, null);
        if (savedInstanceState != null) {
            // Defaults to false when no value was saved.
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange", false);
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which triggers onViewChanged once the layout exists.
        setContentView(R.layout.actv_esqueci_senha);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * One bean per class key. A repeated putBean for the same type overwrites the earlier bean.
     */
    public final HashMap<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    @Override
    public final <T> void putBean(Class<T> type, T bean) {
        beans.put(type, bean);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getBean(Class<T> type) {
        // Yields null when nothing was put for the type. The cast is unchecked.
        return (T) beans.get(type);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        headerLayout = hasViews.internalFindViewById(R.id.header);
        emailInput = hasViews.internalFindViewById(R.id.et_email);
        subtitleText = hasViews.internalFindViewById(R.id.header_subtitle);
        TextInputLayout tilEmail = hasViews.internalFindViewById(R.id.til_email);
        recoverButton = hasViews.internalFindViewById(R.id.bt_enviar);
        loadingOverlay = hasViews.internalFindViewById(R.id.fl);
        progressLayout = hasViews.internalFindViewById(R.id.ll_loading_container);
        loadingView = hasViews.internalFindViewById(R.id.viewloading);
        TextViewPlus tvTitle = hasViews.internalFindViewById(R.id.tvp_esqueci_senha);
        noEmailText = hasViews.internalFindViewById(R.id.tvp_lable_sem_email);
        backgroundView = hasViews.internalFindViewById(R.id.view_email);
        View btCancelar = hasViews.internalFindViewById(R.id.bt_cancelar);
        View headerLabeIcon = hasViews.internalFindViewById(R.id.header_left_text_icon);

        // The cancel button and the header icon below both just finish the activity.
        if (btCancelar != null) {
            btCancelar.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    EsqueciSenhaActivity_.this.finish();
                }

            });
        }
        if (noEmailText != null) {
            noEmailText.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // The clicked view is passed on to actionNoEmail.
                    EsqueciSenhaActivity_.this.actionNoEmail(view);
                }

            });
        }
        if (recoverButton != null) {
            recoverButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    EsqueciSenhaActivity_ activity = EsqueciSenhaActivity_.this;
                    // Connectivity is checked first. When offline, an error dialog appears and the
                    // address is not validated.
                    if (activity.util.hasInternetConnection()) {
                        boolean valid;
                        // TextUtils.isEmpty is true only for length 0. For example, "  " (two
                        // spaces) has length 2 and goes on to Utils.isValidEmail.
                        if (TextUtils.isEmpty(activity.emailInput.getText().toString())) {
                            // setError marks the field and requestFocus moves the cursor there, so
                            // the user lands on the bad input.
                            activity.emailInput.setError(activity.getString(R.string.msg_campo_email_vazio));
                            activity.emailInput.requestFocus();
                            valid = false;
                        } else if (Utils.isValidEmail(activity.emailInput.getText().toString())) {
                            valid = true;
                        } else {
                            activity.emailInput.setError(activity.getString(R.string.msg_erro_email_nao_valido));
                            activity.emailInput.requestFocus();
                            valid = false;
                        }
                        if (valid) {
                            // The overlay takes the loading background color before the request
                            // starts.
                            activity.loadingOverlay.setBackgroundColor(activity.getResources()
                                    .getColor(R.color.loading_background_color));
                            View sendButton = activity.recoverButton;
                            if (sendButton != null) {
                                // The button is made unclickable before the task is queued, so
                                // repeated taps do not send extra requests.
                                sendButton.setClickable(false);
                            }
                            EsqueciSenhaRequestDTO dto = new EsqueciSenhaRequestDTO();
                            // The address is read from the field again at send time, so it matches
                            // the text that was just validated.
                            dto.setEmail(activity.emailInput.getText().toString());
                            // The loading state is shown before execute, so it is visible while
                            // the task runs.
                            activity.showLoading(true);
                            // Sends the password recovery request off the UI thread
                            BackgroundExecutor.execute(new EsqueciSenhaTask(activity.forgotPasswordService, dto));
                        }
                    } else {
                        Utils.errorMessage(activity, "",
                                activity.getString(R.string.msg_erro),
                                activity.getString(R.string.msg_aparelho_sem_conexao),
                                activity.getString(R.string.bt_ok), "",
                                false);
                    }
                }

            });
        }
        if (headerLabeIcon != null) {
            headerLabeIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    EsqueciSenhaActivity_.this.finish();
                }

            });
        }
        // baseInit and init run after the views are bound and the listeners attached.
        baseInit();
        init();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A type mismatch throws ClassCastException where the caller assigns the
        // result.
        return (T) findViewById(id);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved after the parent's state and read back in onCreate on the next creation.
        savedInstanceState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

}
