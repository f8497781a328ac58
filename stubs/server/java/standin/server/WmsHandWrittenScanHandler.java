package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.server.Shop.array;
import static standin.server.Shop.str;

/**
 * wms/handWrittenScan/… of the stand-in server (see {@link StandInServer}), PAT hand-written 1:1
 * scan (pat/Form_Wms_HandWritten_Scan): the counted products of a bill must be products of the
 * master (STYLE) with a positive quantity; the bill is kept with its total.
 */
public class WmsHandWrittenScanHandler extends Area {
    static final String BUSINESS = "WMS_HAND_WRITTEN_SCAN";

    public WmsHandWrittenScanHandler(Data data) {
        super(data);
        post("wms/handWrittenScan/trans", c -> PatBarcodeWork.trans(c, BUSINESS, "HW", this::apply));
        get("wms/handWrittenScan/GetTransList/{DT_FROM}/{DT_TO}", c -> PatBarcodeWork.transList(c, BUSINESS));
    }

    private String apply(Call c, JsonObject send, JsonObject bill) {
        int qty = 0;
        for (JsonElement e : array(send, "INFO")) {
            JsonObject scs = e.getAsJsonObject();
            JsonObject info = scs.getAsJsonObject("INFO");
            int n = info != null && info.has("QTY") ? info.get("QTY").getAsInt() : 0;
            if (data.first("STYLE", "CD_COMPANY", c.CD_COMPANY, "CD_STYLE", str(scs, "CD_STYLE"),
                    "CD_COLOR", str(scs, "CD_COLOR"), "CD_SIZE", str(scs, "CD_SIZE")) == null) {
                return "등록되지 않은 상품입니다. [" + str(scs, "CD_STYLE") + str(scs, "CD_COLOR") + str(scs, "CD_SIZE") + "]";
            }
            if (n <= 0) return "수량이 없는 상품이 있습니다. [" + str(scs, "CD_STYLE") + "]";
            qty += n;
        }
        if (qty == 0) return "전송할 스캔 내역이 없습니다.";
        bill.addProperty("QTY", qty);
        return null;
    }
}
