package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.server.Shop.array;
import static standin.server.Shop.num;
import static standin.server.Shop.str;

/**
 * shop/rfid/inventory/… of the stand-in server (see {@link StandInServer}): a shop's RFID stock counts
 * (bobsangRFID Form_Shop_Inventory_Register_Rfid, sent and confirmed from Data transmission through
 * IShopInventoryHelper). A sent count (BarcodeSend, CD_TYPE1 "01" own, "02" real-time stock, "03" ordered)
 * gets a server bill number (CD_SENDBILL) and is kept under the work's business name; closing it
 * (PostConfirm) sets YN_CONFIRM, after which it can no longer be deleted, only reopened (cancelConfirmList).
 * GetInventoryStock answers the shop's stock as the count's targets.
 */
public class ShopRfidHandler extends Area {
    static final String WORK = "INVENTORY_SHOP";
    private final AtomicInteger seq = new AtomicInteger();

    public ShopRfidHandler(Data data) {
        super(data);
        post("shop/rfid/inventory/PostTrans", this::trans);
        post("shop/rfid/inventory/PostConfirm", this::confirm);
        post("shop/rfid/inventory/deleteList", this::delete);
        post("shop/rfid/inventory/cancelConfirmList", this::reopen);
        get("shop/rfid/inventory/GetTransList/{DT_FROM}/{DT_TO}", c -> list(c, null));
        get("shop/rfid/inventory/GetConfirmList/{DT_FROM}/{DT_TO}/{YN_CONFIRM}", c -> list(c, "Y".equals(c.param("YN_CONFIRM"))));
        get("shop/rfid/inventory/GetInventoryStock", this::stock);
    }

    private static JsonObject result(JsonObject in, boolean ok, String msg, String info) {
        JsonObject r = in.deepCopy();
        r.remove("DETAILS");
        r.add("INFO", Wms.apply(ok, msg, new JsonPrimitive(info)));
        return r;
    }

    /** UsList&lt;BarcodeSend&gt;: DETAILS are Sdcs whose INFO holds QTY, QT_TARGET and the code read (TEMP0). */
    private Object trans(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            String dt = str(in, "DT_YYMMDD"), cd = str(in, "CD_BILLNO");
            String msg = Shop.find(data, c, WORK, dt, cd) != null ? "이미 전송된 작업번호입니다." : array(in, "DETAILS").size() == 0 ? "작업 내역이 없습니다." : null;
            JsonObject bill = Shop.bill(c, dt, cd);
            int qty = 0;
            for (JsonElement de : msg == null ? array(in, "DETAILS") : new JsonArray()) {
                JsonObject d = de.getAsJsonObject();
                String style = str(d, "CD_STYLE"), color = str(d, "CD_COLOR"), size = str(d, "CD_SIZE");
                if (Shop.style(data, c.CD_COMPANY, style, color, size) == null) {
                    msg = "등록되지 않은 상품입니다. (" + style + color + size + ")";
                    break;
                }
                JsonObject line = Shop.detail(style, color, size, num(d.getAsJsonObject("INFO"), "QTY"));
                line.addProperty("DS_BARCODE", str(d.getAsJsonObject("INFO"), "TEMP0"));
                bill.getAsJsonArray("DETAILS").add(line);
                qty += num(line, "QTY");
            }
            if (msg != null) {
                out.add(result(in, false, msg, ""));
                continue;
            }
            String sendBill = "RI" + Data.today() + String.format("%04d", seq.incrementAndGet());
            bill.addProperty("CD_SHOP", str(in, "CD_WAREHOUSE").isEmpty() ? c.CD_CUSTOMER : str(in, "CD_WAREHOUSE"));
            bill.addProperty("CD_SENDBILL", sendBill);
            bill.addProperty("TP_INVENTORY", str(in, "CD_TYPE1"));
            bill.addProperty("CD_TYPE2", str(in, "CD_TYPE2"));
            bill.addProperty("CD_ZONE", str(in, "DS_LOCATION"));
            bill.addProperty("DT_ORDER", str(in, "REF_DT_YYMMDD"));
            bill.addProperty("NO_ORDER", str(in, "REF_CD_BILLNO"));
            bill.addProperty("DS_REMARK", str(in, "DS_REMARK"));
            bill.addProperty("DS_TRANS", "전송 완료");
            bill.addProperty("QT", qty);
            bill.addProperty("QTY", qty);
            data.bills(WORK).add(bill);
            JsonObject r = result(in, true, "전송되었습니다.", str(bill, "DT_TRANS"));
            r.addProperty("CD_SENDBILL", sendBill);
            out.add(r);
        }
        return out;
    }

    private JsonObject bySendBill(Call c, String dt, String sendBill) {
        for (JsonObject b : Shop.mine(data, c, WORK)) {
            if (str(b, "DT_BILL").equals(dt) && str(b, "CD_SENDBILL").equals(sendBill)) return b;
        }
        return null;
    }

    /** UsList&lt;Bill&gt; of sent counts (DT_BILL, CD_BILL = server bill number): closes them. */
    private Object confirm(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject bill = bySendBill(c, str(in, "DT_BILL"), str(in, "CD_BILL"));
            JsonObject keys = new JsonObject();
            keys.addProperty("DT_YYMMDD", str(in, "DT_BILL"));
            keys.addProperty("CD_BILLNO", bill == null ? "" : str(bill, "CD_BILL"));
            keys.addProperty("CD_SENDBILL", str(in, "CD_BILL"));
            String msg = bill == null ? "전송된 작업이 아닙니다." : "Y".equals(str(bill, "YN_CONFIRM")) ? "이미 마감된 작업입니다." : null;
            if (msg == null) bill.addProperty("YN_CONFIRM", "Y");
            out.add(result(keys, msg == null, msg == null ? "마감되었습니다." : msg, bill == null ? "" : str(bill, "DT_TRANS")));
        }
        return out;
    }

    /** Sent counts not yet closed are taken back; the device then marks them unsent. */
    private Object delete(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject bill = Shop.find(data, c, WORK, str(in, "DT_YYMMDD"), str(in, "CD_BILLNO"));
            String msg = bill == null ? "전송된 작업이 아닙니다." : "Y".equals(str(bill, "YN_CONFIRM")) ? "마감된 작업은 취소할 수 없습니다." : null;
            if (msg == null) data.bills(WORK).remove(bill);
            JsonObject r = result(in, msg == null, msg == null ? "전송이 취소되었습니다." : msg, "");
            r.addProperty("CD_SENDBILL", bill == null ? "" : str(bill, "CD_SENDBILL"));
            out.add(r);
        }
        return out;
    }

    /** Closed counts are reopened (the answer says 마감, so the device leaves its own bills as they are). */
    private Object reopen(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject bill = Shop.find(data, c, WORK, str(in, "DT_YYMMDD"), str(in, "CD_BILLNO"));
            boolean ok = bill != null && "Y".equals(str(bill, "YN_CONFIRM"));
            if (ok) bill.addProperty("YN_CONFIRM", "N");
            out.add(result(in, ok, ok ? "마감이 취소되었습니다." : "마감된 작업이 아닙니다.", ""));
        }
        return out;
    }

    /** Sent counts dated in the range, like cdWorkNumber (work or server bill number) and of type tpInventory; confirmed: closed or not. */
    private Object list(Call c, Boolean confirmed) {
        JsonArray a = new JsonArray();
        for (JsonObject b : Shop.mine(data, c, WORK)) {
            if (!Shop.between(str(b, "DT_BILL"), c.param("DT_FROM"), c.param("DT_TO")) || !Shop.like(str(b, "TP_INVENTORY"), c.param("tpInventory"))
                    || !(Shop.like(str(b, "CD_BILL"), c.param("cdWorkNumber")) || Shop.like(str(b, "CD_SENDBILL"), c.param("cdWorkNumber")))
                    || confirmed != null && confirmed != "Y".equals(str(b, "YN_CONFIRM"))) continue;
            JsonObject o = new JsonObject();
            for (String key : new String[]{"DT_BILL", "CD_BILL", "CD_SENDBILL", "CD_SHOP", "QT", "DT_TRANS", "DS_TRANS", "DS_REMARK",
                    "DT_ORDER", "NO_ORDER", "TP_INVENTORY", "CD_ZONE", "CD_TYPE2", "YN_CONFIRM"}) o.add(key, b.get(key));
            a.add(o);
        }
        return a;
    }

    /** The calling shop's stock, one row per product held (the zone is not kept apart). */
    private Object stock(Call c) {
        JsonArray a = new JsonArray();
        for (Map<String, String> s : data.rows("shop_stock", "CD_COMPANY", c.CD_COMPANY, "CD_SHOP", c.CD_CUSTOMER)) {
            if (Integer.parseInt(s.get("QTY")) <= 0) continue;
            JsonObject o = Shop.detail(s.get("CD_STYLE"), s.get("CD_COLOR"), s.get("CD_SIZE"), Integer.parseInt(s.get("QTY")));
            o.addProperty("QT_STOCK", Integer.parseInt(s.get("QTY")));
            a.add(o);
        }
        return a.size() == 0 ? Reply.noData("조회된 재고가 없습니다.") : a;
    }
}
