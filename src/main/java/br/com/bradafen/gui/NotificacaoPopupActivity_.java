/*
 * Sets up a notification-consent popup on top of NotificationPopupActivity. onCreate fills the
 * base fields before the base onCreate runs, then inflates the layout. Those fields are the
 * preferences, the utilities and the sync request handler. Every setContentView overload then
 * notifies the registered view listener, which lands in onViewChanged. There the accept and
 * decline click handlers are attached, and baseInit and init run last. Accepting records the
 * choice and shows a message; when a messaging token is stored, it also sends a push registration
 * request. Declining records that the user answered and closes the screen.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;

import app.remote.SyncRequestHandler_;

import crypto.CryptoUtils;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificacaoPopupActivity_
    extends NotificationPopupActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is installed as the current notifier during
     * onCreate, and later tells them that the content view changed.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store behind getBean and putBean, keyed by class; asking for a class that was
     * never put returns null.
     */
    public final HashMap<Class<?> , Object> beans_ = new HashMap();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registerOnViewChangedListener call in
        // init_ attaches to it. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the base class already sees prefs, util and
        // connectionManager when its own onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating fires notifyViewChanged, so onViewChanged, and with it baseInit and init, runs
        // only once the views exist.
        setContentView(R.layout.actv_notificacao_popup);
    }

    private void init_(Bundle savedInstanceState) {
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        connectionManager = new SyncRequestHandler_(this, null);
        // On a fresh start the bundle is null and fromScreenOrientationChange keeps its default;
        // after recreation it is read back from the key written in onSaveInstanceState.
        if (savedInstanceState!= null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public final <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key as the read in init_; both strings must stay identical for the flag to survive
        // recreation.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        TextViewPlus tvp_texto_alarme = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_alarme));
        View bt_aceito = hasViews.internalFindViewById(R.id.bt_aceito);
        View bt_nao_aceito = hasViews.internalFindViewById(R.id.bt_nao_aceito);
        // A listener is attached only when the layout contains the button; a missing id yields
        // null and that button is skipped.
        if (bt_aceito!= null) {
            bt_aceito.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NotificacaoPopupActivity_ activity = NotificacaoPopupActivity_.this;
                    // Set before any network work, so aceitou stays true even when no token is
                    // stored or the registration throws.
                    activity.aceitou = true;
                    activity.util.showDialog(activity.getString(R.string.msg_config_notificacoes));
                    // Registration for push notifications needs a messaging token
                    if (!activity.prefs.getFirebaseMessageToken().equals("")) {
                        // If anything in this block throws, the exception is caught and the two
                        // preference writes at its end are skipped. The click handler still
                        // completes normally.
                        try {
                            activity.connectionManager.setHandler(activity);
                            RegisterUserRequestDTO request = new RegisterUserRequestDTO();
                            request.setHandle(activity.prefs.getFirebaseMessageToken());
                            request.setPlatformId(4);
                            // The stored user value goes through CryptoUtils.encode before it is
                            // sent as the user key.
                            request.setUserKey(CryptoUtils.encode(activity.prefs.getUsuario()));
                            request.setTags(new String[] {"hospitalPortugues"});
                            try {
                                // Removes every letter a from versionName, so 1.4.2a becomes
                                // 1.4.2. If the package lookup fails, the version is sent as an
                                // empty string instead.
                                request.setVersion(activity.getPackageManager()
                                        .getPackageInfo(activity.getPackageName(), 0).versionName.replace("a", ""));
                            } catch (Exception e) {
                                request.setVersion("");
                            }
                            activity.connectionManager.registerPushUser(request, activity.APP_DATE);
                            activity.prefs.setAceitouReceberNotificacoes(true);
                            activity.prefs.setRespondeuNotificacoes(true);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    // Runs whether or not a token existed or registration succeeded, so answering
                    // is always recorded. This handler does not finish the screen.
                    activity.prefs.setRespondeuNotificacoes(true);
                }

            }
            );
        }
        if (bt_nao_aceito!= null) {
            bt_nao_aceito.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NotificacaoPopupActivity_ activity = NotificacaoPopupActivity_.this;
                    activity.prefs.setRespondeuNotificacoes(true);
                    // aceitou is cleared only when a registration id is stored; with an empty id
                    // it keeps whatever value it had.
                    if (!activity.prefs.getRegistrationId().isEmpty()) {
                        activity.aceitou = false;
                    }
                    activity.finish();
                }

            }
            );
        }
        // Runs after the listeners are attached, once for each notifyViewChanged call; calling
        // setContentView again repeats baseInit and init.
        baseInit();
        init();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller assigns to must match the real view, or a
        // ClassCastException is thrown at the assignment.
        return ((T) findViewById(id));
    }

}
