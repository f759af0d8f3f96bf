package app.tasks;

import android.view.View;

import br.com.bradafen.gui.MessageActivity;

/**
 * Work posted by the message popup after its button ran the stored click action (kind 2): the
 * button is usable again once the action has started.
 */
public final class DelayedActionRunnable implements Runnable {
    public final int kind;
    public final MessageActivity popup;
    public final View view;

    public DelayedActionRunnable(int kind, MessageActivity popup, View view) {
        this.kind = kind;
        this.popup = popup;
        this.view = view;
    }

    @Override
    public final void run() {
        view.setEnabled(true);
    }
}
