package app.patientlist;

import android.net.Uri;

import br.com.bradafen.gui.MenuPrincipalActivity;

import imagesources.DataSource;

import imagedrawables.Drawable2;

import imagelisteners.ImageLoadListener;

/**
 * On a failed contact image load, this applies the company color from
 * MenuPrincipalActivity.companyInfo to the contact row background.
 */
public final class ErrorColorListener implements ImageLoadListener
{
    public final ContactListAdapter.ContactViewHolder holder;

    public ErrorColorListener(final ContactListAdapter.ContactViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onException(final Exception ex, final Object o, final DataSource target, final boolean b) {
        final Uri uri = (Uri)o;
        this.holder.applyBackground(MenuPrincipalActivity.companyInfo.getColor());
        return false;
    }

    @Override
    public final boolean onResourceReady(final Object o, final Object o2, final DataSource target, final boolean b, final boolean b2) {
        final Drawable2 drawable2 = (Drawable2)o;
        final Uri uri = (Uri)o2;
        return false;
    }
}
