// Stand-in for ViewBadger's BadgeView (the library the app inlined as j7.a_2): a count label shown over a target view.
package j7;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class a_2 extends TextView {
    private final View target;

    public a_2(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    /**
     * Shows the badge. The first time, as the library does, the target is wrapped in a FrameLayout
     * that takes the target's place and layout params, and the badge sits in its top-right corner.
     */
    public void a() {
        if (getParent() == null && target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target.getParent();
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            FrameLayout container = new FrameLayout(getContext());
            group.removeView(target);
            group.addView(container, index, lp);
            container.addView(target);
            int margin = (int) (5 * getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams badge = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
            badge.setMargins(0, margin, margin, 0);
            container.addView(this, badge);
        }
        setVisibility(View.VISIBLE);
    }
}
