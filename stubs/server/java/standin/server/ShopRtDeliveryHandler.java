package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Shop.num;
import static standin.server.Shop.str;
import static standin.server.Wms.apply;

/**
 * shop/rtDelivery/… of the stand-in server (see {@link StandInServer}): a shop sends goods to another shop
 * (bobsangRFID Form_Shop_Rt_Delivery), freely or against a head-office RT order (table shop_rt_order). The
 * waybill number (CD_RTBILL) names the RT bill and is used once; sending takes the items out of the sending
 * shop's stock (see {@link Shop}), a cancel or partial cancel before receipt puts them back, and the receiving
 * shop finds the bill under shop/rtEnter (ShopRtEnterHandler), which confirms it and puts the items in its stock.
 */
public class ShopRtDeliveryHandler extends Area {
    /** RT bills as sent (ShopRT, with CD_COMPANY), by waybill. */
    static final String WORK = "SHOP_RT";

    public ShopRtDeliveryHandler(Data data) {
        super(data);
        get("shop/rtDelivery/orders/{dtFrom}/{dtTo}/{tpOrder}", this::orders);
        get("shop/rtDelivery/order/{tpOrder}/{dtOrder}/{cdOrder}/{cdTshop}", this::order);
        get("shop/rtDelivery/searchBill/{noWaybill}", this::searchBill);
        get("shop/rtDelivery/bills/{dtRt}", this::bills);
        post("shop/rtDelivery/trans", this::trans);
        post("shop/rtDelivery/cancel", this::cancel);
        post("shop/rtDelivery/partialCancel", this::partialCancel);
    }

    static JsonObject find(Data data, String company, String waybill) {
        for (JsonObject b : data.bills(WORK)) {
            if (str(b, "CD_COMPANY").equals(company) && str(b, "CD_RTBILL").equals(waybill)) return b;
        }
        return null;
    }

    static int sent(JsonObject bill) {
        int n = 0;
        for (JsonElement p : array(bill, "PRODUCTS")) n += num(p.getAsJsonObject(), "qty");
        return n;
    }

    /** The lines of a ShopRT with items on them (order lines left at 0 are not sent). */
    static JsonArray sentLines(JsonObject rt) {
        JsonArray a = new JsonArray();
        for (JsonElement p : array(rt, "PRODUCTS")) if (num(p.getAsJsonObject(), "qty") > 0) a.add(p.deepCopy());
        return a;
    }

    /** Moves the stock of {@code shop} by each product's qty, times {@code sign}. */
    static void move(Data data, String company, String shop, JsonArray products, int sign) {
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            Shop.move(data, company, shop, str(p, "style"), str(p, "color"), str(p, "size"), sign * num(p, "qty"));
        }
    }

    /** Order lines of the calling shop, one entry per order (DT_ORDER, CD_ORDER). */
    private Map<String, List<Map<String, String>>> orderLines(Call c) {
        Map<String, List<Map<String, String>>> orders = new LinkedHashMap<>();
        for (Map<String, String> r : data.rows("shop_rt_order", "CD_COMPANY", c.CD_COMPANY, "CD_FSHOP", c.CD_CUSTOMER)) {
            orders.computeIfAbsent(r.get("DT_ORDER") + "\t" + r.get("CD_ORDER"), k -> new ArrayList<>()).add(r);
        }
        return orders;
    }

    private JsonObject billOfOrder(Call c, String dtOrder, String cdOrder) {
        for (JsonObject b : data.bills(WORK)) {
            if (str(b, "CD_COMPANY").equals(c.CD_COMPANY) && str(b, "DT_ORDER").equals(dtOrder) && str(b, "NO_ORDER").equals(cdOrder)) return b;
        }
        return null;
    }

    /** RT orders of the calling shop dated in the range and of the move type; YN_COMPLETE once an RT bill fills them. */
    private Object orders(Call c) {
        JsonArray a = new JsonArray();
        for (List<Map<String, String>> lines : orderLines(c).values()) {
            Map<String, String> o = lines.get(0);
            if (!Shop.between(o.get("DT_ORDER"), c.param("dtFrom"), c.param("dtTo")) || !o.get("TP_ORDER").equals(c.param("tpOrder"))) continue;
            JsonObject r = new JsonObject();
            for (String key : new String[]{"DT_ORDER", "CD_ORDER", "TP_ORDER", "DS_ORDER", "CD_TSHOP"}) r.addProperty(key, o.get(key));
            r.addProperty("DS_TSHOP", Shop.shopName(data, c.CD_COMPANY, o.get("CD_TSHOP")));
            r.addProperty("QT_ORDER", lines.stream().mapToInt(l -> Integer.parseInt(l.get("QTY"))).sum());
            JsonObject bill = billOfOrder(c, o.get("DT_ORDER"), o.get("CD_ORDER"));
            r.addProperty("YN_COMPLETE", bill != null);
            r.addProperty("CD_RTBILL", bill == null ? "" : str(bill, "CD_RTBILL"));
            a.add(r);
        }
        return a.size() == 0 ? Reply.noData("조회된 의뢰가 없습니다.") : a;
    }

    static JsonObject product(Data data, String company, String shop, String style, String color, String size, int target) {
        Map<String, String> s = Shop.style(data, company, style, color, size);
        JsonObject info = new JsonObject();
        info.add("LIST", new JsonArray());
        info.addProperty("QT_TARGET", target);
        info.addProperty("QTY", Shop.stock(data, company, shop, style, color, size));
        info.addProperty("YN_RFID", s != null && "Y".equals(s.get("YN_RFID")));
        JsonObject p = new JsonObject();
        p.add("INFO", info);
        p.addProperty("style", style);
        p.addProperty("degree", s == null ? "" : s.get("DS_DEGREE"));
        p.addProperty("color", color);
        p.addProperty("size", size);
        p.addProperty("qty", 0);
        p.add("mCodes", new JsonArray());
        return p;
    }

    /** The lines of one order: target quantity, the sending shop's stock and the product's RFID flag. */
    private Object order(Call c) {
        List<Map<String, String>> lines = orderLines(c).get(c.param("dtOrder") + "\t" + c.param("cdOrder"));
        if (lines == null || !lines.get(0).get("CD_TSHOP").equals(c.param("cdTshop"))) return Reply.noData("의뢰 내역이 없습니다.");
        JsonArray a = new JsonArray();
        int seq = 0;
        for (Map<String, String> l : lines) {
            JsonObject p = product(data, c.CD_COMPANY, c.CD_CUSTOMER, l.get("CD_STYLE"), l.get("CD_COLOR"), l.get("CD_SIZE"), Integer.parseInt(l.get("QTY")));
            p.addProperty("seq", String.valueOf(++seq));
            a.add(p);
        }
        return a;
    }

    /** A used waybill answers its RT bill (DT_RT set); an unused one an empty bill, which starts a new RT. */
    private Object searchBill(Call c) {
        JsonObject bill = find(data, c.CD_COMPANY, c.param("noWaybill"));
        if (bill == null) {
            JsonObject empty = new JsonObject();
            empty.addProperty("CD_RTBILL", c.param("noWaybill"));
            empty.addProperty("YN_CONFIRM", false);
            empty.add("PRODUCTS", new JsonArray());
            return empty;
        }
        JsonObject r = bill.deepCopy();
        for (JsonElement e : array(r, "PRODUCTS")) {
            JsonObject p = e.getAsJsonObject();
            p.getAsJsonObject("INFO").addProperty("QTY", Shop.stock(data, c.CD_COMPANY, c.CD_CUSTOMER, str(p, "style"), str(p, "color"), str(p, "size")));
        }
        return r;
    }

    /** The calling shop's RT bills of one day. */
    private Object bills(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject b : data.bills(WORK)) {
            if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY) || !str(b, "CD_FSHOP").equals(c.CD_CUSTOMER) || !str(b, "DT_RT").equals(c.param("dtRt"))) continue;
            JsonObject r = new JsonObject();
            for (String key : new String[]{"CD_RTBILL", "DT_RT", "CD_TSHOP", "DS_TSHOP"}) r.add(key, b.get(key));
            r.addProperty("QTY", sent(b));
            a.add(r);
        }
        return a.size() == 0 ? Reply.noData("RT 보냄 내역이 없습니다.") : a;
    }

    /** ShopRT: a new RT bill under an unused waybill, to another shop of the company; its items leave the sender's stock. */
    private Object trans(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        String waybill = str(in, "CD_RTBILL"), tshop = str(in, "CD_TSHOP");
        String msg = null;
        if (find(data, c.CD_COMPANY, waybill) != null) msg = "이미 사용된 행랑번호입니다. [" + waybill + "]";
        else if (data.first("CUSTOMER", "CD_COMPANY", c.CD_COMPANY, "TP_CUSTOMER", "5", "CD_CUSTOMER", tshop) == null) msg = "받는 매장을 찾을 수 없습니다. [" + tshop + "]";
        else if (tshop.equals(c.CD_CUSTOMER)) msg = "보내는 매장으로는 RT 할 수 없습니다.";
        JsonArray scs = new JsonArray();
        for (JsonElement e : msg == null ? array(in, "PRODUCTS") : new JsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (Shop.style(data, c.CD_COMPANY, str(p, "style"), str(p, "color"), str(p, "size")) == null) {
                msg = "등록되지 않은 상품입니다. (" + str(p, "style") + str(p, "color") + str(p, "size") + ")";
                break;
            }
            JsonObject s = Shop.detail(str(p, "style"), str(p, "color"), str(p, "size"), num(p, "qty"));
            s.remove("QTY");
            s.add("INFO", p.has("mCodes") ? p.get("mCodes") : new JsonArray());
            scs.add(s);
        }
        if (msg != null) return apply(false, msg, new JsonArray());
        JsonObject bill = in.deepCopy();
        bill.add("PRODUCTS", sentLines(in));
        bill.addProperty("CD_COMPANY", c.CD_COMPANY);
        bill.addProperty("CD_FSHOP", c.CD_CUSTOMER);
        bill.addProperty("DS_FSHOP", Shop.shopName(data, c.CD_COMPANY, c.CD_CUSTOMER));
        bill.addProperty("DS_TSHOP", Shop.shopName(data, c.CD_COMPANY, tshop));
        bill.addProperty("YN_CONFIRM", false);
        bill.addProperty("DT_CONFIRM", "");
        bill.addProperty("QTY", sent(in));
        data.bills(WORK).add(bill);
        move(data, c.CD_COMPANY, c.CD_CUSTOMER, array(in, "PRODUCTS"), -1);
        return apply(true, "RT 보냄 처리되었습니다. [" + waybill + "]", scs);
    }

    private JsonObject ownBill(Call c, JsonObject in) {
        JsonObject bill = find(data, c.CD_COMPANY, str(in, "CD_RTBILL"));
        return bill != null && str(bill, "CD_FSHOP").equals(c.CD_CUSTOMER) ? bill : null;
    }

    /** Whole cancel of an RT bill not yet received: the items go back into the sender's stock. */
    private Object cancel(Call c) throws Exception {
        JsonObject bill = ownBill(c, c.json().getAsJsonObject());
        if (bill == null) return apply(false, "RT 보냄 내역이 없습니다.", null);
        if (bill.get("YN_CONFIRM").getAsBoolean()) return apply(false, "RT 받음처리 완료된 자료입니다.", null);
        data.bills(WORK).remove(bill);
        move(data, c.CD_COMPANY, c.CD_CUSTOMER, array(bill, "PRODUCTS"), 1);
        return apply(true, "RT 보냄이 취소되었습니다.", null);
    }

    /** PRODUCTS are the lines that stay on the bill; the others go back into the sender's stock. */
    private Object partialCancel(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        JsonObject bill = ownBill(c, in);
        if (bill == null) return apply(false, "RT 보냄 내역이 없습니다.", null);
        if (bill.get("YN_CONFIRM").getAsBoolean()) return apply(false, "RT 받음처리 완료된 자료입니다.", null);
        move(data, c.CD_COMPANY, c.CD_CUSTOMER, array(bill, "PRODUCTS"), 1);
        move(data, c.CD_COMPANY, c.CD_CUSTOMER, array(in, "PRODUCTS"), -1);
        bill.add("PRODUCTS", sentLines(in));
        bill.addProperty("QTY", sent(bill));
        return apply(true, "선택한 상품의 RT 보냄이 취소되었습니다.", null);
    }
}
