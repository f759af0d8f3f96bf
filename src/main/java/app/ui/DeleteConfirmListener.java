/*
 * Handles the positive button of a delete-confirmation dialog for MessageListFragment. It checks
 * connectivity and shows a progress dialog. It then turns the adapter's selected positions into
 * message ids and starts a background DeleteTask on the fragment's service, with the fragment set
 * as that service's handler.
 */
package app.ui;

import android.content.DialogInterface;

import app.adapters.LocationsAdapter;
import app.remote.DeleteTask;
import br.com.bradafen.model.ws.MensagemDTO;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final MessageListFragment owner;

    public DeleteConfirmListener(MessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!owner.utils.hasInternetConnection()) {
            owner.showNoConnection();
            return;
        }
        owner.utils.showDialog("Excluindo", new EmptyDialogCanceledListener());
        MessageListFragment fragment = owner;
        // Fresh lists are made on each click, so ids from an earlier deletion never carry over;
        // selectedIds and selectedPositions stay aligned index for index.
        fragment.selectedIds = new ArrayList<>();
        fragment.selectedPositions = new ArrayList<>();
        for (Integer position : (ArrayList<Integer>) LocationsAdapter.selectedPositions) {
            int pos = position;
            fragment.selectedIds.add(((MensagemDTO) fragment.messages.get(pos)).getId());
            fragment.selectedPositions.add(pos);
        }

        // The fragment is set as the service's handler before the task is queued, so the handler
        // is already in place when the background task runs.
        fragment.service.setHandler(fragment);
        BackgroundExecutor.execute(new DeleteTask(fragment.service, fragment.selectedIds));
    }
}
