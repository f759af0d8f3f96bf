/*
 * Feeds the seek bar's progress into the signature draw view as a brush width in dp and stores it
 * in a static field on SignatureActivity. Starting or stopping a drag does nothing.
 */
package app.listeners2;

import android.widget.SeekBar;

public final class PaintWidthSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SignatureActivity owner;

    public PaintWidthSeekListener(SignatureActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.owner.drawView.setPaintWidthDp(progress);
        SignatureActivity.brushWidth = progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
