/*
 * Forwards a click to one of four static FormDinamicoActivity methods, passing the stored activity
 * and the clicked view; the int fixed at construction picks which one.
 */
package br.com.bradafen.forms;

import android.view.View;

// Routes clicks to the FormDinamicoActivity handler selected by kind.
public final class FormDinamicoClickHandler
  implements View.OnClickListener
{
  public final FormDinamicoActivity activity;
  public final int kind;
  
  public FormDinamicoClickHandler(FormDinamicoActivity paramFormDinamicoActivity, int paramInt)
  {
    this.kind = paramInt;
    this.activity = paramFormDinamicoActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (this.kind)
    {
    // Every kind except 0, 1 and 2 ends up here.
    default: 
      FormDinamicoActivity.headerBackClick(this.activity, paramView);
      return;
    case 1: 
      FormDinamicoActivity.cancelarSairForm(this.activity, paramView);
      return;
    case 2: 
      FormDinamicoActivity.dismissRascunhoDialog(this.activity, paramView);
      return;
    // Kind 0 leaves the switch and runs cancelarSalvarOffline below.
    case 0: 
    }
    FormDinamicoActivity.cancelarSalvarOffline(this.activity, paramView);
  }
}
