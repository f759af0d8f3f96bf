/*
 * When any button of the dialog is pressed, hands the activity's alarm back to the caller in an
 * Intent extra named ALARM with result code 5125, then finishes the activity. The button that was
 * pressed is not checked.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.content.Intent;

import br.com.bradafen.gui.CreateAlarmActivity;

public final class AlarmResultDialogListener
        implements DialogInterface.OnClickListener {
    public final CreateAlarmActivity activity;

    public AlarmResultDialogListener(CreateAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CreateAlarmActivity activity = this.activity;

        Intent intent = new Intent();
        intent.putExtra("ALARM", activity.alarm);
        activity.setResult(5125, intent);
        activity.finish();
    }
}
