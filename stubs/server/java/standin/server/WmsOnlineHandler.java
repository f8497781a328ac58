package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Shop.num;
import static standin.server.Shop.str;

/**
 * wms/online/return/… of the stand-in server (see {@link StandInServer}): online customers' returns
 * received by waybill (Form_Wms_Online_ReturnInsp). A return is taken once per waybill (one with no
 * waybill gets a box number of its own), puts its items into the warehouse's stock and is found again
 * by its waybill (or box) as received, its lines one per tag or barcode; cancelling it takes the items
 * out again.
 */
public class WmsOnlineHandler extends Area {
    static final String RETURN = "WMS_ONLINE_RETURN";

    public WmsOnlineHandler(Data data) {
        super(data);
        // ---- wms (common/form): online return ----
        get("wms/online/return/{DS_BOX}", this::box);
        get("wms/online/return/{DT_FROM}/{DT_TO}", this::list);
        post("wms/online/return/PostTrans", this::trans);
        post("wms/online/return/PostCancel", this::cancel);
        // ---- end wms (common/form) ----
    }

    private JsonObject received(Call c, String waybill) {
        for (JsonObject b : Shop.mine(data, c, RETURN)) {
            if (str(b, "NO_WAYBILL").equalsIgnoreCase(waybill)) return b;
        }
        return null;
    }

    /** JsonArray: the received return's lines (NO_WAYBILL, DT_GATE, CD_WAREHOUSE, product, YN_RFID, CD_RFIDUID, QT_GATE). */
    private Object box(Call c) {
        JsonObject b = received(c, c.param("DS_BOX"));
        if (b == null) return Reply.noData("반품 접수 내역이 없습니다.");
        JsonArray a = new JsonArray();
        for (JsonElement e : array(b, "DETAILS")) {
            JsonObject d = e.getAsJsonObject();
            for (JsonElement code : array(d, "LIST")) {
                JsonObject o = WmsStock.item(str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"));
                o.addProperty("NO_WAYBILL", str(b, "NO_WAYBILL"));
                o.addProperty("DT_GATE", str(b, "DT_BILL"));
                o.addProperty("CD_WAREHOUSE", str(b, "CD_CUSTOMER"));
                o.addProperty("YN_RFID", code.getAsString().length() == 32 ? "Y" : "N");
                o.addProperty("CD_RFIDUID", code.getAsString());
                o.addProperty("QT_GATE", code.getAsString().length() == 32 ? 1 : num(d, "QTY"));
                a.add(o);
            }
        }
        return a;
    }

    private Object list(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject b : Shop.mine(data, c, RETURN)) {
            if (!Shop.between(str(b, "DT_BILL"), c.param("DT_FROM"), c.param("DT_TO"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("DT_BILL", str(b, "DT_BILL"));
            o.addProperty("CD_BILL", str(b, "CD_SENDBILL"));
            o.addProperty("NO_WAYBILL", str(b, "NO_WAYBILL"));
            o.addProperty("CD_WAREHOUSE", str(b, "CD_CUSTOMER"));
            o.addProperty("DS_WAREHOUSE", Shop.shopName(data, c.CD_COMPANY, str(b, "CD_CUSTOMER")));
            o.addProperty("QTY", num(b, "QTY"));
            List<String> styles = new ArrayList<>();
            for (JsonElement d : array(b, "DETAILS")) if (!styles.contains(str(d.getAsJsonObject(), "CD_STYLE"))) styles.add(str(d.getAsJsonObject(), "CD_STYLE"));
            o.addProperty("DS_STYLE", String.join(",", styles));
            a.add(o);
        }
        return a.size() == 0 ? Reply.noData("조회된 반품 내역이 없습니다.") : a;
    }

    /** WmsReturn&lt;UsList&lt;Map&lt;code, count&gt;&gt;&gt; → Info_Apply&lt;WmsReturn&gt; {CD_BILL: the server's bill, TEMP1: the box}. */
    private Object trans(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        String waybill = str(in, "CD_BILL");
        if (!waybill.isEmpty() && received(c, waybill) != null) return Wms.apply(false, "이미 반품 처리된 운송장입니다. (" + waybill + ")", null);
        JsonObject bill = Shop.bill(c, str(in, "DT_RFID"), waybill);
        java.util.Map<String, JsonObject> items = new java.util.LinkedHashMap<>();
        String unknown = WmsStock.gather(data, c.CD_COMPANY, array(in, "INFO"), items, false);
        if (unknown != null) return Wms.apply(false, "등록되지 않은 상품입니다. [" + unknown + "]", null);
        if (items.isEmpty()) return Wms.apply(false, "검수내역이 없습니다.", null);
        String server = WmsStock.number("OR", 4), box = waybill.isEmpty() ? WmsStock.number("RB", 4) : waybill;
        bill.addProperty("CD_BILL", box);
        bill.addProperty("NO_WAYBILL", box);
        bill.addProperty("CD_SENDBILL", server);
        JsonArray details = new JsonArray();
        items.values().forEach(details::add);
        bill.add("DETAILS", details);
        bill.addProperty("QTY", items.values().stream().mapToInt(d -> num(d, "QTY")).sum());
        data.bills(RETURN).add(bill);
        Wms.IN.apply(data, c, bill, 1);
        JsonObject info = new JsonObject();
        info.addProperty("CD_BILL", server);
        info.addProperty("TEMP1", box);
        return Wms.apply(true, "반품 처리되었습니다.", info);
    }

    private Object cancel(Call c) throws Exception {
        JsonObject b = received(c, str(c.json().getAsJsonObject(), "CD_BILL"));
        if (b == null) return Wms.apply(false, "반품 처리된 운송장이 아닙니다.", null);
        data.bills(RETURN).remove(b);
        Wms.IN.apply(data, c, b, -1);
        return Wms.apply(true, "반품이 취소되었습니다.", null);
    }
}
