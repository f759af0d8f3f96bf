// Stand-in for ViewBadger's BadgeView (the library the app inlined as j7.a_2): a count label shown over a target view.
package j7;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
     * Shows the badge, placing it in the target's parent the first time.
     */
    public void a() {
        if (getParent() == null && target != null && target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setVisibility(View.VISIBLE);
    }
}
