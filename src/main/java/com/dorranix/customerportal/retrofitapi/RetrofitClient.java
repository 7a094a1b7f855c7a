/*
 * Builds one Retrofit instance for the portal API on first use and hands out RequestInterface
 * implementations made from it. The base URL is read from resources when the class loads and the
 * JSON converter is a default Gson. The instance is cached in a static field, so later calls reuse
 * the same client and base URL.
 */
package com.dorranix.customerportal.retrofitapi;

import com.dorranix.customerportal.DQTApplication;
import com.dorranix.customerportal.drywallsupply.R;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * The portal API's base URL, the setting portal_url.
     */
    public static String ROOT_URL = DQTApplication.getContext().getString(R.string.portal_url);
    /**
     * Null until the first getClient call, then reused for the life of the process.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {

        // Only the first call builds; setting ROOT_URL after that has no effect on the cached
        // instance.
        if (retrofit == null) {
            OkHttpClient httpClient = new OkHttpClient.Builder().build();

            // Retrofit's builder throws IllegalArgumentException when the base URL's path does not
            // end in /.
            retrofit = new retrofit2.Retrofit.Builder()
                    .baseUrl(ROOT_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();

        }
        return retrofit;
    }

    public static RequestInterface getAPIService() {
        // Creates a fresh proxy on each call; the proxies share the cached Retrofit and its
        // OkHttpClient.
        return getClient().create(RequestInterface.class);
    }
}
