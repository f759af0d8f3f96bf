/*
 * Forwards AdapterView item clicks, with all four listener arguments, to a static handler on the
 * form view stored as a LinearLayout; the int fixed at construction picks the view type and the
 * handler.
 */
package br.com.bradafen.forms;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

// Routes item clicks to the handler of the form view selected by kind.
public final class ItemClickRouter
  implements AdapterView.OnItemClickListener
{
  public final int kind;
  public final LinearLayout layout;
  
  public ItemClickRouter(LinearLayout paramLinearLayout, int paramInt)
  {
    this.kind = paramInt;
    this.layout = paramLinearLayout;
  }
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The stored layout must be the subtype that kind expects or the cast throws: 0 needs an
    // AudioFormViewV2 (the call after the switch), 1 a CustomCalendarView, anything else a
    // FileUploadFormView.
    switch (this.kind)
    {
    default: 
      FileUploadFormView.onItemClick((FileUploadFormView)this.layout, paramAdapterView, paramView, paramInt, paramLong);
      return;
    case 1: 
      CalendarScheduleFormView.CustomCalendarView.onCalendarItemClick((CalendarScheduleFormView.CustomCalendarView)this.layout, paramAdapterView, paramView, paramInt, paramLong);
      return;
    case 0: 
    }
    AudioFormViewV2.onAudioItemClick((AudioFormViewV2)this.layout, paramAdapterView, paramView, paramInt, paramLong);
  }
}
