/*
 * Binds a list of user locations to RecyclerView rows, each showing the location's name, its
 * secondary logo and a manage icon. Rows and manage icons carry their position as an Integer tag,
 * so the row click listener and the auth-options listener can look the item up in the list. The
 * first time a position is bound, the row plays an entrance animation delayed by its position. A
 * DisableTouchRunnable is posted 800 ms later.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

import app.listeners.GenericClickListener;
import app.listeners2.AuthOptionsClickListener;

public final class HospitalListAdapter extends RecyclerView.Adapter<HospitalListAdapter.HospitalViewHolder> {

    public static final class HospitalViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout itemView;

        public HospitalViewHolder(FrameLayout itemView) {
            super(itemView);
            this.itemView = itemView;

        }
    }

    public ArrayList<ListagemLocaisUsuarioResponseDTO> items;
    public View.OnClickListener clickListener;
    public Context context;
    public boolean animateItems;
    public View.OnClickListener actionListener;
    /**
     * Highest position animated so far, where -1 means none yet. Positions bound again after
     * scrolling back are not animated again.
     */
    public int lastAnimatedPosition = -1;

    @Override
    public void onBindViewHolder(HospitalViewHolder holder, int position) {
        View itemView = holder.itemView;

        // Here you apply the animation when the view is bound
        if (position > lastAnimatedPosition && animateItems) {
            Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.enter_bottom_to_top_locais);
            animation.setStartOffset(100 * position);  // Custom offset for each item animation
            itemView.startAnimation(animation);

            // A Handler built without a looper uses the calling thread's looper, here the UI
            // thread on which binding runs. One runnable is posted for each newly animated row.
            new android.os.Handler().postDelayed(new DisableTouchRunnable(), 800);

            lastAnimatedPosition = position;  // Update the last animated position
        }

        ((TextViewPlus)holder.itemView.findViewById(R.id.field2)).setText(items.get(position).getName());

        String logo = items.get(position).getLogoSecondary();

        if(((TextViewPlus)holder.itemView.findViewById(R.id.field2)).getText().equals("EXAMPLE HOSPITAL")){
            Utils.carregarLogoApp(logo, (ImageView)holder.itemView.findViewById(R.id.img_logo));
        }else{
            Utils.carregarLogoApp(logo, (ImageView)holder.itemView.findViewById(R.id.img_logo));
        }

        holder.itemView.setOnClickListener(clickListener);
        // Listeners read this tag to find the item, so it is set on every bind, because recycled
        // views still carry an older position.
        holder.itemView.setTag(new Integer(position));

        TextViewPlus manageIcon = (TextViewPlus) holder.itemView.findViewById(R.id.tvp_icon_gerenciar);
        items.get(position).getAuthType();
        items.get(position).isCompanyOwner();
        manageIcon.setOnClickListener(actionListener);
        manageIcon.setTag(new Integer(position));

    }

    /**
     * animateItems starts true, so the list's first layout plays the entrance animations.
     */
    public HospitalListAdapter(ArrayList<ListagemLocaisUsuarioResponseDTO> items, GenericClickListener clickListener, Context cont, AuthOptionsClickListener acList) {

        this.items = items;
        this.clickListener = clickListener;
        this.context = cont;
        this.actionListener = acList;

        animateItems = true;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HospitalViewHolder onCreateViewHolder(final ViewGroup parent,
                                                 final int viewType) {

        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // parameters and leaves attaching the row to the RecyclerView. The layout root must be a
        // FrameLayout for the cast.
        final FrameLayout v = (FrameLayout) LayoutInflater.from(
                parent.getContext()).inflate(
                R.layout.item_lista_hospitais, parent, false
        );

        final HospitalViewHolder vh = new HospitalViewHolder(v);

        return vh;
    }
}
