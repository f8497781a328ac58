package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Shop.num;
import static standin.server.Shop.str;

/**
 * shop/return/… of the stand-in server (see {@link StandInServer}): the boxes a shop returns to the
 * warehouse (Form_Shop_Return_Register, Data transmission). A box is taken once; a requested return
 * (TP_RETURN other than "01") must name a return order of the shop (info SHOP_RETURN_ORDER_MST); the
 * products must be known. A taken box takes its items out of the shop's stock, and cancelling it puts
 * them back.
 */
public class ShopReturnHandler extends Area {
    static final String WORK = "SHOP_RETURN_REGIST";

    public ShopReturnHandler(Data data) {
        super(data);
        post("shop/return/postTrans", this::trans);
        post("shop/return/postCancel", this::cancel);
        get("shop/return/getTransList/{DT_FROM}/{DT_TO}", this::list);
    }

    /** UsList&lt;ShopReturn&gt;: each return's PRODUCTlIST holds products (style, color, size, qty). */
    private Object trans(Call c) throws Exception {
        JsonArray results = new JsonArray();
        boolean all = true;
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            String dt = str(in, "DT_RETURN"), cd = str(in, "CD_RETURN");
            JsonArray remarks = new JsonArray();
            String msg = null;
            Map<String, String> order = data.first("SHOP_RETURN_ORDER_MST", "CD_COMPANY", c.CD_COMPANY, "CD_SHOP", c.CD_CUSTOMER,
                    "DT_ORDER", str(in, "DT_ORDER"), "CD_ORDER", str(in, "CD_ORDER"));
            if (Shop.find(data, c, WORK, null, cd) != null) msg = "이미 전송된 박스입니다.";
            else if (!"01".equals(str(in, "TP_RETURN")) && order == null) msg = "반품 의뢰가 없습니다.";
            JsonObject bill = Shop.bill(c, dt, cd);
            int qty = 0, target = 0;
            for (JsonElement pe : msg == null ? array(in, "PRODUCTlIST") : new JsonArray()) {
                JsonObject p = pe.getAsJsonObject();
                String style = str(p, "style"), color = str(p, "color"), size = str(p, "size");
                if (Shop.style(data, c.CD_COMPANY, style, color, size) == null) {
                    JsonObject r = new JsonObject(), ds = new JsonObject();
                    ds.addProperty("DS_PRODUCT", style + color + size);
                    ds.addProperty("INFO", "등록되지 않은 상품입니다.");
                    r.addProperty("style", style);
                    r.addProperty("color", color);
                    r.addProperty("size", size);
                    r.add("INFO", ds);
                    remarks.add(r);
                } else {
                    bill.getAsJsonArray("DETAILS").add(Shop.detail(style, color, size, num(p, "qty")));
                    qty += num(p, "qty");
                    target += num(p.getAsJsonObject("INFO"), "QT_TARGET");
                }
            }
            if (msg == null && remarks.size() > 0) msg = "등록되지 않은 상품이 있습니다.";
            if (msg == null && qty == 0) msg = "반품할 상품이 없습니다.";
            if (msg == null) {
                Map<String, String> reason = data.first("CODE_MST", "CD_COMPANY", c.CD_COMPANY, "CD_CODETYPE", "RE", "CD_CODE", str(in, "TP_RETURN2"));
                bill.addProperty("DT_ORDER", str(in, "DT_ORDER"));
                bill.addProperty("NO_ORDER", str(in, "CD_ORDER"));
                bill.addProperty("DS_ORDER", order == null ? str(in, "DS_ORDER") : order.get("DS_ORDER"));
                bill.addProperty("TP_RETURN", str(in, "TP_RETURN"));
                bill.addProperty("TP_RETURN2", str(in, "TP_RETURN2"));
                bill.addProperty("DS_RETURN2", reason == null ? "" : reason.get("DS_CODE"));
                bill.addProperty("TP_RETURN3", str(in, "TP_RETURN3"));
                bill.addProperty("QT_STOCK", target);
                bill.addProperty("QTY", qty);
                bill.addProperty("DS_TRANS", "반품 전송 완료");
                data.bills(WORK).add(bill);
                Shop.move(data, bill, -1);
            }
            JsonObject result = new JsonObject();
            for (String key : new String[]{"DT_RETURN", "CD_RETURN", "TP_RETURN", "DT_ORDER", "CD_ORDER"}) result.addProperty(key, str(in, key));
            result.addProperty("YN_TRANS", msg == null);
            result.addProperty("DT_TRANS", msg == null ? str(bill, "DT_TRANS") : "");
            result.addProperty("DS_REMARK", msg == null ? "반품 전송 완료" : msg);
            result.add("PRODUCTlIST", remarks);
            results.add(result);
            all &= msg == null;
        }
        return Wms.apply(all, all ? "전송이 완료되었습니다." : "전송하지 못한 박스가 있습니다.", results);
    }

    private Object cancel(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject bill = Shop.find(data, c, WORK, str(in, "DT_RETURN"), str(in, "CD_RETURN"));
            if (bill != null) {
                data.bills(WORK).remove(bill);
                Shop.move(data, bill, 1);
            }
            out.add(Wms.apply(bill != null, bill != null ? "전송이 취소되었습니다." : "전송된 박스가 아닙니다.", in));
        }
        return out;
    }

    /** Sent boxes of the calling shop dated in the range, box number like cdWorkNumber and return type like tpReturn. */
    private Object list(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject b : Shop.mine(data, c, WORK)) {
            if (!Shop.between(str(b, "DT_BILL"), c.param("DT_FROM"), c.param("DT_TO")) || !Shop.like(str(b, "CD_BILL"), c.param("cdWorkNumber"))
                    || !Shop.like(str(b, "TP_RETURN"), c.param("tpReturn"))) continue;
            JsonObject o = new JsonObject();
            for (String key : new String[]{"DT_BILL", "CD_BILL", "DT_ORDER", "NO_ORDER", "DS_ORDER", "TP_RETURN", "TP_RETURN2", "DS_RETURN2",
                    "TP_RETURN3", "QT_STOCK", "QTY", "DT_TRANS", "DS_TRANS"}) o.add(key, b.get(key));
            a.add(o);
        }
        return a;
    }
}
