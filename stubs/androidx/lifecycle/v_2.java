// Stand-in for the inlined ProcessLifecycleOwner (androidx.lifecycle.v_2): start/resume counters and its registry f.
package androidx.lifecycle;

public class v_2 {
    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final Registry f = new Registry();

    public static class Registry {
        public h.a_2 state;

        public void f(h.a_2 event) {
            state = event;
        }
    }
}
