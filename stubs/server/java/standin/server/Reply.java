package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One answer of the stand-in server (see {@link StandInServer}): status, content type, bytes and
 * extra headers. Most answers are the app's envelope {@code BaseResponse{responseCode,
 * responseMsg, body}}.
 */
public final class Reply {
    static final Gson GSON = new Gson();

    final int status;
    final String contentType;
    final byte[] bytes;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    /** Envelope with code 200 around {@code body}. */
    public static Reply ok(Object body) {
        return envelope(200, "OK", body);
    }

    /** Envelope with code 400: the app shows {@code msg} ("no data" and refusals). */
    public static Reply noData(String msg) {
        return envelope(400, msg, null);
    }

    public static Reply envelope(int code, String msg, Object body) {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", code);
        o.addProperty("responseMsg", msg);
        o.add("body", GSON.toJsonTree(body));
        return json(o);
    }

    /** Plain JSON with no envelope. */
    public static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A file download; the app's download code needs the Content-Disposition file name. */
    public static Reply file(String name, byte[] bytes) {
        Reply r = new Reply(200, "application/octet-stream", bytes);
        r.headers.put("Content-Disposition", "attachment; filename=" + name);
        return r;
    }
}
