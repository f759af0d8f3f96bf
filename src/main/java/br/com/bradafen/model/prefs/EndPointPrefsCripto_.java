/*
 * Subclass of EndPointPrefsCripto whose static getInstance_ factories create a new instance per
 * call. Each construction runs the parent constructor, which picks the file name and reuses or
 * opens the static store; init_ does nothing.
 */
package br.com.bradafen.model.prefs;

import android.content.Context;

public final class EndPointPrefsCripto_
  extends EndPointPrefsCripto
{
  private Context context_;
  private Object rootFragment_;
  
  private EndPointPrefsCripto_(Context context) {
    super(context);
    this.context_ = context;
    init_();
  }
  
  private EndPointPrefsCripto_(Context context, Object rootFragment) {
    super(context);
    this.context_ = context;
    this.rootFragment_ = rootFragment;
    init_();
  }
  
  public static EndPointPrefsCripto_ getInstance_(Context context) {
    return new EndPointPrefsCripto_(context);
  }
  
  public static EndPointPrefsCripto_ getInstance_(Context context, Object rootFragment) {
    return new EndPointPrefsCripto_(context, rootFragment);
  }
  
  private void init_() {
  }
  
  /**
   * Only replaces this subclass's context_; the parent's context, file name and store stay as they
   * were.
   */
  public void rebind(Context context) {
    this.context_ = context;
    init_();
  }
}
