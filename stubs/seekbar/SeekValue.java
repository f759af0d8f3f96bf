// Stand-in for the tick seek bar library's seek params (seekbar.*): the position reached and its tick text.
package seekbar;

public class SeekValue {
    public int progress;
    public String text;
}
