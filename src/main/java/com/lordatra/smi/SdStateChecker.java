package com.lordatra.smi;

import android.content.Context;

import com.lordatra.dexpack.ConnectResult;
import com.lordatra.dexpack.ScrambleUtil;
import com.lordatra.dexpack.SdkBootstrap;
import com.lordatra.dexpack.ZmiClient;

import java.net.SocketTimeoutException;

final class SdStateChecker extends Thread {
    private static long key = 4601252260631107137L;
    private ZmiClient sdClient;
    private SmiResult result;
    private String address;
    private Context context;

    public SdStateChecker(ZmiClient sdClient, Context context, String address, SmiResult result) {
        this.sdClient = sdClient;
        this.context = context;
        this.address = address;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            ConnectResult ret = ZmiClient.connectWithRetry();
            if (ConnectResult.Status.AUTH_REQUIRED == ret.status) {
                try {
                    SdkBootstrap.startup();
                    ZmiClient.startWorker(context);
                    ZmiClient zmi = ZmiClient.authenticate(context, "", null, address, false);

                    if (zmi.getKnownHosts() != 2 && zmi.getKnownHosts() != 6) {
                        if (zmi.getKnownHosts() == SdState.SD_NOT_AVAILABLE.getStatusCode()) {
                            result.setSdState(SdState.SD_NOT_AVAILABLE);
                            result.setSdReason(SdReason.valueOf(zmi.getAttempts()));
                        } else if (zmi.getKnownHosts() == SdState.WIFI.getStatusCode()) {
                            result.setSdState(SdState.WIFI);
                            result.setSdReason(SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN);
                        }

                    } else {
                        ConnectResult retZMI = ZmiClient.connectWithRetry();
                        if (ConnectResult.Status.CONNECTED == retZMI.status) {
                            result.setZmi(zmi);
                        } else {
                            result.setSdState(SdState.SD_NOT_AVAILABLE);
                            result.setSdReason(ZmiClient.toSdReason(retZMI.errorCode));
                        }
                    }
                }
                catch (SocketTimeoutException e) {
                    decode("").intern();
                    decode("").intern();
                    e.toString();

                    result.setSdState(SdState.SD_NOT_AVAILABLE);
                    result.setSdReason(SdReason.SD_NOT_AVAILABLE_CONNECTION_TIMEOUT);
                }
                catch (Exception e) {
                    decode("").intern();
                    decode("").intern();
                    e.toString();
                }
            } else if (ConnectResult.Status.CONNECTED == ret.status) {
                result.setSdState(SdState.valueOf(sdClient.getKnownHosts()));
            } else {
                result.setSdState(SdState.SD_NOT_AVAILABLE);
                result.setSdReason(ZmiClient.toSdReason(ret.errorCode));
            }
        }
        catch (Exception e) {
            decode("").intern();
            decode("").intern();

            result.setSdState(SdState.SD_NOT_AVAILABLE);
            result.setSdReason(SdReason.SD_NOT_AVAILABLE_CONNECTION_TIMEOUT);
        }
    }

    // Decodes an encoded string constant.
    private static String decode(String s) {
        char[] chars = s != null ? s.toCharArray() : null;
        char[] out = ScrambleUtil.unscramble(key, chars);
        for (int i = 4; i < out.length; i++) {
            out[i] = (char) (out[i] ^ out[i % 4] ^ (i - 4) * key);
        }
        return new String(out, 4, out.length - 4);
    }
}
