/*
 * Lists MensagemDTO messages in MensagemItemView rows and keeps track of a multi-selection.
 * onBindViewHolder tags each row with its position and loads company logos from the realm only
 * when a message's company differs from the last one loaded. It then binds the message and paints
 * checked or selected rows grey. select and deselect keep the static selectedPositions, the
 * instance selectedItems and each message's checked flag in step. They also call
 * MessageListFragment to toggle its delete bar when the selection becomes non-empty or empty, and
 * to update the selection count in the title.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.exam.MensagemItemView;
import app.exam.MensagemItemViewGenerated;
import app.ui.MessageItemClickListener;
import app.ui.MessageListFragment;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.ws.MensagemDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import io.realm.u_2;

import java.util.ArrayList;
import java.util.List;

public final class LocationsAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Static, so every adapter instance shares the same selected positions and they outlive any
   * single adapter. The list holds Integer positions, not message identities.
   */
  public static ArrayList selectedPositions = new ArrayList<>();
  
  public View.OnClickListener clickListener;
  
  /**
   * Company id of the last row whose logos were loaded; logos holds the result for that company.
   */
  public String lastCompanyId = "";
  
  public ArrayList selectedItems = new ArrayList<>();
  
  /**
   * Reused for each row until the company id changes. If the lookup throws, the previous logos are
   * kept and passed to bind.
   */
  public String[] logos;
  
  public List<MensagemDTO> messages;
  
  /**
   * Used only to call getSecundaryLogoById with the realm, the company id and the current user id.
   */
  public final LocaisUsuarioRealm mtemp;
  
  public u_2 realm;
  
  public LocationsAdapter(Context context, ArrayList messages, MessageItemClickListener clickListener) {
    this.messages = messages;
    this.clickListener = clickListener;
    this.realm = FrameworkApp.getRealm(context);
    this.mtemp = new LocaisUsuarioRealm();
  }
  
  @Override
  public final int getItemCount() {
    return this.messages.size();
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    View itemView = viewHolder.itemView;
    MensagemItemView mensagemItemView = (MensagemItemView)itemView;
    itemView.setOnClickListener(this.clickListener);
    viewHolder.itemView.setTag(new Integer(position));
    mensagemItemView.setTag(new Integer(position));
    // Logos are looked up again only when the company changes from the previous row.
    if (!this.messages.get(position).getAppCompanyId().equals(this.lastCompanyId)) {
      String str = this.messages.get(position).getAppCompanyId();
      try {
        this.logos = this.mtemp.getSecundaryLogoById(this.realm, str, FrameworkApp.currentUser.getUserId());
      } catch (Exception exception) {
        exception.printStackTrace();
      } 
      this.lastCompanyId = this.messages.get(position).getAppCompanyId();
    } 
    mensagemItemView.bind(this.messages.get(position), position, this.logos, this.messages);
    int color;
    // Checked messages get the #ebebeb background and all others get white. The loop below also
    // greys any row whose position is in selectedPositions and swaps its logo for the selection
    // icon.
    if (this.messages.get(position).isChecked()) {
      color = Color.parseColor("#ebebeb");
    } else {
      color = Color.parseColor("#FFFFFF");
    } 
    mensagemItemView.setBackgroundColor(color);
    for (int i = 0; i < selectedPositions.size(); i++) {
      if (((Integer)selectedPositions.get(i)).intValue() == position) {
        mensagemItemView.findViewById(R.id.img_logo_local).setVisibility(View.GONE);
        mensagemItemView.findViewById(R.id.tvp_icon_select).setVisibility(View.VISIBLE);
        mensagemItemView.setBackgroundColor(Color.parseColor("#ebebeb"));
      } 
    } 
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    // The item view is given this adapter when it is constructed. It is built in code, so
    // onFinishInflate is called directly.
    MensagemItemViewGenerated itemView = new MensagemItemViewGenerated(context, this);
    itemView.onFinishInflate();
    return new LocationViewHolder(itemView);
  }
  
  public final void select(int position) {
    // A position that is already selected is ignored. On the first selection the delete bar is
    // toggled before the position is added.
    if (!selectedPositions.contains(Integer.valueOf(position))) {
      if (selectedPositions.size() == 0)
        MessageListFragment.toggleDeleteBar(); 
      // The position and the message are appended together, so index i in selectedPositions and
      // index i in selectedItems refer to the same selection, and deselect relies on that.
      selectedPositions.add(Integer.valueOf(position));
      this.messages.get(position).setChecked(true);
      this.selectedItems.add(this.messages.get(position));
      MessageListFragment.setSelectionTitle(selectedPositions.size());
    } 
  }
  
  public final void deselect(int position) {
    try {
      // The matching entry is removed at the same index from both lists. A position that is not
      // selected changes nothing, and any exception is printed and swallowed.
      for (int index = 0; index < selectedPositions.size(); index++) {
        if (((Integer)selectedPositions.get(index)).intValue() == position) {
          if (selectedPositions.size() > 0)
            selectedPositions.remove(index); 
          if (this.selectedItems.size() > 0)
            this.selectedItems.remove(index); 
          this.messages.get(position).setChecked(false);
          MessageListFragment.setSelectionTitle(selectedPositions.size());
          // Removing the last selection toggles the delete bar again.
          if (selectedPositions.size() == 0)
            MessageListFragment.toggleDeleteBar(); 
        } 
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  public static final class LocationViewHolder
      extends RecyclerView.ViewHolder {
    public LocationViewHolder(MensagemItemViewGenerated itemView) {
      super(itemView);
    }
  }
}
