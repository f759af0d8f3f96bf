/*
 * Click handler that marks a row selected: it hides the clicked logo, shows the select icon, tells
 * the callback, checks the message and refreshes the row.
 */
package app.exam;

import android.view.View;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class SelectClickListener implements View.OnClickListener {
    public final MensagemItemView adapter;

    @Override
    public final void onClick(View view) {
        View root = (MensagemItemView) view.getParent().getParent().getParent().getParent().getParent();
        // Unlike deselecting, this reads the position from the MensagemItemView's own tag.
        int tag = (Integer) root.getTag();
        view.setVisibility(View.GONE);
        root.findViewById(R.id.tvp_icon_select).setVisibility(View.VISIBLE);
        this.adapter.callback.select(tag);
        this.adapter.messages.get(tag).setChecked(true);
        this.adapter.callback.notifyItemChanged(tag);
    }

    public SelectClickListener(MensagemItemView adapter) {
        this.adapter = adapter;
    }
}
