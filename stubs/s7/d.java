// Stand-in for the inlined IndicatorSeekBar (s7.d): a SeekBar from the builder's min (c) to max (b).
package s7;

import android.content.res.ColorStateList;
import android.widget.SeekBar;

public class d extends SeekBar {
    private final a_2 builder;
    private String indicatorTextFormat;

    public d(a_2 builder) {
        super(builder.a);
        this.builder = builder;
        setMax(builder.b - builder.c);
        setProgressTintList(ColorStateList.valueOf(builder.g));
        setThumbTintList(ColorStateList.valueOf(builder.m));
    }

    public void setProgress(float progress) {
        setProgress((int) progress);
    }

    public void setIndicatorTextFormat(String format) {
        this.indicatorTextFormat = format;
    }

    public void setOnSeekChangeListener(final h listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                i_2 params = new i_2();
                params.a = builder.c + progress;
                listener.onSeeking(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(d.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(d.this);
            }
        });
    }
}
