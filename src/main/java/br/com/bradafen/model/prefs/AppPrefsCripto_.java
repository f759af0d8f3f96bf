/*
 * Subclass of AppPrefsCripto whose static getInstance_ factories build a new instance on every
 * call. Each construction runs the parent constructor, which reuses the process-wide encrypted
 * store, and init_ does no extra work.
 */
package br.com.bradafen.model.prefs;

import android.content.Context;

public final class AppPrefsCripto_
  extends AppPrefsCripto
{
  private Context context_;
  private Object rootFragment_;
  
  private AppPrefsCripto_(Context context) {
    super(context);
    this.context_ = context;
    init_();
  }
  
  private AppPrefsCripto_(Context context, Object rootFragment) {
    super(context);
    this.context_ = context;
    this.rootFragment_ = rootFragment;
    init_();
  }
  
  public static AppPrefsCripto_ getInstance_(Context context) {
    return new AppPrefsCripto_(context);
  }
  
  public static AppPrefsCripto_ getInstance_(Context context, Object rootFragment) {
    return new AppPrefsCripto_(context, rootFragment);
  }
  
  private void init_() {
  }
  
  /**
   * Only swaps this subclass's context_; the parent's context and the opened store are unchanged.
   */
  public void rebind(Context context) {
    this.context_ = context;
    init_();
  }
}
