/*
 * Dialog click handler that does nothing, for buttons whose press needs no action.
 */
package app.listeners2;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }
}
