// Stand-in for the tick seek bar library's change listener (seekbar.*).
package seekbar;

public interface OnSeekChangeListener {
    void onSeeking(SeekValue seekValue);

    void onStartTrackingTouch(TickSeekBar seekBar);

    void onStopTrackingTouch(TickSeekBar seekBar);
}
