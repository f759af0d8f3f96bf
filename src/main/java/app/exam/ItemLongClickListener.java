/*
 * Long-press handler that toggles a row's selection. A checked row is deselected and shows its
 * logo; an unchecked row is checked and shows the select icon.
 */
package app.exam;

import android.view.View;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final MensagemItemView adapter;

    @Override
    public final boolean onLongClick(View view) {
        // The position is the tag of the fl_logo child. Both paths refresh the row, but deselect
        // is called before the uncheck, and select is called after the refresh.
        int tag = (Integer) view.findViewById(R.id.fl_logo).getTag();
        if (this.adapter.messages.get(tag).isChecked()) {
            view.findViewById(R.id.tvp_icon_select).setVisibility(View.GONE);
            view.findViewById(R.id.img_logo_local).setVisibility(View.VISIBLE);
            this.adapter.callback.deselect(tag);
            this.adapter.messages.get(tag).setChecked(false);
            this.adapter.callback.notifyItemChanged(tag);
        } else {
            view.findViewById(R.id.tvp_icon_select).setVisibility(View.VISIBLE);
            view.findViewById(R.id.img_logo_local).setVisibility(View.GONE);
            this.adapter.messages.get(tag).setChecked(true);
            this.adapter.callback.notifyItemChanged(tag);
            this.adapter.callback.select(tag);
        }
        return true;
    }

    public ItemLongClickListener(MensagemItemView adapter) {
        this.adapter = adapter;
    }
}
