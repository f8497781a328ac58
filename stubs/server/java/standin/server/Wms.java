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
 * What the stand-in server (see {@link StandInServer}) shares between the WMS screens of common/form
 * (WmsEnterHandler, WmsDeliveryHandler, WmsReturnBarHandler, WmsInventoryHandler, ErpWmsHandler and the
 * box inspections): and the barcode works the app keeps on the device and sends from the screen or
 * Data transmission (PostBarcodeTrans, deleteBarcodeList, GetBarcodeTransList): each sent bill is
 * stored under its work's business name, taken once, and listed with what the screens' transmitted
 * lists read.
 */
final class Wms {
    private Wms() {
    }

    /** Whether the product is tagged (master STYLE YN_RFID). */
    static boolean rfid(Data data, String company, String style, String color, String size) {
        Map<String, String> s = Shop.style(data, company, style, color, size);
        return s != null && "Y".equals(s.get("YN_RFID"));
    }

    static JsonObject apply(boolean ok, String msg, JsonElement info) {
        JsonObject a = new JsonObject();
        a.addProperty("YN_APPLY", ok);
        a.addProperty("DS_MSG", msg);
        a.add("INFO", info);
        return a;
    }

    /** A bill's Info_DsStyleQty: its styles (each once, joined by ",") and its quantity. */
    static JsonObject styleQty(JsonObject bill) {
        List<String> styles = new ArrayList<>();
        for (JsonElement d : array(bill, "DETAILS")) {
            String s = str(d.getAsJsonObject(), "CD_STYLE");
            if (!styles.contains(s)) styles.add(s);
        }
        JsonObject info = new JsonObject();
        info.addProperty("DS_STYLE", String.join(",", styles));
        info.addProperty("QTY", num(bill, "QTY"));
        return info;
    }

    /** What a sent or cancelled bill does to the server's state beyond being kept (stock moves). */
    interface Effect {
        void apply(Data data, Call c, JsonObject bill, int sign);
    }

    /** A bill's items come into the caller's warehouse (at its location, DS_LOCATION, when it names one); cancelled, they go out. */
    static final Effect IN = (data, c, bill, sign) -> stock(data, c, bill, -sign);
    /** A bill's items leave the caller's warehouse; cancelled, they come back. */
    static final Effect OUT = (data, c, bill, sign) -> stock(data, c, bill, sign);

    private static void stock(Data data, Call c, JsonObject bill, int out) {
        for (JsonElement e : array(bill, "DETAILS")) {
            JsonObject d = e.getAsJsonObject();
            String loc = str(bill, "DS_LOCATION");
            if (out < 0 && !loc.isEmpty()) WmsStock.move(data, c.CD_COMPANY, c.CD_CUSTOMER, loc, str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"), num(d, "QTY"));
            else WmsStock.ship(data, c.CD_COMPANY, c.CD_CUSTOMER, str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"), out * num(d, "QTY"));
        }
    }

    /**
     * PostBarcodeTrans: UsList&lt;BarcodeSend&gt; whose DETAILS are Sdcs with INFO {QT_TARGET, QTY, DS_STYLE =
     * barcode}. A bill already sent, one with no items or an unknown product is refused; a taken bill gets
     * a server bill number (CD_SENDBILL) and INFO {YN_APPLY, DS_MSG, INFO = the send time}.
     */
    static JsonArray barcodeTrans(Data data, Call c, String business, String prefix, Effect effect) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject().deepCopy();
            String dt = str(in, "DT_YYMMDD"), cd = str(in, "CD_BILLNO");
            String msg = find(data, c, business, dt, cd) != null ? "이미 전송된 작업입니다."
                    : array(in, "DETAILS").size() == 0 ? "작업 내역이 없습니다." : null;
            JsonObject bill = Shop.bill(c, dt, cd);
            int qty = 0;
            for (JsonElement de : msg == null ? array(in, "DETAILS") : new JsonArray()) {
                JsonObject d = de.getAsJsonObject(), info = d.has("INFO") ? d.getAsJsonObject("INFO") : new JsonObject();
                String style = str(d, "CD_STYLE"), color = str(d, "CD_COLOR"), size = str(d, "CD_SIZE");
                if (Shop.style(data, c.CD_COMPANY, style, color, size) == null) {
                    msg = "등록되지 않은 상품입니다. (" + style + "-" + color + "-" + size + ")";
                    break;
                }
                JsonObject item = Shop.detail(style, color, size, num(info, "QTY"));
                item.addProperty("DS_BARCODE", str(info, "DS_STYLE"));
                item.addProperty("QT_TARGET", num(info, "QT_TARGET"));
                bill.getAsJsonArray("DETAILS").add(item);
                qty += num(info, "QTY");
            }
            if (msg == null) {
                for (Map.Entry<String, JsonElement> f : in.entrySet()) {
                    if (!f.getKey().equals("DETAILS") && !f.getKey().equals("INFO") && !bill.has(f.getKey())) bill.add(f.getKey(), f.getValue());
                }
                String server = WmsStock.number(prefix, 4);
                Map<String, String> account = data.first("CUSTOMER", "CD_COMPANY", c.CD_COMPANY, "CD_CUSTOMER", str(in, "CD_ACCOUNT"));
                bill.addProperty("CD_SENDBILL", server);
                bill.addProperty("CD_SHOP", str(in, "CD_ACCOUNT"));
                bill.addProperty("DS_SHOP", account == null ? "" : account.get("DS_CUSTOMER"));
                bill.addProperty("DS_WAREHOUSE", Shop.shopName(data, c.CD_COMPANY, str(in, "CD_WAREHOUSE")));
                bill.addProperty("DT_ORDER", str(in, "REF_DT_YYMMDD"));
                bill.addProperty("CD_ORDER", str(in, "REF_CD_BILLNO"));
                bill.addProperty("CD_ORDERSEQ", str(in, "REF_SEQ"));
                bill.addProperty("QT", qty);
                bill.addProperty("QTY", qty);
                bill.addProperty("DS_TRANS", "전송 완료");
                data.bills(business).add(bill);
                if (effect != null) effect.apply(data, c, bill, 1);
                in.addProperty("CD_SENDBILL", server);
            }
            in.add("INFO", apply(msg == null, msg == null ? "" : msg, new com.google.gson.JsonPrimitive(msg == null ? str(bill, "DT_TRANS") : "")));
            out.add(in);
        }
        return out;
    }

    /** deleteBarcodeList: the sent bills (DT_YYMMDD, CD_BILLNO) are taken back, unless confirmed. */
    static JsonArray barcodeCancel(Data data, Call c, String business, Effect effect) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject().deepCopy();
            JsonObject bill = find(data, c, business, str(in, "DT_YYMMDD"), str(in, "CD_BILLNO"));
            String msg = bill == null ? "전송된 작업이 아닙니다." : "Y".equals(str(bill, "YN_CONFIRM")) ? "확정된 작업은 취소할 수 없습니다." : null;
            if (msg == null) {
                data.bills(business).remove(bill);
                if (effect != null) effect.apply(data, c, bill, -1);
            }
            in.add("INFO", apply(msg == null, msg == null ? "전송이 취소되었습니다." : msg, null));
            out.add(in);
        }
        return out;
    }

    /**
     * GetBarcodeTransList/{DT_FROM}/{DT_TO}: the caller's sent bills dated in the range whose bill (or server
     * bill) is like cdWorkNumber, shop or supplier like cdShop / cdSupplier, brand like cdBrand.
     */
    static JsonArray barcodeList(Data data, Call c, String business) {
        JsonArray a = new JsonArray();
        for (JsonObject b : Shop.mine(data, c, business)) {
            if (!Shop.between(str(b, "DT_BILL"), c.param("DT_FROM"), c.param("DT_TO"))
                    || !(Shop.like(str(b, "CD_BILL"), c.param("cdWorkNumber")) || Shop.like(str(b, "CD_SENDBILL"), c.param("cdWorkNumber")))
                    || !Shop.like(str(b, "CD_ACCOUNT"), c.param("cdShop")) || !Shop.like(str(b, "CD_ACCOUNT"), c.param("cdSupplier"))
                    || !Shop.like(str(b, "CD_BRAND"), c.param("cdBrand")) || !Shop.like(str(b, "CD_WAREHOUSE"), c.param("cdWarehouse"))) continue;
            JsonObject o = b.deepCopy();
            o.remove("DETAILS");
            a.add(o);
        }
        return a;
    }

    static JsonObject find(Data data, Call c, String business, String dtBill, String cdBill) {
        for (JsonObject b : Shop.mine(data, c, business)) {
            if (str(b, "DT_BILL").equals(dtBill) && str(b, "CD_BILL").equals(cdBill) && str(b, "DS_MACHINE").equals(c.DS_MACHINE)) return b;
        }
        return null;
    }
}
