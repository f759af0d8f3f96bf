package app.listeners2;

import android.view.View;

public final class TextLoadListener implements p5.d {

    public final ImagePopupActivity activity;

    public TextLoadListener(ImagePopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onException(Exception e, Object model, r5.i_2 target, boolean isFirstResource) {
        // On failure the views stay as they are.
        return false;
    }

    /**
     * Returns false after hiding the toolbar and subtitle on a successful load.
     */
    @Override
    public boolean onResourceReady(Object resource, Object model, r5.i_2 target,
                                   boolean isFirstResource, boolean isFirstResource1) {

        activity.toolbarView.setVisibility(View.GONE);
        activity.subtitleView.setVisibility(View.GONE);
        return false;
    }
}
