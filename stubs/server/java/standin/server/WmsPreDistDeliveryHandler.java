package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Shop.str;

/**
 * wms/preDistDelivery/… of the stand-in server (see {@link StandInServer}), PAT pre-distribution
 * delivery (pat/Form_Wms_PreDistributeDelivery): each temp-shop barcode and waybill pair sent for a
 * shop must be one of that shop's pre-distribution lines (info/WMS_PRE_DISTRIBUTE) not yet shipped;
 * the lines are marked inspected, and a cancel (deleteList) opens them again.
 */
public class WmsPreDistDeliveryHandler extends Area {
    static final String BUSINESS = "WMS_PRE_DISTRIBUTE_DELIVERY";

    public WmsPreDistDeliveryHandler(Data data) {
        super(data);
        post("wms/preDistDelivery/trans", c -> PatBarcodeWork.trans(c, BUSINESS, "PD", (call, send, bill) -> mark(call, send, bill, "Y")));
        get("wms/preDistDelivery/GetTransList/{DT_FROM}/{DT_TO}", c -> PatBarcodeWork.transList(c, BUSINESS));
        post("wms/preDistDelivery/deleteList", c -> PatBarcodeWork.cancel(c, BUSINESS, (call, send, bill) -> mark(call, send, bill, "N")));
    }

    /** Sets YN_INSPECT of the sent pairs' lines to {@code yn}; refuses pairs that are unknown or already in that state. */
    private String mark(Call c, JsonObject send, JsonObject bill, String yn) {
        List<Map<String, String>> lines = new ArrayList<>();
        for (JsonElement e : array(send, "INFO")) {
            JsonObject pair = e.getAsJsonObject();
            List<Map<String, String>> found = data.rows("WMS_PRE_DISTRIBUTE", "CD_COMPANY", c.CD_COMPANY,
                    "CD_WAREHOUSE", str(send, "CD_WAREHOUSE"), "DT_DELIVERY", str(send, "REF_DT_YYMMDD"),
                    "CD_SHOP", str(pair, "CD_DELIVERY_SHOP"), "CD_TEMPSHOP_BARCODE", str(pair, "CD_TEMP_SHOP_BARCODE"),
                    "NO_WAYBILL", str(pair, "NO_WAYBILL"));
            if (found.isEmpty()) return "선분배 출고 지시에 없는 운송장입니다. [" + str(pair, "NO_WAYBILL") + "]";
            if (found.stream().anyMatch(l -> yn.equals(l.get("YN_INSPECT")))) {
                return ("Y".equals(yn) ? "이미 출고된 운송장입니다. [" : "출고되지 않은 운송장입니다. [") + str(pair, "NO_WAYBILL") + "]";
            }
            lines.addAll(found);
        }
        if (lines.isEmpty()) return "전송할 운송장이 없습니다.";
        lines.forEach(l -> l.put("YN_INSPECT", yn));
        bill.addProperty("CD_SHOP", str(send, "CD_ACCOUNT"));
        bill.addProperty("QTY", array(send, "INFO").size());
        return null;
    }
}
