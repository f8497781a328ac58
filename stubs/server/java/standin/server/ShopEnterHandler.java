package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Shop.num;
import static standin.server.Shop.str;

/**
 * shop/enter/… of the stand-in server (see {@link StandInServer}): the shop's enter inspection of the
 * boxes shipped to it (Form_Shop_Enter_Inspection, Form_Shop_Enter_Inspection_MultiBox, sent from the
 * screen or Data transmission). A box must be one the warehouse shipped to the calling shop
 * (info SHOP_ENTER_TARGET_MST/DET) and not already entered; an entered box adds its items to the
 * shop's stock and is listed, and cancelling it takes them out again.
 */
public class ShopEnterHandler extends Area {
    static final String WORK = "SHOP_ENTER_INSPECTION";

    public ShopEnterHandler(Data data) {
        super(data);
        post("shop/enter/PostTrans", this::trans);
        get("shop/enter/{DT_FROM}/{DT_TO}", c -> list(c, "%"));
        get("shop/enter/getTransListWithBox/{DT_FROM}/{DT_TO}", c -> list(c, c.param("no_waybill")));
        delete("shop/enter/PostDeleteBillList", this::cancel);
    }

    /** Bills of UsList&lt;Product&lt;Info_ListQty&lt;Uid&lt;Info_QtyTarget&gt;&gt;&gt;&gt;: each product's items are the QTY of its uids (RFID tags or barcode lines). */
    private Object trans(Call c) throws Exception {
        JsonArray results = new JsonArray();
        boolean all = true;
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            String dtBill = str(in, "DT_BILL"), cdBill = str(in, "CD_BILL");
            JsonObject result = new JsonObject();
            for (String key : new String[]{"DT_BILL", "CD_BILL", "DT_WORK"}) result.addProperty(key, str(in, key));
            result.addProperty("DT_TRANS", Shop.now());
            JsonObject info = new JsonObject();
            JsonArray remarks = new JsonArray();
            String msg = null;
            Map<String, String> target = data.first("SHOP_ENTER_TARGET_MST", "CD_COMPANY", c.CD_COMPANY, "CD_SHOP", c.CD_CUSTOMER, "CD_BILL", cdBill);
            if (target == null) msg = "입고 예정에 없는 박스입니다.";
            else if (Shop.find(data, c, WORK, null, cdBill) != null) msg = "이미 입고 처리된 박스입니다.";
            JsonObject bill = Shop.bill(c, dtBill, cdBill);
            int qty = 0;
            for (JsonElement pe : msg == null ? array(in, "INFO") : new JsonArray()) {
                JsonObject p = pe.getAsJsonObject(), pInfo = p.getAsJsonObject("INFO");
                JsonArray uids = array(pInfo, "LIST");
                int q = 0;
                for (JsonElement u : uids) q += num(u.getAsJsonObject().getAsJsonObject("INFO"), "QTY");
                if (uids.size() == 0) q = num(pInfo, "QTY");
                String style = str(p, "style"), color = str(p, "color"), size = str(p, "size");
                if (Shop.style(data, c.CD_COMPANY, style, color, size) == null) {
                    remarks.add(remark(style + color + size, "등록되지 않은 상품입니다."));
                } else if (q > 0) {
                    bill.getAsJsonArray("DETAILS").add(Shop.detail(style, color, size, q));
                    qty += q;
                    if (!bill.has("DS_STYLE")) bill.addProperty("DS_STYLE", Shop.name(data, c.CD_COMPANY, style));
                }
            }
            if (msg == null && remarks.size() > 0) msg = "등록되지 않은 상품이 있습니다.";
            if (msg == null && qty == 0) msg = "입고된 상품이 없습니다.";
            if (msg == null) {
                int target_ = 0;
                for (Map<String, String> d : data.rows("SHOP_ENTER_TARGET_DET", "CD_COMPANY", c.CD_COMPANY, "CD_SHOP", c.CD_CUSTOMER, "CD_BILL", cdBill)) {
                    target_ += Integer.parseInt(d.get("QT_TARGET"));
                }
                bill.addProperty("DT_WORK", str(in, "DT_WORK"));
                bill.addProperty("QTY", qty);
                bill.addProperty("QT_TARGET", target_);
                bill.addProperty("DS_TRANS", "입고 완료");
                data.bills(WORK).add(bill);
                Shop.move(data, bill, 1);
            }
            all &= msg == null;
            info.addProperty("YN_APPLY", msg == null);
            info.addProperty("DS_REMARK", msg == null ? "입고 완료" : msg);
            info.add("PRODUCTS", remarks);
            result.add("INFO", info);
            results.add(result);
        }
        return Wms.apply(all, all ? "전송이 완료되었습니다." : "전송하지 못한 박스가 있습니다.", results);
    }

    static JsonObject remark(String product, String text) {
        JsonObject r = new JsonObject(), info = new JsonObject();
        info.addProperty("DS_REMARK", text);
        r.addProperty("DS_PRODUCT", product);
        r.add("INFO", info);
        return r;
    }

    /** Entered boxes of the calling shop whose work date is in the range and whose box number is like {@code box}. */
    private Object list(Call c, String box) {
        JsonArray a = new JsonArray();
        for (JsonObject b : Shop.mine(data, c, WORK)) {
            if (!Shop.between(str(b, "DT_WORK"), c.param("DT_FROM"), c.param("DT_TO")) || !Shop.like(str(b, "CD_BILL"), box)) continue;
            JsonObject o = new JsonObject();
            for (String key : new String[]{"DT_BILL", "DT_WORK", "CD_BILL", "QT_TARGET", "QTY", "DS_STYLE", "DT_TRANS", "DS_TRANS"}) o.add(key, b.get(key));
            a.add(o);
        }
        return a;
    }

    private Object cancel(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject bill = Shop.find(data, c, WORK, str(in, "DT_BILL"), str(in, "CD_BILL"));
            if (bill != null) {
                data.bills(WORK).remove(bill);
                Shop.move(data, bill, -1);
            }
            out.add(Shop.applied(in, bill != null, bill != null ? "전송이 취소되었습니다." : "전송된 박스가 아닙니다."));
        }
        return out;
    }
}
