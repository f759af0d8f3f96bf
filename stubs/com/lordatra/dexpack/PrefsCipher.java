// Stand-in for the bundled mobile-data SDK's PrefsCipher (absent from this source): decrypts values of the SDK's preferences, as CryptoHelper does.
package com.lordatra.dexpack;

public final class PrefsCipher {
    private static final PrefsCipher INSTANCE = new PrefsCipher();

    public static PrefsCipher getInstance() {
        return INSTANCE;
    }

    public String encrypt(String value) throws Exception {
        return CryptoHelper.getInstance().encrypt(value);
    }

    public String decrypt(String value) throws Exception {
        return CryptoHelper.getInstance().decrypt(value);
    }
}
