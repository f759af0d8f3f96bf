/*
 * Asks before an alarm is deleted: a click shows an alert whose positive button hands control to
 * AlarmResultDialogListener for this activity, while the negative button has no handler.
 */
package app.listeners2;

import android.app.AlertDialog;
import android.view.View;

import br.com.bradafen.gui.CreateAlarmActivity;
import br.com.bradafen.gui.CreateAlarmActivity_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class DeleteAlarmClickListener implements View.OnClickListener {

    public final CreateAlarmActivity activity;

    /**
     * The constructor accepts the CreateAlarmActivity_ subtype but keeps it under its
     * CreateAlarmActivity type.
     */
    public DeleteAlarmClickListener(CreateAlarmActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("Aviso");
        alertDialog
                .setMessage(activity.getString(R.string.msg_deseja_excluir_alarme))
                .setPositiveButton("Sim", new AlarmResultDialogListener(activity))
                .setNegativeButton("N\u00e3o", null)
                .show();

    }
}
