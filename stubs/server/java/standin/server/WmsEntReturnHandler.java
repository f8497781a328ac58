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
 * wms/entReturn/… of the stand-in server (see {@link StandInServer}): goods the warehouse returns to
 * its suppliers, box by box (Form_Wms_EntReturn_Inspection, TP_WORK "1", against a supplier's return
 * order of wms_entreturn_order.tsv; Form_Wms_EntReturn_Inspection_ManualWork, TP_WORK "2", without one).
 * Against an order, a box may hold only the order's products and, with the boxes sent before, no more
 * than ordered; a box is taken once (one without a number gets one), takes its items out of the
 * warehouse's stock and is found again by its number (YN_EXIST); cancelling it puts them back.
 */
public class WmsEntReturnHandler extends Area {
    static final String WORK = "WMS_ENTRETURN";

    public WmsEntReturnHandler(Data data) {
        super(data);
        // ---- wms (common/form): enter-return inspection and manual work ----
        get("wms/entReturn/orderList/{DT_FROM}/{DT_TO}", this::orders);
        get("wms/entReturn/orderDetails/{DT_ORDER}/{CD_ORDER}", this::orderDetails);
        get("wms/entReturn/list/{DT_FROM}/{DT_TO}/{TP_WORK}", this::list);
        get("wms/entReturn/{TP_WORK}", this::box);
        post("wms/entReturn/PostTrans", this::trans);
        post("wms/entReturn/PostCancel", this::cancel);
        // ---- end wms (common/form) ----
    }

    private List<Map<String, String>> order(Call c, String dt, String no) {
        return data.rows("wms_entreturn_order", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", c.CD_CUSTOMER, "DT_ORDER", dt, "NO_ORDER", no);
    }

    /** The boxes sent against an order. */
    private List<JsonObject> boxes(Call c, String dt, String no) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : Shop.mine(data, c, WORK)) if (str(b, "DT_ORDER").equals(dt) && str(b, "NO_ORDER").equals(no) && !no.isEmpty()) out.add(b);
        return out;
    }

    private JsonObject sent(Call c, String box) {
        for (JsonObject b : Shop.mine(data, c, WORK)) if (str(b, "CD_BILL").equalsIgnoreCase(box)) return b;
        return null;
    }

    private Object orders(Call c) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (Map<String, String> r : data.rows("wms_entreturn_order", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", c.CD_CUSTOMER)) {
            if (!Shop.between(r.get("DT_ORDER"), c.param("DT_FROM"), c.param("DT_TO")) || !Shop.like(r.get("NO_ORDER"), c.param("boxId"))) continue;
            JsonObject o = out.computeIfAbsent(r.get("DT_ORDER") + r.get("NO_ORDER"), k -> {
                JsonObject n = new JsonObject();
                n.addProperty("DT_ORDER", r.get("DT_ORDER"));
                n.addProperty("NO_ORDER", r.get("NO_ORDER"));
                n.addProperty("CD_SUPPLIER", r.get("CD_SUPPLIER"));
                n.addProperty("DS_SUPPLIER", Shop.shopName(data, c.CD_COMPANY, r.get("CD_SUPPLIER")));
                n.addProperty("QT_TARGET", 0);
                return n;
            });
            o.addProperty("QT_TARGET", num(o, "QT_TARGET") + Integer.parseInt(r.get("QT_TARGET")));
        }
        JsonArray a = new JsonArray();
        out.values().forEach(a::add);
        return a.size() == 0 ? Reply.noData("조회된 반품의뢰가 없습니다.") : a;
    }

    /** The order's lines (with barcode and tag flag), then what earlier boxes returned of them (YN_EXIST "Y"); QT_BOX: the boxes sent. */
    private Object orderDetails(Call c) {
        String dt = c.param("DT_ORDER"), no = c.param("CD_ORDER");
        List<JsonObject> sent = boxes(c, dt, no);
        JsonArray a = new JsonArray();
        for (Map<String, String> r : order(c, dt, no)) {
            JsonObject o = line(c, r.get("CD_STYLE"), r.get("CD_COLOR"), r.get("CD_SIZE"), Integer.parseInt(r.get("QT_TARGET")), sent.size());
            a.add(o);
            for (JsonObject b : sent) {
                for (JsonElement e : array(b, "DETAILS")) {
                    JsonObject d = e.getAsJsonObject();
                    if (!WmsStock.key(Map.of("CD_STYLE", str(d, "CD_STYLE"), "CD_COLOR", str(d, "CD_COLOR"), "CD_SIZE", str(d, "CD_SIZE"))).equals(WmsStock.key(r))) continue;
                    for (JsonElement code : array(d, "LIST")) {
                        JsonObject x = o.deepCopy();
                        x.addProperty("YN_EXIST", "Y");
                        x.addProperty("CD_READUID", code.getAsString().length() == 32 ? code.getAsString() : "");
                        x.addProperty("QT_RETURN", code.getAsString().length() == 32 ? 1 : num(d, "QTY"));
                        a.add(x);
                    }
                }
            }
        }
        return a.size() == 0 ? Reply.noData("반품의뢰 상세 내역이 없습니다.") : a;
    }

    private JsonObject line(Call c, String style, String color, String size, int target, int boxes) {
        JsonObject o = WmsStock.item(style, color, size);
        Map<String, String> barcode = data.first("BARCODE", "CD_COMPANY", c.CD_COMPANY, "CD_STYLE", style, "CD_COLOR", color, "CD_SIZE", size);
        o.addProperty("QT_TARGET", target);
        o.addProperty("YN_RFID", Wms.rfid(data, c.CD_COMPANY, style, color, size) ? "Y" : "N");
        o.addProperty("DS_BARCODE", barcode == null ? "" : barcode.get("DS_BARCODE"));
        o.addProperty("YN_EXIST", "N");
        o.addProperty("QT_BOX", boxes);
        return o;
    }

    /** A sent box of the work type: one row per code read (CD_RFIDUID, QT_RETURN), with the box's and its order's keys. */
    private Object box(Call c) {
        JsonObject b = sent(c, c.param("boxId"));
        if (b == null || !str(b, "TP_WORK").equals(c.param("TP_WORK"))) return Reply.noData("반품 박스 정보가 없습니다.");
        List<JsonObject> all = boxes(c, str(b, "DT_ORDER"), str(b, "NO_ORDER"));
        Map<String, Integer> target = new LinkedHashMap<>();
        for (Map<String, String> r : order(c, str(b, "DT_ORDER"), str(b, "NO_ORDER"))) target.put(WmsStock.key(r), Integer.parseInt(r.get("QT_TARGET")));
        JsonArray a = new JsonArray();
        for (JsonElement e : array(b, "DETAILS")) {
            JsonObject d = e.getAsJsonObject();
            String k = WmsStock.key(Map.of("CD_STYLE", str(d, "CD_STYLE"), "CD_COLOR", str(d, "CD_COLOR"), "CD_SIZE", str(d, "CD_SIZE")));
            for (JsonElement code : array(d, "LIST")) {
                JsonObject o = line(c, str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"), target.getOrDefault(k, 0), all.size());
                o.addProperty("DT_ORDER", str(b, "DT_ORDER"));
                o.addProperty("NO_ORDER", str(b, "NO_ORDER"));
                o.addProperty("DT_RETURN", str(b, "DT_BILL"));
                o.addProperty("CD_RETURNBILL", str(b, "CD_BILL"));
                o.addProperty("CD_SUPPLIER", str(b, "CD_SUPPLIER"));
                o.addProperty("DS_SUPPLIER", Shop.shopName(data, c.CD_COMPANY, str(b, "CD_SUPPLIER")));
                o.addProperty("YN_EXIST", "Y");
                o.addProperty("CD_RFIDUID", code.getAsString());
                o.addProperty("QT_RETURN", code.getAsString().length() == 32 ? 1 : num(d, "QTY"));
                o.addProperty("QT_TOTAL", 0);
                o.addProperty("CD_READUID", "");
                a.add(o);
            }
        }
        return a;
    }

    private Object list(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject b : Shop.mine(data, c, WORK)) {
            if (!Shop.between(str(b, "DT_BILL"), c.param("DT_FROM"), c.param("DT_TO")) || !str(b, "TP_WORK").equals(c.param("TP_WORK"))
                    || !Shop.like(str(b, "CD_BILL"), c.param("boxId"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("DT_ENTRETURN", str(b, "DT_BILL"));
            o.addProperty("CD_ENTRETURNBILL", str(b, "CD_BILL"));
            o.addProperty("DS_SUPPLIER", Shop.shopName(data, c.CD_COMPANY, str(b, "CD_SUPPLIER")));
            o.addProperty("DT_ORDER", str(b, "DT_ORDER"));
            o.addProperty("NO_ORDER", str(b, "NO_ORDER"));
            List<String> styles = new ArrayList<>();
            for (JsonElement d : array(b, "DETAILS")) if (!styles.contains(str(d.getAsJsonObject(), "CD_STYLE"))) styles.add(str(d.getAsJsonObject(), "CD_STYLE"));
            JsonObject info = new JsonObject();
            info.addProperty("DS_STYLE", String.join(",", styles));
            info.addProperty("QTY", num(b, "QTY"));
            o.add("INFO", info);
            a.add(o);
        }
        return a.size() == 0 ? Reply.noData("조회된 반품 내역이 없습니다.") : a;
    }

    /** WmsEntReturn&lt;UsList&lt;Map&lt;code, count&gt;&gt;&gt; → Info_Apply&lt;WmsEntReturn&gt; {CD_ENTRETURNBILL, DS_BOXSEQ}. */
    private Object trans(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        String box = str(in, "CD_ENTRETURNBILL"), dt = str(in, "DT_ORDER"), no = str(in, "NO_ORDER");
        if (!box.isEmpty() && sent(c, box) != null) return Wms.apply(false, "이미 전송된 박스입니다. (" + box + ")", null);
        List<Map<String, String>> order = order(c, dt, no);
        if (!no.isEmpty() && order.isEmpty()) return Wms.apply(false, "반품의뢰 정보가 없습니다. (" + no + ")", null);
        Map<String, JsonObject> items = new LinkedHashMap<>();
        String unknown = WmsStock.gather(data, c.CD_COMPANY, array(in, "INFO"), items, false);
        if (unknown != null) return Wms.apply(false, "등록되지 않은 상품입니다. [" + unknown + "]", null);
        if (items.isEmpty()) return Wms.apply(false, "검수내역이 없습니다.", null);
        if (!order.isEmpty()) {
            List<JsonObject> before = boxes(c, dt, no);
            for (Map.Entry<String, JsonObject> i : items.entrySet()) {
                Map<String, String> line = order.stream().filter(r -> WmsStock.key(r).equals(i.getKey())).findFirst().orElse(null);
                if (line == null) return Wms.apply(false, "반품의뢰에 없는 상품입니다. (" + i.getKey().replace('\t', '-') + ")", null);
                int done = 0;
                for (JsonObject b : before) for (JsonElement d : array(b, "DETAILS")) if (WmsStock.key(Map.of("CD_STYLE", str(d.getAsJsonObject(), "CD_STYLE"),
                        "CD_COLOR", str(d.getAsJsonObject(), "CD_COLOR"), "CD_SIZE", str(d.getAsJsonObject(), "CD_SIZE"))).equals(i.getKey())) done += num(d.getAsJsonObject(), "QTY");
                if (done + num(i.getValue(), "QTY") > Integer.parseInt(line.get("QT_TARGET"))) {
                    return Wms.apply(false, "반품의뢰 수량을 초과합니다. (" + i.getKey().replace('\t', '-') + " 의뢰 " + line.get("QT_TARGET") + " / 반품 " + (done + num(i.getValue(), "QTY")) + ")", null);
                }
            }
        }
        String number = box.isEmpty() ? WmsStock.number("ER", 4) : box;
        JsonObject bill = Shop.bill(c, str(in, "DT_ENTRETURN"), number);
        bill.addProperty("TP_WORK", no.isEmpty() ? "2" : "1");
        bill.addProperty("DT_ORDER", dt);
        bill.addProperty("NO_ORDER", no);
        bill.addProperty("CD_SUPPLIER", str(in, "CD_SUPPLIER"));
        JsonArray details = new JsonArray();
        items.values().forEach(details::add);
        bill.add("DETAILS", details);
        bill.addProperty("QTY", items.values().stream().mapToInt(d -> num(d, "QTY")).sum());
        data.bills(WORK).add(bill);
        Wms.OUT.apply(data, c, bill, 1);
        JsonObject info = new JsonObject();
        info.addProperty("CD_ENTRETURNBILL", number);
        info.addProperty("DS_BOXSEQ", String.valueOf(boxes(c, dt, no).size()));
        return Wms.apply(true, "반품 처리되었습니다.", info);
    }

    private Object cancel(Call c) throws Exception {
        JsonObject b = sent(c, str(c.json().getAsJsonObject(), "CD_ENTRETURNBILL"));
        if (b == null) return Wms.apply(false, "전송된 반품 박스가 아닙니다.", null);
        data.bills(WORK).remove(b);
        Wms.OUT.apply(data, c, b, -1);
        return Wms.apply(true, "반품이 취소되었습니다.", null);
    }
}
