// Stand-in for the inlined IndicatorSeekBar seek params (s7.i_2): a = the value reached (min..max).
package s7;

public class i_2 {
    public int a;
}
