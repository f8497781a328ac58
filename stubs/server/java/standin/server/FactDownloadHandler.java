package standin.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * fact/download/… of the stand-in server (see {@link StandInServer}): what a factory downloads
 * (Form_Fact_Download).
 */
public class FactDownloadHandler extends Area {
    public FactDownloadHandler(Data data) {
        super(data);
        // stylies.db of the chosen styles (all for none): STYLE and the UID DB RFID_UID. A factory user's tags decode
        // through its STYLE (ProductUtil.convertBarcode), so packing and takeover confirm need it (cmnfact screens).
        post("fact/download/uidDbByStyles", c -> {
            List<String> styles = new ArrayList<>();
            for (JsonElement e : c.json().getAsJsonArray()) styles.add(e.getAsString());
            return Reply.file("stylies.db", DbFiles.build(data, List.of("STYLE", "RFID_UID"), 0,
                    row -> row.get("CD_COMPANY").equals(c.CD_COMPANY) && (styles.isEmpty() || styles.contains(row.get("CD_STYLE")))));
        });
    }
}
