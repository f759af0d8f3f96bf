/*
 * Subclass of ActionListPopupActivity that fills its helpers, the serialized action extras and the
 * rotation flag before the parent's onCreate, then inflates the popup list layout. The inflation
 * notifies onViewChanged, which binds the RecyclerView, makes the cancel button close the popup
 * and then calls baseInit and init. setIntent re-reads the extras when a new intent arrives.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.contents.ActionDTO;

import java.util.ArrayList;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class SimpleListActionPopupActivity_ extends ActionListPopupActivity implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Notifier fired by each setContentView overload; it is the current notifier during the
     * parent's onCreate.
     */
    public final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    public final java.util.HashMap<Class<?>, Object> beans_ = new java.util.HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The displaced notifier is restored after super.onCreate, so registrations end up here
        // only during that window.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = br.com.bradafen.FrameworkApp_.N;
        prefs = br.com.bradafen.model.prefs.AppPrefsCripto_.getInstance_(this, null);
        util = br.com.bradafen.framework.utils.Utils_.getInstance_(this, null);
        // action and actions are filled before super.onCreate and before init, so init sees them.
        injectExtras_();
        // The rotation flag is restored only when the activity is recreated from a bundle.
        if (savedInstanceState!= null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged and with it init.
        setContentView(br.com.mtmtecnologia.hospitalportugues.clientes.R.layout.actv_simple_list_action_popup);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> T getBean(Class<T> beanClass) {
        return ((T)(beans_.get(beanClass)));
    }

    @SuppressWarnings("unchecked")
    public final void injectExtras_() {
        // An intent without extras gives null here, and both fields keep their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("actionExtra")) {
                // The cast throws ClassCastException if "actionExtra" holds a Serializable of
                // another class.
                action = (((ActionDTO) extras_.getSerializable("actionExtra")));
            }
            if (extras_.containsKey("actions")) {
                // The value must be an ArrayList itself, and the element type is not checked, so a
                // wrong element only fails where it is used as an ActionDTO.
                actions = (((ArrayList<ActionDTO> ) extras_.getSerializable("actions")));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public final <T> void putBean(Class<T> beanClass, T bean) {
        // A second putBean for the same class replaces the earlier bean.
        beans_.put(beanClass, bean);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        actionList = ((RecyclerView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.rv_action_list));
        // The cancel button is only looked up to attach its listener; no field keeps it.
        View view_cancelButton = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.bt_cancelar);
        if (view_cancelButton!= null) {
            view_cancelButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SimpleListActionPopupActivity_.this.finish();
                }
            }
            );
        }
        // baseInit and init run after actionList is bound, so init can set up the list.
        baseInit();
        init();
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Notifying after super.setContentView means the views already exist; each later call
        // re-binds actionList and runs init again.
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
    public final void setIntent(Intent newIntent) {
        // Only the fields are refreshed; init does not run again, so the list shown keeps its old
        // content.
        super.setIntent(newIntent);
        injectExtras_();
    }
}
