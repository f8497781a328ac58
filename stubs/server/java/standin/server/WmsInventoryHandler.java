package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Shop.str;

/**
 * wms/inventory/… of the stand-in server (see {@link StandInServer}): the warehouse inventory count
 * (common/form Form_Wms_Inventory_Register, bobsangRFID Form_Wms_Inventory_Register_Nepa, pat
 * Form_Wms_Inventory_Register; Data transmission). A count order
 * (info INVENTORY_ORDER_MST of the warehouse) lists the warehouse's stock by location as its lines;
 * a count sent ({@link Wms}'s barcode works; DETAILS: product, QT_TARGET the stock, QTY counted, DS_STYLE the
 * location; the common screen's, the scanned barcode: the whole warehouse's stock of the product) sets the stock
 * of each counted location to the counted quantity, and cancelling it restores it.
 */
public class WmsInventoryHandler extends Area {
    static final String WORK = "WMS_INVENTORY";

    public WmsInventoryHandler(Data data) {
        super(data);
        get("wms/inventory/GetOrderList", this::orders);
        post("wms/inventory/PostBarcodeTrans", c -> Wms.barcodeTrans(data, c, WORK, "IV", WmsInventoryHandler::count));
        post("wms/inventory/deleteBarcodeList", c -> Wms.barcodeCancel(data, c, WORK, WmsInventoryHandler::count));
        get("wms/inventory/GetBarcodeTransList/{DT_FROM}/{DT_TO}", c -> Wms.barcodeList(data, c, WORK));
    }

    /** GetOrderList?cdBill&amp;dtBill (blank = all): one row per order and stock line (CD_INVENTORY, DT_INVENTORY, TP_INVENTORY, CD_LOC, product, QT_STOCK). */
    private Object orders(Call c) {
        JsonArray out = new JsonArray();
        for (Map<String, String> o : data.rows("INVENTORY_ORDER_MST", "CD_COMPANY", c.CD_COMPANY, "CD_CUSTOMER", c.CD_CUSTOMER)) {
            if (!Shop.like(o.get("CD_ORDER"), c.param("cdBill")) || !(c.param("dtBill").isEmpty() || c.param("dtBill").equals(o.get("DT_ORDER")))) continue;
            for (Map<String, String> s : WmsStock.rows(data, c.CD_COMPANY, c.CD_CUSTOMER, "", "", "", "")) {
                JsonObject r = WmsStock.item(s.get("CD_STYLE"), s.get("CD_COLOR"), s.get("CD_SIZE"));
                r.addProperty("CD_INVENTORY", o.get("CD_ORDER"));
                r.addProperty("DT_INVENTORY", o.get("DT_ORDER"));
                r.addProperty("TP_INVENTORY", o.get("TP_INSP"));
                r.addProperty("DS_INVENTORY", o.get("DS_INSP"));
                r.addProperty("CD_LOC", s.get("CD_LOC"));
                r.addProperty("QT_STOCK", Integer.parseInt(s.get("QTY")));
                out.add(r);
            }
        }
        return out.size() == 0 ? Reply.noData("조회된 재고조사 지시가 없습니다.") : out;
    }

    /** A kept count sets each counted location's stock to the count (DETAILS: DS_BARCODE the location), keeping the stock it had; a cancel restores it. */
    private static void count(Data data, Call c, JsonObject bill, int sign) {
        for (JsonElement e : array(bill, "DETAILS")) {
            JsonObject d = e.getAsJsonObject();
            String loc = str(d, "DS_BARCODE"), style = str(d, "CD_STYLE"), color = str(d, "CD_COLOR"), size = str(d, "CD_SIZE");
            // common/form's Form_Wms_Inventory_Register sends the scanned barcode there: its count is the warehouse's
            if (data.first("BARCODE", "CD_COMPANY", c.CD_COMPANY, "DS_BARCODE", loc) != null) loc = "";
            if (sign > 0) d.addProperty("QT_BEFORE", WmsStock.qty(data, c.CD_COMPANY, c.CD_CUSTOMER, loc, style, color, size));
            int delta = sign * (Shop.num(d, "QTY") - Shop.num(d, "QT_BEFORE"));
            if (loc.isEmpty()) WmsStock.ship(data, c.CD_COMPANY, c.CD_CUSTOMER, style, color, size, -delta);
            else WmsStock.move(data, c.CD_COMPANY, c.CD_CUSTOMER, loc, style, color, size, delta);
        }
    }
}
