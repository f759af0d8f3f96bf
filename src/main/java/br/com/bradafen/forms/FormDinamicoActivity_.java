/*
 * Subclass of the form activity that fills its fields from the launching Intent's extras, keeps
 * one flag across recreation, binds layout views and button handlers, and offers a fluent builder
 * for starting it. onCreate swaps in this instance's view notifier, runs init_ (helpers, extras,
 * saved state) and the superclass onCreate, then restores the previous notifier and sets the
 * layout. Each setContentView override fires the notifier, which calls onViewChanged to look up
 * views, attach the four click handlers and only then call baseInit and init. Dialog show and hide
 * calls are handed to the UI thread.
 */
package br.com.bradafen.forms;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import androidx.core.app.ActivityCompat;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;
import app.ui.widgets.PageIndicator;

/**
 * Holds beans in the beans_ map, answers view lookups through internalFindViewById for HasViews,
 * and receives the layout-ready callback in onViewChanged.
 */
public final class FormDinamicoActivity_
  extends FormDinamicoActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  /**
   * Each key equals the literal string that injectExtras_ reads and that the builder method of the
   * same name writes; injectExtras_ uses the literals rather than these constants, so renaming a
   * constant alone does not change what is read.
   */
  public static final String ACTION_PATH_EXTRA = "actionPath";
  public static final String ATTENDANCE_ID_EXTRA = "attendanceId";
  public static final String COMPANY_INFO_EXTRA = "companyInfo";
  public static final String FORMULARIO_EXTRA = "formulario";
  public static final String HASH_FORM_PARAMETERS_EXTRA = "hashFormParameters";
  public static final String IS_AGENDAMENTO_EXTRA = "isAgendamento";
  public static final String IS_ATENDIMENTO_EXTRA = "isAtendimento";
  public static final String IS_CADASTRO_EXTRA = "isCadastro";
  public static final String IS_EDIT_EXTRA = "isEdit";
  public static final String IS_FROM_NEW_MENU_PRINCIPAL_EXTRA = "isFromNewMenuPrincipal";
  public static final String IS_PESQUISA_EXTRA = "isPesquisa";
  public static final String IS_RASCUNHO_EXTRA = "isRascunho";
  public static final String IS_REGISTRO_AMOSTRA_EXTRA = "isRegistroAmostra";
  public static final String IS_SUB_FORM_EXTRA = "isSubForm";
  public static final String IS_SUB_FORM_REVISION_EXTRA = "isSubFormRevision";
  public static final String LISTA_HTML_CHECKINS_EXTRA = "listaHtmlCheckins";
  public static final String OFFLINE_FORM_EDITION_EXTRA = "offlineFormEdition";
  public static final String QUERY_STRING_EXTRA = "queryString";
  public static final String SERVICE_ID_EXTRA = "serviceId";
  public static final String SHOW_INF_EDIT_OFFLINE_FORM_EXTRA = "showInfEditOfflineForm";
  public static final String UNIDADE_EXAME_AGENDADO_EXTRA = "unidadeExameAgendado";
  public static final String VALUES_TO_EDIT_EXTRA = "valuesToEdit";
  /**
   * Local to this instance: onCreate makes it the current notifier while init_ registers this
   * activity, and every setContentView override fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Keyed by class; getBean returns null for a class that putBean never stored.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();
  
  /**
   * Runs before super.onCreate, so the superclass onCreate already sees app, prefs, util, utils
   * and every injected extra.
   */
  private void init_(Bundle paramBundle)
  {
    BaseActivity.prefsdeprecated = new UserPrefs_(this);
    // Registers with whichever notifier is current; onCreate has swapped in onViewChangedNotifier_
    // just before, so that notifier is the one that later calls onViewChanged.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.app = FrameworkApp_.instance;
    this.prefs = AppPrefsCripto_.getInstance_(this, null);
    this.util = Utils_.getInstance_(this, null);
    this.utils = Utils_.getInstance_(this, null);
    this.prefs = AppPrefsCripto_.getInstance_(this, null);
    // Extras are injected before the saved state is read, and the two touch different fields, so
    // neither overwrites the other.
    injectExtras_();
    restoreSavedInstanceState_(paramBundle);
  }
  
  private void injectExtras_()
  {
    // getExtras returns null when the Intent carries no extras; then every field keeps the value
    // it already had.
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      // Every key is tested with containsKey, so an absent extra leaves the field as it is instead
      // of setting it to null or false; this matters when setIntent runs injection again with a
      // new Intent.
      if (localBundle.containsKey("formulario")) {
        // The cast throws ClassCastException if the extra under this key holds some other
        // Serializable type.
        this.formulario = ((FormDinamicoDTO)localBundle.getSerializable("formulario"));
      }
      if (localBundle.containsKey("attendanceId")) {
        this.attendanceId = localBundle.getString("attendanceId");
      }
      if (localBundle.containsKey("isRascunho")) {
        this.isRascunho = localBundle.getBoolean("isRascunho");
      }
      if (localBundle.containsKey("isFromNewMenuPrincipal")) {
        // Written to a static field of the parent class, so the value is shared by all instances
        // and outlives this activity.
        FormDinamicoActivity.isFromNewMenuPrincipal = localBundle.getBoolean("isFromNewMenuPrincipal");
      }
      if (localBundle.containsKey("listaHtmlCheckins")) {
        // The builder stores this extra from an ArrayList<String>, which is what
        // getStringArrayList reads back.
        this.listaHtmlCheckins = localBundle.getStringArrayList("listaHtmlCheckins");
      }
      if (localBundle.containsKey("isPesquisa")) {
        this.isPesquisa = localBundle.getBoolean("isPesquisa");
      }
      if (localBundle.containsKey("isSubForm")) {
        this.isSubForm = localBundle.getBoolean("isSubForm");
      }
      if (localBundle.containsKey("isCadastro")) {
        this.isCadastro = localBundle.getBoolean("isCadastro");
      }
      if (localBundle.containsKey("isRegistroAmostra")) {
        this.isRegistroAmostra = localBundle.getBoolean("isRegistroAmostra");
      }
      if (localBundle.containsKey("isAtendimento")) {
        this.isAtendimento = localBundle.getBoolean("isAtendimento");
      }
      if (localBundle.containsKey("offlineFormEdition")) {
        this.offlineFormEdition = localBundle.getBoolean("offlineFormEdition");
      }
      if (localBundle.containsKey("serviceId")) {
        this.serviceId = localBundle.getString("serviceId");
      }
      if (localBundle.containsKey("unidadeExameAgendado")) {
        this.unidadeExameAgendado = localBundle.getString("unidadeExameAgendado");
      }
      if (localBundle.containsKey("hashFormParameters")) {
        this.hashFormParameters = localBundle.getString("hashFormParameters");
      }
      if (localBundle.containsKey("actionPath")) {
        this.actionPath = localBundle.getString("actionPath");
      }
      if (localBundle.containsKey("companyInfo")) {
        this.companyInfo = ((CompanyInfo)localBundle.getSerializable("companyInfo"));
      }
      if (localBundle.containsKey("isEdit")) {
        this.isEdit = localBundle.getBoolean("isEdit");
      }
      if (localBundle.containsKey("isSubFormRevision")) {
        this.isSubFormRevision = localBundle.getBoolean("isSubFormRevision");
      }
      if (localBundle.containsKey("queryString")) {
        this.queryString = localBundle.getString("queryString");
      }
      if (localBundle.containsKey("valuesToEdit")) {
        this.valuesToEdit = localBundle.getString("valuesToEdit");
      }
      if (localBundle.containsKey("showInfEditOfflineForm")) {
        this.showInfEditOfflineForm = localBundle.getBoolean("showInfEditOfflineForm");
      }
      if (localBundle.containsKey("isAgendamento")) {
        this.isAgendamento = localBundle.getBoolean("isAgendamento");
      }
    }
  }
  
  /**
   * Three overloads exist because startForResult must route the result to a platform fragment, a
   * support fragment or the plain context.
   */
  public static IntentBuilder_ intent(Fragment paramFragment)
  {
    return new IntentBuilder_(paramFragment);
  }
  
  public static IntentBuilder_ intent(Context paramContext)
  {
    return new IntentBuilder_(paramContext);
  }
  
  public static IntentBuilder_ intent(androidx.fragment.app.Fragment paramFragment)
  {
    return new IntentBuilder_(paramFragment);
  }
  
  /**
   * paramBundle is null on a first launch; the flag then keeps its default.
   */
  private void restoreSavedInstanceState_(Bundle paramBundle)
  {
    if (paramBundle == null) {
      return;
    }
    // getBoolean returns false if the key is missing from the saved bundle.
    this.fromScreenOrientationChange = paramBundle.getBoolean("fromScreenOrientationChange");
  }
  
  @Override
  public <T> T getBean(Class<T> paramClass)
  {
    // Unchecked cast: the stored object is returned as T, and null comes back for a class never
    // registered.
    return (T)this.beans_.get(paramClass);
  }
  
  @Override
  public void hideDialogo()
  {
    // The superclass call runs inside a Runnable on the UI thread through UiThreadExecutor, so the
    // dialog is hidden on the main thread.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        // The qualified super call reaches the parent implementation; a plain hideDialogo() here
        // would call this override again.
        FormDinamicoActivity_.super.hideDialogo();
      }
    }, 0L);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    // Lets the notifier look views up on this activity; returns null when the id is not in the
    // current layout.
    return findViewById(paramInt);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    // replaceNotifier returns the notifier that was current, kept so it can be put back after
    // initialisation.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(paramBundle);
    // Called after init_, so fields from extras and saved state are set before the parent's
    // onCreate runs.
    super.onCreate(paramBundle);
    // Restoring the previous notifier stops objects created afterwards from registering with this
    // activity's notifier.
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Passes through the override below, which fires onViewChangedNotifier_ and so runs
    // onViewChanged once the layout is inflated.
    setContentView(R.layout.actv_form_dinamico);
  }
  
  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Written under the same key that restoreSavedInstanceState_ reads, so the flag is true after
    // recreation only if it was true when saved.
    paramBundle.putBoolean("fromScreenOrientationChange", this.fromScreenOrientationChange);
  }
  
  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // Each lookup returns null when the id is missing from the inflated layout; only the four
    // buttons are null-checked below.
    this.header = ((AppHeaderView)paramHasViews.internalFindViewById(R.id.header));
    this.btAnterior = ((ButtonPlus)paramHasViews.internalFindViewById(R.id.bt_anterior));
    this.btProximo = ((ButtonPlus)paramHasViews.internalFindViewById(R.id.bt_proximo));
    this.btConfirmar = ((ButtonPlus)paramHasViews.internalFindViewById(R.id.bt_confirmar));
    this.btAdicionar = ((ButtonPlus)paramHasViews.internalFindViewById(R.id.bt_adicionar));
    this.llPageIndicator = ((LinearLayout)paramHasViews.internalFindViewById(R.id.ll_page_indicator));
    this.svPageIndicator = ((HorizontalScrollView)paramHasViews.internalFindViewById(R.id.sv_page_indicator));
    this.fragSubform = ((FrameLayout)paramHasViews.internalFindViewById(R.id.frag_subform));
    this.viewloading = ((LoadingView)paramHasViews.internalFindViewById(R.id.viewloading));
    this.tvpLableCarregando = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.tvp_lable_carregando));
    this.llTabList = ((LinearLayout)paramHasViews.internalFindViewById(R.id.ll_tab_list));
    this.llLoadingContainer = ((LinearLayout)paramHasViews.internalFindViewById(R.id.ll_loading_container));
    this.stateProgressBar = ((PageIndicator)paramHasViews.internalFindViewById(R.id.your_state_progress_bar_id));
    this.rlPageControl = ((RelativeLayout)paramHasViews.internalFindViewById(R.id.rl_page_control));
    // One View variable is reused for each button; each listener calls the matching page or action
    // method on this activity.
    View localView = this.btAnterior;
    if (localView != null) {
      localView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          FormDinamicoActivity_.this.antPagina();
        }
      });
    }
    localView = this.btAdicionar;
    if (localView != null) {
      localView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          FormDinamicoActivity_.this.adicionar();
        }
      });
    }
    localView = this.btProximo;
    if (localView != null) {
      localView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          FormDinamicoActivity_.this.proxPagina();
        }
      });
    }
    localView = this.btConfirmar;
    if (localView != null) {
      localView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          FormDinamicoActivity_.this.confirmar();
        }
      });
    }
    // Runs after every view field and click handler is set, so baseInit and init can use them.
    baseInit();
    init();
  }
  
  @Override
  public <T> void putBean(Class<T> paramClass, T paramT)
  {
    this.beans_.put(paramClass, paramT);
  }
  
  @Override
  public void setContentView(int paramInt)
  {
    // Listeners are notified only after the superclass has set the content, so the views they look
    // up already exist.
    super.setContentView(paramInt);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setIntent(Intent paramIntent)
  {
    // Extras of the new Intent replace matching fields; fields whose key is absent keep their
    // earlier values.
    super.setIntent(paramIntent);
    injectExtras_();
  }
  
  @Override
  public void showDialogo(final String paramString1, final String paramString2)
  {
    // Both parameters are final so the anonymous Runnable can pass them to the superclass call on
    // the UI thread.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        FormDinamicoActivity_.super.showDialogo(paramString1, paramString2);
      }
    }, 0L);
  }
  
  /**
   * Chained setters put extras on the Intent, and startForResult launches it through whichever
   * caller built the builder.
   */
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;
    
    /**
     * Tried in this order: support fragment, platform fragment, Activity context, then any other
     * context; only the platform fragment and Activity paths pass lastOptions together with the
     * request code.
     */
    @Override
    public PostActivityStarter startForResult(int paramInt)
    {
      androidx.fragment.app.Fragment localFragment = this.fragmentSupport_;
      if (localFragment != null) {
        localFragment.startActivityForResult(this.intent, paramInt);
      } else {
        Fragment localFragment2 = this.fragment_;
        if (localFragment2 != null) {
          localFragment2.startActivityForResult(this.intent, paramInt, this.lastOptions);
        } else {
          Context localContext = this.context;
          if ((localContext instanceof Activity))
          {
            Activity localActivity = (Activity)localContext;
            Intent localIntent = this.intent;
            Bundle localBundle = this.lastOptions;
            ActivityCompat.startActivityForResult(localActivity, localIntent, paramInt, localBundle);
          }
          else
          {
            // A context that is not an Activity cannot receive a result, so the request code goes
            // unused on this path.
            localContext.startActivity(this.intent, this.lastOptions);
          }
        }
      }
      // Returned with the builder's context whichever branch started the activity.
      return new PostActivityStarter(this.context);
    }
    
    public IntentBuilder_(Fragment paramFragment)
    {
      // The fragment's host activity becomes the Intent's context, and the fragment is kept to
      // start the activity for result.
      super(paramFragment.getActivity(), FormDinamicoActivity_.class);
      this.fragment_ = paramFragment;
    }
    
    /**
     * With only a context, both fragment fields stay null, so startForResult uses the context
     * branches.
     */
    public IntentBuilder_(Context paramContext)
    {
      super(paramContext, FormDinamicoActivity_.class);
    }
    
    public IntentBuilder_(androidx.fragment.app.Fragment paramFragment)
    {
      // Same as the platform-fragment constructor but stored in fragmentSupport_, which
      // startForResult checks first.
      super(paramFragment.getActivity(), FormDinamicoActivity_.class);
      this.fragmentSupport_ = paramFragment;
    }
    
    /**
     * Each setter puts one extra under the key injectExtras_ reads and returns the builder for
     * chaining; leaving a setter out leaves that field untouched on the activity.
     */
    public IntentBuilder_ actionPath(String paramString)
    {
      return super.extra("actionPath", paramString);
    }
    
    public IntentBuilder_ attendanceId(String paramString)
    {
      return super.extra("attendanceId", paramString);
    }
    
    public IntentBuilder_ companyInfo(CompanyInfo paramCompanyInfo)
    {
      return super.extra("companyInfo", paramCompanyInfo);
    }
    
    /**
     * Stored as a Serializable, matching the getSerializable cast in injectExtras_.
     */
    public IntentBuilder_ formulario(FormDinamicoDTO paramFormDinamicoDTO)
    {
      return super.extra("formulario", paramFormDinamicoDTO);
    }
    
    public IntentBuilder_ hashFormParameters(String paramString)
    {
      return super.extra("hashFormParameters", paramString);
    }
    
    public IntentBuilder_ isAgendamento(boolean paramBoolean)
    {
      return super.extra("isAgendamento", paramBoolean);
    }
    
    public IntentBuilder_ isAtendimento(boolean paramBoolean)
    {
      return super.extra("isAtendimento", paramBoolean);
    }
    
    public IntentBuilder_ isCadastro(boolean paramBoolean)
    {
      return super.extra("isCadastro", paramBoolean);
    }
    
    public IntentBuilder_ isEdit(boolean paramBoolean)
    {
      return super.extra("isEdit", paramBoolean);
    }
    
    public IntentBuilder_ isFromNewMenuPrincipal(boolean paramBoolean)
    {
      return super.extra("isFromNewMenuPrincipal", paramBoolean);
    }
    
    public IntentBuilder_ isPesquisa(boolean paramBoolean)
    {
      return super.extra("isPesquisa", paramBoolean);
    }
    
    public IntentBuilder_ isRascunho(boolean paramBoolean)
    {
      return super.extra("isRascunho", paramBoolean);
    }
    
    public IntentBuilder_ isRegistroAmostra(boolean paramBoolean)
    {
      return super.extra("isRegistroAmostra", paramBoolean);
    }
    
    public IntentBuilder_ isSubForm(boolean paramBoolean)
    {
      return super.extra("isSubForm", paramBoolean);
    }
    
    public IntentBuilder_ isSubFormRevision(boolean paramBoolean)
    {
      return super.extra("isSubFormRevision", paramBoolean);
    }
    
    /**
     * An ArrayList<String> is stored, matching getStringArrayList in injectExtras_.
     */
    public IntentBuilder_ listaHtmlCheckins(ArrayList<String> paramArrayList)
    {
      return super.extra("listaHtmlCheckins", paramArrayList);
    }
    
    public IntentBuilder_ offlineFormEdition(boolean paramBoolean)
    {
      return super.extra("offlineFormEdition", paramBoolean);
    }
    
    public IntentBuilder_ queryString(String paramString)
    {
      return super.extra("queryString", paramString);
    }
    
    public IntentBuilder_ serviceId(String paramString)
    {
      return super.extra("serviceId", paramString);
    }
    
    public IntentBuilder_ showInfEditOfflineForm(boolean paramBoolean)
    {
      return super.extra("showInfEditOfflineForm", paramBoolean);
    }
    
    public IntentBuilder_ unidadeExameAgendado(String paramString)
    {
      return super.extra("unidadeExameAgendado", paramString);
    }
    
    public IntentBuilder_ valuesToEdit(String paramString)
    {
      return super.extra("valuesToEdit", paramString);
    }
  }
}
