/*
 * Lists saved dynamic-form answers. Each row shows an order number and title, the last
 * modification time and a status text, along with edit, delete and sync controls. The text color
 * passed to the constructor is stored in a static field that each view holder reads when it is
 * created. So the constructor must run before any holder is built, and the latest adapter's color
 * applies to every holder created afterwards. Edit and delete taps go to two separate listeners,
 * and each receives the row position as the view's tag.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.List;

public final class OfflineFormAdapter extends RecyclerView.Adapter<OfflineFormAdapter.OfflineFormViewHolder> {

    public List<FormDinamicoEmbarcadoAnswersRealm> items;
    public Context context;
    public View.OnClickListener clickListener;
    /**
     * Static, so every adapter instance and every holder share one color value.
     */
    public static String textColor;
    public View.OnClickListener actionListener;

    public static final class OfflineFormViewHolder extends RecyclerView.ViewHolder {
        public TextViewPlus title;
        public TextViewPlus editButton;
        public TextViewPlus deleteButton;
        public Context context;
        public TextViewPlus lastUpdate;
        public TextViewPlus syncButton;
        public TextViewPlus status;

        /**
         * Reads the static textColor as it is at creation time, so changing it later does not
         * recolor existing holders.
         */
        public OfflineFormViewHolder(Context c, RelativeLayout itemView) {
            super(itemView);
            context = c;
            TextViewPlus icon = itemView.findViewById(R.id.tvp_icon);

            title = itemView.findViewById(R.id.tvp_title);

            editButton = itemView.findViewById(R.id.tvp_icon_edit);
            deleteButton = itemView.findViewById(R.id.tvp_icon_delete);
            lastUpdate = itemView.findViewById(R.id.tvp_lastupdate);
            syncButton = itemView.findViewById(R.id.bt_sync);
            status = itemView.findViewById(R.id.tvp_status);

            syncButton.setTextColor(Utils.parseColor(textColor));

            editButton.setTextColor(Utils.parseColor(textColor));
            deleteButton.setTextColor(Utils.parseColor(textColor));

            RelativeLayout cl = itemView.findViewById(R.id.ll_body);

        }

    }

    @Override
    public void onBindViewHolder(@NonNull OfflineFormViewHolder holder, int position) {
        final FormDinamicoEmbarcadoAnswersRealm item = items.get(position);

        // Example: order number 12 and title 'Intake' give '12 - Intake', while a null order
        // number shows the title alone. getDTO() and getResult() must both be non-null.
        holder.title.setText((item.getDTO().getResult().getNumeroOrdem() != null ? item.getDTO().getResult().getNumeroOrdem()+" - " : "") + item.getDTO().getResult().getTitle());
        holder.title.setTypeface(holder.title.getTypeface(), Typeface.BOLD);

        // The label comes from string resources, so it follows the device language. The stored
        // last-update value is appended as returned.
        holder.lastUpdate.setText(holder.context.getString(R.string.lb_modificado) + " " + item.realmGet$lastUpdate());

        holder.status.setText(item.realmGet$status());

        // Only the exact status "Não finalizado" gets #FFA500; any other status, including null,
        // gets #FF0000.
        if(item.realmGet$status() != null && item.realmGet$status().equals("Não finalizado")){
            holder.status.setTextColor(Utils.parseColor("#FFA500"));
        }else{
            holder.status.setTextColor(Utils.parseColor("#FF0000"));
        }

        holder.editButton.setOnClickListener(clickListener);
        holder.deleteButton.setOnClickListener(actionListener);
        // Each tag is an autoboxed Integer holding the position at bind time, which the two
        // listeners read to find the item.
        holder.editButton.setTag(position);
        holder.deleteButton.setTag(position);

    }

    public OfflineFormAdapter(Context c, List<FormDinamicoEmbarcadoAnswersRealm> data,  View.OnClickListener clickListener, View.OnClickListener al, String color) {
        this.items = data;
        this.context = c;
        this.clickListener = clickListener;
        this.actionListener = al;
        OfflineFormAdapter.textColor = color;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public OfflineFormViewHolder onCreateViewHolder(final ViewGroup parent,
                                                    final int viewType) {

        // Inflates from the adapter's context rather than the parent's, with attachToRoot false so
        // the RecyclerView attaches the row itself. The root must be a RelativeLayout.
        final RelativeLayout v = (RelativeLayout) LayoutInflater.from(
                context).inflate(
                R.layout.item_lista_form_offline, parent, false
        );

        final OfflineFormViewHolder vh = new OfflineFormViewHolder(context, v);

        return vh;
    }

}
