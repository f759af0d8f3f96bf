/*
 * Dispatches profile actions by the index fixed at construction. 0 does nothing, and 1 logs out
 * through the hosting NewMenuPrincipalActivity_. 2 opens CardHealthActivity_ for a result with the
 * current company. Any other index shows an account-deletion confirmation built from four string
 * resources.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.CardHealthActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class ProfileClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment owner;

    public ProfileClickListener(ProfileFragment owner, int index) {
        this.action = index;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                // no action
                break;
            }
            case 1: {
                ProfileFragment fragment = owner;
                // 0 is View.VISIBLE, so logout is skipped while the overlay shows; the cast below
                // requires the host activity to be NewMenuPrincipalActivity_.
                if (fragment.binding.fl.getVisibility() != 0) {
                    ((NewMenuPrincipalActivity_) fragment.getActivity())
                            .logout(null, false);
                }
                // This preference flag is cleared on every click of this entry, even when logout
                // was skipped because of the overlay.
                fragment.prefs.setAuthGovbrActive(false);
                break;
            }
            case 2: {
                ProfileFragment fragment = owner;
                Intent intent = new Intent(fragment.getActivity(), CardHealthActivity_.class);
                intent.putExtra("companyInfo", NewMenuPrincipalActivity.currentCompany);
                // 7987 is the request code that comes back to the fragment's result callback.
                fragment.startActivityForResult(intent, 7987);
                break;
            }
            default: {
                ProfileFragment fragment = owner;
                Context context = fragment.getContext();
                String string = fragment.getString(R.string.msg_info_apagar_conta);
                String string2 = fragment.getString(R.string.msg_deseja_apagar_conta);
                String string3 = fragment.getString(R.string.msg_apagar_conta);
                String string4 = fragment.getString(R.string.bt_cancelar);
                // The four strings go in the order they were loaded, and false and null fill the
                // last two parameters.
                Utils.apagarContaMessage(context, string, string2, string3, string4, false, null);
                break;
            }
        }
    }
}
