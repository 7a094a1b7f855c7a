/*
 * Lazily builds one shared Retrofit instance on the base URL, with Gson conversion and the
 * OkHttpClient from SelfSigningClientBuilder. getAPIService creates a RequestInterface proxy on
 * that instance, and getClearAPIService drops the cached instance so the next call rebuilds it.
 */
package com.dorranix.customerportal.retrofitapi;

import com.dorranix.customerportal.utils.Constant;

import java.util.Arrays;
import java.util.List;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SSLRetrofitClient {
    /**
     * Computed once when the class loads, so a later change to Constant.domainStr is not seen. The
     * trailing slash is needed because Retrofit rejects a base URL that lacks one.
     */
    public static String STAGING_URL = Constant.domainStr + "/";
    public static String ROOT_URL = STAGING_URL;
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {

        if (retrofit == null) {
            List<ConnectionSpec> specs = Arrays.asList(
                    ConnectionSpec.COMPATIBLE_TLS,
                    ConnectionSpec.CLEARTEXT);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

            retrofit = new retrofit2.Retrofit.Builder()
                    .baseUrl(ROOT_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(SelfSigningClientBuilder.getUnsafeOkHttpClient())
                    .build();

        }
        return retrofit;
    }

    public static RequestInterface getAPIService() {
        return getClient().create(RequestInterface.class);
    }

    /**
     * After this reset, the next getClient call builds a new instance, reading ROOT_URL as it
     * stands then.
     */
    public static void getClearAPIService() {
        retrofit = null;
    }
}
