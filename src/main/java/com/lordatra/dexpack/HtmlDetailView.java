/*
 * Keeps static display texts for SD status codes and picks one per code, optionally adding session
 * time and mobile usage to the available text. The static block fills every text, and setTexts
 * later replaces all of them except the fallback text. getStatusText records each code it sees in
 * lastStatus and sets the active flag only for SD_AVAILABLE. getStatusMessage formats the
 * available text for a different network mode and passes every other code to getStatusText.
 * getLastStatus clears the active flag, so isActive reports whether the available text was shown
 * and a different code was recorded since then.
 */
package com.lordatra.dexpack;

import android.content.Context;

import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;
import com.lordatra.smi.banalytics.UsageStats;
import com.lordatra.smi.banalytics.UsageTracker;

/**
 * Holds the texts shown for the SD status codes and the application context.
 */
public final  class HtmlDetailView {
    /**
     * stringKey and stringData are read by decode, so they must be set by initStringData before
     * any decode call.
     */
    private static long stringKey;
    private static char[] stringData;

    /**
     * Stays null until setContext is called.
     */
    private static Context appContext;
    
    private static String availableText;
    private static String defaultText;
    private static String statusFourText;
    private static String statusFiveText;
    private static String statusSixText;
    private static String statusSevenText;
    private static String statusEightText;
    private static String statusNineText;
    private static String formatPattern;
    private static String fallbackText;
    
    /**
     * -1 means no status has been recorded yet; isActive treats it as inactive.
     */
    private static int lastStatus = -1;
    private static boolean active = false;

    static {
        // Must run before the decode calls below, because decode reads stringKey and stringData.
        initStringData();
        // One shared value serves codes 4 to 9 and all unknown codes until setTexts replaces them.
        String defaultValue = decode(133, 25, '\0').intern();
        availableText = decode(105, 28, '\uc6dc').intern();
        defaultText = defaultValue;
        statusFourText = defaultValue;
        statusFiveText = defaultValue;
        statusSixText = defaultValue;
        statusSevenText = defaultValue;
        statusEightText = defaultValue;
        statusNineText = defaultValue;
        // setTexts never replaces fallbackText, so it keeps this value.
        fallbackText = decode(158, 79, '\0').intern();
        formatPattern = decode(237, 9, '\u4fd3').intern();
    }
    
    /**
     * Returns the text for the given status code and records it as the last status.
     */
    public static String getStatusText(int status) {
        String message;
        
        // Recorded before branching, so codes that return early are kept as the last status too.
        lastStatus = status;
        
        if (status ==  SdState.SD_AVAILABLE.getStatusCode()) {
            // Usage figures are added only in USAGE_IN_TEXT or ROAMING mode. getStatusMessage uses
            // USAGE_IN_MESSAGE instead.
            if (NetworkState.currentMode == NetworkMode.USAGE_IN_TEXT || NetworkState.currentMode == NetworkMode.ROAMING) {
                message = formatUsage(availableText);
            } else {
                message = availableText;
            }

            // Only this branch sets the flag. A later call with, for example, code 5 sets
            // lastStatus to 5 and leaves the flag set, so isActive then returns true.
            active = true;
        } else if (status == 4) {
            return statusFourText;
        } else if (status == 5) {
            return statusFiveText;
        } else if (status == 6) {
            return statusSixText;
        } else if (status == 7) {
            return statusSevenText;
        } else if (status == 8) {
            return statusEightText;
        } else if (status == 9) {
            return statusNineText;
        } else if (status == SdReason.SD_NOT_AVAILABLE_GW_HEALTH_CHECK_FAILURE.getStatusCode()) {
            return fallbackText;
        } else {
            message = defaultText;
        }
        
        return message;
        
    }
    
    /**
     * Returns the text for the given status code; only other codes than SD_AVAILABLE
     * are recorded as the last status.
     */
    public static String getStatusMessage(int status) {
        String message;
            
        // This path for SD_AVAILABLE changes neither lastStatus nor active.
        if (status ==  SdState.SD_AVAILABLE.getStatusCode()) {
            message = availableText;
            if (NetworkState.currentMode == NetworkMode.USAGE_IN_MESSAGE || NetworkState.currentMode == NetworkMode.ROAMING) {
                message = formatUsage(message);
            }
        } else {
            // Delegating here means non-available codes are still recorded in lastStatus.
            message = getStatusText(status);
        }
        
        return message;
        
    }
    
    /**
     * Sets display texts for the status types and the usage format.
     */
    public static void setTexts(String available, String defaultMsg, 
                                String statusFour, String statusFive, 
                                String statusSix, String statusSeven, 
                                String statusEight, String statusNine,
                                String format) {
        availableText = available;
        defaultText = defaultMsg;
        statusFourText = statusFour;
        statusFiveText = statusFive;
        statusSixText = statusSix;
        statusSevenText = statusSeven;
        statusNineText = statusNine;
        statusEightText = statusEight;
        formatPattern = format;
    }
    
    /**
     * Gets the last status code processed and clears the active flag.
     */
    public static int getLastStatus() {
        // Reading the last status resets the active flag, so isActive returns false until the
        // available text is shown again.
        active = false;
        return lastStatus;
    }
    
    /**
     * Checks whether the available text was shown since the last call to getLastStatus
     * and the last status is set and not SD_AVAILABLE.
     */
    public static boolean isActive() {
        return active && lastStatus != -1 && lastStatus != SdState.SD_AVAILABLE.getStatusCode() ;
    }
    
    /**
     * Sets the application context.
     */
    public static void setContext(Context context) {
        appContext = context;
    }
    
    /**
     * Gets the application context.
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * Decodes a string from the encoded character data.
     */
    private static String decode(int offset, int length, char extra) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // The product i * stringKey is a long. The cast to char keeps only its low 16 bits, so
            // the key mask changes with each position.
            result[i] = (char) (int) (stringData[offset + i] ^ i * stringKey ^ extra);
        }
        return new String(result);
    }
    
    private static String formatUsage(String baseMsg) {
        long usage;
        long mb;
        usage = com.lordatra.smi.banalytics.AnalyticsManager.getInstance().getSessionTimer().getElapsed();
        com.lordatra.smi.banalytics.AnalyticsManager.getInstance().getMobileUsage();
        mb = UsageStats.getUsageMegabytes();

        // The base message is returned unchanged when the pattern is missing or empty, or when
        // either usage figure is zero or negative.
        if (null == formatPattern) {
            return baseMsg;
        }
        
        if (formatPattern.isEmpty() || usage <= 0 ||  mb <= 0) {
            return baseMsg;
        }
        
        // Both placeholder tokens must be present. Each is then replaced with the same token, so
        // String.format consumes usage first and megabytes second.
        if (!formatPattern.contains(decode(35, 2, '\0').intern()) || !formatPattern.contains(decode(37, 2, '\0').intern())) {
            return baseMsg;
        }
        
        String usageMsg = String.format(
            formatPattern
                .replace(decode(35, 2, '\0').intern(), decode(39, 2, '\u09ab').intern())
                .replace(decode(37, 2, '\0').intern(), decode(39, 2, '\u09ab').intern()),
            usage, mb);
        
        // A second format string joins the base message and the usage text.
        return String.format(decode(41, 5, '\ucb2d').intern(), baseMsg, usageMsg);
    }

    /**
     * Sets the key and data used to decode the strings.
     */
    public static void initStringData() {
        // Calling this again resets the key and data that later decode calls use.
        stringKey = -5874122661988326593L;
        stringData = new char[]{};
    }
}
