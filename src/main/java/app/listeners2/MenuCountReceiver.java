/*
 * Passes the "total" count from a broadcast to the menu's badge.
 */
package app.listeners2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;

public final class MenuCountReceiver extends BroadcastReceiver {
    public final NewMenuPrincipalActivity menu;

    public MenuCountReceiver(NewMenuPrincipalActivity_ menu) {
        this.menu = menu;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int count = intent.getIntExtra("total", 0);
        // A missing extra reads as 0 and still updates the badge; only negative totals are
        // ignored.
        if (count > -1) {
            menu.updateBadge(count);
        }
    }
}
