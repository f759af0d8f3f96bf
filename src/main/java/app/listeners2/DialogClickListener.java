/*
 * Dispatches a dialog button press by the kind given at construction. Kind 0 hands the press and
 * button index to BaseActivity's root message handler, and any other kind takes the b_2 branch.
 */
package app.listeners2;

import android.content.DialogInterface;

import br.com.bradafen.gui.BaseActivity;

import com.journeyapps.barcodescanner.b_2;

public final class DialogClickListener implements android.content.DialogInterface.OnClickListener {

    public final int kind;
    public final Object owner;

    /**
     * owner must match kind, a BaseActivity for 0 and a b_2 otherwise, or the cast in onClick
     * throws ClassCastException.
     */
    public DialogClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                BaseActivity.invokeRootMessageLambda((BaseActivity) owner, dialog, which);
                return;
            default:
                b_2 scanner = (b_2) owner;
                int code = b_2.n;
                scanner.a.finish();
        }
    }
}
