/*
 * Wraps the body of APK downloads so that reading it posts progress events to RxBus; every other
 * response keeps its body unchanged.
 */
package com.ixmenex.common.webservice.rx;

import com.ixmenex.common.dialog.rx.ProgressEvent;
import com.ixmenex.common.utils.rx.RxBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Interceptor 를 활용한 다운로드 처리
 */
public class DownloadProgressInterceptor implements Interceptor {
    private final RxBus mEventBus = RxBus.getInstance();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Response.Builder builder = response.newBuilder();
        ResponseBody body;

        // The empty default spares a null check. The match is exact, so a content type with
        // parameters such as a charset is not wrapped.
        if (response.header("content-type", "").equals("application/vnd.android.package-archive")) {
            // Each update posts a ProgressEvent carrying the total length and the bytes read so
            // far.
            body = new DownloadProgressResponseBody(response.body(),
                    (bytesRead, contentLength, done) -> mEventBus.post(new ProgressEvent(contentLength, bytesRead)));
        } else {
            body = response.body();
        }

        return builder.body(body).build();
    }
}
