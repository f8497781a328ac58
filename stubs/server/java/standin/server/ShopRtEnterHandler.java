package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.server.Shop.array;
import static standin.server.Shop.num;
import static standin.server.Shop.str;

/**
 * shop/rtEnter/… of the stand-in server (see {@link StandInServer}): the receiving shop's side of an RT
 * (bobsangRFID Form_Shop_Rt_Enter, Form_Shop_Rt_Enter_Multi). It finds the RT bills other shops sent it
 * (ShopRtDeliveryHandler), each line with the sent quantity as target and the sent tags as the list a read tag
 * must be on; receiving confirms the bill and puts the received items in its stock (a repeated receipt moves
 * only the difference).
 */
public class ShopRtEnterHandler extends Area {
    public ShopRtEnterHandler(Data data) {
        super(data);
        get("shop/rtEnter/billList/{dtFrom}/{dtTo}/{tpTrans}", this::billList);
        get("shop/rtEnter/searchBill/{noWaybill}", c -> {
            JsonObject bill = incoming(c, c.param("noWaybill"));
            return bill == null ? Reply.noData("RT 보냄 내역이 없는 행랑번호입니다. [" + c.param("noWaybill") + "]") : receipt(c, bill);
        });
        post("shop/rtEnter/searchBill/multi", c -> {
            JsonArray a = new JsonArray();
            for (JsonElement w : c.json().getAsJsonArray()) {
                JsonObject bill = incoming(c, w.getAsString());
                if (bill != null) a.add(receipt(c, bill));
            }
            return a.size() == 0 ? Reply.noData("RT 보냄 내역이 없습니다.") : a;
        });
        post("shop/rtEnter/trans", c -> {
            JsonObject in = c.json().getAsJsonObject();
            String msg = receive(c, in);
            return Wms.apply(msg == null, msg == null ? "RT 받음 처리되었습니다. [" + str(in, "CD_RTBILL") + "]" : msg, codes(in));
        });
        post("shop/rtEnter/multi/trans", this::multiTrans);
    }

    /** An RT bill of the company sent to the calling shop. */
    private JsonObject incoming(Call c, String waybill) {
        JsonObject bill = ShopRtDeliveryHandler.find(data, c.CD_COMPANY, waybill);
        return bill != null && str(bill, "CD_TSHOP").equals(c.CD_CUSTOMER) ? bill : null;
    }

    private static int received(JsonObject bill) {
        int n = 0;
        for (JsonElement p : array(bill, "RECEIVED")) n += num(p.getAsJsonObject(), "qty");
        return n;
    }

    /** tpTrans "1" every bill, "2" not yet received, "3" received. */
    private Object billList(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject b : data.bills(ShopRtDeliveryHandler.WORK)) {
            if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY) || !str(b, "CD_TSHOP").equals(c.CD_CUSTOMER)
                    || !Shop.between(str(b, "DT_RT"), c.param("dtFrom"), c.param("dtTo"))) continue;
            boolean confirmed = b.get("YN_CONFIRM").getAsBoolean();
            if ("2".equals(c.param("tpTrans")) && confirmed || "3".equals(c.param("tpTrans")) && !confirmed) continue;
            JsonArray products = array(b, "PRODUCTS");
            JsonObject r = new JsonObject();
            for (String key : new String[]{"DT_RT", "CD_RTBILL", "CD_FSHOP", "DS_FSHOP"}) r.add(key, b.get(key));
            String first = products.size() == 0 ? "" : Shop.name(data, c.CD_COMPANY, str(products.get(0).getAsJsonObject(), "style"));
            r.addProperty("DS_PRODUCT", products.size() > 1 ? first + " 외 " + (products.size() - 1) + "건" : first);
            r.addProperty("QT_OUTRT", ShopRtDeliveryHandler.sent(b));
            r.addProperty("QT_INRT", received(b));
            a.add(r);
        }
        return a.size() == 0 ? Reply.noData("RT 보냄 내역이 없습니다.") : a;
    }

    /** The bill as the receiving shop works it: sent quantity and tags as target, what it received as count. */
    private JsonObject receipt(Call c, JsonObject bill) {
        JsonObject r = bill.deepCopy();
        r.remove("RECEIVED");
        boolean rfid = false;
        for (JsonElement e : array(r, "PRODUCTS")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject info = p.getAsJsonObject("INFO");
            info.addProperty("QT_TARGET", num(p, "qty"));
            info.add("LIST", p.get("mCodes"));
            rfid |= info.get("YN_RFID").getAsBoolean();
            JsonObject got = null;
            for (JsonElement g : array(bill, "RECEIVED")) {
                JsonObject q = g.getAsJsonObject();
                if (str(q, "style").equals(str(p, "style")) && str(q, "color").equals(str(p, "color")) && str(q, "size").equals(str(p, "size"))) got = q;
            }
            p.addProperty("qty", got == null ? 0 : num(got, "qty"));
            p.add("mCodes", got == null ? new JsonArray() : got.get("mCodes"));
        }
        r.addProperty("YN_RFID", rfid);
        return r;
    }

    /** Records a receipt (ShopRT) and moves the receiving shop's stock by what changed; null when done, else why not. */
    private String receive(Call c, JsonObject in) {
        JsonObject bill = incoming(c, str(in, "CD_RTBILL"));
        if (bill == null) return "RT 보냄 내역이 없는 행랑번호입니다. [" + str(in, "CD_RTBILL") + "]";
        JsonArray got = new JsonArray();
        for (JsonElement e : array(in, "PRODUCTS")) {
            JsonObject p = e.getAsJsonObject();
            if (Shop.style(data, c.CD_COMPANY, str(p, "style"), str(p, "color"), str(p, "size")) == null)
                return "등록되지 않은 상품입니다. (" + str(p, "style") + str(p, "color") + str(p, "size") + ")";
            if (num(p, "qty") > 0) got.add(p.deepCopy());
        }
        ShopRtDeliveryHandler.move(data, c.CD_COMPANY, c.CD_CUSTOMER, array(bill, "RECEIVED"), -1);
        ShopRtDeliveryHandler.move(data, c.CD_COMPANY, c.CD_CUSTOMER, got, 1);
        bill.add("RECEIVED", got);
        bill.addProperty("YN_CONFIRM", true);
        bill.addProperty("DT_CONFIRM", str(in, "DT_CONFIRM").isEmpty() ? Data.today() : str(in, "DT_CONFIRM"));
        return null;
    }

    private static JsonArray codes(JsonObject in) {
        JsonArray scs = new JsonArray();
        for (JsonElement e : array(in, "PRODUCTS")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject s = Shop.detail(str(p, "style"), str(p, "color"), str(p, "size"), 0);
            s.remove("QTY");
            s.add("INFO", p.has("mCodes") ? p.get("mCodes") : new JsonArray());
            scs.add(s);
        }
        return scs;
    }

    /** UsList&lt;ShopRT&gt;: one Bill&lt;Info_TransProducts&gt; result per waybill; applied when every bill was. */
    private Object multiTrans(Call c) throws Exception {
        JsonArray results = new JsonArray();
        boolean all = true;
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            String msg = receive(c, in);
            all &= msg == null;
            JsonObject info = new JsonObject();
            info.add("PRODUCTS", new JsonArray());
            info.addProperty("YN_APPLY", msg == null);
            info.addProperty("DS_REMARK", msg == null ? "RT 받음 처리되었습니다." : msg);
            JsonObject bill = new JsonObject();
            bill.addProperty("DT_BILL", str(in, "DT_RT"));
            bill.addProperty("CD_BILL", str(in, "CD_RTBILL"));
            bill.add("INFO", info);
            results.add(bill);
        }
        return Wms.apply(all, all ? "RT 받음 처리되었습니다." : "받음 처리하지 못한 행랑이 있습니다.", results);
    }
}
