// Stand-in for an inlined library class (g7.a_2) whose pending flag b is cleared before a() runs again.
package g7;

public class a_2 {
    public boolean b;

    public void a() {
    }
}
