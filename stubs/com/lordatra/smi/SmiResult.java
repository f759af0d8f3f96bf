// Stand-in for the bundled mobile-data SDK's SmiResult (absent from this source): the result of an availability check: state, reason and URL.
package com.lordatra.smi;

import com.lordatra.dexpack.ZmiClient;

public class SmiResult {
    private SdState sdState = SdState.SD_NOT_AVAILABLE;
    private SdReason sdReason;
    private String url;
    private ZmiClient zmi;

    public SmiResult() {
    }

    public SmiResult(SdReason reason) {
        this.sdReason = reason;
    }

    public SmiResult(ZmiClient client) {
        this.zmi = client;
        this.sdState = SdState.valueOf(client.getKnownHosts());
    }

    public SdState getSdState() {
        return sdState;
    }

    public void setSdState(SdState sdState) {
        this.sdState = sdState;
    }

    public SdReason getSdReason() {
        return sdReason;
    }

    public void setSdReason(SdReason sdReason) {
        this.sdReason = sdReason;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setZmi(ZmiClient zmi) {
        this.zmi = zmi;
    }
}
