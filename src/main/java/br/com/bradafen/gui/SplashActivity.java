/*
 * Splash screen. onCreate inflates the layout, checks that three required views exist, builds
 * SplashBindings and sets up app objects. init then shows the footer logo and schedules navigation
 * 3000 ms later on the main looper. Every ConnectionHandler callback (error, success, no
 * connection, canceled dialog) schedules navigation in the same way. Back removes all pending
 * callbacks from the handler before leaving.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import binding.SplashBindings;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;
import app.remote.SyncRequestHandler_;
import views.ViewFinder;

public final class SplashActivity
  extends BaseActivity
  implements ConnectionHandler
{
  public SplashBindings bindings;
  public final int splashDelayMs = 3000;
  /**
   * Created on first use and shared, so onBackPressed can cancel everything scheduleNavigation
   * posted.
   */
  public Handler delayHandler;

  public final void init() {
    // O logo do rodapé só aparece quando o layout também tem o texto "powered by"
    ImageView footerLogo = (ImageView)bindings.footerLogo;
    // Both views were already required in onCreate, so this check passes on that path.
    if ((footerLogo != null) && ((TextViewPlus)bindings.poweredByLabel != null)) {
      footerLogo.setVisibility(View.VISIBLE);
    }
    scheduleNavigation();
  }

  public final void scheduleNavigation()
  {
    try {
      if (delayHandler == null) {
        delayHandler = new Handler(Looper.getMainLooper());
      }
      // Each call posts one more delayed runnable, built from this activity and code 7. Two
      // callbacks in a row leave two pending posts.
      delayHandler.postDelayed(new androidx.activity.h(this, 7), splashDelayMs);
      return;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onBackPressed()
  {
    Handler handler = delayHandler;
    if (handler != null) {
      // A null token removes every pending callback and message; pressing Back within the 3000 ms
      // drops the scheduled navigation.
      handler.removeCallbacksAndMessages(null);
    }
    super.onBackPressed();
  }

  @Override
  public final void onConnectionError(int requestCode, int responseCode, Object result) {
    scheduleNavigation();
  }

  @Override
  public final void onConnectionSuccess(int requestCode, int responseCode, Object result) {
    scheduleNavigation();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Inflated with no parent, so the root view becomes the content as is.
    View view = getLayoutInflater().inflate(R.layout.activity_splash_activity, null, false);

    // id always holds the view last looked up. If iv_logo is found but lable_powered_by is
    // missing, the exception names lable_powered_by.
    int id = R.id.iv_logo;
    ImageView ivLogo = (ImageView)ViewFinder.findChildViewById(id, view);

    if (ivLogo != null)
    {
      id = R.id.lable_powered_by;
      TextViewPlus lablePoweredBy = (TextViewPlus)ViewFinder.findChildViewById(id, view);
      if (lablePoweredBy != null)
      {
        id = R.id.logo_rodape;
        ImageView logoRodape = (ImageView)ViewFinder.findChildViewById(id, view);
        if (logoRodape != null)
        {
          // The layout root must be a FrameLayout, or this cast throws.
          FrameLayout frameLayout = (FrameLayout)view;

          SplashBindings splashBindings = new SplashBindings(frameLayout, ivLogo, lablePoweredBy, logoRodape);
          bindings = splashBindings;

          setContentView(frameLayout);

          new FrameworkApp();

          SyncRequestHandler_.getInstance_(this);
          AppPrefsCripto_.getInstance_(this);

          // init runs after bindings is set and the content is shown, because it reads the
          // bindings.
          init();
          return;
        }
      }
    }
    String str = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  @Override
  public final void onDialogCanceled() {
    scheduleNavigation();
  }

  @Override
  public final void onNoConnection() {
    scheduleNavigation();
  }

  @Override
  public final void showLoading(boolean enabled)
  {
  }

}
