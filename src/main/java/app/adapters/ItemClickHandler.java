/*
 * Forwards a click on a GroupsAdapter cell to the ItemListener, passing the item currently stored
 * in the holder's cell together with the holder itself.
 */
package app.adapters;

import android.view.View;

public final class ItemClickHandler
    implements View.OnClickListener {
  public final GroupsAdapter.GroupViewHolder holder;
  
  public final GroupsAdapter.ItemListener listener;
  
  public ItemClickHandler(GroupsAdapter.GroupViewHolder holder, GroupsAdapter.ItemListener listener) {
    this.holder = holder;
    this.listener = listener;
  }
  
  @Override
  public final void onClick(View view) {
    this.listener.onItemClick(this.holder.view.getItem(), this.holder);
  }
}
