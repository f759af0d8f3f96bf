// Stand-in for the inlined library holder of one shared default instance that ByteBufferReader (a flat buffer table reader) makes sure exists.
package app.util;

public final class ViewFinder {

    public static ViewFinder instance;
}
