/*
 * Builds the map screen on top of LocationActivity. onCreate installs this activity's view-change
 * notifier, reads the companyInfo and subForm extras, runs the superclass setup and then inflates
 * activity_maps. Each setContentView overload notifies the registered listener, so onViewChanged
 * binds the header, loading container, bottom bar, title text and the two buttons, then calls
 * init. setIntent re-reads the extras so that a replacement intent refreshes companyInfo and
 * subForm.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapsActivity_
    extends LocationActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * onCreate registers this activity as the listener on this notifier. Every setContentView
     * overload calls notifyViewChanged on it, and that call is what leads to onViewChanged.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so that the registration on the next line
        // attaches to it. The previous notifier is kept so it can be restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Utils_.getInstance_(this, null);
        Utils_.getInstance_(this, null);
        // Extras are read before super.onCreate so the superclass already sees companyInfo and
        // subForm when it runs.
        injectExtras_();
        super.onCreate(savedInstanceState);
        // The prior notifier is restored before inflating. setContentView notifies the instance
        // field directly, so view binding still reaches onViewChanged.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged through the overridden setContentView. As a result
        // the view fields and init run only after super.onCreate has finished.
        setContentView(R.layout.activity_maps);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored with putBean. The cast is unchecked, so a
        // mismatched entry fails only where the caller uses it.
        return (T) beans_.get(beanClass);
    }

    public final void injectExtras_() {
        // Without an extras bundle, companyInfo and subForm keep their current values. Each key is
        // also read only when present, so an absent key never overwrites a field.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("companyInfo")) {
                companyInfo = ((CompanyInfo) extras_.getSerializable("companyInfo"));
            }
            if (extras_.containsKey("subForm")) {
                subForm = ((SubFormDTO) extras_.getSerializable("subForm"));
            }
            if (extras_.containsKey("convertToAddress")) {
                extras_.getBoolean("convertToAddress");
            }
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id. The casts assume activity_maps
        // holds these widget types under these ids.
        header = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
        container = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
        FrameLayout mapContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.fl));
        bottomBar = ((LoadingView) hasViews.internalFindViewById(R.id.viewloading));
        titleText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
        locateButton = ((Button) hasViews.internalFindViewById(R.id.btn_current_place));
        manualButton = ((Button) hasViews.internalFindViewById(R.id.btn_new_place));
        // init runs last so it can use every field bound above.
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

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps companyInfo and subForm in step with the replacement intent. Keys absent from the
        // new intent leave their old values in place.
        injectExtras_();
    }

}
