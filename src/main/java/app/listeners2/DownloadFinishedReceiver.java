/*
 * Reacts to a broadcast by finishing the host ContentViewActivity and then showing the download
 * success message with open-folder and OK buttons.
 */
package app.listeners2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.ContentViewActivity;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

/**
 * Handles download finished events.
 */
public final class DownloadFinishedReceiver extends BroadcastReceiver {
    public final ContentViewActivity host;

    public DownloadFinishedReceiver(ContentViewActivity host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The host is finished first; the message that follows is built only from the context
        // passed to onReceive.
        host.finish();

        Utils.successMessage(context, "download_folder",
                context.getString(R.string.msg_sucesso),
                context.getString(R.string.msg_success_download),
                context.getString(R.string.bt_open_folder),
                context.getString(R.string.bt_ok),
                false, null);
    }
}
