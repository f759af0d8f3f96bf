/*
 * Glide request listener for a contact row. When the image load fails, the row background is set
 * through the holder's applyBackground using the current company color. A successful load is left
 * to Glide.
 */
package app.patientlist;

import android.net.Uri;

import br.com.bradafen.gui.NewMenuPrincipalActivity;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.bumptech.glide.request.RequestListener;

/**
 * On a failed contact image load, this applies the company color from
 * NewMenuPrincipalActivity.currentCompany to the contact row background.
 */
public final class ErrorColorListener implements RequestListener

{
    /**
     * The contact row recolored on failure; it is fixed at construction.
     */
    public final ContactsSection.ContactViewHolder holder;

    public ErrorColorListener(final ContactsSection.ContactViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Returns false so Glide still applies its own failure handling after the background is set.
     * Nothing here catches exceptions, so any error from the company lookup or applyBackground
     * propagates to Glide.
     */
    @Override
    public final boolean onException(final Exception ex, final Object o, final Target target, final boolean b) {
        final Uri uri = (Uri)o;
        this.holder.applyBackground(NewMenuPrincipalActivity.currentCompany.getColor());
        return false;
    }

    /**
     * Returning false lets Glide put the drawable into the target itself.
     */
    @Override
    public final boolean onResourceReady(final Object o, final Object o2, final Target target, final boolean b, final boolean b2) {
        final GlideDrawable drawable2 = (GlideDrawable)o;
        final Uri uri = (Uri)o2;
        return false;
    }
}
