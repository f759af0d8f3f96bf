/*
 * Finishes the GOV.BR authentication activity when clicked. It accepts a GovBrAuthActivity_ and
 * holds it through the GovBrAuthActivity type.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.GovBrAuthActivity;
import br.com.bradafen.gui.GovBrAuthActivity_;

/**
 * Finishes the GOV.BR login flow activity.
 */
public final class GovBrAuthFinishListener implements View.OnClickListener {
    public final GovBrAuthActivity activity;

    public GovBrAuthFinishListener(GovBrAuthActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
