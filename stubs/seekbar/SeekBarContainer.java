// Stand-in for the tick seek bar library's indicator layout (seekbar.*): the vertical box that holds the bar.
package seekbar;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SeekBarContainer extends LinearLayout {

    public SeekBarContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Sizes the bar for this box; the caller adds it. */
    public void addSeekBar(int width, TickSeekBar seekBar) {
        seekBar.setLayoutParams(new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
