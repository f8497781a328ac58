/*
 * Builds Retrofit service proxies over an OkHttp client whose interceptors add a language header
 * and spec-driven query and header changes, turn status 426, redirects and a 503 with a set prefix
 * into typed exceptions, reroute hosts through toServer, and can record the last URL, request body
 * and response body. Those records live in static fields shared by every client built here, and
 * each logged request overwrites them at its start. handleException reads them to fill a crash
 * report. Responses are converted by scalars first, then by a lenient Gson whose String adapter
 * turns JSON null into an empty string.
 */
package com.ixmenex.common.webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.ixmenex.common.utils.UsACRAReportPrimer;
import com.ixmenex.common.webservice.rx.DownloadProgressInterceptor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.apache.commons.lang3.StringUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class UsRetrofit {
    private static final String TAG = UsRetrofit.class.getSimpleName();
    private static int PAD_LENGTH = 200;
    /**
     * Raw bytes of the last logged response body; null when nothing was captured or the body was
     * over 1 MB. They stay bytes and are decoded only when read.
     */
    private static byte[] STR_LAST_RESP_RAW;
    private static String STR_LAST_REQ_RAW;
    private static String STR_LAST_URL;

    /**
     * Attaches the last URL, request and response text as custom report data, lets
     * UsACRAReportPrimer fill its fields, sends a silent report, then clears the custom data so
     * these values do not carry over into later reports. Without ACRA the stack trace is printed
     * instead.
     */
    public static void handleException(Exception e) {
        if (ACRA.isInitialised()) {
            ErrorReporter errReporter = ACRA.getErrorReporter();

            errReporter.putCustomData("LAST_URL", getLastUrl());
            errReporter.putCustomData("LAST_RESP_RAW", getLastRespRaw());
            errReporter.putCustomData("LAST_REQ_RAW", getLastReqRaw());

            UsACRAReportPrimer.setErrorReportCustomFieldDatas(null, errReporter);

            errReporter.handleSilentException(e);
            errReporter.clearCustomData();
        } else {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the captured bytes as UTF-8 on each call and returns null when none were captured.
     */
    public static String getLastRespRaw() {
        return STR_LAST_RESP_RAW != null ? new String(STR_LAST_RESP_RAW, StandardCharsets.UTF_8) :  null;
    }

    public static String getLastReqRaw() {
        return STR_LAST_REQ_RAW;
    }

    public static String getLastUrl() {
        return STR_LAST_URL;
    }

    /**
     * The address setting: with the JVM system property mws.server (e.g. http://127.0.0.1:8080/),
     * a URL of the code goes to that scheme, host and port, its path kept; unset, it is unchanged.
     */
    public static String toServer(String url) {
        // Only scheme, host and port are replaced, because newBuilder copies the path and query,
        // so .../mws/auth/x?a=1 keeps /mws/auth/x?a=1 on the new server. A malformed property or
        // URL makes HttpUrl.get throw.
        String server = System.getProperty("mws.server");
        if (server == null) return url;
        HttpUrl to = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    /**
     * Defaults are a 10-second connect timeout, a 180-second read timeout and no network logger.
     */
    public static <T> T build(AbstServiceSpec spec) {
        return build(spec, 10, 180);
    }

    public static <T> T build(AbstServiceSpec spec, int nConnTimeout, int nReadTimeout) {
        return build(spec, nConnTimeout, nReadTimeout, null);
    }

    public static <T> T build(AbstServiceSpec spec, int nConnTimeout, int nReadTimeout, UsRestLogWritable restLogWritable) {
        // OkHttp runs application interceptors in the order added: progress wrapping, then header
        // and status checks, then the host rewrite, then the logger. So the status checks see the
        // URL before toServer changes it, and the logger records the rewritten one.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(nConnTimeout, TimeUnit.SECONDS)
                .readTimeout(nReadTimeout, TimeUnit.SECONDS)
                .addInterceptor(new DownloadProgressInterceptor())
                .addInterceptor(chain -> {
                    Request original = chain.request();
                    // Request customization: add request headers
                    HttpUrl httpUrl = original.url();
                    HttpUrl.Builder urlBuilder = httpUrl.newBuilder();

                    // The spec gets the original URL, its parameter names and a builder, and
                    // whatever it changes in that builder becomes the request URL below.
                    spec.onQueryModif(httpUrl, urlBuilder, httpUrl.queryParameterNames());

                    Request.Builder requestBuilder = original.newBuilder()
                            .method(original.method(), original.body())
                            .url(urlBuilder.build())
                            .addHeader("Accept-Language", Locale.getDefault().getLanguage());

                    // The spec's own headers are added on top of the Accept-Language header set
                    // just above.
                    spec.requestBuild(requestBuilder);

                    Response response = chain.proceed(requestBuilder.build());
                    int nStatusCode = response.code();
                    // A 426 ends the call with NeedUpdateException carrying the full body text,
                    // which NetworkObserver passes to the update handler.
                    if (nStatusCode == 426) {
                        throw new NeedUpdateException(response.body().string());
                    } else if ((response.priorResponse() != null && response.priorResponse().isRedirect())
                            || !StringUtils.isBlank(response.header("Location"))) {
                        // There are two redirect cases: OkHttp already followed a redirect, or the
                        // final response still carries Location. The reported target prefers the
                        // Location header, else the URL OkHttp last requested. The response is
                        // closed before throwing so its connection is released.
                        String strLocUrl = !StringUtils.isBlank(response.header("Location")) ?
                                response.header("Location") : response.networkResponse().request().url().toString();
                        response.close();
                        throw new RedirectionException(strLocUrl);
                    } else if (nStatusCode == 503) {
                        // peekBody reads a copy, so a 503 without the prefix below is returned
                        // with its body intact, and Retrofit then reports it as an HttpException.
                        String strErrMsg = response.peekBody(Long.MAX_VALUE).string();

                        // Only a body starting with this exact prefix becomes
                        // CustomResponseException, and NetworkObserver shows that text in a
                        // dialog. StringUtils.startsWith returns false for a null body.
                        if (StringUtils.startsWith(strErrMsg, "현재 서버 점검")) {
                            throw new CustomResponseException(strErrMsg);
                        }
                    }
                    return response;
                });

        // Read per request, so a service built before the setting is made (statics such as DefRest)
        // follows it too.
        builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(toServer(chain.request().url().toString())).build()));

        // A network interceptor sees each real network exchange, including each redirect hop,
        // after the application interceptors above.
        if (restLogWritable != null) {
            builder.addNetworkInterceptor(restLogWritable);
        }

        // Capture only happens for specs whose logging() is true. All three static fields are
        // reset first, so a request that fails midway leaves no values from an earlier call.
        if (spec.logging()) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    boolean bIsSizeOverSkipped = false;
                    byte[] temp;
                    STR_LAST_URL = null;
                    STR_LAST_RESP_RAW = null;
                    STR_LAST_REQ_RAW = null;
                    String strContent;

                    Request request = chain.request().newBuilder().build();
                    STR_LAST_URL = request.url().toString();

                    // A request body over 1 MB (1,048,576 bytes) is replaced by a note. A body of
                    // unknown length (-1) is not over the limit, so it is buffered and read whole.
                    if (request.body() != null) {
                        if (request.body().contentLength() > 1024 * 1024) {
                            /* 용량 너무 커서 SKIP 1Mbyte 초과 */
                            strContent = "Logging skipped. Because of size over then 1Mb";
                        } else {
                            Buffer buffer = new Buffer();

                            request.body().writeTo(buffer);
                            strContent = buffer.readUtf8();
                        }
                    } else {
                        // The literal text null marks a request with no body, such as a GET.
                        strContent = "null";
                    }

                    STR_LAST_REQ_RAW = strContent;

                    // Proceeds with chain.request() rather than the copy above; both carry the
                    // same URL and body.
                    Response response = chain.proceed(chain.request());

                    ResponseBody responseBody = response.body();

                    // The skip rule is a declared length over 1 MB, or an unknown length where
                    // request() finds more than 1 MB available. Example: a 300 KB chunked body
                    // makes request() return false at end of stream, so it is captured; a body
                    // declared as 2 MB is skipped, its URL stays recorded and the response text
                    // stays null.
                    if (responseBody.contentLength() > 1024 * 1024
                            || (responseBody.contentLength() < 0 && responseBody.source().request(1024 * 1024 + 1))) {
                        /* 용량 너무 커서 SKIP 1Mbyte 초과 */
                        bIsSizeOverSkipped = true;
                    }

                    // bytes() consumes the body, so the result gets a new body built from the same
                    // bytes and content type. A skipped response is returned untouched, because
                    // request() only buffered data without consuming it.
                    temp = !bIsSizeOverSkipped ? responseBody.bytes() : null;

                    STR_LAST_RESP_RAW = temp;

                    return !bIsSizeOverSkipped ?
                            response.newBuilder()
                                    .body(ResponseBody.create(responseBody.contentType(), temp))
                                    .build() :
                            response;
                }
            })
                    .build();
        }

        // Retrofit asks the scalars converter first, so String and primitive bodies, such as
        // uploadDb's Call<String>, pass as plain text; only other types go through Gson.
        return new Retrofit.Builder()
                .baseUrl(spec.getUrl())
                .client(builder.build())
                // A converter converts the okhttp ResponseBody into your deserialized POJO
                // object.
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setLenient()
                        .serializeNulls()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                        .create())
                )
                .build()
                .create(spec.getServiceClass());    // REST에 명세된 서비스 구성대로 인터페이스 구현
    }

    /**
     * Gson asks each factory per type. Returning null for anything but String lets Gson use its
     * defaults, so only String values go through StringAdapter.
     */
    public static class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringAdapter();
        }
    }

    public static class StringAdapter extends TypeAdapter<String> {
        /**
         * A JSON null becomes an empty string, so a null responseMsg reads as "". A number token
         * is returned as its text by nextString.
         */
        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }
        /**
         * Writing keeps null as JSON null rather than empty text, and with serializeNulls the key
         * is still written, so reading and writing are not symmetric.
         */
        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }

    /**
     * 응답이 성공이 아닌 경우
     */
    public static class ResponseException extends RuntimeException {
        retrofit2.Response mResponse;

        /**
         * The message is the Retrofit response's toString, or fixed text when the response is
         * null.
         */
        public ResponseException(retrofit2.Response response) {
            super(response == null ? "response is null" : response.toString());
            mResponse = response;
        }

        public retrofit2.Response getResponse() {
            return mResponse;
        }
    }

    /**
     * 리다이렉션 예외
     */
    public static class RedirectionException extends RuntimeException {
        String mLocationUrl;

        /**
         * Only the target URL is stored, and the exception message stays null, so callers read
         * getLocationUrl.
         */
        public RedirectionException(String strLocUrl) {
            mLocationUrl = strLocUrl;
        }

        public String getLocationUrl() {
            return mLocationUrl;
        }
    }

    /**
     * 커스텀 오류 응답 예외
     */
    public static class CustomResponseException extends RuntimeException {
        String mErrMsg;

        public CustomResponseException(String strErrMsg) {
            super(strErrMsg);
            mErrMsg = strErrMsg;
        }

        public String getCustomErrMsg() {
            return mErrMsg;
        }
    }

    /**
     * 앱 업데이트 예외
     */
    public static class NeedUpdateException extends RuntimeException {
        String mUpdateUrl;

        /**
         * Receives the full body text of the 426 response thrown in build; the exception message
         * stays null.
         */
        public NeedUpdateException(String strUpdateUrl) {
            mUpdateUrl = strUpdateUrl;
        }

        public String getUpdateUrl() {
            return mUpdateUrl;
        }
    }
}
