package com.cyvotia.app146231.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Sockets come from a separate TLS SSLContext rather than the superclass's own context.
 */
public final class TlsSocketFactory extends SSLSocketFactory {

    SSLContext sslContext = null;

    public TlsSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);

        // Used where the config allows untrusted certificates: TrustAllManager accepts every
        // server certificate.
        this.sslContext = SSLContext.getInstance("TLS");
        // A null SecureRandom means the default source of randomness is used.
        this.sslContext.init(null, new TrustManager[] { new TrustAllManager(this) }, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        // Layers TLS over an already connected socket, such as one through a proxy; autoClose
        // closes that socket when the TLS socket closes.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket that the caller connects later.
        return sslContext.getSocketFactory().createSocket();
    }

}
