// Stand-in for the bundled mobile-data SDK's SessionTimer (absent from this source): times cellular and Wi-Fi sessions, with daily and hourly lists.
package com.lordatra.smi.banalytics;

import net.JsonObject2;

import org.json.JSONException;

public final class SessionTimer {
    /** Session lengths, each followed by a comma. */
    public static final class Stats {
        private final StringBuilder cellular = new StringBuilder();
        private final StringBuilder wifi = new StringBuilder();
        private int cellularCount;
        private int wifiCount;

        synchronized void add(boolean isCellular, long length) {
            (isCellular ? cellular : wifi).append(length).append(',');
            if (isCellular) {
                cellularCount++;
            } else {
                wifiCount++;
            }
        }

        public synchronized String getCellularSessions() {
            return cellular.toString();
        }

        public synchronized String getWifiSessions() {
            return wifi.toString();
        }

        public synchronized String getCellularHourSessions() {
            return cellular.toString();
        }

        public synchronized String getWifiHourSessions() {
            return wifi.toString();
        }

        public synchronized String getCellularTotalSessions() {
            return cellular.toString();
        }

        public synchronized String getWifiTotalSessions() {
            return wifi.toString();
        }

        public synchronized int getCellularCount() {
            return cellularCount;
        }

        public synchronized int getWifiCount() {
            return wifiCount;
        }

        public synchronized int getWifiEventCount() {
            return wifiCount;
        }

        public JsonObject2 getSessionPairs() {
            return pairs("cellular", getCellularSessions());
        }

        public JsonObject2 getWifiPairs() {
            return pairs("wifi", getWifiSessions());
        }

        public JsonObject2 getDataPairs() {
            return pairs("cellular", getCellularSessions());
        }

        private static JsonObject2 pairs(String name, String sessions) {
            JsonObject2 json = new JsonObject2();
            try {
                json.put(name, sessions);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        }

        public synchronized void reset() {
            cellular.setLength(0);
            wifi.setLength(0);
            cellularCount = 0;
            wifiCount = 0;
        }

        public void clear() {
            reset();
        }
    }

    private final Stats dailyStats = new Stats();
    private final Stats hourlyStats = new Stats();
    private boolean cellular;
    private boolean active;
    private long startedAt;
    private long cellularTime;
    private long wifiTime;

    public Stats getDailyStats() {
        return dailyStats;
    }

    public Stats getHourlyStats() {
        return hourlyStats;
    }

    public synchronized long getCellularSessionTime() {
        return cellularTime;
    }

    public synchronized long getWifiSessionTime() {
        return wifiTime;
    }

    /** How long the running session has lasted. */
    public synchronized long getElapsed() {
        return startedAt > 0 ? System.currentTimeMillis() - startedAt : 0;
    }

    public synchronized void updateState(boolean allowed, boolean serviceEnabled) {
        setActive(allowed && serviceEnabled);
    }

    public synchronized void setActive(boolean value) {
        if (value && !active) {
            startedAt = System.currentTimeMillis();
        } else if (!value && active) {
            stop();
        }
        active = value;
    }

    public synchronized void setCellular(boolean value) {
        if (value != cellular && active) {
            stop();
            startedAt = System.currentTimeMillis();
            active = true;
        }
        cellular = value;
    }

    public synchronized void stop() {
        if (startedAt > 0) {
            long length = System.currentTimeMillis() - startedAt;
            if (cellular) {
                cellularTime += length;
            } else {
                wifiTime += length;
            }
            dailyStats.add(cellular, length);
            hourlyStats.add(cellular, length);
            startedAt = 0;
        }
        active = false;
    }
}
