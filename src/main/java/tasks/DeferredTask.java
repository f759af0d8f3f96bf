package tasks;

import android.app.Activity;

import br.com.bradafen.gui.NewMenuPrincipalActivity;

/**
 * Runnable whose run() behaviour is picked by kind, applied to target with arg.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public DeferredTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                // the sync offer waits until the terms dialog is gone
                ((NewMenuPrincipalActivity) target).showSyncDialog((Activity) arg);
                return;
        }
    }
}
