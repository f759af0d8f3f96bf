// Stand-in for the bundled mobile-data SDK's HttpRequestSender (absent from this source): sends the SDK's HTTP requests and keeps the last status code.
package com.lordatra.dexpack;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ha.c_2;

import net.JsonObject2;

public final class HttpRequestSender {
    private static int lastStatusCode;

    private HttpRequestSender() {
    }

    public static int getLastResultCode() {
        return lastStatusCode;
    }

    public static int getLastStatusCode() {
        return lastStatusCode;
    }

    public static c_2 getRequest(Context context, String url, boolean viaProxy) throws Exception {
        return new c_2(exchange(url, "GET", null).toString());
    }

    public static c_2 postRequest(Context context, String url, String body, boolean viaProxy, RequestMode mode) throws Exception {
        return new c_2(exchange(url, "POST", body).toString());
    }

    public static JsonObject2 send(Context context, String url, String body, boolean serverMode, RequestMode mode) throws Exception {
        return exchange(url, "POST", body);
    }

    private static synchronized JsonObject2 exchange(String url, String method, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            lastStatusCode = connection.getResponseCode();
            InputStream in = lastStatusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            StringBuilder text = new StringBuilder();
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        text.append(line);
                    }
                }
            }
            return text.length() > 0 ? new JsonObject2(text.toString()) : new JsonObject2();
        } finally {
            connection.disconnect();
        }
    }
}
