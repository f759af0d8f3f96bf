/*
 * Adds dependency wiring, extra reading and view binding to the password-change screen. onCreate
 * injects preferences, utilities and a SyncRequestHandler as passwordService, reads an optional
 * companyInfo extra, then inflates the layout, whose setContentView triggers onViewChanged through
 * the notifier swap. onViewChanged binds the three password fields with their input layouts, the
 * loading views and the header, and attaches the back and submit handlers before baseInit and
 * init. Submitting checks the fields and, only if all pass, shows the loading state and sends the
 * change request through passwordService with this activity as its handler.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrocarSenhaActivity_ extends TrocarSenhaActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier; it is current only during onCreate, so only this activity registers
     * on it.
     */
    public final OnViewChangedNotifier viewChangedNotifier;
    /**
     * Raw map keyed by Class that backs getBean and putBean; an unknown class yields null.
     */
    public final HashMap beans;
    
    public TrocarSenhaActivity_() {
		super();
		viewChangedNotifier = new OnViewChangedNotifier();
	    beans = new HashMap();
    }
    
    @Override
    public final <T> T getBean(final Class<T> beanClass) {
        return (T) this.beans.get(beanClass);
    }

    @Override
    public final <T extends View> T internalFindViewById(final int id) {
        return (T)this.findViewById(id);
    }
    
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The returned previous notifier is restored after super.onCreate so that later
        // registrations go elsewhere.
        final OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.N;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // The request handler used by the submit button is assigned here, before any view exists.
        passwordService = SyncRequestHandler_.getInstance_(this, null);
        final Bundle extras_ = this.getIntent().getExtras();
        // companyInfo is only set when the extra is present; otherwise it keeps its prior value.
        if (extras_ != null && extras_.containsKey("companyInfo")) {
            companyInfo = (CompanyInfo)extras_.getSerializable("companyInfo");
        }
        // Restores the orientation flag only on re-creation; on first launch the field keeps its
        // default.
        if (savedInstanceState != null) {
          fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
        // Triggers onViewChanged through the overridden setContentView, so the field bindings
        // happen here.
        this.setContentView(R.layout.actv_trocar_senha);
    }

    @Override
    public final <T> void putBean(final Class<T> beanClass, final T bean) {
        beans.put(beanClass, bean);
    }
    
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreate reads back.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }
    
    @Override
    public final void onViewChanged(final HasViews hasViews) {
        // The three background views match the old, new and confirm password rows in order.
        topBackground = hasViews.internalFindViewById(R.id.view_senha);
        middleBackground = hasViews.internalFindViewById(R.id.view_nova_senha);
        bottomBackground = hasViews.internalFindViewById(R.id.view_nova_senha2);
        oldPasswordField = ((TextInputEditText)hasViews.internalFindViewById(R.id.senha_atual));
        newPasswordField = ((TextInputEditText)hasViews.internalFindViewById(R.id.senha_nova));
        confirmPasswordField = ((TextInputEditText)hasViews.internalFindViewById(R.id.senha_nova2));
        toolbar = ((AppHeaderView)hasViews.internalFindViewById(R.id.header));
        final ImageView headerLeftIcon = ((ImageView)hasViews.internalFindViewById(R.id.header_left_icon));
        oldPasswordLayout = ((TextInputLayout)hasViews.internalFindViewById(R.id.til_senha_atual));
        newPasswordLayout = ((TextInputLayout)hasViews.internalFindViewById(R.id.til_senha_nova));
        confirmPasswordLayout = ((TextInputLayout)hasViews.internalFindViewById(R.id.til_senha_nova2));
        submitButton = ((ButtonPlus)hasViews.internalFindViewById(R.id.bt_trocar_senha));
        loadingOverlay = ((FrameLayout)hasViews.internalFindViewById(R.id.fl));
        loadingText = ((TextViewPlus)hasViews.internalFindViewById(R.id.tvp_lable_carregando));
        contentLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.ll_loading_container));
        loadingIndicator = ((LoadingView)hasViews.internalFindViewById(R.id.viewloading));
        final RecyclerView recyclerPwd = (RecyclerView)hasViews.internalFindViewById(R.id.recycler_pwd);
        final LinearLayout llPwdVaild = (LinearLayout)hasViews.internalFindViewById(R.id.ll_pwd_valid);
        // The back icon only closes the screen without sending anything.
        if (headerLeftIcon != null) {
            headerLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
		            TrocarSenhaActivity_.this.finish();
                }
            });
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
		            final TrocarSenhaActivity_ activity = TrocarSenhaActivity_.this;
		            // Validates the fields in order; the first invalid one gets the error and the focus
		            View invalidField = null;
		            // Each check runs only when the earlier ones pass, and a passing field clears
		            // its own error; a later field keeps any error from a previous attempt when an
		            // earlier field now fails.
		            if (TextUtils.isEmpty(activity.oldPasswordField.getText().toString())) {
		                activity.oldPasswordLayout.setError(activity.getString(R.string.msg_erro_senha_vazia));
		                invalidField = activity.oldPasswordField;
		            } else {
		                activity.oldPasswordLayout.setError(null);
		                if (TextUtils.isEmpty(activity.newPasswordField.getText().toString())) {
		                    activity.newPasswordLayout.setError(activity.getString(R.string.msg_erro_nova_senha_vazia));
		                    invalidField = activity.newPasswordField;
		                } else {
		                    activity.newPasswordLayout.setError(null);
		                    if (TextUtils.isEmpty(activity.confirmPasswordField.getText().toString())) {
		                        activity.confirmPasswordLayout.setError(activity.getString(R.string.msg_erro_confirma_senha_vazia));
		                        invalidField = activity.confirmPasswordField;
		                    } else if (activity.confirmPasswordField.getText().toString().equals(activity.newPasswordField.getText().toString())) {
		                        activity.confirmPasswordLayout.setError(null);
		                    } else {
		                        activity.confirmPasswordLayout.setError(activity.getString(R.string.msg_erro_senha_diferente));
		                        invalidField = activity.confirmPasswordField;
		                    }
		                }
		            }
		            // No request is sent while any field is invalid; only the first failing field
		            // takes focus.
		            if (invalidField != null) {
		                invalidField.requestFocus();
		            } else {
		                try {
		                    // The loading state is shown before the call, and this activity is
		                    // registered as the service's handler before changePassword is
		                    // invoked.
		                    activity.showLoading(true);
		                    activity.passwordService.setHandler(activity);
		                    // The user id comes from the encrypted preferences, and the request
		                    // body is built from the current field values at click time.
		                    activity.passwordService.changePassword(activity.prefs.getUserId(), activity.buildChangePasswordRequest(), "");
		                } catch (Exception e) {
		                    e.printStackTrace();
		                }
		            }
                }
            });
        }
        // Runs after all fields and listeners are bound.
        baseInit();
        init();
    }
    
    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies this activity's onViewChanged on every content change, so replacing the content
        // re-binds all fields.
        viewChangedNotifier.notifyViewChanged(this);
    }
    
    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }
    
    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }
    
    @Override
    public final void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        // Only companyInfo is re-read from the new intent; a missing key leaves the current value.
        final Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null && extras_.containsKey("companyInfo")) {
            companyInfo = (CompanyInfo)extras_.getSerializable("companyInfo");
        }
    }
}
