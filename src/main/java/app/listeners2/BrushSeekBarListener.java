/*
 * Keeps the brush width in step with a seek bar: each progress value becomes the draw view's width
 * in dp and is also recorded in the static DrawingActivity.brushWidth.
 */
package app.listeners2;

import android.widget.SeekBar;

public final class BrushSeekBarListener implements SeekBar.OnSeekBarChangeListener  {

    public final DrawingActivity activity;

    public BrushSeekBarListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.drawView.setPaintWidthDp(progress);
        DrawingActivity.brushWidth = progress;

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
