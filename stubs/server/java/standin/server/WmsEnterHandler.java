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
 * wms/enter/… of the stand-in server (see {@link StandInServer}): what the warehouse takes in.
 * <p>
 * Boxes (Form_Wms_EnterInspection_BoxWork, _ManualWork): the packed boxes a supplier ships are seeded in
 * wms_enter_box.tsv (their tags, or their quantities for boxes without tags); an inspection (TP_WORK "1")
 * is taken once per box, must hold only the box's products and tags of no other box, and, read other than
 * packed, only when the app confirms it (YN_CONFIRM "Y", after the server's offer); a manual registration
 * (TP_WORK "2") is for boxes that were not shipped to order. A taken box puts its items into the
 * warehouse's stock (WmsStock), reopens as inspected (YN_EXIST) and may be cancelled, which takes them out.
 * <p>
 * Barcode works (Form_Wms_EnterInspection_Barcode and its DaeHyun and Nepa variants, Data transmission):
 * see {@link Wms#barcodeTrans}; their transmitted list is read as Bill rows.
 */
public class WmsEnterHandler extends Area {
    static final String BOX = "WMS_ENTER_INSPECTION", BARCODE = "WMS_ENTER";

    public WmsEnterHandler(Data data) {
        super(data);
        // ---- wms (common/form): enter inspection by box and manual work, enter by barcode ----
        get("wms/enter", this::box);
        get("wms/enter/nonOrderBox", this::manualBox);
        get("wms/enter/list/{DT_FROM}/{DT_TO}", this::boxList);
        post("wms/enter/PostTrans", this::boxTrans);
        post("wms/enter/PostCancel", this::boxCancel);
        post("wms/enter/PostBarcodeTrans", c -> Wms.barcodeTrans(data, c, BARCODE, "EN", Wms.IN));
        post("wms/enter/deleteBarcodeList", c -> Wms.barcodeCancel(data, c, BARCODE, Wms.IN));
        get("wms/enter/GetBarcodeTransList/{DT_FROM}/{DT_TO}", this::barcodeList);
        // ---- end wms (common/form) ----
    }

    private List<Map<String, String>> packed(Call c, String box) {
        return data.rows("wms_enter_box", "CD_COMPANY", c.CD_COMPANY, "BOX_ID", box);
    }

    private JsonObject taken(Call c, String box) {
        for (JsonObject b : data.bills(BOX)) {
            if (str(b, "CD_COMPANY").equals(c.CD_COMPANY) && str(b, "BOX_ID").equals(box)) return b;
        }
        return null;
    }

    private static String key(String style, String color, String size) {
        return style + "\t" + color + "\t" + size;
    }

    /** WmsEnter&lt;UsList&lt;Scs&lt;TargetAndInspUids&gt;&gt;&gt;: the packed box, with what was inspected once taken. */
    private Object box(Call c) {
        String box = c.param("boxId");
        List<Map<String, String>> rows = packed(c, box);
        JsonObject bill = taken(c, box);
        if (rows.isEmpty() && bill == null) return Reply.noData("박스 정보가 없습니다. (" + box + ")");
        return enter(c, box, rows, bill);
    }

    /** A box registered by hand earlier; a box that was shipped to order belongs to the inspection screen. */
    private Object manualBox(Call c) {
        String box = c.param("boxId");
        JsonObject bill = taken(c, box);
        if (bill != null && "2".equals(str(bill, "TP_WORK"))) return enter(c, box, List.of(), bill);
        return Reply.noData(packed(c, box).isEmpty() && bill == null ? "등록된 박스가 아닙니다." : "입고검수 대상 박스입니다.");
    }

    private JsonObject enter(Call c, String box, List<Map<String, String>> rows, JsonObject bill) {
        Map<String, JsonObject> lines = new LinkedHashMap<>();
        boolean rfid = bill != null ? bill.get("YN_RFIDBOX").getAsBoolean() : "Y".equals(rows.get(0).get("YN_RFIDBOX"));
        for (Map<String, String> r : rows) {
            JsonObject info = line(lines, r.get("CD_STYLE"), r.get("CD_COLOR"), r.get("CD_SIZE"));
            info.addProperty("TARGET_QTY", num(info, "TARGET_QTY") + Integer.parseInt(r.get("QTY")));
            if (!r.get("CD_RFIDUID").isEmpty()) info.getAsJsonArray("TARGET_UIDS").add(r.get("CD_RFIDUID"));
        }
        if (bill != null) {
            for (JsonElement e : array(bill, "DETAILS")) {
                JsonObject d = e.getAsJsonObject(), info = line(lines, str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"));
                info.addProperty("INSP_QTY", num(d, "QTY"));
                info.add("INSP_UIDS", array(d, "UIDS"));
            }
        }
        Map<String, String> head = rows.isEmpty() ? null : rows.get(0);
        JsonObject o = new JsonObject();
        o.addProperty("YN_EXIST", bill != null);
        o.addProperty("YN_RFIDBOX", rfid);
        o.addProperty("BOX_ID", box);
        o.addProperty("CD_SUPPLIER", head != null ? head.get("CD_SUPPLIER") : str(bill, "CD_SUPPLIER"));
        o.addProperty("DS_SUPPLIER", Shop.shopName(data, c.CD_COMPANY, str(o, "CD_SUPPLIER")));
        o.addProperty("NO_ORDER", head != null ? head.get("NO_ORDER") : str(bill, "NO_ORDER"));
        o.addProperty("DT_PREENT", head != null ? head.get("DT_PREENT") : "");
        o.addProperty("TP_WORK", bill != null ? str(bill, "TP_WORK") : "1");
        if (bill != null) o.addProperty("DT_RFIDENT", str(bill, "DT_BILL"));
        JsonArray info = new JsonArray();
        lines.values().forEach(info::add);
        o.add("INFO", info);
        return o;
    }

    private static JsonObject line(Map<String, JsonObject> lines, String style, String color, String size) {
        JsonObject scs = lines.computeIfAbsent(key(style, color, size), k -> {
            JsonObject s = Shop.detail(style, color, size, 0);
            s.remove("QTY");
            JsonObject info = new JsonObject();
            info.addProperty("TARGET_QTY", 0);
            info.addProperty("INSP_QTY", 0);
            info.add("TARGET_UIDS", new JsonArray());
            info.add("INSP_UIDS", new JsonArray());
            s.add("INFO", info);
            return s;
        });
        return scs.getAsJsonObject("INFO");
    }

    /** WmsEnter&lt;UsList&lt;Scs&lt;UsList&lt;String&gt;&gt;&gt;&gt;: each line's tags, or its quantity as text for boxes without tags. */
    private Object boxTrans(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        String box = str(in, "BOX_ID"), tpWork = str(in, "TP_WORK");
        boolean rfid = in.has("YN_RFIDBOX") && in.get("YN_RFIDBOX").getAsBoolean();
        List<Map<String, String>> rows = packed(c, box);
        JsonObject offer = new JsonObject();
        String msg = null;
        if (box.isEmpty()) msg = "박스번호가 없습니다.";
        else if (taken(c, box) != null) msg = "이미 입고 처리된 박스입니다. (" + box + ")";
        else if ("1".equals(tpWork) && rows.isEmpty()) msg = "박스 정보가 없습니다. (" + box + ")";
        else if ("2".equals(tpWork) && !rows.isEmpty()) msg = "입고검수 대상 박스는 수기등록할 수 없습니다.";
        JsonArray details = new JsonArray();
        Map<String, Integer> read = new LinkedHashMap<>();
        for (JsonElement e : msg == null ? array(in, "INFO") : new JsonArray()) {
            JsonObject l = e.getAsJsonObject();
            String style = str(l, "CD_STYLE"), color = str(l, "CD_COLOR"), size = str(l, "CD_SIZE");
            if (Shop.style(data, c.CD_COMPANY, style, color, size) == null) {
                msg = "등록되지 않은 상품입니다. (" + style + "-" + color + "-" + size + ")";
                break;
            }
            JsonArray uids = new JsonArray();
            int qty = 0;
            for (JsonElement ce : array(l, "INFO")) {
                String code = ce.getAsString();
                if (!rfid) {
                    qty += code.matches("\\d+") ? Integer.parseInt(code) : 0;
                    continue;
                }
                Map<String, String> p = WmsStock.product(data, c.CD_COMPANY, code);
                String other = otherBox(c, box, code);
                if (p == null || !key(style, color, size).equals(key(p.get("CD_STYLE"), p.get("CD_COLOR"), p.get("CD_SIZE")))) msg = "상품 정보가 다른 태그입니다. (" + code + ")";
                else if (other != null) msg = "다른 박스(" + other + ")의 태그입니다. (" + code + ")";
                if (msg != null) break;
                uids.add(code);
                qty++;
            }
            if (msg != null) break;
            JsonObject d = Shop.detail(style, color, size, qty);
            d.add("UIDS", uids);
            details.add(d);
            read.merge(key(style, color, size), qty, Integer::sum);
        }
        if (msg == null && "1".equals(tpWork) && !"Y".equals(str(in, "YN_CONFIRM"))) {
            Map<String, Integer> target = new LinkedHashMap<>();
            for (Map<String, String> r : rows) target.merge(key(r.get("CD_STYLE"), r.get("CD_COLOR"), r.get("CD_SIZE")), Integer.parseInt(r.get("QTY")), Integer::sum);
            List<String> diff = new ArrayList<>();
            for (String k : union(target, read)) {
                int t = target.getOrDefault(k, 0), q = read.getOrDefault(k, 0);
                if (t != q) diff.add(k.replace('\t', '-') + " 입고 " + t + " / 검수 " + q);
            }
            if (!diff.isEmpty()) {
                msg = "입고 수량과 검수 수량이 다릅니다.\n" + String.join("\n", diff);
                offer.addProperty("YN_CONFIRM", "Y");
            }
        }
        if (msg != null) return Wms.apply(false, msg, offer);
        JsonObject bill = Shop.bill(c, str(in, "DT_RFIDENT"), box);
        bill.addProperty("BOX_ID", box);
        bill.addProperty("TP_WORK", tpWork);
        bill.addProperty("YN_RFIDBOX", rfid);
        bill.addProperty("CD_SUPPLIER", str(in, "CD_SUPPLIER"));
        bill.addProperty("NO_ORDER", rows.isEmpty() ? "" : rows.get(0).get("NO_ORDER"));
        bill.addProperty("DT_ORDER", rows.isEmpty() ? "" : rows.get(0).get("DT_ORDER"));
        bill.addProperty("YN_CONFIRM", str(in, "YN_CONFIRM").equals("Y") ? "Y" : "N");
        bill.addProperty("QTY", read.values().stream().mapToInt(Integer::intValue).sum());
        bill.add("DETAILS", details);
        data.bills(BOX).add(bill);
        Wms.IN.apply(data, c, bill, 1);
        JsonObject taken = in.deepCopy();
        taken.addProperty("YN_EXIST", true);
        return Wms.apply(true, "입고 처리되었습니다. (" + box + ")", taken);
    }

    private static List<String> union(Map<String, Integer> a, Map<String, Integer> b) {
        List<String> keys = new ArrayList<>(a.keySet());
        for (String k : b.keySet()) if (!keys.contains(k)) keys.add(k);
        return keys;
    }

    /** The other packed or taken box a tag belongs to, or null. */
    private String otherBox(Call c, String box, String code) {
        Map<String, String> packedIn = data.first("wms_enter_box", "CD_COMPANY", c.CD_COMPANY, "CD_RFIDUID", code);
        if (packedIn != null && !packedIn.get("BOX_ID").equals(box)) return packedIn.get("BOX_ID");
        for (JsonObject b : data.bills(BOX)) {
            if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY) || str(b, "BOX_ID").equals(box)) continue;
            for (JsonElement d : array(b, "DETAILS")) {
                if (array(d.getAsJsonObject(), "UIDS").contains(new com.google.gson.JsonPrimitive(code))) return str(b, "BOX_ID");
            }
        }
        return null;
    }

    private Object boxCancel(Call c) throws Exception {
        JsonObject bill = taken(c, str(c.json().getAsJsonObject(), "BOX_ID"));
        if (bill == null) return Wms.apply(false, "입고 처리된 박스가 아닙니다.", null);
        data.bills(BOX).remove(bill);
        Wms.IN.apply(data, c, bill, -1);
        return Wms.apply(true, "입고가 취소되었습니다. (" + str(bill, "BOX_ID") + ")", null);
    }

    /** UsList&lt;WmsEnter&lt;Info_DsStyleQty&gt;&gt;: the boxes taken in the range by inspection ("1") or by hand ("2"). */
    private Object boxList(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject b : data.bills(BOX)) {
            if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY) || !Shop.between(str(b, "DT_BILL"), c.param("DT_FROM"), c.param("DT_TO"))
                    || !str(b, "TP_WORK").equals(c.param("tpGubun")) || !Shop.like(str(b, "BOX_ID"), c.param("boxId"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("DT_RFIDENT", str(b, "DT_BILL"));
            o.addProperty("BOX_ID", str(b, "BOX_ID"));
            o.addProperty("NO_ORDER", str(b, "NO_ORDER"));
            o.addProperty("DS_SUPPLIER", Shop.shopName(data, c.CD_COMPANY, str(b, "CD_SUPPLIER")));
            o.add("INFO", Wms.styleQty(b));
            a.add(o);
        }
        return a.size() == 0 ? Reply.noData("조회된 입고 내역이 없습니다.") : a;
    }

    /** UsList&lt;Bill&gt;: the sent barcode works as the transmitted list reads them. */
    private Object barcodeList(Call c) {
        JsonArray a = new JsonArray();
        for (JsonElement e : Wms.barcodeList(data, c, BARCODE)) {
            JsonObject b = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("TP_BILL", str(b, "DS_WORK"));
            o.addProperty("DT_BILL", str(b, "DT_BILL"));
            o.addProperty("CD_BILL", str(b, "CD_BILL"));
            o.addProperty("CD_CUSTOMER", str(b, "CD_ACCOUNT"));
            o.addProperty("DS_CUSTOMER", Shop.shopName(data, c.CD_COMPANY, str(b, "CD_ACCOUNT")));
            o.addProperty("TEMP0", str(b, "CD_WAREHOUSE"));
            o.addProperty("TOTAL_QTY", num(b, "QTY"));
            o.addProperty("DT_TRANS", str(b, "DT_TRANS"));
            o.addProperty("DS_BILL", str(b, "DS_TRANS"));
            o.addProperty("TEMP1", str(b, "NO_WAYBILL"));
            o.addProperty("TEMP2", str(b, "DS_REMARK"));
            o.addProperty("TEMP3", str(b, "CD_SENDBILL"));
            o.addProperty("TEMP4", str(b, "TP_WORK"));
            o.addProperty("DT_TARGET", str(b, "REF_DT_YYMMDD"));
            o.addProperty("CD_TARGET", str(b, "REF_CD_BILLNO"));
            o.addProperty("DS_TARGET", str(b, "REF_SEQ"));
            a.add(o);
        }
        return a;
    }
}
