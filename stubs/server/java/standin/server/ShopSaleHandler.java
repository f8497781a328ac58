package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.server.Shop.array;
import static standin.server.Shop.num;
import static standin.server.Shop.str;

/**
 * shop/sale/… of the stand-in server (see {@link StandInServer}): sale and sale-return bills of a shop
 * (Form_Shop_Sale_Register, Form_Shop_Online_Sale_Register, Data transmission) and current prices.
 * A sent bill gets a server bill number (CD_TARGET / CD_SERVERBILL), a sale ("1") takes its items out
 * of the shop's stock and a return ("2") puts them back; a bill is taken once, with products the
 * master knows, and cancelling it undoes the stock move.
 */
public class ShopSaleHandler extends Area {
    static final String WORK = "SHOP_SALE_REGIST";
    private final AtomicInteger seq = new AtomicInteger();

    public ShopSaleHandler(Data data) {
        super(data);
        post("shop/sale/PostTrans", this::trans);
        get("shop/sale/{DT_FROM}/{DT_TO}", c -> list(c, "%", "%"));
        get("shop/sale/getTransListWithData/{DT_FROM}/{DT_TO}", c -> list(c, c.param("TP_SALE"), c.param("CD_SALEBILL")));
        post("shop/sale/price", this::price);
        delete("shop/sale/PostDeleteBillList", this::cancel);
    }

    /** Bills of UsList&lt;Product&lt;Info_SaleProduct&gt;&gt;; phone, buyer, remark and online flag come in TEMP1, TEMP2, TEMP0 and TEMP4. */
    private Object trans(Call c) throws Exception {
        JsonArray results = new JsonArray();
        boolean all = true;
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject result = new JsonObject();
            for (String key : new String[]{"DT_BILL", "CD_BILL", "TP_BILL", "DT_WORK", "TEMP0", "TEMP1", "TEMP2", "TEMP4"}) result.addProperty(key, str(in, key));
            JsonArray remarks = new JsonArray();
            String msg = Shop.find(data, c, WORK, str(in, "DT_BILL"), str(in, "CD_BILL")) != null ? "이미 전송된 전표입니다." : null;
            JsonObject bill = Shop.bill(c, str(in, "DT_BILL"), str(in, "CD_BILL"));
            int qty = 0;
            for (JsonElement pe : msg == null ? array(in, "INFO") : new JsonArray()) {
                JsonObject p = pe.getAsJsonObject();
                String style = str(p, "style"), color = str(p, "color"), size = str(p, "size");
                int q = num(p.getAsJsonObject("INFO"), "QTY");
                if (Shop.style(data, c.CD_COMPANY, style, color, size) == null) {
                    remarks.add(ShopEnterHandler.remark(style + color + size, "등록되지 않은 상품입니다."));
                } else {
                    bill.getAsJsonArray("DETAILS").add(Shop.detail(style, color, size, q));
                    qty += q;
                    if (!bill.has("DS_STYLE")) bill.addProperty("DS_STYLE", Shop.name(data, c.CD_COMPANY, style));
                }
            }
            if (msg == null && remarks.size() > 0) msg = "등록되지 않은 상품이 있습니다.";
            if (msg == null && qty == 0) msg = "판매 내역이 없습니다.";
            if (msg == null) {
                String server = "SA" + Data.today() + String.format("%04d", seq.incrementAndGet());
                bill.addProperty("TP_SALE", str(in, "TP_BILL"));
                bill.addProperty("QTY", qty);
                bill.addProperty("DS_TRANS", "전송 완료");
                bill.addProperty("CD_SERVERBILL", server);
                bill.addProperty("DS_REMARK", str(in, "TEMP0"));
                bill.addProperty("DS_PHONE", str(in, "TEMP1"));
                bill.addProperty("DS_BUYER", str(in, "TEMP2"));
                bill.addProperty("DM_SAVE", str(in, "DT_WORK"));
                bill.addProperty("YN_ONLINE", str(in, "TEMP4"));
                data.bills(WORK).add(bill);
                Shop.move(data, bill, "1".equals(str(in, "TP_BILL")) ? -1 : 1);
                result.addProperty("CD_TARGET", server);
            }
            result.addProperty("DT_TRANS", msg == null ? str(bill, "DT_TRANS") : "");
            JsonObject info = new JsonObject();
            info.addProperty("YN_APPLY", msg == null);
            info.addProperty("DS_REMARK", msg == null ? "전송 완료" : msg);
            info.add("PRODUCTS", remarks);
            result.add("INFO", info);
            results.add(result);
            all &= msg == null;
        }
        return Wms.apply(all, all ? "전송이 완료되었습니다." : "전송하지 못한 전표가 있습니다.", results);
    }

    /** Sent bills of the calling shop dated in the range, of sale type {@code type} ("%" all) and bill number like {@code bill}. */
    private Object list(Call c, String type, String bill) {
        JsonArray a = new JsonArray();
        for (JsonObject b : Shop.mine(data, c, WORK)) {
            if (!Shop.between(str(b, "DT_BILL"), c.param("DT_FROM"), c.param("DT_TO")) || !Shop.like(str(b, "TP_SALE"), type)
                    || !(Shop.like(str(b, "CD_BILL"), bill) || Shop.like(str(b, "CD_SERVERBILL"), bill))) continue;
            JsonObject o = new JsonObject();
            for (String key : new String[]{"DT_BILL", "CD_BILL", "TP_SALE", "QTY", "DS_STYLE", "DT_TRANS", "DS_TRANS", "CD_SERVERBILL",
                    "DS_PHONE", "DS_BUYER", "DM_SAVE", "YN_ONLINE", "DS_REMARK"}) o.add(key, b.get(key));
            a.add(o);
        }
        return a;
    }

    /** Scs&lt;String&gt; items with INFO set to the current price of the STYLE master ("0" for an unknown product). */
    private Object price(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            Map<String, String> style = Shop.style(data, c.CD_COMPANY, str(o, "CD_STYLE"), str(o, "CD_COLOR"), str(o, "CD_SIZE"));
            o.addProperty("INFO", style == null ? "0" : style.get("UN_CURRENT"));
            out.add(o);
        }
        return out;
    }

    /** Bills by their server number (CD_TARGET) or, without one, by date and bill number. */
    private Object cancel(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject bill = null;
            for (JsonObject b : Shop.mine(data, c, WORK)) {
                if (str(in, "CD_TARGET").isEmpty() ? str(b, "DT_BILL").equals(str(in, "DT_BILL")) && str(b, "CD_BILL").equals(str(in, "CD_BILL"))
                        : str(b, "CD_SERVERBILL").equals(str(in, "CD_TARGET"))) bill = b;
            }
            if (bill != null) {
                data.bills(WORK).remove(bill);
                Shop.move(data, bill, "1".equals(str(bill, "TP_SALE")) ? 1 : -1);
            }
            out.add(Shop.applied(in, bill != null, bill != null ? "전송이 취소되었습니다." : "전송된 전표가 아닙니다."));
        }
        return out;
    }
}
