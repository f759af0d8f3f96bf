/*
 * Backs the account settings screen. onCreate injects the app, preferences, utilities and a
 * SyncRequestHandler_ used as profileService, and restores fromScreenOrientationChange. It then
 * runs the parent's onCreate under its own view notifier and inflates actv_configuracoes.
 * Inflating calls onViewChanged, which binds the profile views and wires four actions: change
 * password, edit profile, log out, and go back from the header icon. baseInit and init run after
 * those actions are wired.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import app.remote.SyncRequestHandler_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.UserPrefs_;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfiguracoesActivity_
    extends SettingsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Listeners registered during onCreate live here until a setContentView override notifies
     * them.
     */
    public final OnViewChangedNotifier viewNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public final<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public final<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public final<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = br.com.bradafen.FrameworkApp_.instance;
        prefs = br.com.bradafen.model.prefs.AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // Built with its constructor instead of getInstance_, so each onCreate gets a new handler
        // object.
        profileService = new SyncRequestHandler_(this, null);
        if (savedInstanceState!= null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The overridden setContentView notifies viewNotifier_, which leads to onViewChanged
        // below.
        setContentView(br.com.mtmtecnologia.hospitalportugues.clientes.R.layout.actv_configuracoes);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Fields read by other code are assigned here. The three clickable rows stay local because
        // they are only needed to attach listeners.
        notificationSwitch = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.switch_push);
        nameText = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tvp_nome);
        emailText = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tvp_email);
        photoView = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.image_conta);
        thumbView = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.header_left_icon);
        header = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.header);
        messageText = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.header_subtitle);
        View changePasswordView = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.ll_trocar_senha);
        View editProfileView = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.ll_editar_perfil);
        View logoutView = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.ll_desconectar);

        if (changePasswordView!= null) {
            changePasswordView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Opens TrocarSenhaActivity_ through the application's helper instead of
                    // building an Intent here.
                    app.startActivityWithParams(ConfiguracoesActivity_.this, TrocarSenhaActivity_.class);
                }
            }
            );
        }
        if (editProfileView!= null) {
            editProfileView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ConfiguracoesActivity_.this, CadastroActivity_.class);
                    // editMode "S" asks CadastroActivity_ to open in edit mode. It is started for
                    // a result with request code 0 so the outcome can be matched when it returns.
                    intent.putExtra("editMode", "S");
                    startActivityForResult(intent, 0);
                }
            }
            );
        }
        if (logoutView!= null) {
            logoutView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Log out is delegated to the logout method with a null first argument and
                    // false.
                    logout(null, false);
                }
            }
            );
        }
        if (thumbView!= null) {
            thumbView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The header's left icon acts as the back button.
                    onBackPressed();
                }
            }
            );
        }
        // Runs only after every listener is attached. baseInit comes before init.
        baseInit();
        init();
    }

}
