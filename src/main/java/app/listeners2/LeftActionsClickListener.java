/*
 * On click, builds an action popup from the left navigation item's actions array and opens it as a
 * drop-down under the header's left actions view. The actions are read at click time, so later
 * changes to the navigation show up.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.ContentActivity;
import br.com.bradafen.model.ws.PageNavigationDTO;

import java.util.Arrays;

public final class LeftActionsClickListener
        implements View.OnClickListener {
    public final ContentActivity owner;
    public final PageNavigationDTO navigation;

    public LeftActionsClickListener(ContentActivity owner, PageNavigationDTO navigation) {
        this.owner = owner;
        this.navigation = navigation;
    }

    @Override
    public final void onClick(View v) {
        ContentActivity owner = this.owner;
        PageNavigationDTO navigation = this.navigation;

        Utils.getActionPopup(owner, Arrays.asList(navigation.getLeft().getActions())).showAsDropDown(owner.header.leftActions);
    }
}
