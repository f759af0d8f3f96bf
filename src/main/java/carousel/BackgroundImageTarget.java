package carousel;

import android.view.View;

public final class BackgroundImageTarget extends r5.f_2 {
    public final CarouselAdapter.CarouselViewHolder holder;

    @Override
    public final void g(Object resource, q5.c_2 transition) {
        g5.j_2 drawable = (g5.j_2) resource;
        this.holder.secondaryLogoImage.setImageBitmap(drawable.f.a);
        this.holder.secondaryLogoImage.setVisibility(View.VISIBLE);
        holder.leftCard.setVisibility(View.VISIBLE);
    }

    public BackgroundImageTarget(CarouselAdapter.CarouselViewHolder holder) {
        super();
        this.holder = holder;

    }
}
