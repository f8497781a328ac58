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
 * wms/returnCloud/… of the stand-in server (see {@link StandInServer}): the boxes shops return to the
 * warehouse, as common/form's Form_Wms_Return_Arrive and Form_Wms_ReturnInspection_BoxWork (_ManualWork)
 * work them. A return box is one planned for the calling warehouse (wms_return_box.tsv, with the tags
 * packed; a row naming a return kind, TP_RETURN, is a requested box: TEMP1) or one a shop sent back
 * (shop/return, ShopReturnHandler; a return on request, TP_RETURN other than "01", is a requested box:
 * TEMP1). A box arrives once (arriveTrans) and is inspected once, under
 * the same work as WmsReturnHandler's screens: a box differing from its plan is offered for a forced
 * confirmation (DS_MSG "Y") unless forced (TEMP0 "Y"); a kept box puts its items into the warehouse's
 * stock and reopens as sent (YN_EXIST), and deleting it takes them out. A box registered by hand
 * (Form_Wms_ReturnInspection_ManualWork, TP_BILL "2") that no plan names is taken as read for the shop it names.
 */
public class WmsReturnCloudHandler extends Area {
    static final String ARRIVE = "WMS_RETURN_ARRIVE";

    public WmsReturnCloudHandler(Data data) {
        super(data);
        // ---- wms (common/form): return arrival, return inspection by box and manual work ----
        post("wms/returnCloud/arriveTrans", this::arrive);
        get("wms/returnCloud/arriveList/{DT_FROM}/{DT_TO}", this::arrived);
        get("wms/returnCloud/{DS_BOX}/{YN_ORDER}", this::box);
        get("wms/returnCloud/{DT_FROM}/{DT_TO}/{YN_ORDER}", this::boxes);
        post("wms/returnCloud/PostTrans", this::trans);
        post("wms/returnCloud/PostDelete", this::delete);
        // ---- end wms (common/form) ----
    }

    /** One return box: shop, date, requested (TEMP1) and its lines {CD_STYLE, CD_COLOR, CD_SIZE, QT_TARGET, LIST (tags)}. */
    private JsonObject returned(Call c, String box) {
        JsonObject o = null;
        for (Map<String, String> r : data.rows("wms_return_box", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", c.CD_CUSTOMER, "CD_BILL", box)) {
            if (o == null) o = head(r.get("CD_BILL"), r.get("DT_BILL"), r.get("CD_SHOP"), r.get("TP_RETURN"));
            JsonObject l = Shop.detail(r.get("CD_STYLE"), r.get("CD_COLOR"), r.get("CD_SIZE"), 0);
            l.addProperty("QT_TARGET", Integer.parseInt(r.get("QT_TARGET")));
            JsonArray tags = new JsonArray();
            for (String t : r.get("LIST").isEmpty() ? new String[0] : r.get("LIST").split(",")) tags.add(t);
            l.add("LIST", tags);
            o.getAsJsonArray("LINES").add(l);
        }
        if (o != null) return o;
        for (JsonObject b : data.bills(ShopReturnHandler.WORK)) {
            if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY) || !str(b, "CD_BILL").equalsIgnoreCase(box)) continue;
            o = head(str(b, "CD_BILL"), str(b, "DT_BILL"), str(b, "CD_CUSTOMER"), "01".equals(str(b, "TP_RETURN")) ? "" : str(b, "TP_RETURN"));
            for (JsonElement e : array(b, "DETAILS")) {
                JsonObject d = e.getAsJsonObject(), l = Shop.detail(str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"), 0);
                l.addProperty("QT_TARGET", num(d, "QTY"));
                l.add("LIST", new JsonArray());
                o.getAsJsonArray("LINES").add(l);
            }
            return o;
        }
        return null;
    }

    private static JsonObject head(String box, String date, String shop, String request) {
        JsonObject o = new JsonObject();
        o.addProperty("CD_BILL", box);
        o.addProperty("DT_BILL", date);
        o.addProperty("CD_SHOP", shop);
        o.addProperty("TEMP1", request);
        o.add("LINES", new JsonArray());
        return o;
    }

    private static int target(JsonObject box) {
        int t = 0;
        for (JsonElement l : array(box, "LINES")) t += num(l.getAsJsonObject(), "QT_TARGET");
        return t;
    }

    private JsonObject sent(Call c, String box) {
        for (JsonObject b : data.bills(WmsReturnHandler.WORK)) {
            if (str(b, "CD_COMPANY").equals(c.CD_COMPANY) && str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER) && str(b, "CD_BILL").equalsIgnoreCase(box)) return b;
        }
        return null;
    }

    /** Bill {CD_BILL: box} → Bill&lt;Apply&gt;: the box is registered as arrived, once. */
    private Object arrive(Call c) throws Exception {
        String box = str(c.json().getAsJsonObject(), "CD_BILL");
        JsonObject r = returned(c, box);
        String msg = r == null ? "반품 박스 정보가 없습니다." : null;
        for (JsonObject b : msg == null ? data.bills(ARRIVE) : List.<JsonObject>of()) {
            if (str(b, "CD_COMPANY").equals(c.CD_COMPANY) && str(b, "CD_BILL").equalsIgnoreCase(box)) msg = "이미 도착 처리된 박스입니다.";
        }
        JsonObject o = new JsonObject();
        o.addProperty("CD_BILL", box);
        o.addProperty("CD_CUSTOMER", r == null ? "" : str(r, "CD_SHOP"));
        o.addProperty("DS_CUSTOMER", r == null ? "" : Shop.shopName(data, c.CD_COMPANY, str(r, "CD_SHOP")));
        o.addProperty("TOTAL_QTY", r == null ? 0 : target(r));
        if (msg == null) {
            JsonObject b = Shop.bill(c, Data.today(), box);
            b.addProperty("CD_SHOP", str(r, "CD_SHOP"));
            b.addProperty("QTY", target(r));
            data.bills(ARRIVE).add(b);
            o.addProperty("DT_WORK", str(b, "DT_TRANS"));
        }
        o.add("INFO", Wms.apply(msg == null, msg == null ? "도착 처리되었습니다." : msg, null));
        return o;
    }

    /** UsList&lt;Bill&lt;Apply&gt;&gt;: the boxes that arrived in the range, box number like CD_BILL. */
    private Object arrived(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject b : Shop.mine(data, c, ARRIVE)) {
            if (!Shop.between(str(b, "DT_BILL"), c.param("DT_FROM"), c.param("DT_TO")) || !Shop.like(str(b, "CD_BILL"), c.param("CD_BILL"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("CD_BILL", str(b, "CD_BILL"));
            o.addProperty("DS_CUSTOMER", Shop.shopName(data, c.CD_COMPANY, str(b, "CD_SHOP")));
            o.addProperty("TOTAL_QTY", num(b, "QTY"));
            o.addProperty("DT_WORK", str(b, "DT_TRANS"));
            a.add(o);
        }
        return a.size() == 0 ? Reply.noData("조회된 반품 도착 내역이 없습니다.") : a;
    }

    /** WmsReturn&lt;UsList&lt;Scs&lt;Info_WmsReturnQty&gt;&gt;&gt;: a box's lines (LIST: its tags, or its barcode), with what was inspected once sent. */
    private Object box(Call c) {
        String no = c.param("DS_BOX");
        JsonObject r = returned(c, no);
        if (r == null || ("Y".equals(c.param("YN_ORDER")) && str(r, "TEMP1").isEmpty())) return Reply.noData("반품 박스 정보가 없습니다. [" + no + "]");
        JsonObject b = sent(c, no);
        Map<String, JsonObject> done = new LinkedHashMap<>();
        for (JsonElement e : b == null ? new JsonArray() : array(b, "DETAILS")) {
            JsonObject d = e.getAsJsonObject();
            done.put(str(d, "CD_STYLE") + "\t" + str(d, "CD_COLOR") + "\t" + str(d, "CD_SIZE"), d);
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : array(r, "LINES")) {
            JsonObject l = e.getAsJsonObject();
            items.add(item(c, l, done.remove(str(l, "CD_STYLE") + "\t" + str(l, "CD_COLOR") + "\t" + str(l, "CD_SIZE"))));
        }
        for (JsonObject d : done.values()) {
            JsonObject l = Shop.detail(str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"), 0);
            l.add("LIST", new JsonArray());
            items.add(item(c, l, d));
        }
        JsonObject out = new JsonObject();
        out.addProperty("YN_EXIST", b != null);
        out.addProperty("CD_BILL", no);
        out.addProperty("CD_CUSTOMER", str(r, "CD_SHOP"));
        out.addProperty("DS_CUSTOMER", Shop.shopName(data, c.CD_COMPANY, str(r, "CD_SHOP")));
        out.addProperty("DT_RFID", b == null ? str(r, "DT_BILL") : str(b, "DT_BILL"));
        out.addProperty("TEMP1", str(r, "TEMP1"));
        out.add("INFO", items);
        return out;
    }

    private JsonObject item(Call c, JsonObject line, JsonObject done) {
        String style = str(line, "CD_STYLE"), color = str(line, "CD_COLOR"), size = str(line, "CD_SIZE");
        boolean rfid = Wms.rfid(data, c.CD_COMPANY, style, color, size);
        JsonObject i = new JsonObject();
        i.addProperty("QT_TARGET", num(line, "QT_TARGET"));
        i.addProperty("QTY", done == null ? 0 : num(done, "QTY"));
        i.addProperty("YN_RFID", rfid);
        JsonArray list = array(line, "LIST").deepCopy();
        if (!rfid) {
            // a line without tags is counted under its barcode
            Map<String, String> barcode = data.first("BARCODE", "CD_COMPANY", c.CD_COMPANY, "CD_STYLE", style, "CD_COLOR", color, "CD_SIZE", size);
            list = new JsonArray();
            list.add(barcode == null ? style + color + size : barcode.get("DS_BARCODE"));
        }
        i.add("LIST", list);
        i.add("INSP_LIST", done == null || !rfid ? new JsonArray() : array(done, "LIST"));
        JsonObject s = WmsStock.item(style, color, size);
        s.add("INFO", i);
        return s;
    }

    /** UsList&lt;Bill&lt;Info_QtyTarget&gt;&gt;: the boxes sent in the range (requested ones for YN_ORDER "Y"). */
    private Object boxes(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject b : data.bills(WmsReturnHandler.WORK)) {
            if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY) || !str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER)
                    || !Shop.between(str(b, "DT_BILL"), c.param("DT_FROM"), c.param("DT_TO"))) continue;
            JsonObject r = returned(c, str(b, "CD_BILL"));
            if (r == null || "Y".equals(c.param("YN_ORDER")) == str(r, "TEMP1").isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("DT_BILL", str(b, "DT_BILL"));
            o.addProperty("CD_BILL", str(b, "CD_BILL"));
            o.addProperty("CD_CUSTOMER", str(r, "CD_SHOP"));
            o.addProperty("DS_CUSTOMER", Shop.shopName(data, c.CD_COMPANY, str(r, "CD_SHOP")));
            List<String> styles = new ArrayList<>();
            for (JsonElement d : array(b, "DETAILS")) if (!styles.contains(str(d.getAsJsonObject(), "CD_STYLE"))) styles.add(str(d.getAsJsonObject(), "CD_STYLE"));
            o.addProperty("DS_BILL", String.join(",", styles));
            JsonObject info = new JsonObject();
            info.addProperty("QT_TARGET", target(r));
            info.addProperty("QTY", num(b, "QTY"));
            o.add("INFO", info);
            a.add(o);
        }
        return a.size() == 0 ? Reply.noData("조회된 반품 검수 내역이 없습니다.") : a;
    }

    /** Bill&lt;UsList&lt;Map&lt;code, count&gt;&gt;&gt; (codes: tags, or a line's barcode with its count; TEMP0 "Y" forces) → Info_Apply. */
    private Object trans(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        String no = str(in, "CD_BILL");
        JsonObject r = returned(c, no);
        // a box registered by hand (TP_BILL "2") without a plan is the shop's (CD_TARGET) as read
        if (r == null && "2".equals(str(in, "TP_BILL")) && !str(in, "CD_TARGET").isEmpty()) r = head(no, str(in, "DT_BILL"), str(in, "CD_TARGET"), "");
        if (r == null) return Wms.apply(false, "반품 박스 정보가 없습니다. [" + no + "]", null);
        if (sent(c, no) != null) return Wms.apply(false, "이미 전송된 박스입니다.", null);
        Map<String, JsonObject> items = new LinkedHashMap<>();
        String unknown = WmsStock.gather(data, c.CD_COMPANY, array(in, "INFO"), items, true);
        if (unknown != null) return Wms.apply(false, "등록되지 않은 상품입니다. [" + unknown + "]", null);
        if (items.isEmpty()) return Wms.apply(false, "검수내역이 없습니다.", null);
        boolean differs = array(r, "LINES").size() > 0 && items.size() != array(r, "LINES").size();
        for (JsonElement e : array(r, "LINES")) {
            JsonObject l = e.getAsJsonObject(), d = items.get(str(l, "CD_STYLE") + "\t" + str(l, "CD_COLOR") + "\t" + str(l, "CD_SIZE"));
            differs |= d == null || num(d, "QTY") != num(l, "QT_TARGET");
        }
        if (differs && !"Y".equals(str(in, "TEMP0"))) return Wms.apply(true, "Y", null);
        JsonObject b = Shop.bill(c, str(in, "DT_BILL"), no);
        b.addProperty("CD_SHOP", str(r, "CD_SHOP"));
        b.addProperty("YN_CONFIRM", differs ? "Y" : "N");
        JsonArray details = new JsonArray();
        items.values().forEach(details::add);
        b.add("DETAILS", details);
        b.addProperty("QTY", items.values().stream().mapToInt(d -> num(d, "QTY")).sum());
        data.bills(WmsReturnHandler.WORK).add(b);
        Wms.IN.apply(data, c, b, 1);
        JsonObject info = new JsonObject();
        info.addProperty("CD_BILL", no);
        return Wms.apply(true, "전송이 완료되었습니다.", info);
    }

    private Object delete(Call c) throws Exception {
        JsonObject b = sent(c, str(c.json().getAsJsonObject(), "CD_BILL"));
        if (b == null) return Wms.apply(false, "전송된 반품 박스가 없습니다.", null);
        data.bills(WmsReturnHandler.WORK).remove(b);
        Wms.IN.apply(data, c, b, -1);
        return Wms.apply(true, "삭제가 완료되었습니다.", null);
    }
}
