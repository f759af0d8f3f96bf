/*
 * Prepares a list screen with an address field on MeusLocaisActivity. onCreate installs its
 * notifier, sets the shared prefs, app, crypto prefs and utils, calls
 * SyncRequestHandler.newInstance with this activity, restores the orientation flag and inflates
 * activity_meus_locais. The inflation notifies onViewChanged, which binds the list, toolbar,
 * address field and add button and then runs baseInit and init.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeusLocaisActivity_
    extends MeusLocaisActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the next registration attaches to it. The
        // previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Overwrites the static prefsdeprecated on BaseActivity, which all code reading that field
        // shares.
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // SyncRequestHandler.newInstance is called with this activity as context before
        // super.onCreate runs.
        SyncRequestHandler.newInstance(this);
        // The flag is read back only when saved state exists. On a fresh start it keeps its
        // initial value.
        if (savedInstanceState!= null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating through the overridden setContentView triggers onViewChanged, so the bound
        // fields and init are ready only after this call.
        setContentView(R.layout.activity_meus_locais);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never passed to putBean. The cast is unchecked.
        return (T) beans_.get(beanClass);
    }

    @Override
    public final <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key onCreate reads, so the flag survives re-creation such as a
        // rotation.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Lookups return null when an id is missing. The casts assume activity_meus_locais holds
        // these widget types.
        locationsList = ((RecyclerView) hasViews.internalFindViewById(R.id.recycleView));
        toolbar = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
        LinearLayout pesquisaLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_pesquisa));
        EditTextPlus barraBusca = ((EditTextPlus) hasViews.internalFindViewById(R.id.edt_busca));
        addressField = ((EditTextPlus) hasViews.internalFindViewById(R.id.edt_location));
        addButton = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab_inserir));
        // baseInit runs before init, and both run after every view field above is bound.
        baseInit();
        init();
    }

    @Override
    public final <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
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

}
