/*
 * Closes one of the main menu's dialogs on click: mode 0 dismisses deleteAccountDialog, and any
 * other mode value dismisses syncInfoDialog.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.NewMenuPrincipalActivity;

/**
 * Dismisses the menu dialogs
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final NewMenuPrincipalActivity owner;
    /**
     * Fixed at construction; only 0 is told apart from every other value.
     */
    public final int mode;

    public DialogDismissListener(NewMenuPrincipalActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {owner.deleteAccountDialog.dismiss(); break;}
            default: {
                owner.syncInfoDialog.dismiss(); break;
            }
        }
    }
}
