/*
 * Glide callback for the image popup: when the resource is ready it hides the toolbar and subtitle
 * views, and a failed load leaves them untouched.
 */
package app.listeners2;

import android.view.View;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener {

    public final ImagePopupActivity activity;

    public ImageLoadListener(ImagePopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        // False lets Glide go on to notify the target of the failure as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFirstResource, boolean isFirstResource1) {

        // hide the loading views once the image is shown
        activity.toolbarView.setVisibility(View.GONE);
        activity.subtitleView.setVisibility(View.GONE);
        // False lets Glide still deliver the resource to the target, so the image is displayed.
        return false;
    }
}
