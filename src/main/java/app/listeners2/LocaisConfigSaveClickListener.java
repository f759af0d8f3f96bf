/*
 * On click, returns RESULT_OK with the company id, adds a push flag when push is on, and then
 * finishes the settings activity.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import br.com.bradafen.gui.LocaisConfiguracaoActivity_;
import br.com.bradafen.gui.LocaisConfiguracaoActivity;

public final class LocaisConfigSaveClickListener
        implements View.OnClickListener {
    public final LocaisConfiguracaoActivity activity;

    public LocaisConfigSaveClickListener(LocaisConfiguracaoActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LocaisConfiguracaoActivity activity = this.activity;
        Intent i = new Intent();
        // When push is off, no push extra is written at all, instead of a false value.
        if (activity.pushEnabled) {
            i.putExtra("push", activity.pushEnabled);
        }

        i.putExtra("id", activity.companyInfo.getId());
        // The caller reads the company id from the id extra.
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
