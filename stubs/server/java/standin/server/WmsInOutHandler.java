package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Shop.str;
import static standin.server.Wms.apply;

/**
 * wms/inOut/… of the stand-in server (see {@link StandInServer}): the other-division enter (TP_INOUT
 * "1") and delivery ("2") of bobsangRFID Form_Wms_OtherInOut_Inspection (against an order of
 * wms_inout_order.tsv, TP_GUBUN "1") and Form_Wms_OtherInOut_Manual_Inspection (by hand, "2"). An
 * order's inspection must match its quantities unless it is forced (YN_CONFIRM "Y"); a kept bill
 * (numbered here) moves its items into or out of the warehouse's stock, and deleting it moves them
 * back.
 */
public class WmsInOutHandler extends Area {
    static final String WORK = "WMS_OTHER_INOUT";

    public WmsInOutHandler(Data data) {
        super(data);
        get("wms/inOut/orderList/{tpInOut}/{dtFrom}/{dtTo}", this::orders);
        get("wms/inOut/order/{tpInOut}/{dtOrder}/{cdOrder}", this::order);
        get("wms/inOut/billList/{tpInOut}/{dtFrom}/{dtTo}", this::bills);
        get("wms/inOut/bill/{tpInOut}/{dtInOut}/{cdInOutBill}", this::bill);
        post("wms/inOut/PostTrans", this::trans);
        post("wms/inOut/Delete", this::delete);
    }

    private List<Map<String, String>> lines(Call c, String tp, String day, String order) {
        return data.rows("wms_inout_order", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", c.CD_CUSTOMER, "TP_INOUT", tp, "DT_ORDER", day, "CD_ORDER", order);
    }

    private JsonObject kept(Call c, String key, String day, String no) {
        for (JsonObject b : data.bills(WORK)) {
            if (str(b, "CD_COMPANY").equals(c.CD_COMPANY) && str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER) && str(b, key.equals("order") ? "DT_ORDER" : "DT_INOUT").equals(day)
                    && str(b, key.equals("order") ? "CD_ORDER" : "CD_INOUTBILL").equals(no)) return b;
        }
        return null;
    }

    private static String products(JsonArray items, int count) {
        String style = items.size() == 0 ? "" : str(items.get(0).getAsJsonObject(), "CD_STYLE");
        return count > 1 ? style + " 외 " + (count - 1) + "건" : style;
    }

    private Object orders(Call c) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (Map<String, String> r : data.rows("wms_inout_order", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", c.CD_CUSTOMER, "TP_INOUT", c.param("tpInOut"))) {
            if (!Shop.between(r.get("DT_ORDER"), c.param("dtFrom"), c.param("dtTo")) || !Shop.like(r.get("CD_ORDER"), c.param("cdOrderbill"))) continue;
            JsonObject o = out.computeIfAbsent(r.get("DT_ORDER") + r.get("CD_ORDER"), k -> {
                JsonObject n = new JsonObject();
                for (String col : new String[]{"DT_ORDER", "CD_ORDER", "TP_INOUTSTATUS", "DS_INOUTSTATUS"}) n.addProperty(col, r.get(col));
                n.add("INFO", new JsonArray());
                n.addProperty("QTY", 0);
                return n;
            });
            o.getAsJsonArray("INFO").add(WmsStock.item(r.get("CD_STYLE"), r.get("CD_COLOR"), r.get("CD_SIZE")));
            o.addProperty("QTY", Shop.num(o, "QTY") + Integer.parseInt(r.get("QT_ORDER")));
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : out.values()) {
            o.addProperty("DS_PRODUCT", products(o.getAsJsonArray("INFO"), o.getAsJsonArray("INFO").size()));
            o.remove("INFO");
            list.add(o);
        }
        return list.size() == 0 ? Reply.noData("조회된 지시가 없습니다.") : list;
    }

    /** WmsInOut&lt;UsList&lt;Scs&lt;Info_ListQty&gt;&gt;&gt; of an order, with what was kept for it (YN_EXIST). */
    private Object order(Call c) {
        List<Map<String, String>> lines = lines(c, c.param("tpInOut"), c.param("dtOrder"), c.param("cdOrder"));
        if (lines.isEmpty()) return Reply.noData("조회된 지시가 없습니다.");
        JsonObject b = kept(c, "order", c.param("dtOrder"), c.param("cdOrder"));
        Map<String, String> first = lines.get(0);
        JsonObject out = new JsonObject();
        out.addProperty("CD_SHOP", first.get("CD_SHOP"));
        out.addProperty("NO_WAYBILL", b == null ? first.get("NO_WAYBILL") : str(b, "NO_WAYBILL"));
        out.addProperty("DS_REMARK", b == null ? first.get("DS_REMARK") : str(b, "DS_REMARK"));
        out.addProperty("DT_INOUT", b == null ? "" : str(b, "DT_INOUT"));
        out.addProperty("CD_INOUTBILL", b == null ? "" : str(b, "CD_INOUTBILL"));
        out.addProperty("YN_EXIST", b != null);
        JsonArray items = new JsonArray();
        for (Map<String, String> l : lines) {
            JsonObject done = b == null ? null : item(b, l.get("CD_STYLE"), l.get("CD_COLOR"), l.get("CD_SIZE"));
            items.add(scs(c, l.get("CD_STYLE"), l.get("CD_COLOR"), l.get("CD_SIZE"), Integer.parseInt(l.get("QT_ORDER")), done));
        }
        out.add("INFO", items);
        return out;
    }

    private static JsonObject item(JsonObject b, String style, String color, String size) {
        for (JsonElement e : array(b, "INFO")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "CD_STYLE").equals(style) && str(s, "CD_COLOR").equals(color) && str(s, "CD_SIZE").equals(size)) return s;
        }
        return null;
    }

    private JsonObject scs(Call c, String style, String color, String size, int target, JsonObject done) {
        JsonObject s = WmsStock.item(style, color, size);
        Map<String, String> st = Shop.style(data, c.CD_COMPANY, style, color, size);
        JsonObject info = new JsonObject();
        info.addProperty("QT_TARGET", target);
        info.addProperty("QTY", done == null ? 0 : Shop.num(done.getAsJsonObject("INFO"), "QTY"));
        info.addProperty("YN_RFID", st != null && "Y".equals(st.get("YN_RFID")));
        info.add("LIST", done == null ? new JsonArray() : array(done.getAsJsonObject("INFO"), "LIST"));
        s.add("INFO", info);
        return s;
    }

    private Object bills(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject b : data.bills(WORK)) {
            if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY) || !str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER) || !str(b, "TP_INOUT").equals(c.param("tpInOut"))
                    || !Shop.between(str(b, "DT_INOUT"), c.param("dtFrom"), c.param("dtTo")) || !Shop.like(str(b, "CD_INOUTBILL"), c.param("cdInOutBill"))) continue;
            JsonObject r = new JsonObject();
            for (String col : new String[]{"DT_INOUT", "CD_INOUTBILL", "CD_SHOP", "NO_WAYBILL"}) r.addProperty(col, str(b, col));
            r.addProperty("DS_PRODUCT", products(array(b, "INFO"), array(b, "INFO").size()));
            r.addProperty("QTY", Shop.num(b, "QTY"));
            out.add(r);
        }
        return out.size() == 0 ? Reply.noData("조회된 전표가 없습니다.") : out;
    }

    private Object bill(Call c) {
        JsonObject b = kept(c, "bill", c.param("dtInOut"), c.param("cdInOutBill"));
        if (b == null || !str(b, "TP_INOUT").equals(c.param("tpInOut"))) return Reply.noData("조회된 전표가 없습니다.");
        JsonObject out = b.deepCopy();
        out.addProperty("YN_EXIST", true);
        return out;
    }

    /** Info_Apply&lt;WmsInOut&gt;: refused with INFO.YN_CONFIRM "Y" when an order's quantities differ and may be forced. */
    private Object trans(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        boolean byOrder = "1".equals(str(in, "TP_GUBUN"));
        String tp = str(in, "TP_INOUT");
        List<Map<String, String>> lines = byOrder ? lines(c, tp, str(in, "DT_ORDER"), str(in, "CD_ORDER")) : List.of();
        if (byOrder && lines.isEmpty()) return apply(false, "지시를 찾을 수 없습니다.", null);
        if (byOrder && kept(c, "order", str(in, "DT_ORDER"), str(in, "CD_ORDER")) != null) return apply(false, "이미 처리된 지시입니다.", null);
        if ("2".equals(tp) && data.first("CUSTOMER", "CD_COMPANY", c.CD_COMPANY, "CD_CUSTOMER", str(in, "CD_SHOP")) == null) return apply(false, "출고할 거래처가 없습니다.", null);
        int qty = 0;
        for (JsonElement e : array(in, "INFO")) {
            JsonObject s = e.getAsJsonObject();
            if (Shop.style(data, c.CD_COMPANY, str(s, "CD_STYLE"), str(s, "CD_COLOR"), str(s, "CD_SIZE")) == null) {
                return apply(false, "등록되지 않은 상품입니다. [" + str(s, "CD_STYLE") + str(s, "CD_COLOR") + str(s, "CD_SIZE") + "]", null);
            }
            qty += Shop.num(s.getAsJsonObject("INFO"), "QTY");
        }
        if (qty == 0) return apply(false, "검수된 상품이 없습니다.", null);
        if (byOrder && !"Y".equals(str(in, "YN_CONFIRM"))) {
            for (Map<String, String> l : lines) {
                JsonObject s = item(in, l.get("CD_STYLE"), l.get("CD_COLOR"), l.get("CD_SIZE"));
                if (s == null || Shop.num(s.getAsJsonObject("INFO"), "QTY") != Integer.parseInt(l.get("QT_ORDER"))) {
                    JsonObject confirm = new JsonObject();
                    confirm.addProperty("YN_CONFIRM", "Y");
                    return apply(false, "지시수량과 검수수량이 다릅니다. [" + l.get("CD_STYLE") + l.get("CD_COLOR") + l.get("CD_SIZE") + "]", confirm);
                }
            }
        }
        JsonObject b = in.deepCopy();
        b.addProperty("CD_COMPANY", c.CD_COMPANY);
        b.addProperty("CD_CUSTOMER", c.CD_CUSTOMER);
        b.addProperty("CD_USER", c.CD_USER);
        b.addProperty("CD_INOUTBILL", WmsStock.number("IO", 4));
        if (str(b, "DT_INOUT").isEmpty()) b.addProperty("DT_INOUT", Data.today());
        b.addProperty("DT_BILL", str(b, "DT_INOUT"));
        b.addProperty("CD_BILL", str(b, "CD_INOUTBILL"));
        b.addProperty("QTY", qty);
        move(c, b, "1".equals(tp) ? 1 : -1);
        data.bills(WORK).add(b);
        JsonObject result = new JsonObject();
        for (String col : new String[]{"DT_INOUT", "CD_INOUTBILL", "YN_CONFIRM"}) result.addProperty(col, str(b, col));
        return apply(true, "전송이 완료 됐습니다. [" + str(b, "CD_INOUTBILL") + "]", result);
    }

    private void move(Call c, JsonObject b, int sign) {
        for (JsonElement e : array(b, "INFO")) {
            JsonObject s = e.getAsJsonObject();
            WmsStock.ship(data, c.CD_COMPANY, c.CD_CUSTOMER, str(s, "CD_STYLE"), str(s, "CD_COLOR"), str(s, "CD_SIZE"), -sign * Shop.num(s.getAsJsonObject("INFO"), "QTY"));
        }
    }

    private Object delete(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        JsonObject b = kept(c, "bill", str(in, "DT_INOUT"), str(in, "CD_INOUTBILL"));
        if (b == null) return apply(false, "삭제할 전표가 없습니다.", null);
        data.bills(WORK).remove(b);
        move(c, b, "1".equals(str(b, "TP_INOUT")) ? -1 : 1);
        return apply(true, "삭제가 완료 됐습니다.", new JsonPrimitive(true));
    }
}
