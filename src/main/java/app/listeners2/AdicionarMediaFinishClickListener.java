/*
 * Closes the AdicionarMediaActivity it holds on any click by calling finish, so the screen ends
 * without setting a result or reading its input.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.AdicionarMediaActivity;
import br.com.bradafen.gui.AdicionarMediaActivity_;

public final class AdicionarMediaFinishClickListener
        implements View.OnClickListener {
    public final AdicionarMediaActivity activity;

    public AdicionarMediaFinishClickListener(AdicionarMediaActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
