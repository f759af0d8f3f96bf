/*
 * Finishes the AddLocaisActivity passed in whenever the view this listener is set on is clicked,
 * closing that screen without setting a result.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.AddLocaisActivity_;
import br.com.bradafen.gui.AddLocaisActivity;

public final class AddLocaisFinishClickListener
        implements View.OnClickListener {
    public final AddLocaisActivity activity;

    public AddLocaisFinishClickListener(AddLocaisActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
