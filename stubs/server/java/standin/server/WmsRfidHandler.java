package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.server.Shop.array;
import static standin.server.Shop.num;
import static standin.server.Shop.str;

/**
 * wms/rfid/inventory/… of the stand-in server (see {@link StandInServer}): the warehouse's RFID stock
 * counts (Form_Wms_Inventory_Register_Rfid, Data transmission). A count is sent as the barcode works are
 * ({@link Wms#barcodeTrans}; CD_TYPE1: the inventory type, DS_LOCATION: the zone), listed as sent, then
 * confirmed (PostConfirm, by its server bill): the warehouse's stock of the counted products (at the
 * zone when the count names one) becomes what was counted; cancelling the confirmation undoes that, and
 * only an unconfirmed count may be deleted.
 */
public class WmsRfidHandler extends Area {
    static final String WORK = "INVENTORY_WMS";

    public WmsRfidHandler(Data data) {
        super(data);
        // ---- wms (common/form): WMS RFID inventory ----
        post("wms/rfid/inventory/PostTrans", c -> Wms.barcodeTrans(data, c, WORK, "RI", null));
        post("wms/rfid/inventory/deleteList", c -> Wms.barcodeCancel(data, c, WORK, null));
        get("wms/rfid/inventory/GetTransList/{DT_FROM}/{DT_TO}", c -> list(c, null));
        get("wms/rfid/inventory/GetConfirmList/{DT_FROM}/{DT_TO}/{YN_CONFIRM}", c -> list(c, c.param("YN_CONFIRM")));
        post("wms/rfid/inventory/PostConfirm", this::confirm);
        post("wms/rfid/inventory/cancelConfirmList", this::cancelConfirm);
        // ---- end wms (common/form) ----
    }

    /** Sent counts in the range (confirmed or not when asked), bill like cdWorkNumber, type like tpInventory. */
    private Object list(Call c, String confirmed) {
        JsonArray a = new JsonArray();
        for (JsonObject b : Shop.mine(data, c, WORK)) {
            if (!Shop.between(str(b, "DT_BILL"), c.param("DT_FROM"), c.param("DT_TO")) || (confirmed != null && !confirmed.equals(str(b, "YN_CONFIRM")))
                    || !(Shop.like(str(b, "CD_BILL"), c.param("cdWorkNumber")) || Shop.like(str(b, "CD_SENDBILL"), c.param("cdWorkNumber")))
                    || !Shop.like(str(b, "CD_TYPE1"), c.param("tpInventory"))) continue;
            JsonObject o = new JsonObject();
            for (String key : new String[]{"DT_BILL", "CD_BILL", "CD_SENDBILL", "CD_WAREHOUSE", "QT", "DT_TRANS", "DS_TRANS", "DS_REMARK", "DT_ORDER", "YN_CONFIRM"}) o.add(key, b.get(key));
            o.addProperty("TP_INVENTORY", str(b, "CD_TYPE1"));
            o.addProperty("NO_ORDER", str(b, "CD_ORDER"));
            o.addProperty("CD_ZONE", str(b, "DS_LOCATION"));
            a.add(o);
        }
        return a;
    }

    private JsonObject bySendBill(Call c, String dt, String sendBill) {
        for (JsonObject b : Shop.mine(data, c, WORK)) if (str(b, "DT_BILL").equals(dt) && str(b, "CD_SENDBILL").equals(sendBill)) return b;
        return null;
    }

    /** UsList&lt;Bill&gt; {DT_BILL, CD_BILL: the server bill, TP_BILL: type} → the counts confirmed, each result a BarcodeSend. */
    private Object confirm(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject(), b = bySendBill(c, str(in, "DT_BILL"), str(in, "CD_BILL"));
            String msg = b == null ? "전송된 실사가 아닙니다." : "Y".equals(str(b, "YN_CONFIRM")) ? "이미 확정된 실사입니다." : null;
            if (msg == null) {
                JsonArray adjust = new JsonArray();
                String loc = str(b, "DS_LOCATION");
                for (JsonElement de : array(b, "DETAILS")) {
                    JsonObject d = de.getAsJsonObject();
                    int delta = num(d, "QTY") - WmsStock.qty(data, c.CD_COMPANY, c.CD_CUSTOMER, loc, str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"));
                    adjust(c, loc, d, delta);
                    JsonObject a = d.deepCopy();
                    a.addProperty("QTY", delta);
                    adjust.add(a);
                }
                b.add("ADJUST", adjust);
                b.addProperty("YN_CONFIRM", "Y");
            }
            JsonObject r = new JsonObject();
            r.addProperty("DT_YYMMDD", str(in, "DT_BILL"));
            r.addProperty("CD_BILLNO", b == null ? str(in, "CD_BILL") : str(b, "CD_BILL"));
            r.addProperty("CD_SENDBILL", str(in, "CD_BILL"));
            r.addProperty("TP_WORK", str(in, "TP_BILL"));
            r.add("INFO", Wms.apply(msg == null, msg == null ? "확정되었습니다." : msg, null));
            out.add(r);
        }
        return out;
    }

    private void adjust(Call c, String loc, JsonObject d, int delta) {
        if (loc.isEmpty()) WmsStock.ship(data, c.CD_COMPANY, c.CD_CUSTOMER, str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"), -delta);
        else WmsStock.move(data, c.CD_COMPANY, c.CD_CUSTOMER, loc, str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"), delta);
    }

    /** UsList&lt;BarcodeSend&gt; {DT_YYMMDD, CD_BILLNO: the server bill}: the confirmations are undone. */
    private Object cancelConfirm(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject().deepCopy(), b = bySendBill(c, str(in, "DT_YYMMDD"), str(in, "CD_BILLNO"));
            String msg = b == null || !"Y".equals(str(b, "YN_CONFIRM")) ? "확정된 실사가 아닙니다." : null;
            if (msg == null) {
                for (JsonElement a : array(b, "ADJUST")) adjust(c, str(b, "DS_LOCATION"), a.getAsJsonObject(), -num(a.getAsJsonObject(), "QTY"));
                b.remove("ADJUST");
                b.addProperty("YN_CONFIRM", "N");
            }
            in.add("INFO", Wms.apply(msg == null, msg == null ? "확정이 취소되었습니다." : msg, null));
            out.add(in);
        }
        return out;
    }
}
