package br.com.bradafen;

import app.remote.SyncRequestHandler_;

import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;

/**
 * The @EApplication subclass of FrameworkApp: it publishes the running instance under the names the
 * other classes read and injects the beans before FrameworkApp.onCreate runs.
 */
public final class FrameworkApp_
  extends FrameworkApp
{
  public static FrameworkApp_ instance;
  public static FrameworkApp_ INSTANCE;
  public static FrameworkApp_ INSTANCE_;
  public static FrameworkApp_ N;
  public static FrameworkApp_ application;

  public static FrameworkApp_ getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    instance = this;
    INSTANCE = this;
    INSTANCE_ = this;
    N = this;
    application = this;
    FrameworkApp.instance = this;
    init_();
    super.onCreate();
    // EndPointPrefsCripto names its store after FrameworkApp.currentUser, which super.onCreate builds
    endPointPrefs = EndPointPrefsCripto_.getInstance_(this);
  }

  private void init_() {
    appPrefs = AppPrefsCripto_.getInstance_(this);
    this.appBean = SyncRequestHandler_.getInstance_(this, null);
  }
}
