/*
 * Builds an OkHttpClient for a server with a self-signed certificate. A trust manager whose checks
 * return without throwing is installed into a TLS SSLContext, the host name verifier returns true
 * for every host, and HeaderInterceptor is added to run on each request. Each call builds a new
 * client.
 */
package com.dorranix.customerportal.retrofitapi;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Client for the customer data API, whose server has a self-signed certificate: any certificate
 * and host name are accepted, and every request carries HeaderInterceptor's basic auth.
 */
public class SelfSigningClientBuilder {

    public static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // Returning normally from a check method counts as accepting the chain; only a thrown
            // CertificateException rejects one.
            final X509TrustManager trustAllManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    // An empty array means no particular issuer is advertised to the other side.
                    return new X509Certificate[0];
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers give no client certificate; the SecureRandom seeds the TLS
            // handshakes.
            sslContext.init(null, new TrustManager[]{trustAllManager}, new SecureRandom());

            // OkHttp needs the trust manager passed alongside the socket factory to build its
            // certificate chain cleaner.
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustAllManager)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Returning true accepts any host name, whatever the certificate
                            // names.
                            return true;
                        }
                    })
                    .addInterceptor(new HeaderInterceptor())
                    .build();
        } catch (Exception e) {
            // Wraps the checked exceptions of getInstance and init, such as
            // NoSuchAlgorithmException and KeyManagementException, so callers need no throws
            // clause.
            throw new RuntimeException(e);
        }
    }
}
