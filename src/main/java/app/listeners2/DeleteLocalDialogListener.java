/*
 * Acts on the positive button of a dialog for the LocaisConfiguracaoActivity's current company
 * entry. When options are hidden it only shows the msg_local_nao_pode_excluir toast. Otherwise it
 * shows loading, records 9874 as the pending request code and runs a LoadLocalesTask with the
 * company id on AndroidAnnotations' background executor.
 */
package app.listeners2;

import android.content.DialogInterface;

import app.remote.LoadLocalesTask;
import app.remote.SyncRequestHandler;

import br.com.bradafen.gui.LocaisConfiguracaoActivity_;
import br.com.bradafen.gui.LocaisConfiguracaoActivity;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.BackgroundExecutor;

public final class DeleteLocalDialogListener
        implements DialogInterface.OnClickListener {
    public final LocaisConfiguracaoActivity activity;

    public DeleteLocalDialogListener(LocaisConfiguracaoActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LocaisConfiguracaoActivity activity = this.activity;

        // Other buttons, or a null or empty company id, do nothing.
        if (which == DialogInterface.BUTTON_POSITIVE && activity.companyInfo.getId() != null && !activity.companyInfo.getId().equals("")) {
            if (activity.hideOptions) {
                activity.messageUtils.showToast(activity.getString(R.string.msg_local_nao_pode_excluir), true);
            } else {
                activity.showLoading(true);
                // The pending request code sits in a static field, so it is shared across all
                // instances of the activity.
                LocaisConfiguracaoActivity.pendingRequest = 9874;
                SyncRequestHandler locaisService = activity.localesService;
                String id = activity.companyInfo.getId();
                BackgroundExecutor.execute(new LoadLocalesTask(locaisService, id));
            }
        }

    }
}
