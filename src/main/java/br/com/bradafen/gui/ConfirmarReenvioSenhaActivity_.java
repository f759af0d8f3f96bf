/*
 * Shows a yes/no prompt and hands the choice back to the activity that opened it. onCreate sets
 * the app, preference and utility fields before the superclass runs, and then sets the layout.
 * Each setContentView override fires the view-changed notifier. That calls onViewChanged, which
 * attaches the two button listeners and runs baseInit. Either button writes its answer to the
 * shared static aceitoReenvio, copies it into the result intent under "isAceitoReenvio" and
 * finishes. The fromScreenOrientationChange flag survives recreation through the saved-state
 * Bundle.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.listeners2.ConfirmResendPasswordActivity;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings({ "unused", "cast"})
@Deprecated
public final class ConfirmarReenvioSenhaActivity_ extends ConfirmResendPasswordActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    // Beans are keyed by their class, so putBean with a class that is already present replaces the
    // earlier bean.
    public final HashMap beans = new HashMap();

    @Override
    public final <T> T getBean(Class <T> cazz) {
        // Returns null when nothing was stored for the class. The cast is unchecked, so a bean of
        // the wrong type only fails where the caller uses it.
        return ((T) beans.get(cazz));
    }

    @Override
    public final <T> void putBean(Class<T> someClass, T bean) {
        beans.put(someClass, bean);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // While the superclass onCreate runs, view notifications go to this activity's notifier.
        // The previous global notifier is put back before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        BaseActivity.prefsdeprecated = ((UserPrefs_)new UserPrefs_(this));
        onViewChangedNotifier_.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        if (savedInstanceState!= null) {
            // Reads the value that onSaveInstanceState wrote under the same key. On a first launch
            // there is no Bundle and the field keeps whatever value it already holds.
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what triggers onViewChanged, so no listener exists and baseInit
        // has not run before this line.
        setContentView(R.layout.actv_confirmar_reenvio_senha);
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

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        View view_bt_nao = ((View) hasViews.internalFindViewById(R.id.bt_nao));
        View view_bt_sim = ((View) hasViews.internalFindViewById(R.id.bt_sim));
        // If the layout lacks a button, that answer simply cannot be given. The null checks stop
        // onViewChanged from failing.
        if (view_bt_nao!= null) {
            view_bt_nao.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The answer "N" (declined) is handed back to the caller
                    Activity activity = ConfirmarReenvioSenhaActivity_.this;
                    ConfirmResendPasswordActivity.aceitoReenvio = "N";
                    Intent intent = new Intent();
                    intent.putExtra("isAceitoReenvio", ConfirmResendPasswordActivity.aceitoReenvio);
                    // Both answers finish with -1 (RESULT_OK). The caller tells them apart only by
                    // the "isAceitoReenvio" extra, "S" or "N".
                    activity.setResult(-1, intent);
                    activity.finish();
                }

            }
            );
        }
        if (view_bt_sim!= null) {
            view_bt_sim.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The answer "S" (accepted) is handed back to the caller
                    Activity activity = ConfirmarReenvioSenhaActivity_.this;
                    ConfirmResendPasswordActivity.aceitoReenvio = "S";
                    Intent intent = new Intent();
                    intent.putExtra("isAceitoReenvio", ConfirmResendPasswordActivity.aceitoReenvio);
                    activity.setResult(-1, intent);
                    activity.finish();
                }

            }
            );
        }
        // Runs after both listeners are attached, and again each time a content view is set.
        baseInit();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

}
