/*
 * Forwards a click to one of three static FormDinamicoActivity methods, passing the stored
 * activity and the clicked view; the int fixed at construction picks which one.
 */
package br.com.bradafen.forms;

import android.view.View;

// Routes clicks to the FormDinamicoActivity handler selected by kind.
public final class FormDinamicoTertiaryClickHandler
  implements View.OnClickListener
{
  public final FormDinamicoActivity activity;
  public final int kind;
  
  public FormDinamicoTertiaryClickHandler(FormDinamicoActivity paramFormDinamicoActivity, int paramInt)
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
      FormDinamicoActivity.confirmarRascunhoClick(this.activity, paramView);
      return;
    case 1: 
      FormDinamicoActivity.headerSalvarRascunhoClick(this.activity, paramView);
      return;
    // Kind 0 leaves the switch and runs dismissCancelDialog below.
    case 0: 
    }
    FormDinamicoActivity.dismissCancelDialog(this.activity, paramView);
  }
}
