/*
 * Adds an HTTP Basic Authorization header to each outgoing request, built from Constant.userName
 * and Constant.password at the moment the request is made.
 */
package com.dorranix.customerportal.retrofitapi;

import android.util.Base64;

import com.dorranix.customerportal.utils.Constant;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor
{
    @Override
    public Response intercept(Chain chain) throws IOException {
        String authToken = Constant.userName + ":" + Constant.password;
        // For example, a user "a" and a password "b" give "a:b", which is sent as "Basic YTpi".
        // NO_WRAP keeps the encoded value on one line.
        String authString = "Basic "+ Base64.encodeToString(authToken.getBytes(),Base64.NO_WRAP);
        Request request = chain.request();
        Request newRequest = request.newBuilder()
                .addHeader("Authorization", authString)
                .build();
        return chain.proceed(newRequest);
    }

}
