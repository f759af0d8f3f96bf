/*
 * On any click, finishes the CreateAlarmActivity it was built with, leaving that screen without
 * passing a result back.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.CreateAlarmActivity;
import br.com.bradafen.gui.CreateAlarmActivity_;

public final class AlarmCloseClickListener
        implements View.OnClickListener {
    public final CreateAlarmActivity activity;

    public AlarmCloseClickListener(CreateAlarmActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
