package app.ui.widgets;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps a carousel's dots and its auto-turn position on the page the user swiped to.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final CarouselHolder holder;

    public PageChangeListener(CarouselHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        holder.currentPage = position;
        holder.indicator.setSelectedindicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
