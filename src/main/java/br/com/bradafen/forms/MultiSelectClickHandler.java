/*
 * Forwards a click to one of two static MultiSelectFormView search-popup launchers, passing the
 * stored view and the clicked view.
 */
package br.com.bradafen.forms;

import android.view.View;

// Routes clicks to the MultiSelectFormView handler selected by kind.
public final class MultiSelectClickHandler
  implements View.OnClickListener
{
  public final int kind;
  public final MultiSelectFormView view;
  
  public MultiSelectClickHandler(MultiSelectFormView paramMultiSelectFormView, int paramInt)
  {
    this.kind = paramInt;
    this.view = paramMultiSelectFormView;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (this.kind)
    {
    // Any nonzero kind lands here; kind 0 leaves the switch and runs launchSearchPopup.
    default: 
      MultiSelectFormView.launchExtensaSearchPopup(this.view, paramView);
      return;
    case 0: 
    }
    MultiSelectFormView.launchSearchPopup(this.view, paramView);
  }
}
