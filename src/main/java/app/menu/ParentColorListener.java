/*
 * Glide load listener for a menu row's background image. When the load fails, it paints the
 * LinearLayout holding the row's rightText in the current company's color, printing any error
 * instead of throwing; when the load succeeds, it does nothing. Both callbacks return false, so
 * Glide keeps its default handling and puts the loaded image on the target.
 */
package app.menu;

import android.net.Uri;
import android.widget.LinearLayout;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ParentColorListener implements RequestListener {
    public final MenuListAdapter.MenuItemViewHolder holder;

    public ParentColorListener(MenuListAdapter.MenuItemViewHolder menuItemViewHolder) {
        this.holder = menuItemViewHolder;
    }

    @Override
    public final boolean onException(Exception exception, Object model, Target target
, boolean isFirstResource) {
        Uri uri = (Uri) model;
        MenuListAdapter.MenuItemViewHolder menuItemViewHolder = this.holder;
        String color = NewMenuPrincipalActivity.currentCompany.getColor();
        try {
            ((LinearLayout) menuItemViewHolder.rightText.getParent()).setBackgroundColor(Utils.parseColor(color));
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target
, boolean dataSource, boolean isFirstResource) {
        GlideDrawable resource2 = (GlideDrawable) resource;
        Uri model2 = (Uri) model;
        return false;
    }
}
