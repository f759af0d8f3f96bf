/*
 * Cancel callback that does nothing, for dialogs whose cancellation needs no follow-up.
 */
package app.listeners2;

import br.com.bradafen.framework.utils.Utils.OnDialogCanceledListener;

public final class NoOpDialogCanceledListener implements OnDialogCanceledListener {

    public NoOpDialogCanceledListener() {
    }

    @Override
    public final void onDialogCanceled() {

    }
}
