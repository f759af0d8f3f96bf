/*
 * Completes an account activation screen on top of ActivateAccountActivity. onCreate injects
 * preferences and utilities before the base onCreate, then inflates actv_ativar_minha_conta; the
 * resulting view notification reaches onViewChanged. There the icon, message and header views are
 * bound, and the OK button is wired to open the login screen and close this one. baseInit and init
 * run last, after the bindings.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;

import app.ui.widgets.AppHeaderView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PopupAtivacaoActivity_
    extends ActivateAccountActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?> , Object> beans_ = new HashMap();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier so the listener registered in init_ attaches to it;
        // the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so the views are bound before baseInit and init.
        setContentView(R.layout.actv_ativar_minha_conta);
    }

    private void init_(Bundle savedInstanceState) {
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // Null on a fresh start; after recreation the saved flag is restored under the same key
        // onSaveInstanceState writes.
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
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves the matching field null when baseInit and init run.
        iconView = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_check));
        messageView = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_ativar_conta));
        header = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
        View view_bt_ok = hasViews.internalFindViewById(R.id.bt_ok);
        // The click handler is attached only when the layout has an OK button.
        if (view_bt_ok!= null) {
            view_bt_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PopupAtivacaoActivity_ activity = PopupAtivacaoActivity_.this;
                    // Opens LoginActivity_ through the application object, then finishes, so
                    // pressing back from login does not return to this screen.
                    activity.app.startActivityWithParams(activity, LoginActivity_.class);
                    activity.finish();
                }

            }
            );
        }
        // Runs after the views and the OK listener are in place.
        baseInit();
        init();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
