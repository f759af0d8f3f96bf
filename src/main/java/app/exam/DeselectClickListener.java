/*
 * Click handler that undoes a row's selection: it hides the clicked icon, shows the logo,
 * deselects and unchecks the row, then refreshes it.
 */
package app.exam;

import android.view.View;
import android.widget.FrameLayout;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class DeselectClickListener implements View.OnClickListener {
    public final MensagemItemView adapter;

    @Override
    public final void onClick(View view) {
        // The position comes from the parent FrameLayout's tag. The fifth ancestor must be a
        // MensagemItemView, or the cast throws.
        int tag = (Integer) ((FrameLayout) view.getParent()).getTag();
        View root = (MensagemItemView) view.getParent().getParent().getParent().getParent().getParent();
        view.setVisibility(View.GONE);
        root.findViewById(R.id.img_logo_local).setVisibility(View.VISIBLE);
        this.adapter.callback.deselect(tag);
        this.adapter.messages.get(tag).setChecked(false);
        this.adapter.callback.notifyItemChanged(tag);
    }

    public DeselectClickListener(MensagemItemView adapter) {
        this.adapter = adapter;
    }
}
