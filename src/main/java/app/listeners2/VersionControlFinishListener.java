/*
 * Finishes the version-control screen whichever button of the attached dialog is pressed.
 */
package app.listeners2;

import android.content.DialogInterface;

import br.com.bradafen.gui.VersionControlActivity;

public final class VersionControlFinishListener implements DialogInterface.OnClickListener {
    public final VersionControlActivity owner;

    public VersionControlFinishListener(VersionControlActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
