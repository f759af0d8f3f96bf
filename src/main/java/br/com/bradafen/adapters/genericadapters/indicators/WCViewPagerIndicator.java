package br.com.bradafen.adapters.genericadapters.indicators;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager with a row of dots under it; the dot of the selected page takes selectedColor, the
 * others baseColor.
 */
public class WCViewPagerIndicator extends LinearLayout {
    public ViewPager viewPager;
    public LinearLayout indicatorLayout;
    public int selectedColor;
    public int baseColor;

    public WCViewPagerIndicator(Context context) {
        super(context);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, dp(180)));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setGravity(Gravity.CENTER);
        addView(indicatorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        indicatorLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dp(8), dp(8));
            params.setMargins(dp(3), dp(6), dp(3), dp(6));
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            indicatorLayout.addView(dot, params);
        }
        setSelectedindicator(viewPager.getCurrentItem());
    }

    public void setSelectedindicator(int page) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((GradientDrawable) indicatorLayout.getChildAt(i).getBackground()).setColor(i == page ? selectedColor : baseColor);
        }
    }
}
