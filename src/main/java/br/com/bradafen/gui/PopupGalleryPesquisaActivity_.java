/*
 * Shows a searchable gallery in a popup with a button that closes it. onCreate registers this
 * activity with its own view-change notifier during init_, which injects preferences, helpers, the
 * gallery service and the companyColor and title extras, and then inflates the layout. Inflating
 * calls onViewChanged, which binds the list, search field and text views, attaches the clear and
 * exit handlers, and then runs baseInit and init.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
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

public final class PopupGalleryPesquisaActivity_ extends PopupGalleryPesquisaActivity implements BeanHolder, HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Holding this activity's notifier across init_ and super.onCreate makes sure the listener
        // registration lands on it. The previous notifier is restored after super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the overridden setContentView.
        setContentView(R.layout.actv_popup_gallery_pesquisa);
    }

    private void init_(Bundle savedInstanceState) {
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.INSTANCE_;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // Kept in the galleryService field for the parent class's use.
        galleryService = SyncRequestHandler_.getInstance_(this, null);
        injectExtras_();
        if (savedInstanceState!= null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    /**
     * companyColor goes into colorHex and title into subtitle; an absent key leaves its field
     * unchanged.
     */
    public void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("companyColor")) {
                this.colorHex = extras_.getString("companyColor");
            }
            if (extras_.containsKey("title")) {
                this.subtitle = extras_.getString("title");
            }
        }
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        galleryList = ((RecyclerView) hasViews.internalFindViewById(R.id.recycleview));
        searchField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_pesquisa));
        // The view with id bt_clear is held as headerText and serves as the clear control.
        headerText = ((TextViewPlus) hasViews.internalFindViewById(R.id.bt_clear));
        footerText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tv_semresult));
        titleText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_title));
        emptyMessage = ((TextViewPlus) hasViews.internalFindViewById(R.id.lb_galeria_vazia));
        headerButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_sair));
        // Clearing only empties the search text; unlike the combo popup, it leaves refresh alone.
        if (headerText != null) {
            headerText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PopupGalleryPesquisaActivity_.this.searchField.setText("");
                }

            });
        }
        if (headerButton != null) {
            // The exit button closes the popup without setting any result.
            headerButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PopupGalleryPesquisaActivity_.this.finish();
                }

            });
        }
        // By this point the bound fields are set, or null for ids missing from the layout.
        baseInit();
        init();
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify after the content is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that colorHex and subtitle follow the new intent.
        injectExtras_();
    }

}
