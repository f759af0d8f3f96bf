// Stand-in for an inlined library holder (c8.a_2) of a Callable: stop() runs it once, release() drops it.
package c8;

import java.util.concurrent.Callable;

public class a_2<V> {
    private Callable<V> callable;

    public a_2(Callable<V> callable) {
        this.callable = callable;
    }

    public synchronized V stop() {
        Callable<V> c = callable;
        callable = null;
        if (c == null) {
            return null;
        }
        try {
            return c.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized void release() {
        callable = null;
    }
}
