// Stand-in for the bundled mobile-data SDK's UsageHistory (absent from this source): a history of usage values with their timestamps and hours, kept as comma lists.
package com.lordatra.smi.banalytics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.JsonObject2;
import net.JsonParseException;

import org.json.JSONArray;
import org.json.JSONException;

public final class UsageHistory {
    private final List<String> timestamps = new ArrayList<>();
    private final List<String> values = new ArrayList<>();
    private final List<String> hours = new ArrayList<>();

    public UsageHistory() {
    }

    public UsageHistory(String timestamps, String values, String hours) {
        split(timestamps, this.timestamps);
        split(values, this.values);
        split(hours, this.hours);
    }

    private static void split(String text, List<String> into) {
        if (text != null && !text.isEmpty()) {
            into.addAll(Arrays.asList(text.split(",")));
        }
    }

    public synchronized void addValue(long value) {
        values.add(String.valueOf(value));
    }

    public synchronized void addTimestamp(long timestamp) {
        timestamps.add(String.valueOf(timestamp));
        hours.add(String.valueOf((timestamp / 3600000L) % 24));
    }

    public synchronized String getValues() {
        return TextUtils.join(",", values);
    }

    public synchronized String getTimestamps() {
        return TextUtils.join(",", timestamps);
    }

    public synchronized String getHours() {
        return TextUtils.join(",", hours);
    }

    public synchronized JsonObject2 toJson() throws JsonParseException {
        JsonObject2 json = new JsonObject2();
        try {
            json.put("values", new JSONArray(values));
            json.put("timestamps", new JSONArray(timestamps));
            json.put("hours", new JSONArray(hours));
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }
        return json;
    }
}
