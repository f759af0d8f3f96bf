// Stand-in for the short-named view binding of bottom_sheet_detail_layout the original build inlined: root, tab layout (b), pager (c).
package androidx.fragment.app;

import android.widget.LinearLayout;

public final class d0_2 {

    public final LinearLayout a;
    public final Object b;
    public final Object c;

    public d0_2(LinearLayout a, Object b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
