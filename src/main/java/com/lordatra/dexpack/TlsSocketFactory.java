package com.lordatra.dexpack;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory {
    private SSLContext sslContext = null;
    private static int sequence = 1;
    private static int cursor = 0;
    private static long xorKey = 2897235187813174139L;
    private static SSLContext createSslContext() throws IOException {
        int next = sequence + 89;
        cursor = next % 128;
        int a = next % 2;



        SSLContext sslContext =null;
        try {
            sslContext = SSLContext.getInstance(decodeString("").intern());
            TrustManagerFactory tmf =
                    TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);

            sslContext.init(null, tmf.getTrustManagers(), null);
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
        next = sequence + 121;
        cursor = next % 128;
        int aa = next % 2;
        return sslContext;
    }


    // Decodes an obfuscated string; the first four chars key the XOR of the rest.
    private static String decodeString(String str) {
        int next = sequence + 103;
        cursor = next % 128;
        int ae = next % 2;


        char[] chars = str != null ? str.toCharArray() : null;
        chars = ScrambleUtil.unscramble(xorKey, chars);
        for (int i = 4; i < chars.length; i++) {
            next = cursor + 71;
            sequence = next % 128;
            int i1 = next % 2;
            chars[i] = (char) (chars[i] ^ chars[i % 4] ^ (1L * (i - 4) * xorKey));
        }
        return new String(chars, 4, chars.length - 4);
    }

    @Override
    public Socket connectSocket(
            Socket socket,
            String host,
            int port,
            InetAddress localAddress,
            int localPort,
            final HttpParams params) throws IOException, UnknownHostException, ConnectTimeoutException {

        final int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        final int soTimeout = HttpConnectionParams.getSoTimeout(params);
        final InetSocketAddress remoteAddress = new InetSocketAddress(host, port);

        if (socket != null) {
            cursor = (sequence + 125) % 128;
            cursor = (sequence + 59) % 128;
        } else {
            socket = createSocket();
        }

        SSLSocket sslSocket = (SSLSocket) socket;
        // if a local address or port is set, bind the local socket
        if (localAddress != null || localPort > 0) {
            if (localPort < 0) {
                sequence = (cursor + 3) % 128;
                localPort = 0;
            }
            sslSocket.bind(new InetSocketAddress(localAddress, localPort));
        }
        sslSocket.connect(remoteAddress, connTimeout);
        sslSocket.setSoTimeout(soTimeout);

        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        int next = cursor + 45;
        sequence = next % 128;
        int createSocket2 = next % 2;

        if (this.sslContext == null) {
            next = sequence + 35;
            cursor = next % 128;
            int ssl = next % 2;
            this.sslContext = createSslContext();
        }
        SSLSocketFactory sslSocketFactory = this.sslContext.getSocketFactory();
        return sslSocketFactory.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        int next = sequence + 7;
        cursor = next % 128;

        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        } else if (this.sslContext == null) {
            this.sslContext = createSslContext();
        }


        SSLSocketFactory sslSocketFactory = this.sslContext.getSocketFactory();

        Socket sslSocket =
                sslSocketFactory.createSocket(socket, host, port, autoClose);
        next = cursor + 103;
        sequence = next % 128;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }

        return sslSocket;
    }

    @Override
    public boolean isSecure(final Socket sock) throws IllegalArgumentException {
        int next = sequence + 41;
        cursor = next % 128;
        return next % 2 == 0;
    }
    @Override
    public boolean equals(final Object obj) {
        int next = cursor + 71;
        sequence = next % 128;
        int equals = next % 2;

        if (obj != null) {
            next = sequence + 103;
            cursor = next % 128;
            Class<?> objClass = obj.getClass();
            if (next % 2 != 0) {
                throw new NullPointerException();
            }
            if (objClass.equals(TlsSocketFactory.class)) {
                next = sequence + 61;
                cursor = next % 128;
                int equals3 = next % 2;
                return true;
            }
        }
        return false;
    }
    @Override
    public int hashCode() {
        cursor = (sequence + 3) % 128;
        int next = cursor + 47;
        sequence = next % 128;
        if (next % 2 != 0) {
            return 1;
        }
        throw new NullPointerException();
    }
}
