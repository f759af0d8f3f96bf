/*
 * X509 trust manager that passes every client and server check, and the list of accepted issuers,
 * to the platform's default trust manager, so a chain passes or fails just as it would with that
 * manager alone.
 */
package br.com.bradafen;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllCertificates implements X509TrustManager {

    /**
     * Looked up once when the class loads; a lookup failure surfaces as an initialization error on
     * first use.
     */
    private static final X509TrustManager PLATFORM_TRUST_MANAGER = platformTrustManager();

    /**
     * A null KeyStore makes the factory load the system's default trusted certificates; the first
     * X509TrustManager it returns is the one used.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        PLATFORM_TRUST_MANAGER.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        PLATFORM_TRUST_MANAGER.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return PLATFORM_TRUST_MANAGER.getAcceptedIssuers();
    }
}
