/*
 * Closes the signature screen on click by calling finish on the stored SignatureActivity.
 */
package app.listeners2;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {

    public final SignatureActivity activity;

    public CloseClickListener(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
