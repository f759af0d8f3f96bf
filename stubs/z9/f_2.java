// Stand-in for OkHttp's inlined connection pool (z9.f_2): the fields its cleanup loop in androidx.activity.h reads.
package z9;

import java.util.ArrayDeque;

public class f_2 {
    public int a;
    public long b;
    public boolean f;
    public final ArrayDeque<e_2> d_3 = new ArrayDeque<>();

    /**
     * Number of calls still using the connection.
     */
    public int b(e_2 connection, long now) {
        return connection.allocations;
    }
}
