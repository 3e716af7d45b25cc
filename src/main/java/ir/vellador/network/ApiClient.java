/*
 * Builds the process-wide HTTP stack for the app's API. init stores the request settings and
 * creates one shared OkHttpClient with a persistent cookie jar, a response cache and two
 * interceptors; getService wraps that client in a fresh Retrofit ApiService. init must run before
 * getService or isSecure, because both read the static config. Each request passes first through
 * the cache interceptor, which rewrites Cache-Control, then through the signing interceptor, which
 * adds either plain consumer credentials or OAuth 1.0 query parameters. HTTPS setups also get
 * restricted TLS specs and, on older Android releases, a custom TLS 1.2 socket factory.
 */
package ir.vellador.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.api.client.auth.oauth.OAuthHmacSigner;
import com.google.api.client.auth.oauth.OAuthParameters;
import com.google.api.client.http.GenericUrl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import ir.vellador.model.category.Category;
import ir.vellador.network.adapter.ImageArrayDeserializer;

import okhttp3.Cache;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Replaced on every getService call; it holds only the most recent instance.
     */
    private static ApiService apiService;
    /**
     * Created once by init and shared by every service built afterwards; null until init runs.
     */
    private static OkHttpClient httpClient;
    private static ClearableCookieJar cookieJar;
    private static RequestSigner config;

    /**
     * Application interceptors run in the order they are added, so this one sees each request
     * before oauthInterceptor signs it.
     */
    private static Interceptor cacheInterceptor = chain -> cacheControl(chain);
    private static Interceptor oauthInterceptor = chain -> signRequest(chain);

    public static ApiService getService(Context context) {
        // The service is not reused: each call builds a new Gson and Retrofit over the same
        // httpClient.
        apiService = buildService(context);
        return apiService;
    }

    private static Response signRequest(Interceptor.Chain chain) throws IOException {
        // A fresh timestamp and nonce for every request give each call its own signature.
        OAuthParameters oauthParameters = new OAuthParameters();
        oauthParameters.computeTimestamp();
        oauthParameters.computeNonce();
        oauthParameters.version = "1.0";
        oauthParameters.consumerKey = config.getConsumerKey();
        OAuthHmacSigner signer = new OAuthHmacSigner();
        signer.clientSharedSecret = config.getConsumerSecret();
        oauthParameters.signer = signer;
        oauthParameters.signatureMethod = config.getSignatureMethod().getVal();
        try {
            // The signature covers the method and the URL as it arrives here, before any oauth_
            // query parameters are appended. If signing throws, the error is printed and the
            // request still proceeds.
            oauthParameters.computeSignature(chain.request().method(), new GenericUrl(chain.request().url().toString()));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        Request.Builder requestBuilder;

        // Over HTTPS, URLs without 'slim' get the consumer key and secret as plain query
        // parameters. Plain HTTP, or any URL containing 'slim', gets the OAuth 1.0 parameters
        // instead, so an HTTPS URL containing 'slim' still takes the OAuth branch.
        if (isSecure() && !chain.request().url().toString().contains("slim")) {
            requestBuilder = chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().addQueryParameter("consumer_key", config.getConsumerKey())
                            .addQueryParameter("consumer_secret", config.getConsumerSecret())
                            .build());
        } else {
            requestBuilder = chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().addQueryParameter("oauth_consumer_key", oauthParameters.consumerKey)
                            .addQueryParameter("oauth_signature_method", oauthParameters.signatureMethod)
                            .addQueryParameter("oauth_timestamp", oauthParameters.timestamp)
                            .addQueryParameter("oauth_nonce", oauthParameters.nonce)
                            .addQueryParameter("oauth_version", oauthParameters.version)
                            .addQueryParameter("oauth_signature", oauthParameters.signature)
                            .build());
        }

        // newBuilder already copies the method and body; GET needs nothing more, POST re-attaches
        // the original body, and other methods pass through as copied.
        switch (chain.request().method()) {
            case "GET":
                break;
            case "POST":
                requestBuilder = requestBuilder.post(chain.request().body());
                break;
        }

        return chain.proceed(requestBuilder.build());
    }

    public static void init(Context context, RequestSigner conf) {
        // The signing interceptor reads config at request time, so a later init changes signing
        // for every client; httpClient changes only for services built afterwards.
        config = conf;
        // Cookies are kept in memory and persisted through SharedPreferences by the library, so
        // they can outlive the process.
        cookieJar =
                new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        File httpCacheDirectory = new File(context.getCacheDir(), "HttpResponseCache");

        try {
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (java.security.NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // The cache limit is 10 * 1024 * 1024 = 10,485,760 bytes, stored under HttpResponseCache
        // in the app's cache directory.
        Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
        // Only HTTPS setups get custom connection specs and, on older releases, a custom socket
        // factory; plain HTTP gets the simpler client in the else branch.
        if (conf.isHttps()) {
            // Connection specs with explicit TLS versions and cipher suites
            ConnectionSpec modernTls = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2)
                    .cipherSuites(
                            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DH_anon_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_DSS_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDH_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDH_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256)
                    .build();
            // Same TLS versions and cipher list as modernTls, but built on OkHttp's COMPATIBLE_TLS
            // spec.
            ConnectionSpec compatibleTls = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .tlsVersions(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2)
                    .cipherSuites(
                            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DH_anon_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_DSS_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDH_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDH_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256)
                    .build();
            ConnectionSpec cleartext = new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT)
                    .build();

            // OkHttp tries the specs in list order and falls back to later ones when a TLS
            // handshake fails.
            List<ConnectionSpec> connectionSpecs = new ArrayList();
            connectionSpecs.add(modernTls);
            connectionSpecs.add(compatibleTls);
            connectionSpecs.add(cleartext);


            OkHttpClient.Builder httpClientBuilder = null;
            // API 16 up to API 21 inclusive, that is, below LOLLIPOP_MR1 (22), gets an explicit
            // TLS 1.2 setup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {

                SSLContext sc = null;
                X509TrustManager trustManager = null;
                TlsSocketFactory sslSocketFactory = null;
                try {
                    TrustManagerFactory trustManagerFactory =
                            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustManagerFactory.init((KeyStore) null);
                    TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                    // Anything other than exactly one X509 trust manager throws; the catch below
                    // logs it, and the client is then built without the custom factory.
                    if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                        throw new IllegalStateException(
                                "Unexpected default trust managers:" + Arrays.toString(trustManagers));
                    }

                    trustManagers = trustManagerFactory.getTrustManagers();
                    for (TrustManager trustManager1 : trustManagers) {
                        if (trustManager1 instanceof X509TrustManager) {
                            trustManager = (X509TrustManager) trustManager1;
                        }
                    }

                    sc = SSLContext.getInstance("TLSv1.2");
                    // Uses the platform default trust manager found above, with default key
                    // managers and randomness.
                    sc.init(null, new TrustManager[]{trustManager}, null);
                    sslSocketFactory = new TlsSocketFactory(sc.getSocketFactory());
                } catch (Exception exc) {
                    exc.printStackTrace();
                    Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
                }
                // If any step above failed, one of these is still null, and the builder falls back
                // to the platform socket factory.
                if (sslSocketFactory == null || trustManager == null) {
                    httpClientBuilder =
                            new OkHttpClient.Builder()
                                    .cookieJar(cookieJar)
                                    .addInterceptor(cacheInterceptor)
                                    .addInterceptor(oauthInterceptor);
                } else {
                    httpClientBuilder = new OkHttpClient.Builder()
                            .cookieJar(cookieJar)
                            .addInterceptor(cacheInterceptor)
                            .addInterceptor(oauthInterceptor)
                            .sslSocketFactory(sslSocketFactory, trustManager);
                }
            } else {
                httpClientBuilder =
                        new OkHttpClient.Builder()
                                .cookieJar(cookieJar)
                                .addInterceptor(cacheInterceptor)
                                .addInterceptor(oauthInterceptor);

            }

            // Applied after the branch so that both the custom-factory and fallback builders use
            // the same spec list.
            httpClientBuilder.connectionSpecs(connectionSpecs);

            httpClient =
                    httpClientBuilder
                            .cache(cache)
                            .build();
        } else {
            httpClient =
                    new OkHttpClient.Builder()
                            .cookieJar(cookieJar)
                            .addInterceptor(cacheInterceptor)
                            .addInterceptor(oauthInterceptor)
                            .cache(cache)
                            .build();
        }
    }

    public static boolean isSecure() {
        // Throws NullPointerException if init has not run, since config is still null.
        return config.isHttps();
    }

    private static ApiService buildService(Context context) {

        // The base URL is the scheme chosen by isHttps followed by the configured host.
        StringBuilder baseUrl = new StringBuilder(config.isHttps() ? "https://" : "http://");
        baseUrl.append(config.getHost());
        // Lenient parsing, a fixed date pattern and only @Expose fields; Category objects go
        // through ImageArrayDeserializer.
        Gson gson = new GsonBuilder().setLenient()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(Category.class, new ImageArrayDeserializer())
                .create();
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(baseUrl.toString())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(httpClient)
                        .build();
        return retrofit.create(ApiService.class);
    }

    private static Response cacheControl(Interceptor.Chain chain) throws IOException {
        // Only requests that already carry Cache-Control are rewritten; all others pass through
        // unchanged.
        String cacheControlValue = chain.request().header("Cache-Control");
        if (cacheControlValue != null) {
            Request cachedRequest = chain.request().newBuilder()
                    .header("Cache-Control", "max-stale=" + 60 * 60 * 24 * 15)
                    .build();
            // Logs whether the answer came from the network, the cache, or both, as happens in a
            // conditional revalidation.
            final Response realResponse = chain.proceed(cachedRequest);
            if (realResponse.networkResponse() != null) {
                Log.v("response", "network");
            }
            if (realResponse.cacheResponse() != null) {
                Log.v("response", "cache");
            }

            return realResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControlValue)
                    .request(cachedRequest)
                    .build();
        } else {
            return chain.proceed(chain.request());
        }
    }
}
