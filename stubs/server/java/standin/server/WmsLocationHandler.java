package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.server.PatBarcodeWork.array;
import static standin.server.PatBarcodeWork.str;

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
            JsonObject info = new JsonObject();
            info.addProperty("YN_APPLY", msg == null);
            info.addProperty("DS_MSG", msg == null ? "전송이 완료 됐습니다." : msg);
            info.addProperty("INFO", Shop.now());
            send.add("INFO", info);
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
        for (JsonElement e : array(send, "INFO")) {
            JsonObject p = e.getAsJsonObject(), info = p.getAsJsonObject("INFO");
            int qty = Shop.num(info, "qtEnter");
            if (qty <= 0) continue;
            String no = str(send, "CD_BILLNO").isEmpty() ? str(info, "cdEnterLocation") : str(send, "CD_BILLNO");
            JsonObject line = line(c, no, str(info, "cdDeliLocation"), str(p, "style"), str(p, "color"), str(p, "size"));
            if (line == null) return "이동 작업에 없는 상품입니다. [" + no + " " + str(p, "style") + str(p, "color") + str(p, "size") + "]";
            if (Shop.num(line, "QT_OUT") - Shop.num(line, "QT_IN") < qty) return "출고수량보다 많이 입고할 수 없습니다. [" + str(p, "style") + "]";
        }
        for (JsonElement e : array(send, "INFO")) {
            JsonObject p = e.getAsJsonObject(), info = p.getAsJsonObject("INFO");
            int qty = Shop.num(info, "qtEnter");
            if (qty <= 0) continue;
            String no = str(send, "CD_BILLNO").isEmpty() ? str(info, "cdEnterLocation") : str(send, "CD_BILLNO");
            JsonObject line = line(c, no, str(info, "cdDeliLocation"), str(p, "style"), str(p, "color"), str(p, "size"));
            line.addProperty("QT_IN", Shop.num(line, "QT_IN") + qty);
            line.addProperty("CD_INLOC", to);
            WmsStock.move(data, c.CD_COMPANY, c.CD_CUSTOMER, to, str(p, "style"), str(p, "color"), str(p, "size"), qty);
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
}
