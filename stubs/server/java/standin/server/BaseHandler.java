package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * base/… of the stand-in server (see {@link StandInServer}): keeps the name and size of the zipped
 * local databases the app uploads (multipart part "uploaded_file") and answers with a message; keeps
 * the crash reports ACRA posts to base/reportError.
 */
public class BaseHandler extends Area {
    public BaseHandler(Data data) {
        super(data);
        post("base/uploadSQLiteDb", c -> {
            byte[] body = c.bytes();
            Matcher m = Pattern.compile("name=\"uploaded_file\"; filename=\"([^\"]*)\"")
                    .matcher(new String(body, 0, Math.min(body.length, 4096), StandardCharsets.ISO_8859_1));
            if (!m.find()) return Reply.text(400, "uploaded_file 이 없습니다.");
            Map<String, String> r = new LinkedHashMap<>();
            r.put("service", "uploadSQLiteDb");
            r.put("CD_USER", c.CD_USER);
            r.put("filename", m.group(1));
            r.put("bytes", String.valueOf(body.length));
            data.received.add(r);
            return Reply.text(200, m.group(1) + " 업로드가 완료되었습니다.");
        });
        post("base/reportError", c -> {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("service", "reportError");
            r.put("body", new String(c.bytes(), StandardCharsets.UTF_8));
            data.received.add(r);
            return Reply.text(200, "OK");
        });
    }
}
