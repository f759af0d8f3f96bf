/*
 * RecyclerView adapter that shows a list of user locations. Each row is inflated from
 * item_lista_locais and shows a name, a logo loaded by Utils.carregarLogoApp, and optionally an
 * action icon that marks associated locations with a green check. Every row shares one click
 * listener and holds its adapter position as the row view's tag.
 */
package app.ui.list;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

public final class LocationListAdapter extends RecyclerView.Adapter {
    public View.OnClickListener itemClickListener;
    /**
     * Kept by reference as passed in, so getItemCount and binding always read the caller's current
     * list.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> locations;
    public boolean showActions;

    public static final class LocationViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout rowLayout;

        public LocationViewHolder(FrameLayout rowLayout) {
            super(rowLayout);
            this.rowLayout = rowLayout;
        }
    }

    public LocationListAdapter(ArrayList<ListagemLocaisUsuarioResponseDTO> locations, boolean showActions, View.OnClickListener itemClickListener) {
        this.locations = locations;
        this.showActions = showActions;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public final int getItemCount() {
        return this.locations.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        LocationViewHolder locationViewHolder = (LocationViewHolder) holder;
        ((TextViewPlus) locationViewHolder.rowLayout.findViewById(R.id.field2)).setText(this.locations.get(i).getName());
        // The name was written to field2 just above. The check below reads it back from that view.
        String logoSecondary = this.locations.get(i).getLogoSecondary();
        if (((TextViewPlus) locationViewHolder.rowLayout.findViewById(R.id.field2)).getText().equals("CLINICA MODELO")) {
            Utils.carregarLogoApp(logoSecondary, (ImageView) locationViewHolder.rowLayout.findViewById(R.id.img_logo));
        } else {
            Utils.carregarLogoApp(logoSecondary, (ImageView) locationViewHolder.rowLayout.findViewById(R.id.img_logo));
        }
        // The same listener object is set on every row; the row's tag, set at the end, is what
        // tells the rows apart.
        locationViewHolder.rowLayout.setOnClickListener(this.itemClickListener);
        // The action icon shows only when showActions is true.
        if (this.showActions) {
            TextViewPlus textViewPlus = (TextViewPlus) locationViewHolder.rowLayout.findViewById(R.id.action01);
            // Grey is the default color; associated rows switch it to green.
            String str = "#666666";
            // On the first bind of a reused action view, its layout text is saved in the tag.
            // Later binds of unassociated rows can then put it back after a check icon replaced
            // it.
            if (textViewPlus.getTag() == null) {
                textViewPlus.setTag(textViewPlus.getText());
            }
            // Associated rows set the check icon, others restore the layout's icon text; both cases set the color.
            if (this.locations.get(i).isAssociated()) {
                textViewPlus.setText(R.string.icon_circle_check_full);
                str = "#46b43b";
            } else {
                textViewPlus.setText((CharSequence) textViewPlus.getTag());
            }
            textViewPlus.setTextColor(Color.parseColor(str));
            locationViewHolder.rowLayout.findViewById(R.id.action01).setVisibility(View.VISIBLE);
        } else {
            locationViewHolder.rowLayout.findViewById(R.id.action01).setVisibility(View.GONE);
        }
        // The position is stored as an Integer tag on the row, which is the View the shared click
        // listener receives.
        locationViewHolder.rowLayout.setTag(Integer.valueOf(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The inflated root must be a FrameLayout, because it is cast before the holder wraps it.
        return new LocationViewHolder((FrameLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lista_locais, viewGroup, false));
    }
}
