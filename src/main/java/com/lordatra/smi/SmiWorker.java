package com.lordatra.smi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.media.a_2;

import com.lordatra.dexpack.ClientConnection;
import com.lordatra.dexpack.ConnectionInfo;
import com.lordatra.dexpack.Identity;
import com.lordatra.dexpack.RequestScheduler;
import com.lordatra.dexpack.SdkManager;
import com.lordatra.dexpack.SimInfoUploader;
import com.lordatra.dexpack.SimPreferences;
import com.lordatra.smi.banalytics.ActivityTracker;
import com.lordatra.smi.banalytics.AnalyticsManager;

public final class SmiWorker {
    private static long keySeed;
    private static char[] keyChars;
    // Counters that steer the obfuscated branch selection.
    private static int flowCounter;
    private static int flowToggle;
    private Handler workerHandler;
    private HandlerThread workerThread;
    private static SmiWorker instance = null;

    static {
        flowToggle = 1;
        initKeys();
        int step = flowCounter + 7;
        flowToggle = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    private SmiWorker() {
        decryptString(0, (char) 0xAA22, 15).intern();
        decryptString(15, (char) 0xF87C, 20).intern();
        workerThread = new HandlerThread(decryptString(35, (char) 0x22E0, 10).intern());
        workerThread.start();
        workerHandler = new MessageHandler(this, workerThread.getLooper()    );
    }

    public static void handleFlagMessage(Message msg) throws Exception {
        int step = flowToggle + 121;
        flowCounter = step % 128;
        boolean flag = msg.getData()
                .getBoolean(decryptString(57, (char) 0, 21).intern(), false);
        decryptString(0, (char) 0xAA22, 15).intern();
        decryptString(174, (char) 0, 54).intern();
        final ActivityTracker activityTracker = AnalyticsManager.getInstance().getActivityTracker();
        if (flag) {
            int next = flowCounter + 31;
            flowToggle = next % 128;
            activityTracker.sendPendingData();
        } else {
            activityTracker.flushPendingData();
        }
    }

    private void postMessage(int what, Bundle bundle) {
        try {
            Message msg = null;
            if (!workerHandler.hasMessages(what)) {
                msg = workerHandler.obtainMessage(what);
                int step = flowCounter + 105;
                flowToggle = step % 128;
            }
            if (msg != null && bundle != null) {
                    int step = flowCounter + 9;
                    flowToggle = step % 128;
                    msg.setData(bundle);
                    workerHandler.sendMessage(msg);
                    if (step % 2 == 0) {
                        throw null;
                    }
                    int next = flowCounter + 117;
                    flowToggle = next % 128;
            }
        } catch (Exception e) {
            decryptString( 0, (char) 0xAA22, 15).intern();
            decryptString( 45, (char) 0, 12).intern();
            e.toString();
        }
    }

    private static boolean verifyState() {
        int step = flowToggle + 49;
        flowCounter = step % 128;
        boolean mismatchResult = step % 2 != 0;
        String key = "";
        if (SimPreferences.simInfo != null) {
            key = new String(SimPreferences.simInfo.getKey());
        }
        new SimInfoUploader(SmiController.getInstance().getAppContext()).run();
        if (key.equalsIgnoreCase(SimPreferences.simInfo.getKey())) {
            decryptString(0, (char) 0xAA22, 15).intern();
            decryptString(395, (char) 0xC8EB, 62).intern();
            int next = flowCounter + 29;
            flowToggle = next % 128;
        } else {
            return mismatchResult;
        }
        return true;
    }

    private void enqueueIfIdle(int what) {
        int step = flowToggle + 95;
        flowCounter = step % 128;
        try {
            Message msg = null;
            if (step % 2 == 0) {
                if (!workerHandler.hasMessages(what)) {
                    msg = workerHandler.obtainMessage(what);
                    int next = flowCounter + 45;
                    flowToggle = next % 128;
                }
            } else {
                workerHandler.hasMessages(what);
                throw null;
            }
            if (msg != null) {
                workerHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            decryptString(0, (char) 0xAA22, 15).intern();
            decryptString(45, (char) 0, 12).intern();

            e.toString();
            return;
        }
        int last = flowToggle + 35;
        flowCounter = last % 128;
        if (last % 2 != 0) {
            throw null;
        }
    }

    public final void requestReset() {
        int step = flowToggle + 9;
        flowCounter = step % 128;
        enqueueIfIdle(6);
        int next = flowCounter + 77;
        flowToggle = next % 128;
        if (next % 2 == 0) {
            int fault = 4 / 0;
        }
    }

    public final void requestFlag(boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(decryptString(57, (char)0, 21).intern(), flag);
        postMessage(7, bundle);
        int step = flowToggle + 117;
        flowCounter = step % 128;
    }

    public final synchronized void requestReport() {
        int step = flowToggle + 95;
        flowCounter = step % 128;
        enqueueIfIdle(5);
    }

    public final void requestFinish() {
        int step = flowCounter + 75;
        flowToggle = step % 128;
        enqueueIfIdle(4);
        int next = flowCounter + 53;
        flowToggle = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public final void requestSession() {
        int step = flowToggle + 57;
        flowCounter = step % 128;
        enqueueIfIdle(3);
        int next = flowCounter + 101;
        flowToggle = next % 128;
    }

    public final void requestStartup() {
        int step = flowToggle + 117;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            enqueueIfIdle(0);
        } else {
            enqueueIfIdle(1);
        }
        int next = flowToggle + 121;
        flowCounter = next % 128;
    }

    public final void requestApplyConfig(Bundle bundle) {
        int step = flowToggle + 41;
        flowCounter = step % 128;
        postMessage(8, bundle);
        int next = flowCounter + 21;
        flowToggle = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public final void requestConfigUpdate(Bundle bundle) {
        int step = flowToggle + 89;
        flowCounter = step % 128;
        postMessage(2, bundle);
        int next = flowToggle + 111;
        flowCounter = next % 128;
    }

    // Decodes a string from the key table.
    private static String decryptString(int offset, char key, int length) {
        char[] result = new char[length];
        int index = 0;

        while (index < length) {
            int step = flowToggle + 35;
            flowCounter = step % 128;
            result[index] = (char) (keyChars[offset + index] ^ (keySeed * index) ^ key);
            index++;
            int next = flowCounter + 95;
            flowToggle = next % 128;
        }

        return new String(result);
    }

    public static synchronized SmiWorker getInstance() {
        int step = flowToggle + 27;
        flowCounter = step % 128;
        if (instance == null) {
            instance = new SmiWorker();
            int next = flowCounter + 25;
            flowToggle = next % 128;
        }
        return instance;
    }

    public static void initKeys() {
        keySeed = 6651307538970461837l;
        keyChars = new char[]{};
    }

    public static void applyConfig(Bundle bundle) {
        int step = flowCounter + 79;
        flowToggle = step % 128;
        if (step % 2 == 0) {
            decryptString(0, (char) 0xAA22, 30).intern();
            decryptString(27552, (char) 0x640B, 113).intern();
        } else {
            decryptString(0, (char) 0xAA22, 15).intern();
            decryptString(159, (char) 0x640B, 15).intern();
        }
        if (!(bundle == null)) {
            RequestScheduler.submitFromBundle(bundle, true);
            int next = flowToggle + 15;
            flowCounter = next % 128;
        }
    }

    public static void applyConfigLive(Bundle bundle) {
        int step = flowCounter + 29;
        flowToggle = step % 128;
        decryptString(0, (char) 0xAA22, 15).intern();
        decryptString(150, (char) 0, 9).intern();
        if (!(bundle == null)) {
            int next = flowCounter + 93;
            flowToggle = next % 128;
            if (next % 2 == 0) {
                RequestScheduler.submitFromBundle(bundle, true);
            } else {
                RequestScheduler.submitFromBundle(bundle, false);
            }
        }
    }

    public static void bootstrap() {
        int step = flowCounter + 83;
        flowToggle = step % 128;
        decryptString(0, (char) 0xAA22, 15).intern();
        decryptString(121, (char) 0x8051, 29).intern();
        Identity.load();
        SdkManager.startWorker(SmiController.getInstance().getAppContext());
        int next = flowCounter + 53;
        flowToggle = next % 128;
    }

    public static void resetSession(SmiWorker instance) {
        int step = flowToggle + 115;
        flowCounter = step % 128;
        decryptString(0, (char) 0xAA22, 15).intern();
        decryptString(284, (char) 0x9D1F, 35).intern();
        SimPreferences.registerPreferenceKeys();
        SimPreferences.setSimKey(decryptString(319, (char) 0xFCFE, 2).intern());
        instance.enqueueIfIdle(1);
        int next = flowCounter + 45;
        flowToggle = next % 128;
        if (next % 2 == 0) {
            int fault = 10 / 0;
        }
    }

    public static void reportResult() {
        decryptString(0, (char) 0xAA22, 15).intern();
        decryptString(321, (char) 0xB46C, 27).intern();
        ClientConnection clientConnection = new ClientConnection();
        try {
            clientConnection = SdkManager.getConnection();
        } catch (Exception ex) {
        }
        ClientConnection.State state = clientConnection.state;
        decryptString(0, (char) 0xAA22, 15).intern();
        if (state == ClientConnection.State.FAILED) {
            decryptString(348, (char) 0, 21).intern();
            ConnectionInfo.Status reportResult = clientConnection.status;
            final SmiResult smiResult = new SmiResult(SdkManager.toSdReason(reportResult));
            Handler mainHandler = new Handler(SmiController.getInstance().getAppContext().getMainLooper());
            mainHandler.post(new ResultReporter(smiResult, reportResult));
        } else {
            decryptString(369, (char) 0, 26).intern();
            int step = flowToggle + 17;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
        }
    }

    public static void finishSession() throws Exception {
        int step = flowToggle + 75;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            decryptString(0, (char) 0xAA22, 111).intern();
            decryptString(830, (char) 0, 126).intern();
        } else {
            decryptString(0, (char) 0xAA22, 15).intern();
            decryptString(257, (char) 0, 27).intern();
        }
        SdkManager.register();
    }

    public static void launchSession(SmiWorker instance) throws Exception {
        int step = flowToggle + 9;
        flowCounter = step % 128;
        decryptString(0, (char) 0xAA22, 15).intern();
        decryptString(228, (char) 0, 26).intern();
        if (!verifyState()) {
            SmiResult smiResult = SdkManager.createResultForCode(100010);
            SdkManager.stopSession(SmiController.getInstance().getAppContext(), smiResult, null);
            SimPreferences.initServices();
            SimPreferences.setSimKey(a_2.j(SimPreferences.getSimKey())
                    .append(decryptString(254, (char) 0xFD18, 1).intern())
                    .append(decryptString(255, (char) 0xB0EB, 2).intern())
                    .toString());
            instance.enqueueIfIdle(0);
        }
        int next = flowToggle + 49;
        flowCounter = next % 128;
    }

    public static void flushPending() {
        int step = flowToggle + 33;
        flowCounter = step % 128;
        try {
            decryptString(0, (char) 0xAA22, 15).intern();
            decryptString(78, (char) 0xDC51, 23).intern();
            SmiController current = SmiController.getInstance();
            if (!SmiController.getApiKey().isEmpty()) {
                int next = flowCounter + 107;
                flowToggle = next % 128;
                Identity.load();
                SmiController controller = SmiController.getInstance();
                Context context = SmiController.getInstance().getAppContext();
                SmiController.refreshConfig();
                controller.initialize(context, current.getMode(), SmiController.isEnabledFlag());
                if (next % 2 == 0) {
                    throw null;
                }
            }
        } catch (Exception e) {
            SdkManager.resetAuthState();
            decryptString(0, (char) 0xAA22, 15).intern();
            decryptString(101, (char) 0xD571, 20).intern();
        }
    }
}
