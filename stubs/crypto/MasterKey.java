// Stand-in for androidx.security.crypto.MasterKey (renamed crypto.MasterKey in the app): the Android Keystore key is not available on the JVM host, so the key is only a marker.
package crypto;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class MasterKey {

	public enum KeyScheme {
		AES256_GCM
	}

	private final KeyScheme keyScheme;

	private MasterKey(KeyScheme keyScheme) {
		this.keyScheme = keyScheme;
	}

	public KeyScheme getKeyScheme() {
		return keyScheme;
	}

	public static final class Builder {
		private KeyScheme keyScheme = KeyScheme.AES256_GCM;

		public Builder(Context context) {
		}

		public Builder setKeyScheme(KeyScheme keyScheme) {
			this.keyScheme = keyScheme;
			return this;
		}

		public MasterKey build() throws GeneralSecurityException, IOException {
			return new MasterKey(keyScheme);
		}
	}
}
