/*
 * Prepares the login screen for a chosen location: it fills the parent activity's services, intent
 * extras, saved state and view fields, then attaches click handlers. onCreate makes
 * onViewChangedNotifier_ the current notifier while it registers this activity as a listener and
 * runs the parent's onCreate, then restores the previous notifier. The setContentView call at the
 * end notifies onViewChangedNotifier_, which runs onViewChanged; that method binds the views and
 * listeners and then calls baseInit and init. The extras companyInfo and previousActivity fill
 * company and action, and one boolean is kept across recreation in the saved-state bundle. The
 * login button checks the fields and, when a connection is available, sends the credentials with
 * the stored access and refresh tokens to the sync handler.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.textfield.TextInputLayout;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import io.realm.RealmList;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocaisLoginActivity_
				extends LocaisLoginActivity
				implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Holds the listener registered in onCreate; each setContentView overload notifies it, so
   * onViewChanged looks up the view fields again for the new hierarchy.
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Backs getBean and putBean with the class as key; getBean returns null for a type that was
   * never put.
   */
  public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
	 // This notifier is made current so that the registerOnViewChangedListener call below attaches
	 // this activity to onViewChangedNotifier_; the previous notifier is put back after
	 // super.onCreate.
	 OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
	 // The field is static on BaseActivity, so all instances share whichever UserPrefs_ was
	 // assigned last.
	 BaseActivity.prefsdeprecated = new UserPrefs_(this);
	 OnViewChangedNotifier.registerOnViewChangedListener(this);
	 // Services, extras and saved state are filled before super.onCreate, so the parent's onCreate
	 // can already read them.
	 injectBeans_();
	 injectExtras_();
	 restoreSavedInstanceState_(savedInstanceState);
	 super.onCreate(savedInstanceState);
	 OnViewChangedNotifier.replaceNotifier(previousNotifier);
	 // Runs after the notifier is restored, but this setContentView notifies
	 // onViewChangedNotifier_ directly. View fields are therefore bound only here, after the
	 // parent's onCreate has returned.
	 setContentView(R.layout.actv_locais_login);
  }

  public final void injectExtras_()
  {
	 // A null bundle skips both keys, and a key that is absent leaves company or action at its
	 // current value.
	 Bundle extras_ = getIntent().getExtras();
	 if (extras_ != null) 
	 {
		if (extras_.containsKey("companyInfo")) 
		{
		   company = ((CompanyInfo) extras_.getSerializable("companyInfo"));
		}
		if (extras_.containsKey("previousActivity")) 
		{
		   action = extras_.getString("previousActivity");
		}
	 }
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState)
  {
	 if (savedInstanceState!= null) 
	 {
		// getBoolean returns false when the key was never saved.
		fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
	 }
  }

  @Override
  public final <T extends View> T internalFindViewById(int id)
  {
	 // The result is cast to the caller's type T, so a wrong type fails only where the view is
	 // used.
	 return findViewById(id);
  }

  @Override
  public final void setContentView(int layoutResID)
  {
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
  public final void setIntent(Intent newIntent)
  {
	 super.setIntent(newIntent);
	 // Extras are re-read so company and action follow the replacement intent.
	 injectExtras_();
  }

  @Override
  public final void onSaveInstanceState(Bundle savedInstanceState)
  {
	 super.onSaveInstanceState(savedInstanceState);
	 // Uses the same key that restoreSavedInstanceState_ reads back.
	 savedInstanceState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
  }

  private void injectBeans_()
  {
	 // app comes from a static instance, while each of the others is fetched through getInstance_
	 // with this activity as the context.
	 app = FrameworkApp_.instance;
	 prefs = AppPrefsCripto_.getInstance_(this, null);
	 util = Utils_.getInstance_(this, null);
	 loginService = SyncRequestHandler_.getInstance_(this, null);
	 endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
	 // dialogManager receives a Utils_ instance from the same call as util; the login button uses
	 // it for the connectivity check.
	 dialogManager = Utils_.getInstance_(this, null);
  }

  @Override
  public final <T> T getBean(Class<T> beanType)
  {
	 // The cast is unchecked: a bean stored under a class key is returned as that type without
	 // verification.
	 return ((T) beans_.get(beanType));
  }

  @Override
  public final <T> void putBean(Class<T> beanType, T bean)
  {
	 beans_.put(beanType, bean);
  }

  @Override
  public final void onViewChanged(HasViews hasViews)
  {
	 // Lookups return null for ids the layout lacks. Listeners below are attached only to non-null
	 // views, but the login handler reads the field views directly, so the layout must contain
	 // them.
	 passwordField = ((EditTextPlus) hasViews.internalFindViewById(R.id.edt_senha));
	 usernameField = ((EditTextPlus) hasViews.internalFindViewById(R.id.edt_usuario));
	 pinField = ((EditTextPlus) hasViews.internalFindViewById(R.id.edt_token));
	 header = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
	 ImageView headerLeftIcon = ((ImageView) hasViews.internalFindViewById(R.id.header_left_icon));
	 loginButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_registrar));
	 extraButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_cancelar));
	 authButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_info));
	 usernameLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_token));
	 passwordLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_password));
	 pinLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_login));
	 RelativeLayout view_rl_locais_login_ = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_locais_login));
	 passwordInput = ((TextInputLayout) hasViews.internalFindViewById(R.id.ti_showpassword));
	 usernameInput = ((TextInputLayout) hasViews.internalFindViewById(R.id.ti_showtoken));
	 titleText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_tittle01));
	 loadingText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
	 descriptionText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_title));
	 LinearLayout view_ll_container_bottom_ = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_container_bottom));
	 LinearLayout view_ll_popup_ = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_popup));
	 loadingOverlay = ((FrameLayout) hasViews.internalFindViewById(R.id.fl));
	 loadingLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
	 loadingBackground = ((LoadingView) hasViews.internalFindViewById(R.id.viewloading));
	 View view_cancelar_ = hasViews.internalFindViewById(R.id.btn_cancelar);
	 // The header icon, extraButton and the btn_cancelar view each only finish the activity.
	 if (headerLeftIcon!= null) {
		headerLeftIcon.setOnClickListener(new View.OnClickListener()
		{
		  @Override
		  public void onClick(View view) {
			 LocaisLoginActivity_ localaislogin_cls = LocaisLoginActivity_.this;
			 localaislogin_cls.finish();
		  }
		});
	 }
	 if (authButton!= null) {
		authButton.setOnClickListener(new View.OnClickListener()
		{
		  @Override
		  public void onClick(View view) {
			 LocaisLoginActivity_ localaislogin_cls = LocaisLoginActivity_.this;
			 try {
				// Builds a one-off "open" action for the login info page and runs it
				Item item = new Item();
				RealmList<ActionRealm> actions = new RealmList<>();
				ParameterDTO[] parameters = {new ParameterDTO("", "")};
				// An open action with the path info/auth/LOGIN; the first action's DTO then builds
				// a listener that is clicked at once with a throwaway View.
				ActionDTO action = new ActionDTO("open", parameters, null, "info/auth/LOGIN", "title", 0, "", 0, 0);
				actions.add(new ActionRealm(action));
				item.setActions(actions);
				item.setDetails(new RealmList<>());
				((ActionRealm) item.getActions().first()).getDTO().getListener(localaislogin_cls, item)
					.onClick(new View(localaislogin_cls));
				// pendingAction is cleared after the listener runs. Any exception from building or
				// running the action is printed and the click is otherwise dropped.
				FrameworkApp.pendingAction = null;
			 } catch (Exception e) {
				e.printStackTrace();
			 }
		  }
		});
	 }
	 if (extraButton!= null) {
		extraButton.setOnClickListener(new View.OnClickListener()
		{
		  @Override
		  public void onClick(View view) {
			 LocaisLoginActivity_ localaislogin_cls = LocaisLoginActivity_.this;
			 localaislogin_cls.finish();
		  }
		});
	 }
	 if (loginButton!= null) {
		loginButton.setOnClickListener(new View.OnClickListener()
		{
		  @Override
		  public void onClick(View view) {
			 LocaisLoginActivity_ localaislogin_cls = LocaisLoginActivity_.this;
			 Utils connectionUtils = localaislogin_cls.dialogManager;
			 // A null dialogManager is treated like a missing connection and shows the error
			 // dialog.
			 if (connectionUtils != null && connectionUtils.hasInternetConnection()) {
				boolean valid;
				// When usernameLayout is visible, only pinField must be non-empty. Otherwise
				// usernameField is checked first and then passwordField, and the first empty one
				// gets the error and the focus. Example: user name "a" with an empty password
				// leaves valid false and puts msg_senha_em_branco on passwordField.
				if (localaislogin_cls.usernameLayout.getVisibility() == View.VISIBLE) {
				   if (!TextUtils.isEmpty(localaislogin_cls.pinField.getText().toString())) {
					  valid = true;
				   } else {
					  localaislogin_cls.usernameInput.setPasswordVisibilityToggleEnabled(false);
					  localaislogin_cls.pinField.setError(localaislogin_cls.getString(R.string.msg_token_em_branco));
					  localaislogin_cls.pinField.requestFocus();
					  valid = false;
				   }
				} else if (TextUtils.isEmpty(localaislogin_cls.usernameField.getText().toString())) {
				   localaislogin_cls.usernameField.setError(localaislogin_cls.getString(R.string.msg_usuario_instituicao_em_branco));
				   localaislogin_cls.usernameField.requestFocus();
				   valid = false;
				} else if (!TextUtils.isEmpty(localaislogin_cls.passwordField.getText().toString())) {
				   valid = true;
				} else {
				   localaislogin_cls.passwordInput.setPasswordVisibilityToggleEnabled(false);
				   localaislogin_cls.passwordField.setError(localaislogin_cls.getString(R.string.msg_senha_em_branco));
				   localaislogin_cls.passwordField.requestFocus();
				   valid = false;
				}
				if (valid) {
				   // The overlay is colored and loading shown for every valid click, before the
				   // branch that may send a request.
				   localaislogin_cls.loadingOverlay.setBackgroundColor(localaislogin_cls.getResources()
						 .getColor(R.color.loading_background_color));
				   localaislogin_cls.showLoading(true);
				   TextView registerText = localaislogin_cls.loginButton;
				   // When the button reads the literal "Alterar", no request is sent. The label is
				   // reset to the registrar string and loading is hidden. For a password company,
				   // the password is also cleared, its toggle enabled and titleText shown.
				   if (registerText != null && registerText.getText() != null && localaislogin_cls.loginButton.getText().equals("Alterar")) {
					  localaislogin_cls.loginButton.setText(localaislogin_cls.getResources()
							.getString(R.string.registrar));
					  localaislogin_cls.showLoading(false);
					  CompanyInfo info = localaislogin_cls.company;
					  if (info != null && info.getAuthType() != null && localaislogin_cls.company.getAuthType().equals("password")) {
						 localaislogin_cls.passwordInput.setPasswordVisibilityToggleEnabled(true);
						 localaislogin_cls.passwordField.setText("");
						 localaislogin_cls.titleText.setVisibility(View.VISIBLE);
					  }
				   } else {
					  // The handler is set on every request, so the sync handler reports its
					  // result back to this activity.
					  localaislogin_cls.loginService.setHandler(localaislogin_cls);
					  CompanyInfo info = localaislogin_cls.company;
					  // Password companies log in with the user name, the others with the token
					  if (info != null && info.getAuthType() != null && localaislogin_cls.company.getAuthType().equals("password")) {
						 // Both branches send passwordField's text, the company id,
						 // encodedCompanyName, both stored tokens and false; they differ only in
						 // the first argument.
						 localaislogin_cls.loginService.registerLocalLogin(localaislogin_cls.usernameField.getText().toString(), localaislogin_cls.passwordField.getText().toString(),
							   localaislogin_cls.company.getId(), localaislogin_cls.encodedCompanyName, localaislogin_cls.endPointPrefs.getAccess_token(),
							   localaislogin_cls.endPointPrefs.getRefresh_token(), false);
					  } else {
						 // An auth type other than password, or a missing one, sends pinField's
						 // text as the first argument.
						 localaislogin_cls.loginService.registerLocalLogin(localaislogin_cls.pinField.getText().toString(), localaislogin_cls.passwordField.getText().toString(),
							   localaislogin_cls.company.getId(), localaislogin_cls.encodedCompanyName, localaislogin_cls.endPointPrefs.getAccess_token(),
							   localaislogin_cls.endPointPrefs.getRefresh_token(), false);
					  }
				   }
				}
			 } else {
				// A dialog with msg_erro and msg_aparelho_sem_conexao, an empty first and fifth
				// argument, and false as the flag.
				Utils.errorMessage(localaislogin_cls, "",
					  localaislogin_cls.getString(R.string.msg_erro),
					  localaislogin_cls.getString(R.string.msg_aparelho_sem_conexao),
					  localaislogin_cls.getString(R.string.bt_ok), "",
					  false);
			 }
		  }
		});
	 }
	 if (view_cancelar_!= null) {
		view_cancelar_.setOnClickListener(new View.OnClickListener()
		{
		  @Override
		  public void onClick(View view) {
			 LocaisLoginActivity_ localaislogin_cls = LocaisLoginActivity_.this;
			 localaislogin_cls.finish();
		  }
		});
	 }
     // baseInit runs before init, and both run only after every view field and listener above is
     // bound.
     baseInit();
	 init();
  }

}
