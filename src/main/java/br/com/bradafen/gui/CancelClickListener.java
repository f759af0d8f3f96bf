/*
 * Closes the location screen from the cancel button; LocationActivity.finish stops location
 * updates before the activity finishes.
 */
package br.com.bradafen.gui;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    private final LocationActivity owner;

    public CancelClickListener(LocationActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.finish();
    }
}
