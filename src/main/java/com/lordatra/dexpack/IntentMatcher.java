package com.lordatra.dexpack;

import android.content.Intent;

/**
 * Checks Intents against a criterion.
 */
public interface IntentMatcher {
    /**
     * Checks if the given Intent matches.
     *
     * @param smiIntent The Intent to check
     * @return true if the Intent matches, false otherwise
     */
    boolean matches(Intent smiIntent);
}
