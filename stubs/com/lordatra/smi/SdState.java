// Stand-in for the bundled mobile-data SDK's SdState (absent from this source): the SD availability states with their status codes.
package com.lordatra.smi;

public enum SdState {
    SD_NOT_AVAILABLE(0), SD_AVAILABLE(1), WIFI(2);

    private final int statusCode;

    SdState(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public static SdState valueOf(int statusCode) {
        for (SdState state : values()) {
            if (state.statusCode == statusCode) {
                return state;
            }
        }
        return SD_NOT_AVAILABLE;
    }
}
