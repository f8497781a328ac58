package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Shop.str;

/**
 * wms/location/… of the stand-in server (see {@link StandInServer}).
 */
public class WmsLocationHandler extends Area {
    public WmsLocationHandler(Data data) {
        super(data);
        // --- location move (bobsangRFID Form_Wms_Location_Move, _Nepa, and the move-out of Form_Wms_Stock_Inquiry_Nepa):
        // a move out of a location (CD_TYPE1 "1") takes its items out of that location's stock under a new work number;
        // a move in (CD_TYPE1 "2") puts what a work moved out into the location in CD_BRAND ---
        get("wms/location/GetLocationStock", this::locationStock);
        get("wms/location/GetDeliveryList", c -> moving(c, c.param("cdWorkBill"), c.param("dtWork"), "", "", ""));
        get("wms/location/GetDeliveryListWithProduct", c -> moving(c, "", "", c.param("cdStyle"), c.param("cdColor"), c.param("cdSize")));
        post("wms/location/PostBarcodeTrans", this::trans);
        // --- end of the location move ---
        // --- location move by RFID and its inquiry (common/form Form_Wms_Location_Move_Rfid, Form_Wms_Location_Move_Inquiry):
        // locations of wms_location.tsv; a move takes its items from TEMP0 to TEMP2 and is kept, done both ways, as a
        // WMS_LOCATION_MOVE work, which the inquiry lists by its out (CD_TYPE1 "1") or in (CD_TYPE1 "2") location ---
        get("wms/location/searchLocation", this::searchLocation);
        get("wms/location/getStock/{dsSearch}", this::stock);
        post("wms/location/rfidLocation", this::rfidLocation);
        post("wms/location/trans", this::rfidTrans);
        post("wms/location/delivery/list", c -> moves(c, "1"));
        post("wms/location/enter/list", c -> moves(c, "2"));
        get("wms/location/delivery/list/detail/{TP_WORK}/{CD_WAREHOUSE}/{CD_TYPE1}/{CD_TYPE2}/{CD_BILL}", this::moveDetail);
        get("wms/location/enter/list/detail/{TP_WORK}/{CD_WAREHOUSE}/{CD_TYPE1}/{CD_TYPE2}/{CD_BILL}", this::moveDetail);
        // --- end of the location move by RFID ---
    }

    static final String WORK = "WMS_LOCATION_MOVE";

    /** GetLocationStock?cdLocation&amp;cdStyle: the caller's stock at a location, or of a style. */
    private Object locationStock(Call c) {
        JsonArray out = new JsonArray();
        for (Map<String, String> s : WmsStock.rows(data, c.CD_COMPANY, c.CD_CUSTOMER, c.param("cdLocation"), "", "", "")) {
            if (Integer.parseInt(s.get("QTY")) <= 0 || !Shop.like(s.get("CD_STYLE"), c.param("cdStyle"))) continue;
            JsonObject r = WmsStock.item(s.get("CD_STYLE"), s.get("CD_COLOR"), s.get("CD_SIZE"));
            r.addProperty("CD_LOC", s.get("CD_LOC"));
            r.addProperty("QT_STOCK", Integer.parseInt(s.get("QTY")));
            out.add(r);
        }
        return out.size() == 0 ? Reply.noData("로케이션 재고가 없습니다.") : out;
    }

    /** The lines of the caller's works still moving (QT_OUT moved out, QT_IN moved in, QT_LOC left to move in). */
    private Object moving(Call c, String work, String day, String style, String color, String size) {
        JsonArray out = new JsonArray();
        for (JsonObject b : data.bills(WORK)) {
            if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY) || !str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER)
                    || !(work.isEmpty() || str(b, "CD_BILL").equalsIgnoreCase(work)) || !(day.isEmpty() || work.length() > 0 || str(b, "DT_BILL").equals(day))) continue;
            for (JsonElement e : array(b, "LINES")) {
                JsonObject l = e.getAsJsonObject();
                int left = Shop.num(l, "QT_OUT") - Shop.num(l, "QT_IN");
                if (left <= 0 || !(style.isEmpty() || str(l, "CD_STYLE").equals(style)) || !(color.isEmpty() || str(l, "CD_COLOR").equals(color))
                        || !(size.isEmpty() || str(l, "CD_SIZE").equals(size))) continue;
                JsonObject r = l.deepCopy();
                r.addProperty("CD_OUTBILL", str(b, "CD_BILL"));
                r.addProperty("DT_OUTLOC", str(b, "DT_BILL"));
                r.addProperty("QT_LOC", left);
                out.add(r);
            }
        }
        return out.size() == 0 ? Reply.noData("이동 중인 상품이 없습니다.") : out;
    }

    private JsonObject work(Call c, String no) {
        for (JsonObject b : data.bills(WORK)) {
            if (str(b, "CD_COMPANY").equals(c.CD_COMPANY) && str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER) && str(b, "CD_BILL").equalsIgnoreCase(no)) return b;
        }
        return null;
    }

    /** UsList&lt;BarcodeSend&lt;UsList&lt;Product&lt;Info_Location&gt;&gt;&gt;&gt; → UsList&lt;BarcodeSend&lt;Info_Apply&lt;String&gt;&gt;&gt;. */
    private Object trans(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject send = e.getAsJsonObject();
            String msg = "1".equals(str(send, "CD_TYPE1")) ? moveOut(c, send) : "3".equals(str(send, "CD_TYPE1")) || !entersAny(send) ? moveAcross(c, send) : moveIn(c, send);
            send.add("INFO", Wms.apply(msg == null, msg == null ? "전송이 완료 됐습니다." : msg, new JsonPrimitive(Shop.now())));
            out.add(send);
        }
        return out;
    }

    private String moveOut(Call c, JsonObject send) {
        String warehouse = str(send, "CD_WAREHOUSE").isEmpty() ? c.CD_CUSTOMER : str(send, "CD_WAREHOUSE");
        JsonArray lines = new JsonArray();
        for (JsonElement e : array(send, "INFO")) {
            JsonObject p = e.getAsJsonObject(), info = p.getAsJsonObject("INFO");
            int qty = Shop.num(info, "qtDeli");
            String loc = str(info, "cdDeliLocation");
            if (qty <= 0) continue;
            if (WmsStock.qty(data, c.CD_COMPANY, warehouse, loc, str(p, "style"), str(p, "color"), str(p, "size")) < qty) {
                return "로케이션 재고가 부족합니다. [" + loc + " " + str(p, "style") + str(p, "color") + str(p, "size") + "]";
            }
            JsonObject l = WmsStock.item(str(p, "style"), str(p, "color"), str(p, "size"));
            l.addProperty("CD_OUTLOC", loc.replace("-", ""));
            l.addProperty("QT_OUT", qty);
            l.addProperty("QT_IN", 0);
            lines.add(l);
        }
        if (lines.size() == 0) return "이동할 상품이 없습니다.";
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            WmsStock.move(data, c.CD_COMPANY, warehouse, str(l, "CD_OUTLOC"), str(l, "CD_STYLE"), str(l, "CD_COLOR"), str(l, "CD_SIZE"), -Shop.num(l, "QT_OUT"));
        }
        JsonObject b = new JsonObject();
        b.addProperty("DT_BILL", str(send, "DT_YYMMDD"));
        b.addProperty("CD_BILL", WmsStock.number("LM", 4));
        b.addProperty("CD_COMPANY", c.CD_COMPANY);
        b.addProperty("CD_CUSTOMER", warehouse);
        b.addProperty("CD_USER", c.CD_USER);
        b.addProperty("DS_WORK", str(send, "DS_WORK"));
        b.addProperty("DS_REMARK", str(send, "DS_REMARK"));
        b.add("LINES", lines);
        data.bills(WORK).add(b);
        send.addProperty("CD_SENDBILL", str(b, "CD_BILL"));
        return null;
    }

    private String moveIn(Call c, JsonObject send) {
        String to = str(send, "CD_BRAND").replace("-", "");
        if (to.length() != 7) return "입고 로케이션이 올바르지 않습니다. [" + to + "]";
        // Lines of one product (a line per scanned EAN) are checked summed against what was moved out.
        Map<JsonObject, Integer> in = new IdentityHashMap<>();
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : array(send, "INFO")) {
            JsonObject p = e.getAsJsonObject(), info = p.getAsJsonObject("INFO");
            int qty = Shop.num(info, "qtEnter");
            if (qty <= 0) continue;
            String no = str(send, "CD_BILLNO").isEmpty() ? str(info, "cdEnterLocation") : str(send, "CD_BILLNO");
            JsonObject line = line(c, no, str(info, "cdDeliLocation"), str(p, "style"), str(p, "color"), str(p, "size"));
            if (line == null) return "이동 작업에 없는 상품입니다. [" + no + " " + str(p, "style") + str(p, "color") + str(p, "size") + "]";
            if (!in.containsKey(line)) lines.add(line);
            if (Shop.num(line, "QT_OUT") - Shop.num(line, "QT_IN") < in.merge(line, qty, Integer::sum)) return "출고수량보다 많이 입고할 수 없습니다. [" + str(p, "style") + "]";
        }
        for (JsonObject line : lines) {
            line.addProperty("QT_IN", Shop.num(line, "QT_IN") + in.get(line));
            line.addProperty("CD_INLOC", to);
            WmsStock.move(data, c.CD_COMPANY, c.CD_CUSTOMER, to, str(line, "CD_STYLE"), str(line, "CD_COLOR"), str(line, "CD_SIZE"), in.get(line));
        }
        send.addProperty("CD_SENDBILL", str(send, "CD_BILLNO"));
        return null;
    }

    // --- PAT location move (pat/Form_Wms_Location_Move, online CD_TYPE1 "3", offline "2" from Data transmission):
    // a send that enters nothing (no qtEnter) moves each line's qtDeli out of its location into the one in CD_BRAND at once ---
    private static boolean entersAny(JsonObject send) {
        for (JsonElement e : array(send, "INFO")) {
            if (Shop.num(e.getAsJsonObject().getAsJsonObject("INFO"), "qtEnter") > 0) return true;
        }
        return false;
    }

    private String moveAcross(Call c, JsonObject send) {
        String to = str(send, "CD_BRAND").replace("-", "");
        if (to.length() != 7) return "입고 로케이션이 올바르지 않습니다. [" + to + "]";
        String msg = moveOut(c, send);
        if (msg != null) return msg;
        JsonObject b = work(c, str(send, "CD_SENDBILL"));
        for (JsonElement e : array(b, "LINES")) {
            JsonObject l = e.getAsJsonObject();
            l.addProperty("QT_IN", Shop.num(l, "QT_OUT"));
            l.addProperty("CD_INLOC", to);
            WmsStock.move(data, c.CD_COMPANY, str(b, "CD_CUSTOMER"), to, str(l, "CD_STYLE"), str(l, "CD_COLOR"), str(l, "CD_SIZE"), Shop.num(l, "QT_OUT"));
        }
        b.addProperty("CD_REFBILL", str(send, "CD_BILLNO"));
        return null;
    }
    // --- end of the PAT location move ---

    private JsonObject line(Call c, String no, String from, String style, String color, String size) {
        JsonObject b = work(c, no);
        for (JsonElement e : b == null ? new JsonArray() : array(b, "LINES")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "CD_OUTLOC").equalsIgnoreCase(from.replace("-", "")) && str(l, "CD_STYLE").equals(style) && str(l, "CD_COLOR").equals(color)
                    && str(l, "CD_SIZE").equals(size)) return l;
        }
        return null;
    }

    // --- location move by RFID and its inquiry ---

    /** searchLocation?cdLocation: the company's locations whose code holds the key ({CD_LOCATION, CD_WAREHOUSE, DS_WAREHOUSE}). */
    private Object searchLocation(Call c) {
        JsonArray out = new JsonArray();
        String key = c.param("cdLocation") == null ? "" : c.param("cdLocation").replace("-", "").toUpperCase();
        for (Map<String, String> l : data.rows("wms_location", "CD_COMPANY", c.CD_COMPANY)) {
            if (!l.get("CD_LOCATION").contains(key)) continue;
            JsonObject r = new JsonObject();
            r.addProperty("CD_LOCATION", l.get("CD_LOCATION"));
            r.addProperty("CD_WAREHOUSE", l.get("CD_WAREHOUSE"));
            Map<String, String> w = data.first("CUSTOMER", "CD_COMPANY", c.CD_COMPANY, "CD_CUSTOMER", l.get("CD_WAREHOUSE"));
            r.addProperty("DS_WAREHOUSE", w == null ? "" : w.get("DS_CUSTOMER"));
            out.add(r);
        }
        return out.size() == 0 ? Reply.noData("로케이션이 없습니다.") : out;
    }

    /** getStock/{dsSearch}: the caller's warehouse stock at a location or of a style. */
    private Object stock(Call c) {
        JsonArray out = new JsonArray();
        String key = c.path.get("dsSearch").replace("-", "");
        for (Map<String, String> s : WmsStock.rows(data, c.CD_COMPANY, c.CD_CUSTOMER, "", "", "", "")) {
            if (Integer.parseInt(s.get("QTY")) <= 0 || !(s.get("CD_LOC").equalsIgnoreCase(key) || s.get("CD_STYLE").equalsIgnoreCase(key))) continue;
            JsonObject r = WmsStock.item(s.get("CD_STYLE"), s.get("CD_COLOR"), s.get("CD_SIZE"));
            r.addProperty("CD_LOCATION", s.get("CD_LOC"));
            r.addProperty("CD_WAREHOUSE", s.get("CD_WAREHOUSE"));
            r.addProperty("QT_STOCK", Integer.parseInt(s.get("QTY")));
            out.add(r);
        }
        return out.size() == 0 ? Reply.noData("재고가 없습니다.") : out;
    }

    /** Each read tag with the location (INFO.INFO.TEMP0) and warehouse (TEMP1) holding its product in the caller's warehouse. */
    private Object rfidLocation(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject uid = e.getAsJsonObject(), scs = uid.getAsJsonObject("INFO");
            JsonObject remark = scs.has("INFO") && scs.get("INFO").isJsonObject() ? scs.getAsJsonObject("INFO") : new JsonObject();
            remark.addProperty("DS_REMARK", "재고 로케이션이 없습니다.");
            for (Map<String, String> s : WmsStock.rows(data, c.CD_COMPANY, c.CD_CUSTOMER, "", str(scs, "CD_STYLE"), str(scs, "CD_COLOR"), str(scs, "CD_SIZE"))) {
                if (Integer.parseInt(s.get("QTY")) <= 0) continue;
                remark.addProperty("TEMP0", s.get("CD_LOC"));
                remark.addProperty("TEMP1", s.get("CD_WAREHOUSE"));
                remark.addProperty("DS_REMARK", "");
                break;
            }
            scs.add("INFO", remark);
            out.add(uid);
        }
        return out;
    }

    /** UsList&lt;Product&lt;Bill&gt;&gt; (TEMP0/1 from, TEMP2/3 to) → Info_Apply&lt;UsList&lt;Ds_Product&lt;Info_Remark&gt;&gt;&gt;: all or nothing. */
    private Object rfidTrans(Call c) throws Exception {
        JsonArray lines = new JsonArray(), errors = new JsonArray();
        String day = "", to = "", warehouse = c.CD_CUSTOMER;
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject(), bill = p.getAsJsonObject("INFO");
            String from = str(bill, "TEMP0").replace("-", ""), fw = str(bill, "TEMP1").isEmpty() ? c.CD_CUSTOMER : str(bill, "TEMP1");
            int qty = Shop.num(p, "qty");
            day = str(bill, "DT_BILL").replace("-", "");
            to = str(bill, "TEMP2").replace("-", "");
            warehouse = str(bill, "TEMP3").isEmpty() ? c.CD_CUSTOMER : str(bill, "TEMP3");
            String error = null;
            if (data.first("wms_location", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", warehouse, "CD_LOCATION", to) == null) error = "입고 로케이션이 없습니다.";
            else if (!fw.equalsIgnoreCase(warehouse)) error = "다른 창고간 이동은 의뢰작업만 가능합니다.";
            else if (WmsStock.qty(data, c.CD_COMPANY, fw, from, str(p, "style"), str(p, "color"), str(p, "size")) < qty) error = "로케이션 재고가 부족합니다. [" + from + "]";
            if (error != null) {
                JsonObject remark = new JsonObject(), d = new JsonObject();
                remark.addProperty("DS_REMARK", error);
                d.addProperty("DS_PRODUCT", str(p, "style") + str(p, "color") + str(p, "size"));
                d.add("INFO", remark);
                errors.add(d);
                continue;
            }
            JsonObject l = WmsStock.item(str(p, "style"), str(p, "color"), str(p, "size"));
            l.addProperty("CD_OUTLOC", from);
            l.addProperty("CD_INLOC", to);
            l.addProperty("QT_OUT", qty);
            l.addProperty("QT_IN", qty);
            lines.add(l);
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("YN_APPLY", errors.size() == 0 && lines.size() > 0);
        apply.addProperty("DS_MSG", lines.size() == 0 && errors.size() == 0 ? "이동할 상품이 없습니다." : "");
        apply.add("INFO", errors);
        if (errors.size() > 0 || lines.size() == 0) return apply;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            WmsStock.move(data, c.CD_COMPANY, warehouse, str(l, "CD_OUTLOC"), str(l, "CD_STYLE"), str(l, "CD_COLOR"), str(l, "CD_SIZE"), -Shop.num(l, "QT_OUT"));
            WmsStock.move(data, c.CD_COMPANY, warehouse, to, str(l, "CD_STYLE"), str(l, "CD_COLOR"), str(l, "CD_SIZE"), Shop.num(l, "QT_IN"));
        }
        JsonObject b = new JsonObject();
        b.addProperty("DT_BILL", day);
        b.addProperty("CD_BILL", WmsStock.number("LM", 4));
        b.addProperty("CD_COMPANY", c.CD_COMPANY);
        b.addProperty("CD_CUSTOMER", warehouse);
        b.addProperty("CD_USER", c.CD_USER);
        b.add("LINES", lines);
        data.bills(WORK).add(b);
        apply.addProperty("DS_MSG", str(b, "CD_BILL"));
        return apply;
    }

    /** The caller's moves in the inquiry's days, one row per work and out (type "1") or in (type "2") location. */
    private Object moves(Call c, String type) throws Exception {
        JsonObject q = c.json().getAsJsonObject();
        String loc = str(q, "CD_TYPE2").replace("-", ""), side = "1".equals(type) ? "CD_OUTLOC" : "CD_INLOC";
        JsonArray out = new JsonArray();
        for (JsonObject b : data.bills(WORK)) {
            if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY) || !str(b, "CD_CUSTOMER").equalsIgnoreCase(str(q, "CD_WAREHOUSE"))
                    || !Shop.between(str(b, "DT_BILL"), str(q, "DT_FROM").replace("-", ""), str(q, "DT_TO").replace("-", ""))) continue;
            Map<String, Integer> qty = new java.util.LinkedHashMap<>();
            for (JsonElement e : array(b, "LINES")) {
                JsonObject l = e.getAsJsonObject();
                int n = Shop.num(l, "1".equals(type) ? "QT_OUT" : "QT_IN");
                if (n > 0 && (loc.isEmpty() || str(l, side).equalsIgnoreCase(loc))) qty.merge(str(l, side), n, Integer::sum);
            }
            qty.forEach((l, n) -> {
                JsonObject r = new JsonObject();
                r.addProperty("DT_YYMMDD", str(b, "DT_BILL"));
                r.addProperty("CD_BILLNO", str(b, "CD_BILL"));
                r.addProperty("CD_LOC", l);
                r.addProperty("QTY", n);
                r.addProperty("TP_STATUS", "N");
                out.add(r);
            });
        }
        return out;
    }

    /** The products of one work at one out (CD_TYPE1 "1") or in location ("0": all). */
    private Object moveDetail(Call c) {
        String side = "1".equals(c.path.get("CD_TYPE1")) ? "CD_OUTLOC" : "CD_INLOC", loc = c.path.get("CD_TYPE2");
        JsonObject b = work(c, c.path.get("CD_BILL"));
        JsonArray out = new JsonArray();
        for (JsonElement e : b == null ? new JsonArray() : array(b, "LINES")) {
            JsonObject l = e.getAsJsonObject();
            if (!"0".equals(loc) && !str(l, side).equalsIgnoreCase(loc.replace("-", ""))) continue;
            JsonObject r = WmsStock.item(str(l, "CD_STYLE"), str(l, "CD_COLOR"), str(l, "CD_SIZE"));
            r.addProperty("QTY", Shop.num(l, "1".equals(c.path.get("CD_TYPE1")) ? "QT_OUT" : "QT_IN"));
            r.addProperty("TP_STATUS", "N");
            out.add(r);
        }
        return out.size() == 0 ? Reply.noData("이동 상품이 없습니다.") : out;
    }
    // --- end of the location move by RFID and its inquiry ---
}
