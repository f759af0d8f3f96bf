/*
 * Shows a list of ActionDTO entries as clickable rows, one row per entry, using the
 * item_popup_action layout. onCreateViewHolder inflates a row and wraps it in an ActionViewHolder,
 * which looks up the icon, title and body views once. onBindViewHolder then fills those views from
 * the entry at the given position and makes the whole body clickable with the listener that the
 * entry supplies. The constructor sets the list and context, and the adapter reads both on every
 * call, so the list must not be null.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.List;

public final class ActionAdapter extends RecyclerView.Adapter {
    public List<ActionDTO> actions;
    public Context context;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ActionViewHolder instances.
        ActionViewHolder actionViewHolder = (ActionViewHolder) holder;
        ActionDTO dto = actions.get(position);
        LinearLayout linearLayout = actionViewHolder.body;
        // The icon is made visible on every bind, so a recycled row never keeps a hidden icon.
        actionViewHolder.icon.setVisibility(View.VISIBLE);
        actionViewHolder.icon.setText(dto.getIcon(linearLayout.getContext(),
                false));
        actionViewHolder.title.setText(dto.getTitle());
        // The click goes on the body layout, so the whole row area triggers the entry's listener.
        linearLayout.setOnClickListener(dto.getListener(
                linearLayout.getContext(), null));
        // toLowerCase makes the name match regardless of case, so "EMAIL" and "Email" both take
        // the "email" branch.
        String lowerCase = dto.getName().toLowerCase();
        switch (lowerCase) {
            case "email":
                actionViewHolder.title.setText(dto.getTitle());
                return;
            default:
                return;

        }
    }

    public ActionAdapter(Context context, List<ActionDTO> actions) {
        this.actions = actions;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return actions.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView, while the
        // parent still supplies the layout parameters.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_popup_action, viewGroup, false);
        return new ActionViewHolder(linearLayout);
    }

    public static final class ActionViewHolder extends RecyclerView.ViewHolder {
        public TextViewPlus icon;
        public TextViewPlus title;
        public LinearLayout body;

        public ActionViewHolder(LinearLayout linearLayout) {
            super(linearLayout);
            icon = (TextViewPlus) linearLayout.findViewById(R.id.tvp_icon);
            title = (TextViewPlus) linearLayout.findViewById(R.id.tvp_title);
            body = (LinearLayout) linearLayout.findViewById(R.id.ll_body);
        }
    }
}
