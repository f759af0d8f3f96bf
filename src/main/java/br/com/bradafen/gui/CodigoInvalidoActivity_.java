/*
 * Deprecated screen shown for an invalid code. onCreate injects the app, preferences and utilities
 * and restores fromScreenOrientationChange. It then runs the parent's onCreate while its own view
 * notifier is installed and inflates actv_codigo_invalido. Inflating through the overridden
 * setContentView calls onViewChanged, which makes the OK button finish the activity and then runs
 * baseInit.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import app.listeners2.InvalidCodeActivity;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.UserPrefs_;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class CodigoInvalidoActivity_
    extends InvalidCodeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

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
        // Swapping in viewNotifier_ before registering this listener, and restoring the previous
        // notifier afterwards, confines the registration to this activity's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = br.com.bradafen.FrameworkApp_.instance;
        prefs = br.com.bradafen.model.prefs.AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        if (savedInstanceState!= null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(br.com.mtmtecnologia.hospitalportugues.clientes.R.layout.actv_codigo_invalido);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate restore the flag after the activity is recreated.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Each setContentView variant notifies after inflating, so onViewChanged always sees the
        // new view tree.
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
        View okButton = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.bt_ok);

        // findViewById returns null when the layout has no bt_ok, so the listener is attached only
        // if the view exists.
        if (okButton!= null) {
            okButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    finish();
                }
            }
            );
        }
        // Runs after the button is wired, once per layout change.
        baseInit();
    }

}
