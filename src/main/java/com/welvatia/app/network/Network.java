/*
 * Builds the HTTP stack the app uses to talk to the server. getClient wraps the client from
 * okHttpClient in a Retrofit instance aimed at ENDPOINT, with Gson conversion. okHttpClient adds
 * an interceptor that sets an Accept header and, once a token response is stored, a bearer
 * Authorization header. It also restricts trusted TLS certificates to the single CA in the raw
 * resource client, loaded by createCertificate. Every call builds a fresh client and Retrofit
 * instance.
 */
package com.welvatia.app.network;

import com.welvatia.app.JumpStart;
import com.welvatia.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Network {


    //    base endpoint of the server; the system property school.server points it elsewhere
    public static String BASE = System.getProperty("school.server", "https://api.example/");

    /**
     * Fixed when the class initializes, so reassigning BASE afterwards does not move it. The
     * literal suffix ends with '/', which Retrofit requires of a base URL.
     */
    public static String ENDPOINT = BASE + "api/Account/";

    /**
     * Not derived from BASE, so the school.server property doesn't redirect it.
     */
    public static String IMAGE_BASE = "https://api.example/";



    /*   get app custom client   */
    public static Retrofit getClient(JumpStart application) {
        OkHttpClient client = okHttpClient(application);
        return new Retrofit.Builder()
                .baseUrl(ENDPOINT)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }


    /*
     * okhttp client with auth header, bundled CA
     * and long timeouts
     */

    public static OkHttpClient okHttpClient(final JumpStart application) {


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();


        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.addHeader("Accept", "application/json;versions=1");
                // The token is looked up through the global JumpStart.getApp() on every request
                // rather than captured when the client is built, so a token stored later is picked
                // up. Until a token response is stored, requests go out without Authorization.
                if (JumpStart.getApp().localDB().getTokenResponse() != null)
                    requestBuilder.addHeader("Authorization", "bearer " + JumpStart.getApp().localDB().getTokenResponse().getLr().getToken());

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        SSLContext sslContext = null;
        try {
            sslContext = createCertificate(application.getResources().openRawResource(R.raw.client));
        } catch (CertificateException | IOException | KeyStoreException
                | KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }


        // Connect and read timeouts are five minutes each, and OkHttp retries failed connections
        // on its own.
        httpClient
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .retryOnConnectionFailure(true)
                .sslSocketFactory(sslContext.getSocketFactory())
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return OkHostnameVerifier.INSTANCE.verify(s, sslSession);
                    }
                })
                .addInterceptor(logInterceptor);


        return httpClient.build();
    }

    private static SSLContext createCertificate(InputStream caInput) throws CertificateException, IOException,
            KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        // Load CAs from an InputStream
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // Reads a single X.509 certificate from the stream.
        Certificate ca = cf.generateCertificate(caInput);

        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // load(null, null) initializes an empty store; setCertificateEntry throws on a store that
        // was never loaded.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        // The resulting trust managers accept only chains that end at this one CA, not the
        // platform's default roots.
        tmf.init(keyStore);

        SSLContext context = SSLContext.getInstance("TLS");
        // Passing no key managers means no client certificate is offered, and the null random
        // source selects the default SecureRandom.
        context.init(null, tmf.getTrustManagers(), null);

        return context;
    }
}
