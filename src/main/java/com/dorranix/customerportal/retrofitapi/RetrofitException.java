package com.dorranix.customerportal.retrofitapi;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * An HTTP answer outside 2xx; the message gives its status code and reason.
 */
public class RetrofitException extends RuntimeException {

    /**
     * Private, so instances come only from httpError.
     */
    private RetrofitException(String message) {
        super(message);
    }

    /**
     * A 404 with reason Not Found gives the message "HTTP 404 Not Found".
     */
    public static RetrofitException httpError(String url, Response<?> response, Retrofit retrofit) {
        return new RetrofitException("HTTP " + response.code() + " " + response.message());
    }
}
