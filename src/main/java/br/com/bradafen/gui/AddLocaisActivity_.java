/*
 * Wires the AddLocaisActivity screen to its layout, its services and its intent data, through the
 * AndroidAnnotations notifier and bean interfaces. onCreate first injects fields and extras
 * through init_, and only then inflates the layout. Each setContentView call fires onViewChanged,
 * which binds the views, attaches the next-button handler and then runs baseInit and init. The
 * companyInfo extra is read at creation and again whenever setIntent supplies a new intent. One
 * orientation flag travels through the saved-state bundle.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddLocaisActivity_
    extends AddLocaisActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier that the setContentView overrides fire; this activity registers itself on it during
     * init_.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by their class. getBean returns null for a class never put, and its
     * unchecked cast relies on putBean having stored a value of the matching type.
     */
    public final HashMap beans_ = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registerOnViewChangedListener call inside
        // init_ attach to it; the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is inflated after the notifier is restored, so onViewChanged, baseInit and
        // init run only after every field set in init_ and in the superclass onCreate is in place.
        setContentView(R.layout.activity_add_location);
    }

    private void init_(Bundle savedInstanceState) {
        // This writes a static shared through BaseActivity, so each activity created replaces the
        // value the others see.
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        authService = SyncRequestHandler_.getInstance_(this, null);
        onIntent_();
        if (savedInstanceState != null) {
            // Reads the key written in onSaveInstanceState; on a fresh start the field keeps its
            // declared default.
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
    }

    @Override
    public final <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public final <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every inflation re-runs onViewChanged, so a second setContentView rebinds the views and
        // calls baseInit and init again.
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
    public final void onViewChanged(HasViews hasViews) {
        // internalFindViewById yields null for an id missing from the layout, so any of these
        // fields may be null.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycleView);
        toolbar = (AppHeaderView) hasViews.internalFindViewById(R.id.header);
        LinearLayout layoutPesquisa = (LinearLayout) hasViews.internalFindViewById(R.id.ll_pesquisa);
        nameInput = (EditTextPlus) hasViews.internalFindViewById(R.id.edt_busca);
        locationInput = (EditTextPlus) hasViews.internalFindViewById(R.id.edt_location);
        nextButton = (ButtonPlus) hasViews.internalFindViewById(R.id.btn_recomenda);
        listContainer = (FrameLayout) hasViews.internalFindViewById(R.id.lable_localizadas);
        emptyLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.lable_nao_localizadas);
        locationLabel = (TextViewPlus) hasViews.internalFindViewById(R.id.icon2);
        subtitleText = (TextViewPlus) hasViews.internalFindViewById(R.id.icon3);
        labelText = (TextViewPlus) hasViews.internalFindViewById(R.id.icon6);
        gpsMessage = (TextViewPlus) hasViews.internalFindViewById(R.id.icon4);
        loadingText = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando);
        busyImage = (ImageView) hasViews.internalFindViewById(R.id.icon10);
        loadingOverlay = (FrameLayout) hasViews.internalFindViewById(R.id.fl);
        loadingView = (LoadingView) hasViews.internalFindViewById(R.id.viewloading);
        hintText = (TextViewPlus) hasViews.internalFindViewById(R.id.lable_nao_encontrado);
        if (nextButton!= null) {
            nextButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddLocaisActivity_ activity = AddLocaisActivity_.this;
                    // Only moves on while the overlay is not shown
                    if (activity.loadingOverlay.getVisibility() != View.VISIBLE) {
                        // No extras are passed on, and finish removes this screen so that back
                        // does not return to it.
                        activity.startActivity(new Intent(activity.getApplicationContext(), RecomendarActivity_.class));
                        activity.finish();
                    }
                }

            });
        }
        // baseInit runs before init, and both run only after every view field above has been
        // assigned.
        baseInit();
        init();
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras lets a newer intent replace companyInfo; if the new intent lacks
        // the key, the previous value stays.
        onIntent_();
    }

    private void onIntent_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("companyInfo")) {
                this.companyInfo = (br.com.bradafen.model.CompanyInfo) extras_.getSerializable("companyInfo");
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // init_ reads this same key back, so the two must change together.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

}
