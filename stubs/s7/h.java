// Stand-in for the inlined IndicatorSeekBar change listener (s7.h).
package s7;

public interface h {
    void onSeeking(i_2 seekParams);

    void onStartTrackingTouch(d seekBar);

    void onStopTrackingTouch(d seekBar);
}
