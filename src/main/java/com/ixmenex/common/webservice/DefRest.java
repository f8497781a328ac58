/*
 * Shared REST helpers. The class builds the two Retrofit service instances and stamps device, user
 * and app headers onto a request builder. It reads typed values from Gson objects with fixed
 * fallbacks, joins request values into one delimited string, and runs calls synchronously. execute
 * is the hub: it returns the body but throws when the first RE_RESULT row flags an update or the
 * HTTP status fails; executeRespAry and executeRespObj narrow that body to the RE_RESULT array or
 * its first row.
 */
package com.ixmenex.common.webservice;

import android.os.Build;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

@SuppressWarnings("WeakerAccess")
public class DefRest {
    /**
     * Written by sumStringUseRegex in place of a null or empty value, so empties still take a
     * slot.
     */
    public final static String NULL = "@NL@";
    /**
     * Appended after every value, the last one included.
     */
    private final static String PARSER = "@!$@";
    /**
     * Name of the array that holds result rows in each response body.
     */
    public final static String RESP_TABLE = "RE_RESULT";
    private final static String TAG = DefRest.class.getSimpleName();

    /**
     * Created when the class is initialized from the same spec type. The two services differ in
     * their interface and in the last build argument (60 vs 1800).
     */
    public static UsungBaseService USUNG_BASE = UsRetrofit.build(new UsungServiceSpec(UsungBaseService.class), 10, 60);
    public static DefUsungCommonService DEF_USUNG_COMMON = UsRetrofit.build(new UsungServiceSpec(DefUsungCommonService.class), 10, 1800);

    /**
     * Adds company, department, device, app and version headers to the given builder.
     * LAST_LOGIN_COMPANY and the model are skipped when blank, meaning whitespace only. The user,
     * customer and phone headers are skipped only when empty. The rest are always added.
     */
    public static void onRequestBuid(Request.Builder builder) {
        String lastLoginCompany = DefPref.LAST_LOGIN_COMPANY.get();
        String model = Build.MODEL;

        if (!StringUtils.isBlank(lastLoginCompany))
            builder.addHeader("LAST_LOGIN_COMPANY", lastLoginCompany);

        if (!StringUtils.isBlank(model))
            builder.addHeader("DS_MODEL", model);

        builder.addHeader("CD_COMPANY", DefSetting.CD_COMPANY);
        builder.addHeader("CD_DEPART", DefSetting.CD_DEPART);
        if (!StringUtils.isEmpty(DefSetting.CD_USER))
            builder.addHeader("CD_USER", DefSetting.CD_USER);

        if (!StringUtils.isEmpty(DefSetting.TP_CUSTOMER))
            builder.addHeader("TP_CUSTOMER", DefSetting.TP_CUSTOMER);

        if (!StringUtils.isEmpty(DefSetting.CD_CUSTOMER))
            builder.addHeader("CD_CUSTOMER", DefSetting.CD_CUSTOMER);

        builder.addHeader("TP_APP", "WMS");
        builder.addHeader("DS_MACHINE", DefSetting.EQUIP_NUM);
        builder.addHeader("DS_DEVICE", Build.DEVICE);
        builder.addHeader("CD_SERIALNUM", DefSetting.MACHINE_SERIAL);
        builder.addHeader("ANDROID_ID", DefSetting.ANDROID_ID);

        if(!StringUtils.isEmpty(DefSetting.DS_PHONENUM))
            builder.addHeader("DS_PHONE", DefSetting.DS_PHONENUM);

        builder.addHeader("CD_VERSION", String.valueOf(12));
        builder.addHeader("DS_VERSION", "1.1.2");
    }

    // ----------------------
    // Response parsing part
    // ----------------------

    // 에러 타입 얻기
    public static ErrorType getErrorType(JsonElement e) {
        // A missing TP_ERR reads as an empty string, which parses to EMPTY.
        return ErrorType.parse(getString(e, "TP_ERR"));
    }

    // 결과 응답 파싱 (YN_APPLY 를 boolean 으로 변환)
    public static boolean getYN_APPLY(JsonObject jsonObject) {
        return getBool(jsonObject, "YN_APPLY");
    }

    public static boolean getYN_APPLY(JsonElement element) {
        return getYN_APPLY(element.getAsJsonObject());
    }

    public static boolean getBool(JsonObject jsonObject, String name) {
        JsonPrimitive p = jsonObject.getAsJsonPrimitive(name);
        // A JSON boolean is used directly, and any other value is true only if its text is "Y" in
        // any case. Examples: true gives true, "y" gives true, and 1 gives false. A missing key
        // gives false.
        return p != null && !p.isJsonNull() && (p.isBoolean() ? p.getAsBoolean() : p.getAsString().toUpperCase().equals("Y"));
    }

    public static boolean getBool(JsonElement e, String name) {
        return getBool(e.getAsJsonObject(), name);
    }

    // 문자열 파싱
    public static String getString(JsonElement e, String name, String... additional) {
        // Joins the named values with no separator; missing or null keys add an empty string. For
        // example, A="x" with B missing gives "x".
        if (0 == additional.length) {
            return getString(e.getAsJsonObject(), name);
        } else {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append(getString(e.getAsJsonObject(), name));

            for (String add : additional) {
                stringBuilder.append(getString(e.getAsJsonObject(), add));
            }

            return stringBuilder.toString();
        }
    }

    public static String getString(JsonObject jsonObject, String name) {
        // Returns an empty string, not null, for a null object or a missing or null key.
        if (null == jsonObject)
            return "";
        JsonElement elem = jsonObject.get(name);
        String result = "";
        if (null != elem && !elem.isJsonNull())
            result = elem.getAsString();
        return result;
    }

    // Null 체크한 문자열 얻기
    public static String getStringIfNotNull(JsonElement e, String name, String... additional) {
        if (0 == additional.length) {
            return getStringIfNotNull(e.getAsJsonObject(), name);
        } else {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append(getStringIfNotNull(e.getAsJsonObject(), name));

            for (String add : additional) {
                stringBuilder.append(getStringIfNotNull(e.getAsJsonObject(), add));
            }

            // Returns null only if every piece came out empty. The single-key path, by contrast,
            // keeps an empty string as empty.
            return (0 == stringBuilder.length()) ? null : stringBuilder.toString();
        }
    }

    public static String getStringIfNotNull(JsonObject jsonObject, String name) {
        // Unlike getString, there is no guard for a null jsonObject.
        JsonElement elem = jsonObject.get(name);
        return (null != elem && !elem.isJsonNull()) ? elem.getAsString() : null;
    }

    // 배열 얻기
    public static JsonArray getArray(JsonElement jsonElement, String name) {
        // Gives null when the key is absent.
        return jsonElement.getAsJsonObject().getAsJsonArray(name);
    }

    // 숫자 얻기
    public static long getLong(JsonElement jsonElement, String name) {
        JsonElement elem = jsonElement.getAsJsonObject().get(name);
        // Returns -1 for a missing, null or empty value, so a real -1 cannot be told apart; a
        // non-numeric string throws NumberFormatException.
        long result = -0x01L;

        if (null != elem && !elem.isJsonNull()) {
            if (elem.getAsJsonPrimitive().isNumber())
                result = elem.getAsLong();
            else if (!elem.getAsString().isEmpty())
                result = Long.parseLong(elem.getAsString());
        }

        return result;
    }

    public static int getInt(JsonObject jsonObject, String name) {
        JsonElement elem = jsonObject.get(name);
        // Same rules as getLong: -1 for a missing, null or empty value, and numeric strings are
        // parsed.
        int result = -0x01;

        if (null != elem && !elem.isJsonNull()) {
            if (elem.getAsJsonPrimitive().isNumber())
                result = elem.getAsInt();
            else if (!elem.getAsString().isEmpty())
                result = Integer.parseInt(elem.getAsString());
        }

        return result;
    }

    public static int getInt(JsonElement jsonElement, String name) {
        return getInt(jsonElement.getAsJsonObject(), name);
    }

    // --------------------
    // Request parsing part
    // --------------------

    // 각 값을 @!$@ 구분자로 이어 붙임 (null 또는 빈 값은 @NL@)
    public static String sumStringUseRegex(Object... datas) {
        // Each value is followed by the separator. For example, ("A", null, 3) gives
        // "A@!$@@NL@@!$@3@!$@", and no arguments give an empty string.
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < datas.length; i++) {
            stringBuilder.append(null == datas[i] || datas[i].toString().isEmpty() ? NULL : datas[i]);
            stringBuilder.append(PARSER);
        }

        return stringBuilder.toString();
    }


    // ----------------
    // Null part
    // ----------------

    public static boolean contains(JsonElement e, String name) {
        // True even when the value is JSON null; isNotNull also requires a non-null value.
        return e.getAsJsonObject().has(name);
    }

    public static boolean isNotNull(JsonElement e, String name) {
        return e.getAsJsonObject().has(name) && !e.getAsJsonObject().get(name).isJsonNull();
    }

    // 모두 검사하는 버전
    public static boolean isNoneNull(JsonElement e, String name, String... additional) {
        // ANDs isNotNull across all keys and stops at the first one that fails.
        if (0 == additional.length) {
            return isNotNull(e, name);
        } else {
            boolean result = isNotNull(e, name);

            for (String add : additional) {
                result = result && isNotNull(e, add);

                if (!result)
                    break;
            }

            return result;
        }
    }

    // ----------------
    //  Retrofit Part
    // ----------------

    public static JsonObject execute(Call<JsonObject> call) throws IOException, UsRetrofit.ResponseException {
        // Runs synchronously on the calling thread.
        Response<JsonObject> response = call.execute();
        if (response.isSuccessful()) {
            JsonArray array;
            // A missing YN_APPLY reads as an empty string, so only an explicit "U" in the first
            // row triggers the update exception.
            if (null != (array = response.body().getAsJsonArray(RESP_TABLE)) && array.size() > 0
                    && DefRest.getString(array.get(0), "YN_APPLY").equals("U"))
                throw new UsRetrofit.NeedUpdateException(DefRest.getString(array.get(0), "UPDATE_URL"));
            return response.body();
        } else {
            HttpUrl url = response.raw().request().url();
            // Only HTTPS hosts containing either substring get the short custom message; all other
            // failures carry the raw response.
            if (url.isHttps() && (url.host().contains("shoplink") || url.host().contains("rfidapi")))
                throw new UsRetrofit.CustomResponseException("[ 샵링크 데이터 처리 오류 - " + response.code() + " ]");
            throw new UsRetrofit.ResponseException(response);
        }
    }

    public static JsonArray executeRespAry(Call<JsonObject> call) throws IOException, UsRetrofit.ResponseException {
        return DefRest.execute(call).getAsJsonArray(RESP_TABLE);
    }

    public static JsonObject executeRespObj(Call<JsonObject> call) throws IOException, UsRetrofit.ResponseException {
        // Needs RE_RESULT to be present with at least one row; any later rows are dropped.
        return DefRest.executeRespAry(call).get(0).getAsJsonObject();
    }

    //---------------------
    //  GSON Part
    //---------------------

    public static JsonObject parseToJson(ResponseBody responseBody) {
        // The finally block closes the body even when parsing throws; a top-level value that is
        // not an object also throws.
        try {
            return (new JsonParser()).parse(responseBody.charStream()).getAsJsonObject();
        } finally {
            responseBody.close();
        }
    }
}
