package com.lordatra.dexpack;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lordatra.smi.SmiSdk;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import json.JsonObject2;
import json.JsonParseException;

public final class SimChecker extends Thread {
    private static int stateIndex = 1;
    public static String androidId;
    public static AppConfig config = null;
    public static int status = 1;
    private final Context context;
    private String simOperator;
    private boolean skipped = false;
    private static String simKey;
    private static boolean dataLoaded = false;
    private static boolean dataEnabled = true;
    public static SimInfo simInfo = null;
    private static long xorKey;
    private static char[] decodeTable;
    public static ConfigParams profile = null;

    static {
        initDecodeTable();
        androidId = Settings.Secure.getString(SmiSdk.getInstance().getAppContext().getContentResolver(), decodeString(905, 10, '\uB1F0').intern());
        ++stateIndex;
        SimChecker.simKey = decodeString(915, 2, '\u01E0').intern();
    }

    @Override
    public final void run() {
        ++stateIndex;
        decodeString(0, 21, '\uCDE6').intern();
        try {
            Constants.tertiary = SimChecker.androidId;
            ++stateIndex;
            decodeString(56, 12, '\u300C').intern();
            decodeString(68, 15, '\u0000').intern();
            decodeString(83, 5, '\u0000').intern();

            if (SimChecker.config == null) {
                SimChecker.config = new AppConfig();
            }

            if (SimChecker.profile == null) {
                SimChecker.profile = new ConfigParams();
            }

            if (this.updateSimOperator()) {
                ++stateIndex;
                decodeString(88, 41, '\uAC28').intern();
                SimChecker.simKey += decodeString(129, 1, '\u0000').intern() + decodeString(130, 3, '\u0000').intern();
                SimChecker.startup();
            }

            if (SdkCore.isNetworkAllowed() || SdkCore.isAirplaneModeOn(this.context)) {
                return;
            }

            if (this.detectSimChange()) {
                ++stateIndex;
                decodeString(133, 49, '\u0000').intern();
                SimChecker.simKey += decodeString(129, 1, '\u0000').intern() + decodeString(182, 5, '\uAA0D').intern();
                SimChecker.startup();
            }
        } catch (Exception e) {
            decodeString(187, 32, '\u8855').intern();
        }

        if (!(this.initConfig() || SimInfoUploader.isWithinCooldown())) {
            Thread thread = new SimInfoUploader(this.context);
            try {
                thread.start();
                thread.join();
            } catch (InterruptedException e) {
                SimChecker.status = 0;
                decodeString(219, 34, '\u0000').intern();
            }
        }

        SdkCore.syncState();

        if (1 == SimChecker.status && !this.checkAndSendSim()) {
            final String sessionToken = DeviceInfoUploader.getSessionToken();
            final String second = (SimChecker.simInfo != null) ? SimChecker.simInfo.second : null;
            String data = null;
            if (second != null) {
                if (sessionToken == null || sessionToken.isEmpty()) {
                    data = second + decodeString(275, 18, '\u0000').intern();
                } else {
                    data = second + decodeString(275, 18, '\u0000').intern() + sessionToken;
                }
            }
            if (config.getBuilder().isEnabled()) {
                data = config.getBuilder().getEncodedInfo();
            }
            if (data != null) {
                final Thread thread = new DeviceInfoUploader(data, this.context);
                try {
                    thread.start();
                    thread.join();
                } catch (InterruptedException e) {
                    decodeString(253, 22, '\u88B6').intern();
                }
            }
        }
    }

    public SimChecker(final Context context) {
        this.context = context;
    }

    public static String getSimKey() {
        ++stateIndex;
        decodeString(0, 21, '\uCDE6').intern();
        decodeString(21, 15, '\uB763').intern();
        return SimChecker.simKey;
    }

    private boolean initConfig() {
        boolean status = true;
        ++stateIndex;
        if (!SimInfoUploader.isRunning() && SdkCore.blocking && !SdkCore.isSessionValid()) {
            return false;
        }
        long timer = SimInfoUploader.getExpiryTime();
        if (!SimInfoUploader.isRunning() && (0L == timer || System.currentTimeMillis() < timer)) {
            if (SimChecker.simInfo == null) {
                try {
                    final PrefsCipher ci = PrefsCipher.getInstance();
                    String c1 = PrefsStore.getString(decodeString(293, 3, '\uA728').intern(), null);
                    String c2 = PrefsStore.getString(decodeString(296, 4, '\u0000').intern(), null);
                    String twR = PrefsStore.getString(decodeString(51, 5, '\u5519').intern(), null);
                    String obF = PrefsStore.getString(decodeString(300, 4, '\uF2AB').intern(), null);
                    String test = PrefsStore.getString(decodeString(304, 4, '\u0000').intern(), null);
                    String lst6 = PrefsStore.getString(decodeString(308, 9, '\u7348').intern(), null);
                    timer = SimInfoUploader.getExpiryTime();
                    String b7 = PrefsStore.getString(decodeString(317, 9, '\u6E69').intern(), null);
                    String dc = (c1 != null ? ci.decrypt(c1) : null);
                    String dc2 = (c2 != null ? ci.decrypt(c2) : null);
                    String msisdn = (twR != null ? ci.decrypt(twR) : null);
                    String netTw = (obF != null ? ci.decrypt(obF) : null);
                    String sessionToken = null;
                    String sessionTokenKey = null;

                    if (test != null) {
                        sessionToken = ci.decrypt(test);
                    }

                    if (lst6 != null) {
                        sessionTokenKey = ci.decrypt(lst6);
                        SessionState.getInstance().setRestored(true);
                    }

                    if (sessionToken != null && !sessionToken.isEmpty()) {
                        DeviceInfoUploader.setSessionToken(sessionToken);
                    }

                    ++stateIndex;
                    decodeString(0, 21, '\uCDE6').intern();
                    decodeString(326, 31, '\u2352').intern();
                    decodeString(357, 9, '\uECB7').intern();
                    decodeString(366, 10, '\u0000').intern();
                    decodeString(376, 9, '\u0000').intern();
                    decodeString(385, 9, '\uA50B').intern();
                    SimChecker.simInfo = new SimInfo(dc, dc2, msisdn, sessionTokenKey, b7);
                    SimChecker.config = new AppConfig();

                    if (PrefsStore.contains(decodeString(394, 4, '\u0000').intern())) {
                        final String configJson = PrefsStore.getString(decodeString(394, 4, '\u0000').intern(), null);
                        if (configJson != null) {
                            final JsonObject2 obj1 = new JsonObject2(configJson);
                            try {
                                SimChecker.config = new AppConfig(obj1);
                            } catch (JsonParseException e5) {
                                ++stateIndex;
                                decodeString(0, 21, '\uCDE6').intern();
                                decodeString(398, 17, '\u0000').intern();
                            }
                        }
                    }

                    SimChecker.profile = new ConfigParams();
                    if (PrefsStore.contains(decodeString(415, 3, '\u0000').intern())) {
                        final String configJson = PrefsStore.getString(decodeString(415, 3, '\u0000').intern(), null);
                        if (configJson != null) {
                            final JsonObject2 obj1 = new JsonObject2(configJson);
                            try {
                                SimChecker.profile = new ConfigParams(obj1);
                            } catch (JsonParseException e5) {
                                ++stateIndex;
                                decodeString(0, 21, '\uCDE6').intern();
                                decodeString(398, 17, '\u0000').intern();
                            }
                        }
                    }
                } catch (Exception e) {
                    if (SimChecker.config == null) {
                        SimChecker.config = new AppConfig();
                    }

                    if (SimChecker.profile == null) {
                        SimChecker.profile = new ConfigParams();
                    }

                    ++stateIndex;
                    decodeString(0, 21, '\uCDE6').intern();
                    decodeString(418, 10, '\u0000').intern();
                }
            }
            return status;
        }
        SimChecker.status = 0;
        this.skipped = true;
        return false;
    }

    private static boolean hasSimInfo() {
        return SimChecker.simInfo != null && SimChecker.simInfo.second != null && !SimChecker.simInfo.second.isEmpty();
    }

    private boolean updateSimOperator() throws Exception {
        ++stateIndex;
        boolean status = false;
        final TelephonyManager tm = (TelephonyManager) this.context.getSystemService(decodeString(562, 5, '\u0000').intern());
        if (tm != null) {
            Constants.primary = tm.getSimOperator();
            this.simOperator = Constants.primary;
            Constants.secondary = tm.getSimOperatorName();
            final String str = PrefsStore.getString(decodeString(598, 7, '\u57F0').intern(), "");
            if (!str.equals(this.simOperator)) {
                ++stateIndex;
                if (!str.isEmpty()) {
                    status = true;
                    ++stateIndex;
                } else {
                    status = false;
                }
                PrefsStore.putString(decodeString(598, 7, '\u57F0').intern(), this.simOperator);
            }
            ++stateIndex;
            decodeString(0, 21, '\uCDE6').intern();
            decodeString(605, 17, '\u0000').intern();
        } else {
            throw new Exception(decodeString(567, 31, '\uCB63').intern());
        }
        return status;
    }

    public static String getProfileValue() {
        ++stateIndex;
        final String name = (SimChecker.profile != null) ? SimChecker.profile.getName() : "";
        ++stateIndex;
        return name;
    }

    public static void setDataEnabled(final boolean value) {
        ++stateIndex;
        SimChecker.dataEnabled = value;
        ++stateIndex;
    }

    public static boolean isDataEnabled() {
        ++stateIndex;
        final boolean enabled = SimChecker.dataEnabled;
        ++stateIndex;
        return enabled;
    }

    private static boolean isValid(final String key) {
        boolean status = false;
        final String str = PrefsStore.getString(key, null);
        if (null != str) {
            status = false;
            ++stateIndex;
            if (0 != str.length()) {
                status = true;
                ++stateIndex;
            }
        }
        ++stateIndex;
        return status;
    }

    private static boolean hasTimeLeft() {
        return SimInfoUploader.getExpiryTime() > 0L;
    }

    public static void initDecodeTable() {
        try {
            xorKey = 634059659747523776L;
            char[] table = new char[917];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 917);
            decodeTable = table;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    public static boolean canProceed() {
        boolean status = true;
        ++stateIndex;
        final boolean hsi = SimChecker.hasSimInfo();
        if (!hsi && !SimChecker.hasActiveConfig()) {
            status = false;
        }
        ++stateIndex;
        return status;
    }

    public static void registerPreferenceKeys() {
        final ArrayList<String> lst = new ArrayList<String>();
        lst.add(decodeString(293, 3, '\uA728').intern());
        lst.add(decodeString(296, 4, '\0').intern());
        lst.add(decodeString(51, 5, '\u5519').intern());
        lst.add(decodeString(300, 4, '\uF2AB').intern());
        lst.add(decodeString(308, 9, '\u7348').intern());
        lst.add(decodeString(394, 4, '\0').intern());
        lst.add(decodeString(535, 10, '\0').intern());
        lst.add(decodeString(545, 17, '\0').intern());
        PrefsStore.removeKeys(lst);
        SimInfoUploader.resetState();
        ++stateIndex;
    }

    public static void startup() {
        ++stateIndex;
        Context context = SmiSdk.getInstance().getAppContext();
        boolean ok = false;
        if (context == null) {
            ++stateIndex;
            decodeString(0, 21, '\uCDE6').intern();
            decodeString(471, 40, '\u4E64').intern();
            ok = false;
            ++stateIndex;
            return;
        } else {
            ok = true;
            ++stateIndex;
        }
        if (ok) {
            SimChecker.registerPreferenceKeys();
            SimChecker.initServices();
        }
    }

    public static int resolveResultCode() {
        ++stateIndex;
        decodeString(0, 21, '\uCDE6').intern();
        String value = "";
        if (PrefsStore.getPreferences() == null) {
            ++stateIndex;
            value = decodeString(622, 60, '\u0000');
        } else {
            final long exp = SimInfoUploader.getExpiryTime();
            if (0L == exp) {
                ++stateIndex;
                decodeString(682, 19, '\u0000').intern();
                return 100004;
            }
            final int ret = PrefsStore.getInt(decodeString(520, 15, '\u0000').intern(), -1);
            if (ret > 0) {
                decodeString(701, 35, '\uD0C0').intern();
                return ret;
            }
            if (SimChecker.hasAccountKey()) {
                if (PrefsStore.getString(decodeString(51, 5, '\u5519').intern(), "").isEmpty()) {
                    decodeString(809, 96, '\u0000').intern();
                    return 100001;
                }
                ++stateIndex;
                return ret;
            }
            ++stateIndex;
            value = decodeString(736, 73, '\uC806');
        }
        value.intern();
        return 100000;
    }

    private static boolean detectSimChange() {
        boolean ret = false;
        final String simKey = PrefsStore.getString(decodeString(440, 7, '\u0000').intern(), "");
        if (!simKey.equals(decodeString(83, 5, '\u0000').intern())) {
            ++stateIndex;
            ret = (!simKey.isEmpty()) ? true : false;
            PrefsStore.putString(decodeString(440, 7, '\u0000').intern(), decodeString(83, 5, '\u0000').intern());
            ++stateIndex;
        }
        ++stateIndex;
        decodeString(0, 21, '\uCDE6').intern();
        decodeString(447, 24, '\u0000').intern();
        return ret;
    }

    private static boolean hasAccountKey() {
        ++stateIndex;
        final boolean hasKey = PrefsStore.contains(decodeString(415, 3, '\u0000').intern());
        ++stateIndex;
        return hasKey;
    }

    private static boolean hasActiveConfig() {
        ++stateIndex;
        if (null != SimChecker.config) {
            ++stateIndex;
            final AppInfoBuilder builder = SimChecker.config.getBuilder();
            if (builder.isEnabled() && null != builder.getEncodedInfo() && !builder.getEncodedInfo().isEmpty()) {
                return true;
            }
        }
        ++stateIndex;
        return false;
    }

    public static void setLoaded(boolean loaded) {
        ++stateIndex;
        SimChecker.dataLoaded = loaded;
        ++stateIndex;
    }

    public static boolean shouldSkip() {
        if (isTimerZero()) {
            ++stateIndex;
            return true;
        }

        if (hasTimeLeft() && !isValid(decodeString(51, 5, '\u5519').intern())) {
            ++stateIndex;
            ++stateIndex;
            return true;
        }
        return false;
    }

    // Decodes a string from the XOR-masked character table.
    private static String decodeString(final int start, final int length, final char mask) {
        final char[] result = new char[length];
        for(int i = 0; i < length; ++i) {
            ++stateIndex;
            result[i] = (char)(decodeTable[start + i] ^ i * xorKey ^ mask);
        }
        final String r = new String(result);
        ++stateIndex;
        return r;
    }

    public static void setSimKey(String value) {
        ++stateIndex;
        SimChecker.simKey = value;
        ++stateIndex;
        decodeString(0, 21, '\uCDE6').intern();
        decodeString(36, 15, '\u0000').intern();
    }

    public static boolean isLoaded() {
        ++stateIndex;
        final boolean loaded = SimChecker.dataLoaded;
        ++stateIndex;
        return loaded;
    }

    public static void initServices() {
        SdkCore.resetTimers();
        SdkCore.clearState();

        final ProbeManager pbm = ProbeManager.getInstance();

        pbm.pause();
        final ArrayList<String> list = new ArrayList<String>();
        list.add(decodeString(304, 4, '\0').intern());
        list.add(decodeString(511, 9, '\u0000').intern());
        list.add(decodeString(520, 15, '\u0000').intern());
        PrefsStore.removeKeys(list);
        ++stateIndex;
    }

    private boolean checkAndSendSim() {
        ++stateIndex;
        boolean status = false;
        if (!SimInfoUploader.isCachingEnabled()) {
            ++stateIndex;
            if (!this.skipped) {
                if (PrefsStore.contains(decodeString(304, 4, '\u0000').intern())) {
                    ++stateIndex;
                    try {
                        if (DeviceInfoUploader.getSessionToken().isEmpty()) {
                            final String tkn_key = PrefsStore.getString(decodeString(304, 4, '\u0000').intern(), "");
                            final PrefsCipher cipher = PrefsCipher.getInstance();
                            final String sessionToken = cipher.decrypt(tkn_key);
                            if (!sessionToken.isEmpty()) {
                                ++stateIndex;
                                DeviceInfoUploader.setSessionToken(sessionToken);
                            }
                        }
                        status = true;
                    } catch (Exception e) {
                        ++stateIndex;
                        decodeString(0, 21, '\uCDE6').intern();
                        decodeString(418, 10, '\u0000').intern();
                    }
                    ++stateIndex;
                }
                ++stateIndex;
                decodeString(0, 21, '\uCDE6').intern();
                decodeString(428, 12, '\u0000').intern();
                return status;
            }
        }
        this.skipped = false;
        ++stateIndex;
        return false;
    }

    public static String getPhoneNumber() {
        ++stateIndex;
        String type = "";
        if (null != SimChecker.profile) {
            ++stateIndex;
            type = SimChecker.profile.getType();
            ++stateIndex;
        }
        return type;
    }

    public static String getDeviceId() {
        ++stateIndex;
        String token = "";
        if (null != SimChecker.profile) {
            ++stateIndex;
            token = SimChecker.profile.getToken();
            ++stateIndex;
        }
        return token;
    }

    private static boolean isTimerZero() {
        if (0L == SimInfoUploader.getExpiryTime()) {
            ++stateIndex;
            return true;
        }
        ++stateIndex;
        return false;
    }

    private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws E {
        throw (E)exception;
    }
}
