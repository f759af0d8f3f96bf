/*
 * Reacts to a broadcast by showing the download success message, with an open-folder button and an
 * OK button, and then finishing the host ContentViewActivity.
 */
package app.listeners2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.ContentViewActivity;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class DownloadCompleteReceiver extends BroadcastReceiver {
    public final ContentViewActivity host;

    public DownloadCompleteReceiver(ContentViewActivity host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.successMessage(context, "download_folder",
                host.getString(R.string.msg_sucesso),
                context.getString(R.string.msg_success_download),
                host.getString(R.string.bt_open_folder),
                context.getString(R.string.bt_ok),
                false, null);

        // Finishing comes after the message call; the message texts mix strings from the host and
        // from the receiving context.
        host.finish();
    }
}
