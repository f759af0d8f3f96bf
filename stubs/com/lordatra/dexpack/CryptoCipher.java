// Stand-in for the bundled mobile-data SDK's CryptoCipher (absent from this source): encrypts values for the SDK's preferences, as CryptoHelper does.
package com.lordatra.dexpack;

public final class CryptoCipher {
    private static final CryptoCipher INSTANCE = new CryptoCipher();

    public static CryptoCipher getInstance() {
        return INSTANCE;
    }

    public String encrypt(String value) throws Exception {
        return CryptoHelper.getInstance().encrypt(value);
    }

    public String decrypt(String value) throws Exception {
        return CryptoHelper.getInstance().decrypt(value);
    }
}
