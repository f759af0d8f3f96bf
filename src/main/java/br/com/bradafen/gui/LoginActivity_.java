/*
 * Builds the login screen on top of LoginActivity. onCreate assigns the inherited dependencies and
 * reads the intent extras before the parent's onCreate runs. Setting the layout then triggers
 * onViewChanged, which binds the views, attaches the click handlers and finally calls baseInit and
 * init. The sign-in handler checks the email and password locally, then passes the credentials to
 * the sync request handler, with this activity set as its handler. The other handlers open the
 * URL-change, GovBr auth, password-recovery, registration and terms screens, and use app info
 * stored in Realm when it is present. A nested builder starts this screen, for a result when
 * possible.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.SwitchPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import androidx.core.app.ActivityCompat;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.LoadingView;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
  extends LoginActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  public static final int DEFAULT_INT = 0;
  /**
   * Notifier for view binding: each setContentView override calls it, so onViewChanged runs after
   * every new layout.
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Holds beans keyed by class; getBean returns null for a class that was never put.
   */
  public final HashMap<Class<?>, Object> beans_ = new HashMap<>();
  
  /**
   * Copies known extras from the current intent onto inherited fields. Some key names differ from
   * the field names, e.g. "goToMenu" sets autoLoginDisabled and "hasBack" sets standalone. An
   * absent key leaves its field as it was, and null extras change nothing. Runs from onCreate and
   * again from setIntent.
   */
  public final void injectExtras_()
  {
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      if (localBundle.containsKey("hasBack")) {
        standalone = localBundle.getBoolean("hasBack");
      }
      if (localBundle.containsKey("companyInfo")) {
        CompanyInfo localCompanyInfo = (CompanyInfo)localBundle.getSerializable("companyInfo");
      }
      if (localBundle.containsKey("isFromError")) {
        fromNotification = localBundle.getBoolean("isFromError");
      }
      if (localBundle.containsKey("actionFromPush")) {
        pushAction = ((ActionDTO)localBundle.getSerializable("actionFromPush"));
      }
      if (localBundle.containsKey("alarmeId")) {
        localBundle.getInt("alarmeId");
      }
      if (localBundle.containsKey("descricao")) {
        localBundle.getString("descricao");
      }
      if (localBundle.containsKey("appCompanyIdPush")) {
        pushCompanyId = localBundle.getString("appCompanyIdPush");
      }
      if (localBundle.containsKey("isMensagem")) {
        isMensagem = localBundle.getBoolean("isMensagem");
      }
      if (localBundle.containsKey("callLoginIntegraton")) {
        callLoginIntegraton = localBundle.getBoolean("callLoginIntegraton");
      }
      if (localBundle.containsKey("goToMenu")) {
        autoLoginDisabled = localBundle.getBoolean("goToMenu");
      }
      if (localBundle.containsKey("showVersionMessage")) {
        localBundle.getBoolean("showVersionMessage");
      }
      if (localBundle.containsKey("isSessaoFinalizada")) {
        sessionExpired = localBundle.getBoolean("isSessaoFinalizada");
      }
    }
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // Makes this activity's notifier current so the registration below attaches to it. The
    // previous notifier is restored only after super.onCreate, so anything registered during the
    // parent's onCreate also attaches here.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    prefsdeprecated = new UserPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Dependencies are assigned before super.onCreate so they are already in place when the
    // parent's onCreate runs.
    app = FrameworkApp_.instance;
    prefs = AppPrefsCripto_.getInstance_(this, null);
    util = Utils_.getInstance_(this, null);
    loginService = new SyncRequestHandler_(this, null);
    EndPointPrefsCripto_.getInstance_(this, null);
    injectExtras_();
    // Restores the flag written by onSaveInstanceState; on a fresh start paramBundle is null and
    // the field keeps its default.
    if (paramBundle != null) {
      fromScreenOrientationChange = paramBundle.getBoolean("fromScreenOrientationChange");
    }
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Setting the layout fires onViewChanged through the notifier, so view binding and init happen
    // at the very end of onCreate.
    setContentView(R.layout.actv_login);
  }
  
  @Override
  public final void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Saved so that a recreated activity, e.g. after rotation, reads the flag back in onCreate.
    paramBundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
  }
  
  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    // Each lookup yields null when the id is absent from the layout, which is why every listener
    // below is attached only to a non-null view.
    loginInput = ((EditTextPlus)paramHasViews.internalFindViewById(R.id.et_login));
    passwordInput = ((EditTextPlus)paramHasViews.internalFindViewById(R.id.et_password));
    mnemonicInput = ((EditTextPlus)paramHasViews.internalFindViewById(R.id.et_mnemonico));
    LinearLayout localLinearLayout1 = (LinearLayout)paramHasViews.internalFindViewById(R.id.govbr_auth);
    LinearLayout localLinearLayout2 = (LinearLayout)paramHasViews.internalFindViewById(R.id.saml_auth);
    loginLayout = ((TextInputLayout)paramHasViews.internalFindViewById(R.id.til_usuario));
    passwordLayout = ((TextInputLayout)paramHasViews.internalFindViewById(R.id.til_senha));
    loginLabel = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.tv_mudar_url));
    TextViewPlus localTextViewPlus3 = (TextViewPlus)paramHasViews.internalFindViewById(R.id.tvp_usuario);
    TextViewPlus localTextViewPlus4 = (TextViewPlus)paramHasViews.internalFindViewById(R.id.tvp_senha);
    forgotPasswordText = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.tvp_esqueci_minha_senha));
    headerText = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.tvp_lable_carregando));
    forgotPasswordLink = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.msg_politica));
    TextViewPlus localTextViewPlus5 = (TextViewPlus)paramHasViews.internalFindViewById(R.id.desc_auth_govbr);
    TextViewPlus localTextViewPlus6 = (TextViewPlus)paramHasViews.internalFindViewById(R.id.govbr_saiba_mais);
    rememberSwitch = ((SwitchPlus)paramHasViews.internalFindViewById(R.id.check_save_user));
    TextViewPlus localTextViewPlus7 = (TextViewPlus)paramHasViews.internalFindViewById(R.id.header_left_text_icon);
    TextViewPlus localTextViewPlus8 = (TextViewPlus)paramHasViews.internalFindViewById(R.id.header_left_label);
    loadingContainer = ((LinearLayout)paramHasViews.internalFindViewById(R.id.ll_loading_container));
    LinearLayout localLinearLayout3 = (LinearLayout)paramHasViews.internalFindViewById(R.id.ll_recupera_senha);
    LinearLayout localLinearLayout4 = (LinearLayout)paramHasViews.internalFindViewById(R.id.ll_mnemonico);
    rootLayout = ((RelativeLayout)paramHasViews.internalFindViewById(com.google.android.material.R.id.layout));
    overlay = ((FrameLayout)paramHasViews.internalFindViewById(R.id.fl));
    registerButton = ((ButtonPlus)paramHasViews.internalFindViewById(R.id.bt_cadastrar));
    signInButton = ((ButtonPlus)paramHasViews.internalFindViewById(R.id.bt_login));
    createAccountButton = ((ButtonPlus)paramHasViews.internalFindViewById(R.id.ll_back));
    authButton = ((ButtonPlus)paramHasViews.internalFindViewById(R.id.bt_govbr));
    termsButton = ((ButtonPlus)paramHasViews.internalFindViewById(R.id.bt_saml));
    ImageView localImageView1 = (ImageView)paramHasViews.internalFindViewById(R.id.logo_app);
    logoImage = ((ImageView)paramHasViews.internalFindViewById(R.id.logo_rodape));
    secondaryImage = ((ImageView)paramHasViews.internalFindViewById(R.id.banner_rodape));
    loadingView = ((LoadingView)paramHasViews.internalFindViewById(R.id.viewloading));
    hiddenLabel = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.lable_powered_by));
    View localView1 = signInButton;
    if (localView1 != null) {
      localView1.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          LoginActivity_ activity = LoginActivity_.this;
          // Connectivity is checked first; when offline no field is validated and only the error
          // dialog at the else branch is shown.
          if (activity.util.hasInternetConnection())
          {
            // The change-URL label is disabled on every online click, before validation runs.
            activity.loginLabel.setEnabled(false);
            boolean valid = false;
            // Checks run in order: empty login, then util.isEmailValid on the trimmed login, then
            // empty password. The first failure sets an error and focus and leaves valid false.
            // E.g. an empty login stops at the first check, while a login accepted by isEmailValid
            // with an empty password reaches the password error.
            if (TextUtils.isEmpty(activity.loginInput.getText().toString()))
            {
              activity.loginInput.setError(activity.getString(R.string.msg_informe_email));
              activity.loginInput.requestFocus();
            }
            else if (activity.util.isEmailValid(activity.loginInput.getText().toString().trim()))
            {
              if (TextUtils.isEmpty(activity.passwordInput.getText().toString()))
              {
                activity.passwordLayout.setPasswordVisibilityToggleEnabled(false);
                activity.passwordInput.setError(activity.getString(R.string.msg_informe_senha));
                activity.passwordInput.requestFocus();
              }
              else
              {
                valid = true;
              }
            }
            else
            {
              activity.loginInput.setError(activity.getString(R.string.msg_erro_email_invalido));
              activity.loginInput.requestFocus();
            }
            if (valid)
            {
              // Sets this activity as the service's handler before the login request is sent.
              activity.loginService.setHandler(activity);
              String login = activity.loginInput.getText().toString().trim();
              // The password is trimmed like the login, so leading and trailing spaces are dropped
              // before sending.
              String password = activity.passwordInput.getText().toString().trim();
              EditTextPlus mnemonic = activity.mnemonicInput;
              // The mnemonic field may be missing from the layout; in that case an empty string is
              // sent.
              String mnemonicText = mnemonic != null ? mnemonic.getText().toString().trim() : "";
              activity.showLoading(true);
              if (activity.util.hasInternetConnection()) {
                activity.loginService.login(login, password, "password", mnemonicText, "");
              }
            }
          }
          else
          {
            // Offline path: a generic error dialog with an OK button, with no further action.
            Utils.errorMessage(activity, "",
                activity.getString(R.string.msg_erro),
                activity.getString(R.string.msg_aparelho_sem_conexao),
                activity.getString(R.string.bt_ok), "",
                false);
          }
        }
      });
    }
    localView1 = forgotPasswordText;
    if (localView1 != null) {
      localView1.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          LoginActivity_ activity = LoginActivity_.this;
          // Reads the app info stored in Realm under the fixed id. If it holds a recovery-password
          // action, that action's listener runs directly; otherwise the built-in recovery screen
          // opens.
          AppInfoDTO appInfo = new AppInfoRealm()
              .getAppInfoById(FrameworkApp.getRealm(activity), "YOUR_APP_ID");
          if (appInfo != null && appInfo.getRecoveryPassword() != null)
          {
            // Before the stored action runs, a CompanyInfo with the login splash colors is set as
            // the static NewMenuPrincipalActivity.currentCompany, which the terms handler below
            // also passes on. With no splash colors loaded it falls back to "#003a5d" for the base
            // and "#FFFFFF" for the text.
            LoginSplashColorsDTO colors = FrameworkApp.loginSplashColors;
            String colorBase;
            if (colors != null) {
              colorBase = colors.colorBase;
            } else {
              colorBase = "#003a5d";
            }
            String colorBaseText = colors != null ? colors.colorBaseText : "#FFFFFF";
            CompanyInfo info = new CompanyInfo();
            info.setColor(colorBase);
            info.setColorBase(colorBase);
            info.setColorBaseFont(colorBaseText);
            NewMenuPrincipalActivity.currentCompany = info;
            // The action's listener is fired with a null view.
            appInfo.getRecoveryPassword().getListener(activity, null).onClick(null);
          }
          else
          {
            activity.app.startActivityWithParams(activity, EsqueciSenhaActivity_.class);
          }
        }
      });
    }
    localView1 = loginLabel;
    if (localView1 != null) {
      localView1.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          LoginActivity_ activity = LoginActivity_.this;
          // CLEAR_TOP finishes any activities above an existing instance of the target in the task
          // rather than stacking a new one. Request code 100 identifies this return in
          // onActivityResult.
          Intent intent = new Intent(activity, MudarURL2Activity_.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          activity.startActivityForResult(intent, 100);
        }
      });
    }
    localView1 = authButton;
    if (localView1 != null) {
      localView1.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          LoginActivity_ activity = LoginActivity_.this;
          Intent intent = new Intent(activity, GovBrAuthActivity_.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          // Request code 46178 keeps the auth screen's result apart from the URL screen's 100.
          activity.startActivityForResult(intent, 46178);
        }
      });
    }
    localView1 = termsButton;
    if (localView1 != null) {
      localView1.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          String samlUrl = FrameworkApp.samlUrl;
        }
      });
    }
    localView1 = registerButton;
    if (localView1 != null) {
      localView1.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          Context context = LoginActivity_.this;
          AppInfoDTO appInfo = new AppInfoRealm()
              .getAppInfoById(FrameworkApp.getRealm(context), "YOUR_APP_ID");
          // Follows the recovery handler: a stored register action runs after the same color
          // setup; otherwise the registration form opens with editMode "N".
          if (appInfo != null && appInfo.getRegister() != null)
          {
            LoginSplashColorsDTO colors = FrameworkApp.loginSplashColors;
            String colorBase;
            if (colors != null) {
              colorBase = colors.colorBase;
            } else {
              colorBase = "#003a5d";
            }
            String colorBaseText = colors != null ? colors.colorBaseText : "#FFFFFF";
            CompanyInfo info = new CompanyInfo();
            info.setColor(colorBase);
            info.setColorBase(colorBase);
            info.setColorBaseFont(colorBaseText);
            NewMenuPrincipalActivity.currentCompany = info;
            appInfo.getRegister().getListener(context, null).onClick(null);
          }
          else
          {
            Intent intent = new Intent(context, CadastroActivity_.class);
            intent.putExtra("editMode", "N");
            context.startActivity(intent);
          }
        }
      });
    }
    localView1 = createAccountButton;
    if (localView1 != null) {
      localView1.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          // This button only delegates to back navigation.
          LoginActivity_.this.onBackPressed();
        }
      });
    }
    localView1 = forgotPasswordLink;
    if (localView1 != null) {
      localView1.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          LoginActivity_ activity = LoginActivity_.this;
          // When offline only showErrorMessage runs. A true openingUseTerm, set elsewhere, skips
          // the whole handler; within this handler it ends false on every path.
          if (activity.util.hasInternetConnection())
          {
            if (!activity.openingUseTerm)
            {
              boolean opened;
              try
              {
                AppInfoDTO appInfo = new AppInfoRealm()
                    .getAppInfoById(FrameworkApp.getRealm(activity), "YOUR_APP_ID");
                if (appInfo != null && appInfo.getUrlUseTerm() != null
                    && !appInfo.getUrlUseTerm().isEmpty())
                {
                  String urlUseTerm = appInfo.getUrlUseTerm();
                  // URLs ending in ".pdf" open in the PDF screen with the terms title and the
                  // current company; any other URL opens in the terms screen.
                  if (urlUseTerm.endsWith(".pdf")) {
                    new PDFActivity_.IntentBuilder_(activity).pdfUrl(urlUseTerm)
                        .titlePdf(activity.getString(R.string.termo_de_uso))
                        .companyInfo(NewMenuPrincipalActivity.currentCompany).start();
                  } else {
                    new TermoDeUsoActivity_.TermoDeUsoActivityIntentBuilder(activity).urlTermosDeUso(urlUseTerm).start();
                  }
                  opened = true;
                }
                else
                {
                  opened = false;
                }
              }
              catch (Exception e)
              {
                // Any failure while reading app info or starting a screen shows an error and falls
                // through to the server request below.
                e.printStackTrace();
                activity.showErrorMessage();
                opened = false;
              }
              activity.openingUseTerm = opened;
              // Without a cached terms URL, the terms are requested from the server
              if (!opened)
              {
                // Connectivity is checked again before getAppInfo, with this activity set as the
                // handler for the reply.
                if (activity.util.hasInternetConnection())
                {
                  activity.loginService.setHandler(activity);
                  activity.loginService.getAppInfo();
                }
              }
              else
              {
                activity.openingUseTerm = false;
              }
            }
          }
          else
          {
            activity.showErrorMessage();
          }
        }
      });
    }
    // baseInit runs before init, and both run only after every view field and listener above is
    // set.
    baseInit();
    init();
  }
  
  @Override
  public final <T> T getBean(Class<T> paramClass)
  {
    // Unchecked cast; putBean stores each value under its own class, so the cast matches for
    // values put there.
    return (T)beans_.get(paramClass);
  }
  
  @Override
  public final <T extends View> T internalFindViewById(int paramInt)
  {
    // Delegates to the activity's own lookup, which returns null before a layout is set or for an
    // unknown id.
    return findViewById(paramInt);
  }
  
  @Override
  public final <T> void putBean(Class<T> paramClass, T paramT)
  {
    beans_.put(paramClass, paramT);
  }
  
  @Override
  public final void setContentView(int paramInt)
  {
    // Notifies only after the parent has set the view, so onViewChanged sees the new hierarchy.
    // Calling any setContentView again rebinds the views and runs baseInit and init again.
    super.setContentView(paramInt);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public final void setIntent(Intent paramIntent)
  {
    // Replacing the intent runs injectExtras_ again, so only the keys present in the new intent
    // overwrite fields.
    super.setIntent(paramIntent);
    injectExtras_();
  }
  
  /**
   * Builds intents for this screen from any Context.
   */
  public static final class LoginActivityIntentBuilder
    extends ActivityIntentBuilder<LoginActivityIntentBuilder>
  {
    public LoginActivityIntentBuilder(Context paramContext)
    {
      super(paramContext, LoginActivity_.class);
    }
    
    @Override
    public final PostActivityStarter startForResult(int paramInt)
    {
      // With an Activity context, ActivityCompat starts the screen so a result can come back under
      // paramInt. Any other context falls back to a plain start with the same options, and the
      // request code is not used.
      Context localContext = context;
      if ((localContext instanceof Activity))
      {
        Activity localActivity = (Activity)localContext;
        Intent localIntent = intent;
        Bundle localBundle = lastOptions;
        ActivityCompat.startActivityForResult(localActivity, localIntent, paramInt, localBundle);
      }
      else
      {
        localContext.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }
  }
}
