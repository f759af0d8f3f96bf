/*
 * Dialog click listener that ignores every press, for buttons that need no action of their own.
 */
package app.listeners2;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
