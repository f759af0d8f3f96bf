// Stand-in for the inlined IndicatorStayLayout (s7.g_2): the vertical box that holds the bar.
package s7;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class g_2 extends LinearLayout {

    public g_2(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Sizes the bar for this box; the caller adds it. */
    public void a(int width, d seekBar) {
        seekBar.setLayoutParams(new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
