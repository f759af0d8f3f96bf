/*
 * Forwards a view click to the detail screen's onBackPressed, so the on-screen back control
 * behaves like the system back key.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.DetalhamentoMensagemActivity_;
import br.com.bradafen.gui.DetalhamentoMensagemActivity;

public final class BackClickListener implements View.OnClickListener {

    public final DetalhamentoMensagemActivity owner;

    public BackClickListener(DetalhamentoMensagemActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onBackPressed();
    }
}
