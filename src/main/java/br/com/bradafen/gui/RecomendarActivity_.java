/*
 * Subclass of RecommendActivity that sets its helper fields and the saved rotation flag before the
 * parent's onCreate, then inflates the recommend layout. The inflation notifies onViewChanged,
 * which looks up the logo, title, content text and both buttons, wires the buttons and then calls
 * baseInit and init. The right button shares the app with a message taken from the string
 * resources and closes the screen; the left button only closes it.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class RecomendarActivity_ extends RecommendActivity implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Notifier fired by each setContentView overload; onCreate makes it current during the
     * parent's onCreate so listeners registered then attach here.
     */
    public final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    public final java.util.HashMap<Class<?>, Object> beans_ = new java.util.HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier that was current is held here and put back once super.onCreate returns, so
        // only registrations made during the parent's onCreate reach this activity.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = br.com.bradafen.FrameworkApp_.N;
        prefs = br.com.bradafen.model.prefs.AppPrefsCripto_.getInstance_(this, null);
        // Helpers are set before super.onCreate so the parent's onCreate and init can read them.
        util = br.com.bradafen.framework.utils.Utils_.getInstance_(this, null);
        // Only a recreated activity has a bundle; the flag comes from the value saved in
        // onSaveInstanceState.
        if (savedInstanceState!= null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating last triggers onViewChanged, so init runs after every field above is set.
        setContentView(br.com.mtmtecnologia.hospitalportugues.clientes.R.layout.actv_recomendar);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> T getBean(Class<T> beanClass) {
        // Unchecked cast: a bean is read back with the same class it was stored under, and null
        // comes back for a class never stored.
        return ((T)(beans_.get(beanClass)));
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public final <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        logoText = ((TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.img_logo));
        titleText = ((TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.pg_title));
        contentText = ((TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.pg_conteudo));
        rightButton = ((ButtonPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.bt_direito));
        leftButton = ((ButtonPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.bt_esquerdo));
        View view_rightButton = rightButton;
        // A button missing from the layout is null here and simply gets no listener.
        if (view_rightButton!= null) {
            view_rightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RecomendarActivity_ activity_ = RecomendarActivity_.this;
                    // The two empty strings and the resource message are passed as is; the screen
                    // closes once compartilharApp returns.
                    Utils.compartilharApp(activity_, "", "",
                            activity_.getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_pos_compartilhamento_bradafen));
                    activity_.finish();
                }
            }
            );
        }
        View view_leftButton = leftButton;
        if (view_leftButton!= null) {
            view_leftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RecomendarActivity_.this.finish();
                }
            }
            );
        }
        // baseInit and init run only after all five view fields are bound and the listeners are
        // set.
        baseInit();
        init();
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Notifying after super.setContentView means the views already exist when onViewChanged
        // looks them up; each later call re-binds them and runs init again.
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
}
