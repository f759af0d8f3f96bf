package com.lordatra.dexpack;

/**
 * Listener for connection state results.
 */
public interface ResultListener {
    
    /**
     * Called with a connection state.
     *
     * @param result The connection state
     */
    void onResult(ConnectionState result);
}
