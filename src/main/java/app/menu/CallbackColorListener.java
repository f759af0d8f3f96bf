/*
 * Glide load listener for a square menu holder. When an image request fails, it paints the holder
 * in the current company's color through applyBackground; when the request succeeds, it does
 * nothing. Both callbacks return false, so Glide still runs its own handling and puts the loaded
 * image on the target.
 */
package app.menu;

import android.net.Uri;

import br.com.bradafen.gui.NewMenuPrincipalActivity;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class CallbackColorListener implements RequestListener {
    public final SquareMenuAdapter.SquareMenuHolder callback;

    public CallbackColorListener(SquareMenuAdapter.SquareMenuHolder squareMenuHolder) {
        this.callback = squareMenuHolder;
    }

    @Override
    public final boolean onException(Exception exception, Object model, Target target
, boolean isFirstResource) {
        Uri uri = (Uri) model;
        this.callback.applyBackground(NewMenuPrincipalActivity.currentCompany.getColor());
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
