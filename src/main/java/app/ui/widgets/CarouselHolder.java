package app.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import androidx.activity.h;

import br.com.bradafen.adapters.genericadapters.indicators.WCViewPagerIndicator;

/**
 * Row of the carousel template: a paged indicator that can turn its pages by itself every
 * delayUnit * delayCount ms (runnable).
 */
public class CarouselHolder extends FrameLayout {
    public WCViewPagerIndicator indicator;
    public int currentPage;
    public Handler handler;
    public Runnable runnable = new h(this, 13);
    public int delayUnit = 1000;
    public int delayCount;

    public CarouselHolder(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (indicator == null) {
            indicator = new WCViewPagerIndicator(getContext());
            addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
