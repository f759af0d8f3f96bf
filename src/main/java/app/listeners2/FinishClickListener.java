/*
 * Finishes the location activity on click; the constructor accepts only a MapsActivity_, kept
 * under its LocationActivity type.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.LocationActivity;
import br.com.bradafen.gui.MapsActivity_;

public final class FinishClickListener implements View.OnClickListener {

    public final LocationActivity activity;

    public FinishClickListener(MapsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
