package standin.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

/**
 * cert/… of the stand-in server (see {@link StandInServer}): the 6-digit number the kill-tag menu
 * asks the user to type back before tags may be killed; a new one each time.
 */
public class CertHandler extends Area {
    private final SecureRandom random = new SecureRandom();

    public CertHandler(Data data) {
        super(data);
        get("cert/killTagNumber", c -> {
            String number = String.format("%06d", random.nextInt(1_000_000));
            // issued numbers are kept (as the server's admin page shows them)
            data.received.add(Map.of("service", "killTagNumber", "INFO", number));
            JsonObject apply = new JsonObject();
            apply.addProperty("YN_APPLY", true);
            apply.addProperty("INFO", number);
            apply.addProperty("DS_MSG", "인증번호가 발급되었습니다.");
            return apply;
        });
    }
}
