/*
 * On click, builds an action popup from the right navigation item's actions and shows it as a
 * drop-down under the header's right actions view.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.ContentActivity;
import br.com.bradafen.model.ws.PageNavigationDTO;

import java.util.Arrays;
import java.util.List;

public final class RightActionsClickListener
        implements View.OnClickListener {
    public final ContentActivity owner;
    public final PageNavigationDTO navigation;

    public RightActionsClickListener(ContentActivity owner, PageNavigationDTO navigation) {
        this.owner = owner;
        this.navigation = navigation;
    }

    @Override
    public final void onClick(View v) {
        ContentActivity owner = this.owner;
        PageNavigationDTO navigation = this.navigation;

        // The actions are read at click time, so they reflect the navigation's current right
        // actions, and the raw List goes straight to the popup builder.
        List actions = Arrays.asList(navigation.getRight().getActions());
        Utils.getActionPopup(owner, actions).showAsDropDown(owner.header.rightActions);
    }

}
