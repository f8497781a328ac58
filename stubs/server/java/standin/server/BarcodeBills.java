package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.server.Shop.array;
import static standin.server.PatBarcodeWork.copy;
import static standin.server.Shop.str;

/**
 * What the stand-in server (see {@link StandInServer}) does with the WMS delivery and return bills
 * by barcode that Data transmission sends (BarcodeSend with DETAILS: style, colour, size and the
 * QTY counted), through {@link PatBarcodeWork}'s send / list / cancel: a kept bill moves its items
 * out of (delivery) or into (return) the sending warehouse's stock and is listed with the fields the
 * transmission list and the delivery inquiry show; a cancelled one moves them back.
 */
final class BarcodeBills {
    /** The works' business names (IWmsDeliInspectBarcodeHelper, IWmsReturnBarcodeHelper getBusinessName). */
    static final String DELIVERY = "WMS_DELIVERY", RETURN = "WMS_RETURN";

    private BarcodeBills() {
    }

    /** Checks a bill and keeps its items on the bill; {@code sign} -1 takes them out of the warehouse, 1 puts them in. */
    static String keep(Call c, JsonObject send, JsonObject bill, int sign) {
        String shop = str(send, "CD_ACCOUNT");
        if (!shop.isEmpty() && c.data.first("CUSTOMER", "CD_COMPANY", c.CD_COMPANY, "TP_CUSTOMER", "5", "CD_CUSTOMER", shop) == null) {
            return "등록되지 않은 매장입니다. [" + shop + "]";
        }
        String warehouse = str(send, "CD_WAREHOUSE").isEmpty() ? c.CD_CUSTOMER : str(send, "CD_WAREHOUSE");
        JsonArray details = new JsonArray();
        int qty = 0;
        for (JsonElement e : array(send, "DETAILS")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject info = d.has("INFO") && d.get("INFO").isJsonObject() ? d.getAsJsonObject("INFO") : new JsonObject();
            int q = Shop.num(info, "QTY");
            if (q == 0) continue;
            if (Shop.style(c.data, c.CD_COMPANY, str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE")) == null) {
                return "등록되지 않은 상품입니다. [" + str(d, "CD_STYLE") + str(d, "CD_COLOR") + str(d, "CD_SIZE") + "]";
            }
            JsonObject item = WmsStock.item(str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"));
            item.addProperty("QT_TARGET", Shop.num(info, "QT_TARGET"));
            item.addProperty("QTY", q);
            details.add(item);
            qty += q;
        }
        if (qty == 0) return "검수된 상품이 없습니다.";
        WmsStock.ship(c.data, c.CD_COMPANY, warehouse, details, -sign);
        bill.addProperty("CD_WAREHOUSE", warehouse);
        copy(send, bill, "DS_WORK", "DS_WORK", "TP_WORK", "TP_WORK");
        bill.addProperty("CD_SHOP", shop);
        bill.addProperty("DS_SHOP", Shop.shopName(c.data, c.CD_COMPANY, shop));
        copy(send, bill, "NO_WAYBILL", "NO_WAYBILL", "CD_BRAND", "CD_BRAND", "CD_TYPE1", "CD_TYPE1", "CD_TYPE2", "CD_TYPE2", "CD_TYPE3", "CD_TYPE3",
                "CD_TYPE4", "CD_TYPE4", "TP_ORDER", "CD_TYPE1", "DT_ORDER", "REF_DT_YYMMDD", "CD_ORDER", "REF_CD_BILLNO", "CD_ORDERSEQ", "REF_SEQ", "DS_ORDER", "REF_SEQ");
        bill.addProperty("QT", qty);
        bill.addProperty("QTY", qty);
        bill.add("DETAILS", details);
        return null;
    }

    /** Moves a cancelled bill's items back. */
    static String undo(Call c, JsonObject bill, int sign) {
        WmsStock.ship(c.data, c.CD_COMPANY, str(bill, "CD_WAREHOUSE"), array(bill, "DETAILS"), sign);
        return null;
    }

    /** GetBarcodeTransList/{DT_FROM}/{DT_TO}?cdWorkNumber&amp;cdShop&amp;cdBrand (blank or "%" = all). */
    static Object list(Call c, String business) {
        Object list = PatBarcodeWork.transList(c, business);
        if (!(list instanceof JsonArray)) return list;
        JsonArray out = new JsonArray();
        for (JsonElement e : (JsonArray) list) {
            JsonObject b = e.getAsJsonObject();
            if (Shop.like(str(b, "CD_SHOP"), c.param("cdShop")) && Shop.like(str(b, "CD_BRAND"), c.param("cdBrand"))) out.add(b);
        }
        return out.size() == 0 ? Reply.noData("조회된 전송 자료가 없습니다.") : out;
    }
}
