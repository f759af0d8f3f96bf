/*
 * Shows the ActionPopup it holds as a drop-down anchored to whichever view was clicked, so one
 * popup can serve several anchor views.
 */
package app.listeners2;

import android.view.View;
import android.widget.PopupWindow;

import popup.ActionPopup;

public final class PopupDropDownClickListener
        implements View.OnClickListener {
    public final PopupWindow popup;

    public PopupDropDownClickListener(ActionPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        PopupWindow popup = this.popup;
        popup.showAsDropDown(v);
    }
}
