/*
 * Re-enables the given GroupView by setting its enabled flag to true whenever the popup is
 * dismissed.
 */
package app.ui;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final GroupView gv;

    public PopupDismissListener(GroupView gv) {
        this.gv = gv;
    }

    public void onDismiss() {
        this.gv.enabled = true;
    }
}
