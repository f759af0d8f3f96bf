/*
 * Glide request listener for a favorite row's background image. When the load fails, the row is
 * painted with the current company color. When the load succeeds, nothing changes and Glide
 * proceeds as normal.
 */
package app.patientlist;

import android.net.Uri;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.bumptech.glide.request.RequestListener;

/**
 * On a failed background image load, this paints the favorite row's rootLayout with the company
 * color from NewMenuPrincipalActivity.currentCompany, not from the adapter's own static field.
 */
public final class BackgroundColorListener implements RequestListener

{
    /**
     * The row whose rootLayout receives the fallback color. It is fixed at construction and reused
     * for every callback of the request.
     */
    public final FavoriteListAdapter.FavoriteViewHolder holder;

    /**
     * Returns false on both paths so Glide still runs the target's own failure handling. If
     * looking up, parsing or applying the color throws, the stack trace is printed and the row
     * keeps its current background.
     */
    @Override
    public final boolean onException(final Exception ex, final Object o, final Target target, final boolean b) {
        final Uri uri = (Uri)o;
        final String color = NewMenuPrincipalActivity.currentCompany.getColor();
        try {
            this.holder.rootLayout.setBackgroundColor(Utils.parseColor(color));
            return false;
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            return false;
        }
    }

    public BackgroundColorListener(final FavoriteListAdapter.FavoriteViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Returning false lets Glide place the loaded drawable into the target itself. The casts only
     * narrow the arguments and are otherwise unused.
     */
    @Override
    public final boolean onResourceReady(final Object o, final Object o2, final Target target, final boolean b, final boolean b2) {
        final GlideDrawable drawable2 = (GlideDrawable)o;
        final Uri uri = (Uri)o2;
        return false;
    }
}
