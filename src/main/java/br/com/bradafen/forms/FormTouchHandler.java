/*
 * Forwards touch events to a static handler on one of three owner types, casting the stored target
 * to the type that kind names and returning that handler's result as the consumed flag.
 */
package br.com.bradafen.forms;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import br.com.bradafen.gui.BaseActivity;

// Routes touch events to the handler of the target selected by kind.
public final class FormTouchHandler
  implements View.OnTouchListener
{
  public final KeyEvent.Callback target;
  public final int kind;
  
  public FormTouchHandler(KeyEvent.Callback paramCallback, int paramInt)
  {
    this.kind = paramInt;
    this.target = paramCallback;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Kind 0 needs a SimpleSelectFormView target, 1 a SimpleSelectListFormView and any other value
    // a BaseActivity; a mismatch throws ClassCastException.
    switch (this.kind)
    {
    case 0: 
      return SimpleSelectFormView.onFieldTouch((SimpleSelectFormView)this.target, paramView, paramMotionEvent);
    case 1: 
      return SimpleSelectListFormView.onListTouch((SimpleSelectListFormView)this.target, paramView, paramMotionEvent);
    }
    return BaseActivity.invokeOverlayTouchLambda((BaseActivity)this.target, paramView, paramMotionEvent);
  }
}
