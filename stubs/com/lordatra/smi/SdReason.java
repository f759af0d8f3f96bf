// Stand-in for the bundled mobile-data SDK's SdReason (absent from this source): why SD is not available, with status codes.
package com.lordatra.smi;

public enum SdReason {
    SD_NOT_AVAILABLE_REASON_UNKNOWN(0), SD_NOT_AVAILABLE_CONNECTION_TIMEOUT(1), SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED(2),
    SD_NOT_AVAILABLE_GW_HEALTH_CHECK_FAILURE(3), SD_NOT_AVAILABLE_ZERO_BALANCE_CAMPAIGN(4);

    private final int statusCode;

    SdReason(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public static SdReason valueOf(int statusCode) {
        for (SdReason reason : values()) {
            if (reason.statusCode == statusCode) {
                return reason;
            }
        }
        return SD_NOT_AVAILABLE_REASON_UNKNOWN;
    }

    /** The reason named in a message, or REASON_UNKNOWN. */
    public static SdReason getSdReason(String message) {
        if (message != null) {
            for (SdReason reason : values()) {
                if (message.contains(reason.name())) {
                    return reason;
                }
            }
        }
        return SD_NOT_AVAILABLE_REASON_UNKNOWN;
    }
}
