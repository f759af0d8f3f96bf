/*
 * Finishes the LocaisConfiguracaoActivity it was built with on any click, closing the screen
 * without setting a result.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.LocaisConfiguracaoActivity_;
import br.com.bradafen.gui.LocaisConfiguracaoActivity;

public final class LocaisConfigCloseClickListener
        implements View.OnClickListener {
    public final LocaisConfiguracaoActivity activity;

    /**
     * Takes the underscore subclass but keeps it as its base type.
     */
    public LocaisConfigCloseClickListener(LocaisConfiguracaoActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
