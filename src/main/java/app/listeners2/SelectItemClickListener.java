/*
 * Handles a tap on an item in the AddLocaisActivity list. The tap is ignored while the loading
 * overlay is visible, so a second tap cannot start another selection.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.AddLocaisActivity;
import br.com.bradafen.gui.BaseActivity;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class SelectItemClickListener
        implements View.OnClickListener {
    public final AddLocaisActivity activity;

    public SelectItemClickListener(AddLocaisActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final AddLocaisActivity activity = this.activity;
        if (activity.loadingOverlay.getVisibility() != View.VISIBLE) {
            // The row position comes from the view's Integer tag. Its auth type is copied to
            // companyInfo before the connection check, so it is set even when the device is
            // offline.
            int position = ((Integer) view.getTag()).intValue();
            activity.companyInfo.setAuthType(activity.items.get(position).getAuthType());
            if (((BaseActivity) activity).util.hasInternetConnection()) {
                activity.selectItem(position);
            } else {
                Utils.errorMessage(activity.getApplicationContext(), "", activity.getString(R.string.msg_erro), activity.getString(R.string.msg_aparelho_sem_conexao), activity.getString(R.string.bt_ok), "", false);
            }
        }
    }
}
