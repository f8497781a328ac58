package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Shop.num;
import static standin.server.Shop.str;

/**
 * wms/delivery/… of the stand-in server (see {@link StandInServer}): what the warehouse ships.
 * <p>
 * Waybills (Form_Wms_DeliveryInspection_BoxWork, _ManualWork; and, through {@link #waybill} and the
 * others, Form_Wms_Online_DeliveryInspection in WmsOnlineDeliveryHandler): the boxes to ship are seeded
 * in wms_delivery_box.tsv (YN_ONLINE "Y": online orders) with their target quantities. An inspection is
 * taken once per waybill; a tag shipped on another waybill is refused; read other than planned (products
 * of no line, short or over), it is taken only when the app confirms it (YN_CONFIRM "Y", after the
 * server's offer); a waybill registered by hand (TP_MACHINE "3") must not be a planned one. A taken
 * waybill takes its items out of the warehouse's stock (WmsStock), reopens as inspected (YN_EXIST) and
 * may be deleted, which puts them back.
 * <p>
 * Barcode works (Form_AbstWms_DeliveryInspection_Barcode's screens, Data transmission): see {@link BarcodeBills}.
 */
public class WmsDeliveryHandler extends Area {
    static final String WAYBILL = "WMS_DELIVERY_INSPECTION", ONLINE = "WMS_ONLINE_DELIVERY", BARCODE = "WMS_DELIVERY";

    public WmsDeliveryHandler(Data data) {
        super(data);
        // ---- wms (common/form): delivery inspection by box and manual work, delivery by barcode ----
        get("wms/delivery", c -> waybill(data, c, false, c.param("waybill")));
        get("wms/delivery/list/{DT_DATE}", c -> list(data, c, false));
        get("wms/delivery/otherList/{DT_DATE}", this::otherList);
        post("wms/delivery/trans", c -> trans(data, c, false));
        post("wms/delivery/delete", c -> delete(data, c, false));
        // ---- end wms (common/form) ----
        // --- delivery inspection by barcode (common Form_AbstWms_DeliveryInspection_Barcode's screens: bobsangRFID
        // Form_Wms_DeliveryInspection_Nepa, _DaeHyun, pat Form_Wms_DeliveryInspection; sent, listed and cancelled
        // from Data transmission) ---
        post("wms/delivery/PostBarcodeTrans", c -> PatBarcodeWork.trans(c, BarcodeBills.DELIVERY, "DB", (call, send, bill) -> BarcodeBills.keep(call, send, bill, -1)));
        post("wms/delivery/deleteBarcodeList", c -> PatBarcodeWork.cancel(c, BarcodeBills.DELIVERY, (call, send, bill) -> BarcodeBills.undo(call, bill, -1)));
        get("wms/delivery/GetBarcodeTransList/{DT_FROM}/{DT_TO}", c -> BarcodeBills.list(c, BarcodeBills.DELIVERY));
        // --- end of the delivery inspection by barcode ---
    }

    private static String work(boolean online) {
        return online ? ONLINE : WAYBILL;
    }

    static List<Map<String, String>> planned(Data data, Call c, boolean online, String waybill) {
        return data.rows("wms_delivery_box", "CD_COMPANY", c.CD_COMPANY, "NO_WAYBILL", waybill, "YN_ONLINE", online ? "Y" : "N");
    }

    static JsonObject taken(Data data, Call c, boolean online, String waybill) {
        for (JsonObject b : data.bills(work(online))) {
            if (str(b, "CD_COMPANY").equals(c.CD_COMPANY) && str(b, "NO_WAYBILL").equals(waybill)) return b;
        }
        return null;
    }

    private static String key(String style, String color, String size) {
        return style + "\t" + color + "\t" + size;
    }

    /** WmsDelivery (WmsOnlineDelivery) &lt;UsList&lt;Scs&lt;Info_ListQty&gt;&gt;&gt;: the planned lines, with what was read once taken. */
    static Object waybill(Data data, Call c, boolean online, String waybill) {
        List<Map<String, String>> rows = planned(data, c, online, waybill);
        JsonObject bill = taken(data, c, online, waybill);
        if (rows.isEmpty() && bill == null) return Reply.noData("출고 정보가 없습니다. (" + waybill + ")");
        return delivery(data, c, online, waybill, rows, bill);
    }

    private static JsonObject delivery(Data data, Call c, boolean online, String waybill, List<Map<String, String>> rows, JsonObject bill) {
        Map<String, JsonObject> lines = new LinkedHashMap<>();
        for (Map<String, String> r : rows) {
            JsonObject info = line(data, c, lines, r.get("CD_STYLE"), r.get("CD_COLOR"), r.get("CD_SIZE"));
            info.addProperty("QT_TARGET", num(info, "QT_TARGET") + Integer.parseInt(r.get("QT_TARGET")));
        }
        if (bill != null) {
            for (JsonElement e : array(bill, "DETAILS")) {
                JsonObject d = e.getAsJsonObject(), info = line(data, c, lines, str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"));
                info.addProperty("QTY", num(d, "QTY"));
                info.add("LIST", array(d, "LIST"));
            }
        }
        Map<String, String> head = rows.isEmpty() ? null : rows.get(0);
        String shop = head != null ? head.get("CD_SHOP") : str(bill, "CD_SHOP");
        JsonObject o = new JsonObject();
        o.addProperty("YN_EXIST", bill != null);
        o.addProperty("NO_WAYBILL", waybill);
        o.addProperty("CD_SHOP", shop);
        o.addProperty("DS_SHOP", Shop.shopName(data, c.CD_COMPANY, shop));
        o.addProperty("TP_MACHINE", bill != null ? str(bill, "TP_MACHINE") : "1");
        o.addProperty("TP_ASSORT", head != null ? head.get("TP_ASSORT") : "S");
        o.addProperty("CD_BRAND", head != null ? head.get("CD_BRAND") : "");
        o.addProperty(online ? "CD_GATEBILL" : "CD_DELIVERYBILL", head != null ? head.get("CD_DELIVERYBILL") : str(bill, "CD_SENDBILL"));
        o.addProperty(online ? "DT_DELIVERY" : "DT_PAS", head != null ? head.get("DT_PAS") : "");
        if (bill != null) o.addProperty(online ? "DT_WORK" : "DT_RFID", str(bill, "DT_BILL"));
        JsonArray info = new JsonArray();
        lines.values().forEach(info::add);
        o.add("INFO", info);
        return o;
    }

    private static JsonObject line(Data data, Call c, Map<String, JsonObject> lines, String style, String color, String size) {
        return lines.computeIfAbsent(key(style, color, size), k -> {
            JsonObject s = Shop.detail(style, color, size, 0);
            s.remove("QTY");
            JsonObject info = new JsonObject();
            info.addProperty("QT_TARGET", 0);
            info.addProperty("QTY", 0);
            info.addProperty("YN_RFID", Wms.rfid(data, c.CD_COMPANY, style, color, size));
            info.add("LIST", new JsonArray());
            s.add("INFO", info);
            return s;
        }).getAsJsonObject("INFO");
    }

    /** The waybill's reads: INFO is a list of {code: quantity} (a tag counts 1, a barcode the line's quantity). */
    static Object trans(Data data, Call c, boolean online) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        String waybill = str(in, "NO_WAYBILL");
        boolean manual = "3".equals(str(in, "TP_MACHINE"));
        List<Map<String, String>> rows = planned(data, c, online, waybill);
        String shop = rows.isEmpty() ? str(in, "CD_SHOP") : rows.get(0).get("CD_SHOP");
        JsonObject offer = new JsonObject();
        String msg = null;
        if (waybill.isEmpty()) msg = "운송장번호가 없습니다.";
        else if (taken(data, c, online, waybill) != null) msg = "이미 출고 처리된 운송장입니다. (" + waybill + ")";
        else if (manual && !rows.isEmpty()) msg = "출고 예정 운송장은 수기출고등록 할 수 없습니다.";
        else if (!manual && rows.isEmpty() && !online) msg = "출고 정보가 없습니다. (" + waybill + ")";
        else if (shop.isEmpty()) msg = "매장을 선택해주세요.";
        Map<String, JsonObject> details = new LinkedHashMap<>();
        for (JsonElement e : msg == null ? array(in, "INFO") : new JsonArray()) {
            for (Map.Entry<String, JsonElement> read : e.getAsJsonObject().entrySet()) {
                String code = read.getKey();
                Map<String, String> p = WmsStock.product(data, c.CD_COMPANY, code);
                String other = code.length() == 32 ? shippedOn(data, c, code) : null;
                if (p == null) msg = "등록되지 않은 상품입니다. (" + code + ")";
                else if (other != null) msg = "이미 출고된 태그입니다. (" + other + ": " + code + ")";
                if (msg != null) break;
                JsonObject d = details.computeIfAbsent(key(p.get("CD_STYLE"), p.get("CD_COLOR"), p.get("CD_SIZE")), k -> {
                    JsonObject n = Shop.detail(p.get("CD_STYLE"), p.get("CD_COLOR"), p.get("CD_SIZE"), 0);
                    n.add("LIST", new JsonArray());
                    return n;
                });
                d.addProperty("QTY", num(d, "QTY") + read.getValue().getAsInt());
                d.getAsJsonArray("LIST").add(code);
            }
            if (msg != null) break;
        }
        if (msg == null && !manual && !rows.isEmpty() && !"Y".equals(str(in, "YN_CONFIRM"))) {
            Map<String, Integer> target = new LinkedHashMap<>();
            for (Map<String, String> r : rows) target.merge(key(r.get("CD_STYLE"), r.get("CD_COLOR"), r.get("CD_SIZE")), Integer.parseInt(r.get("QT_TARGET")), Integer::sum);
            List<String> diff = new ArrayList<>();
            for (String k : target.keySet()) {
                int q = details.containsKey(k) ? num(details.get(k), "QTY") : 0;
                if (q != target.get(k)) diff.add(k.replace('\t', '-') + " 출고 " + target.get(k) + " / 검수 " + q);
            }
            for (String k : details.keySet()) if (!target.containsKey(k)) diff.add(k.replace('\t', '-') + " 출고 대상이 아닌 상품");
            if (!diff.isEmpty()) {
                msg = "출고 대비 검수 수량이 상이합니다.\n" + String.join("\n", diff);
                offer.addProperty("YN_CONFIRM", "Y");
            }
        }
        if (msg != null) return Wms.apply(false, msg, offer);
        String date = online ? str(in, "DT_WORK") : str(in, "DT_RFID");
        JsonObject bill = Shop.bill(c, date, waybill);
        String server = rows.isEmpty() ? WmsStock.number(online ? "OG" : "DB", 4) : rows.get(0).get("CD_DELIVERYBILL");
        bill.addProperty("NO_WAYBILL", waybill);
        bill.addProperty("CD_SHOP", shop);
        bill.addProperty("TP_MACHINE", manual ? "3" : online ? "2" : "1");
        bill.addProperty("CD_SENDBILL", server);
        bill.addProperty("YN_CONFIRM", "Y".equals(str(in, "YN_CONFIRM")) ? "Y" : "N");
        JsonArray list = new JsonArray();
        details.values().forEach(list::add);
        bill.add("DETAILS", list);
        bill.addProperty("QTY", details.values().stream().mapToInt(d -> num(d, "QTY")).sum());
        data.bills(work(online)).add(bill);
        Wms.OUT.apply(data, c, bill, 1);
        JsonObject result = delivery(data, c, online, waybill, rows, bill);
        if (online) {
            result.addProperty("CD_GATEBILL", server);
            result.addProperty("DS_BOXSEQ", waybill);
        }
        return Wms.apply(true, "출고 처리되었습니다.", result);
    }

    /** The waybill on which a tag was shipped, or null. */
    private static String shippedOn(Data data, Call c, String code) {
        for (String work : new String[]{WAYBILL, ONLINE}) {
            for (JsonObject b : data.bills(work)) {
                if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY)) continue;
                for (JsonElement d : array(b, "DETAILS")) {
                    if (array(d.getAsJsonObject(), "LIST").contains(new JsonPrimitive(code))) return str(b, "NO_WAYBILL");
                }
            }
        }
        return null;
    }

    static Object delete(Data data, Call c, boolean online) throws Exception {
        JsonObject bill = taken(data, c, online, str(c.json().getAsJsonObject(), "NO_WAYBILL"));
        if (bill == null) return Wms.apply(false, "출고 처리된 운송장이 아닙니다.", null);
        data.bills(work(online)).remove(bill);
        Wms.OUT.apply(data, c, bill, -1);
        return Wms.apply(true, "출고가 삭제되었습니다. (" + str(bill, "NO_WAYBILL") + ")", null);
    }

    /** The waybills inspected on a date: WmsDelivery (WmsOnlineDelivery) &lt;Info_DsStyleQty&gt;. */
    static Object list(Data data, Call c, boolean online) {
        JsonArray a = new JsonArray();
        for (JsonObject b : data.bills(work(online))) {
            if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY) || !str(b, "DT_BILL").equals(c.param("DT_DATE"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty(online ? "DT_WORK" : "DT_RFID", str(b, "DT_BILL"));
            o.addProperty("NO_WAYBILL", str(b, "NO_WAYBILL"));
            o.addProperty("CD_SHOP", str(b, "CD_SHOP"));
            o.addProperty("DS_SHOP", Shop.shopName(data, c.CD_COMPANY, str(b, "CD_SHOP")));
            o.addProperty("TP_MACHINE", str(b, "TP_MACHINE"));
            o.add("INFO", summary(data, c, online, b));
            a.add(o);
        }
        return a.size() == 0 ? Reply.noData("조회된 출고 내역이 없습니다.") : a;
    }

    private static JsonObject summary(Data data, Call c, boolean online, JsonObject b) {
        JsonObject info = Wms.styleQty(b);
        info.addProperty("QT_TARGET", planned(data, c, online, str(b, "NO_WAYBILL")).stream().mapToInt(r -> Integer.parseInt(r.get("QT_TARGET"))).sum());
        return info;
    }

    /** Other shipments planned for a date (DT_PAS) and not inspected yet. */
    private Object otherList(Call c) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (Map<String, String> r : data.rows("wms_delivery_box", "CD_COMPANY", c.CD_COMPANY, "DT_PAS", c.param("DT_DATE"), "YN_ONLINE", "N")) {
            if (taken(data, c, false, r.get("NO_WAYBILL")) != null) continue;
            JsonObject o = out.computeIfAbsent(r.get("NO_WAYBILL"), k -> {
                JsonObject n = new JsonObject();
                n.addProperty("DT_PAS", r.get("DT_PAS"));
                n.addProperty("NO_WAYBILL", k);
                n.addProperty("CD_SHOP", r.get("CD_SHOP"));
                n.addProperty("DS_SHOP", Shop.shopName(data, c.CD_COMPANY, r.get("CD_SHOP")));
                JsonObject info = new JsonObject();
                info.addProperty("QT_TARGET", 0);
                n.add("INFO", info);
                return n;
            });
            JsonObject info = o.getAsJsonObject("INFO");
            info.addProperty("QT_TARGET", num(info, "QT_TARGET") + Integer.parseInt(r.get("QT_TARGET")));
        }
        JsonArray a = new JsonArray();
        out.values().forEach(a::add);
        return a.size() == 0 ? Reply.noData("조회된 출고 예정이 없습니다.") : a;
    }
}
