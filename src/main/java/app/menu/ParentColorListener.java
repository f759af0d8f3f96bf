package app.menu;

import android.net.Uri;
import android.widget.LinearLayout;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.MenuPrincipalActivity;

import r5.i_2;

public final class ParentColorListener implements p5.d {
    public final MenuListAdapter.MenuItemViewHolder holder;

    public ParentColorListener(MenuListAdapter.MenuItemViewHolder menuItemViewHolder) {
        this.holder = menuItemViewHolder;
    }

    /**
     * When an image fails to load, paints the row (rightText's parent) in the company colour. A
     * null rightText or a bad colour string is caught inside the try and only printed.
     */
    @Override
    public final boolean onException(Exception exception, Object model, i_2 target, boolean isFirstResource) {
        Uri uri = (Uri) model;
        MenuListAdapter.MenuItemViewHolder menuItemViewHolder = this.holder;
        String color = MenuPrincipalActivity.currentCompany.getColor();
        try {
            ((LinearLayout) menuItemViewHolder.rightText.getParent()).setBackgroundColor(Utils.parseColor(color));
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
        return false;
    }

    /**
     * A successful load changes nothing here.
     */
    @Override
    public final boolean onResourceReady(Object resource, Object model, i_2 target, boolean dataSource, boolean isFirstResource) {
        h5.b_2 resource2 = (h5.b_2) resource;
        Uri model2 = (Uri) model;
        return false;
    }
}
