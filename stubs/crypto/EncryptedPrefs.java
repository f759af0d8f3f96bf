// Stand-in for androidx.security.crypto.EncryptedSharedPreferences (renamed crypto.EncryptedPrefs in the app): it needs the Android Keystore, which Robolectric lacks, so the store is the plain SharedPreferences file of the same name.
package crypto;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class EncryptedPrefs {

	public enum PrefKeyScheme {
		AES256_SIV
	}

	public enum ValueScheme {
		AES256_GCM
	}

	private EncryptedPrefs() {
	}

	public static SharedPreferences create(Context context, String fileName, MasterKey masterKey,
			PrefKeyScheme keyScheme, ValueScheme valueScheme) throws GeneralSecurityException, IOException {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}
}
