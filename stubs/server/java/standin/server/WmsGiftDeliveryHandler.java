package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Shop.str;

/**
 * wms/giftDelivery/… of the stand-in server (see {@link StandInServer}), PAT gift delivery
 * (pat/Form_Wms_Gift_Delivery): each gift order line sent with its waybill is checked against the
 * gift orders (info/WMS_GIFT_ORDER) and the downloaded waybills (info/WMS_WAYBILL) and marked
 * inspected with that waybill, so the next info.db download shows the product as done.
 */
public class WmsGiftDeliveryHandler extends Area {
    static final String BUSINESS = "WMS_GIFT_DELIVERY";

    public WmsGiftDeliveryHandler(Data data) {
        super(data);
        post("wms/giftDelivery/trans", c -> PatBarcodeWork.trans(c, BUSINESS, "GD", this::apply));
        get("wms/giftDelivery/GetTransList/{DT_FROM}/{DT_TO}", c -> PatBarcodeWork.transList(c, BUSINESS));
    }

    private String apply(Call c, JsonObject send, JsonObject bill) {
        List<Runnable> marks = new ArrayList<>();
        for (JsonElement e : array(send, "INFO")) {
            JsonObject item = e.getAsJsonObject();
            Map<String, String> order = data.first("WMS_GIFT_ORDER", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", str(send, "CD_WAREHOUSE"),
                    "DT_ORDER", str(item, "DT_ORDER"), "CD_ORDER", str(item, "CD_ORDER"),
                    "NO_SEQ", str(item, "NO_SEQ"), "NO_DSEQ", str(item, "NO_DSEQ"));
            String waybill = str(item, "NO_WAYBILL");
            if (order == null) return "사은품출고 지시를 찾을 수 없습니다. [" + str(item, "CD_ORDER") + "]";
            if ("Y".equals(order.get("YN_INSPECT"))) return "이미 출고된 사은품출고 지시입니다. [" + order.get("CD_ORDER") + "]";
            if (data.first("WMS_WAYBILL", "CD_COMPANY", c.CD_COMPANY, "NO_WAYBILL", waybill, "CD_SHOP", order.get("CD_SHOP")) == null) {
                return "매장의 운송장번호가 아닙니다. [" + waybill + "]";
            }
            marks.add(() -> {
                order.put("NO_WAYBILL", waybill);
                order.put("YN_INSPECT", "Y");
            });
        }
        // the orders are marked once every line passed
        marks.forEach(Runnable::run);
        int qty = marks.size();
        bill.addProperty("DT_ORDER", str(send, "REF_DT_YYMMDD"));
        bill.addProperty("QTY", qty);
        return qty == 0 ? "전송할 사은품출고 내역이 없습니다." : null;
    }
}
