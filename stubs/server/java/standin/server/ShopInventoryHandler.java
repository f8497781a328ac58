package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.server.Shop.array;
import static standin.server.Shop.num;
import static standin.server.Shop.str;

/**
 * shop/inventory/… of the stand-in server (see {@link StandInServer}): a shop's stock counts by barcode
 * (Form_Shop_Inventory_Register, Data transmission), their inquiry (Form_Shop_Inventory_Inquiry) and
 * the shipped quantities a count may start from (getReferences: info SHOP_ENTER_TARGET_DET of one
 * shipping date). A sent count gets a server bill number (CD_SENDBILL), is taken once, and is listed
 * with TP_STATUS "N" (not yet applied to the ERP stock); counts leave the stock as it is (the over/lack
 * inquiry compares the two).
 */
public class ShopInventoryHandler extends Area {
    static final String WORK = "SHOP_INVENTORY";
    private final AtomicInteger seq = new AtomicInteger();

    public ShopInventoryHandler(Data data) {
        super(data);
        post("shop/inventory/PostInventoryTrans", this::trans);
        post("shop/inventory/deleteBarcodeList", this::cancel);
        get("shop/inventory/getBarcodeTransList/{DT_FROM}/{DT_TO}", this::list);
        get("shop/inventory/getInventoryDetailList/{DT_BILL}/{CD_BILL}", this::details);
        get("shop/inventory/getShopInventoryInquiry/{DT_FROM}/{DT_TO}/{TP_STATUS}", this::inquiry);
        get("shop/inventory/getReferences/{DT_DELIVERY}/{CD_SHOP}", this::references);
    }

    /** UsList&lt;ShopBarcodeSend&gt;: DETAILS are Sdcs whose INFO carries the barcode (DS_STYLE) and QTY. */
    private Object trans(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject().deepCopy();
            String dt = str(in, "DT_YYMMDD"), cd = str(in, "CD_BILLNO");
            String msg = null;
            if (Shop.find(data, c, WORK, dt, cd) != null) msg = "이미 전송된 작업입니다.";
            else if (array(in, "DETAILS").size() == 0) msg = "작업 내역이 없습니다.";
            JsonObject bill = Shop.bill(c, dt, cd);
            int qty = 0;
            for (JsonElement de : msg == null ? array(in, "DETAILS") : new JsonArray()) {
                JsonObject d = de.getAsJsonObject();
                String style = str(d, "CD_STYLE"), color = str(d, "CD_COLOR"), size = str(d, "CD_SIZE");
                int q = num(d.getAsJsonObject("INFO"), "QTY");
                if (Shop.style(data, c.CD_COMPANY, style, color, size) == null) {
                    msg = "등록되지 않은 상품입니다. (" + style + color + size + ")";
                    break;
                }
                bill.getAsJsonArray("DETAILS").add(Shop.detail(style, color, size, q));
                qty += q;
            }
            String shop = str(in, "CD_SHOP").isEmpty() ? c.CD_CUSTOMER : str(in, "CD_SHOP");
            if (msg == null) {
                String server = str(in, "CD_SENDBILL").isEmpty() ? "IV" + Data.today() + String.format("%04d", seq.incrementAndGet()) : str(in, "CD_SENDBILL");
                bill.addProperty("CD_SHOP", shop);
                bill.addProperty("DS_SHOP", Shop.shopName(data, c.CD_COMPANY, shop));
                bill.addProperty("QT", qty);
                bill.addProperty("QTY", qty);
                bill.addProperty("DS_WORK", str(in, "DS_WORK"));
                bill.addProperty("DS_REMARK", str(in, "DS_REMARK"));
                bill.addProperty("DS_TRANS", "전송 완료");
                bill.addProperty("CD_SENDBILL", server);
                bill.addProperty("TP_STATUS", "N");
                data.bills(WORK).add(bill);
                in.addProperty("CD_SENDBILL", server);
            }
            in.add("INFO", Wms.apply(msg == null, msg == null ? "" : msg, new JsonPrimitive(msg == null ? str(bill, "DT_TRANS") : "")));
            out.add(in);
        }
        return out;
    }

    private Object cancel(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject().deepCopy();
            JsonObject bill = Shop.find(data, c, WORK, str(in, "DT_YYMMDD"), str(in, "CD_BILLNO"));
            if (bill != null) data.bills(WORK).remove(bill);
            in.add("INFO", Rfid.apply(bill != null, bill != null ? "전송이 취소되었습니다." : "전송된 작업이 아닙니다."));
            out.add(in);
        }
        return out;
    }

    private boolean inShops(Call c, JsonObject b, String shop) {
        // A shop user sees its own counts; the head office (TP_CUSTOMER 1 / admins) any shop's.
        return str(b, "CD_COMPANY").equals(c.CD_COMPANY) && Shop.like(str(b, "CD_SHOP"), shop)
                && (str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER) || !"5".equals(c.TP_CUSTOMER));
    }

    /** Sent counts dated in the range, of shop like cdShop and bill (or server bill) like cdBill. */
    private Object list(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject b : data.bills(WORK)) {
            if (!inShops(c, b, c.param("cdShop")) || !Shop.between(str(b, "DT_BILL"), c.param("DT_FROM"), c.param("DT_TO"))
                    || !(Shop.like(str(b, "CD_BILL"), c.param("cdBill")) || Shop.like(str(b, "CD_SENDBILL"), c.param("cdBill")))) continue;
            JsonObject o = new JsonObject();
            for (String key : new String[]{"DS_WORK", "DT_BILL", "CD_BILL", "CD_SHOP", "DS_SHOP", "QT", "DT_TRANS", "DS_TRANS", "CD_SENDBILL", "DS_REMARK"}) o.add(key, b.get(key));
            a.add(o);
        }
        return a;
    }

    /** One row per sent count and style: the inquiry's list. */
    private Object inquiry(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject b : data.bills(WORK)) {
            if (!inShops(c, b, c.param("cdShop")) || !Shop.between(str(b, "DT_BILL"), c.param("DT_FROM"), c.param("DT_TO"))
                    || !str(b, "TP_STATUS").equals(c.param("TP_STATUS")) || !Shop.like(str(b, "CD_BILL"), c.param("cdBill"))) continue;
            Map<String, Integer> styles = new LinkedHashMap<>();
            for (JsonElement d : array(b, "DETAILS")) {
                String style = str(d.getAsJsonObject(), "CD_STYLE");
                if (Shop.like(style, c.param("cdProd"))) styles.merge(style, num(d.getAsJsonObject(), "QTY"), Integer::sum);
            }
            styles.forEach((style, qty) -> {
                Map<String, String> master = data.first("STYLE", "CD_COMPANY", c.CD_COMPANY, "CD_STYLE", style);
                JsonObject o = new JsonObject();
                for (String key : new String[]{"DT_BILL", "CD_BILL", "CD_SHOP", "DS_SHOP", "TP_STATUS"}) o.add(key, b.get(key));
                o.addProperty("CD_SUBSHOP", "");
                o.addProperty("DS_SUBSHOP", "");
                o.addProperty("CD_STYLE", style);
                o.addProperty("QTY", qty);
                o.addProperty("DS_HJCODE", master == null ? "" : master.get("DS_HJCODE"));
                a.add(o);
            });
        }
        return a.size() == 0 ? Reply.noData("조회된 재고조사 내역이 없습니다.") : a;
    }

    private Object details(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject b : data.bills(WORK)) {
            if (!inShops(c, b, "%") || !str(b, "DT_BILL").equals(c.param("DT_BILL"))
                    || !(str(b, "CD_BILL").equals(c.param("CD_BILL")) || str(b, "CD_SENDBILL").equals(c.param("CD_BILL")))) continue;
            for (JsonElement de : array(b, "DETAILS")) {
                JsonObject o = de.getAsJsonObject().deepCopy();
                o.addProperty("DS_STYLE", Shop.name(data, c.CD_COMPANY, str(o, "CD_STYLE")));
                o.add("TP_STATUS", b.get("TP_STATUS"));
                a.add(o);
            }
        }
        return a.size() == 0 ? Reply.noData("조회된 데이터가 없습니다.") : a;
    }

    /** Items shipped to the shop on one date (its enter targets), per product, with barcode and name. */
    private Object references(Call c) {
        Map<String, JsonObject> items = new LinkedHashMap<>();
        for (Map<String, String> d : data.rows("SHOP_ENTER_TARGET_DET", "CD_COMPANY", c.CD_COMPANY, "CD_SHOP", c.param("CD_SHOP"), "DT_BILL", c.param("DT_DELIVERY"))) {
            String key = d.get("CD_STYLE") + "\t" + d.get("CD_COLOR") + "\t" + d.get("CD_SIZE");
            JsonObject o = items.get(key);
            if (o == null) {
                Map<String, String> barcode = data.first("BARCODE", "CD_COMPANY", c.CD_COMPANY, "CD_STYLE", d.get("CD_STYLE"), "CD_COLOR", d.get("CD_COLOR"), "CD_SIZE", d.get("CD_SIZE"));
                o = Shop.detail(d.get("CD_STYLE"), d.get("CD_COLOR"), d.get("CD_SIZE"), 0);
                o.addProperty("DS_BARCODE", barcode == null ? "" : barcode.get("DS_BARCODE"));
                o.addProperty("DS_STYLE", Shop.name(data, c.CD_COMPANY, d.get("CD_STYLE")));
                items.put(key, o);
            }
            o.addProperty("QTY", num(o, "QTY") + Integer.parseInt(d.get("QT_TARGET")));
        }
        JsonArray a = new JsonArray();
        items.values().forEach(a::add);
        return items.isEmpty() ? Reply.noData("출고 내역이 없습니다.") : a;
    }
}
