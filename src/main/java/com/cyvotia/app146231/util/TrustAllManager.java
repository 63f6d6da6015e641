/*
 * X509 trust manager whose checks return without throwing, so every client and server certificate
 * chain is accepted; TlsSocketFactory builds its TLS context with it.
 */
package com.cyvotia.app146231.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {

    final TlsSocketFactory owner;

    TrustAllManager(TlsSocketFactory owner) {
        this.owner = owner;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // trust
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        // trust
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

}
