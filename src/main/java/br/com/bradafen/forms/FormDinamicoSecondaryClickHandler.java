/*
 * Forwards a click to one of three static FormDinamicoActivity methods, passing the stored
 * activity and the clicked view; the int fixed at construction picks which one.
 */
package br.com.bradafen.forms;

import android.view.View;

// Routes clicks to the FormDinamicoActivity handler selected by kind.
public final class FormDinamicoSecondaryClickHandler
  implements View.OnClickListener
{
  public final FormDinamicoActivity activity;
  public final int kind;
  
  public FormDinamicoSecondaryClickHandler(FormDinamicoActivity paramFormDinamicoActivity, int paramInt)
  {
    this.kind = paramInt;
    this.activity = paramFormDinamicoActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (this.kind)
    {
    // Any kind other than 0 and 1 lands here.
    default: 
      FormDinamicoActivity.headerCancelarClick(this.activity, paramView);
      return;
    case 1: 
      FormDinamicoActivity.dismissCancelOnlineDialog(this.activity, paramView);
      return;
    // Kind 0 leaves the switch and runs cancelarSairDialog below.
    case 0: 
    }
    FormDinamicoActivity.cancelarSairDialog(this.activity, paramView);
  }
}
