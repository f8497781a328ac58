/*
 * OkHttp interceptor type that re-declares intercept without adding any members.
 */
package com.ixmenex.common.webservice;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public interface UsRestLogWritable extends Interceptor {
    @Override
    Response intercept(Chain chain) throws IOException;
}
