/*
 * An IOException with a fixed message, so it can be thrown from OkHttp interceptors.
 */
package com.dorranix.customerportal.retrofitapi;

import java.io.IOException;

public class NoConnectivityException extends IOException
{
    @Override
    public String getMessage()
    {
        return "No connectivity exception";
    }
}
