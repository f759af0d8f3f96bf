// Stand-in for the bundled mobile-data SDK's Analytics (absent from this source): a snapshot of SD data usage and session times.
package com.lordatra.smi;

public final class Analytics {
    private long sdDataUsage;
    private long cellularSessionTime;
    private long wifiSessionTime;

    public void setSdDataUsage(long value) {
        sdDataUsage = value;
    }

    public void setCellularSessionTime(long value) {
        cellularSessionTime = value;
    }

    public void setWifiSessionTime(long value) {
        wifiSessionTime = value;
    }

    public long getSdDataUsage() {
        return sdDataUsage;
    }

    public long getCellularSessionTime() {
        return cellularSessionTime;
    }

    public long getWifiSessionTime() {
        return wifiSessionTime;
    }
}
