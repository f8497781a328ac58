package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the stand-in server (see {@link StandInServer}): path parameters, query, body and
 * the headers of the app's requests (DefRest.onRequestBuid) that the handlers read, as fields.
 */
public final class Call {
    public final String method;
    public final Map<String, String> path = new HashMap<>();
    public final Map<String, String> query = new HashMap<>();
    public final Data data;
    public final String CD_COMPANY, CD_DEPART, CD_USER, TP_CUSTOMER, CD_CUSTOMER, DS_MACHINE, CD_SERIALNUM, ANDROID_ID, CD_VERSION;
    private final HttpExchange ex;
    private byte[] body;

    Call(HttpExchange ex, Data data) {
        this.ex = ex;
        this.data = data;
        this.method = ex.getRequestMethod();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) query.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
        }
        CD_COMPANY = header("CD_COMPANY");
        CD_DEPART = header("CD_DEPART");
        CD_USER = header("CD_USER");
        TP_CUSTOMER = header("TP_CUSTOMER");
        CD_CUSTOMER = header("CD_CUSTOMER");
        DS_MACHINE = header("DS_MACHINE");
        CD_SERIALNUM = header("CD_SERIALNUM");
        ANDROID_ID = header("ANDROID_ID");
        CD_VERSION = header("CD_VERSION");
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** A path parameter, else a query parameter, else "". */
    public String param(String name) {
        String v = path.containsKey(name) ? path.get(name) : query.get(name);
        return v == null ? "" : v;
    }

    public byte[] bytes() throws IOException {
        if (body == null) {
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
        }
        return body;
    }

    public JsonElement json() throws IOException {
        return JsonParser.parseString(new String(bytes(), StandardCharsets.UTF_8));
    }
}
