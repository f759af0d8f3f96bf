// Stand-in for the inner runnable holder of the inlined library class g7.a_2 (compiled name g7.a_2$b).
package g7;

public class a_2$b {
    public a_2 this$0;
}
