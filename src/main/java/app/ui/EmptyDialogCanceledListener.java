/*
 * Does nothing on cancel, for dialogs that need a listener but should take no action when
 * cancelled.
 */
package app.ui;

import br.com.bradafen.framework.utils.Utils.OnDialogCanceledListener;

public final class EmptyDialogCanceledListener implements OnDialogCanceledListener {
    @Override
    public void onDialogCanceled() {
        // empty
    }
}
