/*
 * A thread that sends device details (manufacturer, model, current time, SIM key, Android ID and
 * package name) as a c_2 JSON object to an endpoint and records what comes back. The constructor
 * fixes the target URL from SdkState.config when one exists. run() chooses GET or POST through
 * HttpRequestSender, then branches on HttpRequestSender's last result code. On 200 it sets
 * SdkState.status to 1 and stores an encrypted session token in PrefsStore. Otherwise it sets
 * status 0, saves the codes through PrefsStore.putInts and removes the stored token. The static
 * sessionToken is shared by every instance and read through the synchronized getSessionToken.
 */
package com.lordatra.dexpack;

import android.content.Context;
import android.os.Build;

import com.lordatra.smi.banalytics.RequestTimer;

import java.util.HashMap;

import ha.b_2;
import ha.c_2;

/**
 * A thread class for uploading device info to server.
 */
public final class DeviceInfoUploader extends Thread {

    /**
     * Supplies the package name for the request body and is passed to both HttpRequestSender
     * calls.
     */
    private final Context context;
    /**
     * Starts as a copy of the constructor argument and may be replaced from the SDK configuration
     * before run() uses it.
     */
    private String baseUrl;
    /**
     * -2 means no status code was taken from the response; the failure branch writes it to
     * preferences only when it differs from -2.
     */
    private int statusCode = -2;
    /**
     * Static, so one token is shared by all uploader threads; run() assigns it directly, outside
     * the synchronized accessors.
     */
    private static String sessionToken;
    /**
     * These two counters are rewritten by nearly every method, each time reduced with % 128, so
     * they stay in the range 0 to 127.
     */
    private static int stateCounter = 1;
    private static int stateIndex;
    /**
     * Key and table read by decodeString; both are set by initDecodeData.
     */
    private static long decodeKey;
    private static char[] decodeTable;

    static {
        // Must run before any decodeString call, because decodeString reads decodeKey and
        // decodeTable.
        initDecodeData();
        sessionToken = "";
        // With stateCounter starting at 1, this gives (1 + 29) % 128 = 30, which is even.
        stateIndex = (stateCounter + 29) % 128;
        if (stateIndex % 2 != 0) {
            throw null;
        }
    }

    public DeviceInfoUploader(String url, Context context){
        this.baseUrl = new String(url);
        if(SdkState.config != null) {
            // A custom endpoint URL overrides the argument entirely; otherwise the argument is
            // passed through SdkConfig.resolveUrl. Without a config the raw copy is kept.
            baseUrl = SdkState.config.getEndpoint().isCustom() ? SdkState.config.getEndpoint().getUrl()
                    : SdkConfig.resolveUrl(url);
        }
        this.context = context;
    }

    /**
     * Synchronized on the class, so it cannot interleave with getSessionToken.
     */
    public synchronized static void setSessionToken(String token) {
        int counter = stateIndex + 59;
        stateCounter = counter % 128;
        if (counter % 2 == 0) {
            sessionToken = token;
            throw null;
        } else {
            sessionToken = token;
        }
    }

    public synchronized static String getSessionToken() {
        int counter = stateCounter + 59;
        stateIndex = counter % 128;
        // The token is read before the counter update, so the returned value is the one current on
        // entry.
        String token = sessionToken;
        int next = stateIndex + 65;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return token;
    }

    /**
     * Builds a string of length chars. On the main path each char is decodeTable[offset + index]
     * XORed with index * decodeKey and with mask, narrowed to a char. At index 0 the key term is
     * zero, so that char is just table[offset] ^ mask. The caller must keep offset + length within
     * decodeTable.
     */
    private static String decodeString(int offset, int length, char mask) {
        int counter = stateCounter;
        int first = counter + 41;
        stateIndex = first % 128;
        char[] chars = new char[length];
        int second = counter + 29;
        stateIndex = second % 128;
        int index = 0;
        while (index < length) {
            int step = stateCounter + 103;
            stateIndex = step % 128;
            if (step % 2 != 0) {
                long value = decodeTable[offset / index];
                chars[index] = (char) (int) (mask | index / decodeKey * value);
                index += 64;
                continue;
            }
            chars[index] = (char) (int) (decodeTable[offset + index] ^ index * decodeKey ^ mask);
            index++;
        }
        return new String(chars);
    }

    /**
     * The main method for the thread.
     */
    @Override
    public final void run() {
        int counter = stateIndex + 63;
        stateCounter = counter % 128;
        decodeString(0, 17, '\0').intern();

        // Start time for the duration later passed to RequestTimer.
        long start = System.currentTimeMillis();
        long duration = 0;
        decodeString(17, 12, '\0').intern();
        c_2 json;
        try {
            SdkConfig.AuthType authType = SdkConfig.AuthType.DEFAULT;
            boolean isProxyEnabled = false;
            boolean hasAuthHeader = false;
            SdkConfig config = SdkState.config;
            // Without a config the defaults hold: no proxy and a POST with the JSON body.
            if (config != null) {
                int proxyCounter = stateIndex + 83;
                stateCounter = proxyCounter % 128;
                isProxyEnabled = config.isProxyEnabled();
                // The config is refreshed before the endpoint is read, so the URL and custom flag
                // below reflect the refreshed state.
                SdkState.config.refresh();
                String proxyUrl = SdkState.config.getEndpoint().getUrl();
                boolean isUserAuth = SdkState.config.getEndpoint().isCustom();
                if (isUserAuth) {
                    int authCounter = stateCounter + 87;
                    stateIndex = authCounter % 128;
                    if (authCounter % 2 != 0) {
                        throw null;
                    }
                    // hasAuthHeader becomes true only for a custom endpoint whose URL is non-null
                    // and non-empty.
                    if (proxyUrl != null && !proxyUrl.isEmpty()) {
                        int urlCounter = stateIndex + 31;
                        stateCounter = urlCounter % 128;
                        hasAuthHeader = true;
                    }
                }
            }

            c_2 jsonInput = new c_2();
            //The device info data
            jsonInput.put(decodeString(29, 4, '\0').intern(), Build.MANUFACTURER);
            jsonInput.put(decodeString(33, 5, '\0').intern(), Build.MODEL);
            jsonInput.put(decodeString(38, 2, '\0').intern(), System.currentTimeMillis());
            jsonInput.put(decodeString(40, 6, '\0').intern(), SdkState.getSimKey());
            jsonInput.put(decodeString(46, 3, '\0').intern(), SdkState.androidId);
            jsonInput.put(decodeString(49, 5, '\u7839').intern(), context.getPackageName());

            decodeString(54, 9, '\0').intern();
            decodeString(63, 14, '\0').intern();

            // With hasAuthHeader set, a GET is sent and the device data is not sent at all.
            // Otherwise the JSON string is POSTed in JSON_BODY mode.
            json = hasAuthHeader
                    ? HttpRequestSender.getRequest(context, baseUrl, isProxyEnabled) :
                    HttpRequestSender.postRequest(context, baseUrl, jsonInput.toString(), isProxyEnabled, RequestMode.JSON_BODY);

            // Set only when the request returns without throwing, so a failed request is never
            // timed.
            duration = System.currentTimeMillis() - start;
        } catch (Exception e) {
            // Logs the exception message, or the class name when there is none, with -1 as the
            // code.
            Diagnostics.log(Diagnostics.source(Diagnostics.Source.DEVICE_INFO),
                    Diagnostics.outcome(Diagnostics.Outcome.ERROR),
                    e.getMessage()!=null? e.getMessage():e.getClass().getSimpleName(),-1);
            decodeString(138, 18, '\uc003').intern();
            // Returning here guarantees json is assigned wherever it is read below.
            return;
        }

        try {
            decodeString(77, 14, '\0').intern();
            // Success is judged by HttpRequestSender's last HTTP result code, not by the response
            // body.
            if (HttpRequestSender.getLastResultCode() == 200) {
                decodeString(91, 14, '\u3bc5').intern();
                SdkState.status = 1;
                try {
                    // The same key is used to store the token in preferences and to remove it on
                    // failure.
                    if (json.has(decodeString(156, 4, '\0').intern())) {
                        int tokenCounter = stateCounter + 71;
                        stateIndex = tokenCounter % 128;
                        sessionToken = json.getString(decodeString(156, 4, '\0').intern());
                        decodeString(0, 17, '\0').intern();
                        decodeString(160, 20, '\ub525').intern();
                    }
                } catch (Exception e) {
                    // A parsing failure is logged, and storage still proceeds with whatever token
                    // was held before.
                    if (e.getMessage() != null) {
                        decodeString(0, 17, '\0').intern();
                    }
                    Diagnostics.log(Diagnostics.source(Diagnostics.Source.DEVICE_INFO),
                            Diagnostics.outcome(Diagnostics.Outcome.ERROR),
                            e.getMessage()!=null? e.getMessage():e.getClass().getSimpleName(),-1);
                }

                //Store the session token encrypted in shared preferences.
                try {
                    CryptoCipher cryptoCipher = CryptoCipher.getInstance();
                    String token = sessionToken;
                    boolean storeToken = true;
                    // A non-null token skips this block and keeps storeToken true.
                    if (token == null) {
                        int nullCounter = stateIndex + 21;
                        stateCounter = nullCounter % 128;
                        if (nullCounter % 2 != 0) {
                            storeToken = !token.isEmpty();
                        } else {
                            boolean empty = token.isEmpty();
                            int trap = 53 / 0;
                            storeToken = !empty;
                        }
                    }
                    if (storeToken) {
                        // The token is encrypted with the CryptoCipher instance and saved under
                        // the key it was read from.
                        PrefsStore.putString(decodeString(156, 4, '\0').intern(), cryptoCipher.encrypt(sessionToken));
                    }
                } catch (Exception e) {
                    decodeString(0, 17, '\0').intern();
                    e.getMessage();
                }

                // These two keys are the ones the failure branch writes, so a success clears codes
                // left by an earlier failed attempt.
                if(PrefsStore.contains(decodeString(180, 9, '\0').intern()))
                {
                    PrefsStore.removeKey(decodeString(180, 9, '\0').intern());
                }
                if(PrefsStore.contains(decodeString(189, 15, '\u78c7').intern()))
                {
                    int removeCounter = stateCounter + 5;
                    stateIndex = removeCounter % 128;
                    PrefsStore.removeKey(removeCounter % 2 != 0 ? decodeString(22747, 57, '\u78c7').intern() :
                            decodeString(189, 15, '\u78c7').intern());
                }

                decodeString(0, 17, '\0').intern();
                decodeString(204, 12, '\ufe08').intern();

                // Records a DONE outcome with -1 as the code.
                Diagnostics.log(Diagnostics.source(Diagnostics.Source.DEVICE_INFO),
                        Diagnostics.outcome(Diagnostics.Outcome.DONE),
                        decodeString(105, 7, '\0').intern(),
                        -1);

                decodeString(112, 15, '\u3765').intern();
            } else {
                decodeString(127, 11, '\u5ccb').intern();
                SdkState.status = 0;
                String accessToken;
                try {
                    // A status field in the response takes priority; the HTTP result code is used
                    // only when that field is absent.
                    if (json.has(decodeString(216, 4, '\u13e2').intern())) {
                        this.statusCode = json.getInt(decodeString(216, 4, '\u13e2').intern());
                        decodeString(0, 17, '\0').intern();
                        decodeString(220, 12, '\0').intern();
                    } else if (200 != HttpRequestSender.getLastResultCode()) {
                        int codeCounter = stateCounter + 41;
                        stateIndex = codeCounter % 128;
                        this.statusCode = HttpRequestSender.getLastResultCode();
                        if (codeCounter % 2 != 0) {
                            throw null;
                        }
                    }
                    if (json.has(decodeString(232, 13, '\0').intern())) {
                        accessToken = json.getString(decodeString(232, 13, '\0').intern());
                    } else {
                        accessToken = null;
                    }
                } catch (b_2 e) {
                    if (e.getMessage() != null) {
                        decodeString(0, 17, '\0').intern();
                    }
                    accessToken = null;
                }

                //Put the received status code into shared preferences.
                int lastResultCode = HttpRequestSender.getLastResultCode();
                if(lastResultCode != 200) {
                    // The HTTP code is always stored, the response status only when one was found,
                    // and the token only when non-null.
                    HashMap responseMap = new HashMap();
                    responseMap.put(decodeString(180, 9, '\0').intern(), lastResultCode);
                    if(-2 != this.statusCode) {
                        responseMap.put(decodeString(189, 15, '\u78c7').intern(), this.statusCode);
                    }
                    if(accessToken != null) {
                        int putCounter = stateIndex + 81;
                        stateCounter = putCounter % 128;
                        responseMap.put(decodeString(232, 13, '\0').intern(), accessToken);
                        int doneCounter = stateIndex + 49;
                        stateCounter = doneCounter % 128;
                    }
                    PrefsStore.putInts(responseMap);
                    // Removing the stored session token means a failed upload leaves no token in
                    // preferences.
                    PrefsStore.removeKey(decodeString(156, 4, '\0').intern());
                }

                //Log the received status code.
                Diagnostics.log(Diagnostics.source(Diagnostics.Source.DEVICE_INFO),
                        Diagnostics.outcome(Diagnostics.Outcome.RESPONSE), json.toString(),
                        HttpRequestSender.getLastResultCode());
            }
        } catch (Exception e) {
            // Catches anything thrown while handling the response, including from the logging and
            // preference calls.
            Diagnostics.log(Diagnostics.source(Diagnostics.Source.DEVICE_INFO),
                    Diagnostics.outcome(Diagnostics.Outcome.ERROR),
                    e.getMessage()!=null? e.getMessage():e.getClass().getSimpleName(),-1);
            decodeString(138, 18, '\uc003').intern();
        }
        // A request that completes within the same millisecond gives zero and is not recorded.
        if (duration > 0) {
            //Report how long the request took.
            RequestTimer.getInstance().record(duration);
        }
    }

    /**
     * Public, so calling it again resets the key and table that every later decodeString call
     * reads.
     */
    public static void initDecodeData() {
        decodeKey = 3617400837913186420L;
        decodeTable = new char[]{};
    }
}
