// Stand-in for OkHttp's inlined pooled connection (z9.e_2): its socket and idle-since time.
package z9;

import java.net.Socket;

public class e_2 {
    public Socket e;
    public long q;
    public int allocations;
}
