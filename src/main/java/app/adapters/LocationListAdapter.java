package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.ui.MessageListFragment;
import app.ui.TabClickListener;

public final class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.LocationViewHolder> {

    public List<ListagemLocaisUsuarioResponseDTO> items;
    public View.OnClickListener clickListener;
    public Context context;
    public int lastAnimatedPosition = -1;
    public boolean animateItems;
    /**
     * Static, so the selection is shared by every instance and outlives recreating the adapter. It
     * is compared against positions on each bind but is not changed in this class.
     */
    public static int selectedPosition = 0;

    public static final class LocationViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout itemView;

        public LocationViewHolder(FrameLayout itemView) {
            super(itemView);
            this.itemView = itemView;

        }
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        View itemView = holder.itemView;

        // Here you apply the animation when the view is bound
        if (position > lastAnimatedPosition && animateItems) {
            Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fadein);
            animation.setStartOffset(35 * position);  // Custom offset for each item animation
            itemView.startAnimation(animation);
            lastAnimatedPosition = position;  // Update the last animated position
        }

        // Clear the recycled view before binding
        ((TextViewPlus) holder.itemView.findViewById(R.id.field2)).setText("");
        ((CircleImageView) holder.itemView.findViewById(R.id.img_logo)).setImageDrawable(null);

        ((TextViewPlus) holder.itemView.findViewById(R.id.field2)).setText(items.get(position).getName());

        if(!items.get(position).getName().equals("todos")) {
            String logo = items.get(position).getLogoSecondary();

            if(((TextViewPlus) holder.itemView.findViewById(R.id.field2)).getText().equals("EXAMPLE HOSPITAL")){
                Utils.carregarLogoApp(logo, holder.itemView.findViewById(R.id.img_logo));
            }else{
                Utils.carregarLogoApp(logo, holder.itemView.findViewById(R.id.img_logo));
                int padding = (int) context.getResources().getDimension(R.dimen.padding34);
                holder.itemView.findViewById(R.id.img_logo).setPadding(padding, padding, padding, padding);
            }

            holder.itemView.findViewById(R.id.tvp_todos).setVisibility(View.GONE);

            if(selectedPosition == position) {
                // The latest bind of the selected position wins, so userAvatar follows whichever
                // view currently shows that row.
                MessageListFragment.userAvatar = holder.itemView.findViewById(R.id.img_logo);
            }
        }else{
            ((CircleImageView)holder.itemView.findViewById(R.id.img_logo)).setImageResource(R.color.gray_hint);

            if (selectedPosition == position) {
                MessageListFragment.userAvatar = holder.itemView.findViewById(R.id.img_logo);

                MessageListFragment.userAvatar.setBorderWidth(14);
                MessageListFragment.userAvatar.setBorderColor(Utils.parseColor("#80cccccc"));

                int padding = (int) context.getResources().getDimension(R.dimen.padding8);
                MessageListFragment.userAvatar.setPadding(padding, padding, padding, padding);

                ((TextViewPlus)holder.itemView.findViewById(R.id.tvp_todos)).setTextSize(context.getResources().getDimension(R.dimen.d12));

            }
            holder.itemView.findViewById(R.id.tvp_todos).setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(clickListener);
        // Click handling depends on this tag being refreshed on every bind, because recycled rows
        // keep their previous position.
        holder.itemView.setTag(new Integer(position));


    }

    public LocationListAdapter(ArrayList<ListagemLocaisUsuarioResponseDTO> items, TabClickListener clickListener, Context cont) {

        this.items = items;
        this.clickListener = clickListener;
        this.context = cont;

        animateItems = true;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(final ViewGroup parent,
                                                               final int viewType) {

        // The layout root must be a FrameLayout for this cast.
        final FrameLayout v = (FrameLayout) LayoutInflater.from(
                parent.getContext()).inflate(
                R.layout.item_lista_hospital_mensagem, parent, false
        );

        final LocationViewHolder vh = new LocationViewHolder(v);

        return vh;
    }

}
