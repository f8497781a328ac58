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

/**
 * wms/return/… of the stand-in server (see {@link StandInServer}): the return box inspection of
 * bobsangRFID Form_Wms_Return_Insp and Form_Wms_Return_Insp_OnlyStyle. A box is a shop's return to
 * the calling warehouse (wms_return_box.tsv: its items, their planned quantity and, for RFID
 * products, the tags packed); an inspected box differing from the plan is sent back for a forced
 * confirmation (DS_MSG "Y") unless it is forced (TEMP0 "Y"); a kept box puts its items into the
 * warehouse's stock and is found again as sent (YN_EXIST, INSP_LIST), and deleting it takes them out.
 */
public class WmsReturnHandler extends Area {
    static final String WORK = "WMS_RETURN_INSPECTION";

    public WmsReturnHandler(Data data) {
        super(data);
        get("wms/return/{DT_FROM}/{DT_TO}", this::boxes);
        get("wms/return/{DS_BOX}", this::box);
        post("wms/return/PostTrans", this::trans);
        post("wms/return/PostDelete", this::delete);
    }

    private List<Map<String, String>> planned(Call c, String box) {
        return data.rows("wms_return_box", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", c.CD_CUSTOMER, "CD_BILL", box);
    }

    private JsonObject sent(Call c, String box) {
        for (JsonObject b : data.bills(WORK)) {
            if (str(b, "CD_COMPANY").equals(c.CD_COMPANY) && str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER) && str(b, "CD_BILL").equalsIgnoreCase(box)) return b;
        }
        return null;
    }

    /** UsList&lt;Bill&lt;Info_QtyTarget&gt;&gt;: the return boxes of the warehouse dated from..to, with what was inspected. */
    private Object boxes(Call c) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (Map<String, String> r : data.rows("wms_return_box", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", c.CD_CUSTOMER)) {
            if (!Shop.between(r.get("DT_BILL"), c.param("DT_FROM"), c.param("DT_TO"))) continue;
            JsonObject b = out.computeIfAbsent(r.get("CD_BILL"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("DT_BILL", r.get("DT_BILL"));
                o.addProperty("CD_BILL", k);
                o.addProperty("CD_CUSTOMER", r.get("CD_SHOP"));
                o.addProperty("DS_CUSTOMER", Shop.shopName(data, c.CD_COMPANY, r.get("CD_SHOP")));
                JsonObject info = new JsonObject();
                JsonObject s = sent(c, k);
                info.addProperty("QT_TARGET", 0);
                info.addProperty("QTY", s == null ? 0 : num(s, "QTY"));
                o.add("INFO", info);
                return o;
            });
            JsonObject info = b.getAsJsonObject("INFO");
            info.addProperty("QT_TARGET", num(info, "QT_TARGET") + Integer.parseInt(r.get("QT_TARGET")));
        }
        return out.isEmpty() ? Reply.noData("조회된 반품 박스가 없습니다.") : new ArrayList<>(out.values());
    }

    /** WmsReturn&lt;UsList&lt;Scs&lt;Info_WmsReturnQty&gt;&gt;&gt;: a box's items, with the tags inspected once it is sent. */
    private Object box(Call c) {
        String no = c.param("DS_BOX");
        List<Map<String, String>> plan = planned(c, no);
        JsonObject b = sent(c, no);
        if (plan.isEmpty()) return Reply.noData("반품예정에 없는 박스입니다. [" + no + "]");
        JsonObject out = new JsonObject();
        out.addProperty("YN_EXIST", b != null);
        out.addProperty("CD_BILL", no);
        out.addProperty("CD_CUSTOMER", plan.get(0).get("CD_SHOP"));
        out.addProperty("DS_CUSTOMER", Shop.shopName(data, c.CD_COMPANY, plan.get(0).get("CD_SHOP")));
        out.addProperty("DT_RFID", b == null ? plan.get(0).get("DT_BILL") : str(b, "DT_BILL"));
        JsonArray items = new JsonArray();
        Map<String, JsonObject> done = new LinkedHashMap<>();
        for (JsonElement e : b == null ? new JsonArray() : array(b, "DETAILS")) {
            JsonObject d = e.getAsJsonObject();
            done.put(str(d, "CD_STYLE") + "\t" + str(d, "CD_COLOR") + "\t" + str(d, "CD_SIZE"), d);
        }
        for (Map<String, String> r : plan) {
            JsonObject d = done.remove(WmsStock.key(r));
            items.add(item(c, r.get("CD_STYLE"), r.get("CD_COLOR"), r.get("CD_SIZE"), Integer.parseInt(r.get("QT_TARGET")), r.get("LIST"), d));
        }
        for (JsonObject d : done.values()) items.add(item(c, str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"), 0, "", d));
        out.add("INFO", items);
        return out;
    }

    private JsonObject item(Call c, String style, String color, String size, int target, String tags, JsonObject done) {
        JsonObject s = WmsStock.item(style, color, size);
        JsonObject i = new JsonObject();
        Map<String, String> st = Shop.style(data, c.CD_COMPANY, style, color, size);
        i.addProperty("QT_TARGET", target);
        i.addProperty("QTY", done == null ? 0 : num(done, "QTY"));
        i.addProperty("YN_RFID", st != null && "Y".equals(st.get("YN_RFID")));
        JsonArray list = new JsonArray();
        for (String t : tags == null || tags.isEmpty() ? new String[0] : tags.split(",")) list.add(t);
        i.add("LIST", list);
        i.add("INSP_LIST", done == null ? new JsonArray() : array(done, "LIST"));
        s.add("INFO", i);
        return s;
    }

    /** Bill&lt;UsList&lt;Map&lt;code, count&gt;&gt;&gt; (codes: RFID tags, or "-" and a product for the pieces counted by hand) → Bill&lt;Info_Apply&gt;. */
    private Object trans(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        JsonObject keys = new JsonObject();
        keys.addProperty("DT_BILL", str(in, "DT_BILL"));
        keys.addProperty("CD_BILL", str(in, "CD_BILL"));
        List<Map<String, String>> plan = planned(c, str(in, "CD_BILL"));
        if (plan.isEmpty()) return Shop.applied(keys, false, "반품예정에 없는 박스입니다.");
        if (sent(c, str(in, "CD_BILL")) != null) return Shop.applied(keys, false, "이미 전송된 박스입니다.");
        Map<String, JsonObject> items = new LinkedHashMap<>();
        for (JsonElement e : array(in, "INFO")) {
            for (Map.Entry<String, JsonElement> code : e.getAsJsonObject().entrySet()) {
                Map<String, String> p = WmsStock.product(data, c.CD_COMPANY, code.getKey());
                if (p == null) return Shop.applied(keys, false, "등록되지 않은 상품입니다. [" + code.getKey() + "]");
                JsonObject d = items.computeIfAbsent(WmsStock.key(p), k -> {
                    JsonObject o = WmsStock.item(p.get("CD_STYLE"), p.get("CD_COLOR"), p.get("CD_SIZE"));
                    o.add("LIST", new JsonArray());
                    return o;
                });
                d.addProperty("QTY", num(d, "QTY") + code.getValue().getAsInt());
                if (!code.getKey().startsWith("-")) d.getAsJsonArray("LIST").add(code.getKey());
            }
        }
        if (items.isEmpty()) return Shop.applied(keys, false, "검수내역이 없습니다.");
        boolean differs = items.size() != plan.size();
        for (Map<String, String> r : plan) {
            JsonObject d = items.get(WmsStock.key(r));
            differs |= d == null || num(d, "QTY") != Integer.parseInt(r.get("QT_TARGET"));
        }
        // a box that differs from the plan is kept only when the user forces it (TEMP0 "Y")
        if (differs && !"Y".equals(str(in, "TEMP0"))) return Shop.applied(keys, true, "Y");

        JsonObject b = new JsonObject();
        b.addProperty("DT_BILL", str(in, "DT_BILL"));
        b.addProperty("CD_BILL", str(in, "CD_BILL"));
        b.addProperty("CD_COMPANY", c.CD_COMPANY);
        b.addProperty("CD_CUSTOMER", c.CD_CUSTOMER);
        b.addProperty("CD_USER", c.CD_USER);
        b.addProperty("CD_SHOP", plan.get(0).get("CD_SHOP"));
        b.addProperty("YN_CONFIRM", differs ? "Y" : "N");
        b.addProperty("DT_TRANS", Shop.now());
        JsonArray details = new JsonArray();
        int qty = 0;
        for (JsonObject d : items.values()) {
            details.add(d);
            qty += num(d, "QTY");
        }
        WmsStock.ship(data, c.CD_COMPANY, c.CD_CUSTOMER, details, -1);
        b.add("DETAILS", details);
        b.addProperty("QTY", qty);
        data.bills(WORK).add(b);
        return Shop.applied(keys, true, "전송이 완료 됐습니다.");
    }

    private Object delete(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        JsonObject keys = new JsonObject();
        keys.addProperty("DT_BILL", str(in, "DT_BILL"));
        keys.addProperty("CD_BILL", str(in, "CD_BILL"));
        JsonObject b = sent(c, str(in, "CD_BILL"));
        if (b == null) return Shop.applied(keys, false, "전송된 반품 박스가 없습니다.");
        data.bills(WORK).remove(b);
        WmsStock.ship(data, c.CD_COMPANY, c.CD_CUSTOMER, array(b, "DETAILS"), 1);
        return Shop.applied(keys, true, "삭제가 완료 됐습니다.");
    }
}
