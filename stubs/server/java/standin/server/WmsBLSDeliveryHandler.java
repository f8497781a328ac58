package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Shop.str;
import static standin.server.Wms.apply;

/**
 * wmsBLS/delivery/… of the stand-in server (see {@link StandInServer}): the box delivery inspection
 * of bobsangRFID Form_Wms_Delivery_Inspection. A waybill is a planned box of the calling warehouse
 * (wms_bls_box.tsv, TP_MACHINE "1") or one the warehouse sent by hand (TP_MACHINE "9", numbered
 * here); sending a box takes its items out of the warehouse's stock and keeps it (YN_EXIST), so a
 * later search lists it with what was sent, and deleting it puts them back.
 */
public class WmsBLSDeliveryHandler extends Area {
    static final String WORK = "WMS_BLS_DELIVERY";

    public WmsBLSDeliveryHandler(Data data) {
        super(data);
        get("wmsBLS/delivery", c -> box(c, c.param("waybill")));
        get("wmsBLS/delivery/list/{DT_DATE}", this::list);
        post("wmsBLS/delivery/trans", this::trans);
        post("wmsBLS/delivery/delete", this::delete);
    }

    private JsonObject sent(Call c, String waybill) {
        for (JsonObject b : data.bills(WORK)) {
            if (str(b, "CD_COMPANY").equals(c.CD_COMPANY) && str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER) && str(b, "NO_WAYBILL").equalsIgnoreCase(waybill)) return b;
        }
        return null;
    }

    private List<Map<String, String>> planned(Call c, String waybill) {
        return data.rows("wms_bls_box", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", c.CD_CUSTOMER, "NO_WAYBILL", waybill);
    }

    /** WmsDelivery&lt;UsList&lt;Scs&lt;Info_ListQty&gt;&gt;&gt;; an unknown waybill answers with a blank NO_WAYBILL (a new box). */
    private Object box(Call c, String waybill) {
        JsonObject out = new JsonObject();
        JsonArray info = new JsonArray();
        JsonObject b = sent(c, waybill);
        List<Map<String, String>> plan = planned(c, waybill);
        if (b != null) {
            for (String k : new String[]{"NO_WAYBILL", "CD_SHOP", "DS_SHOP", "DT_RFID", "TP_MACHINE", "DS_REMARK", "DS_BOXSEQ", "YN_CONFIRM"}) out.addProperty(k, str(b, k));
            out.addProperty("YN_EXIST", true);
            for (JsonElement e : array(b, "DETAILS")) {
                JsonObject d = e.getAsJsonObject();
                info.add(scs(str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"), Shop.num(d, "QT_TARGET"), Shop.num(d, "QTY"), array(d, "LIST")));
            }
        } else if (!plan.isEmpty()) {
            Map<String, String> p = plan.get(0);
            out.addProperty("NO_WAYBILL", waybill);
            out.addProperty("CD_SHOP", p.get("CD_SHOP"));
            out.addProperty("DS_SHOP", Shop.shopName(data, c.CD_COMPANY, p.get("CD_SHOP")));
            out.addProperty("DT_RFID", p.get("DT_DELIVERY"));
            out.addProperty("TP_MACHINE", "1");
            out.addProperty("YN_EXIST", false);
            for (Map<String, String> r : plan) {
                info.add(scs(r.get("CD_STYLE"), r.get("CD_COLOR"), r.get("CD_SIZE"), Integer.parseInt(r.get("QT_TARGET")), 0, new JsonArray()));
            }
        } else {
            out.addProperty("NO_WAYBILL", "");
            out.addProperty("YN_EXIST", false);
        }
        out.add("INFO", info);
        return out;
    }

    private static JsonObject scs(String style, String color, String size, int target, int qty, JsonArray list) {
        JsonObject s = WmsStock.item(style, color, size);
        JsonObject i = new JsonObject();
        i.addProperty("QT_TARGET", target);
        i.addProperty("QTY", qty);
        i.add("LIST", list);
        s.add("INFO", i);
        return s;
    }

    /** UsList&lt;WmsDelivery&lt;Info_DsStyleQty&gt;&gt;: the boxes sent on that day. */
    private Object list(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject b : data.bills(WORK)) {
            if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY) || !str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER) || !str(b, "DT_RFID").equals(c.param("DT_DATE"))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"NO_WAYBILL", "CD_SHOP", "DS_SHOP", "DT_RFID", "TP_MACHINE"}) o.addProperty(k, str(b, k));
            JsonObject info = new JsonObject();
            JsonArray details = array(b, "DETAILS");
            int target = 0;
            for (JsonElement e : details) target += Shop.num(e.getAsJsonObject(), "QT_TARGET");
            info.addProperty("QT_TARGET", target);
            info.addProperty("QTY", Shop.num(b, "QTY"));
            String style = details.size() == 0 ? "" : str(details.get(0).getAsJsonObject(), "CD_STYLE");
            info.addProperty("DS_STYLE", details.size() > 1 ? style + " 외 " + (details.size() - 1) + "건" : style);
            o.add("INFO", info);
            out.add(o);
        }
        return out.size() == 0 ? Reply.noData("조회된 출고 자료가 없습니다.") : out;
    }

    /** WmsDelivery&lt;UsList&lt;Map&lt;code, count&gt;&gt;&gt; → Info_Apply&lt;WmsDelivery&gt; with the box's waybill and day. */
    private Object trans(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        String waybill = str(in, "NO_WAYBILL");
        boolean manual = !"1".equals(str(in, "TP_MACHINE"));
        List<Map<String, String>> plan = waybill.isEmpty() ? List.of() : planned(c, waybill);
        if (!waybill.isEmpty() && sent(c, waybill) != null) return apply(false, "이미 작업된 출고 자료입니다.", null);
        if (!manual && plan.isEmpty()) return apply(false, "출고예정에 없는 운송장입니다.", null);
        String shop = manual ? str(in, "CD_SHOP") : plan.get(0).get("CD_SHOP");
        if (data.first("CUSTOMER", "CD_COMPANY", c.CD_COMPANY, "TP_CUSTOMER", "5", "CD_CUSTOMER", shop) == null) return apply(false, "등록되지 않은 매장입니다. [" + shop + "]", null);
        // the items: each code once with its count (an RFID tag, or "-" and a barcode counted by hand)
        Map<String, JsonObject> items = new LinkedHashMap<>();
        for (JsonElement e : array(in, "INFO")) {
            for (Map.Entry<String, JsonElement> code : e.getAsJsonObject().entrySet()) {
                Map<String, String> p = WmsStock.product(data, c.CD_COMPANY, code.getKey());
                if (p == null) return apply(false, "등록되지 않은 상품입니다. [" + code.getKey() + "]", null);
                JsonObject d = items.computeIfAbsent(WmsStock.key(p), k -> {
                    JsonObject o = WmsStock.item(p.get("CD_STYLE"), p.get("CD_COLOR"), p.get("CD_SIZE"));
                    o.addProperty("QT_TARGET", 0);
                    o.addProperty("QTY", 0);
                    o.add("LIST", new JsonArray());
                    return o;
                });
                d.addProperty("QTY", Shop.num(d, "QTY") + code.getValue().getAsInt());
                for (int i = 0; i < code.getValue().getAsInt(); i++) d.getAsJsonArray("LIST").add(code.getKey());
            }
        }
        if (items.isEmpty()) return apply(false, "검수된 상품이 없습니다.", null);
        for (Map<String, String> r : plan) {
            JsonObject d = items.get(WmsStock.key(r));
            if (d == null || Shop.num(d, "QTY") != Integer.parseInt(r.get("QT_TARGET"))) return apply(false, "출고예정 수량과 검수 수량이 다릅니다. [" + r.get("CD_STYLE") + "]", null);
            d.addProperty("QT_TARGET", Integer.parseInt(r.get("QT_TARGET")));
        }
        if (!plan.isEmpty() && items.size() != plan.size()) return apply(false, "출고 대상이 아닌 상품이 있습니다.", null);

        JsonObject b = new JsonObject();
        b.addProperty("NO_WAYBILL", waybill.isEmpty() ? WmsStock.number("DV", 10) : waybill);
        b.addProperty("DT_RFID", Data.today());
        b.addProperty("DT_BILL", Data.today());
        b.addProperty("CD_BILL", str(b, "NO_WAYBILL"));
        b.addProperty("CD_COMPANY", c.CD_COMPANY);
        b.addProperty("CD_CUSTOMER", c.CD_CUSTOMER);
        b.addProperty("CD_USER", c.CD_USER);
        b.addProperty("CD_SHOP", shop);
        b.addProperty("DS_SHOP", Shop.shopName(data, c.CD_COMPANY, shop));
        b.addProperty("TP_MACHINE", manual ? "9" : "1");
        b.addProperty("DS_REMARK", str(in, "DS_REMARK"));
        b.addProperty("DS_BOXSEQ", str(in, "DS_BOXSEQ"));
        b.addProperty("YN_CONFIRM", str(in, "YN_CONFIRM").isEmpty() ? "N" : str(in, "YN_CONFIRM"));
        JsonArray details = new JsonArray();
        int qty = 0;
        for (JsonObject d : items.values()) {
            details.add(d);
            qty += Shop.num(d, "QTY");
        }
        WmsStock.ship(data, c.CD_COMPANY, c.CD_CUSTOMER, details, 1);
        b.add("DETAILS", details);
        b.addProperty("QTY", qty);
        data.bills(WORK).add(b);
        JsonObject result = new JsonObject();
        for (String k : new String[]{"NO_WAYBILL", "DT_RFID", "CD_SHOP", "DS_SHOP"}) result.addProperty(k, str(b, k));
        return apply(true, "전송이 완료 됐습니다.", result);
    }

    private Object delete(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        JsonObject b = sent(c, str(in, "NO_WAYBILL"));
        if (b == null) return apply(false, "작업된 출고 자료가 없습니다.", null);
        data.bills(WORK).remove(b);
        WmsStock.ship(data, c.CD_COMPANY, c.CD_CUSTOMER, array(b, "DETAILS"), -1);
        return apply(true, "삭제가 완료 됐습니다.", null);
    }
}
