/*
 * Reads 16-bit values from a ByteBuffer window that starts at base and has a limit, relative to
 * that base. The constructor also makes sure the shared ViewFinder.instance exists.
 */
package app.io;

import app.util.ViewFinder;

import java.nio.ByteBuffer;

public class ByteBufferReader {

    public ByteBuffer buffer;
    public int base;
    public int offset;
    public int limit;

    public ByteBufferReader() {
        // Make sure the shared ViewFinder instance exists
        if (ViewFinder.instance == null) {
            ViewFinder.instance = new ViewFinder();
        }
    }

    public final int readShort(int pos) {
        // Positions at or past limit read as 0 instead of touching the buffer; otherwise, with
        // base 16 and pos 4, the short is read at absolute index 20 in the buffer's byte order.
        return pos < limit ? buffer.getShort(base + pos) : 0;
    }
}
