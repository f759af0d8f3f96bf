// Stand-in for the inlined IndicatorSeekBar builder (s7.a_2): a = context, b/c = max/min, s = tick texts, the rest looks.
package s7;

import android.content.Context;
import android.graphics.Typeface;

public class a_2 {
    public final Context a;
    public int b = 100;
    public int c;
    public boolean d;
    public boolean e;
    public int f;
    public int g;
    public int h;
    public int k;
    public int m;
    public int n;
    public int o;
    public boolean p;
    public int q;
    public int r;
    public String[] s;
    public Typeface t;
    public int u;

    public a_2(Context context) {
        this.a = context;
    }
}
