// Stand-in for the tick seek bar library's bar (seekbar.*): a SeekBar from minValue to maxValue whose ticks carry texts.
package seekbar;

import android.content.res.ColorStateList;
import android.widget.SeekBar;

public class TickSeekBar extends SeekBar {
    private final SeekBarConfig config;
    private String indicatorTextFormat;

    public TickSeekBar(SeekBarConfig config) {
        super(config.context);
        this.config = config;
        setMax(config.maxValue - config.minValue);
        setProgressTintList(ColorStateList.valueOf(config.trackActiveColor));
        setThumbTintList(ColorStateList.valueOf(config.thumbColor));
    }

    public void setIndicatorTextFormat(String format) {
        this.indicatorTextFormat = format;
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SeekValue value = new SeekValue();
                value.progress = config.minValue + progress;
                value.text = config.tickTexts != null && progress < config.tickTexts.length
                        ? config.tickTexts[progress] : String.valueOf(value.progress);
                listener.onSeeking(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(TickSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(TickSeekBar.this);
            }
        });
    }
}
