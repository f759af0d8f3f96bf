/*
 * Closes the GOV.BR authentication screen on click. The constructor takes only a
 * GovBrAuthActivity_ but stores it as a GovBrAuthActivity.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.GovBrAuthActivity;
import br.com.bradafen.gui.GovBrAuthActivity_;

/**
 * Finishes the GOV.BR authentication activity.
 */
public final class GovBrAuthCancelListener implements View.OnClickListener {
    public final GovBrAuthActivity activity;

    public GovBrAuthCancelListener(GovBrAuthActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
