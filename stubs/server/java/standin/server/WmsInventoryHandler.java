package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.PatBarcodeWork.copy;
import static standin.server.Shop.str;

/**
 * wms/inventory/… of the stand-in server (see {@link StandInServer}): the warehouse inventory count
 * (common/form Form_Wms_Inventory_Register, bobsangRFID Form_Wms_Inventory_Register_Nepa, pat
 * Form_Wms_Inventory_Register; Data transmission). A count order
 * (info INVENTORY_ORDER_MST of the warehouse) lists the warehouse's stock by location as its lines;
 * a count sent (DETAILS: product, QT_TARGET the stock, QTY counted, DS_STYLE the location) sets the
 * stock of each counted location to the counted quantity (lines that name no location count the product in the whole
 * warehouse), and cancelling it restores the stock it had; a count by
 * style (colour and size "XX") is kept with the style's stock as what was expected, and moves none.
 */
public class WmsInventoryHandler extends Area {
    static final String WORK = "WMS_INVENTORY";

    public WmsInventoryHandler(Data data) {
        super(data);
        get("wms/inventory/GetOrderList", this::orders);
        post("wms/inventory/PostBarcodeTrans", c -> PatBarcodeWork.trans(c, WORK, "IV", this::count));
        post("wms/inventory/deleteBarcodeList", c -> PatBarcodeWork.cancel(c, WORK, this::undo));
        get("wms/inventory/GetBarcodeTransList/{DT_FROM}/{DT_TO}", c -> PatBarcodeWork.transList(c, WORK));
    }

    /** GetOrderList?cdBill&amp;dtBill (blank = all): one row per order and stock line (CD_INVENTORY, DT_INVENTORY, TP_INVENTORY: the order's goods type, an IV code; CD_LOC, product, QT_STOCK). */
    private Object orders(Call c) {
        JsonArray out = new JsonArray();
        for (Map<String, String> o : data.rows("INVENTORY_ORDER_MST", "CD_COMPANY", c.CD_COMPANY, "CD_CUSTOMER", c.CD_CUSTOMER)) {
            if (!Shop.like(o.get("CD_ORDER"), c.param("cdBill")) || !(c.param("dtBill").isEmpty() || c.param("dtBill").equals(o.get("DT_ORDER")))) continue;
            for (Map<String, String> s : WmsStock.rows(data, c.CD_COMPANY, c.CD_CUSTOMER, "", "", "", "")) {
                JsonObject r = WmsStock.item(s.get("CD_STYLE"), s.get("CD_COLOR"), s.get("CD_SIZE"));
                r.addProperty("CD_INVENTORY", o.get("CD_ORDER"));
                r.addProperty("DT_INVENTORY", o.get("DT_ORDER"));
                r.addProperty("TP_INVENTORY", o.get("TP_GOODS"));
                r.addProperty("DS_INVENTORY", o.get("DS_INSP"));
                r.addProperty("CD_LOC", s.get("CD_LOC"));
                r.addProperty("QT_STOCK", Integer.parseInt(s.get("QTY")));
                out.add(r);
            }
        }
        return out.size() == 0 ? Reply.noData("조회된 재고조사 지시가 없습니다.") : out;
    }

    private String count(Call c, JsonObject send, JsonObject bill) {
        JsonArray details = new JsonArray();
        Map<String, JsonObject> whole = new LinkedHashMap<>();
        int qty = 0, target = 0;
        for (JsonElement e : array(send, "DETAILS")) {
            JsonObject d = e.getAsJsonObject(), info = d.has("INFO") && d.get("INFO").isJsonObject() ? d.getAsJsonObject("INFO") : new JsonObject();
            String loc = str(info, "DS_STYLE");
            // common/form's Form_Wms_Inventory_Register sends the scanned barcode there: its count is the warehouse's
            if (data.first("BARCODE", "CD_COMPANY", c.CD_COMPANY, "DS_BARCODE", loc) != null) loc = "";
            // a count by style (the job types other than 1 and 3) names colour and size "XX": it is kept, the style's stock as its before
            boolean byStyle = "XX".equals(str(d, "CD_COLOR")) && "XX".equals(str(d, "CD_SIZE"));
            if (byStyle ? data.first("STYLE", "CD_COMPANY", c.CD_COMPANY, "CD_STYLE", str(d, "CD_STYLE")) == null
                    : Shop.style(data, c.CD_COMPANY, str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE")) == null) {
                return "등록되지 않은 상품입니다. [" + str(d, "CD_STYLE") + str(d, "CD_COLOR") + str(d, "CD_SIZE") + "]";
            }
            JsonObject item = WmsStock.item(str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"));
            item.addProperty("CD_LOC", loc);
            item.addProperty("QT_TARGET", Shop.num(info, "QT_TARGET"));
            item.addProperty("QTY", Shop.num(info, "QTY"));
            item.addProperty("QT_BEFORE", byStyle ? WmsStock.qty(data, c.CD_COMPANY, c.CD_CUSTOMER, loc, str(d, "CD_STYLE"), "", "")
                    : WmsStock.qty(data, c.CD_COMPANY, c.CD_CUSTOMER, loc, str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE")));
            details.add(item);
            // Lines that name no location are one count of the product in the warehouse.
            if (loc.isEmpty() && !byStyle) {
                JsonObject p = whole.computeIfAbsent(str(d, "CD_STYLE") + "\t" + str(d, "CD_COLOR") + "\t" + str(d, "CD_SIZE"),
                        k -> WmsStock.item(str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE")));
                p.addProperty("QTY", Shop.num(p, "QTY") + Shop.num(info, "QTY"));
            }
            qty += Shop.num(info, "QTY");
            target += Shop.num(info, "QT_TARGET");
        }
        if (details.size() == 0) return "실사된 상품이 없습니다.";
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            if ("XX".equals(str(d, "CD_SIZE")) || str(d, "CD_LOC").isEmpty()) continue;
            WmsStock.move(data, c.CD_COMPANY, c.CD_CUSTOMER, str(d, "CD_LOC"), str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"),
                    Shop.num(d, "QTY") - Shop.num(d, "QT_BEFORE"));
        }
        // Its difference to the warehouse's stock is taken from (or added to) the product's locations in turn (ADJUST: what moved).
        JsonArray adjust = new JsonArray();
        for (JsonObject p : whole.values()) {
            p.addProperty("QTY", Shop.num(p, "QTY") - WmsStock.qty(data, c.CD_COMPANY, c.CD_CUSTOMER, "", str(p, "CD_STYLE"), str(p, "CD_COLOR"), str(p, "CD_SIZE")));
            adjust.add(p);
        }
        WmsStock.ship(data, c.CD_COMPANY, c.CD_CUSTOMER, adjust, -1);
        bill.add("ADJUST", adjust);
        copy(send, bill, "DS_WORK", "DS_WORK", "CD_TYPE1", "CD_TYPE1", "CD_TYPE2", "CD_TYPE2", "CD_ORDERBILL", "REF_CD_BILLNO", "DT_ORDER", "REF_DT_YYMMDD");
        bill.addProperty("QT_TARGET", target);
        bill.addProperty("QTY", qty);
        bill.add("DETAILS", details);
        return null;
    }

    private String undo(Call c, JsonObject send, JsonObject bill) {
        for (JsonElement e : array(bill, "DETAILS")) {
            JsonObject d = e.getAsJsonObject();
            if ("XX".equals(str(d, "CD_SIZE")) || str(d, "CD_LOC").isEmpty()) continue;
            WmsStock.move(data, c.CD_COMPANY, str(bill, "CD_CUSTOMER"), str(d, "CD_LOC"), str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"),
                    Shop.num(d, "QT_BEFORE") - Shop.num(d, "QTY"));
        }
        WmsStock.ship(data, c.CD_COMPANY, str(bill, "CD_CUSTOMER"), array(bill, "ADJUST"), 1);
        return null;
    }
}
