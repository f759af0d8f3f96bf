/*
 * Empties the content list's page search field on click; setText("") also fires any text watchers
 * attached to that field.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.ContentListActivity;

public final class ClearTextClickListener implements View.OnClickListener {
    public final ContentListActivity activity;

    public ClearTextClickListener(ContentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pageSearchView.searchField.setText("");
    }
}
