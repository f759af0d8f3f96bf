// Stand-in for the tick seek bar library's builder (IndicatorSeekBar, renamed seekbar.*): the settings NPSFormView sets.
package seekbar;

import android.content.Context;

public class SeekBarConfig {
    public final Context context;
    public int minValue;
    public int maxValue = 100;
    public int interval;
    public String[] tickTexts;
    public int textSize;
    public int thumbDrawable;
    public int textColor;
    public int inactiveColor;
    public int indicatorColor;
    public int activeColor;
    public boolean showTicks;
    public int thumbColor;
    public int trackActiveColor;
    public int labelSpacing;
    public boolean showIndicator;

    public SeekBarConfig(Context context) {
        this.context = context;
    }
}
