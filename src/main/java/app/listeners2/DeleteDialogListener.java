/*
 * Handles a press in a delete dialog by showing an "Excluindo" progress dialog and starting a
 * background delete of the message currently shown.
 */
package app.listeners2;

import android.content.DialogInterface;

import br.com.bradafen.gui.DetalhamentoMensagemActivity_;
import br.com.bradafen.gui.DetalhamentoMensagemActivity;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

import app.remote.DeleteTask;
import app.remote.SyncRequestHandler;

public final class DeleteDialogListener implements DialogInterface.OnClickListener {

    public final DetalhamentoMensagemActivity owner;

    public DeleteDialogListener(DetalhamentoMensagemActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The cancel listener does nothing, so cancelling this progress dialog triggers no extra
        // action here.
        owner.util.showDialog("Excluindo", new NoOpDialogCanceledListener());
        ArrayList ids = new ArrayList<>();
        // DeleteTask takes a list, so the single message id is wrapped in a one-element list.
        ids.add(owner.message.getId());
        SyncRequestHandler messageService = owner.messageService;
        // BackgroundExecutor runs the DeleteTask off the UI thread.
        BackgroundExecutor.execute(new DeleteTask(messageService, ids));
    }
}
