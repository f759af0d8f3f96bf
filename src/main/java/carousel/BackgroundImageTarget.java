/*
 * Receives the drawable from a Glide load, puts its bitmap into the holder's background image
 * view, and then shows both that image and the holder's card. The card stays hidden until a remote
 * background has loaded, so it only appears with its image already in place.
 */
package carousel;

import android.view.View;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public final class BackgroundImageTarget extends SimpleTarget {
    public final CarouselAdapter.CarouselViewHolder holder;

    @Override
    public final void onResourceReady(Object resource, GlideAnimation transition) {
        GlideBitmapDrawable drawable = (GlideBitmapDrawable) resource;
        this.holder.secondaryLogoImage.setImageBitmap(drawable.getBitmap());

        this.holder.secondaryLogoImage.setVisibility(View.VISIBLE);
        holder.leftCard.setVisibility(View.VISIBLE);
    }

    public BackgroundImageTarget(CarouselAdapter.CarouselViewHolder holder) {
        super();
        this.holder = holder;

    }
}
