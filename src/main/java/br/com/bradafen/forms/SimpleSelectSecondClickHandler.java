/*
 * Forwards a click to one of two static SimpleSelectFormView methods, passing the stored view and
 * the clicked view, chosen by kind.
 */
package br.com.bradafen.forms;

import android.view.View;

// Routes clicks to the SimpleSelectFormView handler selected by kind.
public final class SimpleSelectSecondClickHandler
  implements View.OnClickListener
{
  public final int kind;
  public final SimpleSelectFormView view;
  
  public SimpleSelectSecondClickHandler(SimpleSelectFormView paramSimpleSelectFormView, int paramInt)
  {
    this.kind = paramInt;
    this.view = paramSimpleSelectFormView;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (this.kind)
    {
    // Any nonzero kind lands here; kind 0 leaves the switch and runs onTextClick.
    default: 
      SimpleSelectFormView.onButtonClick(this.view, paramView);
      return;
    case 0: 
    }
    SimpleSelectFormView.onTextClick(this.view, paramView);
  }
}
