package br.com.bradafen.gui;

import android.os.Build;

/**
 * Tells the push click receiver whether the device runs a release other than Honeycomb.
 */
public final class AppIdProvider {

	public static boolean isNotHoneyComb = Build.VERSION.SDK_INT != Build.VERSION_CODES.HONEYCOMB;
}
