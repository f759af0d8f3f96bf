/*
 * Ties a dialog to a stored position: whichever button is pressed, the location activity requests
 * permission with the position captured at construction, and the choice argument is ignored.
 */
package app.listeners2;

import android.content.DialogInterface;

import br.com.bradafen.gui.LocationActivity;

public final class ItemDialogClickListener implements DialogInterface.OnClickListener {

    public final LocationActivity activity;
    public final int position;

    public ItemDialogClickListener(LocationActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int choice) {
        activity.requestLocationPermission(position);
    }
}
