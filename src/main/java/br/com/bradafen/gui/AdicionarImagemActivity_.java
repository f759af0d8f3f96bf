/*
 * Wires the AddImageActivity screen to its layout, singletons and intent extras, and offers four
 * taps: camera, device gallery, in-app files or cancel. init_ injects fields and extras before the
 * superclass onCreate runs. Inflating the layout afterwards fires onViewChanged, which binds the
 * views, attaches the click handlers and then calls baseInit and init. photoUri survives a
 * configuration change through RetainedState, which wraps whatever the superclass retains so that
 * superclass code still receives its own object. The orientation flag passes through the
 * saved-state bundle.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdicionarImagemActivity_
    extends AddImageActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier fired by the setContentView overrides; init_ registers this activity on it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap beans_ = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Installing this notifier first means the listener registered inside init_ lands on it;
        // the previous notifier comes back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.actv_adicionar_imagem);
    }

    private void init_(Bundle savedInstanceState) {
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Calls the superclass method directly, because this class's override unwraps to
        // superState and would hide the RetainedState wrapper.
        AdicionarImagemActivity_.RetainedState nonConfigurationInstance_ = ((AdicionarImagemActivity_.RetainedState) super.getLastCustomNonConfigurationInstance());
        if (nonConfigurationInstance_!= null) {
            // Restored before super.onCreate, so the superclass already sees the URI held before
            // the configuration change; on a first launch the wrapper is null and photoUri keeps
            // its default.
            photoUri = nonConfigurationInstance_.uri;
        }
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        injectExtras_();
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        AdicionarImagemActivity_.RetainedState retainedState = new AdicionarImagemActivity_.RetainedState();
        // The superclass's own retained object is nested here and handed back by
        // getLastCustomNonConfigurationInstance, so wrapping it loses nothing.
        retainedState.superState = super.onRetainCustomNonConfigurationInstance();
        retainedState.uri = photoUri;
        return retainedState;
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
    public final Object getLastCustomNonConfigurationInstance() {
        AdicionarImagemActivity_.RetainedState nonConfigurationInstance_ = ((AdicionarImagemActivity_.RetainedState) super.getLastCustomNonConfigurationInstance());
        // Null when nothing was retained, as on a first launch.
        if (nonConfigurationInstance_ == null) {
            return null;
        }
        return nonConfigurationInstance_.superState;
    }

    /**
     * Each field changes only when its key is present, and a missing key keeps the current value.
     * Senders must use these exact keys, for example "isGaleria" for isGallery and "origemImage"
     * for source.
     */
    public final void injectExtras_() {
        BaseBundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("companyColor")) {
                companyColor = extras_.getString("companyColor");
            }
            if (extras_.containsKey("isGaleria")) {
                isGallery = extras_.getBoolean("isGaleria");
            }
            if (extras_.containsKey("origemImage")) {
                source = extras_.getString("origemImage");
            }
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each inflation re-runs onViewChanged, which attaches the handlers again and repeats
        // baseInit and init.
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
        TextViewPlus cameraIcon = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_icon_camera));
        TextViewPlus galleryIcon = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_icon_galeria));
        TextViewPlus appGalleryIcon = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_icon_galeria_app));
        actionButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_cancelar));
        LinearLayout layoutPopup = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_popup));
        emptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_galeria_app));
        View view_camera = hasViews.internalFindViewById(R.id.rl_camera);
        View view_galeria = hasViews.internalFindViewById(R.id.rl_galeria);
        // Each handler is attached only if its view exists in the inflated layout.
        if (view_camera!= null) {
            view_camera.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdicionarImagemActivity_.this.takePhoto();
                }

            });
        }
        if (view_galeria!= null) {
            view_galeria.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdicionarImagemActivity_.this.pickFromGallery();
                }

            });
        }
        // The emptyLayout field holds the rl_galeria_app row, and a tap on it calls openMyFiles.
        if (emptyLayout!= null) {
            emptyLayout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdicionarImagemActivity_.this.openMyFiles();
                }

            });
        }
        if (actionButton!= null) {
            actionButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Cancel only calls finish; this handler sets no result.
                    AdicionarImagemActivity_.this.finish();
                }

            });
        }
        baseInit();
        init();
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injecting lets a later intent change companyColor, isGallery and source.
        onIntent_();
    }

    private void onIntent_() {
        injectExtras_();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Matches the key that init_ reads back.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    // Keeps the photo URI across configuration changes
    public static final class RetainedState {

        /**
         * Copied from photoUri when the activity is torn down for a configuration change, and
         * copied back into it in init_.
         */
        public Uri uri;
        /**
         * Whatever the superclass returned from onRetainCustomNonConfigurationInstance, which
         * getLastCustomNonConfigurationInstance returns unwrapped.
         */
        public Object superState;

    }

}
