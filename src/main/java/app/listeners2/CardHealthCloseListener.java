/*
 * Finishes the card health activity it was built with when the view is clicked.
 */
package app.listeners2;

import android.view.View;

/**
 * Closes the card health view.
 */
public final class CardHealthCloseListener implements View.OnClickListener {
    public final CardHealthActivity activity;

    public CardHealthCloseListener(CardHealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
