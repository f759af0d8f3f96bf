/*
 * Asks before deleting checked messages: when online it counts checked messages to choose singular
 * or plural wording and shows a yes/no dialog whose positive button hands off to
 * DeleteConfirmListener; offline it shows the no-connection notice instead.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import br.com.bradafen.model.ws.MensagemDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.Iterator;

public final class DeleteClickListener implements View.OnClickListener {
  public final MessageListFragment fragment;

  public DeleteClickListener(MessageListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    if (fragment.utils.hasInternetConnection()) {
      AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getContext(), 4);
      dialog.setTitle(fragment.getResources().getString(R.string.atencao));
      int selected = 0;
      Iterator<MensagemDTO> iterator =
          fragment.messages.iterator();
      while (iterator.hasNext()) {
        if (iterator.next().isChecked()) {
          selected++;
        }
      }
      // Zero or one checked message gives the singular text; for example, 3 checked gives the
      // plural.
      dialog.setMessage(selected < 2 ? "Excluir mensagem selecionada?"
          : "Excluir mensagens selecionadas?");
      dialog.setNegativeButton("Não", new EmptyDialogClickListener());
      dialog.setPositiveButton("Sim", new DeleteConfirmListener(fragment));
      dialog.create().show();
    } else {
      fragment.showNoConnection();
    }
  }

}
